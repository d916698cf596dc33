/*
 * Centered confirmation popup with confirm and cancel buttons. Both buttons dismiss it, and
 * confirm first calls the listener given to setOnConfirmListener, if one was set.
 */
package cn.calvovik.zp.ui.com;

import android.content.Context;

import cn.calvovik.per.R;

import com.lxj.xpopup.core.CenterPopupView;

public class PublishJobPopup extends CenterPopupView {

    public PublishJobPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.zp_com_me_jobadd_popup;
    }

    /**
     * Optional; when unset, confirm just dismisses the popup.
     */
    private OnClick onClick;

    public void setOnConfirmListener(OnClick onClick) {
        this.onClick = onClick;
    }

    // 点击监听器
    public interface OnClick {
        void clickConfirm();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        //确定
        findViewById(R.id.confirmBtn).setOnClickListener(v -> clickConfirm());
        //取消
        findViewById(R.id.cancelBtn).setOnClickListener(v -> clickCancel());
    }

    /**
     * The listener runs before dismissal begins.
     */
    private void clickConfirm(){
        if (onClick != null) {
            onClick.clickConfirm();
        }
        this.smartDismiss();
    }

    private void clickCancel(){
        this.smartDismiss();
    }
    
}
