/*
 * Base activity that drops the window title and applies status bar styling on every setContentView
 * call. The back key goes through an overridable back(), which by default finishes the activity. A
 * single loading dialog is created lazily and reused by the show and hide calls.
 */
package cn.obsatro.zp.common.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import cn.obsatro.zp.common.util.StatusBarUtils;

import com.belraria.library.ZJLoadingDialog;

public abstract class BaseActivity extends Activity {

    private Dialog loadingDialog;

    @Override
    public void setContentView(int layoutResID) {
        // requestWindowFeature must run before content is added to the window, so it comes before
        // super.setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(layoutResID);
        StatusBarUtils.setStatusBar(this);
    }

    public void back() {
        this.finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    protected void showLoadingDialog(){
        if(loadingDialog == null){
            loadingDialog = ZJLoadingDialog.with(this)
                    .create();
        }
        loadingDialog.show();
    }

    protected void hideLoadingDialog(){
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
