/*
 * Fills each row of a paged resume list with face image, name, new badge, age, education, desired
 * position, update date and appraisal. Load-more paging comes from LoadMoreModule.
 */
package cn.obsatro.zp.common.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JTime;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PartResumeListAdapter extends BaseQuickAdapter<ResumeVO, BaseViewHolder> implements LoadMoreModule {

    public PartResumeListAdapter() {
        super(R.layout.zp_layout_partresume);
    }

    @Override
    protected void convert(BaseViewHolder holder, ResumeVO dto) {
        // Subtracting the header count gives the row's index in the data, so only the first data
        // row loses its divider. For example, with one header, adapter position 1 gives 0, and the
        // divider is gone.
        holder.setGone(R.id.divider, holder.getAdapterPosition() - this.getHeaderLayoutCount() == 0);

        String faceUrl = dto.getFaceUrl();
        Boolean sex = dto.getPer().getSex();

        // A non-empty face URL takes priority; otherwise a built-in avatar is picked by sex.
        if (!StringUtils.isEmpty(faceUrl)) {
            JImage.with(getContext()).load(faceUrl).cirleCrop(true).into((ImageView) holder.getView(R.id.face));
        } else {
            // A null sex falls back to the male avatar, the same as true; only false gives the
            // female one.
            if (sex == null || sex) {
                JImage.with(getContext()).load(R.drawable.face_male).cirleCrop(true).into((ImageView) holder.getView(R.id.face));
            } else {
                JImage.with(getContext()).load(R.drawable.face_female).cirleCrop(true).into((ImageView) holder.getView(R.id.face));
            }
        }


        // New rows add a trailing space after the name to part it from the badge and show the
        // badge; other rows hide it.
        if (dto.getFlagNew()) { // 新
            holder.setText(R.id.name, dto.getPer().getName() + " ");
            holder.setGone(R.id.newFlag, false);
        } else {
            TextView nameView = holder.getView(R.id.name);
            nameView.setText(dto.getPer().getName());
            holder.setGone(R.id.newFlag, true);
        }

        holder.setText(R.id.age, dto.getPer().getAge() + "岁")
                .setText(R.id.edus, dto.getPer().getEdusStr())
                .setText(R.id.workWill, "期望职位  " + dto.getWorkWillStr())
                .setText(R.id.updateTime, JTime.format(dto.getUpdateTime(), "MM-dd"));


        String plainAppraise = dto.getPlainAppraise();
        // A null or empty appraisal hides the whole appraisal block, not just its text.
        if (TextUtils.isEmpty(plainAppraise)) {
            holder.setGone(R.id.appraise_view, true);
        } else {
            holder.setGone(R.id.appraise_view, false);
            holder.setText(R.id.appraise, plainAppraise);
        }

    }
}
