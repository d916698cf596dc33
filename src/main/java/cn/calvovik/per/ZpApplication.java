/*
 * Sets up the app process: it maps route paths to activity classes, configures shared SDKs and
 * dialog styling, installs an HTTP header interceptor and syncs the login state with the server.
 * Every request that goes through HttpUtil's interceptor first calls http_refreshLoginUser. That
 * method picks the logged-in role, renews its access token when it is close to expiry and passes
 * the token on for the headers. refreshDataOnLaunch posts the current role's stored credentials to
 * the launch endpoint, then saves the returned token, the feature flag and the minimum-version
 * notice. A count of started activities detects a return from background and reruns the launch
 * work.
 */
package cn.calvovik.per;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JApp;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jalvozo.yhandroid.dialog.JDialogConf;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.person.activity.TimeJobActivity;
import cn.obsatro.zp.v1.app.ui.job.FullJobActivity;
import cn.obsatro.zp.v1.app.util.JLog;
import cn.jx.core.config.WXConfig;
import cn.jx.core.util.AppUtil;
import cn.jx.core.util.JSONUtil;
import cn.jx.core.util.LogUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.core.util.TimeUtil;
import cn.jx.core.util.Utils;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.wechat.util.WXUtil;
import cn.jx.zp.data.com.constant.DataConstant;
import cn.jx.zp.data.com.dto.PhCompanyBaseDTO;
import cn.jx.zp.data.core.callback.PromiseCallback;
import cn.jx.zp.data.core.enums.RoleEnum;
import cn.jx.zp.data.core.form.LaunchForm;
import cn.jx.zp.data.core.model.AcctUserDTO;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.model.Login_LifeUser;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.model.TokenResult;
import cn.jx.zp.data.core.router.RouteItem;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.jx.zp.data.core.util.AuthUtil;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.jx.zp.data.flutter.FlutterEngineManager;
import cn.jx.zp.data.per.dto.PhPersonBaseDTO;
import cn.jx.zp.pages.im.ImChatPage;
import cn.calvovik.per.vipcenter.InterviewListActivity;
import cn.calvovik.per.vipcenter.ResumeBySeeActivity;
import cn.calvovik.zp.consts.BizConsts;
import cn.calvovik.zp.eventbus.event.LaunchEvent;
import cn.calvovik.zp.handler.WXAPIEventHandler;
import cn.calvovik.zp.ui.com.ComShareActivity;
import cn.calvovik.zp.ui.com.detail.ComDetailActivity;
import cn.calvovik.zp.ui.per.resume.FullResumeAddActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.SPUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class ZpApplication extends Application {
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;
    /**
     * Number of activities started but not yet stopped; it is clamped at zero in
     * onActivityStopped.
     */
    private int activityCount = 0;
    /**
     * Set when the started-activity count drops to zero and cleared by the next onActivityStarted,
     * which then reruns initOrOpenTask.
     */
    private boolean isRunInBackground = false;

    /**
     * Returns null if called before onCreate has assigned sContext.
     */
    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before initTask, because getComSomeInfo is passed sContext.
        sContext = getApplicationContext();

        initTask();

        // The lifecycle callbacks are registered after initTask, so only activities started from
        // now on are counted.
        initBackgroundCallBack();
    }

    private void initTask() {
        RouteUtil.put("/splash", RouteItem.builder().pageClass(SplashActivity.class).build());
        RouteUtil.put("/per/login", RouteItem.builder().pageClass(LoginActivity.class).build());
        RouteUtil.put("/resume/full/add", RouteItem.builder().pageClass(FullResumeAddActivity.class).build());
        RouteUtil.put("/com/detail", RouteItem.builder().pageClass(ComDetailActivity.class).build());
        RouteUtil.put("/com/share", RouteItem.builder().pageClass(ComShareActivity.class).build());
        RouteUtil.put("/job/detail", RouteItem.builder().pageClass(FullJobActivity.class).build());
        RouteUtil.put("/part_job/detail", RouteItem.builder().pageClass(TimeJobActivity.class).build());
        // These two routes set requirePerLogin; every other route here leaves it unset.
        RouteUtil.put("/p_msg/interview_list", RouteItem.builder()
                .pageClass(InterviewListActivity.class)
                .requirePerLogin(true)
                .build());
        RouteUtil.put("/p_msg/see_list", RouteItem.builder()
                .pageClass(ResumeBySeeActivity.class)
                .requirePerLogin(true)
                .build());
        RouteUtil.put("/im/chat", RouteItem.builder().pageClass(ImChatPage.class).build());


        // The Flutter engine manager is initialised before the interceptor is installed, since a
        // token refresh calls FlutterEngineManager.shared.onAuthChanged.
        FlutterEngineManager.shared.init(this);


        WXConfig.APP_ID = "YOUR_WX_APP_ID";
        WXConfig.MINI_GH_ID = "";
        WXConfig.MCH_ID = "YOUR_WX_MCH_ID";
        WXUtil.INSTANCE.init(new WXAPIEventHandler());

        // Installs the base URL and the header interceptor used by later HttpUtil calls, including
        // the launch request made at the end of initTask.
        configHttp();


        DataConstant.ZP2_APP = "https://www.jobsite.example/zp2/app";


        // Passes false as the authorised state to StatService.
        StatService.setAuthorizedState(this, false);


        // Utils.init must come before any request, because the interceptor and the role checks
        // call Utils.getApp().
        Utils.init(this);


        // Toast background and loading colour use the blue resource; alert and confirm positive
        // buttons use the orange one.
        JDialogConf conf = new JDialogConf();
        conf.toast_bgColor = ColorUtils.getColor(R.color.v1_blue);
        conf.loading_color = ColorUtils.getColor(R.color.v1_blue);
        conf.alert_positive_color = ColorUtils.getColor(R.color.v1_orange);
        conf.confirm_positive_color = ColorUtils.getColor(R.color.v1_orange);
        JDialog.init(conf);

        AndroidUtils.init(this);


        // getComSomeInfo reads SecurityUtil.getComUser() without a null check, so it is only
        // called when a com user is logged in.
        if (SecurityUtil.isComLogin()) {
            getComSomeInfo(sContext);
        }


        // Also called from onActivityStarted on each return from background, so everything in
        // initOrOpenTask runs again then.
        initOrOpenTask();
    }

    private void initOrOpenTask() {
        BizConsts.Notice_License = true;

        // These flags start from values cached in SharedPreferences and default to false. Kf_Chat
        // keeps its cached value until the launch response overwrites both the cache and the
        // field.
        BizConsts.Kf_Chat = SPUtils.getInstance().getBoolean("7lmoamxgqo", false);
        BizConsts.P_Recommend_Close = SPUtils.getInstance().getBoolean("TlQsmKZVTn", false);
        BizConsts.C_Recommend_Close = SPUtils.getInstance().getBoolean("OIbSIAuGaY", false);


        // Clears the WebView cache on every launch and on every return from background.
        JApp.clearWebViewCache(getApplicationContext());


        refreshDataOnLaunch();
    }


    private void configHttp() {
        HttpUtil.init("https://www.jobsite.example/cmo");


        // The interceptor gets the request URL and a callback. Every path through it ends in
        // callback.then with a header map or in callback.fail, so the request is never left
        // waiting.
        HttpUtil.setInterceptor((url, callback) -> {
            ZpApplication.this.http_refreshLoginUser(5, new PromiseCallback<String, Void>() {
                @Override
                public void then(String bearerToken) {
                    Map<String, String> header = new HashMap<>();
                    http_ua(header);
                    // Two URL families get different headers. zp2 API calls get the refreshed
                    // access token as given, with no prefix. Other calls get token2 or the life
                    // token with a "Bearer " prefix added here.
                    if (url.startsWith("https://www.jobsite.example/zp2/api")) {
                        // With version 1.2.3 the client header is "5/1.2.3" here and "5;1.2.3" in
                        // the other branch.
                        header.put("client", 5 + "/" + AppUtils.getAppVersionName());
                        // With no token, for example when nobody is logged in, the headers go out
                        // without Authorization.
                        if (StrUtil.isEmpty(bearerToken)) {
                            callback.then(header);
                        } else {
                            header.put("Authorization", bearerToken);
                            callback.then(header);
                        }
                    } else {
                        header.put("client", 5 + ";" + AppUtils.getAppVersionName());
                        String rawToken = null;
                        // Token choice: per user's token2 in the per app, com user's token2
                        // elsewhere, otherwise the life user's token if there is one.
                        if (MyAppUtil.isPerApp(Utils.getApp()) && SecurityUtil.isPerLogin()) {
                            rawToken = SecurityUtil.getPerUser().getToken2();
                        } else if (!MyAppUtil.isPerApp(Utils.getApp()) && SecurityUtil.isComLogin()) {
                            rawToken = SecurityUtil.getComUser().getToken2();
                        } else {
                            Login_LifeUser lifeUser = SecurityUtil.getLifeUser();
                            if (lifeUser != null) {
                                rawToken = lifeUser.getToken();
                            }
                        }

                        if (StrUtil.isNotEmpty(rawToken)) {
                            header.put("Authorization", "Bearer " + rawToken);
                        }

                        callback.then(header);
                    }


                }

                @Override
                public void fail(Void token) {
                    // Reached only when the refresh request itself fails on the network; the
                    // request then fails with this retry message.
                    callback.fail("请求失败，请重试");
                }
            });
        });
    }

    /***
     * 刷新登录用户凭据，令牌将在5分钟内过期时向服务端刷新
     * @param appType client类型
     */
    private void http_refreshLoginUser(int appType, PromiseCallback<String, Void> callback) {
        TokenResult loginToken = null;
        boolean isPerRole = false, isComRole = false, isLifeRole = false;
        // In the per app the per role takes precedence and the life role is used only when no per
        // login exists; in any other app only the com role is checked.
        if (MyAppUtil.isPerApp(Utils.getApp())) {
            if (SecurityUtil.isPerLogin()) {
                isPerRole = true;
                loginToken = SecurityUtil.getLoginUser(RoleEnum.Per);
            } else {
                if (SecurityUtil.getLifeUser() != null) {
                    isLifeRole = true;
                    loginToken = SecurityUtil.getLoginUser(RoleEnum.Life);
                }
            }
        } else {
            if (SecurityUtil.isComLogin()) {
                isComRole = true;
                loginToken = SecurityUtil.getLoginUser(RoleEnum.Com);
            }
        }

        // No logged-in role: the interceptor receives a null token and adds no Authorization to
        // zp2 calls.
        if (loginToken == null) {
            callback.then(null);
            return;
        }


        // The refresh threshold is 5 * 60 * 1000 = 300000 ms. Expires at now + 600000 keeps the
        // current token; expires at now + 240000, or already past, triggers a refresh.
        if ((loginToken.getExpires() - new Date().getTime()) >= 5 * 60 * 1000) {
            callback.then(loginToken.getAccessToken());
            return;
        }


        // With appType 5 and version 1.2.3 this gives "5/1.2.3", matching the interceptor's zp2
        // format.
        String clientHeader = appType + "/" + AppUtils.getAppVersionName();
        // Effectively-final copies so the anonymous callback can read the role flags and the
        // token.
        TokenResult finalLoginToken = loginToken;
        boolean finalIsComRole = isComRole;
        boolean finalIsPerRole = isPerRole;
        boolean finalIsLifeRole = isLifeRole;
        HttpUtil.with("https://www.jobsite.example/zp2/api/auth/accessToken/refresh")
                .enableInterceptor(false)
                .addHeader("client", clientHeader)
                .add("token", loginToken.getAccessToken())
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String res) {
                        JSONObject resJson = JSONUtil.toJSONObject(res);
                        int code = resJson.getIntValue("code");
                        if (code == 200) {
                            // A 200 response without data.tokenResult keeps the old access token
                            // unchanged.
                            if (resJson.getJSONObject("data") == null || resJson.getJSONObject("data").getJSONObject("tokenResult") == null) {
                                callback.then(finalLoginToken.getAccessToken());
                                return;
                            }
                            LogUtil.getInstance()
                                    .i("accessToken已更新，旧令牌于 {} 过期",
                                            TimeUtil.millis2String(finalLoginToken.getExpires(), "yyyy-MM-dd HH:mm:ss"));
                            JSONObject data = resJson.getJSONObject("data");
                            JSONObject tokenResultJson = data.getJSONObject("tokenResult");
                            // The same TokenResult object is updated in place and then stored
                            // through the setter for whichever role was selected.
                            finalLoginToken.setAccessToken(tokenResultJson.getString("accessToken"));
                            finalLoginToken.setExpires(tokenResultJson.getLongValue("expires"));
                            if (finalIsComRole) {
                                SecurityUtil.setComUser(finalLoginToken, null);
                                FlutterEngineManager.shared.onAuthChanged();
                            } else if (finalIsPerRole) {
                                SecurityUtil.setPerUser(finalLoginToken, null);
                                FlutterEngineManager.shared.onAuthChanged();
                            } else if (finalIsLifeRole) {
                                SecurityUtil.setLifeUser(finalLoginToken, null);
                                FlutterEngineManager.shared.onAuthChanged();
                            }


                            LogUtil.getInstance().tag("LoginUser").i("令牌已刷新");
                            callback.then(finalLoginToken.getAccessToken());
                        } else {
                            // On a non-200 refresh only the com role is logged out; per and life
                            // users keep their stored token, but this request gets no token.
                            if (finalIsComRole) {
                                AuthUtil.logoutComUser();
                            }
                            callback.then(null);
                        }
                    }

                    @Override
                    public void onFail() {
                        // fail(null) leads the interceptor to call callback.fail with its retry
                        // message.
                        callback.fail(null);
                    }
                });
    }

    /**
     * Example value: "android/1.2.3;<uuid>/<manufacturer>/<model>;<sdk name>/<sdk code>".
     */
    private void http_ua(Map<String, String> headers) {
        String Header_Guid = AppUtil.getUUID();
        headers.put("user-agent",
                "android" + "/" +
                        AppUtils.getAppVersionName() + ";" +
                        Header_Guid + "/" +
                        DeviceUtils.getManufacturer() + "/" +
                        DeviceUtils.getModel() + ";" +
                        DeviceUtils.getSDKVersionName() + "/" +
                        DeviceUtils.getSDKVersionCode()
        );


    }

    /***
     * 刷新服务端凭据
     * 游客、个人、公司 三个app刷新登录信息、并获取 sysParam ,kfChat
     */
    private void refreshDataOnLaunch() {
        // Same role choice as http_refreshLoginUser: per login first, then a life user in the per
        // app, otherwise a com login.
        boolean isPerRole = false, isComRole = false, isLifeRole = false;
        if (MyAppUtil.isPerApp(Utils.getApp())) {
            if (SecurityUtil.isPerLogin()) {
                isPerRole = true;
            } else {
                isLifeRole = SecurityUtil.getLifeUser() != null;
            }
        } else {
            isComRole = SecurityUtil.isComLogin();
        }

        boolean finalIsLifeRole = isLifeRole;
        boolean finalIsPerRole = isPerRole;
        boolean finalIsComRole = isComRole;

        // If no role applies, the form is posted with role, username and password unset.
        LaunchForm f = new LaunchForm();
        if (isLifeRole) {
            Login_LifeUser u = SecurityUtil.getLifeUser();
            if (u != null) {
                f.setRoleId(RoleEnum.Life.id);
                f.setUsername(u.getUsername());
                f.setPassword(u.getPassword());
            }
        } else if (isPerRole) {
            Login_PerUser u = SecurityUtil.getPerUser();
            if (u != null) {
                f.setRoleId(RoleEnum.Per.id);
                f.setUsername(u.getUsername());
                f.setPassword(u.getPassword());
            }
        } else if (isComRole) {
            Login_ComUser u = SecurityUtil.getComUser();
            if (u != null) {
                f.setRoleId(RoleEnum.Com.id);
                f.setUsername(u.getUsername());
                f.setPassword(u.getPassword());
            }
        }


        HttpUtil.with("https://www.jobsite.example/zp2/api/main/launch")
                .add(f)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject res = JSONUtil.toJSONObject(s);
                        int code = res.getIntValue("code");
                        if (code == 200) {
                            JSONObject data = res.getJSONObject("data");
                            // The nested login object has its own code, separate from the outer
                            // response code.
                            JSONObject login = data.getJSONObject("login");
                            // only the result code is logged; the payload carries tokens
                            JLog.i("dev - 刷新登录凭据", String.valueOf(login.getIntValue("code")));
                            if (login.getIntValue("code") == 200) {
                                JSONObject loginData = login.getJSONObject("data");
                                TokenResult result = null;
                                // result stays null when tokenResult is absent, and null is still
                                // passed to the role setter below.
                                if (loginData.containsKey("tokenResult") && loginData.getJSONObject("tokenResult") != null) {
                                    result = loginData.getJSONObject("tokenResult").toJavaObject(TokenResult.class);
                                }
                                if (finalIsLifeRole) {
                                    // Life users are rebuilt from "token"; per and com users from
                                    // "oldToken1" and "oldToken2".
                                    String token = loginData.getString("token");
                                    SecurityUtil.setLifeUser(
                                            result,
                                            AuthUtil.createLifeUser(loginData.getJSONObject("user").toJavaObject(AcctUserDTO.class), token)
                                    );
                                } else if (finalIsPerRole) {
                                    SecurityUtil.setPerUser(
                                            result,
                                            AuthUtil.createPerUser(loginData.getJSONObject("user").toJavaObject(PhPersonBaseDTO.class), loginData.getString("oldToken1"), loginData.getString("oldToken2"))
                                    );
                                } else if (finalIsComRole) {
                                    SecurityUtil.setComUser(
                                            result,
                                            AuthUtil.createComUser(loginData.getJSONObject("user").toJavaObject(PhCompanyBaseDTO.class), loginData.getString("oldToken1"), loginData.getString("oldToken2"))
                                    );
                                }
                            } else {
                                // A failed re-login logs out only the role that was selected at
                                // launch.
                                if (finalIsLifeRole) {
                                    AuthUtil.logoutLifeUser();
                                } else if (finalIsPerRole) {
                                    AuthUtil.logoutPerUser();
                                } else if (finalIsComRole) {
                                    AuthUtil.logoutComUser();
                                }
                            }


                            // Stored under the same key that initOrOpenTask reads, so the next
                            // start sees this value before the response arrives.
                            boolean kfChat = data.getBooleanValue("kfChat");
                            SPUtils.getInstance().put("7lmoamxgqo", kfChat);
                            BizConsts.Kf_Chat = kfChat;


                            JSONObject sysParam = data.getJSONObject("sysParam");
                            // getIntValue returns 0 for a missing androidMinVer, so no event is
                            // posted. With version code 40 and androidMinVer 42, a sticky
                            // LaunchEvent(true, appLowVerExit) is posted, which subscribers
                            // registered later still receive.
                            int androidMinVer = sysParam.getIntValue("androidMinVer");
                            if (AppUtils.getAppVersionCode() < androidMinVer) {
                                boolean appLowVerExit = sysParam.getBooleanValue("appLowVerExit");
                                EventBus.getDefault().postSticky(new LaunchEvent(true, appLowVerExit));
                            }

                        }
                    }

                    // Network failures are ignored; the cached flags and stored login remain as
                    // they were.
                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Posts the stored com username and password to the older endpoint; only a response code of
     * 999 is treated as success.
     */
    private void getComSomeInfo(Context context) {
        Login_ComUser account = SecurityUtil.getComUser();

        DeperatedNetUtils.builder().url("https://app.jobportal.example/com/someInfo")
                .add("un", account.getUsername())
                .add("pa", account.getPassword())
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String s) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(s);
                        int code = JsonUtils.getIntValue(jsonObject, "code");
                        if (code == 999) {
                            jsonObject = jsonObject.getJSONObject("info");
                            String com = JsonUtils.getStringValue(jsonObject, "com");
                            String logo = JsonUtils.getStringValue(jsonObject, "logo");
                            String contact = JsonUtils.getStringValue(jsonObject, "contact");
                            int vip = JsonUtils.getIntValue(jsonObject, "vip");


                            // The existing account object is updated with company name, logo,
                            // contact and vip level, then stored again with a null token argument.
                            account.setCom(com);
                            account.setLogo(logo);
                            account.setContact(contact);
                            account.setVip(vip);

                            SecurityUtil.setComUser(null, account);
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }

    private void initBackgroundCallBack() {
        // Registered once in onCreate; the count relies on each started activity being stopped
        // once.
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Example: A starts (1), B starts (2), A stops (1), B stops (0, background), C
                // starts (1) and initOrOpenTask runs again.
                activityCount++;
                if (isRunInBackground) {
                    isRunInBackground = false;

                    initOrOpenTask();
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                activityCount--;
                // Clamps the count to zero so that any extra stop events cannot push it negative
                // and delay the next foreground detection.
                if (activityCount <= 0) {
                    activityCount = 0;
                    isRunInBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
