/*
 * Persists and reads back the login state for the company (com), job-seeker (per) and life roles.
 * Each role's TokenResult is saved as JSON under its own SPStaticUtils key. Company and job-seeker
 * profiles are written field by field into named preference files; the life profile is one JSON
 * string in the default SPUtils store. Getters rebuild a profile and overlay the access token and
 * expiry from that role's TokenResult. Company and job-seeker count as logged in only when a
 * non-empty token2 is stored, whether or not a TokenResult exists.
 */
package cn.jx.zp.data.core.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jx.core.util.JSONUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.core.util.Utils;
import cn.jx.zp.data.core.enums.RoleEnum;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.model.Login_LifeUser;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.model.TokenResult;
import cn.jx.zp.data.flutter.FlutterEngineManager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.SPStaticUtils;
import com.blankj.utilcode.util.SPUtils;

/**
 * 用户信息存储工具类
 */
public class SecurityUtil {
    /**
     * Key of the company TokenResult. Its name carries no role, and getLoginUser maps it to
     * RoleEnum.Com.
     */
    private static final String LOGIN_USER = "login_user";
    private static final String LOGIN_PER_USER = "login_per_user";
    private static final String LOGIN_LIFE_USER = "login_life_user";

    /**
     * Chooses the key by role. Returns null when nothing is stored under it or the role is none of
     * the three. An empty role field is filled with the requested role's name, so records saved
     * without a role still report one.
     */
    public static TokenResult getLoginUser(RoleEnum roleEnum) {
        if (roleEnum == RoleEnum.Com) {
            String tokenResultJson = SPStaticUtils.getString(LOGIN_USER);
            if (StrUtil.isEmpty(tokenResultJson)) return null;
            TokenResult tokenResult = JSONUtil.toObject(tokenResultJson, TokenResult.class);
            if (StrUtil.isEmpty(tokenResult.getRole())) {
                tokenResult.setRole(roleEnum.name);
            }
            return tokenResult;
        } else if (roleEnum == RoleEnum.Per) {
            String tokenResultJson = SPStaticUtils.getString(LOGIN_PER_USER);
            if (StrUtil.isEmpty(tokenResultJson)) return null;
            TokenResult tokenResult = JSONUtil.toObject(tokenResultJson, TokenResult.class);
            if (StrUtil.isEmpty(tokenResult.getRole())) {
                tokenResult.setRole(RoleEnum.Per.name);
            }
            return tokenResult;
        } else if (roleEnum == RoleEnum.Life) {
            String tokenResultJson = SPStaticUtils.getString(LOGIN_LIFE_USER);
            if (StrUtil.isEmpty(tokenResultJson)) return null;
            TokenResult tokenResult = JSONUtil.toObject(tokenResultJson, TokenResult.class);
            if (StrUtil.isEmpty(tokenResult.getRole())) {
                tokenResult.setRole(RoleEnum.Life.name);
            }
            return tokenResult;
        }
        return null;
    }

    /**
     * 设置招聘端
     *
     * @param loginUser    用户TOKEN
     * @param auth_acc_com 用户信息资料
     */
    public static void setComUser(TokenResult loginUser, Login_ComUser auth_acc_com) {
        // Either argument may be null, and that part is skipped; for example, setComUser(token,
        // null) updates only the token record and leaves the profile file untouched.
        if (loginUser != null) {
            SPStaticUtils.put(LOGIN_USER, JSONUtil.toJSONString(loginUser));
        }
        if (auth_acc_com != null) {
            Application application = Utils.getApp();
            SharedPreferences preferences = application.getSharedPreferences("pref.com.v10", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("pref.com.comid", auth_acc_com.getComId());
            // The username is lowercased before it is stored, so it must be non-null when a
            // profile is passed, and getComUser returns the lowercased form.
            editor.putString("pref.com.username", auth_acc_com.getUsername().toLowerCase());
            editor.putString("pref.com.password", auth_acc_com.getPassword());
            editor.putString("pref.com.com", auth_acc_com.getCom());
            editor.putString("pref.com.contact", auth_acc_com.getContact());
            editor.putString("pref.com.logo", auth_acc_com.getLogo());
            editor.putInt("pref.com.vip", auth_acc_com.getVip());
            editor.putString("pref.com.token", auth_acc_com.getToken());
            editor.putString("pref.com.token2", auth_acc_com.getToken2());
            // Null notice flags are stored as false, the same default getComUser uses for absent
            // keys.
            editor.putBoolean("pref.com.unpass.notice.close", auth_acc_com.getUnpassNoticeClosed() != null && auth_acc_com.getUnpassNoticeClosed());
            editor.putBoolean("pref.com.license.notice.close", auth_acc_com.getLicenseNoticeClosed() != null && auth_acc_com.getLicenseNoticeClosed());
            editor.putBoolean("pref.com.passing.notice.close", auth_acc_com.getPassingNoticeClosed() != null && auth_acc_com.getPassingNoticeClosed());
            editor.apply();
        }
    }

    /**
     * 移除招聘端登录信息
     */
    public static void removeComUser() {
        SharedPreferences preferences = Utils.getApp().getSharedPreferences("pref.com.v10", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clears the whole company file, not just the keys setComUser wrote, so the company search
        // history MyAppUtil keeps there is erased too.
        editor.clear();
        editor.apply();

        // The TokenResult is removed separately because it lives in the SPStaticUtils store, not
        // in this file.
        SPStaticUtils.remove(LOGIN_USER);
    }

    /**
     * 招聘端登录信息
     *
     * @return 招聘端登录信息
     */
    public static Login_ComUser getComUser() {
        // Absent fields read back as "", 0 or false.
        Login_ComUser auth_acc_com = new Login_ComUser();
        SharedPreferences preferences = Utils.getApp().getSharedPreferences("pref.com.v10", Context.MODE_PRIVATE);
        auth_acc_com.setComId(preferences.getString("pref.com.comid", ""));
        auth_acc_com.setUsername(preferences.getString("pref.com.username", ""));
        auth_acc_com.setPassword(preferences.getString("pref.com.password", ""));
        auth_acc_com.setCom(preferences.getString("pref.com.com", ""));
        auth_acc_com.setLogo(preferences.getString("pref.com.logo", ""));
        auth_acc_com.setContact(preferences.getString("pref.com.contact", ""));
        auth_acc_com.setVip(preferences.getInt("pref.com.vip", 0));
        auth_acc_com.setToken(preferences.getString("pref.com.token", ""));
        auth_acc_com.setToken2(preferences.getString("pref.com.token2", ""));
        auth_acc_com.setUnpassNoticeClosed(preferences.getBoolean("pref.com.unpass.notice.close", false));
        auth_acc_com.setLicenseNoticeClosed(preferences.getBoolean("pref.com.license.notice.close", false));
        auth_acc_com.setPassingNoticeClosed(preferences.getBoolean("pref.com.passing.notice.close", false));
        // accessToken and expires come only from the TokenResult record; without that record, they
        // are not set here.
        TokenResult tokenResult = getLoginUser(RoleEnum.Com);
        if (tokenResult != null) {
            auth_acc_com.setAccessToken(tokenResult.getAccessToken());
            auth_acc_com.setExpires(tokenResult.getExpires());
        }
        // Returns null unless token2 is non-empty, which matches isComLogin; a stored username
        // with no token2 still yields null.
        if (StrUtil.isNotEmpty(auth_acc_com.getToken2())) {
            return auth_acc_com;
        }
        return null;
    }

    /**
     * 是否招聘端登录
     *
     * @return true招聘端登录，false招聘端未登录
     */
    public static boolean isComLogin() {
        // Only token2 decides the answer; neither the TokenResult record nor the other profile
        // fields are consulted.
        Application application = Utils.getApp();
        SharedPreferences preferences = application.getSharedPreferences("pref.com.v10", Context.MODE_PRIVATE);
        String token2 = preferences.getString("pref.com.token2", "");
        return StrUtil.isNotEmpty(token2);
    }

    /**
     * 设置求职端个人信息
     *
     * @param auth_acc_per 求职用户信息
     */
    public static void setPerUser(TokenResult loginPerUser, Login_PerUser auth_acc_per) {
        if (loginPerUser != null) {
            SPStaticUtils.put(LOGIN_PER_USER, JSONUtil.toJSONString(loginPerUser));
        }
        if (auth_acc_per != null) {
            Application application = Utils.getApp();
            SharedPreferences preferences = application.getSharedPreferences("pref.per.v7", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("pref.per.perid", auth_acc_per.getUserId());
            // Lowercased like the company username, so a non-null username is required.
            editor.putString("pref.per.username", auth_acc_per.getUsername().toLowerCase());
            editor.putString("pref.per.password", auth_acc_per.getPassword());
            editor.putString("pref.per.name", auth_acc_per.getName());
            editor.putString("pref.per.token", auth_acc_per.getToken());
            editor.putString("pref.per.token2", auth_acc_per.getToken2());
            editor.apply();
        }
    }

    public static void removePerUser() {
        Application application = Utils.getApp();
        SharedPreferences preferences = application.getSharedPreferences("pref.per.v7", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Clears the entire job-seeker file, which also holds MyAppUtil's job-seeker search
        // history and home tab flag, so those reset on logout.
        editor.clear();
        editor.apply();

        SPStaticUtils.remove(LOGIN_PER_USER);
    }

    public static Login_PerUser getPerUser() {
        Login_PerUser auth_acc_per = new Login_PerUser();
        Application application = Utils.getApp();
        SharedPreferences preferences = application.getSharedPreferences("pref.per.v7", Context.MODE_PRIVATE);
        auth_acc_per.setUserId(preferences.getString("pref.per.perid", ""));
        auth_acc_per.setUsername(preferences.getString("pref.per.username", ""));
        auth_acc_per.setPassword(preferences.getString("pref.per.password", ""));
        auth_acc_per.setName(preferences.getString("pref.per.name", ""));
        auth_acc_per.setToken(preferences.getString("pref.per.token", ""));
        auth_acc_per.setToken2(preferences.getString("pref.per.token2", ""));
        TokenResult tokenResult = getLoginUser(RoleEnum.Per);
        if (tokenResult != null) {
            auth_acc_per.setAccessToken(tokenResult.getAccessToken());
            auth_acc_per.setExpires(tokenResult.getExpires());
        }
        // Returns null unless token2 is non-empty, the same test isPerLogin applies.
        if (StrUtil.isNotEmpty(auth_acc_per.getToken2())) {
            return auth_acc_per;
        }
        return null;
    }

    public static boolean isPerLogin() {
        Application application = Utils.getApp();
        SharedPreferences preferences = application.getSharedPreferences("pref.per.v7", Context.MODE_PRIVATE);
        String token2 = preferences.getString("pref.per.token2", "");
        return StrUtil.isNotEmpty(token2);
    }


    /**
     * 设置生活端个人信息
     *
     * @param auth_acc_life 生活端用户信息
     */
    public static void setLifeUser(TokenResult TokenResult, Login_LifeUser auth_acc_life) {
        // Keeps the TokenResult in the SPStaticUtils store and the whole profile as one JSON
        // string under "life_acc" in the default SPUtils store. The Flutter engine is notified
        // even when both arguments are null.
        if (TokenResult != null) {
            SPStaticUtils.put(LOGIN_LIFE_USER, JSONUtil.toJSONString(TokenResult));
        }
        if (auth_acc_life != null) {
            SPUtils.getInstance().put("life_acc", JSON.toJSONString(auth_acc_life));
        }
        // 更新求职端
        FlutterEngineManager.shared.onAuthChanged();
    }

    /**
     * Sends no Flutter notification itself; the AuthUtil logout methods make that call after
     * removing.
     */
    public static void removeLifeUser() {
        SPUtils.getInstance().remove("life_acc");

        SPStaticUtils.remove(LOGIN_LIFE_USER);
    }

    /**
     * Returns null when no profile JSON is stored. There is no token2 test here, unlike getComUser
     * and getPerUser, so any stored life profile counts. AuthUtil.clickWithPerCheck relies on this
     * to detect a life login.
     */
    public static Login_LifeUser getLifeUser() {
        String authAcc = SPUtils.getInstance().getString("life_acc");
        if (StrUtil.isEmpty(authAcc)) return null;
        Login_LifeUser lifeUser = JSON.parseObject(authAcc, Login_LifeUser.class);
        TokenResult tokenResult = getLoginUser(RoleEnum.Life);
        if (tokenResult != null) {
            // Token fields come from the TokenResult record; the profile JSON saved by setLifeUser
            // only supplies the rest.
            lifeUser.setAccessToken(tokenResult.getAccessToken());
            lifeUser.setExpires(tokenResult.getExpires());
        }
        return lifeUser;
    }
}
