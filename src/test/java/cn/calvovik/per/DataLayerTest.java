package cn.calvovik.per;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;

import cn.calvovik.zp.ui.com.detail.ComDetailActivity;
import cn.jx.zp.data.core.model.TokenResult;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.jx.zp.data.core.util.AuthUtil;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.jx.zp.data.im.store.ImStore;
import cn.obsatro.zp.front.MainTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The data layer's rules: a login per role, routes with their extras, the unread count on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends WithServer {
    private static TokenResult token(String role) {
        TokenResult t = new TokenResult();
        t.setAccessToken("a-" + role);
        t.setExpires(System.currentTimeMillis() + 3_600_000);
        t.setRole(role);
        return t;
    }

    @Test
    public void eachRoleKeepsItsOwnLoginAndLogout() {
        Login_PerUser per = new Login_PerUser();
        per.setUsername("13800000001");
        per.setToken2("t2-per");
        AuthUtil.loginPer(token("PER"), per, false);
        Login_ComUser com = new Login_ComUser();
        com.setUsername("hengda");
        com.setToken2("t2-com");
        AuthUtil.loginCom(token("COM"), com, false);
        assertTrue(SecurityUtil.isPerLogin());
        assertTrue(SecurityUtil.isComLogin());
        assertFalse(MyAppUtil.isPerApp(org.robolectric.RuntimeEnvironment.getApplication()));

        AuthUtil.logoutPerUser();
        assertFalse(SecurityUtil.isPerLogin());
        assertNull(SecurityUtil.getPerUser());
        assertTrue(SecurityUtil.isComLogin());
        assertEquals("hengda", SecurityUtil.getComUser().getUsername());

        Login_PerUser noToken = new Login_PerUser();
        noToken.setUsername("13800000002");
        AuthUtil.loginPer(token("PER"), noToken, false);
        assertFalse(SecurityUtil.isPerLogin());
    }

    private static void request() {
        cn.jx.core.util.http.HttpUtil.with("/ui/g/per/me").postJson(new cn.jx.core.util.http.HttpUtil.Callback() {
            public void onSuccess(String data) {
            }

            public void onFail() {
            }
        });
    }

    @Test
    public void aTokenAboutToExpireIsRefreshedAndARefusedCompanyTokenLogsOut() throws Exception {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        cn.jx.zp.data.core.form.LoginForm form = new cn.jx.zp.data.core.form.LoginForm();
        form.setRoleId(cn.jx.zp.data.core.enums.RoleEnum.Per.id);
        form.setAccname("13800000002");
        form.setPassword("123456");
        cn.jx.zp.data.core.handler.AuthHandler.getInstance().loginPer(tab, form);
        await(SecurityUtil::isPerLogin);
        TokenResult mine = SecurityUtil.getLoginUser(cn.jx.zp.data.core.enums.RoleEnum.Per);
        String old = mine.getAccessToken();
        mine.setExpires(System.currentTimeMillis() + 60_000);
        SecurityUtil.setPerUser(mine, null);
        request();
        await(() -> !old.equals(SecurityUtil.getLoginUser(cn.jx.zp.data.core.enums.RoleEnum.Per).getAccessToken()));
        TokenResult refreshed = SecurityUtil.getLoginUser(cn.jx.zp.data.core.enums.RoleEnum.Per);
        assertNotEquals(old, refreshed.getAccessToken());
        assertTrue(refreshed.getExpires() > System.currentTimeMillis() + 5 * 60_000);
        assertTrue(SecurityUtil.isPerLogin());

        Login_ComUser com = new Login_ComUser();
        com.setUsername("hengda");
        com.setToken2("t2-com");
        TokenResult stale = token("COM");
        stale.setExpires(System.currentTimeMillis() + 60_000);
        AuthUtil.loginCom(stale, com, false);
        request();
        await(() -> !SecurityUtil.isComLogin());
        assertFalse(SecurityUtil.isComLogin());
    }

    @Test
    public void routesOpenTheirPageWithQueryExtras() {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        RouteUtil.route(tab, "route:/com/detail?comId=5&from=home");
        Intent detail = shadowOf(tab).getNextStartedActivity();
        assertEquals(ComDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("comId"));
        assertEquals("home", detail.getStringExtra("from"));

        RouteUtil.route(tab, "route:/no/such/page");
        RouteUtil.route(tab, "/com/detail?comId=5");
        assertNull(shadowOf(tab).getNextStartedActivity());

        // a page that needs a seeker login sends a logged-out seeker to the login page
        RouteUtil.route(tab, "route:/p_msg/interview_list");
        assertEquals(LoginActivity.class.getName(), shadowOf(tab).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unreadConversationsShowOnTheMessagesTab() {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        ImageView msgIcon = tab.findViewById(R.id.tab2_icon);
        ImStore.shared.updateImCount(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_main_newmsg_off, shadowOf(msgIcon.getDrawable()).getCreatedFromResId());
        ImStore.shared.updateImCount(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_main_msg_off, shadowOf(msgIcon.getDrawable()).getCreatedFromResId());
    }
}
