package cn.calvovik.per;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cn.calvovik.com.view.user.LoginView;
import cn.calvovik.zp.ui.per.resume.detail.FullResumeSwiperActivity;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.obsatro.zp.front.MainTab;
import cn.calvovik.zp.ui.per.resume.RemarkFragment;
import cn.calvovik.zp.ui.per.resume.ResumeComplainActivity;
import cn.jx.zp.data.core.constant.PathConsts;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import cn.calvovik.com.view.InviteJobsView;
import cn.calvovik.com.view.InviteView;
import cn.calvovik.zp.ui.per.resume.detail.FullResumeFragment;
import cn.obsatro.zp.common.activity.PayActivity;
import androidx.fragment.app.FragmentActivity;
import org.robolectric.RuntimeEnvironment;
import cn.calvovik.zp.ui.per.resume.list.FullResumeList_Activity;
import cn.calvovik.zp.ui.per.resume.list.RecommendResumeList_Activity;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A company finds and handles candidates, logged in as hengda (c1001) through the company login.
 * The screen is tall so that whole lists are laid out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp-mdpi")
public class CandidatesJobsTest extends WithServer {

    @Before
    public void loginCompany() throws Exception {
        server.store().setVip("c1001", false);
        LoginView login = Robolectric.buildActivity(LoginView.class).setup().get();
        ((TextView) login.findViewById(R.id._username)).setText("hengda");
        ((TextView) login.findViewById(R.id._password)).setText("123456");
        login.findViewById(R.id._login).performClick();
        await(() -> SecurityUtil.isComLogin() && "登录成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SecurityUtil.isComLogin());
        ShadowToast.reset();
    }

    // ---- helpers

    /** The activity that a started; fails when none. */
    private static Activity next(Activity a) throws Exception {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("no activity started by " + a.getClass().getSimpleName(), i);
        Activity n = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return n;
    }

    /** Waits until the view tree shows the text; fails when it does not. */
    private static void shows(View root, String text) throws InterruptedException {
        await(() -> withText(root, text) != null);
        assertNotNull("not shown: " + text + " in " + texts(root), withText(root, text));
    }

    /** Clicks the text's nearest clickable view, or its row of a list. */
    private static void click(View root, String text) {
        View v = withText(root, text);
        assertNotNull("not shown: " + text, v);
        while (!v.isClickable() && !(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AdapterView) && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int at = list.getPositionForView(v);
            list.performItemClick(v, at, list.getItemIdAtPosition(at));
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull(d);
        return d.getWindow().getDecorView();
    }

    /** The text of the toast shown since the last call. */
    private static String toast() throws InterruptedException {
        await(() -> ShadowToast.getLatestToast() != null);
        Toast t = ShadowToast.getLatestToast();
        assertNotNull("no toast", t);
        String s = ShadowToast.getTextOfLatestToast();
        if ((s == null || s.isEmpty()) && t.getView() != null) s = texts(t.getView()).stream().collect(Collectors.joining());
        ShadowToast.reset();
        return s;
    }

    private static List<String> texts(View v) {
        java.util.ArrayList<String> out = new java.util.ArrayList<>();
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** The popup window shown last (pickers, the part-time class layer). */
    private static View popup() {
        PopupWindow w = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", w);
        shadowOf(Looper.getMainLooper()).idle();
        return w.getContentView();
    }

    /** Clicks the row of a picker grid that shows the text. */
    private static void pick(View grid, String text) {
        AdapterView<?> list = (AdapterView<?>) grid;
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (withText(row, text) != null) {
                list.performItemClick(row, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        fail("no row " + text);
    }

    /** The company home (MainTab in company mode) once its résumé rows are shown. */
    private static MainTab home() throws InterruptedException {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        shows(root(tab), "张伟");
        return tab;
    }

    /** Opens a résumé of the home feed by its seeker's name: the swiper with its FullResumeFragment, once loaded. */
    private static Activity resume(String name, String shown) throws Exception {
        MainTab tab = home();
        click(root(tab), name);
        Activity swiper = next(tab);
        shows(root(swiper), shown);
        return swiper;
    }

    /** The view of the résumé the swiper shows now (its resumed FullResumeFragment). */
    private static View page(Activity swiper) {
        return ((FragmentActivity) swiper).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof FullResumeFragment && f.isResumed()).findFirst().orElseThrow().getView();
    }

    /** Waits for a shown dialog with the text and returns its view. */
    private static View dialogWith(String text) throws InterruptedException {
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && withText(dialog(), text) != null);
        assertNotNull("no dialog with " + text, withText(dialog(), text));
        return dialog();
    }

    /** Taps an entry of the résumé's more menu (收藏, 分享, 备注, 投诉). */
    private static void menu(View page, String entry) {
        page.findViewById(R.id.nav_right).performClick();
        click(dialog(), entry);
    }

    /** The intent by which a started an activity of the class (once started); other started ones are passed over. */
    private static Intent started(Activity a, Class<?> c) throws InterruptedException {
        Intent[] found = new Intent[1];
        await(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(a).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && c.getName().equals(i.getComponent().getClassName())) found[0] = i;
            }
            return found[0] != null;
        });
        assertNotNull(c.getSimpleName() + " not started by " + a.getClass().getSimpleName(), found[0]);
        return found[0];
    }

    // ---- jobs

    /** 57: the company home lists the newest résumés; a row opens the résumé in the swiper. */
    @Test
    public void homeFeedOfResumesOpensOne() throws Exception {
        MainTab tab = Robolectric.buildActivity(MainTab.class).setup().get();
        shows(root(tab), "张伟");
        shows(root(tab), "陈静");
        click(root(tab), "李娜");
        Activity swiper = next(tab);
        assertTrue(swiper instanceof FullResumeSwiperActivity);
        shows(root(swiper), "会计");
    }

    /** 58: 找人才 lists résumés by job category; the big class narrows the list, a row opens the swiper. */
    @Test
    public void resumesByJobCategory() throws Exception {
        MainTab tab = home();
        click(root(tab), "找人才");
        Activity list = next(tab);
        assertTrue(list instanceof FullResumeList_Activity);
        shows(root(list), "王强");
        assertTrue("rows under the loading cover", uncovered(withText(root(list), "王强")));
        list.findViewById(R.id.smallClass_view).performClick();
        assertEquals("请先选择大类", toast());
        list.findViewById(R.id.bigClass_view).performClick();
        pick(popup(), "技术类");
        await(() -> withText(root(list), "张伟") == null);
        assertNull(withText(root(list), "张伟"));
        shows(root(list), "王强");
        list.findViewById(R.id.smallClass_view).performClick();
        pick(popup(), "数控操作");
        shows(root(list), "王强");
        click(root(list), "王强");
        assertTrue(next(list) instanceof FullResumeSwiperActivity);
    }

    /** 59: recommended résumés match the company's jobs; picking one job in JobListPopupView narrows them to that job. */
    @Test
    public void recommendedResumesByJob() throws Exception {
        MainTab tab = home();
        click(root(tab), "为你推荐");
        click(root(tab), "更多");
        Activity list = next(tab);
        assertTrue(list instanceof RecommendResumeList_Activity);
        shows(root(list), "李娜");
        shows(root(list), "王强");
        assertNull(withText(root(list), "陈静"));
        list.findViewById(R.id.nav_center).performClick();
        click(dialog(), "会计");
        await(() -> withText(root(list), "王强") == null);
        assertNull(withText(root(list), "王强"));
        shows(root(list), "李娜");
    }

    /** 60: search résumés by number, job or name from the home search; the words are kept as history. */
    @Test
    public void searchResumesByNumberJobOrName() throws Exception {
        MainTab tab = home();
        click(root(tab), "请输入职位或姓名");
        Activity search = next(tab);
        assertTrue(search instanceof cn.calvovik.com.view.SearchActivity);
        for (String[] q : new String[][]{{"503", "王强"}, {"会计", "李娜"}, {"陈静", "陈静"}}) {
            ((TextView) search.findViewById(R.id.nav_search)).setText(q[0]);
            search.findViewById(R.id.nav_right).performClick();
            Activity result = next(search);
            shows(root(result), q[1]);
            for (String other : new String[]{"张伟", "李娜", "王强", "陈静"}) if (!other.equals(q[1])) assertNull(other, withText(root(result), other));
            search = Robolectric.buildActivity(cn.calvovik.com.view.SearchActivity.class).setup().get();
        }
        shows(root(search), "会计");
        click(root(search), "503");
        shows(root(next(search)), "王强");
    }

    /** 61: part-time seekers, all and by class (the class layer); a row opens the part-time résumé. */
    @Test
    public void partTimeSeekers() throws Exception {
        MainTab tab = home();
        tab.findViewById(R.id.partInfo).performClick();
        Activity list = next(tab);
        shows(root(list), "陈静");
        shows(root(list), "李娜");
        list.findViewById(R.id.nav_right).performClick();
        click(popup(), "促销导购");
        await(() -> withText(root(list), "李娜") == null);
        assertNull(withText(root(list), "李娜"));
        click(root(list), "陈静");
        Activity part = next(list);
        shows(root(part), "周末全天");
    }

    /** 62: a résumé shows its seeker, wishes, education and experience; contacts stay hidden until asked for. */
    @Test
    public void viewAResume() throws Exception {
        Activity swiper = resume("张伟", "苏州大学");
        View r = root(swiper);
        shows(r, "市场营销");
        shows(r, "五年销售经验，沟通能力强，能吃苦耐劳。");
        assertNull(withText(r, "13800000001"));
        assertEquals(View.VISIBLE, swiper.findViewById(R.id.seeContact).getVisibility());
    }

    /** 63: a company that is not VIP is led to upgrade; a VIP company sees the contacts (one of its views) and calls. */
    @Test
    public void seeContactAndCall() throws Exception {
        Activity swiper = resume("张伟", "苏州大学");
        View page = page(swiper);
        page.findViewById(R.id.seeContact).performClick();
        click(dialogWith("您好，查看简历联系方式需要升级VIP会员"), "立即升级");
        started(swiper, PayActivity.class);

        server.store().setVip("c1001", true);
        page.findViewById(R.id.seeContact).performClick();
        shows(page, "13800000001");
        assertEquals(View.GONE, page.findViewById(R.id.seeContact).getVisibility());
        page.findViewById(R.id.call).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
        assertEquals(server.store().config.getIntValue("vipClicks") - 1, server.store().coms.get("c1001").getIntValue("vipClicks"));
    }

    /** The contact rules: an expired VIP is asked to renew, a used-up quota to call support; seen contacts cost nothing again. */
    @Test
    public void contactsOfExpiredOrUsedUpVipAndSeenOnes() throws Exception {
        JSONObject com = server.store().coms.get("c1001");
        server.store().setVip("c1001", true);
        com.put("vipEndTime", "2024-01-01 00:00:00");
        View page = page(resume("王强", "阜阳技校"));
        page.findViewById(R.id.seeContact).performClick();
        assertNotNull(withText(dialogWith("您的VIP会员已到期，续费后可查看简历联系方式"), "续费"));

        server.store().setVip("c1001", true);
        com.put("vipClicks", 0);
        page.findViewById(R.id.seeContact).performClick();
        click(dialogWith("您的简历查看次数已用完，请联系客服"), "拨打客服电话");
        assertEquals(Intent.ACTION_DIAL, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        com.put("vipClicks", 1);
        page.findViewById(R.id.seeContact).performClick();
        shows(page, "13800000003");
        page = page(resume("王强", "阜阳技校"));
        shows(page, "13800000003");
        assertEquals(0, com.getIntValue("vipClicks"));
    }

    /** 64: inviting needs VIP (code 113 leads to the upgrade); a VIP company picks a job, a date and a time, leaves no field empty, and sends. */
    @Test
    public void inviteToAnInterview() throws Exception {
        Activity swiper = resume("李娜", "嘉兴学院");
        View page = page(swiper);
        page.findViewById(R.id._invite).performClick();
        click(dialogWith("您好，邀请面试需要升级VIP会员"), "立即升级");
        started(swiper, PayActivity.class);

        server.store().setVip("c1001", true);
        page.findViewById(R.id._invite).performClick();
        Activity invite = Robolectric.buildActivity(InviteView.class, started(swiper, InviteView.class)).setup().get();
        shows(root(invite), "挡车工");
        invite.findViewById(R.id.job_view).performClick();
        Intent pickJob = shadowOf(invite).getNextStartedActivity();
        Activity jobs = Robolectric.buildActivity(InviteJobsView.class, pickJob).setup().get();
        click(root(jobs), "会计");
        shadowOf(invite).receiveResult(pickJob, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
        shows(root(invite), "会计");

        TextView contact = invite.findViewById(R.id.contact);
        contact.setText("");
        invite.findViewById(R.id._save).performClick();
        assertEquals("联系人不能为空", toast());
        contact.setText("王经理");
        LocalDate day = LocalDate.now().plusDays(10);
        invite.findViewById(R.id.date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        invite.findViewById(R.id.time).performClick();
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(14, 0);
        timePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("14:00", ((TextView) invite.findViewById(R.id.time)).getText().toString());
        invite.findViewById(R.id._save).performClick();
        await(invite::isFinishing);
        assertEquals("面试邀请已发送", toast());
        JSONObject sent = server.store().invites.values().stream().filter(i -> i.getIntValue("resumeId") == 502).findFirst().orElseThrow();
        assertEquals("会计", sent.getString("jobName"));
        assertEquals(day + " 14:00:00", sent.getString("time"));
        shows(root(resume("李娜", "嘉兴学院")), "被邀请面试1次");
    }

    /** 65: saving a résumé keeps it once for the company; saving it again is refused. */
    @Test
    public void saveAResume() throws Exception {
        View page = page(resume("陈静", "南通大学"));
        menu(page, "收藏");
        assertEquals("收藏成功", toast());
        menu(page, "收藏");
        assertEquals("您已收藏过该简历", toast());
        assertEquals(1, server.store().resumeCollects.values().stream().filter(c -> "c1001".equals(c.getString("comId")) && "p2004".equals(c.getString("perId"))).count());
    }

    /** The notes sheet of the résumé a swiper shows, opened from its more menu. */
    private static RemarkFragment<?> notes(Activity swiper) {
        FullResumeFragment f = (FullResumeFragment) ((FragmentActivity) swiper).getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof FullResumeFragment && x.isResumed()).findFirst().orElseThrow();
        menu(f.getView(), "备注");
        shadowOf(Looper.getMainLooper()).idle();
        return (RemarkFragment<?>) f.getChildFragmentManager().findFragmentByTag("remarkFragment");
    }

    /** 66: text and voice notes (the recorder's file handed in) are kept by the server and listed when the résumé is opened again. */
    @Test
    public void notesOnAResumeTextAndVoice() throws Exception {
        Activity swiper = resume("王强", "阜阳技校");
        View page = page(swiper);
        assertEquals(View.GONE, page.findViewById(R.id.remark_layout).getVisibility());
        RemarkFragment<?> sheet = notes(swiper);
        View v = sheet.getView();
        v.findViewById(R.id.addBtn).performClick();
        assertEquals("内容不能为空", toast());
        ((TextView) v.findViewById(R.id.addTextInput)).setText("技术扎实，可约二面");
        v.findViewById(R.id.addBtn).performClick();
        shows(v.findViewById(R.id.recyclerView), "技术扎实，可约二面");
        shows(page, "技术扎实，可约二面");

        // voice input, with the microphone and storage granted before: the recorder's file is handed in as it stops
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        v.findViewById(R.id.switchInput).performClick();
        assertEquals(View.VISIBLE, v.findViewById(R.id.voiceBtn).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.addTextInput).getVisibility());
        byte[] amr = "#!AMR\n recorded voice".getBytes(StandardCharsets.ISO_8859_1);
        File recorded = new File(swiper.getCacheDir(), "voice_1.amr");
        Files.write(recorded.toPath(), amr);
        sheet.recordFinished(recorded, 3);
        shows(page, "语音");
        JSONObject voice = server.store().remarks.values().stream().filter(m -> m.getBooleanValue("voice")).findFirst().orElseThrow();
        assertArrayEquals(amr, server.store().voices.get(voice.getString("voiceFile")));

        // opened again: both notes come back, the latest first; the voice is fetched from the server to be played
        Activity again = resume("王强", "阜阳技校");
        shows(page(again), "语音");
        View list = notes(again).getView();
        shows(list, "技术扎实，可约二面");
        File cached = new File(PathConsts.RESUME_REMARK_VOICE_DIR + voice.getString("voiceFile"));
        assertTrue(cached.delete());
        list.findViewById(R.id.voice).performClick();
        await(cached::exists);
        assertArrayEquals(amr, Files.readAllBytes(cached.toPath()));
    }

    /** The note rules: an edit and a removal reach the server; a company sees only its own notes. */
    @Test
    public void notesAreEditedRemovedAndPrivateToTheCompany() throws Exception {
        int other = (int) server.store().ids.incrementAndGet();
        server.store().remarks.put(other, new JSONObject(Map.of("id", other, "comId", "c1002", "resumeId", 501, "voice", false,
                "remark", "智联的备注", "createTime", "2025-06-28 10:00:00", "updateTime", "2025-06-28 10:00:00")));
        Activity swiper = resume("张伟", "苏州大学");
        View v = notes(swiper).getView();
        ((TextView) v.findViewById(R.id.addTextInput)).setText("销售经验丰富");
        v.findViewById(R.id.addBtn).performClick();
        shows(v.findViewById(R.id.recyclerView), "销售经验丰富");
        assertNull(withText(v, "智联的备注"));

        v.findViewById(R.id.modifyBtn).performClick();
        await(() -> v.findViewById(R.id.textInput) != null);
        ((TextView) v.findViewById(R.id.textInput)).setText("销售经验丰富，待定");
        v.findViewById(R.id.savebtn).performClick();
        await(() -> v.findViewById(R.id.text) != null);
        assertEquals("销售经验丰富，待定", ((TextView) v.findViewById(R.id.text)).getText().toString());
        assertTrue(server.store().remarks.values().stream().anyMatch(m -> "销售经验丰富，待定".equals(m.getString("remark"))));

        v.findViewById(R.id.removeBtn).performClick();
        dialogWith("确定要删除吗？").findViewById(R.id.positive).performClick();
        await(() -> withText(v, "销售经验丰富，待定") == null);
        assertEquals(View.GONE, page(swiper).findViewById(R.id.remark_layout).getVisibility());
        assertEquals(List.of("c1002"), server.store().remarks.values().stream().filter(m -> m.getIntValue("resumeId") == 501)
                .map(m -> m.getString("comId")).collect(Collectors.toList()));
    }

    /** 67: a complaint needs a reason or a remark; sent, it is kept and the screen closes. */
    @Test
    public void complainAboutAResume() throws Exception {
        Activity swiper = resume("陈静", "南通大学");
        menu(page(swiper), "投诉");
        Activity complain = Robolectric.buildActivity(ResumeComplainActivity.class, started(swiper, ResumeComplainActivity.class)).setup().get();
        complain.findViewById(R.id._submit).performClick();
        assertEquals("请选择投诉原因或者输入备注说明", toast());
        click(root(complain), "已经找到工作了");
        ((TextView) complain.findViewById(R.id._content)).setText("电话已停机");
        complain.findViewById(R.id._submit).performClick();
        await(complain::isFinishing);
        assertEquals("投诉已提交，我们会尽快处理", toast());
        JSONObject c = server.store().resumeComplaints.values().iterator().next();
        assertEquals(List.of("c1001", "p2004", "已经找到工作了", "电话已停机"), List.of(c.getString("comId"), c.getString("perId"), c.getString("reason"), c.getString("memo")));
    }

    /** 68: sharing a résumé link goes to WeChat, a host this machine lacks: the app says so. */
    @Test
    public void shareAResumeLink() throws Exception {
        menu(page(resume("李娜", "嘉兴学院")), "分享");
        assertEquals("您的设备未安装微信客户端", toast());
    }
}
