/*
 * Asks the user for a permission group in two steps: first an explanatory confirm dialog, then the
 * system request through XXPermissions, with the outcome reported to a PermCallback. A group that
 * is already fully granted skips both steps and reports success at once. Also forwards to the
 * XXPermissions permission settings page.
 */
package cn.jx.core.util.perm;

import android.app.Activity;
import android.content.Context;

import cn.jx.core.dialog.ConfirmDialog;
import cn.jx.core.dialog.builder.ConfirmDialogBuilder;
import cn.jx.core.util.AppUtil;
import cn.jx.core.util.perm.callback.PermCallback;
import cn.jx.core.util.perm.model.Perm;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.util.List;

public class PermUtil {
    /**
     * 申请一个指定权限组
     */
    public static void request(Activity activity, Perm perm, String desc, PermCallback callback) {
        // Every code in the group must already be granted; a single missing code brings up the
        // dialog for the whole group.
        if (XXPermissions.isGranted(activity, perm.getCodes())) {
            callback.onGrantedAll();
        } else {
            ConfirmDialog.show(activity, ConfirmDialogBuilder.builder()
                    .title("“" + AppUtil.getAppName() + "”想要访问您的" + perm.getName())
                    .content(desc)
                    .cancelText("拒绝")
                    .confirmText("同意")
                    .dismissWhenConfirm(false)
                    .cancelCallback(p -> {
                        // Refusing in the dialog reports every code of the group as denied with
                        // doNotAskAgain false, and the system is never asked.
                        callback.onDenied(perm.getCodes(), false);
                    })
                    .confirmCallback(p -> {
                        // The dialog is set not to close on confirm, so it is dismissed here
                        // before the system prompt appears.
                        p.dismiss();
                        XXPermissions.with(activity)
                                .permission(perm.getCodes())
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(List<String> permissions, boolean allGranted) {
                                        // A partial grant produces no call from this method; only
                                        // a full grant reaches onGrantedAll.
                                        if (!allGranted) {
                                            return;
                                        }
                                        callback.onGrantedAll();
                                    }

                                    @Override
                                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                                        // Passes on the denied codes from XXPermissions and its
                                        // flag for permanent denial.
                                        callback.onDenied(permissions, doNotAskAgain);
                                    }
                                });
                    })
                    .build()
            );
        }
    }


    /**
     * {@link XXPermissions#startPermissionActivity(Context, List)}
     */
    public static void startPermActivity(Context context, List<String> permissions) {
        XXPermissions.startPermissionActivity(context, permissions);
    }
}
