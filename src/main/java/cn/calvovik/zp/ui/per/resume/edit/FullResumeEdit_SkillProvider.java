/*
 * Renders the skill row of the resume editing list and opens the skill editor from it. convert
 * shows the resume's plain skill text. A tap on the child view with id edit starts SkillEditView
 * for a result, passing the current text and the resume id.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.calvovik.per.R;
import cn.calvovik.per.view.manage.resume.SkillEditView;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeEdit_SkillProvider extends BaseItemProvider<FullResumeEdit_Model> {

	@Override
	public int getItemViewType() {
		return FullResumeEdit_Model.CellType_Skill;
	}

	@Override
	public int getLayoutId() {
		return R.layout.zp_ui_per_resume_fulledit_provider_skill;
	}

	@Override
	public void convert(BaseViewHolder helper, FullResumeEdit_Model item) {
		ResumeVO resume = item.getResume();
		// The row must carry a non-null resume; a null one throws here.
		helper.setText(R.id.skill, resume.getPlainSkill());
	}

	@Override
	public void onChildClick(BaseViewHolder helper, View view, FullResumeEdit_Model item, int position) {
		if(view.getId() == R.id.edit) {
			clickEdit(item.getResume());
		}
	}
	
	private void clickEdit(ResumeVO resume) {
		// The cast needs the provider's context to be an Activity, or it throws
		// ClassCastException.
		Activity activity = (Activity) getContext();
		Intent intent = new Intent(activity,SkillEditView.class);
		intent.putExtra("plainSkill" , resume.getPlainSkill());
		intent.putExtra("id" , resume.getId());
		// Request code 1005 tells this result apart from the study row's 1003.
		activity.startActivityForResult(intent , 1005);
	}
}
