/*
 * Renders the education row of the resume editing list and opens the education editor from it.
 * convert fills school and year, and shows the major only when it is present. A tap on the child
 * view with id edit starts EduEditView for a result, passing only the resume id.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.calvovik.per.R;
import cn.calvovik.per.view.manage.resume.EduEditView;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeEdit_StudyProvider extends BaseItemProvider<FullResumeEdit_Model> {

	@Override
	public int getItemViewType() {
		return FullResumeEdit_Model.CellType_Study;
	}

	@Override
	public int getLayoutId() {
		return R.layout.zp_ui_per_resume_fulledit_provider_study;
	}

	@Override
	public void convert(BaseViewHolder helper, FullResumeEdit_Model item) {
		ResumeVO resume = item.getResume();
		
		// A blank major hides major_cell. The major text is then left unset, so a reused holder
		// may keep old text, but it stays hidden.
		helper.setText(R.id.school, resume.getSchool())
		.setText(R.id.byear, String.valueOf(resume.getByear()))
		.setGone(R.id.major_cell,JString.isBlank(resume.getMajor()));
		
		if(JString.isNotBlank(resume.getMajor())) {
			helper.setText(R.id.major, resume.getMajor());
		}
	}

	@Override
	public void onChildClick(BaseViewHolder helper, View view, FullResumeEdit_Model item, int position) {
		if(view.getId() == R.id.edit) {
			clickEdit(item.getResume());
		}
	}
	
	private void clickEdit(ResumeVO resume) {
		// The cast needs the context to be an Activity, because startActivityForResult is called
		// on it.
		Activity context = (Activity) getContext();
		
		Intent intent = new Intent(getContext(),EduEditView.class);
		intent.putExtra("id", resume.getId());
		
		// Request code 1003 tells this result apart from the skill row's 1005.
		context.startActivityForResult(intent, 1003);
	}
}
