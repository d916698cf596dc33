/*
 * Hosts an AgentWeb page in a fixed layout with an optional navigation header, and answers the
 * page's file-input requests with a chooser offering a gallery pick or a camera shot. onLoad reads
 * the host activity's intent extras and calls the setUrl() hook before building AgentWeb. It calls
 * setInterface() only after AgentWeb exists. A file request stores the WebView callback, asks for
 * camera permission and launches the chooser. onActivityResult then answers that callback with the
 * picked Uri, the camera Uri or null, and clears it. The pause, resume and destroy lifecycle calls
 * are passed on to AgentWeb.
 */
package cn.jx.core.ui.fragment;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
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

import androidx.annotation.Nullable;

import cn.jx.core.dialog.ConfirmDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.dialog.builder.ConfirmDialogBuilder;
import cn.jx.core.dialog.callback.OnConfirmCallback;
import cn.jx.core.dialog.view.ConfirmPopupProxy;
import cn.jx.core.ui.R;
import cn.jx.core.ui.activity.BaseAndroidInterface;
import cn.jx.core.util.perm.PermGroup;
import cn.jx.core.util.perm.PermUtil;
import cn.jx.core.util.perm.callback.PermCallback;

import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebChromeClient;

import java.io.File;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public abstract class BaseWebViewFragment extends BaseFragment {

    /**
     * Output target for the camera, created just before the chooser opens; chooseAbove compares
     * the result against it.
     */
    private Uri imageUri;
    /**
     * Pending WebView file callback; null when no request is waiting, which onActivityResult
     * treats as an error.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Loaded by go(URL) in onLoad, so it must be set during the setUrl() hook.
     */
    private String URL = "";
    /**
     * Matched in onActivityResult to pick out this fragment's chooser result.
     */
    private int REQUEST_CODE = 2020;

    /**
     * Null until onLoad builds it, hence the null checks in the lifecycle methods.
     */
    protected AgentWeb mAgentWeb;
    /**
     * Needs mAgentWeb, so call it from setInterface(), not from setUrl(); the object is exposed to
     * page scripts under the name android.
     */
    protected void setInterfaceObj(BaseAndroidInterface bai) {
        bai.agent = this.mAgentWeb;
        this.mAgentWeb.getJsInterfaceHolder().addJavaObject("android", bai);
    }
    /**
     * Only takes effect if called before go(URL) runs, that is, inside the setUrl() hook.
     */
    protected void setUrl(String url){
        this.URL = url;
    }

    /**
     * Needs onLoad to have built mAgentWeb.
     */
    public void reload(){
        mAgentWeb.getWebCreator().getWebView().reload();
    }


    @Override
    protected int getLayoutId() {
        // The layout must provide nav_layout, nav_left, nav_title and the view container that
        // onLoad looks up.
        return R.layout.jx_core_ui___activity_basewebview;
    }

    /**
     * Called after mAgentWeb is built; the place to call setInterfaceObj.
     */
    protected abstract void setInterface();
    /**
     * Called before mAgentWeb is built; the place to call setUrl(String).
     */
    protected abstract void setUrl();

    @Override
    protected void onLoad() {

        // Defaults to false, so the header is GONE and takes no space unless the activity was
        // started with showNav set to true.
        boolean isShowNavHeader = getActivity().getIntent().getBooleanExtra("showNav",false);
        mView.findViewById(R.id.nav_layout).setVisibility(isShowNavHeader?View.VISIBLE:View.GONE);

        if(isShowNavHeader){

            // Back asks for confirmation and then finishes the whole host activity, not just this
            // fragment.
            mView.findViewById(R.id.nav_left).setOnClickListener(v->{
                ConfirmDialog.show(this.getActivity(), ConfirmDialogBuilder.builder().content("确定要返回吗？").confirmCallback(new OnConfirmCallback() {
                    @Override
                    public void onClick(ConfirmPopupProxy p) {
                        getActivity().finish();
                    }
                }).build());
            });

            String navTitle = getActivity().getIntent().getStringExtra("navTitle");
            TextView navTitleTV = mView.findViewById(R.id.nav_title);
            navTitleTV.setText(navTitle);
        }


        // 设置地址
        this.setUrl();

        // -1 is MATCH_PARENT, so the web view fills the view container.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) mView.findViewById(R.id.view),
                        new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .setWebChromeClient(new WebChromeClient() {
                    @Override
                    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]>
                            filePathCallback, FileChooserParams fileChooserParams) {

                        // A newer request replaces any earlier callback still stored here.
                        mUploadCallbackAboveL = filePathCallback;
                        openImageChooserActivity();
                        // Returning true means WebView leaves the request to this code, so the
                        // callback must later be answered.
                        return true;
                    }
                })
                .createAgentWeb()
                .ready()
                .go(URL);

        // 设置接口
        this.setInterface();

    }

    private void openImageChooserActivity() {
        // Every path answers the callback: onDenied does it here, and a granted request does it
        // later in onActivityResult.
        PermUtil.request(getActivity(), PermGroup.camera(), "用于为您上传图片。", new PermCallback() {
            @Override
            public void onGrantedAll() {
                // On Android Q and later this already inserts an empty MediaStore row, which
                // deleteEmptyImage removes if no photo is taken.
                imageUri = createImageUri();
                Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                Intent intentPhoto = new Intent(Intent.ACTION_PICK, MediaStore
                        .Images
                        .Media.EXTERNAL_CONTENT_URI);
                // The gallery pick is the main intent and the camera is added as an extra choice,
                // so one chooser offers both.
                Intent intentChooser = Intent.createChooser(intentPhoto, "图片选择");
                intentChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{intentCamera});
                startActivityForResult(intentChooser, REQUEST_CODE);
            }

            @Override
            public void onDenied(List<String> deniedPermissions, boolean isAlert) {
                // Answering with null releases the page's file input after a denial.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                    mUploadCallbackAboveL = null;
                }
                // Only when isAlert is set are the denied permissions passed to
                // PermUtil.startPermActivity.
                if(isAlert){
                    PermUtil.startPermActivity(getActivity(),deniedPermissions);
                }
            }
        });
    }

    /**
     * On Q and later it inserts a row into the external image collection, or the internal one when
     * external storage is not mounted. ContentResolver.insert may return null. Before Q it builds
     * a file Uri in the public Pictures folder, named IMG_ plus a timestamp and .jpg.
     */
    private Uri createImageUri() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new ContentValues());
            } else {
                return getActivity().getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, new ContentValues());
            }
        } else {
            String imageFilePath = Environment.getExternalStorageDirectory() + File.separator +
                    Environment.DIRECTORY_PICTURES + File.separator;
            String imageFileName = "IMG_" + DateFormat.format("yyyyMMdd_hhmmss", Calendar
                    .getInstance(Locale.CHINA)) + ".jpg";
            return Uri.fromFile(new File(imageFilePath + imageFileName));
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes only reach the super call.
        if (requestCode == REQUEST_CODE) {
            // No pending callback: a toast is shown and the result is dropped.
            if (null == mUploadCallbackAboveL){
                ToastDialog.show("发生错误");
                return;
            }
            chooseAbove(resultCode, data);
        }
    }
    private void chooseAbove(int resultCode, Intent data) {
        // There are three cases. OK with a data Uri is a gallery pick, OK without one is a camera
        // shot written to imageUri, and anything else is a cancel.
        if (Activity.RESULT_OK == resultCode) {
            // Broadcasts for imageUri even when the user picked from the gallery.
            updatePhotos();
            if (data != null && data.getData() != null) {
                // A gallery pick differs from imageUri, so the unused camera row is deleted.
                if (!data.getData().equals(imageUri)) {
                    deleteEmptyImage();
                }
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{data.getData()});
            } else {
                mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            deleteEmptyImage();
            mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Cleared so that a later result with this request code falls into the error branch in
        // onActivityResult.
        mUploadCallbackAboveL = null;
    }

    private void deleteEmptyImage() {
        // Removes the empty MediaStore row made for a camera shot that did not happen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && imageUri != null) {
            getActivity().getContentResolver().delete(imageUri, null, null);
        }
    }
    /**
     * Asks the media scanner to index imageUri so that a camera photo shows up in the gallery.
     */
    private void updatePhotos() {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        getActivity().sendBroadcast(intent);
    }


    @Override
    public void onPause() {
        if (mAgentWeb != null) {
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
    public void onDestroy() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

}
