package cn.jx.core.util.perm.callback;

import java.util.List;

/**
 * 权限申请结果
 */
public interface PermCallback {

    /**
     * 所申请的权限全部获得
     */
    void onGrantedAll();

    /**
     * @param permissions   被拒绝的权限
     * @param doNotAskAgain 是否被勾选了不再询问
     */
    void onDenied(List<String> permissions, boolean doNotAskAgain);
}
