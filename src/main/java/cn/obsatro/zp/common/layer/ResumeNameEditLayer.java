/*
 * Edits a resume's name and its default flag in a popup pinned to a given anchor view. show stores
 * the resume id and fills the fields, then opens the popup, so it must come before any submit.
 * Submit trims the name, refuses an empty one with a toast and keeps the popup open, or else
 * passes id, name and flag to CallBack and closes. Cancel only closes, with no callback.
 */
package cn.obsatro.zp.common.layer;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.per.R;

import com.zyyoona7.popup.EasyPopup;

/**
 * 简历名称 编辑面板
 */
public class ResumeNameEditLayer {

    private Activity mActivity;
    private CallBack mCallBack;

    /**
     * Set only by show and passed back on submit; it stays 0 until show is first called.
     */
    private int id;

    private EasyPopup mPop;
    private EditText _resumeName;
    private CheckBox _defaultResume;

    public ResumeNameEditLayer(Activity activity, View anchorView, CallBack callBack) {
        mActivity = activity;
        mCallBack = callBack;

        mPop = EasyPopup.create()
                .setContext(mActivity)
                .setContentView(R.layout.layer_resumenameedit)
                .setWidth(-1)
                .setHeight(-2)
                .setAnchorView(anchorView)
                .setYGravity(0)
                .setBackgroundDimEnable(true)
                .apply();

        _resumeName = mPop.findViewById(R.id.resumeName);
        _defaultResume = mPop.findViewById(R.id.defaultResume);

        // 初始化事件
        initEvent();
    }


    /**
     * Each call overwrites the previous id and field values, so the popup always edits the last
     * resume passed in.
     */
    public void show(int _id, String _name, boolean isDefault) {
        this.id = _id;
        this._resumeName.setText(_name);
        this._defaultResume.setChecked(isDefault);

        mPop.showAtAnchorView();
    }

    private void initEvent() {
        mPop.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 取消
                mPop.dismiss();
            }
        });


        mPop.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = _resumeName.getText().toString().trim();
                boolean isDefalut = _defaultResume.isChecked();

                // A name of only spaces is empty after trim, so it is rejected and the popup stays
                // open.
                if (StringUtils.isEmpty(name)) {
                    ToastDialog.show("请填写简历名称");
                    return;
                }

                // 回调
                mCallBack.onSubmit(id, name, isDefalut);

                // 关闭面板
                mPop.dismiss();
            }
        });
    }

    public interface CallBack {
        void onSubmit(int _id, String _name, boolean isDefault);
    }

}
