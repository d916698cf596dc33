/*
 * Renders the self-appraisal section as cell type 6 and opens AppraiseEditView when its edit
 * button is tapped. The result returns to the activity under REQUEST_CODE_APPRAISE, which reloads
 * the whole list.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.calvovik.per.R;
import cn.calvovik.per.view.manage.resume.AppraiseEditView;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeEdit_AppraiseProvider extends BaseItemProvider<FullResumeEdit_Model> {

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_per_resume_fulledit_provider_appraise;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, FullResumeEdit_Model model) {
        ResumeVO resume = model.getResume();
        viewHolder.setText(R.id.appraise, resume.getPlainAppraise());
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, FullResumeEdit_Model model, int position) {
        if (view.getId() == R.id.edit) {
            clickEdit(model.getResume());
        }
    }

    /**
     * The current appraisal text is sent along with the resume id. getContext() must be an
     * Activity for the cast and for startActivityForResult.
     */
    private void clickEdit(ResumeVO vo) {
        Activity activity = (Activity) getContext();
        Intent intent = new Intent(activity, AppraiseEditView.class);
        intent.putExtra("id", vo.getId());
        intent.putExtra("plainAppraise", vo.getPlainAppraise());
        activity.startActivityForResult(intent, FullResumeEdit_Activity.REQUEST_CODE_APPRAISE);
    }

    @Override
    public int getItemViewType() {
        // Matches the type 6 row that the activity adds after the type 5 section.
        return 6;
    }
}
