package cn.calvovik.per;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.util.ReflectionHelpers;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import stubserver.StubServer;

/** Tests of the app against the server replacement: it starts before the application, so the app is pointed at it. */
public abstract class WithServer {
    protected static StubServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    /** The screens of earlier tests are never destroyed: a fresh event bus keeps them from taking this test's events. */
    @Before
    public void freshEventBus() {
        ReflectionHelpers.setStaticField(EventBus.class, "defaultInstance", null);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Lets the server answer and the main looper run what the answer posted, until done or about 10 s. */
    protected static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** The first view under v that shows the text, or null. */
    protected static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until the screen shows the text, and returns its view. */
    protected static View shown(Activity a, String text) throws InterruptedException {
        await(() -> withText(root(a), text) != null);
        View v = withText(root(a), text);
        assertNotNull(a.getClass().getSimpleName() + " shows no " + text, v);
        return v;
    }

    /** Whether no status layer of a StatusLayout above v is shown over it. */
    protected static boolean uncovered(View v) {
        for (View c = v; c.getParent() instanceof ViewGroup; c = (View) c.getParent()) {
            ViewGroup p = (ViewGroup) c.getParent();
            if (!(p instanceof StatusLayout)) continue;
            for (int i = p.indexOfChild(c) + 1; i < p.getChildCount(); i++) {
                if (p.getChildAt(i).getVisibility() == View.VISIBLE) return false;
            }
        }
        return true;
    }

    protected static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The first view under v of the type, or null. */
    protected static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
