/*
 * Shows the page named by the "link" extra in an AgentWeb view, with a back button that walks the
 * page history and a close button that leaves at once. File inputs on the page open a
 * gallery-or-camera chooser, and onActivityResult hands the chosen Uri back through the stored
 * callback in chooseAbove. After each page load the title and the close button's visibility are
 * refreshed.
 */
package cn.obsatro.zp.common.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.per.R;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;
import com.jx.zp.core.activity.BaseActivity;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

public class HtmlActivity extends BaseActivity {

    private AgentWeb mAgentWeb;
    private TextView nav_title;
    private ImageButton nav_close;
    /**
     * The start address. back() and onPageFinished both compare against it to tell whether the
     * user is still on the first page.
     */
    private String indexLink;

    /**
     * Holds the pending file-chooser callback between onShowFileChooser and onActivityResult. It
     * is cleared after each delivery, so a result that arrives later is reported as an error.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadCallbackBelow;
    private Uri imageUri;
    private int REQUEST_CODE = 2020;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_activity_html2);

        indexLink = getIntent().getStringExtra("link");

        findViewById(R.id.nav_back).setOnClickListener(view -> back());

        nav_close = (ImageButton) findViewById(R.id.nav_close);
        // Calls the base back() directly and skips this class's history walk, so the screen closes
        // even when the page has history.
        nav_close.setOnClickListener(view -> HtmlActivity.super.back());

        nav_title = (TextView) findViewById(R.id.nav_title);

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((LinearLayout) findViewById(R.id.view), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                        mUploadCallbackAboveL = filePathCallback;
                        openImageChooserActivity();
                        // Returning true tells the web view that the app will deliver the result
                        // through the callback.
                        return true;
                    }
                })
                .setWebViewClient(new WebViewClient() {

                    @Override
                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                        super.onPageStarted(view, url, favicon);
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);

                        String title = StringUtils.blankToEmpty(view.getTitle());
                        // Titles ending in this fixed suffix are shown as a fixed label instead; a
                        // missing title becomes an empty string rather than null.
                        if (title.endsWith("Powered by Discuz!")) {
                            title = "分类信息";
                        }
                        nav_title.setText(title);

                        // The close button is hidden on the start page, where back already leaves,
                        // and shown once the user has navigated away.
                        if (url.equals(indexLink)) {
                            nav_close.setVisibility(View.INVISIBLE);
                        } else {
                            nav_close.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .createAgentWeb()
                .ready()
                .go(indexLink);
    }

    @Override
    protected void back() {
        // Steps back only when there is history and the current page is not the start page.
        // Reaching indexLink therefore ends the walk even if older entries exist.
        if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
            if (!mAgentWeb.getWebCreator().getWebView().getUrl().equals(indexLink)) {
                mAgentWeb.getWebCreator().getWebView().goBack();
                return;
            }
        }
        super.back();
    }

    private void openImageChooserActivity() {
        imageUri = createImageUri();

        // The gallery pick is the chooser's main intent, and the camera is added as an extra
        // option that writes its photo to imageUri.
        Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        Intent album = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        Intent chooser = Intent.createChooser(album, "图片选择");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{captureIntent});
        startActivityForResult(chooser, REQUEST_CODE);
    }

    private Uri createImageUri() {
        String path;
        Uri uri;
        // From Android 10, inserts an empty MediaStore image row, on external storage when it is
        // mounted and on internal storage otherwise, and returns its content Uri. Earlier versions
        // get a file Uri in the public Pictures folder, named from the current time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
            } else {
                uri = getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
            }
            return uri;
        }

        path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator;
        String fileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        File file = new File(path + fileName);
        uri = Uri.fromFile(file);
        return uri;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results for other request codes are ignored; a result with no pending callback shows an
        // error toast.
        if (requestCode == REQUEST_CODE) {
            if (mUploadCallbackAboveL != null) {
                chooseAbove(resultCode, intent);
            } else {
                ToastDialog.show("发生错误");
            }
        }
    }

    private void chooseAbove(int resultCode, Intent intent) {
        // A gallery pick returns its own Uri in the intent data, so the unused camera row is
        // removed. A camera shot returns no data, so imageUri itself is delivered.
        if (RESULT_OK == resultCode) {
            updatePhotos();
            Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
            if (result != null) {
                if (!result.equals(imageUri)) {
                    deleteUnusedImageUri();
                }
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
            } else {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            // Cancelling deletes the camera row and sends null, which tells the page that no file
            // was chosen.
            deleteUnusedImageUri();
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Clearing the callback after every outcome means each chooser request is answered once.
        mUploadCallbackAboveL = null;
    }


    private void deleteUnusedImageUri() {
        // Removes the empty MediaStore row made for a camera shot that did not happen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && imageUri != null) {
            getContentResolver().delete(imageUri, null, null);
        }
    }

    private void updatePhotos() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }
}
