package cn.obsatro.zp.front;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.calvovik.per.R;
import cn.calvovik.zp.eventbus.event.LaunchEvent;
import cn.calvovik.zp.ui.base.FragmentBackHandler;
import cn.calvovik.zp.util.MyUtils;
import cn.jx.core.dialog.ConfirmDialog;
import cn.jx.core.dialog.builder.ConfirmDialogBuilder;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.im.event.ImUnreadConvChangedEvent;
import cn.obsatro.zp.common.util.StatusBarUtils;
import cn.obsatro.zp.company.ComMineFragment;
import cn.obsatro.zp.h5.DiscoverFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: four tabs over one container. Home and messages in both modes; the third tab is discover in the
 * personal app and publish in the company app; the fourth is mine, for the mode the app is in when it starts.
 */
public class MainTab extends FragmentActivity {

    private final int[] tabIds = {R.id.tab1, R.id.tab2, R.id.tab3, R.id.tab4};
    private final int[] iconIds = {R.id.tab1_icon, R.id.tab2_icon, R.id.tab3_icon, R.id.tab4_icon};
    private final int[] titleIds = {R.id.tab1_title, R.id.tab2_title, R.id.tab3_title, R.id.tab4_title};
    private final int[] iconsOn = {R.drawable.ic_main_home_on, R.drawable.ic_main_msg_on,
            R.drawable.ic_main_discover_on, R.drawable.ic_main_mine_on};
    private final int[] iconsOff = {R.drawable.ic_main_home_off, R.drawable.ic_main_msg_off,
            R.drawable.ic_main_discover_off, R.drawable.ic_main_mine_off};

    private Fragment[] fragments;
    private int current;
    private int unreadConvCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_front_activity_maintab);
        StatusBarUtils.setStatusBar(this);

        // Switching the mode restarts this screen, so the mode is read once here.
        boolean isPerApp = MyAppUtil.isPerApp(this);
        fragments = new Fragment[]{
                new HomeFragment(),
                new MsgFragment(),
                isPerApp ? new DiscoverFragment() : new PublishFragment(),
                isPerApp ? new PerMineFragment() : new ComMineFragment()
        };
        if (!isPerApp) {
            ((TextView) findViewById(R.id.tab3_title)).setText(R.string.jx_publish);
        }

        // Each tab's fragment is added once and shown or hidden, so it keeps its list and position.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(R.id.viewpager, fragments[i]);
            if (i > 0) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commitNow();
        for (int i = 0; i < tabIds.length; i++) {
            final int position = i;
            findViewById(tabIds[i]).setOnClickListener(v -> showTab(position));
        }
        showTab(0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    private void showTab(int position) {
        if (position != current) {
            getSupportFragmentManager().beginTransaction().hide(fragments[current]).show(fragments[position]).commitNow();
            current = position;
        }
        for (int i = 0; i < tabIds.length; i++) {
            boolean on = i == position;
            int icon = on ? iconsOn[i] : iconsOff[i];
            if (i == 1 && unreadConvCount > 0) {
                icon = on ? R.drawable.ic_main_newmsg_on : R.drawable.ic_main_newmsg_off;
            }
            ((ImageView) findViewById(iconIds[i])).setImageResource(icon);
            ((TextView) findViewById(titleIds[i])).setTextColor(getResources().getColor(on ? R.color.global_baseColor : R.color.text_gray_dark));
        }
    }

    /**
     * The unread badge of the messages tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onUnreadConvChanged(ImUnreadConvChangedEvent event) {
        unreadConvCount = event.getUnreadConvCount();
        showTab(current);
    }

    /**
     * Posted by the application when the server's minimum version is above this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onLaunchEvent(LaunchEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (!event.isLowVersionWarning()) {
            return;
        }
        boolean exit = event.isLowVersionExit();
        ConfirmDialog.show(this, ConfirmDialogBuilder.builder()
                .title("版本过低")
                .content(exit ? "当前版本已停止使用，请升级到最新版本" : "当前版本过低，建议升级到最新版本")
                .confirmText("去升级")
                .cancelText(exit ? "退出" : "取消")
                .dismissOnTouchOutside(!exit)
                .confirmCallback(proxy -> {
                    MyUtils.upgradeApp();
                    if (exit) {
                        finishAffinity();
                    }
                })
                .cancelCallback(proxy -> {
                    if (exit) {
                        finishAffinity();
                    }
                })
                .build());
    }

    @Override
    public void onBackPressed() {
        Fragment shown = fragments[current];
        if (shown instanceof FragmentBackHandler && ((FragmentBackHandler) shown).onBackPressed()) {
            return;
        }
        // SplashActivity stays under this screen: leaving the main screen closes the app's task
        finishAffinity();
    }
}
