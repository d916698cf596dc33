/*
 * Drives the seeker's screens end to end against the server replacement: each test logs in through
 * the real login screen, opens or follows screens with Robolectric, taps and types as a user
 * would, then checks both what the screens show and the records in the server's Store. The helpers
 * find rows, dialogs, pickers and toasts by their text, and await gives the server's answers time
 * to run on the main looper before the assertions. Store data outlives a single test, so tests
 * that change seeded values put them back in finally blocks. The chat test adds a socket client
 * that speaks the IM server's protocol of one JSON object per line.
 */
package cn.calvovik.per;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.calvovik.per.vipcenter.ApplyListActivity;
import cn.calvovik.per.vipcenter.CollectListActivity;
import cn.calvovik.per.vipcenter.InterviewDetailActivity;
import cn.calvovik.per.vipcenter.InterviewListActivity;
import cn.calvovik.per.vipcenter.ResumeBySeeActivity;
import cn.calvovik.per.view.manage.resume.AppraiseEditView;
import cn.calvovik.per.view.manage.resume.EduEditView;
import cn.calvovik.per.view.manage.resume.SkillEditView;
import cn.calvovik.per.view.manage.resume.WorkEditView;
import cn.calvovik.zp.ui.per.privacy.Privacy_Activity;
import cn.calvovik.zp.ui.per.privacy.shieldcom.ShieldManage_Activity;
import cn.calvovik.zp.ui.per.privacy.shieldcom.ShieldSearch_Activity;
import cn.calvovik.zp.ui.per.resume.FullResumeAddActivity;
import cn.calvovik.zp.ui.per.resume.FullResumeAddInterface;
import cn.calvovik.zp.ui.per.resume.edit.FullResumeEditBasic_Activity;
import cn.calvovik.zp.ui.per.resume.edit.FullResumeEditIntent_Activity;
import cn.calvovik.zp.ui.per.resume.edit.FullResumeEdit_Activity;
import cn.calvovik.zp.ui.per.resume.manage.ResumeManage_Activity;
import cn.calvovik.zp.ui.per.resume.share.FullResumeShare_Activity;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.obsatro.zp.common.activity.MpBindActivity;
import cn.obsatro.zp.front.MainTab;
import cn.obsatro.zp.front.PerMineFragment;
import cn.obsatro.zp.person.activity.AccountActivity;
import cn.obsatro.zp.person.activity.AccountInterface;
import cn.obsatro.zp.person.activity.PartResumeEditActivity;
import cn.obsatro.zp.person.activity.PartResumePreviewActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.impl.LoadingPopupView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** A person's résumés, applications, messages and account, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResumeJobsTest extends WithServer {

    // ---- helpers

    @org.junit.Before
    public void noToastSeen() {
        // seenToasts is static, so it is reset before each test; toasted counts a toast as new
        // only when the shown-toast count passes it.
        seenToasts = 0;
    }

    /** Lets the answers still on their way reach the screens of this test, not the next one. */
    @org.junit.After
    public void settle() throws InterruptedException {
        // Ten rounds of a 60 ms sleep and 200 ms of main-looper time, about 0.6 s of real time and
        // 2 s of looper time, so late answers are handled before the next test's screens exist.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(60);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        }
    }

    /** Logs the seeker (or life user) in through the login screen, as a user does. */
    private static void login(String user) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        withText(login.getWindow().getDecorView(), "登录").performClick();
        // Logged in means the person user, or else the life user, carries the typed username; the
        // first job test logs in 13900000009 and then reads the life user's token.
        java.util.function.BooleanSupplier in = () -> SecurityUtil.isPerLogin() ? user.equals(SecurityUtil.getPerUser().getUsername())
                : SecurityUtil.getLifeUser() != null && user.equals(SecurityUtil.getLifeUser().getUsername());
        await(in);
        // After the check, the loop below drains every intent the application started, so the
        // app's restart after login is not picked up by a later next or getNextStartedActivity.
        assertTrue(in.getAsBoolean());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the app's restart
    }

    /**
     * Builds the screen from an intent whose extras come as key, value pairs: Integer and Boolean
     * values keep their type, and any other value is cast to String, so another type fails with
     * ClassCastException and an odd count with ArrayIndexOutOfBoundsException. For example open(X,
     * "id", 501) puts the int 501 under id.
     */
    private static <T extends Activity> T open(Class<T> cls, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int k = 0; k < extras.length; k += 2) {
            if (extras[k + 1] instanceof Integer) i.putExtra((String) extras[k], (Integer) extras[k + 1]);
            else if (extras[k + 1] instanceof Boolean) i.putExtra((String) extras[k], (Boolean) extras[k + 1]);
            else i.putExtra((String) extras[k], (String) extras[k + 1]);
        }
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** Opens the activity the given one started last. */
    private static Activity next(Activity from) {
        // getNextStartedActivity consumes the intent, so a second next on the same screen gets the
        // one started after it, or fails on null.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        try {
            // The intent names the class only by its component name, so the class is loaded by
            // name and built with that same intent as its launch intent.
            @SuppressWarnings("unchecked") Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(i.getComponent().getClassName());
            return Robolectric.buildActivity(c, i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the screen shows a text that contains the part, and returns its view. */
    private static TextView showing(Activity a, String part) throws InterruptedException {
        // The lookup runs again after the wait because the view found inside the condition is not
        // kept.
        await(() -> containing(root(a), part) != null);
        TextView v = containing(root(a), part);
        assertNotNull("not shown: " + part, v);
        return v;
    }

    private static TextView containing(View v, String part) {
        // Depth first, shown TextViews only, matching any substring; the first match in child
        // order wins, so a short part can hit an earlier view.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(part)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = containing(((ViewGroup) v).getChildAt(i), part);
            if (t != null) return t;
        }
        return null;
    }

    /** The list row (a RecyclerView or ListView child) that shows the text. */
    private static View row(Activity a, String text) throws InterruptedException {
        // Climbs from the view that shown returns to the child of a RecyclerView or AdapterView,
        // the view a list adapter binds; the text must sit inside such a list, as nothing stops
        // the climb at the top of the tree.
        View v = shown(a, text);
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        return v;
    }

    /** Taps the list row that shows the text. */
    private static void tap(Activity a, String text) throws InterruptedException {
        View r = row(a, text);
        // A ListView row's tap reaches the app through the list's item-click listener, which
        // performClick on the row would not call; RecyclerView has no item-click listener, so its
        // row is clicked itself.
        if (r.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) r.getParent();
            int pos = list.getPositionForView(r);
            list.performItemClick(r, pos, list.getItemIdAtPosition(pos));
        } else {
            r.performClick();
        }
        // Runs what the click posted to the main looper before the caller looks for a started
        // screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Confirms the latest dialog (its positive button). */
    private static void confirm() {
        // Tries the dialog's positive id, then btnSubmit, then any view with the text 确定, covering
        // dialogs whose button carries either id or neither; only the latest dialog is searched.
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View v = d.findViewById(R.id.positive);
        if (v == null) v = d.findViewById(R.id.btnSubmit);
        if (v == null) v = withText(d.getWindow().getDecorView(), "确定");
        assertNotNull("no positive button", v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the latest toast: a custom view's first TextView when it has one, else the plain text
     * Robolectric recorded; null when no toast was shown.
     */
    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        if (t.getView() != null) {
            TextView tv = firstText(t.getView());
            if (tv != null) return tv.getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Depth first in child order; the first TextView is returned even when its text is empty.
     */
    private static TextView firstText(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = firstText(((ViewGroup) v).getChildAt(i));
            if (t != null) return t;
        }
        return null;
    }

    /** Waits for a toast with this text (one shown after the last toast this test has read). */
    private static void toasted(String text) throws InterruptedException {
        // A toast counts only when more toasts have been shown than the test last read and the
        // latest has the text; with seenToasts 2, a third toast with that text ends the wait. The
        // count is then moved past it, so the same toast never satisfies the next call.
        await(() -> ShadowToast.shownToastCount() > seenToasts && text.equals(toast()));
        assertEquals(text, toast());
        seenToasts = ShadowToast.shownToastCount();
    }

    private static int seenToasts;

    /** Clicks the view showing the text in the latest dialog. */
    private static void inDialog(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        View v = withText(d.getWindow().getDecorView(), text);
        assertNotNull("not in dialog: " + text, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Turns the first wheel of the picker dialog to the index and confirms. */
    private static void pick(int index) {
        Dialog d = ShadowDialog.getLatestDialog();
        // The first wheel is set by index, not by its displayed text; index 2 became the stored
        // gzzk 4 and index 1 the stored 1 in the tests below, so the index is not the saved code.
        NumberPicker wheel = find(d.getWindow().getDecorView(), NumberPicker.class);
        wheel.setValue(index);
        inDialog("确定");
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * True when the part-time row's del view is shown; the row's findViewById result is used
     * without a null check, which is why the caller's wait first checks that a del view exists
     * anywhere.
     */
    private static boolean delShown(Activity manage) {
        View r = withText(root(manage), "兼职简历（兼职）");
        while (r != null && !(r.getParent() instanceof RecyclerView)) r = (View) r.getParent();
        return r != null && r.findViewById(R.id.del).isShown();
    }

    /**
     * Records are looked up in the Store by résumé id and by person id; the tests both read them
     * and put values on them.
     */
    private static Store store() {
        return server.store();
    }

    private static JSONObject resume(int id) {
        return store().resumes.get(id);
    }

    private static JSONObject per(String perId) {
        return store().pers.get(perId);
    }

    // ---- jobs

    /** The H5 page that makes a full-time résumé hands the new account to the app, which logs it in. */
    @Test
    public void fullResumeAddPageLogsInTheAccountItMade() throws Exception {
        login("13900000009");
        FullResumeAddActivity page = open(FullResumeAddActivity.class);
        WebView web = find(root(page), WebView.class);
        // The loaded address ends with the H5 route and the life user's token, so the page acts
        // for the account just logged in.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/h5/#/?to=v2_pfulladd&token=" + SecurityUtil.getLifeUser().getToken()));

        // the page calls android.onSuccess with the account it made
        JSONObject made = store().login(Store.PER, per("p2003")), user = made.getJSONObject("user");
        // The message is built as the page would send it, from a login the Store makes for p2003:
        // the user's ids, name and password plus the two tokens under oldToken1 and oldToken2.
        String msg = JSON.toJSONString(new JSONObject().fluentPut("userId", user.getString("perId")).fluentPut("username", user.getString("username"))
                .fluentPut("password", user.getString("password")).fluentPut("realname", user.getString("realName"))
                .fluentPut("token", made.getString("oldToken1")).fluentPut("token2", made.getString("oldToken2")));
        ((FullResumeAddInterface) shadowOf(web).getJavascriptInterface("android")).onSuccess(msg);
        // The interface is called on the test thread as the page's script would call it;
        // afterwards the person user is p2003's account and the page finishes.
        assertTrue(SecurityUtil.isPerLogin());
        assertEquals("13800000003", SecurityUtil.getPerUser().getUsername());
        assertTrue(page.isFinishing());
    }

    /** My résumés are listed; refresh, job status, name and default, delete the part-time one. */
    @Test
    public void manageResumesRefreshStatusRenameAndDeletePartTime() throws Exception {
        // tab4 is the Mine tab, the one whose header and job status other tests read too.
        login("13800000004");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        tab.findViewById(R.id.tab4).performClick();
        tap(tab, "我的简历");
        ResumeManage_Activity manage = (ResumeManage_Activity) next(tab);

        // full is kept for the refresh button below; later steps look the row up again, as a save
        // can rebind the list's rows.
        View full = row(manage, "我的简历（全职）");
        // A second full-time résumé is refused, since this account already has one.
        manage.findViewById(R.id.createResume).performClick();
        inDialog("全职简历");
        toasted("最多创建一封全职简历");

        full.findViewById(R.id.refresh).performClick();
        toasted("简历刷新成功");
        // Store.time parses the stored updateTime; only its date is compared, so the check holds
        // at any hour of the same day.
        assertEquals(LocalDate.now(), Store.time(resume(504), "updateTime").toLocalDate());

        row(manage, "我的简历（全职）").findViewById(R.id.gzzk).performClick();
        pick(2);
        toasted("求职状态修改成功");
        assertEquals(4, resume(504).getIntValue("gzzk"));

        row(manage, "我的简历（全职）").findViewById(R.id.resumeName).performClick();
        // The rename form opens in a PopupWindow, not a dialog, so its content view comes from the
        // application's latest popup.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) pop.findViewById(R.id.resumeName)).setText("新媒体简历");
        pop.findViewById(R.id.btnSubmit).performClick();
        // A row's text is the name followed by the type in brackets, so the renamed row reads with
        // the new name.
        shown(manage, "新媒体简历（全职）");
        assertEquals("新媒体简历", resume(504).getString("resumeName"));

        View part = row(manage, "兼职简历（兼职）");
        // more reveals the row's del action; the wait below lasts until that view is shown.
        part.findViewById(R.id.more).performClick();
        await(() -> manage.findViewById(R.id.del) != null && delShown(manage));
        View del = row(manage, "兼职简历（兼职）").findViewById(R.id.del);
        del.performClick();
        await(() -> withText(root(manage), "兼职简历（兼职）") == null);
        assertNull(resume(505));
        assertNull(withText(root(manage), "兼职简历（兼职）"));
        // Every dialog shown during the test is checked, so a loading popup opened for the delete
        // and left showing fails the test.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("the loading dialog stays up", d.isShowing() && find(d.getWindow().getDecorView(), LoadingPopupView.class) != null);
        }
    }

    /** The Mine tab's header opens my full résumé for editing, with its sections. */
    @Test
    public void mineHeaderOpensFullResumeForEditing() throws Exception {
        login("13800000001");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        tab.findViewById(R.id.tab4).performClick();
        // The job status text shows once the tab has loaded the seeker's résumé, so the header is
        // tapped only after that.
        shown(tab, "在职-考虑机会");
        tab.findViewById(R.id.welcome_view).performClick();
        FullResumeEdit_Activity edit = (FullResumeEdit_Activity) next(tab);
        shown(edit, "张伟");
        shown(edit, "销售经理");
    }

    /** Basic info: a picker's choice and a typed name are saved; an empty name is refused. */
    @Test
    public void basicInfoSavesPickedEducationAndName() throws Exception {
        login("13800000001");
        // The extra id 501 names the résumé; the wished jobs shown come from it before anything is
        // edited.
        FullResumeEditBasic_Activity basic = open(FullResumeEditBasic_Activity.class, "id", 501);
        shown(basic, "销售经理,业务员");
        TextView name = basic.findViewById(R.id.nameSex_cell).findViewById(R.id.input);
        assertEquals("张伟", name.getText().toString());

        // The empty name is refused on save with a toast, before any picker is touched.
        name.setText("");
        basic.findViewById(R.id.save).performClick();
        toasted("姓名不能为空");

        basic.findViewById(R.id.edus_cell).performClick();
        // peek leaves the intent queued so next can build the picker from it, while the same
        // intent is kept to hand the result back.
        Intent asked = shadowOf(basic).peekNextStartedActivity();
        Activity picker = next(basic);
        tap(picker, "硕士");
        Intent chosen = shadowOf(picker).getResultIntent();
        assertNotNull(chosen);
        // receiveResult delivers the picker's result to basic as if the picker had closed, matched
        // to the request basic started.
        shadowOf(basic).receiveResult(asked, Activity.RESULT_OK, chosen);
        name.setText("张大伟");
        basic.findViewById(R.id.save).performClick();
        toasted("保存成功");
        assertEquals("张大伟", per("p2001").getString("name"));
        // Tapping the row 硕士 is saved as edus 70.
        assertEquals(70, per("p2001").getIntValue("edus"));
        assertEquals("1-102", resume(501).getString("workWill1"));
    }

    /** The mobile number: a taken number is refused; a free one is saved with the SMS code sent to it, then the seeker logs in again. */
    @Test
    public void mobileNumberIsChangedWithItsSmsCode() throws Exception {
        login("13800000004");
        // ModifyMobileView is an activity; typing a taken number alone brings the refusal toast,
        // with no button pressed.
        cn.calvovik.per.view.manage.resume.ModifyMobileView view = open(cn.calvovik.per.view.manage.resume.ModifyMobileView.class);
        type(view, R.id._mobile, "13800000001");
        toasted("该手机号已存在");
        type(view, R.id._mobile, "13800000044");
        // The wait lasts until the SMS code button is enabled after the free number is typed.
        await(() -> view.findViewById(R.id.xcode_get).isEnabled());
        // the seeker reads the picture code off the screen
        java.lang.reflect.Field pictureCode = view.getClass().getDeclaredField("vcode");
        pictureCode.setAccessible(true);
        type(view, R.id._vcode, (String) pictureCode.get(view));
        view.findViewById(R.id.xcode_get).performClick();
        // The Store records each SMS it sends; the wait lasts until the newest one is for the new
        // number, whose code is then typed.
        await(() -> !store().sms.isEmpty() && "13800000044".equals(store().sms.get(store().sms.size() - 1).getString("mobile")));
        // the code as the phone received it
        type(view, R.id._xcode, store().sms.get(store().sms.size() - 1).getString("code"));
        view.findViewById(R.id._save).performClick();
        toasted("手机号修改成功，请重新登录");
        try {
            assertEquals("13800000044", per("p2004").getString("mobile"));
            assertFalse(SecurityUtil.isPerLogin());
            assertEquals(MainTab.class.getName(), shadowOf(view).getNextStartedActivity().getComponent().getClassName());
        } finally { // the other tests log in with the old number
            // Put back even when a check fails, as the Store's data outlives this test.
            per("p2004").put("mobile", "13800000004");
            per("p2004").put("username", "13800000004");
        }
    }

    /** The job intention is saved with its picks as the server's ids. */
    @Test
    public void intentionIsSaved() throws Exception {
        login("13800000002");
        FullResumeEditIntent_Activity intent = open(FullResumeEditIntent_Activity.class, "id", 502);
        shown(intent, "会计,出纳,文员");
        shown(intent, "松陵");
        intent.findViewById(R.id.save).performClick();
        toasted("保存成功");
        // The saved picks are stored as ids, 2-201 for the shown jobs and 320505-320505001 for the
        // area, not as their texts.
        assertEquals("2-201", resume(502).getString("workWill1"));
        assertEquals("320505-320505001", resume(502).getString("areaWill1"));
    }

    /** Education, skills and self-appraisal are saved; an empty appraisal is refused. */
    @Test
    public void educationSkillsAndAppraisalAreSaved() throws Exception {
        login("13800000003");
        EduEditView edu = open(EduEditView.class, "id", 503);
        // Each edit screen fills its fields from the server, so the test waits for the seeded text
        // before typing over it.
        await(() -> "阜阳技校".contentEquals(((TextView) edu.findViewById(R.id._school)).getText()));
        type(edu, R.id._school, "阜阳职业技术学院");
        edu.findViewById(R.id._save).performClick();
        toasted("保存成功");
        assertEquals("阜阳职业技术学院", resume(503).getString("school"));

        // plainSkill passes the skill text in; the wait checks that the field shows it.
        SkillEditView skill = open(SkillEditView.class, "id", 503, "plainSkill", "FANUC、三菱系统编程。");
        await(() -> "FANUC、三菱系统编程。".contentEquals(((TextView) skill.findViewById(R.id._skill)).getText()));
        type(skill, R.id._skill, "FANUC、西门子系统编程");
        skill.findViewById(R.id._save).performClick();
        // No toast is awaited for the skill save, so the Store is polled until it holds the new
        // text.
        await(() -> "FANUC、西门子系统编程".equals(resume(503).getString("skill")));
        assertEquals("FANUC、西门子系统编程", resume(503).getString("skill"));

        AppraiseEditView appraise = open(AppraiseEditView.class, "id", 503, "plainAppraise", "x");
        // plainAppraise is x, yet the wait is for the field to show the Store's appraisal, which
        // is what the screen loads.
        await(() -> resume(503).getString("appraise").contentEquals(((TextView) appraise.findViewById(R.id._appraise)).getText()));
        type(appraise, R.id._appraise, "");
        appraise.findViewById(R.id._save).performClick();
        toasted("自我评价不能为空");
        type(appraise, R.id._appraise, "踏实肯干");
        appraise.findViewById(R.id._save).performClick();
        toasted("保存成功");
        assertEquals("踏实肯干", resume(503).getString("appraise"));
    }

    /** A work experience is added, edited and removed. */
    @Test
    @Config(qualifiers = "w360dp-h2400dp-xhdpi")
    public void workExperienceIsAddedEditedAndRemoved() throws Exception {
        login("13800000004");
        WorkEditView add = open(WorkEditView.class, "resumeId", 504);
        type(add, R.id.comName, "南通日报社");
        type(add, R.id.jobName, "实习编辑");
        type(add, R.id.workContent, "采写新闻稿件");
        add.findViewById(R.id._save).performClick();
        toasted("请填写开始时间");
        add.findViewById(R.id.workBegin_section).performClick();
        // workBegin_section opens a date dialog; confirming it without a change sets the start
        // time the first save lacked.
        confirm();
        add.findViewById(R.id._save).performClick();
        // The first save makes the résumé's workExpList; its first entry is the new experience.
        await(() -> resume(504).getJSONArray("workExpList") != null);
        JSONObject exp = resume(504).getJSONArray("workExpList").getJSONObject(0);
        assertEquals("南通日报社", exp.getString("comName"));

        // expId switches the same screen from adding to editing that entry.
        WorkEditView edit = open(WorkEditView.class, "resumeId", 504, "expId", exp.getIntValue("id"));
        await(() -> "实习编辑".contentEquals(((TextView) edit.findViewById(R.id.jobName)).getText()));
        type(edit, R.id.jobName, "编辑");
        edit.findViewById(R.id._save).performClick();
        // exp is the record read before the edit, so this wait needs the Store to change that
        // record rather than replace it.
        await(() -> "编辑".equals(exp.getString("jobName")));
        assertEquals("编辑", exp.getString("jobName"));

        FullResumeEdit_Activity resume = open(FullResumeEdit_Activity.class, "id", 504);
        // plainString is the text the résumé screen shows for the entry; it ends with the company
        // and the new job name.
        View row = row(resume, exp.getString("plainString"));
        assertTrue(exp.getString("plainString").endsWith("南通日报社 编辑"));
        row.findViewById(R.id.remove).performClick();
        // remove asks first; the confirm click sends the deletion.
        confirm();
        await(() -> resume(504).getJSONArray("workExpList").isEmpty());
        assertTrue(resume(504).getJSONArray("workExpList").isEmpty());
    }

    /** The part-time résumé is previewed, edited and saved. */
    @Test
    public void partTimeResumeIsPreviewedAndEdited() throws Exception {
        login("13800000002");
        PartResumePreviewActivity preview = open(PartResumePreviewActivity.class, "id", 506);
        shown(preview, "工作日晚上");
        PartResumeEditActivity edit = open(PartResumeEditActivity.class, "id", 506);
        // The edit screen loads résumé 506 and fills the name once loaded; freeTime is typed after
        // that, so the load does not overwrite it.
        await(() -> "李娜".contentEquals(((TextView) edit.findViewById(R.id.name)).getText()));
        type(edit, R.id.freeTime, "周末全天");
        edit.findViewById(R.id.submit).performClick();
        toasted("保存成功");
        assertEquals("周末全天", resume(506).getString("freeTime"));
    }

    /** A new part-time résumé needs its wished jobs; with those picked it is created. */
    @Test
    public void partTimeResumeIsCreated() throws Exception {
        login("13800000003");
        PartResumeEditActivity edit = open(PartResumeEditActivity.class);
        // With no id extra the screen makes a new part-time résumé; the name filled from the
        // profile marks the load as done.
        await(() -> ((TextView) edit.findViewById(R.id.name)).getText().length() > 0);
        type(edit, R.id.freeTime, "周六周日");
        type(edit, R.id.appraise, "会开叉车，能吃苦。");
        edit.findViewById(R.id.submit).performClick();
        // Without wished jobs the submit is refused before the pickers are used.
        toasted("请选择期望职位");

        pickWishedJobAndArea(edit);
        edit.findViewById(R.id.submit).performClick();
        toasted("保存成功");
        // The new résumé is found by owner p2003 and resumeType 2; workWill1 holds the first
        // picked job's name, not an id, and areaWill2 the second area.
        JSONObject made = store().resumes.values().stream().filter(x -> "p2003".equals(x.getString("perId")) && x.getIntValue("resumeType") == 2).findFirst().orElse(null);
        assertNotNull(made);
        assertEquals("临时工", made.getString("workWill1"));
        assertEquals("黎里", made.getString("areaWill2"));
        assertEquals("周六周日", made.getString("freeTime"));
    }

    /** Picks 临时工/快递配送 as wished jobs and 汾湖/黎里 as wished areas, each through its picker. */
    private static void pickWishedJobAndArea(PartResumeEditActivity edit) throws Exception {
        // Each pass opens one picker from its field, taps two rows, confirms with nav_right, and
        // hands the picker's result intent back to edit for the intent the field started.
        for (String[] choice : new String[][]{{"workWill", "临时工", "快递配送"}, {"areaWill", "汾湖", "黎里"}}) {
            edit.findViewById(choice[0].equals("workWill") ? R.id.workWill : R.id.areaWill).performClick();
            Intent asked = shadowOf(edit).peekNextStartedActivity();
            Activity picker = next(edit);
            tap(picker, choice[1]);
            tap(picker, choice[2]);
            picker.findViewById(R.id.nav_right).performClick();
            shadowOf(edit).receiveResult(asked, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        }
    }

    /** A seeker whose profile has no birth year is asked for it; nothing is sent. */
    @Test
    public void partTimeResumeAsksForAMissingBirthYear() throws Exception {
        // JSONObject.put returns the value it replaced, kept here to restore the seeker's birth
        // year in finally; 0 is the missing year.
        Object birthYear = per("p2001").put("birthYear", 0);
        try {
            login("13800000001");
            PartResumeEditActivity edit = open(PartResumeEditActivity.class);
            await(() -> ((TextView) edit.findViewById(R.id.name)).getText().length() > 0);
            type(edit, R.id.appraise, "做事认真。");
            pickWishedJobAndArea(edit);
            edit.findViewById(R.id.submit).performClick();
            toasted("请选择出生年份");
            // No part-time résumé of p2001 was stored, so the refusal came before anything was
            // sent.
            assertTrue(store().resumes.values().stream().noneMatch(x -> "p2001".equals(x.getString("perId")) && x.getIntValue("resumeType") == 2));
        } finally {
            per("p2001").put("birthYear", birthYear);
        }
    }

    /** The older part-time talent list loads each row's avatar from the seekers' photo folder. */
    @Test
    public void partTimeTalentRowsLoadTheirAvatars() throws Exception {
        // No login is done for this list; the face set here is the file name the row's address
        // must end with.
        per("p2002").put("face", "lina.jpg");
        cn.obsatro.zp.front.PartResumeListActivity list = open(cn.obsatro.zp.front.PartResumeListActivity.class);
        RecyclerView rows = find(root(list), RecyclerView.class);
        await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The rows' data is read from the adapter instead of from the views, then the entry for
        // résumé 506 is picked.
        java.util.List<?> data = ((cn.obsatro.zp.common.adapter.PartResumeListAdapter) rows.getAdapter()).getData();
        cn.calvovik.zp.srv.per.pojo.vo.ResumeVO lina = data.stream().map(o -> (cn.calvovik.zp.srv.per.pojo.vo.ResumeVO) o)
                .filter(v -> v.getId() == 506).findFirst().orElseThrow();
        // The face address is the seekers' photo folder followed by the stored file name.
        assertEquals("https://www.jobsite.example/UpLoadFiles/PersonFile/lina.jpg", lina.getFaceUrl());
    }

    /** The Mine tab's job status and the résumé's privacy switches are saved. */
    @Test
    public void statusAndPrivacyAreSaved() throws Exception {
        login("13800000003");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        tab.findViewById(R.id.tab4).performClick();
        // Tapping the shown status opens its wheel; entry 1 of the wheel's displayed values is
        // checked before it is picked.
        shown(tab, "离职-急需工作").performClick();
        assertEquals("在职-考虑机会", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).getDisplayedValues()[1]);
        pick(1);
        toasted("求职状态修改成功");
        // Index 1 is stored as gzzk 1, and the tab then shows the picked text.
        assertEquals(1, resume(503).getIntValue("gzzk"));
        shown(tab, "在职-考虑机会");

        // secretPhone is set in the Store's config before the privacy screen opens, so the screen
        // loads with it.
        server.store().config.put("secretPhone", true);
        tab.findViewById(R.id.resumeKeep).performClick();
        Privacy_Activity privacy = (Privacy_Activity) next(tab);
        // The wait covers the load: the public choice is checked, from the Store's current state,
        // before any switch is tapped.
        await(() -> privacy.findViewById(R.id.resumePublic) != null && ((android.widget.RadioButton) privacy.findViewById(R.id.resumePublic)).isChecked());
        privacy.findViewById(R.id.resumePrivate).performClick();
        await(() -> resume(503).getBooleanValue("resumeKeep"));
        assertTrue(resume(503).getBooleanValue("resumeKeep"));
        // the screen takes the next change once the answer to this one has come back
        await(() -> !org.robolectric.util.ReflectionHelpers.<Boolean>getField(privacy, "saveChanging"));
        privacy.findViewById(R.id.namePrivate).performClick();
        await(() -> per("p2003").getBooleanValue("nameKeep"));
        assertTrue(per("p2003").getBooleanValue("nameKeep"));
        await(() -> !org.robolectric.util.ReflectionHelpers.<Boolean>getField(privacy, "saveChanging"));
        privacy.findViewById(R.id.phonePrivate).performClick();
        await(() -> resume(503).getBooleanValue("phoneKeep"));
        assertTrue(resume(503).getBooleanValue("phoneKeep"));
    }

    /** A searched company is blocked, listed, and unblocked. */
    @Test
    public void companiesAreBlockedAndUnblocked() throws Exception {
        login("13800000001");
        ShieldSearch_Activity search = open(ShieldSearch_Activity.class);
        ((androidx.appcompat.widget.SearchView) search.findViewById(R.id.searchView)).setQuery("恒达", false);
        // setQuery without submitting is enough for result rows to appear; tapping the company's
        // row blocks it.
        row(search, "苏州恒达纺织有限公司").performClick();
        await(() -> per("p2001").getJSONArray("shields") != null && !per("p2001").getJSONArray("shields").isEmpty());
        // The block is stored as a shields entry of the seeker holding the company id c1001.
        assertEquals("c1001", per("p2001").getJSONArray("shields").getJSONObject(0).getString("comId"));
        // the blocked company no longer opens the résumé
        cn.calvovik.com.view.user.LoginView com = Robolectric.buildActivity(cn.calvovik.com.view.user.LoginView.class).setup().get();
        ((TextView) com.findViewById(R.id._username)).setText("hengda");
        ((TextView) com.findViewById(R.id._password)).setText("123456");
        // A company login through the company app's login screen as hengda; the wait lasts until
        // the company side is logged in.
        com.findViewById(R.id._login).performClick();
        await(SecurityUtil::isComLogin);
        cn.calvovik.zp.ui.per.resume.FullResumeActivity seen = open(cn.calvovik.zp.ui.per.resume.FullResumeActivity.class, "id", 501);
        // With the block in place, the page for résumé 501 shows the refusal text instead of the
        // résumé.
        shown(seen, "该简历不存在或已设为保密");
        cn.jx.zp.data.core.util.MyAppUtil.changeApp2Per(); // back in person mode, as its switch does

        ShieldManage_Activity manage = open(ShieldManage_Activity.class);
        // cancel on the blocked company's row asks first; confirm sends the unblock.
        row(manage, "苏州恒达纺织有限公司").findViewById(R.id.cancel).performClick();
        confirm();
        await(() -> per("p2001").getJSONArray("shields").isEmpty());
        assertTrue(per("p2001").getJSONArray("shields").isEmpty());
    }

    /** With the server's kfChat on, Mine offers to share my résumé, which shows it as an image page. */
    @Test
    public void shareMyResumeShowsTheResume() throws Exception {
        login("13800000001");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        tab.findViewById(R.id.tab4).performClick();
        shown(tab, "在职-考虑机会");
        // The share row is found by its text in the Mine tab and tapped like a list row; the share
        // screen then shows the seeker's name and mail from the Store.
        tap(tab, "分享我的简历");
        FullResumeShare_Activity share = (FullResumeShare_Activity) next(tab);
        shown(share, per("p2001").getString("name"));
        shown(share, "zhangwei@mail.example");
    }

    /** My applications, and my saved jobs with one removed. */
    @Test
    public void applicationsAndSavedJobs() throws Exception {
        login("13800000001");
        ApplyListActivity apply = open(ApplyListActivity.class);
        shown(apply, "应聘：销售经理");
        shown(apply, "应聘：外贸业务员");
        // tab2_view filters to invited applications: the 销售经理 one leaves the list while the other
        // stays.
        apply.findViewById(R.id.tab2_view).performClick(); // invited
        await(() -> withText(root(apply), "应聘：销售经理") == null);
        assertNull(withText(root(apply), "应聘：销售经理"));
        shown(apply, "应聘：外贸业务员");

        CollectListActivity collect = open(CollectListActivity.class);
        shown(collect, "软件开发工程师");
        // Saved job 802's cancel asks first; after confirm, 802 is gone from the Store and the
        // list while 801 stays.
        row(collect, "厨师").findViewById(R.id.collect_list_cancelCollect).performClick();
        confirm();
        await(() -> !store().collects.containsKey(802) && withText(root(collect), "厨师") == null);
        assertFalse(store().collects.containsKey(802));
        assertNull(withText(root(collect), "厨师"));
        assertTrue(store().collects.containsKey(801));
    }

    /** The Flutter message page (MainTab's message tab) asks its route channel for a page, as its Dart side does. */
    private static Activity routeFromMessagePage(String route) {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        // tab2 opens the message tab; idling lets what it posted run before the channel is looked
        // up.
        tab.findViewById(R.id.tab2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // channels lists the channels made under this name and the last one is used, the one of
        // the tab just built; the call's method is route: followed by the path, and its result
        // callback is ignored.
        java.util.List<io.flutter.plugin.common.MethodChannel> routes = io.flutter.plugin.common.MethodChannel.channels("obsatro.flutter.module/route");
        assertTrue(routes.get(routes.size() - 1).callFromDart("route:" + route, null, r -> { }));
        return next(tab);
    }

    /** The message page opens the interview invitations; one opened shows its time and is read. */
    @Test
    public void invitationsOpenFromTheMessagePage() throws Exception {
        login("13800000003");
        InterviewListActivity list = (InterviewListActivity) routeFromMessagePage("/p_msg/interview_list");
        tap(list, "数控车床操作工");
        InterviewDetailActivity detail = (InterviewDetailActivity) next(list);
        // showing matches part of a text and waits for it, since the detail loads after the screen
        // opens.
        showing(detail, "2025-07-02");
        showing(detail, "汾湖大道200号");
        // Opening the invitation marks invite 751 read in the Store.
        assertTrue(store().invites.get(751).getBooleanValue("readFlag"));
    }

    /** The message page opens who viewed my résumé; a company that opens it is listed first. */
    @Test
    public void viewersOpenFromTheMessagePage() throws Exception {
        // A view record with the current time is added for c1005, making it the newest; the first
        // row must name the company expected for it.
        store().views.add(new JSONObject().fluentPut("resumeId", 501).fluentPut("comId", "c1005")
                .fluentPut("time", java.time.LocalDateTime.now().format(Store.TIME)));
        login("13800000001");
        ResumeBySeeActivity seen = (ResumeBySeeActivity) routeFromMessagePage("/p_msg/see_list");
        shown(seen, "苏州恒达纺织有限公司");
        shown(seen, "吴江智联电子科技有限公司");
        // Row order is checked on the ListView's first child, not by a text lookup, which would
        // find a name in any row.
        View first = find(root(seen), android.widget.ListView.class).getChildAt(0);
        assertNotNull(withText(first, "汾湖精密机械制造有限公司"));
    }

    /** The Mine tab's avatar: a photo picked in the gallery is uploaded and becomes the résumé's face. */
    @Test
    public void avatarIsUploadedFromAPickedPhoto() throws Exception {
        login("13800000004");
        // The permissions are granted before the avatar is tapped, so the gallery opens without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES");
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        tab.findViewById(R.id.tab4).performClick();
        shown(tab, "离职-急需工作");
        tab.findViewById(R.id._head).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the gallery hands back the picked photo
        java.io.File photo = java.io.File.createTempFile("face", ".jpg");
        // A few bytes in a temp file are enough: the test compares the uploaded bytes, not an
        // image.
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
        media.setPath(photo.getPath());
        media.setRealPath(photo.getPath());
        // The picker library keeps its result listener in a static field when the gallery opens;
        // calling it hands back the photo as the gallery would.
        assertNotNull("the gallery was not opened", com.luck.picture.lib.config.PictureSelectionConfig.listener);
        com.luck.picture.lib.config.PictureSelectionConfig.listener.onResult(java.util.List.of(media));
        await(() -> per("p2004").getString("face") != null);
        String face = per("p2004").getString("face");
        assertNotNull(face);
        // The Store keeps the upload under the face name it saved; its bytes equal the file's.
        assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()), store().uploads.get(face).getBytes("bytes"));
        toasted("头像修改成功");
    }

    /** A recruiter's IM client, speaking the IM server's protocol as the company app's SDK does. */
    private static final class Recruiter implements AutoCloseable {
        /**
         * Frames are one JSON object per line over the socket; a reader thread puts each into
         * frames, so the test can wait for them with a timeout.
         */
        final java.net.Socket socket;
        final java.io.BufferedReader in;
        final java.io.Writer out;
        final java.util.concurrent.BlockingQueue<JSONObject> frames = new java.util.concurrent.LinkedBlockingQueue<>();

        Recruiter(String comId) throws Exception {
            socket = new java.net.Socket("127.0.0.1", server.imPort());
            in = new java.io.BufferedReader(new java.io.InputStreamReader(socket.getInputStream(), java.nio.charset.StandardCharsets.UTF_8));
            out = new java.io.OutputStreamWriter(socket.getOutputStream(), java.nio.charset.StandardCharsets.UTF_8);
            Thread t = new Thread(() -> {
                try {
                    // readLine returns null when the server closes the stream, ending the loop; an
                    // IOException from closing the socket ends it too.
                    for (String l; (l = in.readLine()) != null; ) frames.add(JSON.parseObject(l));
                } catch (java.io.IOException ignored) {
                    // closed
                }
            });
            // A daemon thread does not keep the JVM alive if a test ends without closing the
            // client.
            t.setDaemon(true);
            t.start();
            String token = store().login(Store.COM, store().coms.get(comId)).getJSONObject("tokenResult").getString("accessToken");
            // A company's PC client logs in as a_4_, the company id and _pc, with the access token
            // of a Store login for that company.
            send(new JSONObject().fluentPut("type", "login").fluentPut("userId", "a_4_" + comId + "_pc").fluentPut("token", token));
            assertEquals(0, frame("login_resp").getIntValue("code"));
        }

        void send(JSONObject f) throws java.io.IOException {
            out.write(f.toJSONString() + "\n");
            out.flush();
        }

        JSONObject frame(String type) throws InterruptedException {
            // Waits up to 5 s for each next frame and drops frames of other types on the way, so a
            // skipped frame cannot be read later; an AssertionError follows once 5 s pass with no
            // frame.
            for (JSONObject f; (f = frames.poll(5, java.util.concurrent.TimeUnit.SECONDS)) != null; ) if (type.equals(f.getString("type"))) return f;
            throw new AssertionError("no " + type + " frame");
        }

        @Override
        public void close() throws Exception {
            socket.close();
        }
    }

    /** The Java side of the Flutter chat: the seeker's app and a recruiter, both logged in, exchange messages and read them. */
    @Test
    public void chatWithARecruiterOverTheImServer() throws Exception {
        // an IM login that an earlier test of this JVM left open ends first, as a logout does
        cn.jx.zp.data.im.handler.IMHandler.INSTANCE.logout();
        // The wait lasts until the IM SDK reports no login set up, so the login below starts
        // fresh.
        await(() -> !net.x52im.mobileimsdk.android.ClientCoreSDK.getInstance().isLoginHasInit());
        login("13800000002");
        // As in the login test's restart, changeFirstLaunch runs before SplashActivity is built
        // with action switchApp, which brings the seeker online on the IM server.
        cn.jx.zp.data.core.util.MyAppUtil.changeFirstLaunch(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(SplashActivity.class, new Intent().putExtra("action", "switchApp")).setup();
        await(() -> server.imOnline().contains("a_3_p2002"));
        assertTrue(server.imOnline().contains("a_3_p2002"));
        java.util.List<io.flutter.plugin.common.MethodChannel> shared = io.flutter.plugin.common.MethodChannel.channels("obsatro.flutter.module/shared_im");
        java.util.List<String> toDart = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Calls the app makes toward Dart are recorded as the method and its arguments, in a
        // CopyOnWriteArrayList so the checks can read it while calls are still added.
        shared.get(shared.size() - 1).setDartHandler((call, r) -> toDart.add(call.method + " " + call.arguments));

        try (Recruiter hr = new Recruiter("c1002")) {
            // the chat page (Dart) sends through its im channel
            Robolectric.buildActivity(cn.jx.zp.pages.im.ImChatPage.class,
                    new Intent(RuntimeEnvironment.getApplication(), cn.jx.zp.pages.im.ImChatPage.class).putExtra("convId", "0")).setup();
            java.util.List<io.flutter.plugin.common.MethodChannel> im = io.flutter.plugin.common.MethodChannel.channels("obsatro.flutter.module/im");
            // The send call carries a JSON message from the seeker, user type 3, to company c1002,
            // user type 4, with msgType 1 and the text.
            String mine = "{\"sender\":{\"userType\":3,\"userId\":\"p2002\"},\"receiver\":{\"userType\":4,\"userId\":\"c1002\"},\"msg\":{\"msgType\":1,\"content\":\"您好，行政文员还招吗？\"}}";
            im.get(im.size() - 1).callFromDart("c_n_sendMsg", mine, r -> { });
            JSONObject got = null;
            // Up to 100 rounds of 100 ms looper time and a 50 ms poll; the first data frame's
            // content is the message as the recruiter got it, holding convId and the server's
            // message id.
            for (int i = 0; i < 100 && got == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                JSONObject f = hr.frames.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
                if (f != null && "data".equals(f.getString("type"))) got = JSON.parseObject(f.getString("content"));
            }
            assertNotNull("the recruiter got nothing", got);
            assertEquals("您好，行政文员还招吗？", got.getJSONObject("msg").getString("content"));
            long convId = got.getLongValue("convId");
            assertTrue(store().imMsgs.containsKey(got.getJSONObject("msg").getLong("id")));
            await(() -> toDart.stream().anyMatch(m -> m.startsWith("n_s_sendMsgFinished")));

            // the recruiter answers: a new message id from the server, then the message to the seeker
            JSONObject reply = new JSONObject().fluentPut("convId", convId).fluentPut("sender", new JSONObject().fluentPut("userType", 4).fluentPut("userId", "c1002"))
                    .fluentPut("receiver", new JSONObject().fluentPut("userType", 3).fluentPut("userId", "p2002"))
                    .fluentPut("msg", new JSONObject().fluentPut("msgType", 1).fluentPut("content", "还招的，明天来面试吧"));
            // Sent to 0, the server, with typeu 1: the server answers with a data frame holding
            // the reply with its new message id.
            hr.send(new JSONObject().fluentPut("type", "data").fluentPut("fp", "f1").fluentPut("from", "a_4_c1002_pc").fluentPut("to", "0").fluentPut("typeu", 1).fluentPut("content", reply.toJSONString()));
            JSONObject withId = JSON.parseObject(hr.frame("data").getString("content"));
            // The reply with its id is then sent to the seeker's IM id with typeu -1, which the
            // seeker's app passes to Dart as n_s_onMsgReceived.
            hr.send(new JSONObject().fluentPut("type", "data").fluentPut("fp", "f2").fluentPut("from", "a_4_c1002_pc").fluentPut("to", "a_3_p2002").fluentPut("typeu", -1).fluentPut("content", withId.toJSONString()));
            await(() -> toDart.stream().anyMatch(m -> m.startsWith("n_s_onMsgReceived") && m.contains("明天来面试")));
            assertTrue(toDart.stream().anyMatch(m -> m.startsWith("n_s_onMsgReceived") && m.contains("明天来面试")));

            // the seeker reads the conversation
            long replyId = withId.getJSONObject("msg").getLongValue("id");
            // The reply starts unread in the Store; c_n_readConv for the conversation clears it
            // and comes back to Dart as n_s_readConv with the conversation id.
            assertTrue(store().imMsgs.get(replyId).getBooleanValue("unread"));
            im.get(im.size() - 1).callFromDart("c_n_readConv", "{\"convId\":" + convId + "}", r -> { });
            await(() -> !store().imMsgs.get(replyId).getBooleanValue("unread"));
            assertFalse(store().imMsgs.get(replyId).getBooleanValue("unread"));
            await(() -> toDart.contains("n_s_readConv " + convId));
            assertTrue(toDart.contains("n_s_readConv " + convId));

            // a message with a dollar sign is sent as well
            im.get(im.size() - 1).callFromDart("c_n_sendMsg", mine.replace("您好，行政文员还招吗？", "价格$1"), r -> { });
            // The content holds a dollar sign and a digit; the finished call must carry it
            // unchanged.
            await(() -> toDart.stream().anyMatch(m -> m.startsWith("n_s_sendMsgFinished") && m.contains("价格$1")));
            assertTrue(toDart.stream().anyMatch(m -> m.startsWith("n_s_sendMsgFinished") && m.contains("价格$1")));
        } finally {
            // Logged out in finally so no later test of this JVM finds the IM login open.
            cn.jx.zp.data.im.handler.IMHandler.INSTANCE.logout();
            await(() -> !net.x52im.mobileimsdk.android.ClientCoreSDK.getInstance().isLoginHasInit());
        }
    }

    /** The account page binds WeChat, the official account can be unbound, and leaving logs out. */
    @Test
    public void accountBindsWechatUnbindsOfficialAccountAndLeaves() throws Exception {
        login("13800000002");
        // mpUserId is set directly in the Store so p2002 is bound before the screen loads.
        per("p2002").put("mpUserId", "mp-lina");
        MpBindActivity mp = open(MpBindActivity.class);
        // bind_section becomes visible once the screen has loaded the binding.
        await(() -> mp.findViewById(R.id.bind_section).getVisibility() == View.VISIBLE);
        mp.findViewById(R.id.action_unbind).performClick();
        confirm();
        await(() -> per("p2002").getString("mpUserId") == null);
        assertNull(per("p2002").getString("mpUserId"));
        toasted("解绑成功");

        AccountActivity account = open(AccountActivity.class);
        // The account page is a WebView; its android interface is called on the test thread, as
        // the page's script would.
        AccountInterface page = (AccountInterface) shadowOf(find(root(account), WebView.class)).getJavascriptInterface("android");
        // a WeChat user that WeChat authorised earlier (the app keeps it)
        cn.jx.zp.data.core.util.AuthUtil.saveWxUser(account, "wx-union-lina", "娜娜", "https://wx.example/face/lina.png");
        // bindWx sends the saved user's union id; the Store keeps it as wxUnionid of p2002.
        page.bindWx();
        await(() -> "wx-union-lina".equals(per("p2002").getString("wxUnionid")));
        toasted("绑定成功");
        assertEquals("wx-union-lina", per("p2002").getString("wxUnionid"));

        // removePer logs the person out at once and finishes the screen, checked without waiting.
        page.removePer();
        assertFalse(SecurityUtil.isPerLogin());
        assertTrue(account.isFinishing());
    }
}
