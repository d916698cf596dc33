/*
 * Binds one conversation row: avatar, display name, time, job name and an unread dot. The model's
 * asker flag picks the data source. For askers the row shows the job's company logo and contact;
 * otherwise it shows the candidate's resume photo and name. Missing images fall back to bundled
 * drawables, and for candidates the fallback depends on sex.
 */
package cn.calvovik.zp.ui.per.msg;

import android.widget.ImageView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.core.util.JTime;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.msg.pojo.vo.JobMsgVO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class JobConversationsAdapter extends BaseQuickAdapter<JobConversationsModel, BaseViewHolder> {

    public JobConversationsAdapter() {
        super(R.layout.v1_app_ui_msg_job_conversations_adapter);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, JobConversationsModel model) {
        boolean isAsker = model.isAsker();
        JobMsgVO vo = model.getVo();

        // The job name is read from vo.getJob() in both branches, so every row needs a job object.
        if(isAsker) {
            String logoUrl = vo.getJob().getCom().getLogoUrl();
            ImageView face = baseViewHolder.getView(R.id.face);
            if(JString.isNotEmpty(logoUrl)) {
                JImage.with(getContext())
                        .load(logoUrl)
                        .into(face);
            } else {
                JImage.with(getContext())
                        .load(R.drawable.ic_head)
                        .into(face);
            }
            baseViewHolder.setText(R.id.name, vo.getJob().getContact())
                    .setText(R.id.time,JTime.format(vo.getCreateTime(), "yyyy-MM-dd HH:mm"))
                    .setText(R.id.job,vo.getJob().getJobName());
        } else {
            String faceUrl = vo.getResume().getFaceUrl();
            ImageView face = baseViewHolder.getView(R.id.face);
            // Only the resume photo is cropped to a circle; the company logo and the placeholder
            // icons are drawn as loaded.
            if(JString.isNotEmpty(faceUrl)) {
                JImage.with(getContext())
                        .cirleCrop(true)
                        .load(faceUrl)
                        .into(face);
            } else {
                // getSex() is used as a boolean: true picks the male placeholder and false the
                // female one.
                if(vo.getResume().getPer().getSex()) {
                    JImage.with(getContext())
                            .load(R.drawable.ic_head_male)
                            .into(face);
                } else {
                    JImage.with(getContext())
                            .load(R.drawable.ic_head_female)
                            .into(face);
                }
            }
            baseViewHolder.setText(R.id.name, vo.getResume().getPer().getName())
                    .setText(R.id.time,JTime.format(vo.getCreateTime(), "yyyy-MM-dd HH:mm"))
                    .setText(R.id.job,vo.getJob().getJobName());
        }

        // Rows are recycled, so the dot is set on every bind, and its state comes from the model
        // rather than the view.
        baseViewHolder.setVisible(R.id.dot, model.isUnread());
    }
}
