/*
 * Hosts an AgentWeb page inside a layout with an optional nav bar. When the page asks for a file,
 * it requests camera permission and opens a chooser that offers both a gallery pick and a camera
 * capture. onCreate fixes the order: layout, init(), the showNav extra, setUrl() so the subclass
 * can set URL, building AgentWeb with that URL, then setInterface() once mAgentWeb exists. The
 * pending chooser callback and the capture target imageUri are shared between
 * openImageChooserActivity and onActivityResult.
 */
package cn.jx.core.ui.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jx.core.dialog.ConfirmDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.dialog.builder.ConfirmDialogBuilder;
import cn.jx.core.ui.R;
import cn.jx.core.util.perm.PermGroup;
import cn.jx.core.util.perm.PermUtil;
import cn.jx.core.util.perm.callback.PermCallback;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 基于AgentWeb的网页Activity基类，支持网页中选择或拍摄图片上传。
 */
public abstract class BaseWebViewActivity extends BaseActivity {
    /**
     * Null until the builder in onCreate finishes, which is why the lifecycle overrides check it.
     */
    protected AgentWeb mAgentWeb;
    /**
     * Read once by go(URL) in onCreate, and compared in back() to decide whether to leave the
     * activity.
     */
    private String URL = "";
    /**
     * 请求码
     */
    private int REQUEST_CODE = 2020;
    /**
     * 图片Uri
     */
    private Uri imageUri;
    /**
     * 文件上传回调后的值
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * 注入js调用android拦截器
     */
    protected void setInterfaceObj(BaseAndroidInterface baseAndroidInterface) {
        // 注入代码
        baseAndroidInterface.agent = mAgentWeb;
        // Page scripts reach the object as "android". agent is set first so the object can use the
        // AgentWeb. This needs mAgentWeb, so call it from setInterface().
        mAgentWeb.getJsInterfaceHolder().addJavaObject("android", baseAndroidInterface);
    }

    /**
     * 动态设置URL。
     */
    protected void setUrl(String str) {
        // Changes the loaded page only when called from setUrl(), before go(URL). After that, a
        // new value only affects the comparison in back().
        URL = str;
    }

    // 重新加载当前页面
    public void reload() {
        mAgentWeb.getWebCreator().getWebView().reload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before init() so subclasses can find views there; showNav also needs nav_layout
        // from this layout.
        setContentView(R.layout.jx_core_ui___activity_basewebview);
        init();
        // The intent extra wins over the field, and a subclass can change the field's default in
        // init(), which runs first.
        mShowNav = getIntent().getBooleanExtra("showNav", mShowNav);
        showNav(mShowNav);
        setUrl();
        // -1 is MATCH_PARENT for both the width and the height of the web container.
        mAgentWeb = AgentWeb.with(this)//传入Activity
                .setAgentWebParent((ViewGroup) findViewById(R.id.view), new LinearLayout.LayoutParams(-1, -1))//传入AgentWeb 的父控件。
                .useDefaultIndicator()//使用默认进度条
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams
                            fileChooserParams
                    ) {
                        // Returning true commits to answering this callback later. onDenied or
                        // chooseAbove does so, and each then clears it.
                        mUploadCallbackAboveL = filePathCallback;
                        openImageChooserActivity();  //打开图库
                        return true;
                    }
                })
                // 设置WebChromeClient
                .createAgentWeb()
                .ready()
                .go(URL);  //网络地址
        setInterface();
    }

    protected boolean mShowNav = false;

    /**
     * 显示webapp的导航条
     */
    protected void showNav(boolean show) {
        findViewById(R.id.nav_layout).setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            // The left button asks for confirmation before calling back(), which may go back in
            // web history instead of finishing.
            findViewById(R.id.nav_left).setOnClickListener(v ->
                    ConfirmDialog.show(this, ConfirmDialogBuilder.builder()
                            .content("确定要返回吗？")
                            .confirmCallback((proxy) -> {
                                proxy.dismiss();
                                back();
                            })
                            .cancelCallback((proxy) -> proxy.dismiss())
                            .build()));
            String title = getIntent().getStringExtra("navTitle");
            ((TextView) findViewById(R.id.nav_title)).setText(title);
        }
    }

    private void openImageChooserActivity() {
        PermUtil.request(this, PermGroup.camera(), "用于为您上传图片。", new PermCallback() {
            @Override
            public void onGrantedAll() {
                // Created before launching so the camera has somewhere to write, and so
                // chooseAbove can compare or delete it afterwards.
                imageUri = createImageUri();
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                Intent chooserIntent = Intent.createChooser(i, "图片选择");
                // Adds camera capture as an extra entry next to the gallery pick in the same
                // chooser.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
                startActivityForResult(chooserIntent, REQUEST_CODE);
            }

            @Override
            public void onDenied(List<String> deniedPerms, boolean restricted) {
                // When PermUtil reports restricted, its permission activity is opened for the
                // denied permissions. In every case the page receives null, so its chooser is
                // released.
                if (restricted) {
                    PermUtil.startPermActivity(BaseWebViewActivity.this, deniedPerms);
                }
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
            }
        });
    }

    private Uri createImageUri() {
        // From Android Q on, an empty MediaStore row is inserted as the capture target, in
        // external storage when mounted and internal otherwise. Before Q, only a file URI under
        // the public Pictures folder is built, and the file itself is left for the camera to
        // create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String status = Environment.getExternalStorageState();
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            } else {
                return getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
            }
        } else {
            String tempImageFolder = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
            String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
            return Uri.fromFile(new File(tempImageFolder + fileName));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Results for other request codes are ignored. A matching result with no pending callback
        // only shows a toast.
        if (requestCode == REQUEST_CODE) {
            if (null != mUploadCallbackAboveL) {
                chooseAbove(resultCode, intent);
            } else {
                ToastDialog.show("发生错误");
            }
        }
    }

    private void chooseAbove(int resultCode, Intent data) {
        // On success, a URI in the result data means the gallery was used; with no data, the
        // camera wrote to imageUri.
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null && data.getData() != null) {
                // The unused capture row is deleted only when the gallery returned a different URI
                // than imageUri.
                if (!data.getData().equals(imageUri)) {
                    deleteEmptyImage();
                }
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{data.getData()});
            } else {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            // On cancel or failure the placeholder row is removed and the page receives null.
            deleteEmptyImage();
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Cleared so the next onShowFileChooser starts with a fresh callback.
        mUploadCallbackAboveL = null;
    }

    private void deleteEmptyImage() {
        // Only rows inserted on Q and later exist to delete; before Q this code never creates a
        // file.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && imageUri != null) {
            getContentResolver().delete(imageUri, null, null);
        }
    }

    // 更新相册
    private void updatePhotos() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        this.sendBroadcast(intent);
    }

    @Override
    protected void back() {
        // Goes back in web history unless the current page is the start URL. For example, starting
        // at URL and moving to a second page, one back returns to URL, and the next one finishes
        // the activity.
        if (mAgentWeb.getWebCreator().getWebView().canGoBack() && !mAgentWeb.getWebCreator().getWebView().getUrl().equals(URL))
            mAgentWeb.getWebCreator().getWebView().goBack();
        else
            super.back();
    }

    @Override
    public void onPause() {
        if (mAgentWeb != null) {
            // Forwards the pause to AgentWeb before the activity's own onPause.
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
        // Lets AgentWeb tear down its WebView before the activity is destroyed.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * 抽象方法，调用{@link #setInterfaceObj(BaseAndroidInterface)}设置{@link BaseAndroidInterface}的子类。
     */
    protected abstract void setInterface();

    /**
     * 在加载URL前调用，子类在此调用{@link #setUrl(String)}设置要加载的URL。
     */
    protected abstract void setUrl();

    /**
     * 子类初始化方法，在{@link BaseWebViewActivity#onCreate(Bundle)}中被调用。
     */
    protected void init() {
    }
}
