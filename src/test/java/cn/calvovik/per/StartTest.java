/*
 * Drives the app's start through Robolectric against the stub server from WithServer. A fresh
 * SplashActivity shows the consent dialog and starts nothing until its positive button is clicked.
 * Robolectric only records a started intent and does not launch it, so each test builds the next
 * activity itself from shadowOf(..).getNextStartedActivity(). After a click the main looper has to
 * be idled before the results of posted work can be seen. The company-mode test sets the app flag,
 * follows the switchApp intent back through SplashActivity, and checks that MainTab now shows
 * company tabs.
 */
package cn.calvovik.per;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jx.zp.data.core.router.RouteUtil;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.obsatro.zp.company.ComMineFragment;
import cn.obsatro.zp.front.HomeFragment;
import cn.obsatro.zp.front.MainTab;
import cn.obsatro.zp.front.PerMineFragment;
import cn.obsatro.zp.front.PublishFragment;
import cn.obsatro.zp.h5.DiscoverFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The start: first launch with the consent dialog, MainTab with its tabs, and the switch to company mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends WithServer {
    /**
     * Reads a TextView's text by id; an id that names another kind of view fails with
     * ClassCastException.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps the tab and returns the fragment it shows. */
    private static Fragment page(MainTab tab, int tabId) {
        tab.findViewById(tabId).performClick();
        // Idling runs any work the click posted, such as a fragment transaction, before the
        // fragment list is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the first non-hidden fragment in the manager's list, so the result is the tab's
        // page only while every other page is hidden; it is null if all of them are hidden.
        return tab.getSupportFragmentManager().getFragments().stream().filter(f -> !f.isHidden()).findFirst().orElse(null);
    }

    @Test
    public void firstLaunchAsksForConsentThenOpensMainTab() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The latest dialog is the consent dialog that setup() of the splash left on screen.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        assertEquals("同意", ((TextView) consent.findViewById(R.id.positive)).getText().toString());
        assertNull(shadowOf(splash).getNextStartedActivity());

        consent.findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Agreeing clears the first-launch flag that MyAppUtil reads.
        assertFalse(MyAppUtil.isFirstLaunch(splash));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainTab.class.getName(), next.getComponent().getClassName());

        MainTab tab = Robolectric.buildActivity(MainTab.class, next).setup().get();
        // the home tab shows the jobs of the server's data
        java.util.List<String> jobNames = server.store().jobs.values().stream().map(j -> j.getString("jobName")).collect(java.util.stream.Collectors.toList());
        // Searches the whole window for any job name from the server's store; the feed arrives
        // over the network, so this check is polled rather than read once.
        java.util.function.BooleanSupplier feedShown = () -> jobNames.stream().anyMatch(n -> withText(tab.getWindow().getDecorView(), n) != null);
        await(feedShown);
        // await gives up silently after its limit of about 10 s, so this assert is what fails when
        // the feed never loads.
        assertTrue(feedShown.getAsBoolean());
        assertEquals("首页", text(tab, R.id.tab1_title));
        assertEquals("消息", text(tab, R.id.tab2_title));
        assertEquals("我的", text(tab, R.id.tab4_title));
        // Each page call clicks a tab and idles, so the pages are checked in the order tab1, tab3,
        // tab4; tab2's page is not checked.
        assertTrue(page(tab, R.id.tab1) instanceof HomeFragment);
        assertTrue(page(tab, R.id.tab3) instanceof DiscoverFragment);
        assertTrue(page(tab, R.id.tab4) instanceof PerMineFragment);
    }

    @Test
    public void declineClosesAndAsksAgainNextTime() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Declining finishes the splash and leaves the first-launch flag set, so the consent
        // dialog shows again on the next start.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        assertTrue(splash.isFinishing());
        assertTrue(MyAppUtil.isFirstLaunch(splash));
    }

    @Test
    public void switchToCompanyModeRestartsMainTabWithCompanyTabs() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        MainTab tab = Robolectric.buildActivity(MainTab.class, shadowOf(splash).getNextStartedActivity()).setup().get();

        MyAppUtil.changeApp2Com();
        RouteUtil.jumpToComApp();
        // The effect of jumpToComApp is checked through the intent it records: SplashActivity with
        // the extra action=switchApp.
        Intent switchApp = shadowOf(tab).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), switchApp.getComponent().getClassName());
        assertEquals("switchApp", switchApp.getStringExtra("action"));

        SplashActivity again = Robolectric.buildActivity(SplashActivity.class, switchApp).setup().get();
        // idleFor moves the main looper's clock forward 2 s, so work the splash posted with a
        // delay runs before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        MainTab comTab = Robolectric.buildActivity(MainTab.class, shadowOf(again).getNextStartedActivity()).setup().get();
        // After the switch the same MainTab class labels tab3 as 发布 and shows company pages on
        // tab3 and tab4.
        assertEquals("发布", text(comTab, R.id.tab3_title));
        assertTrue(page(comTab, R.id.tab3) instanceof PublishFragment);
        assertTrue(page(comTab, R.id.tab4) instanceof ComMineFragment);
    }
}
