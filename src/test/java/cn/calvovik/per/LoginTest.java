/*
 * Drives LoginActivity with accounts from the server replacement's data and checks the login
 * state, the restart it starts and what the seeker then sees. Each test fills the form through
 * fill, then waits with await for the server's answer before asserting.
 */
package cn.calvovik.per;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.calvovik.per.vipcenter.ApplyListActivity;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A job seeker logs in through LoginActivity with an account of the server's data, and sees his lists. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends WithServer {
    /**
     * Builds a fresh login screen up to resumed, types both fields and taps the view whose text is
     * 登录; the screen is returned so a test can read what it started.
     */
    private static LoginActivity fill(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        withText(login.getWindow().getDecorView(), "登录").performClick();
        return login;
    }

    @Test
    public void rightPasswordLogsInAndRestartsInPersonalMode() throws Exception {
        LoginActivity login = fill("13800000001", "123456");
        await(SecurityUtil::isPerLogin);
        assertTrue(SecurityUtil.isPerLogin());
        assertEquals("13800000001", SecurityUtil.getPerUser().getUsername());
        assertTrue(MyAppUtil.isPerApp(login));
        Intent restart = shadowOf(login).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("switchApp", restart.getStringExtra("action"));

        // the restart logs the seeker in to the IM server with the access token
        MyAppUtil.changeFirstLaunch(login);
        // The Splash screen is built from the very intent the login started, so it gets the
        // switchApp action.
        Robolectric.buildActivity(SplashActivity.class, restart).setup();
        // The IM server lists a seeker as a_3_ followed by the user id.
        String me = "a_3_" + SecurityUtil.getPerUser().getUserId();
        await(() -> server.imOnline().contains(me));
        assertTrue(server.imOnline().contains(me));
    }

    @Test
    public void aSeekersApplicationsShowOnceTheyArrive() throws Exception {
        fill("13800000001", "123456");
        await(SecurityUtil::isPerLogin);
        ApplyListActivity list = Robolectric.buildActivity(ApplyListActivity.class).setup().get();
        View root = list.getWindow().getDecorView();
        await(() -> withText(root, "应聘：外贸业务员") != null && withText(root, "应聘：外贸业务员").isShown());
        assertTrue(withText(root, "应聘：销售经理").isShown());
        assertTrue(withText(root, "应聘：外贸业务员").isShown());
    }

    @Test
    public void wrongOrMissingPasswordStaysLoggedOut() throws Exception {
        LoginActivity login = fill("13800000001", "");
        // An empty password is refused on the spot: nothing is started, and this is checked
        // without waiting.
        assertNull(shadowOf(login).getNextStartedActivity());
        login = fill("13800000001", "654321");
        // The condition never holds, so this waits as long as await allows, giving an answer to
        // the wrong password time to arrive before the checks.
        await(() -> false);
        assertFalse(SecurityUtil.isPerLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
