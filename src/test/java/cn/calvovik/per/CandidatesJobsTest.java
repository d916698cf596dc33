package cn.calvovik.per;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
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
import cn.calvovik.zp.ui.per.resume.list.FullResumeList_Activity;
import cn.calvovik.zp.ui.per.resume.list.RecommendResumeList_Activity;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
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
 * A company finds and handles candidates (JOBS.md jobs 57-68), logged in as hengda (c1001) through the company login.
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
        await(SecurityUtil::isComLogin);
        assertTrue(SecurityUtil.isComLogin());
    }

    // ---- helpers

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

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

    private static String toast() throws InterruptedException {
        await(() -> ShadowToast.getLatestToast() != null);
        Toast t = ShadowToast.getLatestToast();
        assertNotNull("no toast", t);
        String s = ShadowToast.getTextOfLatestToast();
        if ((s == null || s.isEmpty()) && t.getView() != null) s = texts(t.getView()).stream().collect(Collectors.joining());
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

    // ---- jobs

    /** 57: the company home lists the newest résumés; a row opens the résumé in the swiper. */
    @Test
    public void job57HomeFeedOfResumesOpensOne() throws Exception {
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
    public void job58ResumesByJobCategory() throws Exception {
        MainTab tab = home();
        click(root(tab), "找人才");
        Activity list = next(tab);
        assertTrue(list instanceof FullResumeList_Activity);
        shows(root(list), "王强");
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
    public void job59RecommendedResumesByJob() throws Exception {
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
    public void job60SearchResumesByNumberJobOrName() throws Exception {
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
    public void job61PartTimeSeekers() throws Exception {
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
    public void job62ViewAResume() throws Exception {
        Activity swiper = resume("张伟", "苏州大学");
        View r = root(swiper);
        shows(r, "市场营销");
        shows(r, "五年销售经验，沟通能力强，能吃苦耐劳。");
        assertNull(withText(r, "13800000001"));
        assertEquals(View.VISIBLE, swiper.findViewById(R.id.seeContact).getVisibility());
    }
}
