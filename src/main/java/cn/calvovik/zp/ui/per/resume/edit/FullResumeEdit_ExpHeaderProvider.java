/*
 * Renders the work-experience section header of cell type 8, which binds no data. Tapping its edit
 * button starts WorkEditView with the resume id.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.calvovik.per.R;
import cn.calvovik.per.view.manage.resume.WorkEditView;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeEdit_ExpHeaderProvider extends BaseItemProvider<FullResumeEdit_Model> {

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_per_resume_fulledit_provider_exp_header;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, FullResumeEdit_Model model) {
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, FullResumeEdit_Model model, int position) {
        if (view.getId() == R.id.edit) {
            clickAdd(model.getResume());
        }
    }

    /**
     * Unlike the entry row, no expId is sent. A RESULT_OK return under REQUEST_CODE_EXP makes the
     * activity reload its list.
     */
    private void clickAdd(ResumeVO resume) {
        Activity activity = (Activity) getContext();
        Intent intent = new Intent(activity, WorkEditView.class);
        intent.putExtra("resumeId", resume.getId());
        activity.startActivityForResult(intent, FullResumeEdit_Activity.REQUEST_CODE_EXP);
    }



    @Override
    public int getItemViewType() {
        return 8;
    }
}
