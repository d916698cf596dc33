/*
 * Renders the basic-information card of cell type 1: name, age, sex icon, avatar, job wish, status
 * fields and contact details. All values come from the ResumeVO and its per object. The edit
 * button opens FullResumeEditBasic_Activity, whose RESULT_OK under REQUEST_CODE_BASIC makes the
 * activity reload.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeEdit_BasicProvider extends BaseItemProvider<FullResumeEdit_Model> {

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_per_resume_fulledit_provider_basic;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, FullResumeEdit_Model model) {
        ResumeVO resume = model.getResume();

        // The age number is followed by a fixed suffix, so an age of 25 is shown as 25 plus that
        // suffix.
        String age = resume.getPer().getAge() + "岁";
        String workWill = resume.getWorkWillStr();
        String customJob = resume.getCustomJob();
        // A non-empty custom job replaces the structured work-wish text in the job line.
        if (JString.isNotEmpty(customJob)) {
            workWill = customJob;
        }

        // getSex() returning true is treated as male; it picks the sex icon and, when there is no
        // photo URL, the default avatar.
        boolean isMale = resume.getPer().getSex();

        viewHolder.setText(R.id.name, resume.getPer().getName())
                .setText(R.id.age, age)
                .setText(R.id.jobWill, workWill)
                .setImageResource(R.id.sex, isMale ? R.drawable.icon_sex_male : R.drawable.icon_sex_female);

        String faceUrl = resume.getFaceUrl();
        ImageView faceView = viewHolder.findView(R.id.face);
        // Both branches load through JImage with circle cropping; an empty URL falls back to the
        // sex-specific drawable resource.
        if (JString.isNotEmpty(faceUrl)) {
            JImage.with(getContext())
                    .cirleCrop(true)
                    .load(faceUrl)
                    .into(faceView);
        } else {
            int faceRes = isMale ? R.drawable.face_male : R.drawable.face_female;
            JImage.with(getContext())
                    .cirleCrop(true)
                    .load(Integer.valueOf(faceRes))
                    .into(faceView);
        }


        viewHolder.setText(R.id.gzzk, resume.getGzzkStr())
                .setText(R.id.works, resume.getWorksStr())
                .setText(R.id.edus, resume.getPer().getEdusStr())
                .setText(R.id.deal, resume.getDealStr());

        String mobile = resume.getPer().getMobile();
        // Only an 11-character number goes through JString.formatMobile; any other length is shown
        // as stored.
        mobile = mobile.length() == 11 ? JString.formatMobile(mobile) : mobile;
        viewHolder.setText(R.id.mobile, mobile);

        String wx = resume.getPer().getWx();
        // Each optional contact row is hidden when its value is blank and filled only when it has
        // text, so a hidden recycled row may keep older text.
        viewHolder.setGone(R.id.wx_cell, JString.isBlank(wx));
        if (JString.isNotBlank(wx)) {
            viewHolder.setText(R.id.wx, wx);
        }

        String email = resume.getPer().getEmail();
        viewHolder.setGone(R.id.email_cell, JString.isBlank(email));
        if (JString.isNotBlank(email)) {
            viewHolder.setText(R.id.email, email);
        }

        String addr = resume.getAddr();
        viewHolder.setGone(R.id.addr_cell, JString.isBlank(addr));
        if (JString.isNotBlank(addr)) {
            viewHolder.setText(R.id.addr, addr);
        }
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, FullResumeEdit_Model model, int position) {
        if (view.getId() == R.id.edit) {
            clickEdit(model.getResume());
        }
    }

    private void clickEdit(ResumeVO resume) {
        Activity activity = (Activity) getContext();
        // Only the resume id is passed, as the "id" extra.
        Intent intent = new Intent(getContext(), FullResumeEditBasic_Activity.class);
        intent.putExtra("id", resume.getId());
        activity.startActivityForResult(intent, FullResumeEdit_Activity.REQUEST_CODE_BASIC);
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
