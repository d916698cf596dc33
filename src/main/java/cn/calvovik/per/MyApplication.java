/*
 * Runs at process start: it sets up analytics and several utility libraries, and keeps the
 * application context in a static field so other code can reach it. It then refreshes the company
 * profile for a logged-in company account, checks the stored company and personal logins against
 * the server, and fetches a remote web view cache version. An activity lifecycle callback counts
 * activities between start and stop. When that count falls to zero the app is marked as in the
 * background, and the next activity start calls backToApp, which runs the login check and the
 * version fetch again. sContext is assigned before any of these requests, because their callbacks
 * read it.
 */
package cn.calvovik.per;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.Utils;
import com.mob.MobSDK;

public class MyApplication extends Application {

    /**
     * Assigned once in onCreate from getApplicationContext, so it holds the application context
     * rather than any activity.
     */
    @SuppressLint("StaticFieldLeak")
    private static Context sContext;// 全局context对象

    /**
     * Returns null until onCreate has run; getWebViewRemoteCacheVer's callback reads the context
     * through here.
     */
    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        /*百度移动统计*/
        StatService.setDebugOn(false);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        /*百度移动统计*/
        StatService.setDebugOn(false);
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);
        Log.i("AppLog", "Application: onCreate");
        super.onCreate();
        // 获取全局的context对象
        sContext = getApplicationContext();

        // The three library inits receive the Application itself and run after sContext is set,
        // before any network request below.
        AndroidUtils.init(this);
        Utils.init(this);
        MobSDK.init(this);// 初始化mobSDK

        // Only a logged-in company account has its profile refreshed; getComSomeInfo reads the
        // stored account without checking it, so this guard must stay in front of it.
        if (ZpUtils.isComLogin(sContext)) {
            getComSomeInfo(sContext);
        }

        // Both requests are asynchronous, so onCreate returns before their results arrive;
        // backToApp runs the same pair again.
        checkLogin();
        getWebViewRemoteCacheVer();

        /*初始化后台回调接口*/
        initBackgroundCallBack();
    }

    /**
     * Stores the server's version in the pref.cache preferences only when it is greater than the
     * stored one, so the stored number never decreases: stored 3 and server 5 gives 5, while
     * server 2 leaves 3. A missing key reads as 0, and failures are ignored.
     */
    private void getWebViewRemoteCacheVer() {
        NetUtils.builder().url("https://app.jobs.example/cmo/sys/webViewCacheVer").get(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String result) {

                JSONObject jo = JSON.parseObject(result);
                int code = jo.getIntValue("code");
                // Any code other than 1000 leaves the preferences untouched.
                if (code == 1000) {
                    int verNo = jo.getIntValue("data");

                    SharedPreferences sp = MyApplication.getContext().getSharedPreferences("pref.cache", Context.MODE_PRIVATE);
                    int localVer = sp.getInt("pref.cache.webview.remote.ver", 0);

                    if (verNo > localVer) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putInt("pref.cache.webview.remote.ver", verNo);
                        editor.apply();
                    }
                }
            }

            @Override
            public void onFail() {


            }
        });

    }

    //检测是否已经过期
    private void checkLogin() {

        // Company and personal accounts are checked independently, so both requests can be in
        // flight at once. Code 1000 keeps the login, and any other code logs that account out; a
        // network failure only logs and leaves the login in place.
        if (ZpUtils.isComLogin(sContext)) {
            Account_M acc = ZpUtils.getComAccount(sContext);
            // The token stored at call time is sent as a Bearer header, while username and
            // password go as form fields.
            final String token2 = acc.getToken2();
            NetUtils.builder()
                    .url("https://app.jobs.example/cmo/user/checkLogin")
                    .add("un", acc.getUsername())
                    .add("pa", acc.getPassword())
                    .addHeader("Authorization", "Bearer " + token2)
                    .post(new NetUtils.CallBack() {
                        @Override
                        public void onSuccess(String result) {

                            JSONObject jo = JSON.parseObject(result);
                            int code = jo.getIntValue("code");
                            if (code == 1000) {
                                String newToken2 = jo.getString("data");
                                // A missing or empty data string keeps the old token and skips
                                // re-saving the account.
                                if (StringUtils.isNotEmpty(newToken2)) {
                                    acc.setToken2(newToken2);
                                    // Re-saving through doComLogin stores the account with its
                                    // refreshed token.
                                    ZpUtils.doComLogin(sContext, acc);
                                }
                            } else {
                                Log.e("AppLog", "checkLogin 已过期");
                                ZpUtils.doComLogout(sContext);
                            }

                        }

                        @Override
                        public void onFail() {
                            Log.e("AppLog", "checkLogin fail");
                        }
                    });
        }

        // Mirrors the company branch using the personal account and the Per variants of login and
        // logout.
        if (ZpUtils.isPerLogin(sContext)) {
            Account_M acc = ZpUtils.getPerAccount(sContext);
            final String token2 = acc.getToken2();
            NetUtils.builder()
                    .url("https://app.jobs.example/cmo/user/checkLogin")
                    .add("un", acc.getUsername())
                    .add("pa", acc.getPassword())
                    .addHeader("Authorization", "Bearer " + token2)
                    .post(new NetUtils.CallBack() {
                        @Override
                        public void onSuccess(String result) {

                            JSONObject jo = JSON.parseObject(result);
                            int code = jo.getIntValue("code");
                            if (code == 1000) {
                                String newToken2 = jo.getString("data");
                                if (StringUtils.isNotEmpty(newToken2)) {
                                    acc.setToken2(newToken2);
                                    ZpUtils.doPerLogin(sContext, acc);
                                }
                            } else {
                                ZpUtils.doPerLogout(sContext);
                            }
                        }

                        @Override
                        public void onFail() {
                            Log.e("AppLog", "checkLogin fail");
                        }
                    });
        }
    }

    /**
     * Called only from onActivityStarted, and only on the first start after the app was marked as
     * being in the background.
     */
    private void backToApp() {
        Log.i("AppLog", "Application: 后台回到前台");
        checkLogin();
        getWebViewRemoteCacheVer();
    }

    //获取企业的基本信息
    private void getComSomeInfo(Context context) {
        // Success here is code 999, not 1000 as elsewhere. The info object's com, logo, contact
        // and vip are copied onto the stored account, which is then saved again; other codes and
        // failures change nothing.
        final Account_M account = ZpUtils.getComAccount(context);
        NetUtils.builder().url("https://app.jobs.example/com/someInfo")
                .add("un", account.getUsername())
                .add("pa", account.getPassword()).post(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String result) {
                JSONObject jsonObject = JSON.parseObject(result);
                int code = JsonUtils.getIntValue(jsonObject, "code");
                if (code == 999) {
                    JSONObject info = jsonObject.getJSONObject("info");
                    String com = JsonUtils.getStringValue(info, "com");
                    String logo = JsonUtils.getStringValue(info, "logo");
                    String contact = JsonUtils.getStringValue(info, "contact");
                    int vip = JsonUtils.getIntValue(info, "vip");

                    account.setCom(com);
                    account.setLogo(logo);
                    account.setContact(contact);
                    account.setVip(vip);
                    ZpUtils.doComLogin(context, account);
                }
            }

            @Override
            public void onFail() {

            }
        });
    }

    /**
     * The count rises on each activity start and falls on each stop. The flag starts false, so the
     * first launch does not trigger backToApp.
     */
    private int activityCount = 0;//运行的Activity数量
    private boolean isRunInBackground = false;//是否在后台

    //监听整个App的后台回调
    private void initBackgroundCallBack() {

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                // Example: after every activity has stopped, the count is 0 and the flag is true.
                // The next start sets the count to 1, clears the flag and calls backToApp once;
                // later starts see the flag false.
                activityCount++;
                //如果有activity启动了，且在后台时，表明回到前台了
                if (isRunInBackground) {
                    isRunInBackground = false;

                    backToApp();
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // When the count reaches zero no activity is started, so the app counts as in the
                // background; values below zero are reset to 0.
                activityCount--;
                //如果activity数量小于等于0，表明进入到后台
                if (activityCount <= 0) {
                    activityCount = 0;
                    isRunInBackground = true;
                }
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }
}
