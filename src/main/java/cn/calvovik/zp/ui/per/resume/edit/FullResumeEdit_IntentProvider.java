/*
 * Renders the job-intention section of cell type 3: an optional custom job, desired work and area,
 * household registration and person type. The edit button opens FullResumeEditIntent_Activity
 * under REQUEST_CODE_INTENT, so the activity reloads afterwards.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeEdit_IntentProvider extends BaseItemProvider<FullResumeEdit_Model> {

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_per_resume_fulledit_provider_intent;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, FullResumeEdit_Model model) {
        ResumeVO resume = model.getResume();

        String customJob = resume.getCustomJob();
        // The custom job row is hidden when blank and filled only when it has text.
        viewHolder.setGone(R.id.customJob_cell, JString.isBlank(customJob));
        if (JString.isNotBlank(customJob)) {
            viewHolder.setText(R.id.customJob, customJob);
        }

        // Area and city are concatenated with nulls turned into empty strings. For example, area A
        // with a null city shows just A, and both null shows an empty line.
        String huji = JString.nullToEmpty(resume.getPer().getDoorArea()) + JString.nullToEmpty(resume.getPer().getDoorCity());

        viewHolder.setText(R.id.workWill, resume.getWorkWillStr())
                .setText(R.id.areaWill, resume.getAreaWillStr())
                .setText(R.id.huji, huji)
                .setText(R.id.perType, resume.getPerTypeStr());
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, FullResumeEdit_Model model, int position) {
        if (view.getId() == R.id.edit) {
            clickEdit(model.getResume());
        }
    }

    private void clickEdit(ResumeVO resume) {
        Activity activity = (Activity) getContext();
        // getContext() is cast to Activity because startActivityForResult is needed for the reload
        // on return.
        Intent intent = new Intent(getContext(), FullResumeEditIntent_Activity.class);
        intent.putExtra("id", resume.getId());
        activity.startActivityForResult(intent, FullResumeEdit_Activity.REQUEST_CODE_INTENT);
    }

    @Override
    public int getItemViewType() {
        return 3;
    }
}
