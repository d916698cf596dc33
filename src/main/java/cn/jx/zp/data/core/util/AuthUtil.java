/*
 * Turns server account records and tokens into stored login models for the life, job-seeker (per)
 * and company (com) roles, and drives login and logout for each. A login first persists the
 * TokenResult and model through SecurityUtil. It then sets the app mode flag in MyAppUtil, calls
 * FlutterEngineManager.shared.onAuthChanged once the new state is stored, and optionally routes
 * into the matching app. Logout removes the stored records before notifying. A cached WeChat
 * profile is kept in its own preference file, apart from the login records.
 */
package cn.jx.zp.data.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jx.zp.data.com.dto.PhCompanyBaseDTO;
import cn.jx.zp.data.core.model.AcctUserDTO;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.model.Login_LifeUser;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.model.TokenResult;
import cn.jx.zp.data.core.model.WxUserInfo;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.jx.zp.data.flutter.FlutterEngineManager;
import cn.jx.zp.data.im.handler.IMHandler;
import cn.jx.zp.data.per.dto.PhPersonBaseDTO;

import com.blankj.utilcode.util.StringUtils;

/**
 * 身份验证工具类
 */
public class AuthUtil {

    /**
     * Copies the account id, the mobile number (used as the username) and the password, and
     * attaches the given token.
     */
    public static Login_LifeUser createLifeUser(AcctUserDTO acctUserDTO, String token) {
        Login_LifeUser _acctUser = new Login_LifeUser();
        _acctUser.setToken(token);
        _acctUser.setAccId(acctUserDTO.getId());
        _acctUser.setUsername(acctUserDTO.getMobile());
        _acctUser.setPassword(acctUserDTO.getPassword());
        return _acctUser;
    }

    /**
     * 生活服务登录
     */
    public static void loginLife(TokenResult result, Login_LifeUser lifeUser, boolean jump) {
        // SecurityUtil.setLifeUser already calls onAuthChanged itself, so a life login notifies
        // the Flutter engine twice: once inside that call and once below after the mode switch.
        SecurityUtil.setLifeUser(result, lifeUser);

        // 切换成求职APP
        MyAppUtil.changeApp2Per();

        // 求职端登录状态改变
        FlutterEngineManager.shared.onAuthChanged();

        if (jump) {
            RouteUtil.jumpToPerApp();
        }
    }

    /**
     * SecurityUtil treats a non-empty token2 as the job-seeker login test, so an empty token2 here
     * leaves the user reported as logged out after loginPer.
     */
    public static Login_PerUser createPerUser(PhPersonBaseDTO personBaseDTO, String token, String token2) {
        Login_PerUser perUser = new Login_PerUser();
        perUser.setUserId(personBaseDTO.getPerId());
        perUser.setUsername(personBaseDTO.getUsername());
        perUser.setPassword(personBaseDTO.getPassword());
        perUser.setName(personBaseDTO.getRealName());
        perUser.setToken(token);
        perUser.setToken2(token2);
        return perUser;
    }

    /**
     * 求职端登录
     */
    public static void loginPer(TokenResult result, Login_PerUser perUser, boolean jump) {
        SecurityUtil.setPerUser(result, perUser);

        // 切换成求职APP
        MyAppUtil.changeApp2Per();

        // 求职端登录状态改变
        FlutterEngineManager.shared.onAuthChanged();

        if (jump) {
            RouteUtil.jumpToPerApp();
        }
    }

    public static Login_ComUser createComUser(PhCompanyBaseDTO companyBaseDTO, String token, String token2) {
        Login_ComUser comUser = new Login_ComUser();
        comUser.setToken(token);
        comUser.setToken2(token2);
        comUser.setComId(companyBaseDTO.getComId());
        comUser.setUsername(companyBaseDTO.getUsername());
        comUser.setPassword(companyBaseDTO.getPassword());
        comUser.setCom(companyBaseDTO.getCompanyName());
        comUser.setContact(companyBaseDTO.getContactPerson());
        comUser.setLogo(companyBaseDTO.getTemplateLogo());
        // A null or false VIP flag maps to 0 and true maps to 1, so no null Boolean reaches the
        // stored int.
        comUser.setVip((companyBaseDTO.getNcVipFlag() != null && companyBaseDTO.getNcVipFlag()) ? 1 : 0);
        return comUser;
    }

    /**
     * 企业端登录
     */
    public static void loginCom(TokenResult result, Login_ComUser comUser, boolean jump) {
        // Same order as loginPer, but the mode flag is set to the company side.
        SecurityUtil.setComUser(result, comUser);

        // 切换成招聘APP
        MyAppUtil.changeApp2Com();

        // 招聘端登录状态改变
        FlutterEngineManager.shared.onAuthChanged();

        if (jump) {
            RouteUtil.jumpToComApp();
        }
    }

    /**
     * These three values go into a file of their own, which none of the logout methods here
     * clears.
     */
    public static void saveWxUser(Context context, String unionid, String nickname, String face) {
        SharedPreferences preferences = context.getSharedPreferences("pref.wx.v1", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pref.wx.unionid", unionid);
        editor.putString("pref.wx.nickname", nickname);
        editor.putString("pref.wx.face", face);
        editor.apply();
    }

    /**
     * Missing keys read back as "". The check below then returns null unless unionid, nickname and
     * face are all non-empty; for example, a cached unionid with an empty face gives null.
     */
    public static WxUserInfo getCacheWxUser(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("pref.wx.v1", Context.MODE_PRIVATE);
        String unionid = preferences.getString("pref.wx.unionid", "");
        String nickname = preferences.getString("pref.wx.nickname", "");
        String face = preferences.getString("pref.wx.face", "");
        // 三项都有值才返回缓存的微信用户
        if (StringUtils.isEmpty(unionid)
                || StringUtils.isEmpty(nickname)
                || StringUtils.isEmpty(face)) {
            return null;
        }
        WxUserInfo wxUserInfo = new WxUserInfo();
        wxUserInfo.setUnionid(unionid);
        wxUserInfo.setNickname(nickname);
        wxUserInfo.setFace(face);
        return wxUserInfo;
    }

    /**
     * Only the company records go; the job-seeker and life logins stay, and no IM logout is done
     * here.
     */
    public static void logoutComUser() {
        SecurityUtil.removeComUser();

        // 招聘端登录状态改变
        FlutterEngineManager.shared.onAuthChanged();
    }

    /**
     * The life login is removed too. If it stayed, clickWithPerCheck would send the user to resume
     * completion instead of the login page. IM logout runs last, after the Flutter notification.
     */
    public static void logoutPerUser() {
        SecurityUtil.removePerUser();
        SecurityUtil.removeLifeUser();

        // 求职端登录状态改变
        FlutterEngineManager.shared.onAuthChanged();

        // im登出
        IMHandler.INSTANCE.logout();
    }

    /**
     * The job-seeker login stays in place. removeLifeUser does not notify on its own, so this call
     * is what tells the Flutter engine.
     */
    public static void logoutLifeUser() {
        SecurityUtil.removeLifeUser();

        FlutterEngineManager.shared.onAuthChanged();
    }

    /**
     * 带求职端身份验证的点击事件
     */
    public static void clickWithPerCheck(Activity activity, Runnable runnable) {
        // In company mode the user is sent to the job-seeker login page without any login being
        // checked. In job-seeker mode the action runs when a job-seeker login exists. With only a
        // life login, the resume completion page opens; with neither login, the login page opens.
        // The runnable is not called on any redirect.
        if (!MyAppUtil.isPerApp(activity)) {
            RouteUtil.navigate(activity, "/per/login", -1);
            return;
        }
        if (SecurityUtil.isPerLogin()) {
            runnable.run();
        } else {
            if (SecurityUtil.getLifeUser() != null) {
                // 用户名密码未登录，但生活号登录，自动跳转到完善求职信息页面
                RouteUtil.navigate(activity, "/resume/full/add", -1);
            } else {
                // 生活号也未登录，跳转登录页
                RouteUtil.navigate(activity, "/per/login", -1);
            }
        }
    }

}
