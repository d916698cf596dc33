package cn.calvovik.per;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;

import cn.calvovik.com.view.user.LoginView;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.obsatro.zp.company.ComMineFragment;
import cn.obsatro.zp.front.MainTab;
import cn.obsatro.zp.v1.app.ui.job.FullJobPreviewActivity;
import cn.obsatro.zp.v1.app.ui.job.JobsEditView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** A company publishes jobs and runs its profile (JOBS.md jobs 69-82), in company mode against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CompanyJobsTest extends WithServer {

    // ---- shared steps

    /** Company mode, logged in through LoginView as the user does. */
    private static void login(String user) throws InterruptedException {
        MyAppUtil.changeApp2Com();
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        ((TextView) login.findViewById(R.id._username)).setText(user);
        ((TextView) login.findViewById(R.id._password)).setText("123456");
        login.findViewById(R.id._login).performClick();
        await(SecurityUtil::isComLogin);
        assertTrue(SecurityUtil.isComLogin());
    }

    /** MainTab in company mode on its 我的 tab. */
    private static MainTab mine() {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        tab.findViewById(R.id.tab4).performClick();
        idle();
        Fragment f = tab.getSupportFragmentManager().getFragments().stream().filter(x -> !x.isHidden()).findFirst().orElse(null);
        assertTrue(f instanceof ComMineFragment);
        return tab;
    }

    /** Opens the activity that the last click of from started. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, Class<T> type) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** Waits until the activity shows the text; fails when it does not. */
    private static View shown(Activity a, String text) throws InterruptedException {
        await(() -> withText(root(a), text) != null);
        View v = withText(root(a), text);
        assertNotNull(a.getClass().getSimpleName() + " shows no " + text, v);
        return v;
    }

    /** Taps the button of the dialog shown last. */
    private static void confirm(String button) {
        idle();
        View b = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && withText(d.getWindow().getDecorView(), button) != null) b = withText(d.getWindow().getDecorView(), button);
        }
        assertNotNull("no dialog shows " + button, b);
        b.performClick();
        idle();
    }

    /** Clicks the row of the list that shows the text. */
    private static void clickRow(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (withText(row, text) != null) {
                list.performItemClick(row, i, i);
                return;
            }
        }
        fail("no row " + text);
    }

    private static JSONObject job(String comId, String name) {
        return server.store().jobs.values().stream().filter(j -> j.getString("comId").equals(comId) && j.getString("jobName").equals(name)).findFirst().orElse(null);
    }

    // ---- job 71: manage my jobs

    @Test
    public void myJobsGoOfflineAndBackOnlineWithAThreeMonthExtension() throws Exception {
        login("hengda");
        MainTab tab = mine();
        tab.findViewById(R.id._jobs).performClick();
        JobsEditView jobs = open(tab, JobsEditView.class);
        shown(jobs, "织造技术员");
        shown(jobs, "挡车工");

        clickRow(jobs.findViewById(R.id._list), "织造技术员");
        FullJobPreviewActivity preview = open(jobs, FullJobPreviewActivity.class);
        shown(preview, "中专   2年以上   男   22-40岁   2人");
        shown(preview, "职位下线").performClick();
        confirm("下线职位");
        await(preview::isFinishing);
        assertEquals(2, job("c1001", "织造技术员").getIntValue("jobStatus"));

        // the offline tab lists it; the expired job comes back online with a new deadline three months ahead
        JobsEditView again = Robolectric.buildActivity(JobsEditView.class).setup().get();
        again.selectTab(1);
        idle();
        await(() -> again.getFragOff() != null && withText(again.getFragOff().getView(), "织造技术员") != null);
        clickRow((ListView) again.getFragOff().getView().findViewById(R.id._list), "织造技术员");
        FullJobPreviewActivity back = open(again, FullJobPreviewActivity.class);
        shown(back, "中专   2年以上   男   22-40岁   2人");
        shown(back, "职位上线").performClick();
        confirm("确定上线");
        await(back::isFinishing);
        JSONObject j = job("c1001", "织造技术员");
        assertEquals(1, j.getIntValue("jobStatus"));
        assertEquals(LocalDateTime.now().plusMonths(3).toLocalDate(), Store.time(j, "endTime").toLocalDate());
    }
}
