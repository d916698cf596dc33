package cn.obsatro.zp.common.util;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.obsatro.zp.common.activity.PayActivity;
import cn.jx.zp.data.core.model.WxUserInfo;
import cn.jx.zp.data.core.util.AuthUtil;

public class ZpUtils {


    public static String getUuid() {
        return "FFFFFFFFFF";
    }


    /**
     * Hides the soft keyboard shown for the given view.
     */
    public static void hideKeyboard(View v, Context context) {
        // getSystemService may return null, in which case nothing is hidden. Flag 0 requests no
        // extra hide behaviour.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public static void pay(Context context, String username) {
        Intent intent = new Intent(context, PayActivity.class);
        // The username travels under the "username" extra key.
        intent.putExtra("username", username);
        context.startActivity(intent);
    }

    public static WxUserInfo getCacheWxUser(Context context) {
        return AuthUtil.getCacheWxUser(context);
    }
}
