package cn.calvovik.per;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** A job seeker logs in through LoginActivity with an account of the server's data. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static View button(View v, String text) {
        if (v instanceof Button && text.contentEquals(((Button) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = button(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lets the server answer and the main looper run what the answer posted. */
    private static void awaitAnswer(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static LoginActivity fill(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText(password);
        button(login.getWindow().getDecorView(), "登录").performClick();
        return login;
    }

    @Test
    public void rightPasswordLogsInAndRestartsInPersonalMode() throws Exception {
        LoginActivity login = fill("13800000001", "123456");
        awaitAnswer(SecurityUtil::isPerLogin);
        assertTrue(SecurityUtil.isPerLogin());
        assertEquals("13800000001", SecurityUtil.getPerUser().getUsername());
        assertTrue(MyAppUtil.isPerApp(login));
        Intent restart = shadowOf(login).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals("switchApp", restart.getStringExtra("action"));

        // the restart logs the seeker in to the IM server with the access token
        MyAppUtil.changeFirstLaunch(login);
        Robolectric.buildActivity(SplashActivity.class, restart).setup();
        String me = "a_3_" + SecurityUtil.getPerUser().getUserId();
        awaitAnswer(() -> server.imOnline().contains(me));
        assertTrue(server.imOnline().contains(me));
    }

    @Test
    public void wrongOrMissingPasswordStaysLoggedOut() throws Exception {
        LoginActivity login = fill("13800000001", "");
        assertNull(shadowOf(login).getNextStartedActivity());
        login = fill("13800000001", "654321");
        awaitAnswer(() -> false);
        assertFalse(SecurityUtil.isPerLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
