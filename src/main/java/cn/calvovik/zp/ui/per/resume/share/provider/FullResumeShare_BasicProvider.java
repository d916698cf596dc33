/*
 * Fills the header cell of a shared resume with name, age, wanted job, a sex icon and a round face
 * picture. The job line prefers a custom job over the work-will text. The face falls back to a
 * sex-matched default drawable when no URL is set.
 */
package cn.calvovik.zp.ui.per.resume.share.provider;

import android.widget.ImageView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_BasicObj;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeShare_BasicProvider extends BaseItemProvider<Object> {
    private final int cellType;

    public FullResumeShare_BasicProvider(final int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_resume_share_provider_basic;
    }

    @Override
    public void convert(final BaseViewHolder holder, final Object item) {
        final ResumeVO resume = ((FullResumeShare_BasicObj) item).getResume();
        // The age number gets the unit character appended, so 28 becomes "28岁".
        final String age = resume.getPer().getAge() + "岁";
        final String workWillStr = resume.getWorkWillStr();
        final String customJob = resume.getCustomJob();
        // A non-empty custom job wins; a null or "" customJob falls back to workWillStr.
        final String jobWill = JString.isNotEmpty(customJob) ? customJob : workWillStr;
        // true selects the male icon and default face, false the female ones.
        final boolean male = resume.getPer().getSex();
        holder.setText(R.id.name, resume.getPer().getName())
                .setText(R.id.age, age)
                .setText(R.id.jobWill, jobWill)
                .setImageResource(R.id.sex, male ? R.drawable.icon_sex_male : R.drawable.icon_sex_female);
        final String faceUrl = resume.getFaceUrl();
        final ImageView view = holder.findView(R.id.face);
        // Both branches crop to a circle, so a loaded photo and a default image share the same
        // shape.
        if (JString.isNotEmpty(faceUrl)) {
            JImage.with(getContext()).cirleCrop(true).load(faceUrl).into4Shot(view);
        } else {
            JImage.with(getContext()).cirleCrop(true)
                    .load(male ? R.drawable.face_male : R.drawable.face_female)
                    .into4Shot(view);
        }
    }
}
