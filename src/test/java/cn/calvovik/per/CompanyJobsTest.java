/*
 * Robolectric tests that drive the company side of the app screen by screen against the server
 * inherited from WithServer, then read that server's store to check what each action saved. A test
 * signs in with login, opens MainTab on its 我的 tab with mine, and walks on with open, which takes
 * the next started intent, checks its target class and builds that activity. tap, confirm and
 * toast idle the main looper so that posted work runs before the next check, and pick feeds a
 * generated PNG to the picture selector. Tests that make a company VIP reset it in a finally
 * block. The last two tests skip the screens and post JSON straight to the server.
 */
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;

import cn.calvovik.com.view.main.BasicInfoActivity;
import cn.calvovik.com.view.user.LoginView;
import cn.calvovik.com.view.user.resume.ResumeLibView;
import cn.calvovik.per.view.front.ComView;
import cn.calvovik.zp.ui.per.resume.FullResumeActivity;
import cn.calvovik.zp.ui.com.zpqr.ComZpQr_Activity;
import cn.jx.core.wechat.wxapi.WXEntryActivity;
import cn.jx.core.wechat.wxapi.WXPayEntryActivity;
import cn.obsatro.zp.person.activity.AccountInterface;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import cn.obsatro.zp.common.activity.PayActivity;
import cn.obsatro.zp.common.activity.PayInterface;
import android.os.Bundle;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import cn.calvovik.com.view.user.info.InfoAddressView;
import cn.calvovik.com.view.user.info.InfoMemoView;
import cn.calvovik.com.view.user.info.InfoPropertyView;
import cn.calvovik.com.view.user.info.InfoWorkersView;
import cn.calvovik.zp.ui.com.ComEditActivity;
import cn.calvovik.zp.ui.com.ComEditBasicActivity;
import cn.calvovik.zp.ui.com.ComEditContactActivity;
import cn.calvovik.zp.ui.com.LicenseEditActivity;
import cn.calvovik.zp.ui.com.WxEditActivity;
import cn.calvovik.zp.ui.com.show.ShowManage_Activity;
import cn.calvovik.zp.ui.com.show.ShowManage_Adapter;
import cn.calvovik.zp.ui.com.job.edit.FullJobAdd1Activity;
import cn.calvovik.zp.ui.com.job.edit.FullJobAdd2Activity;
import cn.calvovik.zp.ui.com.job.edit.FullJobEditAddrActivity;
import cn.calvovik.zp.ui.com.job.edit.FullJobEditClassActivity;
import cn.calvovik.zp.ui.com.job.edit.FullJobEditRequireActivity;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.obsatro.zp.company.activity.PartJobPreviewActivity;
import cn.obsatro.zp.company.activity.TimeJobEditActivity;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.obsatro.zp.company.ComMineFragment;
import cn.obsatro.zp.front.MainTab;
import cn.obsatro.zp.v1.app.ui.job.FullJobEditActivity;
import cn.obsatro.zp.v1.app.ui.job.FullJobPreviewActivity;
import cn.jx.core.ui.widget.switch_button.SwitchButton;
import cn.obsatro.zp.v1.app.ui.job.JobsEditView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** A company publishes jobs and runs its profile, in company mode against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CompanyJobsTest extends WithServer {

    // ---- shared steps

    /** Company mode, logged in through LoginView as the user does. */
    private static void login(String user) throws InterruptedException {
        // The switch to company mode comes before LoginView is built, so the login form and the
        // login call run in company mode.
        MyAppUtil.changeApp2Com();
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        ((TextView) login.findViewById(R.id._username)).setText(user);
        ((TextView) login.findViewById(R.id._password)).setText("123456");
        // The password is the same fixed value for every account, so only the user name tells the
        // test companies apart.
        login.findViewById(R.id._login).performClick();
        // The wait ends only when a company user is logged in and its user name matches, ignoring
        // case; the assertEquals after it also checks the exact case.
        await(() -> SecurityUtil.isComLogin() && user.equalsIgnoreCase(SecurityUtil.getComUser().getUsername()));
        assertEquals(user, SecurityUtil.getComUser().getUsername());
        // Robolectric keeps one queue of started intents for the whole application, so draining it
        // here stops a later open call from reading the restart intent instead of the screen it
        // expects.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // the restart into company mode: the tests open MainTab themselves
        }
    }

    /** MainTab in company mode on its 我的 tab. */
    private static MainTab mine() {
        // setup runs the activity through create, start and resume, so its views exist before tab4
        // is clicked.
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        tab.findViewById(R.id.tab4).performClick();
        idle();
        // The fragment manager holds every tab's fragment and hides the others, so the first
        // fragment that is not hidden is the tab on screen; with none, f is null and the
        // instanceof check fails.
        Fragment f = tab.getSupportFragmentManager().getFragments().stream().filter(x -> !x.isHidden()).findFirst().orElse(null);
        assertTrue(f instanceof ComMineFragment);
        return tab;
    }

    /** Opens the activity that the last click of from started. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T open(Activity from, Class<T> type) throws ClassNotFoundException {
        // getNextStartedActivity removes the intent from the queue, so each call to open consumes
        // one start; a second open for the same click finds nothing and fails the assertNotNull.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        // Only the class name of the intent's component is compared, so an intent without an
        // explicit component would fail here with a NullPointerException rather than an assertion
        // message.
        assertEquals(type.getName(), next.getComponent().getClassName());
        // The activity is built with the intent that was really sent, so extras set by the
        // previous screen reach it as they would on a device.
        return Robolectric.buildActivity(type, next).setup().get();
    }

    private static void idle() {
        // Runs every task posted to the main looper whose time has come; delayed tasks stay
        // queued, which is why the address test uses idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view, or the nearest parent that listens to clicks (a list row). */
    private static void tap(View v) {
        // For example, a TextView inside a list row has no listener, so the loop climbs to the
        // row's parent that has one; if no ancestor listens, the original view is clicked.
        View c = v;
        while (c != null && !c.hasOnClickListeners() && c.getParent() instanceof View) c = (View) c.getParent();
        (c != null && c.hasOnClickListeners() ? c : v).performClick();
        idle();
    }

    /** Taps the button of the dialog shown last. */
    private static void confirm(String button) {
        // Idling first lets a dialog that was posted by the last click reach the showing state.
        idle();
        View b = null;
        // Every shown dialog is scanned and the last showing one that holds the text wins, so an
        // older dialog still open with the same button text does not take the tap.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && withText(d.getWindow().getDecorView(), button) != null) b = withText(d.getWindow().getDecorView(), button);
        }
        assertNotNull("no dialog shows " + button, b);
        b.performClick();
        idle();
    }

    /** Clicks the row of the list that shows the text. */
    private static void clickRow(ListView list, String text) {
        // Each row is built fresh with getView(i, null, list) rather than taken from the screen,
        // so this works even when the list was never laid out.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (withText(row, text) != null) {
                // The position is passed as the item id too, so a listener that reads the id gets
                // the same number as the position.
                list.performItemClick(row, i, i);
                return;
            }
        }
        fail("no row " + text);
    }

    /** The texts of the toast shown last. */
    private static String toast() {
        idle();
        // ShadowToast keeps the last toast shown in this test; with none, the empty string is
        // returned so callers can compare without a null check.
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) return "";
        // A toast made from plain text has no view, so its text comes from the shadow; a toast
        // with a custom layout has its text gathered from the view tree below.
        if (t.getView() == null) return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        StringBuilder b = new StringBuilder();
        // All TextViews are appended in tree order with no separator, so a toast with a title and
        // a message comes out as one joined string.
        texts(t.getView(), b);
        return b.toString();
    }

    private static void texts(View v, StringBuilder b) {
        // A view that is a TextView and a ViewGroup at once would contribute its own text and then
        // its children's.
        if (v instanceof TextView) b.append(((TextView) v).getText());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) texts(((android.view.ViewGroup) v).getChildAt(i), b);
    }

    /**
     * Sets the field's text directly, without key events, so input filters still run but no soft
     * keyboard or IME is involved.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Camera and storage granted, as the user does in the permission dialog. */
    private static void grant() {
        // All three permissions are granted before the screen asks, so the app's permission
        // request finds them held and goes on to the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Hands a picked photo (a small PNG) to the open picture selector, as the gallery does. */
    private static void pick(String name) throws Exception {
        // The selector sets this static listener when it opens; waiting for it makes sure the
        // photo is handed to the screen that asked for it.
        await(() -> PictureSelectionConfig.listener != null);
        assertNotNull("no picture selector open", PictureSelectionConfig.listener);
        // The 40 by 30 image is written as a real PNG file in the app's cache directory, so code
        // that opens or uploads the path finds a readable image.
        java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(40, 30, java.awt.image.BufferedImage.TYPE_INT_RGB);
        javax.imageio.ImageIO.write(img, "png", f);
        LocalMedia m = new LocalMedia();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        // onResult is called with a one-element list, as the gallery hands back a single
        // selection.
        PictureSelectionConfig.listener.onResult(new java.util.ArrayList<>(java.util.List.of(m)));
        // Clearing the listener makes the next pick wait for the selector to open again instead of
        // reusing this one.
        PictureSelectionConfig.listener = null;
        Thread.sleep(1000); // the selector ignores a second opening within 800 ms (DoubleUtils)
    }

    private static JSONObject com(String comId) {
        // Companies in the store are keyed by their id string, such as c1001; an unknown id gives
        // null and the callers' calls on it throw.
        return server.store().coms.get(comId);
    }

    /** What a company sent to customer service of one kind; the server makes the record just before its first entry. */
    private static JSONArray feedback(String comId, String kind) {
        // No feedback record, or none of that kind yet, both come back as an empty array, so
        // callers can check isEmpty or size without handling null.
        JSONObject fb = com(comId).getJSONObject("feedback");
        JSONArray entries = fb == null ? null : fb.getJSONArray(kind);
        return entries == null ? new JSONArray() : entries;
    }

    private static JSONObject job(String comId, String name) {
        // A job matches only when both its comId and its jobName are equal; the first match is
        // returned and null when none, which the publish tests wait on.
        return server.store().jobs.values().stream().filter(j -> j.getString("comId").equals(comId) && j.getString("jobName").equals(name)).findFirst().orElse(null);
    }

    // ---- manage my jobs

    @Test
    public void myJobsGoOfflineAndBackOnlineWithAThreeMonthExtension() throws Exception {
        login("hengda");
        MainTab tab = mine();
        // The click queues the start of JobsEditView, which open reads on the next line.
        tab.findViewById(R.id._jobs).performClick();
        JobsEditView jobs = open(tab, JobsEditView.class);
        shown(jobs, "织造技术员");
        shown(jobs, "挡车工");

        clickRow(jobs.findViewById(R.id._list), "织造技术员");
        FullJobPreviewActivity preview = open(jobs, FullJobPreviewActivity.class);
        // The preview shows education, experience, sex, age range and headcount on one line,
        // spaced as in this expected string.
        shown(preview, "中专   2年以上   男   22-40岁   2人");
        shown(preview, "职位下线").performClick();
        confirm("下线职位");
        await(preview::isFinishing);
        // Taking the job down leaves it in the store with jobStatus 2 rather than removing it.
        assertEquals(2, job("c1001", "织造技术员").getIntValue("jobStatus"));

        // the offline tab lists it; the expired job comes back online with a new deadline three months ahead
        JobsEditView again = Robolectric.buildActivity(JobsEditView.class).setup().get();
        // Tab index 1 is the offline list, whose fragment is then read through getFragOff.
        again.selectTab(1);
        idle();
        // The wait needs the fragment to exist and its view to show the job, because the list
        // fills after a server call.
        await(() -> again.getFragOff() != null && withText(again.getFragOff().getView(), "织造技术员") != null);
        clickRow((ListView) again.getFragOff().getView().findViewById(R.id._list), "织造技术员");
        FullJobPreviewActivity back = open(again, FullJobPreviewActivity.class);
        shown(back, "中专   2年以上   男   22-40岁   2人");
        shown(back, "职位上线").performClick();
        confirm("确定上线");
        await(back::isFinishing);
        JSONObject j = job("c1001", "织造技术员");
        assertEquals(1, j.getIntValue("jobStatus"));
        // Only the date part is compared, so the check holds at any time of day: a job put back
        // online today gets an endTime whose date is today plus three months.
        assertEquals(LocalDateTime.now().plusMonths(3).toLocalDate(), Store.time(j, "endTime").toLocalDate());
    }

    // ---- publish a full-time job in two steps

    @Test
    public void publishAFullTimeJobInTwoSteps() throws Exception {
        login("zhilian");
        MainTab tab = mine();
        tab.findViewById(R.id.job_add).performClick();
        // The job_add click shows a chooser dialog; waiting for the 发布全职 button keeps confirm from
        // scanning before the dialog is up.
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && withText(d.getWindow().getDecorView(), "发布全职") != null));
        confirm("发布全职");
        FullJobAdd1Activity add1 = open(tab, FullJobAdd1Activity.class);
        await(() -> false);
        type(add1, R.id.jobName, "纺织跟单员");
        add1.findViewById(R.id.require_picker).performClick();
        FullJobEditRequireActivity require = open(add1, FullJobEditRequireActivity.class);
        type(require, R.id.require, "熟悉面料，会英语");
        require.findViewById(R.id.nav_right).performClick();
        add1.findViewById(R.id.jobClass_picker).performClick();
        FullJobEditClassActivity cls = open(add1, FullJobEditClassActivity.class);
        idle();
        // tap climbs from the class name's text view to the row that listens to clicks, and the
        // picker closes with the class written back into the form.
        tap(shown(cls, "销售代表"));
        // The chosen class is shown as group and class joined by a hyphen; the same choice is
        // later stored as jobClass1 1 and jobClass2 101.
        assertEquals("销售类-销售代表", ((TextView) add1.findViewById(R.id.jobClass)).getText().toString());

        // the salary is required
        add1.findViewById(R.id.nextBtn).performClick();
        // With the salary fields empty the form stops at the first step: the toast names the
        // missing field and no second step is started.
        assertEquals("请填写薪资待遇", toast());
        assertNull(shadowOf(add1).getNextStartedActivity());
        type(add1, R.id.dealMin, "5000");
        type(add1, R.id.dealMax, "8000");
        add1.findViewById(R.id.nextBtn).performClick();
        FullJobAdd2Activity add2 = open(add1, FullJobAdd2Activity.class);
        // The second step comes filled with the company's stored contact person.
        shown(add2, "刘女士");

        // a second work address, added from the address picker
        add2.findViewById(R.id.workAddr_picker).performClick();
        idle();
        View addBtn = null;
        // The address picker is a dialog holding an addBtn; the last showing dialog with that
        // button is used.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.addBtn) != null) addBtn = d.findViewById(R.id.addBtn);
        assertNotNull("no address picker", addBtn);
        addBtn.performClick();
        FullJobEditAddrActivity addr = open(add2, FullJobEditAddrActivity.class);
        // An empty detail is submitted first so that the required-address toast can be checked
        // before the real entry.
        type(addr, R.id.detail, "");
        addr.findViewById(R.id.submit_btn).performClick();
        assertEquals("请填写地址", toast());
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1600)); // the submit button takes one tap per 1.5 s
        type(addr, R.id.detail, "开平路100号二号厂房");
        addr.findViewById(R.id.submit_btn).performClick();
        await(addr::isFinishing);
        // The new address is appended after the company's existing one, so it sits at index 1 of
        // addrList.
        assertEquals("开平路100号二号厂房", com("c1002").getJSONArray("addrList").getJSONObject(1).getString("detail"));
        add2.findViewById(R.id.workAddr_picker).performClick();
        idle();
        // Reopening the picker shows the new address, so the list is read again after the add.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && withText(d.getWindow().getDecorView(), "开平路100号二号厂房") != null));

        add2.findViewById(R.id.submit_btn).performClick();
        // Publishing goes through the server; the job appears in the store only after that call
        // returns.
        await(() -> job("c1002", "纺织跟单员") != null);

        JSONObject j = job("c1002", "纺织跟单员");
        assertNotNull(j);
        assertEquals(1, j.getIntValue("jobStatus"));
        assertEquals(1, j.getIntValue("jobClass1"));
        // The class chosen as 销售类-销售代表 is stored as the two numbers 1 and 101.
        assertEquals(101, j.getIntValue("jobClass2"));
        assertEquals(5000, j.getIntValue("dealMin"));
        assertEquals("熟悉面料，会英语", j.getString("brief"));
        assertEquals("刘女士", j.getString("contact"));
        await(add2::isFinishing);
        // After publishing, the second step starts JobsEditView, the list of the company's jobs.
        assertEquals(JobsEditView.class.getName(), shadowOf(add2).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- edit a part-time job from its preview

    @Test
    public void editAndPublishPartTimeJobs() throws Exception {
        login("zhilian");
        MainTab tab = mine();
        tab.findViewById(R.id._jobs).performClick();
        JobsEditView jobs = open(tab, JobsEditView.class);
        shown(jobs, "初中物理家教");
        clickRow(jobs.findViewById(R.id._list), "初中物理家教");
        // A part-time job's row opens PartJobPreviewActivity, not the full-time preview.
        PartJobPreviewActivity preview = open(jobs, PartJobPreviewActivity.class);
        shown(preview, "初中物理家教");
        preview.findViewById(R.id.edit).performClick();
        TimeJobEditActivity edit = open(preview, TimeJobEditActivity.class);
        // The edit form fills from the server, so the wait ends once the class field shows the
        // loaded value.
        await(() -> "家教".contentEquals(((TextView) edit.findViewById(R.id.partClass)).getText()));
        assertEquals("初中物理家教", ((TextView) edit.findViewById(R.id.jobName)).getText().toString());

        // leaving the name field unchanged: the job is no duplicate of itself
        edit.findViewById(R.id.jobName).requestFocus();
        // Moving focus from the name field to the pay field runs the name check; the job's own
        // unchanged name must not count as a duplicate.
        edit.findViewById(R.id.deal).requestFocus();
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertFalse("a dialog stays up: 职位名称已存在", ShadowDialog.getLatestDialog().isShowing());
        // The duplicate-name tip below the field stays hidden as well as the dialog.
        assertEquals(View.GONE, edit.findViewById(R.id.jobName_tip).getVisibility());

        // the pay is required
        type(edit, R.id.deal, "");
        edit.findViewById(R.id.submit).performClick();
        assertEquals("请填写薪资", toast());
        type(edit, R.id.deal, "120");
        type(edit, R.id.jobName, "高中物理家教");
        edit.findViewById(R.id.submit).performClick();
        await(edit::isFinishing);
        // jobs in the store are keyed by numeric id; 134 is the part-time job being edited, and
        // its class shown as 家教 is stored as partClass 3.
        JSONObject j = server.store().jobs.get(134);
        assertEquals("高中物理家教", j.getString("jobName"));
        assertEquals("120", j.getString("deal"));
        assertEquals(3, j.getIntValue("partClass"));

        // a new one through the chooser's 发布兼职, its class from the picker
        tab.findViewById(R.id.job_add).performClick();
        await(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && withText(d.getWindow().getDecorView(), "发布兼职") != null));
        confirm("发布兼职");
        TimeJobEditActivity add = open(tab, TimeJobEditActivity.class);
        // The new form is ready once the company's contact person has been filled in from the
        // server.
        await(() -> "刘女士".contentEquals(((TextView) add.findViewById(R.id.contactPerson)).getText()));
        add.findViewById(R.id.partClass).performClick();
        // Confirming the class picker without moving it takes its first entry, 促销导购, which the
        // server stores as partClass 1.
        confirm("确定");
        assertEquals("促销导购", ((TextView) add.findViewById(R.id.partClass)).getText().toString());
        type(add, R.id.jobName, "周末促销员");
        type(add, R.id.number, "4");
        type(add, R.id.deal, "150");
        type(add, R.id.require, "商场周末促销");
        type(add, R.id.workAddr, "吴江万宝商业广场");
        add.findViewById(R.id.submit).performClick();
        await(() -> job("c1002", "周末促销员") != null);
        JSONObject p = job("c1002", "周末促销员");
        // The server stores the new part-time job with jobType 3.
        assertEquals(3, p.getIntValue("jobType"));
        assertEquals(1, p.getIntValue("partClass"));
        assertEquals("吴江万宝商业广场", p.getString("addr"));
    }

    // ---- edit a full-time job; the best-job switch only for a VIP company

    /** The edit screen of a job of the logged-in company, reached from 职位管理 and its preview. */
    private static FullJobEditActivity editJob(String name) throws Exception {
        // editJob opens MainTab again each time, so it can be called twice in one test and each
        // call starts from a freshly built tab.
        MainTab tab = mine();
        tab.findViewById(R.id._jobs).performClick();
        JobsEditView jobs = open(tab, JobsEditView.class);
        shown(jobs, name);
        clickRow(jobs.findViewById(R.id._list), name);
        FullJobPreviewActivity preview = open(jobs, FullJobPreviewActivity.class);
        shown(preview, name);
        preview.findViewById(R.id.edit).performClick();
        FullJobEditActivity edit = open(preview, FullJobEditActivity.class);
        // The form fills from the server; waiting for the job's name to appear ensures later
        // typing overwrites loaded values rather than being overwritten by them.
        await(() -> name.contentEquals(((TextView) edit.findViewById(R.id.jobName)).getText()));
        return edit;
    }

    @Test
    public void editAFullTimeJobWithTheBestJobSwitchOnlyForVip() throws Exception {
        login("fenhu");
        // A copy of job 128 is taken before editing, so fields the form never shows can be
        // compared after the save.
        JSONObject before = (JSONObject) server.store().jobs.get(128).clone();
        FullJobEditActivity edit = editJob("电工");
        // Company c1005 is not VIP at this point, so the best-job switch is hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.jipinSwitch).getVisibility());
        type(edit, R.id.contactPerson, "");
        edit.findViewById(R.id.submit_btn).performClick();
        // An empty contact person stops the save with this toast, before any request is sent.
        assertEquals("请输入联系人", toast());
        type(edit, R.id.contactPerson, "张主管");
        type(edit, R.id.jobName, "维修电工");
        edit.findViewById(R.id.submit_btn).performClick();
        await(edit::isFinishing);
        assertEquals("维修电工", server.store().jobs.get(128).getString("jobName"));
        // Without VIP the saved job has bestFlag false.
        assertFalse(server.store().jobs.get(128).getBooleanValue("bestFlag"));
        // the form shows no sex or headcount: the job keeps them
        assertEquals(before.get("sex"), server.store().jobs.get(128).get("sex"));
        assertEquals(before.get("number"), server.store().jobs.get(128).get("number"));

        // The finally block resets the flag even when an assertion fails, so the store does not
        // keep c1005 as VIP for the tests that follow.
        server.store().setVip("c1005", true);
        try {
            // The job is looked up under its new name, since the save above renamed it.
            FullJobEditActivity vip = editJob("维修电工");
            SwitchButton best = vip.findViewById(R.id.jipinSwitch);
            assertEquals(View.VISIBLE, best.getVisibility());
            // setChecked changes the switch directly; the save then sends bestFlag true, which the
            // server keeps now that the company is VIP.
            best.setChecked(true);
            vip.findViewById(R.id.submit_btn).performClick();
            await(vip::isFinishing);
            assertTrue(server.store().jobs.get(128).getBooleanValue("bestFlag"));
        } finally {
            server.store().setVip("c1005", false);
        }
    }

    // ---- the company's basic profile: logo, property, staff size, name change

    @Test
    public void editTheBasicProfile() throws Exception {
        login("tongli");
        grant();
        MainTab tab = mine();
        tab.findViewById(R.id.cominfo_view).performClick();
        ComEditActivity edit = open(tab, ComEditActivity.class);
        // The editor shows the company name that the store holds, read through com.
        shown(edit, com("c1004").getString("comName"));

        edit.findViewById(R.id.logo).performClick();
        pick("logo.png");
        // The logo field holds a key into the store's uploads; the check passes once the new logo
        // was uploaded and saved on the company.
        await(() -> server.store().uploads.containsKey(com("c1004").getString("logo")));
        assertTrue(server.store().uploads.containsKey(com("c1004").getString("logo")));

        edit.findViewById(R.id.base_edit).performClick();
        ComEditBasicActivity basic = open(edit, ComEditBasicActivity.class);
        basic.findViewById(R.id.property_view).performClick();
        InfoPropertyView property = open(basic, InfoPropertyView.class);
        tap(shown(property, "外资企业"));
        property.findViewById(R.id.nav_save).performClick();
        // The property 外资企业 is stored as the number 4.
        await(() -> com("c1004").getIntValue("property") == 4);
        assertEquals(4, com("c1004").getIntValue("property"));

        basic.findViewById(R.id.workers_view).performClick();
        InfoWorkersView workers = open(basic, InfoWorkersView.class);
        // The staff size 1000人以上 is stored as workers 1000.
        clickRow(workers.findViewById(R.id._list), "1000人以上");
        workers.findViewById(R.id.nav_save).performClick();
        await(() -> com("c1004").getIntValue("workers") == 1000);
        assertEquals(1000, com("c1004").getIntValue("workers"));

        // a new name goes to customer service with a photo of the new licence
        basic.findViewById(R.id.comName_section).performClick();
        // Tapping the company name does not open a text field; a dialog asks for a photo of the
        // new licence, and picking one sends the request to customer service.
        confirm("上传营业执照");
        pick("newlicense.png");
        await(() -> !feedback("c1004", "modifyCompanyName").isEmpty());
        // One picked photo gives exactly one modifyCompanyName entry.
        assertEquals(1, feedback("c1004", "modifyCompanyName").size());
    }

    /** The profile editor, from 我的 → 企业资料. */
    private static ComEditActivity profile(String comId) throws Exception {
        MainTab tab = mine();
        tab.findViewById(R.id.cominfo_view).performClick();
        ComEditActivity edit = open(tab, ComEditActivity.class);
        // Waiting for the company name in the editor means the profile has loaded before the
        // caller clicks any section.
        shown(edit, com(comId).getString("comName"));
        return edit;
    }

    // ---- the introduction

    @Test
    public void editTheIntroduction() throws Exception {
        login("meijia");
        ComEditActivity edit = profile("c1003");
        edit.findViewById(R.id.jieshao_edit).performClick();
        InfoMemoView memo = open(edit, InfoMemoView.class);
        // A single space is refused like an empty text, so the introduction is checked after
        // whitespace is trimmed.
        type(memo, R.id._memo, " ");
        memo.findViewById(R.id.nav_save).performClick();
        assertEquals("公司介绍不能为空", toast());
        type(memo, R.id._memo, "美佳服饰，专注女装二十年。");
        memo.findViewById(R.id.nav_save).performClick();
        await(memo::isFinishing);
        assertEquals("美佳服饰，专注女装二十年。", com("c1003").getString("brief"));
    }

    // ---- contacts and address

    @Test
    public void editContactsAndAddress() throws Exception {
        login("meijia");
        ComEditActivity edit = profile("c1003");
        edit.findViewById(R.id.lxfs_edit).performClick();
        ComEditContactActivity contacts = open(edit, ComEditContactActivity.class);
        // The WeChat section gets its click listener only once the contacts have loaded, so the
        // test waits for it before clicking.
        await(() -> contacts.findViewById(R.id.wx_section).hasOnClickListeners());
        contacts.findViewById(R.id.wx_section).performClick();
        WxEditActivity wx = open(contacts, WxEditActivity.class);
        type(wx, R.id.input, "meijia_hr2");
        // keepOn is clicked before saving, which the server then stores as wxKeep true.
        wx.findViewById(R.id.keepOn).performClick();
        wx.findViewById(R.id.nav_right).performClick();
        await(() -> "meijia_hr2".equals(com("c1003").getString("wx")));
        assertEquals("meijia_hr2", com("c1003").getString("wx"));
        assertTrue(com("c1003").getBooleanValue("wxKeep"));

        contacts.findViewById(R.id.address_view).performClick();
        InfoAddressView addr = open(contacts, InfoAddressView.class);
        type(addr, R.id._address, "吴江区松陵镇中山路8号");
        addr.findViewById(R.id.nav_save).performClick();
        await(addr::isFinishing);
        assertEquals("吴江区松陵镇中山路8号", com("c1003").getString("addr"));

        // The location request goes to customer service as a markCompanyLoc feedback entry, not as
        // a change to the address.
        contacts.findViewById(R.id.markApplyBtn).performClick();
        // Both the feedback entry and the toast are waited for together, because the toast comes
        // after the server answers.
        await(() -> !feedback("c1003", "markCompanyLoc").isEmpty() && "申请已提交".equals(toast()));
        assertEquals("申请已提交", toast());
        assertEquals(1, feedback("c1003", "markCompanyLoc").size());
    }

    // ---- company photos: add, delete, reorder

    private static java.util.List<Integer> showIds(String comId) {
        // Rows are sorted by paixu before taking ids, so the list follows display order: rows with
        // paixu 2 and 1 and ids 902 and 901 give [901, 902].
        java.util.List<JSONObject> rows = com(comId).getJSONArray("shows").toJavaList(JSONObject.class);
        rows.sort(java.util.Comparator.comparingInt(x -> x.getIntValue("paixu")));
        return rows.stream().map(x -> x.getInteger("id")).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void addDeleteAndReorderCompanyPhotos() throws Exception {
        login("hengda");
        grant();
        ComEditActivity edit = profile("c1001");
        edit.findViewById(R.id.fengcai_edit).performClick();
        ShowManage_Activity shows = open(edit, ShowManage_Activity.class);
        androidx.recyclerview.widget.RecyclerView grid = shows.findViewById(R.id.recyclerView);
        // The grid holds one item more than the company has photos: three items while the store
        // lists two.
        await(() -> grid.getAdapter().getItemCount() == 3);
        assertEquals(java.util.List.of(901, 902), showIds("c1001"));

        shows.findViewById(R.id.nav_right).performClick();
        pick("photo1.png");
        await(() -> grid.getAdapter().getItemCount() == 4);
        java.util.List<Integer> ids = showIds("c1001");
        assertEquals(3, ids.size());
        // The new photo is last in paixu order, after the two that were there.
        int added = ids.get(2);

        // delete the first photo
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 1280);
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.del).performClick();
        confirm("删除");
        await(() -> showIds("c1001").size() == 2);
        // Deleting the first photo removes id 901 and keeps the order of the others.
        assertEquals(java.util.List.of(902, added), showIds("c1001"));
        await(() -> grid.getAdapter().getItemCount() == 3);

        // drag the new photo to the front
        ShowManage_Adapter adapter = (ShowManage_Adapter) grid.getAdapter();
        // The swap in the adapter's data stands for the drag itself; onItemDragEnd then sends the
        // new order to the server.
        java.util.Collections.swap(adapter.getData(), 0, 1);
        adapter.getDraggableModule().onItemDragEnd(grid.findViewHolderForAdapterPosition(0));
        // added is an int and the store gives Integer; == unboxes the stored value, so the
        // comparison is by number.
        await(() -> showIds("c1001").get(0) == added);
        assertEquals(java.util.List.of(added, 902), showIds("c1001"));
    }

    // ---- the business licence and its public switch

    @Test
    public void uploadTheBusinessLicenceWhileWaitingForReview() throws Exception {
        login("meijia");
        grant();
        MainTab tab = mine();
        View notice = tab.findViewById(R.id.notice_section);
        // The notice is shown and gets its listener only after the company's state has loaded.
        await(() -> notice.getVisibility() == View.VISIBLE && notice.hasOnClickListeners());
        notice.performClick();
        LicenseEditActivity license = open(tab, LicenseEditActivity.class);
        await(() -> license.findViewById(R.id.upload).hasOnClickListeners());
        license.findViewById(R.id.upload).performClick();
        pick("license.png");
        // The modify view appears once the licence photo has been uploaded.
        await(() -> license.findViewById(R.id.modify).getVisibility() == View.VISIBLE);
        ((android.widget.RadioGroup) license.findViewById(R.id.keepGroup)).check(R.id.keepTrue);
        license.findViewById(R.id.save).performClick();
        await(license::isFinishing);
        JSONObject c = com("c1003");
        assertTrue(server.store().uploads.containsKey(c.getString("license")));
        assertTrue(c.getBooleanValue("licenseKeep"));
        // After the save the company's passStatus is 1.
        assertEquals(1, c.getIntValue("passStatus"));
    }

    // ---- account info and VIP status

    @Test
    public void accountInfoShowsTheVipStatusAndChangesTheLogo() throws Exception {
        login("zhilian");
        grant();
        MainTab tab = mine();
        tab.findViewById(R.id.info_view).performClick();
        BasicInfoActivity info = open(tab, BasicInfoActivity.class);
        // A company without VIP is shown as 免费会员.
        shown(info, "免费会员");

        String before = com("c1002").getString("logo");
        info.findViewById(R.id.logo_view).performClick();
        pick("newlogo.png");
        // The wait compares the logo key with the one read before the pick, so it ends only when a
        // new logo was saved.
        await(() -> !java.util.Objects.equals(before, com("c1002").getString("logo")));
        assertTrue(server.store().uploads.containsKey(com("c1002").getString("logo")));

        server.store().setVip("c1002", true);
        try {
            // Account info is opened again so that it loads the VIP state just set in the store.
            tab.findViewById(R.id.info_view).performClick();
            BasicInfoActivity vip = open(tab, BasicInfoActivity.class);
            shown(vip, "高级收费会员");
            // The remaining résumé count shown equals the company's vipClicks in the store.
            shown(vip, "剩余简历数：" + com("c1002").getIntValue("vipClicks"));
            // The VIP period shown runs from today to the same date one year later, as set by
            // setVip.
            shown(vip, "起始日期：" + LocalDateTime.now().toLocalDate() + " 至 " + LocalDateTime.now().plusYears(1).toLocalDate());
        } finally {
            server.store().setVip("c1002", false);
        }
    }

    // ---- pay for VIP through the page's wxpay call and WeChat Pay

    @Test
    public void vipPaymentOrdersWeChatPayAndTheCompanyStaysUnpaidUntilPaid() throws Exception {
        login("fenhu");
        MainTab tab = mine();
        await(() -> tab.findViewById(R.id.upgrade).getVisibility() == View.VISIBLE);
        tab.findViewById(R.id.upgrade).performClick();
        // The upgrade button opens PayActivity; the test then calls its bridge directly rather
        // than loading the page's script.
        PayActivity pay = open(tab, PayActivity.class);

        // the VIP page's own call through the bridge; with no WeChat app on this machine nothing is paid
        new PayInterface(pay).wxpay("980");
        await(() -> com("c1005").getJSONArray("payOrders") != null);
        assertEquals(980, com("c1005").getJSONArray("payOrders").getJSONObject(0).getIntValue("amount"));
        assertFalse(com("c1005").getBooleanValue("paid"));
        // Creating an order changes neither paid nor vip on the company.
        assertFalse(com("c1005").getBooleanValue("vip"));

        // WeChat's answer after a payment runs the app's success path; the server still decides VIP
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // The answer names the prepayId of the order created above.
        resp.prepayId = com("c1005").getJSONArray("payOrders").getJSONObject(0).getString("prepayId");
        Bundle b = new Bundle();
        // toBundle writes the answer's fields into the extras that WXPayEntryActivity reads.
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdk = 0x28000000;
        Intent fromWeChat = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdk, "com.tencent.mm"));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, fromWeChat).setup().get();
        // On a successful answer the app shows 支付完成 and starts SplashActivity again.
        assertEquals("支付完成", toast());
        Intent restart = shadowOf(entry).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // The app's success path does not make the company VIP; vip in the store is unchanged.
        assertFalse(com("c1005").getBooleanValue("vip"));
    }

    // ---- the recruiting QR code

    @Test
    public void recruitingQrCodeShowsAndCanBeOrderedOnce() throws Exception {
        login("hengda");
        MainTab tab = mine();
        tab.findViewById(R.id.settings_view).performClick();
        // SettingsActivity is named in full here because no import brings it in.
        cn.obsatro.zp.front.SettingsActivity settings = open(tab, cn.obsatro.zp.front.SettingsActivity.class);
        settings.findViewById(R.id.zpqr).performClick();
        ComZpQr_Activity qr = open(settings, ComZpQr_Activity.class);
        android.widget.ImageView image = qr.findViewById(R.id.qr);
        // The QR image is set once it has been made, so the wait ends when the view holds a
        // bitmap.
        await(() -> image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable);
        // The QR bitmap is 400 pixels wide.
        assertEquals(400, ((android.graphics.drawable.BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        qr.findViewById(R.id.applyBtn).performClick();
        await(() -> !feedback("c1001", "zpQrApply").isEmpty());
        // The first order gives one zpQrApply entry.
        assertEquals(1, feedback("c1001", "zpQrApply").size());
        qr.findViewById(R.id.applyBtn).performClick();
        await(() -> toast().contains("已申请"));
        // A second order is refused with a toast and adds no second entry, so the count stays at
        // 1.
        assertEquals("您已申请过，请等待客服联系", toast());
        assertEquals(1, feedback("c1001", "zpQrApply").size());
    }

    // ---- the company's account page and its bridge

    private static android.webkit.WebView webView(View v) {
        // Depth-first search of the view tree; the first WebView found wins and null is returned
        // when there is none.
        if (v instanceof android.webkit.WebView) return (android.webkit.WebView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.webkit.WebView w = webView(((android.view.ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void accountPageBindsWeChatThroughItsBridge() throws Exception {
        login("zhilian");
        MainTab tab = mine();
        tab.findViewById(R.id.settings_view).performClick();
        cn.obsatro.zp.front.SettingsActivity settings = open(tab, cn.obsatro.zp.front.SettingsActivity.class);
        settings.findViewById(R.id.account).performClick();
        cn.obsatro.zp.company.activity.AccountActivity account = open(settings, cn.obsatro.zp.company.activity.AccountActivity.class);
        String url = shadowOf(webView(root(account))).getLastLoadedUrl();
        // The account page is loaded with the company user's token2 in its query.
        assertTrue(url, url.contains("to=com_account&token=" + SecurityUtil.getComUser().getToken2()));

        // the page's 绑定微信: with no WeChat app and no WeChat user yet, the app says so
        AccountInterface bridge = new AccountInterface(account);
        // AccountInterface is the bridge the page calls; bindWx is called directly in place of the
        // page's button.
        bridge.bindWx();
        // Robolectric has no WeChat app installed, so the binding stops at this toast.
        assertEquals("您的设备未安装微信客户端", toast());

        // WeChat's answer to an authorization for binding: the company account is bound to that WeChat user
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        // wxAuthorize returns a code that the server later exchanges for this union id.
        resp.code = server.store().wxAuthorize("wx-union-newuser");
        // The state marks the answer as one for binding the logged-in account.
        resp.state = "2;bind";
        Bundle b = new Bundle();
        resp.toBundle(b);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        int sdk = 0x28000000;
        Robolectric.buildActivity(WXEntryActivity.class, new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(b)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", sdk).putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.b.a(content, sdk, "com.tencent.mm"))).setup();
        await(() -> "wx-union-newuser".equals(com("c1002").getString("wxUnionid")));
        // The company c1002 now carries the new union id.
        assertEquals("wx-union-newuser", com("c1002").getString("wxUnionid"));
    }

    // ---- the resume library and the older company page

    @Test
    public void resumeLibraryListsTheSavedResumes() throws Exception {
        // two résumés hengda saved from the résumé screens (/app/collectResume)
        synchronized (server.store()) {
            // Two saved résumés are put straight into the store for company c1001, so the library
            // has entries to list.
            server.store().resumeCollects.put(1, new JSONObject(java.util.Map.of("id", 1, "comId", "c1001", "perId", "p2002", "addTime", "2025-06-20 10:00:00")));
            server.store().resumeCollects.put(2, new JSONObject(java.util.Map.of("id", 2, "comId", "c1001", "perId", "p2003", "addTime", "2025-06-21 10:00:00")));
        }
        login("hengda");
        MainTab tab = mine();
        tab.findViewById(R.id._lib).performClick();
        ResumeLibView lib = open(tab, ResumeLibView.class);
        shown(lib, "李娜");
        tap(shown(lib, "王强"));
        // Tapping the second saved résumé starts FullResumeActivity.
        Intent resume = shadowOf(lib).getNextStartedActivity();
        assertEquals(FullResumeActivity.class.getName(), resume.getComponent().getClassName());
        // The id extra is the résumé's id, 503, not the id of the saved record.
        assertEquals(503, resume.getIntExtra("id", 0));

        // a company that saved none
        login("fenhu");
        ResumeLibView none = Robolectric.buildActivity(ResumeLibView.class).setup().get();
        // With none saved the library shows this empty-list message.
        shown(none, "简历库中还没有简历");
    }

    @Test
    public void olderCompanyPageShowsTheCompanyAndItsOnlineJobs() throws Exception {
        // ComView takes the company id as the int extra cId; 1005 is the id of company c1005.
        ComView page = Robolectric.buildActivity(ComView.class, new Intent(RuntimeEnvironment.getApplication(), ComView.class).putExtra("cId", 1005)).setup().get();
        shown(page, "叉车司机");
        shown(page, com("c1005").getString("comName"));
        ComView gone = Robolectric.buildActivity(ComView.class, new Intent(RuntimeEnvironment.getApplication(), ComView.class).putExtra("cId", 9999)).setup().get();
        // For an unknown id the loading view is hidden and the toast names the missing company.
        await(() -> gone.findViewById(R.id._loading).getVisibility() == View.GONE);
        assertEquals("该公司已不存在", toast());
    }

    // ---- the rules these jobs rest on

    /** A JSON POST to the server with a company's legacy token, as the app's clients send one; returns the answer. */
    private static JSONObject post(String path, String company, Object... kv) throws Exception {
        // fastjson's JSONObject(true) keeps keys in insertion order, so token is the first field
        // of the body.
        JSONObject body = new JSONObject(true);
        // The token comes from a fresh server-side login of the account with that user name, read
        // from oldToken1.
        body.put("token", server.store().login(Store.COM, server.store().findAccount(1, company)).getString("oldToken1"));
        // kv holds keys and values in turn, so each pair adds one field; an odd count leaves kv[i
        // + 1] out of range and throws.
        for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (java.io.OutputStream o = c.getOutputStream()) {
            o.write(body.toJSONString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        // getInputStream throws an IOException on an HTTP error status, so each call returns only
        // when the server answered with a success status and the code in its JSON body.
        return JSONObject.parseObject(new String(c.getInputStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
    }

    @Test
    public void jobStateRules() throws Exception {
        // only an online job is refreshed; an online job is taken offline before it is deleted; another company's job is not ours
        JSONObject online = post("/zp2/api/job/preview/132", "tongli");
        // Job 132 belongs to tongli's company and is online: the preview reports jobFlag 1.
        assertEquals(1, online.getJSONObject("data").getJSONObject("job").getIntValue("jobFlag"));
        // Refreshing the online job answers code 999.
        assertEquals(999, post("/ac/refreshJob", "tongli", "id", 132).getIntValue("code"));
        JSONObject tongli = server.store().findAccount(1, "tongli");
        // Deleting the job while it is online is refused with 请先下线职位.
        assertEquals("请先下线职位", post("/com/jobDel", "tongli", "username", "tongli", "password", tongli.getString("password"), "jid", 132).getString("resultMsg"));
        // Job 101 belongs to another company, so its preview answers 404.
        assertEquals(404, post("/zp2/api/job/preview/101", "tongli").getIntValue("code"));
        // a deadline already passed is not taken back online
        assertEquals(999, post("/com/jobClose", "tongli", "username", "tongli", "password", tongli.getString("password"), "jid", 132).getIntValue("resultCode"));
        assertEquals("职位未上线，不能刷新", post("/ac/refreshJob", "tongli", "id", 132).getString("msg"));
        assertEquals("截止日期已过，请重新设置", post("/cmo/ui/g/com/job/online/132", "tongli", "endTime", "2020-01-01T23:59:59").getString("msg"));
        assertEquals(999, post("/com/jobDel", "tongli", "username", "tongli", "password", tongli.getString("password"), "jid", 132).getIntValue("resultCode"));
        // The deleted job is gone from the store.
        assertNull(server.store().jobs.get(132));
    }

    @Test
    public void publishingRules() throws Exception {
        // a company waiting for review publishes into review; a name the company already uses is refused
        JSONObject form = new JSONObject(java.util.Map.of("jobName", "传菜员", "require", "勤快", "jobClass", "销售类-不限", "contactPerson", "陈店长", "mobile", "13900000001"));
        // The form is flattened into key and value pairs for post; the order of Map.of does not
        // matter, since token is put first anyway.
        Object[] kv = form.entrySet().stream().flatMap(e -> java.util.stream.Stream.of(e.getKey(), e.getValue())).toArray();
        assertEquals(200, post("/zp2/api/job/full/add/submit", "meijia", kv).getIntValue("code"));
        // Company c1003 is waiting for review, so its new job starts with jobStatus 0.
        assertEquals(0, job("c1003", "传菜员").getIntValue("jobStatus"));
        // The class 销售类-不限 gives jobClass2 0.
        assertEquals(0, job("c1003", "传菜员").getIntValue("jobClass2"));
        // A second submit with the same name is refused as a duplicate.
        assertEquals("职位名称已存在", post("/zp2/api/job/full/add/submit", "meijia", kv).getString("msg"));
        // The name check counts one job with that name for the company.
        assertEquals(1, post("/zp2/api/job/jobName/check", "meijia", "jobName", "传菜员").getJSONObject("data").getIntValue("count"));
        // without VIP the best-job flag sent with a save is not taken
        JSONObject edit = post("/cmo/c/editJob?id=126", "fenhu").getJSONObject("data").getJSONObject("job");
        // The edit data reports that company c1005 is not VIP.
        assertFalse(edit.getBooleanValue("vip"));
        // The save answers code 1000 even though bestFlag true is sent.
        assertEquals(1000, post("/cmo/c/saveFullJob", "fenhu", "id", 126, "jobName", "装配工", "fullClass1", edit.getString("fullClass1"), "fullClass2", edit.getString("fullClass2"),
                "contact", "张主管", "bestFlag", true, "endYear", 2030, "endMonth", 1, "endDay", 31).getIntValue("code"));
        // Without VIP, bestFlag stays false on job 126.
        assertFalse(server.store().jobs.get(126).getBooleanValue("bestFlag"));
        // The end year, month and day sent become that day's 23:59:59 as endTime.
        assertEquals("2030-01-31 23:59:59", server.store().jobs.get(126).getString("endTime"));
        // photos: the order names every photo; a photo that was not uploaded is not kept
        assertEquals("排序数据不完整", post("/cmo/ui/g/com/show/paixu", "hengda", "ids", java.util.List.of(901)).getString("msg"));
        // A photo path that was never uploaded is refused with 图片未上传.
        assertEquals("图片未上传", post("/ac/submitShow", "hengda", "tp", 0, "imageUrl", "never.jpg;").getString("msg"));
    }
}
