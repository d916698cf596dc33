/*
 * Base activity that turns lifecycle callbacks into overridable hooks: onCreate calls onLoad,
 * onResume calls onShow and onPause calls onHide, each after the super call, while a back press
 * goes through back(), which finishes the activity.
 */
package com.jx.zp.core.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.jx.core.dialog.LoadingDialog;

public abstract class BaseActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        onLoad();
    }

    @Override
    protected void onResume() {
        super.onResume();

        onShow();
    }

    @Override
    protected void onPause() {
        super.onPause();

        onHide();
    }

    @Override
    public void setContentView(int layoutResId) {
        // The no-title feature has to be requested before super.setContentView adds content, or
        // Android throws; the status bar is styled only after the layout is in place.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.setContentView(layoutResId);

        JStatusBar.setStatusBar(this);
    }

    protected void back() {
        finish();
    }

    @Override
    public void onBackPressed() {
        back();
    }

    public void showLoadingDialog() {
        LoadingDialog.show(this);
    }

    public void hideLoadingDialog() {
        LoadingDialog.dismiss();
    }

    /**
     * These casts are unchecked: an id that is not found gives null, and a view of another type
     * throws ClassCastException.
     */
    protected TextView getTextViewById(int id){
        return (TextView) findViewById(id);
    }

    protected TextView getTextViewById(View view, int id){
        return (TextView) view.findViewById(id);
    }

    protected EditText getEditTextById(View view, int id){
        return (EditText) view.findViewById(id);
    }

    protected void onLoad() {
    }

    protected void onShow() {

    }

    protected void onHide() {

    }

}
