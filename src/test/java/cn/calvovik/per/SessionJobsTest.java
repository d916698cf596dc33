package cn.calvovik.per;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.os.Bundle;
import android.os.Looper;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import cn.calvovik.com.view.user.LoginView;
import cn.calvovik.zp.consts.BizConsts;
import cn.calvovik.zp.ui.per.resume.FullResumeAddActivity;
import cn.jalvozo.yhandroid.scan.JScanActivity;
import cn.jx.core.wechat.wxapi.WXEntryActivity;
import cn.jx.zp.data.core.enums.RoleEnum;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.obsatro.zp.common.activity.AboutUsActivity;
import cn.obsatro.zp.common.activity.HtmlActivity;
import cn.obsatro.zp.company.activity.FindPasswordActivity;
import cn.obsatro.zp.front.MainTab;
import cn.obsatro.zp.front.SettingsActivity;
import cn.jx.zp.pages.other.AdvicePage;
import cn.calvovik.per.utils.MyTool;
import cn.calvovik.per.view.manage.reg.MobileFindPasswdView;

import com.alibaba.fastjson.JSONObject;
import com.luck.picture.lib.PictureSelectorCameraEmptyActivity;
import com.jx.zp.core.activity.LoginAndBindWxActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.flutter.plugin.common.MethodChannel;
import stubserver.Store;

/**
 * The start and its launch call, the version check, mode switch, logout, logins
 * (person, life, company, WeChat), registration, password reset, the login chooser, scan login, settings,
 * feedback, about pages, qualification pages. Parts already covered by LoginTest and StartTest are not repeated.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SessionJobsTest extends WithServer {
    private Application app;

    /** Consent given, personal mode, nobody logged in (the app keeps these in stores that outlive one test). */
    @Before
    public void consentedAndLoggedOut() {
        app = RuntimeEnvironment.getApplication();
        MyAppUtil.changeFirstLaunch(app);
        MyAppUtil.changeApp2Per();
        SecurityUtil.removePerUser();
        SecurityUtil.removeComUser();
        SecurityUtil.removeLifeUser();
    }

    // ---- helpers

    private static int id(String name) {
        Context c = RuntimeEnvironment.getApplication();
        return c.getResources().getIdentifier(name, "id", c.getPackageName());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static void type(Activity a, String idName, String text) {
        ((TextView) a.findViewById(id(idName))).setText(text);
        idle();
    }

    private static void click(Activity a, String idName) {
        a.findViewById(id(idName)).performClick();
        idle();
    }

    private static void clickText(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        assertNotNull("no view showing " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    /** The texts of the dialog on top, or "" when none shows. */
    private static String dialog() {
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d == null || !d.isShowing()) return "";
        List<String> out = new ArrayList<>();
        texts(d.getWindow().getDecorView(), out);
        return String.join("|", out);
    }

    /** Taps the view showing that text in the newest shown dialog that has one (another screen's late dialog may lie above). */
    private static void clickInDialog(String text) {
        View v = null;
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; v == null && i >= 0; i--) {
            if (shown.get(i).isShowing()) v = withText(shown.get(i).getWindow().getDecorView(), text);
        }
        assertNotNull("no dialog view showing " + text, v);
        for (View row = v; row.getParent() instanceof View; row = (View) row.getParent()) {
            if (row.getParent() instanceof android.widget.ListView) {
                android.widget.ListView list = (android.widget.ListView) row.getParent();
                int at = list.getPositionForView(row);
                list.performItemClick(row, at, list.getItemIdAtPosition(at));
                idle();
                return;
            }
        }
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idle();
    }

    private static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The text of the latest toast (ToastDialog draws its own view), or null. */
    private static String toast() {
        idle();
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) {
            List<String> out = new ArrayList<>();
            texts(t.getView(), out);
            return String.join("|", out);
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** The activity started last, or null; forgets the ones started before it. */
    private static Intent started() {
        Application app = RuntimeEnvironment.getApplication();
        Intent last = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) ;
        return last;
    }

    /** The latest start of that activity, or null; forgets all starts. */
    private static Intent started(Class<?> type) {
        Intent found = null, i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (found == null && i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) found = i;
        }
        return found;
    }

    /** The activity started last, built and shown; fails when none was started. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent i = started();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        T a = Robolectric.buildActivity(type, i).setup().get();
        idle();
        return a;
    }

    /** Logs a job seeker (or life user) in through LoginActivity, as LoginTest does. */
    private ActivityController<LoginActivity> loginPer(String user) throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        type(c.get(), "username", user);
        type(c.get(), "password", "123456");
        clickText(c.get(), "登录");
        await(() -> SecurityUtil.isPerLogin() || SecurityUtil.getLifeUser() != null);
        return c;
    }

    private LoginView comLogin(String user, String password) throws Exception {
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        type(login, "_username", user);
        type(login, "_password", password);
        click(login, "_login");
        return login;
    }

    private static MainTab mainTab() {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        idle();
        return tab;
    }

    private static Fragment mine(MainTab tab) {
        tab.findViewById(R.id.tab4).performClick();
        idle();
        return tab.getSupportFragmentManager().getFragments().get(3);
    }

    /** The address the screen's WebView was asked to load. */
    private static String page(Activity a) {
        WebView w = find(a.getWindow().getDecorView(), WebView.class);
        assertNotNull(w);
        return shadowOf(w).getLastLoadedUrl();
    }

    /** The object the screen's page reaches as "android". */
    private static Object bridge(Activity a) {
        return shadowOf(find(a.getWindow().getDecorView(), WebView.class)).getJavascriptInterface("android");
    }

    /** What the WeChat app hands to WXEntryActivity after its user authorized the login request. */
    private static Intent fromWeChat(String code, String state) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = state;
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdk = 0x28000000;
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdk, "com.tencent.mm"));
    }

    /** A form POST to the server, as a web page would send it; returns the answer. */
    private static JSONObject post(String path, String... kv) throws Exception {
        return postAs(null, path, kv);
    }

    /** The same with the app's legacy credentials (Bearer token2) when token2 is given. */
    private static JSONObject postAs(String token2, String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], StandardCharsets.UTF_8));
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        if (token2 != null) c.setRequestProperty("Authorization", "Bearer " + token2);
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return JSONObject.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    // ---- jobs

    /** Every start re-logs in with the stored account, takes the server's kfChat flag, and logs out a refused account. */
    @Test
    public void launchReLogsInTakesTheServersFlagAndLogsOutARefusedAccount() throws Exception {
        loginPer("13800000002").pause().stop();
        String token = SecurityUtil.getLoginUser(RoleEnum.Per).getAccessToken();
        server.store().config.put("kfChat", false);
        // the app comes back to the foreground (the login screen was stopped): one launch call
        ActivityController<MainTab> tab = Robolectric.buildActivity(MainTab.class).setup();
        await(() -> !BizConsts.Kf_Chat && !token.equals(SecurityUtil.getLoginUser(RoleEnum.Per).getAccessToken()));
        assertFalse(BizConsts.Kf_Chat);
        assertNotEquals(token, SecurityUtil.getLoginUser(RoleEnum.Per).getAccessToken());
        assertTrue(SecurityUtil.isPerLogin());

        // the password was changed elsewhere: the next start logs the seeker out
        JSONObject per = server.store().pers.get("p2002");
        String pwd = per.getString("password");
        per.put("password", Store.encode("changed1"));
        try {
            tab.pause().stop().restart().resume();
            await(() -> !SecurityUtil.isPerLogin());
            assertFalse(SecurityUtil.isPerLogin());
        } finally {
            per.put("password", pwd);
            server.store().config.put("kfChat", true);
        }
    }

    /** A start below the server's minimum version asks to upgrade (or to leave); settings check for an update. */
    @Test
    public void tooOldVersionIsToldAtLaunchAndSettingsCheckForUpdate() throws Exception {
        JSONObject sys = server.store().config.getJSONObject("sysParam");
        sys.put("androidMinVer", 99);
        sys.put("appLowVerExit", true);
        try {
            ActivityController<MainTab> tab = Robolectric.buildActivity(MainTab.class).setup();
            tab.pause().stop().restart().resume();
            await(() -> dialog().contains("版本过低"));
            assertTrue(dialog(), dialog().contains("当前版本已停止使用"));
            clickInDialog("退出");
            assertTrue(tab.get().isFinishing());
        } finally {
            sys.put("androidMinVer", 0);
            sys.put("appLowVerExit", false);
        }

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        server.store().config.put("appVersion", "1.2");
        try {
            click(settings, "version_section");
            await(() -> dialog().contains("有新版本了"));
            clickInDialog("立即更新");
            Intent market = started();
            assertEquals(Intent.ACTION_VIEW, market.getAction());
            assertTrue(market.getDataString(), market.getDataString().contains(app.getPackageName()));
            server.store().config.put("appVersion", "1.0");
            click(settings, "version_section");
            await(() -> "已经是最新版本".equals(toast()));
            assertEquals("已经是最新版本", toast());
        } finally {
            server.store().config.put("appVersion", "1.0");
        }
    }

    /** Mine's 切换企业版 (after a confirm) and the settings row switch the mode and restart the app; the seeker leaves IM. */
    @Test
    public void switchModeFromMineAndBackFromSettings() throws Exception {
        loginPer("13800000002");
        Robolectric.buildActivity(SplashActivity.class, started()).setup();
        String me = "a_3_" + SecurityUtil.getPerUser().getUserId();
        await(() -> server.imOnline().contains(me));
        assertTrue(server.imOnline().contains(me));

        MainTab tab = mainTab();
        mine(tab);
        clickText(tab, "切换企业版");
        assertTrue(dialog(), dialog().contains("确定要切换为企业版？"));
        clickInDialog("确定");
        assertFalse(MyAppUtil.isPerApp(app));
        await(() -> !server.imOnline().contains(me));
        assertFalse(server.imOnline().contains(me));
        assertEquals("switchApp", started(SplashActivity.class).getStringExtra("action"));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("切换为求职者", ((TextView) settings.findViewById(R.id.switchApp)).getText().toString());
        click(settings, "switch_section");
        assertTrue(MyAppUtil.isPerApp(app));
        assertEquals("switchApp", started(SplashActivity.class).getStringExtra("action"));
    }

    /** Settings log out the seeker, and in company mode the company, and hide the button. */
    @Test
    public void logOutFromSettingsInBothModes() throws Exception {
        loginPer("13800000001");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        View logout = settings.findViewById(R.id._logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(SecurityUtil.isPerLogin());
        assertEquals(View.GONE, logout.getVisibility());

        comLogin("zhilian", "123456");
        await(SecurityUtil::isComLogin);
        settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        logout = settings.findViewById(R.id._logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertFalse(SecurityUtil.isComLogin());
        assertEquals(View.GONE, logout.getVisibility());
    }

    /** The part of the login that LoginTest leaves: a life-service account logs in as a life user, whom Mine shows by account. */
    @Test
    public void lifeAccountLogsInAsLifeUser() throws Exception {
        loginPer("13900000009");
        assertNotNull(SecurityUtil.getLifeUser());
        assertFalse(SecurityUtil.isPerLogin());
        MainTab tab = mainTab();
        mine(tab);
        assertNotNull(withText(tab.getWindow().getDecorView(), "13900000009"));
    }

    /** A company logs in (name lowercased) and the app restarts in company mode; a wrong password shows the server's message. */
    @Test
    public void companyLogsInAndWrongOrMissingPasswordIsTold() throws Exception {
        LoginView login = comLogin("hengda", "");
        assertEquals("密码不能为空", toast());
        login = comLogin("hengda", "654321");
        await(() -> "帐号或密码错误".equals(toast()));
        assertEquals("帐号或密码错误", toast());
        assertFalse(SecurityUtil.isComLogin());

        login = comLogin(" HengDa ", "123456");
        await(SecurityUtil::isComLogin);
        assertEquals("hengda", SecurityUtil.getComUser().getUsername());
        assertFalse(MyAppUtil.isPerApp(login));
        assertEquals("switchApp", started(SplashActivity.class).getStringExtra("action"));
    }

    /** WeChat's answer logs a bound company in; an unbound WeChat user binds a seeker, then (kept on the device) a company account. */
    @Test
    public void weChatLoginForBothRoles() throws Exception {
        Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(server.store().wxAuthorize("wx-union-hengda"), "1;login")).setup();
        await(SecurityUtil::isComLogin);
        assertEquals("hengda", SecurityUtil.getComUser().getUsername());
        assertEquals("switchApp", started(SplashActivity.class).getStringExtra("action"));

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat(server.store().wxAuthorize("wx-union-newuser"), "2;login")).setup().get();
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        LoginAndBindWxActivity bind = next(entry, LoginAndBindWxActivity.class);
        click(bind, "nav_right");
        assertNotNull("注册 opened no registration", started(cn.obsatro.zp.person.activity.RegActivity.class));
        type(bind, "_username", "13800000004");
        click(bind, "loginAndBindWx");
        assertEquals("密码不能为空", toast());
        type(bind, "_password", "123456");
        click(bind, "loginAndBindWx");
        await(() -> "绑定成功".equals(toast()));
        assertEquals("wx-union-newuser", server.store().pers.get("p2004").getString("wxUnionid"));
        assertEquals("13800000004", SecurityUtil.getPerUser().getUsername());

        // the WeChat user is now kept on the device: the company login's 微信登录 skips WeChat and binds a company account
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        click(login, "wxLogin");
        await(() -> "该微信号暂未绑定账号".equals(toast()));
        LoginAndBindWxActivity comBind = next(login, LoginAndBindWxActivity.class);
        click(comBind, "nav_right");
        assertNotNull("注册 opened no registration", started(cn.obsatro.zp.company.activity.RegActivity.class));
        type(comBind, "_username", "zhilian");
        type(comBind, "_password", "123456");
        click(comBind, "loginAndBindWx");
        await(() -> "zhilian".equals(SecurityUtil.getComUser().getUsername()));
        assertEquals("zhilian", SecurityUtil.getComUser().getUsername());
        assertEquals("wx-union-newuser", server.store().coms.get("c1002").getString("wxUnionid"));

        // a code is good once
        WXEntryActivity again = Robolectric.buildActivity(WXEntryActivity.class, fromWeChat("used-or-unknown", "2;login")).setup().get();
        await(again::isFinishing);
        assertEquals("微信授权已失效，请重试", toast());
    }

    /** The registration page's regSuccess logs the new account in, and Mine then opens the full résumé form. */
    @Test
    public void personRegistersOnThePageThenIsSentToMakeAResume() throws Exception {
        // what the page registered through its own backend: a life-service account
        server.store().lifes.put(3010, JSONObject.parseObject("{\"id\":3010,\"mobile\":\"13900000010\",\"password\":\"" + Store.encode("abc123") + "\"}"));
        cn.obsatro.zp.person.activity.RegActivity reg = Robolectric.buildActivity(cn.obsatro.zp.person.activity.RegActivity.class).setup().get();
        assertTrue(page(reg), page(reg).contains("to=v2_preg"));
        ((cn.obsatro.zp.person.activity.RegInterface) bridge(reg)).regSuccess("13900000010", "abc123");
        await(() -> SecurityUtil.getLifeUser() != null && "13900000010".equals(SecurityUtil.getLifeUser().getUsername()));
        assertEquals("13900000010", SecurityUtil.getLifeUser().getUsername());

        MainTab tab = mainTab();
        assertNotNull(started(FullResumeAddActivity.class));

        // an empty answer of the page only closes it
        reg = Robolectric.buildActivity(cn.obsatro.zp.person.activity.RegActivity.class).setup().get();
        ((cn.obsatro.zp.person.activity.RegInterface) bridge(reg)).regSuccess("", "");
        assertTrue(reg.isFinishing());
    }

    /** The company registration page submits, calls regSuccess, and Mine then offers to publish a first job. */
    @Test
    public void companyRegistersOnThePageThenIsOfferedToPublish() throws Exception {
        assertEquals(999, post("/com/reg", "username", "XinDa", "password", "abc123", "comName", "苏州新达电子有限公司", "contact", "陈女士",
                "mobile", "13912340009", "address", "吴江区开发区1号").getIntValue("code"));
        assertEquals(101, post("/com/reg", "username", "xinda", "password", "abc123", "comName", "另一家").getIntValue("code"));

        cn.obsatro.zp.company.activity.RegActivity reg = Robolectric.buildActivity(cn.obsatro.zp.company.activity.RegActivity.class).setup().get();
        assertTrue(page(reg), page(reg).contains("to=com_reg"));
        ((cn.obsatro.zp.company.activity.RegInterface) bridge(reg)).regSuccess("xinda", "abc123");
        await(SecurityUtil::isComLogin);
        assertEquals("苏州新达电子有限公司", SecurityUtil.getComUser().getCom());
        assertFalse(MyAppUtil.isPerApp(app));

        mainTab();
        assertTrue(dialog(), dialog().contains("马上发布职位，招到合适的人才"));
        clickInDialog("暂不发布");
        mainTab();
        assertEquals("", dialog());
    }

    /** A seeker gets the SMS code the app made (as the server received it) and sets a new password. */
    @Test
    public void personResetsPasswordWithTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, "_findPasswd");
        MobileFindPasswdView find = next(login, MobileFindPasswdView.class);
        type(find, "_mobile", "13800000003");
        await(() -> find.findViewById(R.id._getcode).isEnabled());
        click(find, "_getcode");
        await(() -> "验证码已发送".equals(toast()));
        JSONObject sms = server.store().sms.get(server.store().sms.size() - 1);
        assertEquals("13800000003", sms.getString("mobile"));

        type(find, "_passwd", "newpw123");
        click(find, "_save");
        assertEquals("验证码不能为空", toast());
        type(find, "_code", "000000".equals(sms.getString("code")) ? "111111" : "000000");
        click(find, "_save");
        assertEquals("验证码错误", toast());
        type(find, "_code", sms.getString("code"));
        click(find, "_save");
        await(() -> "密码修改成功".equals(toast()));
        assertEquals(Store.encode("newpw123"), server.store().pers.get("p2003").getString("password"));
        assertNotNull(started(LoginActivity.class));
    }

    /** A company picks one of the accounts of its mobile, gets the SMS code and sets a new password; login gets the name. */
    @Test
    public void companyResetsPasswordOfOneOfItsAccounts() throws Exception {
        post("/com/reg", "username", "fenhu2", "password", "abc123", "comName", "汾湖精密二厂", "mobile", "13912340005");
        ActivityController<LoginView> c = Robolectric.buildActivity(LoginView.class).setup();
        click(c.get(), "forget");
        Intent forIt = shadowOf(c.get()).peekNextStartedActivityForResult().intent;
        FindPasswordActivity find = next(c.get(), FindPasswordActivity.class);
        type(find, "mobile", "13912340005");
        await(() -> find.findViewById(R.id.getcode).isEnabled());
        click(find, "getcode");
        await(() -> "验证码已发送".equals(toast()));
        String code = server.store().sms.get(server.store().sms.size() - 1).getString("code");
        type(find, "code", code);
        click(find, "username_view");
        assertTrue(dialog(), dialog().contains("fenhu") && dialog().contains("fenhu2"));
        clickInDialog("fenhu2");
        assertEquals("fenhu2", ((TextView) find.findViewById(R.id.username)).getText().toString());
        type(find, "passwd", "newpw456");
        click(find, "submit");
        await(find::isFinishing);
        assertEquals(Store.encode("newpw456"), server.store().findAccount(1, "fenhu2").getString("password"));

        shadowOf(c.get()).receiveResult(forIt, Activity.RESULT_OK, shadowOf(find).getResultIntent());
        assertEquals("fenhu2", ((TextView) c.get().findViewById(R.id._username)).getText().toString());
    }

    /** Mine's 登录 and 注册 open the chooser, whose buttons open the login and registration of each role. */
    @Test
    public void chooserOpensLoginAndRegistrationOfBothRoles() {
        MainTab tab = mainTab();
        mine(tab);
        String[][] cases = {{"登录", "个人登录", LoginActivity.class.getName()}, {"登录", "企业登录", LoginView.class.getName()},
                {"注册", "个人注册", cn.obsatro.zp.person.activity.RegActivity.class.getName()},
                {"注册", "企业注册", cn.obsatro.zp.company.activity.RegActivity.class.getName()}};
        for (String[] k : cases) {
            click(tab, k[0].equals("登录") ? "login" : "reg");
            assertTrue(dialog(), dialog().contains(k[0].equals("登录") ? "请选择登录身份" : "请选择注册身份"));
            clickInDialog(k[1]);
            assertEquals(k[2], started().getComponent().getClassName());
        }
    }

    /** Mine's scan hands the PC site's QR code to the server, which ties it to the seeker; a used code is refused. */
    @Test
    public void scanLogsInThePcSite() throws Exception {
        loginPer("13800000001");
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        String qr = server.store().pcLoginCode();
        MainTab tab = mainTab();
        mine(tab);
        for (String expected : new String[]{"扫码成功", "二维码已使用，请刷新后重试"}) {
            click(tab, "loginScan");
            Intent scan = shadowOf(tab).peekNextStartedActivityForResult().intent;
            JScanActivity scanner = next(tab, JScanActivity.class);
            JScanActivity.onScanned(qr);
            shadowOf(tab).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
            await(() -> dialog().contains(expected));
            assertTrue(dialog(), dialog().contains(expected));
            ShadowDialog.getLatestDialog().dismiss();
        }
        assertEquals("p2001", server.store().pcLogins.get(qr).getString("id"));
    }

    /** Settings show and dial the service phone, copy the WeChat id, switch recommendations, show the version. */
    @Test
    public void settingsRows() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("0512-00000000", ((TextView) settings.findViewById(R.id.kfphone)).getText().toString());
        click(settings, "kfphone_layout");
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0512-00000000", dial.getDataString());

        settings.findViewById(R.id.wxkf_section).performLongClick();
        assertEquals("kefu_example", ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪贴板", toast());

        View sw = settings.findViewById(R.id.recommendSwitch).findViewById(id("root_layout"));
        sw.performClick();
        assertTrue(BizConsts.P_Recommend_Close);
        assertTrue(com.blankj.utilcode.util.SPUtils.getInstance().getBoolean("TlQsmKZVTn"));
        sw.performClick();
        assertFalse(BizConsts.P_Recommend_Close);

        assertEquals("V1.0", ((TextView) settings.findViewById(R.id._version)).getText().toString());
        settings.findViewById(R.id.version_section).performLongClick();
        assertTrue(dialog(), dialog().contains("1"));
    }

    /** 意见反馈 opens the Flutter advice page; its c_n_pickCamera call runs the camera and hands the photo's path back to Dart. */
    @Test
    public void feedbackPageTakesAPhotoForDart() throws Exception {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        clickText(settings, "意见反馈");
        next(settings, AdvicePage.class);
        List<MethodChannel> util = MethodChannel.channels("obsatro.flutter.module/util");
        MethodChannel channel = util.get(util.size() - 1);
        assertTrue(channel.getRoute(), channel.getRoute().startsWith("/?path=/other/advice"));

        // a camera app is there, and the user allows it
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        List<Object> picked = new ArrayList<>();
        assertTrue(channel.callFromDart("c_n_pickCamera", null, picked::add));
        idle();
        Activity selector = next(settings, PictureSelectorCameraEmptyActivity.class);
        Intent capture = started();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // the camera writes its photo where it was asked to, and returns
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        shadowOf(app.getContentResolver()).registerInputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), new ByteArrayInputStream(jpeg.toByteArray()));
        shadowOf(selector).receiveResult(capture, Activity.RESULT_OK, null);
        await(() -> !picked.isEmpty());
        assertEquals(1, picked.size());
        assertTrue(String.valueOf(picked.get(0)), String.valueOf(picked.get(0)).endsWith(".jpg"));
    }

    /** 关于我们 in settings and the consent dialog's two links open the about page at their index. */
    @Test
    public void aboutAgreementAndPrivacyPages() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        click(settings, "about_us");
        AboutUsActivity about = next(settings, AboutUsActivity.class);
        assertTrue(page(about), page(about).endsWith("to=aboutUs&index=0"));

        // a first launch: the consent dialog's 《服务协议》 and 《隐私政策》
        app.getSharedPreferences("pref.global.v6", Context.MODE_PRIVATE).edit().clear().commit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        List<TextView> all = new ArrayList<>();
        collectTexts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), all);
        TextView text = all.stream().filter(t -> t.getText() instanceof android.text.Spanned
                && ((android.text.Spanned) t.getText()).getSpans(0, t.length(), ClickableSpan.class).length > 0).findFirst().get();
        ClickableSpan[] links = ((android.text.Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            links[i].onClick(text);
            about = next(splash, AboutUsActivity.class);
            assertTrue(page(about), page(about).endsWith("to=aboutUs&index=" + (i + 1)));
        }
    }

    private static void collectTexts(View v, List<TextView> out) {
        if (v instanceof TextView) out.add((TextView) v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectTexts(((ViewGroup) v).getChildAt(i), out);
    }

    /** Mine's footer opens the qualification pages and dials customer service, in both modes. */
    @Test
    public void qualificationPagesAndCustomerServiceCall() {
        for (boolean per : new boolean[]{true, false}) {
            if (!per) MyAppUtil.changeApp2Com();
            MainTab tab = mainTab();
            mine(tab);
            for (String row : new String[]{"license", "hrlicense"}) {
                click(tab, row);
                HtmlActivity html = next(tab, HtmlActivity.class);
                assertTrue(page(html), page(html).contains("/html/qualificate/index.html"));
            }
            click(tab, "kfPhone");
            Intent dial = started();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:0512-00000000", dial.getDataString());
        }
    }

    // ---- rules the jobs rest on

    /** SMS codes go out only for a right key (and, to find a password, a known number); resets need a code sent to that number. */
    @Test
    public void smsAndPasswordResetRules() throws Exception {
        String code = "123456";
        assertEquals(101, post("/api/sms4JX", "type", "2", "code", code, "mobile", "13800000001", "key", "0").getIntValue("code"));
        assertEquals(131, post("/api/sms4JX", "type", "2", "code", code, "mobile", "13700000000", "key", MyTool.generateKey(code, "13700000000")).getIntValue("code"));
        // the seeker's screen tells an unknown number and offers no code for it
        MobileFindPasswdView find = Robolectric.buildActivity(MobileFindPasswdView.class).setup().get();
        type(find, "_mobile", "13700000000");
        await(() -> find.findViewById(R.id.mobile_tips).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, find.findViewById(R.id.mobile_tips).getVisibility());
        assertFalse(find.findViewById(R.id._getcode).isEnabled());

        // no code was sent to 13800000002: its password stays
        String before = server.store().pers.get("p2002").getString("password");
        assertEquals(102, post("/manage/udPasswd", "str1", "13800000002", "str2", Store.encode("zzz999")).getIntValue("code"));
        assertEquals(before, server.store().pers.get("p2002").getString("password"));

        // a company's reset: the number must be the company's, the code the one sent, and it is good once
        assertEquals(999, post("/api/sms4JX", "type", "2", "code", code, "mobile", "13912340003", "key", MyTool.generateKey(code, "13912340003")).getIntValue("code"));
        assertEquals(100, post("/ac/modifyPassword", "mobile", "13912340003", "sms", code, "comId", "c1001", "pa", "abc123").getIntValue("code"));
        assertEquals(102, post("/ac/modifyPassword", "mobile", "13912340003", "sms", "654321", "comId", "c1003", "pa", "abc123").getIntValue("code"));
        assertEquals(999, post("/ac/modifyPassword", "mobile", "13912340003", "sms", code, "comId", "c1003", "pa", "abc123").getIntValue("code"));
        assertEquals(102, post("/ac/modifyPassword", "mobile", "13912340003", "sms", code, "comId", "c1003", "pa", "abc456").getIntValue("code"));
        assertEquals(Store.encode("abc123"), server.store().coms.get("c1003").getString("password"));
    }

    /** The scan and WeChat calls need a logged-in account; a QR code is refused when unknown or old, a bind screen login when wrong. */
    @Test
    public void scanAndWeChatCallRules() throws Exception {
        String qr = server.store().pcLoginCode();
        assertEquals(1001, post("/cmo/user/login/scan", "id", qr).getIntValue("code"));
        String token2 = server.store().login(Store.PER, server.store().pers.get("p2002")).getString("oldToken2");
        assertEquals(1002, postAs(token2, "/cmo/user/login/scan", "id", "no-such-code").getIntValue("code"));
        server.store().pcLogins.get(qr).put("created", java.time.LocalDateTime.now().minusMinutes(10).format(Store.TIME));
        assertEquals(1004, postAs(token2, "/cmo/user/login/scan", "id", qr).getIntValue("code"));

        assertEquals(1001, post("/cmo/user/bindWx", "wxUnionId", "wx-union-newuser").getIntValue("code"));
        assertEquals(1001, post("/cmo/user/loginUser", "role", "2", "un", "13800000002", "pa", "wrong1").getIntValue("code"));
        assertEquals(1000, post("/cmo/user/loginUser", "role", "2", "un", "13800000002", "pa", "123456").getIntValue("code"));
    }
}
