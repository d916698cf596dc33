/*
 * Renders one work-experience row of cell type 9. The row is either a structured WorkExpDTO or the
 * resume's old plain-text experience, with top and bottom borders set by the activity. Edit opens
 * WorkEditView with extras that differ between the two kinds, and the activity reloads on
 * REQUEST_CODE_EXP. Remove is shown only for structured rows: it asks for confirmation, posts the
 * deletion, and on success removes just that row from the adapter instead of reloading.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import android.content.Intent;
import android.view.View;

import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.obsatro.zp.v1.app.util.JHttp;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.per.R;
import cn.calvovik.per.view.manage.resume.WorkEditView;
import cn.calvovik.zp.srv.per.pojo.dto.WorkExpDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.Objects;

public class FullResumeEdit_ExpProvider extends BaseItemProvider<FullResumeEdit_Model> {

    /**
     * Used to start editors, run UI work and show or hide the loading dialog while a removal is in
     * flight.
     */
    private final FullResumeEdit_Activity activity;

    public FullResumeEdit_ExpProvider(FullResumeEdit_Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_per_resume_fulledit_provider_exp;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, FullResumeEdit_Model model) {
        boolean old = model.getExp_old();
        // Old rows take their text from the model's stored content, so getWorkExp() is read only
        // when getExp_old() is false.
        String content = old ? model.getExp_oldContent() : model.getWorkExp().getPlainString();
        boolean topBorder = model.getExp_topBorder();
        boolean bottomBorder = model.getExp_bottomBorder();

        // Borders are drawn only where the model asks, and the remove button is hidden on the
        // old-text row, so remove clicks come only from structured rows.
        viewHolder.setText(R.id.content, content)
                .setGone(R.id.topBorder, !topBorder)
                .setGone(R.id.bottomBorder, !bottomBorder)
                .setGone(R.id.remove, old);
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, FullResumeEdit_Model model, int position) {
        if (view.getId() == R.id.edit) {
            clickEdit(model);
        } else if (view.getId() == R.id.remove) {
            JDialog.confirm(getContext())
                    .msg("确定要删除吗？")
                    .onPositive(() -> clickRemove(model.getWorkExp().getId(), position))
                    .show();
        }
    }

    private void clickEdit(FullResumeEdit_Model model) {
        boolean old = model.getExp_old();
        // The old row has no entry id, so the editor receives the model's resume id, the old text
        // as workContent, and removeOld set to true.
        if (old) {
            Intent intent = new Intent(activity, WorkEditView.class);
            intent.putExtra("resumeId", model.getExp_resumeId());
            intent.putExtra("workContent", model.getExp_oldContent());
            intent.putExtra("removeOld", true);
            activity.startActivityForResult(intent, FullResumeEdit_Activity.REQUEST_CODE_EXP);
            return;
        } else {
            WorkExpDTO workExp = model.getWorkExp();
            Intent intent = new Intent(activity, WorkEditView.class);
            intent.putExtra("resumeId", workExp.getResumeId());
            intent.putExtra("expId", workExp.getId());
            activity.startActivityForResult(intent, FullResumeEdit_Activity.REQUEST_CODE_EXP);
        }
    }

    private void clickRemove(int id, int position) {
        // The loading dialog is hidden at the start of each UI-thread block in both callbacks.
        activity.showLoadingDialog();
        JHttp.builder("/p/removeFullWorkExp").add("expId", id).post(new JHttp.Callback() {
            @Override
            public void onSuccess(String body) {
                JSONObject jsonObject = JSON.parseObject(body);

                activity.runOnUiThread(() -> {
                    activity.hideLoadingDialog();

                    // Only code 1000 counts as success: the server msg is toasted and the row at
                    // the captured position is removed locally. Any other code shows msg in an
                    // alert and keeps the row.
                    if (jsonObject.getIntValue("code") == 1000) {
                        ToastDialog.show(jsonObject.getString("msg"));
                        Objects.requireNonNull(FullResumeEdit_ExpProvider.this.getAdapter()).removeAt(position);
                    } else {
                        JDialog.alert(activity)
                                .msg(jsonObject.getString("msg"))
                                .show();
                    }
                });
            }

            @Override
            public void onFail() {
                activity.runOnUiThread(() -> {
                    activity.hideLoadingDialog();

                    JDialog.alert(activity)
                            .msg("网络连接失败，请重试")
                            .show();
                });
            }
        });
    }


    @Override
    public int getItemViewType() {
        return 9;
    }
}
