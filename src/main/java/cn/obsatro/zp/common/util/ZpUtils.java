package cn.obsatro.zp.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.calvovik.global.model.Account_M;
import cn.jx.core.map.model.LngLat;
import cn.jx.core.map.util.MapUtil;
import cn.jx.core.util.ActivityUtil;
import cn.obsatro.zp.common.activity.PayActivity;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.model.WxUserInfo;
import cn.jx.zp.data.core.util.AuthUtil;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;

import com.alibaba.fastjson.JSON;
import com.just.agentweb.AgentWeb;

public class ZpUtils {


    public static String getUuid() {
        return "FFFFFFFFFF";
    }

    public static String getUuid(Context context) {
        return getUuid();
    }

    /**
     * The stored company login as an Account_M; every field is null when no company is logged in.
     */
    public static Account_M getComAccount(Context context) {
        Login_ComUser user = SecurityUtil.getComUser();
        return user == null ? new Account_M() : JSON.parseObject(JSON.toJSONString(user), Account_M.class);
    }

    /**
     * The stored job-seeker login as an Account_M; every field is null when nobody is logged in.
     */
    public static Account_M getPerAccount(Context context) {
        Login_PerUser user = SecurityUtil.getPerUser();
        return user == null ? new Account_M() : JSON.parseObject(JSON.toJSONString(user), Account_M.class);
    }

    public static boolean isComLogin(Context context) {
        return SecurityUtil.isComLogin();
    }

    public static boolean isPerLogin(Context context) {
        return SecurityUtil.isPerLogin();
    }

    public static boolean isPerApp(Context context) {
        return MyAppUtil.isPerApp(context);
    }

    /**
     * Stores the company account (e.g. a renewed token2); the access token is left as it is.
     */
    public static void doComLogin(Context context, Account_M account) {
        SecurityUtil.setComUser(null, JSON.parseObject(JSON.toJSONString(account), Login_ComUser.class));
    }

    public static void doComLogout(Context context) {
        AuthUtil.logoutComUser();
    }

    public static void doPerLogin(Context context, Account_M account) {
        SecurityUtil.setPerUser(null, JSON.parseObject(JSON.toJSONString(account), Login_PerUser.class));
    }

    public static void doPerLogout(Context context) {
        AuthUtil.logoutPerUser();
    }

    public static void changeApp2Com(Context context) {
        MyAppUtil.changeApp2Com();
    }

    public static void changeApp2Per(Context context) {
        MyAppUtil.changeApp2Per();
    }

    /**
     * Offers the map apps to show the place named title (at address) and to plan a route to it.
     */
    public static void showMap(Activity activity, String title, String address, double lat, double lng) {
        LngLat point = new LngLat(lng, lat);
        MapUtil.toNavi(activity, title, point, point);
    }

    public static void clearWebViewCache(Context context, AgentWeb agentWeb) {
        agentWeb.getWebCreator().getWebView().clearCache(true);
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

    public static void pay(String username) {
        pay(ActivityUtil.getTopActivity(), username);
    }

    public static WxUserInfo getCacheWxUser(Context context) {
        return AuthUtil.getCacheWxUser(context);
    }
}
