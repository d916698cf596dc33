/*
 * Robolectric tests drive the job app as a user would, from the home tab through the job and
 * company lists to their details, and check both what each screen shows and the records the test
 * server's store keeps. Views are found and clicked by their visible text, and each new screen is
 * built from the intent the previous one started, so a test must trigger that start before calling
 * next or started. home() goes through the splash screen and its consent dialog into MainTab and
 * waits for the feed. Login state in SecurityUtil and the server store are shared across screens,
 * so tests that change the store undo it in a finally block.
 */
package cn.calvovik.per;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;


import cn.calvovik.per.view.front.jobs.NearJobsView;
import cn.calvovik.zp.ui.com.ComShareActivity;
import cn.calvovik.zp.ui.com.detail.ComDetailActivity;
import cn.calvovik.zp.ui.com.job.JobShareActivity;
import cn.calvovik.zp.ui.com.job.detail.FullJobSwiperActivity;
import cn.calvovik.zp.ui.com.job.list.FullJobList_Activity;
import cn.calvovik.zp.ui.com.job.list.PartJobList_Activity;
import cn.calvovik.zp.ui.com.job.list.RecommendJobList_Activity;
import cn.calvovik.zp.ui.com.job.list.SearchJobList_Activity;
import cn.calvovik.zp.ui.com.job.tousu.JobComplainActivity;
import cn.calvovik.zp.ui.com.list.ComList_Activity;
import cn.calvovik.zp.ui.com.list.MingqiList_Activity;
import cn.calvovik.zp.ui.com.list.SearchComList_Activity;
import cn.calvovik.zp.ui.other.ShipinActivity;
import cn.calvovik.zp.ui.other.ShipinDetailActivity;
import cn.calvovik.zp.ui.other.fang.FangActivity;
import cn.jx.zp.data.core.router.RouteUtil;
import cn.obsatro.zp.common.activity.BianminActivity;
import cn.obsatro.zp.common.activity.BianminInterface;
import cn.obsatro.zp.common.activity.SoubuActivity;
import cn.obsatro.zp.common.activity.SoubuInterface;
import cn.obsatro.zp.company.activity.LicenseActivity;
import cn.obsatro.zp.h5.MomentInterface;
import cn.obsatro.zp.person.activity.TimeJobActivity;
import cn.obsatro.zp.v1.app.ui.job.FullJobActivity;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.obsatro.zp.front.MainTab;

import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A person finds jobs and companies: from the home tab to the lists, the details and what they offer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2400dp-xhdpi")
public class FindJobsTest extends WithServer {

    // ---- driving the program as a user does

    /** The start (on a first launch with its consent), then MainTab on its home tab with the server's feed. */
    private static MainTab home() throws Exception {
        // The consent dialog appears only on a first launch, so it is clicked only when one is
        // showing and has a positive button.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog consent = ShadowDialog.getLatestDialog();
        if (consent != null && consent.isShowing() && consent.findViewById(R.id.positive) != null) consent.findViewById(R.id.positive).performClick();
        // Advancing the main looper's clock by 3 s lets the splash screen's delayed start run, and
        // MainTab is then built from the intent it started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        MainTab tab = Robolectric.buildActivity(MainTab.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // Both the section header and job 128's name must be visible, which means the feed has
        // arrived from the server and not just the layout.
        await(() -> shows(tab, "最新发布") && shows(tab, jobName(128)));
        return tab;
    }

    /** A seeker's login through LoginActivity. */
    private static void loginPer(String user) throws Exception {
        // Every seeker login in these tests uses the same password and differs only by the user
        // name.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.username)).setText(user);
        ((TextView) login.findViewById(R.id.password)).setText("123456");
        withText(login.getWindow().getDecorView(), "登录").performClick();
        // The assertion after the wait makes a failed login fail here rather than in a later step
        // that needs it.
        await(SecurityUtil::isPerLogin);
        assertTrue(SecurityUtil.isPerLogin());
    }

    /** Lets the server answer whatever the screen asked, for the whole wait (about 5 s). */
    private static void idle() throws InterruptedException {
        // The condition is never true, so the wait always runs to its full length and lets pending
        // requests finish.
        await(() -> false);
    }

    private static void idleShort() {
        // 300 ms of main-looper time lets posted clicks and short delays run without waiting for
        // the server.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** The activity the screen started (from itself or from the application), built and shown. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent i = started(from);
        // The class names are compared before building, so a wrong screen fails with both names in
        // the message instead of an odd error later.
        assertNotNull("nothing started", i);
        assertEquals(type.getName(), i.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the intent, so its
        // extras reach it as they would on a device.
        T a = Robolectric.buildActivity(type, i).setup().get();
        idleShort();
        return a;
    }

    private static Intent started(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start;
        // the application is checked second for screens started from the application context.
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return i;
    }

    private static boolean shows(Activity a, String text) {
        // isShown also needs every ancestor to be visible, so text in a hidden tab or collapsed
        // section counts as not shown.
        return withText(a.getWindow().getDecorView(), text) != null && withText(a.getWindow().getDecorView(), text).isShown();
    }

    private static void waitFor(Activity a, String text) throws InterruptedException {
        await(() -> shows(a, text));
        // If the text still isn't shown once the wait ends, the assertion fails and names the
        // text.
        assertTrue("not shown: " + text, shows(a, text));
    }

    /** Clicks the view showing the text, or its nearest clickable parent (a list row, a menu cell). */
    private static void tap(View root, String text) {
        View v = withText(root, text);
        assertNotNull("no view " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        idleShort();
    }

    private static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    private static View dialogRoot() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing counts; a dismissed one gives null, so callers can
        // wait for a non-null root.
        return d != null && d.isShowing() ? d.getWindow().getDecorView() : null;
    }

    /** The text of the last toast (ToastDialog shows it in its own view). */
    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) return null;
        // A toast built with its own view has no plain text here, so the method falls back to the
        // texts of its views.
        String s = ShadowToast.getTextOfLatestToast();
        if (s != null && !s.isEmpty()) return s;
        List<String> texts = new ArrayList<>();
        // TextViews are collected depth-first and joined without separators: a view holding two
        // TextViews with "投递" and "成功" gives "投递成功".
        texts(t.getView(), texts);
        return String.join("", texts);
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    private static void awaitToast(String text) throws InterruptedException {
        // Comparing with text.equals keeps a null from toast() from throwing while no toast has
        // appeared yet.
        await(() -> text.equals(toast()));
        assertEquals(text, toast());
    }

    private static String jobName(int jobId) {
        // Names come from the server's seeded store, so the assertions follow the data rather than
        // fixed strings; jobs are keyed by number and companies by string id.
        return server.store().jobs.get(jobId).getString("jobName");
    }

    private static String comName(String comId) {
        return server.store().coms.get(comId).getString("comName");
    }

    // ---- the jobs

    @Test
    public void homeFeedShowsBannerNewsAndLatestJobs() throws Exception {
        MainTab tab = home();
        assertTrue(shows(tab, "吴江区2025年夏季人才招聘会6月30日举行"));
        assertTrue(shows(tab, comName("c1005")));
        com.youth.banner.Banner<?, ?> banner = tab.findViewById(R.id.banner);
        // getRealCount is the number of banner items, not counting the extra pages an endless
        // banner may add.
        assertEquals(2, banner.getRealCount());
        tap(tab, "吴江区2025年夏季人才招聘会6月30日举行");
        // Tapping the news item starts a screen that gets the page to open as the "link" extra.
        assertEquals("https://m.recruit.example/newsList", started(tab).getStringExtra("link"));
    }

    @Test
    public void fullTimeJobsByCategory() throws Exception {
        MainTab tab = home();
        tap(tab, "找工作");
        FullJobList_Activity list = next(tab, FullJobList_Activity.class);
        waitFor(list, jobName(128));
        // the small class needs a big class first
        list.findViewById(R.id._cate2).performClick();
        awaitToast("请先选择大类");
        // Choosing a big class reloads the list, so the wait is until job 128, which lies outside
        // that class, disappears.
        pick(list, R.id._cate1, "工厂生产类");
        await(() -> !shows(list, jobName(128)));
        assertTrue(shows(list, "挡车工") && shows(list, "操作工"));
        pick(list, R.id._cate2, "挡车工");
        await(() -> !shows(list, "操作工"));
        assertTrue(shows(list, "挡车工"));
        // The anchor's first child is its label, which takes the name of the class picked.
        assertEquals("挡车工", ((TextView) ((ViewGroup) list.findViewById(R.id._cate2)).getChildAt(0)).getText().toString());
    }

    /** Opens the grid picker under the view and picks the entry with that name. */
    private static void pick(Activity a, int anchor, String name) throws InterruptedException {
        a.findViewById(anchor).performClick();
        idleShort();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The popup's content is the GridView itself, so its adapter lists the entries.
        GridView grid = (GridView) popup.getContentView();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // getView with a null convertView builds a fresh row, so its text can be read even for
            // entries not laid out on screen.
            if (name.equals(((TextView) grid.getAdapter().getView(i, null, grid)).getText().toString())) {
                // Position and id are both passed as i, and idle() then lets the list reload from
                // the server before returning.
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
                idle();
                return;
            }
        }
        // Reached only when no entry's text matched the name.
        fail("no entry " + name);
    }

    @Test
    public void recommendedJobsFollowTheResumeAndNeedALogin() throws Exception {
        MainTab tab = home();
        tap(tab, "为你推荐");
        // Without a login, the recommendations tab sends the user to LoginActivity.
        assertEquals(LoginActivity.class.getName(), started(tab).getComponent().getClassName());

        // logged in (the home tab keeps the last tab chosen, here the latest jobs)
        loginPer("13800000001");
        // A fresh MainTab is built so the logged-in state is read from the start.
        MainTab mine = home();
        tap(mine, "为你推荐");
        tap(mine, "更多");
        RecommendJobList_Activity list = next(mine, RecommendJobList_Activity.class);
        // 13800000001's résumé asks for 销售经理 (102) and 业务员 (105)
        waitFor(list, jobName(110));
        assertTrue("rows under the loading cover", uncovered(withText(root(list), jobName(110))));
        // Each stored job except those with jobType 3 must be shown exactly when its jobClass2 is
        // 102 or 105: a job with jobClass2 102 must appear, one with 101 must not.
        for (JSONObject j : server.store().jobs.values()) {
            if (j.getIntValue("jobType") == 3) continue;
            boolean wanted = j.getIntValue("jobClass2") == 102 || j.getIntValue("jobClass2") == 105;
            assertEquals(j.getString("jobName"), wanted, shows(list, j.getString("jobName")));
        }
    }

    @Test
    public void searchJobsAndCompaniesWithHistory() throws Exception {
        MainTab tab = home();
        tab.findViewById(R.id.search_layout).performClick();
        SearchActivity search = next(tab, SearchActivity.class);
        // An empty search box gives a toast instead of a search.
        search.findViewById(R.id.nav_right).performClick();
        awaitToast("请输入关键字");

        ((EditText) search.findViewById(R.id.nav_search)).setText("恒达");
        // Tapping the company tab switches the search type before the search button is pressed.
        tap(search, "公司");
        search.findViewById(R.id.nav_right).performClick();
        SearchComList_Activity coms = next(search, SearchComList_Activity.class);
        waitFor(coms, comName("c1001"));
        assertFalse(shows(coms, comName("c1002")));

        // A new SearchActivity is built for each search; the history kept between instances is
        // what the later check relies on.
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.nav_search)).setText("工程师");
        search.findViewById(R.id.nav_right).performClick();
        SearchJobList_Activity jobs = next(search, SearchJobList_Activity.class);
        waitFor(jobs, "电子工程师");
        assertTrue(shows(jobs, "机械工程师"));
        assertFalse(shows(jobs, "挡车工"));

        // both keywords are in the history; a tap searches again
        search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(shows(search, "恒达") && shows(search, "工程师"));
        android.widget.ListView history = search.findViewById(R.id.listView);
        // The test doesn't fix the history's order, so the row is chosen by reading item 0.
        int row = history.getAdapter().getItem(0).equals("工程师") ? 0 : 1;
        history.performItemClick(history.getChildAt(row), row, row);
        // A history tap starts the job search again with the stored word as the "keywords" extra.
        assertEquals("工程师", started(search).getStringExtra("keywords"));
    }

    @Test
    public void partTimeJobsByClass() throws Exception {
        MainTab tab = home();
        tap(tab, "兼职信息");
        PartJobList_Activity list = next(tab, PartJobList_Activity.class);
        waitFor(list, "周末传菜员");
        assertTrue(shows(list, "初中物理家教") && shows(list, "古镇景区讲解员"));
        list.findViewById(R.id.nav_right).performClick();
        idleShort();
        // The class menu opened by the title button is the latest popup, and its entries are
        // tapped by text.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView(), "家教");
        await(() -> !shows(list, "周末传菜员"));
        assertTrue(shows(list, "初中物理家教"));
        tap(list, "初中物理家教");
        TimeJobActivity job = next(list, TimeJobActivity.class);
        waitFor(job, "每周两次晚上，理工科在校生优先。");
    }

    @Test
    public void fullTimeJobBySwipingAndByRoute() throws Exception {
        MainTab tab = home();
        tap(tab, jobName(128));
        FullJobSwiperActivity swiper = next(tab, FullJobSwiperActivity.class);
        waitFor(swiper, server.store().jobs.get(128).getString("brief"));
        androidx.viewpager2.widget.ViewPager2 pager = swiper.findViewById(R.id.pager);
        // The jump has no smooth scroll, and the test expects the page after job 128 to be job
        // 101.
        pager.setCurrentItem(1, false);
        waitFor(swiper, server.store().jobs.get(101).getString("brief"));

        // by route, with the company's photos
        RouteUtil.route(tab, "route:/job/detail?jobId=102");
        FullJobActivity job = next(tab, FullJobActivity.class);
        waitFor(job, "织造技术员");
        assertTrue(shows(job, comName("c1001")));
        androidx.recyclerview.widget.RecyclerView shows = job.findViewById(R.id.show_recyclerView);
        assertTrue(job.findViewById(R.id.showLayout).isShown());
        // The adapter holds one item for each of the company's stored photos.
        assertEquals(2, shows.getAdapter().getItemCount());
    }

    @Test
    public void partTimeJobByRoute() throws Exception {
        MainTab tab = home();
        RouteUtil.route(tab, "route:/part_job/detail?id=132");
        TimeJobActivity job = next(tab, TimeJobActivity.class);
        waitFor(job, "古镇景区讲解员");
        assertTrue(shows(job, comName("c1004")));
        assertEquals("其他", ((TextView) job.findViewById(R.id.jobSort)).getText().toString());
    }

    /** A job's detail as the list opens it. */
    private static FullJobActivity fullJob(int jobId) throws Exception {
        // Building the detail screen directly with the jobId extra skips the lists, and the wait
        // ensures the job has loaded.
        FullJobActivity job = Robolectric.buildActivity(FullJobActivity.class, new Intent().putExtra("jobId", jobId)).setup().get();
        waitFor(job, jobName(jobId));
        return job;
    }

    @Test
    public void applyWithOneOfMyResumes() throws Exception {
        FullJobActivity job = fullJob(104);
        // Applying without a login starts LoginActivity first.
        job.findViewById(R.id._post).performClick();
        assertEquals(LoginActivity.class.getName(), started(job).getComponent().getClassName());

        loginPer("13800000004");
        job = fullJob(104);
        job.findViewById(R.id._post).performClick();
        // The apply dialog lists the user's résumés in a NumberPicker; this user has two, and
        // value 1 picks the second.
        await(() -> dialogRoot() != null && find(dialogRoot(), NumberPicker.class) != null);
        NumberPicker wheel = find(dialogRoot(), NumberPicker.class);
        assertEquals(2, wheel.getDisplayedValues().length);
        wheel.setValue(1);
        tap(dialogRoot(), "确定");
        awaitToast("投递成功");
        // Exactly one record must match this job, résumé and seeker, so the apply is stored once.
        int posted = (int) server.store().posts.values().stream()
                .filter(p -> p.getIntValue("jobId") == 104 && p.getIntValue("resumeId") == 505 && "p2004".equals(p.getString("perId"))).count();
        assertEquals(1, posted);

        // A second apply with the same résumé is refused by the server with a toast.
        job.findViewById(R.id._post).performClick();
        await(() -> dialogRoot() != null && find(dialogRoot(), NumberPicker.class) != null);
        find(dialogRoot(), NumberPicker.class).setValue(1);
        tap(dialogRoot(), "确定");
        awaitToast("您已投递过该职位");
    }

    @Test
    public void saveAJobOnce() throws Exception {
        loginPer("13800000002");
        FullJobActivity job = fullJob(107);
        // The first save adds a record; pressing again gives a different toast instead of a second
        // save.
        job.findViewById(R.id.nav_right2).performClick();
        awaitToast("职位收藏成功");
        assertTrue(server.store().collects.values().stream().anyMatch(f -> "p2002".equals(f.getString("perId")) && f.getIntValue("jobId") == 107));
        job.findViewById(R.id.nav_right2).performClick();
        awaitToast("该职位已收藏");
    }

    @Test
    public void employerContactsAfterLoginThenCall() throws Exception {
        FullJobActivity job = fullJob(105);
        // The contacts stay hidden until a seeker logs in.
        job.findViewById(R.id.contactsBtn).performClick();
        assertEquals(LoginActivity.class.getName(), started(job).getComponent().getClassName());

        loginPer("13800000003");
        FullJobActivity seen = fullJob(105);
        seen.findViewById(R.id.contactsBtn).performClick();
        waitFor(seen, "0512-63000001");
        assertTrue(shows(seen, "13912340001"));
        // two numbers: the user picks one for the dialer
        seen.findViewById(R.id._call).performClick();
        idleShort();
        // The call button lists both numbers, and clickOnItem(1) picks the second, which the dial
        // intent must carry.
        shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent dial = started(seen);
        assertEquals("tel:13912340001", dial.getDataString());
        // the contacts stay open on the next visit
        assertTrue(shows(fullJob(105), "0512-63000001"));
    }

    @Test
    public void navigateHandsTheWorkplaceToAMapApp() throws Exception {
        FullJobActivity job = fullJob(106);
        // The map button opens a dialog of navigation apps, and the chosen one gets a URI with the
        // workplace location and the company name as title.
        job.findViewById(R.id.map).performClick();
        idleShort();
        tap(dialogRoot(), "百度导航");
        String uri = started(job).getDataString();
        assertTrue(uri, uri.startsWith("baidumap://map/marker?location=30.92,120.65&title=" + comName("c1001")));
    }

    @Test
    public void shareAJobWithPosters() throws Exception {
        FullJobActivity job = fullJob(101);
        job.findViewById(R.id.nav_right1).performClick();
        JobShareActivity share = next(job, JobShareActivity.class);
        com.youth.banner.Banner<?, ?> banner = share.findViewById(R.id.banner);
        // The posters load asynchronously, so the wait is until all three are in the banner.
        await(() -> banner.getRealCount() == 3);
        assertEquals(3, banner.getRealCount());
        // WeChat is a host this machine lacks: the app stops at its check
        share.findViewById(R.id.nav_right).performClick();
        awaitToast("您的设备未安装微信客户端");
    }

    @Test
    public void complainAboutAJobWithPhotos() throws Exception {
        FullJobActivity job = fullJob(111);
        job.findViewById(R.id._complain).performClick();
        JobComplainActivity complain = next(job, JobComplainActivity.class);
        complain.findViewById(R.id._submit).performClick();
        // With no reason and no note, submitting gives a toast and nothing is sent.
        awaitToast("请选择投诉原因或者输入备注说明");

        // Granting these first lets the upload button open the picker instead of asking for
        // permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int i = 1; i <= 2; i++) {
            complain.findViewById(R.id._upload).performClick();
            idleShort();
            pickPhoto("pic" + i);
            // n is a copy of i because the lambda needs an effectively final value; each round
            // waits until the store holds i uploads, then idles so the screen shows the photo.
            int n = i;
            await(() -> server.store().uploads.size() >= n);
            idle();
        }
        // The reason button chosen here is stored on the server as reasonId 3.
        complain.findViewById(R.id._reasonCharge).performClick();
        ((EditText) complain.findViewById(R.id._content)).setText("面试要交押金");
        ((EditText) complain.findViewById(R.id._mobile)).setText("13800000009");
        complain.findViewById(R.id._submit).performClick();
        await(() -> !server.store().tousus.isEmpty());
        // The test reads the first complaint record, so it expects the store to hold none before
        // this submit.
        JSONObject t = server.store().tousus.values().iterator().next();
        assertEquals(111, t.getIntValue("jobId"));
        assertEquals(3, t.getIntValue("reasonId"));
        assertEquals("面试要交押金", t.getString("content"));
        assertEquals(2, t.getJSONArray("pics").size());
    }

    /** The gallery's answer, as the picture selector hands it back: a picked photo file. */
    private static void pickPhoto(String name) throws Exception {
        java.io.File f = java.io.File.createTempFile(name, ".jpg");
        // The file holds a few fixed bytes, enough for the upload to send without being a full
        // image.
        java.nio.file.Files.write(f.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        com.luck.picture.lib.entity.LocalMedia m = new com.luck.picture.lib.entity.LocalMedia();
        m.setPath(f.getPath());
        m.setRealPath(f.getPath());
        // The selector's static listener is set only once the upload click opened the picker, so
        // the assertion checks that first; the result list is mutable since the receiver may
        // change it.
        assertNotNull("the picker was not opened", com.luck.picture.lib.config.PictureSelectionConfig.listener);
        com.luck.picture.lib.config.PictureSelectionConfig.listener.onResult(new ArrayList<>(List.of(m)));
    }

    @Test
    public void companiesByIndustry() throws Exception {
        MainTab tab = home();
        tap(tab, "找企业");
        ComList_Activity list = next(tab, ComList_Activity.class);
        waitFor(list, comName("c1002"));
        assertTrue(shows(list, comName("c1001")));
        // The industry filter opens a dialog, and picking an entry reloads the list without c1002.
        list.findViewById(R.id.bigClass_view).performClick();
        idleShort();
        tap(dialogRoot(), "织造/针织");
        await(() -> !shows(list, comName("c1002")));
        assertTrue(shows(list, comName("c1001")));
        tap(list, comName("c1001"));
        ComDetailActivity detail = next(list, ComDetailActivity.class);
        waitFor(detail, "挡车工");
    }

    @Test
    public void companyWithPhotosJobsAndLicence() throws Exception {
        // The company is made VIP for this test and reset in finally so other tests see it as
        // before.
        server.store().setVip("c1001", true);
        try {
            MainTab tab = home();
            RouteUtil.route(tab, "route:/com/detail?comId=c1001");
            ComDetailActivity detail = next(tab, ComDetailActivity.class);
            waitFor(detail, comName("c1001"));
            assertTrue(shows(detail, "织造技术员"));
            // its two stored photos, previewed from the second
            ViewGroup pics = detail.findViewById(R.id.pics);
            assertEquals(2, pics.getChildCount());
            // Clicking the second photo starts a preview with position 1 and the list of both
            // photo URLs.
            pics.getChildAt(1).performClick();
            Intent preview = started(detail);
            assertEquals(1, preview.getIntExtra("position", -1));
            assertEquals(List.of("https://www.jobsite.example/Uploadfiles/Template/Show/show_c1001_1.jpg",
                    "https://www.jobsite.example/Uploadfiles/Template/Show/show_c1001_2.jpg"), preview.getStringArrayListExtra("urlList"));
            // The first click's intent was consumed by started(), so next() gets the one from this
            // second click.
            pics.getChildAt(0).performClick();
            cn.jalvozo.PhotoActivity photo = next(detail, cn.jalvozo.PhotoActivity.class);
            assertEquals("1 / 2", ((TextView) photo.findViewById(R.id.nav_title)).getText().toString());
            assertTrue(shows(detail, "第1年"));
            // On a VIP company the licence button opens the licence screen with its holder and
            // registration number.
            detail.findViewById(R.id.vip).performClick();
            LicenseActivity lic = next(detail, LicenseActivity.class);
            waitFor(lic, "王建国");
            assertTrue(shows(lic, "91320509MA1XXXX01A"));
        } finally {
            server.store().setVip("c1001", false);
        }
    }

    @Test
    public void shareACompany() throws Exception {
        MainTab tab = home();
        RouteUtil.route(tab, "route:/com/detail?comId=c1002");
        ComDetailActivity detail = next(tab, ComDetailActivity.class);
        waitFor(detail, comName("c1002"));
        detail.findViewById(R.id.nav_right).performClick();
        ComShareActivity share = next(detail, ComShareActivity.class);
        com.youth.banner.Banner<?, ?> banner = share.findViewById(R.id.banner);
        await(() -> banner.getRealCount() == 3);
        assertEquals(3, banner.getRealCount());
        share.findViewById(R.id.nav_right).performClick();
        awaitToast("您的设备未安装微信客户端");
    }

    /** The web page's bridge object ("android") of the screen's WebView. */
    private static Object bridge(View root) {
        // The object returned is the one the screen registered under "android", so tests can call
        // it as the page's script would.
        android.webkit.WebView web = find(root, android.webkit.WebView.class);
        assertNotNull(web);
        return shadowOf(web).getJavascriptInterface("android");
    }

    /** The address the screen's WebView was asked to load, without its host (which the app points at the server replacement). */
    private static String loaded(View root) {
        // The regex strips the scheme and host, so a URL with /v4/ after its host gives "/v4/" and
        // one with only a query after it keeps the leading "?".
        return shadowOf(find(root, android.webkit.WebView.class)).getLastLoadedUrl().replaceFirst("^https?://[^/?#]+", "");
    }

    @Test
    public void localServicesLeadToFamousCompaniesAndVideos() throws Exception {
        MainTab tab = home();
        tap(tab, "便民服务");
        BianminActivity bianmin = next(tab, BianminActivity.class);
        assertEquals("/h5/#/?to=v2_bianmin&ver=2", loaded(bianmin.getWindow().getDecorView()));
        BianminInterface page = (BianminInterface) bridge(bianmin.getWindow().getDecorView());

        // Calling the bridge methods directly stands for the page's links, and each starts a
        // native screen.
        page.clickMingqi();
        MingqiList_Activity mingqi = next(bianmin, MingqiList_Activity.class);
        waitFor(mingqi, comName("c1002"));
        assertTrue(shows(mingqi, comName("c1001")) && shows(mingqi, comName("c1005")));
        // Only companies marked as famous appear, so c1003 must be missing.
        assertFalse(shows(mingqi, comName("c1003")));

        page.clickShipin();
        ShipinActivity shipin = next(bianmin, ShipinActivity.class);
        waitFor(shipin, "智联电子：研发团队的一天");
        assertTrue(shows(shipin, "走进恒达：高档面料织造车间"));
        assertFalse(shows(shipin, "招聘会现场回顾"));
        tap(shipin, "走进恒达：高档面料织造车间");
        ShipinDetailActivity video = next(shipin, ShipinDetailActivity.class);
        assertEquals("/shipin/hengda.mp4", loaded(video.getWindow().getDecorView()));
        tap(video, comName("c1001"));
        assertEquals("c1001", started(video).getStringExtra("comId"));
    }

    @Test
    public void housingAndPartnerPages() throws Exception {
        MainTab tab = home();
        tap(tab, "房产频道");
        FangActivity fang = next(tab, FangActivity.class);
        assertEquals("?showNavBar=true", loaded(fang.getWindow().getDecorView()));

        // MainTab is still live, so its menu can be tapped again to open another screen.
        tap(tab, "搜布");
        SoubuActivity soubu = next(tab, SoubuActivity.class);
        assertEquals("/v4/", loaded(soubu.getWindow().getDecorView()));
        SoubuInterface page = (SoubuInterface) bridge(soubu.getWindow().getDecorView());
        page.share("搜布", "面料采购", "https://m.soubu.cn/v4/", "https://m.soubu.cn/logo.png");
        awaitToast("您的设备未安装微信客户端");
        // downApp starts a view intent for the app's download page.
        page.downApp();
        idleShort();
        Intent market = started(soubu);
        assertEquals("https://a.app.qq.com/o/simple.jsp?pkgname=cn.soubu.zhaobu", market.getDataString());
    }

    @Test
    public void discoverMomentsCheckTheLogin() throws Exception {
        MainTab tab = home();
        // The third tab shows the moments page inside MainTab's own window, so the WebView is
        // found from its decor view.
        tab.findViewById(R.id.tab3).performClick();
        idleShort();
        View root = tab.getWindow().getDecorView();
        assertEquals("/app/listMoment?app=1", loaded(root));
        MomentInterface page = (MomentInterface) bridge(root);
        // Liking without a login starts LoginActivity instead of calling back into the page.
        page.likeMoment("onLiked", "7");
        idleShort();
        assertEquals(LoginActivity.class.getName(), started(tab).getComponent().getClassName());

        loginPer("13800000001");
        page.likeMoment("onLiked", "7");
        page.commentMoment("onCommented", "7", "不错");
        idleShort();
        // After login, the comment reaches the page through the named callback, called with "1",
        // the user's token, then the moment id and the text.
        String js = shadowOf(find(root, android.webkit.WebView.class)).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("onCommented(\"1\",\"" + SecurityUtil.getPerUser().getToken() + "\""));
        assertTrue(js, js.endsWith(",\"7\",\"不错\")"));
        page.shareMoment("7", "https://m.jobsite.example/moment/7.jpg", "动态", "不错");
        awaitToast("您的设备未安装微信客户端");
    }

    @Test
    public void goneJobsAndCompaniesShowTheServerMessage() throws Exception {
        // The job's status is changed before the screens load and restored in finally.
        server.store().jobs.get(113).put("jobStatus", 2);
        try {
            MainTab tab = home();
            RouteUtil.route(tab, "route:/job/detail?jobId=113");
            waitFor(next(tab, FullJobActivity.class), "职位不存在或已下线");
            // c9999 is not in the store, so the server answers with its not-found message.
            RouteUtil.route(tab, "route:/com/detail?comId=c9999");
            waitFor(next(tab, ComDetailActivity.class), "企业不存在");
        } finally {
            server.store().jobs.get(113).put("jobStatus", 1);
        }
    }

    /** The nearby jobs screen asks for the location permission that its first list waits on. */
    @Test
    public void nearbyJobsAskForTheLocationPermission() {
        // Building the screen is enough: the permission request happens during setup, before any
        // list loads.
        NearJobsView near = Robolectric.buildActivity(NearJobsView.class).setup().get();
        String[] asked = shadowOf(near).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
    }
}
