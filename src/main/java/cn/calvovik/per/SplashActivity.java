/*
 * Shows the launch image while the shared Flutter engine is set to the root route, then opens
 * MainTab. On first launch the app is switched to per mode and a consent dialog with tappable
 * service agreement and privacy policy links must be accepted. Accepting records the launch and
 * starts at once, while declining finishes the activity. Later launches start after 2000 ms, and a
 * new intent whose "action" extra is "switchApp" starts at once.
 */
package cn.calvovik.per;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.common.activity.AboutUsActivity;
import cn.obsatro.zp.front.MainTab;
import cn.jx.core.util.LogUtil;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.flutter.BaseFlutterActivity;
import cn.jx.zp.data.flutter.FlutterEngineManager;
import cn.jx.zp.data.im.handler.IMHandler;

import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.SizeUtils;

public class SplashActivity extends BaseFlutterActivity {

    @Override
    protected void init() {
        _engineId = "shared";
        _route = "/";
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        ImageView launchImage = findViewById(R.id.launchImage);
        JImage.with(this).load(R.drawable.per_welcome).into(launchImage);

        if (MyAppUtil.isFirstLaunch(this)) {
            MyAppUtil.changeApp2Per();
            confirmProtocl();
        } else {
            startApp(2000);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls return this new one instead of
        // the original launch intent.
        setIntent(intent);
        String action = intent.getStringExtra("action");
        if ("switchApp".equals(action)) {
            startApp(0);
        }
    }

    private void confirmProtocl() {
        SpannableString msgSpan = new SpannableString("请你务必审慎阅读、充分理解\"服务协议\"和\"隐私政策\"各条款。\r\n你可阅读《服务协议》和《隐私政策》了解详细信息。如你同意，请点击\"同意\"开始接受我们的服务。");
        ClickableSpan clickSer = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, AboutUsActivity.class);
                // Passes index 1 for the service agreement link; the privacy link passes 2.
                intent.putExtra("index", 1);
                startActivity(intent);
            }
        };

        ClickableSpan clickPri = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(SplashActivity.this, AboutUsActivity.class);
                intent.putExtra("index", 2);
                startActivity(intent);
            }
        };
        // The offsets index into the message text, where \r\n counts as two characters at 30 and
        // 31. So 36 to 41 is 《服务协议》 and 43 to 48 is 《隐私政策》, each end being exclusive. Any edit to
        // the text means recounting these four spans.
        msgSpan.setSpan(clickSer, 36, 42, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msgSpan.setSpan(clickPri, 43, 49, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan clickSP1 = new ForegroundColorSpan(Color.parseColor("#668abc"));
        ForegroundColorSpan clickSP2 = new ForegroundColorSpan(Color.parseColor("#668abc"));
        msgSpan.setSpan(clickSP1, 36, 42, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        msgSpan.setSpan(clickSP2, 43, 49, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        SplashActivity ctx = this;
        JDialog.confirm(this)
                .width(true, SizeUtils.dp2px(10), SizeUtils.dp2px(330))
                .title("服务协议和隐私政策", 20)
                .msg(msgSpan, true, SizeUtils.dp2px(6))
                .positive("同意")
                .negative("暂不使用")
                .onPositive(() -> {
                    // The first launch is recorded before starting, so later launches skip this
                    // dialog and take the delayed path.
                    MyAppUtil.changeFirstLaunch(SplashActivity.this);
                    startApp(0);
                })
                .onNegative(ctx::finish)
                .show();
    }

    private void startApp(long delimills) {
        // Statistics, the engine auth refresh and IM login run immediately; only the MainTab
        // launch waits delimills milliseconds.
        StatService.start(this);
        if (test()) return;
        FlutterEngineManager.shared.onAuthChanged();
        IMHandler.INSTANCE.login();
        // new Handler() binds to the calling thread's looper, which is the main thread here, so
        // startActivity runs on the UI thread.
        new Handler().postDelayed(() -> {
            LogUtil.getInstance().debugPrint("打开MainTab...");
            startActivity(new Intent(this, MainTab.class));
        }, delimills);
    }

    private boolean test() {
        return false;
    }

}
