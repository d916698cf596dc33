/*
 * Base activity around one AgentWeb-managed WebView. onCreate inflates the layout and shows the
 * nav bar only when the "showNav" extra is true. It then calls the subclass's setUrl(), loads that
 * URL and calls setInterface() to register a JavaScript bridge. A page file input opens a chooser
 * offering gallery pick or camera capture, and onActivityResult passes the result to the page's
 * pending callback. Back walks WebView history until the start URL, and the WebView follows the
 * activity's pause, resume and destroy.
 */
package cn.obsatro.zp.common.base;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.per.R;

import com.belraria.library.ZJConfirmDialog;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public abstract class BaseWebViewActivity extends BaseActivity {
    /**
     * 网址
     */
    private String URL = "";

    protected AgentWeb mAgentWeb;

    /**
     * Works only once mAgentWeb exists, as it does inside setInterface(); earlier, bai.agent is
     * null and the next call fails. The bridge is registered under "android", so page scripts
     * reach it as window.android.
     */
    protected void setInterfaceObj(BaseAndroidInterface bai) {
        bai.agent = mAgentWeb;
        bai.agent.getJsInterfaceHolder().addJavaObject("android", bai);
    }

    /**
     * Called in onCreate before the AgentWeb is built; implementations call setUrl(String) here,
     * or URL keeps its initial value.
     */
    protected abstract void setUrl();

    /**
     * URL is both the page loaded in onCreate and the page where back() stops walking history.
     */
    protected void setUrl(String url){
        this.URL = url;
    }

    /**
     * Runs after loading has started, when mAgentWeb is set and setInterfaceObj can be used.
     */
    protected abstract void setInterface();

    /**
     * Page callback waiting for a file; it is set in onShowFileChooser and cleared in chooseAbove.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Camera output target, fixed before the chooser opens because the capture intent writes
     * there.
     */
    private Uri imageUri;
    /**
     * Lets onActivityResult tell this chooser's result apart from other results.
     */
    private int REQUEST_CODE = 2020;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basewebview);

        // A missing extra gives false, which hides the nav bar.
        boolean isNav = getIntent().getBooleanExtra("showNav", false);
        findViewById(R.id.nav_layout).setVisibility(isNav ? View.VISIBLE : View.GONE);
        // The positive button calls back(), which may step back in page history instead of closing
        // the activity.
        findViewById(R.id.nav_left).setOnClickListener(v -> {
            ZJConfirmDialog.with(BaseWebViewActivity.this)
                    .message("确定要返回吗？")
                    .positive("确定")
                    .negative("取消")
                    .onClickPositiveListener(this::back)
                    .create().show();
        });

        // Must come before the AgentWeb is built, because go(URL) reads the URL set here.
        setUrl();

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) findViewById(R.id.view),
                        new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                        Log.d("jalvozo", "onShowFileChooser");
                        // Returning true means the app delivers the result later, so chooseAbove
                        // must call onReceiveValue on this callback every time.
                        mUploadCallbackAboveL = filePathCallback;
                        openImageChooserActivity();
                        return true;
                    }
                })
                .createAgentWeb()
                .ready()
                .go(URL);
        setInterface();
    }

    private void openImageChooserActivity() {
        // The target is a timestamped IMG_....jpg in the public Pictures directory.
        String fileAbsolutePath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        String fileNameStr = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        imageUri = Uri.fromFile(new File(fileAbsolutePath + fileNameStr));

        // The camera intent goes in as an extra initial option, so the chooser lists it beside the
        // gallery pick.
        final List<Intent> cameraIntents = new ArrayList<Intent>();
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        captureIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, imageUri);
        cameraIntents.add(captureIntent);

        final Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        final Intent chooserIntent = Intent.createChooser(i, "图片选择");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));
        BaseWebViewActivity.this.startActivityForResult(chooserIntent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // With no pending callback there is no page to answer, so only an error message is
            // shown.
            if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, data);
            } else {
                AndroidUtils.showMsg("发生错误");
            }
        }
    }

    private void chooseAbove(int resultCode, Intent data) {
        Uri[] results = null;
        // On cancel, results stays null; passing null tells the WebView that no file was chosen.
        if (Activity.RESULT_OK == resultCode) {
            // The scan broadcast for imageUri is sent on every OK result, including gallery picks.
            updatePhotos();
            // A gallery pick returns its Uri in data; a camera capture may return no Intent or no
            // Uri, so imageUri is used instead.
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null)
                    results = new Uri[]{uri};
                else
                    results = new Uri[]{imageUri};
            } else {
                // 拍照返回时没有 Intent，使用预先设定的图片地址
                results = new Uri[]{imageUri};
            }
        }
        mUploadCallbackAboveL.onReceiveValue(results);
        // Cleared so that a later chooser starts with a fresh callback.
        mUploadCallbackAboveL = null;
    }

    private void updatePhotos() {
        // Asks the media scanner to index the captured file so it shows up in the gallery.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    @Override
    public void back() {
        // History is used only when it exists and the current page is not the start URL; on the
        // start URL the activity finishes even if there is history.
        if (mAgentWeb.getWebCreator().getWebView().canGoBack() && !mAgentWeb.getWebCreator().getWebView().getUrl().equals(URL))
            mAgentWeb.getWebCreator().getWebView().goBack();
        else
            super.back();
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            // Lets the WebView pause and resume along with the activity.
            mAgentWeb.getWebLifeCycle().onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            // 清除缓存
            ZpUtils.clearWebViewCache(this, mAgentWeb);
            // The cache is cleared first, while the AgentWeb has not yet been destroyed.
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
