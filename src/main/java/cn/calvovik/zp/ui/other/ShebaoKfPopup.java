/*
 * Centered popup with two actions: dialing a fixed phone number, or opening KfActivity for the
 * SheBao message type. Each action dismisses the popup.
 */
package cn.calvovik.zp.ui.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.jx.zp.data.core.util.MyAppUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.common.enums.UserMsgTypeEnum;
import cn.calvovik.zp.ui.per.msg.KfActivity;
import cn.calvovik.zp.util.MyUtils;

import com.blankj.utilcode.util.PhoneUtils;
import com.lxj.xpopup.core.CenterPopupView;

public class ShebaoKfPopup extends CenterPopupView {
    public ShebaoKfPopup(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.zp_popup_zixun;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.dh).setOnClickListener(view -> {
            clickDianhua();
        });
        findViewById(R.id.ly).setOnClickListener(view -> {
            clickLiuyan();
        });
    }

    private void clickDianhua() {
        // Hands the number to the dialer, then closes the popup.
        PhoneUtils.dial("055501000000");
        smartDismiss();
    }

    private void clickLiuyan() {
        final Activity activity = (Activity) getContext();
        // Which check guards the navigation depends on MyAppUtil.isPerApp; both branches start
        // KfActivity with the same msgType extra.
        if (MyAppUtil.isPerApp(activity)) {
            MyUtils.clickWithPerCheck(false, activity, () -> {
                Intent intent = new Intent(activity, KfActivity.class);
                intent.putExtra("msgType", UserMsgTypeEnum.SheBao.getId());
                activity.startActivity(intent);
            });
        } else {
            MyUtils.clickWithComCheck(false, activity, () -> {
                Intent intent = new Intent(activity, KfActivity.class);
                intent.putExtra("msgType", UserMsgTypeEnum.SheBao.getId());
                activity.startActivity(intent);
            });
        }
        // The popup is dismissed right after the check starts; KfActivity opens only if the check
        // runs its callback.
        smartDismiss();
    }
}
