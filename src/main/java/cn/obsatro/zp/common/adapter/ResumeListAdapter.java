/*
 * Binds Resume_M items to rows of a résumé list that can load more pages: an avatar, the name with
 * an optional new badge, work, education, salary, expected job, time and an optional appraisal.
 * convert runs for each shown or reused row, so the divider, badge and appraisal block are set in
 * both branches.
 */
package cn.obsatro.zp.common.adapter;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.calvovik.global.model.Resume_M;
import cn.calvovik.per.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ResumeListAdapter extends BaseQuickAdapter<Resume_M, BaseViewHolder> implements LoadMoreModule {
    public ResumeListAdapter() {
        super(R.layout.zp_layout_resume);
    }

    public ResumeListAdapter(@Nullable List<Resume_M> data) {
        super(R.layout.zp_layout_resume, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Resume_M item) {
        int position = holder.getAdapterPosition();
        // The divider is gone only on the first data row: with one header, adapter position 1
        // minus 1 gives 0 and hides it, while position 2 shows it.
        holder.setGone(R.id.divider, position - getHeaderLayoutCount() == 0);

        String pic = item.getPic();
        int sexId = item.getSexId();
        // A non-empty pic name is appended to a fixed server path and loaded as a circle;
        // otherwise a bundled default head is used.
        if (!TextUtils.isEmpty(pic)) {
            Glide
                    .with(getContext())
                    .load("http://www.jobsite.example/UpLoadFiles/PersonFile/" + pic)
                    .apply(new RequestOptions().circleCrop())
                    .into((ImageView) holder.getView(R.id.pic));
        } else {
            // Only sexId 1 picks the male head; any other value, including 0, falls to the female
            // one.
            if (sexId == 1) {
                Glide
                        .with(getContext())
                        .load(R.drawable.global_head_male2)
                        .apply(new RequestOptions().circleCrop())
                        .into((ImageView) holder.getView(R.id.pic));
            } else {
                Glide
                        .with(getContext())
                        .load(R.drawable.global_head_female)
                        .apply(new RequestOptions().circleCrop())
                        .into((ImageView) holder.getView(R.id.pic));
            }
        }
        if (item.getIsNew() == 1) {
            holder.setText(R.id.name, String.valueOf(item.getRealname() + " "));
            TextView textView = holder.getView(R.id.name);
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.ic_new);
            // setCompoundDrawables draws nothing unless bounds are set, so the badge is sized to
            // its minimum width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            textView.setCompoundDrawables(null, null, drawable, null);
        } else {
            TextView textView = holder.getView(R.id.name);
            textView.setText(item.getRealname());
            // Clearing the drawable removes a badge left over from a reused row whose item was
            // new.
            textView.setCompoundDrawables(null, null, null, null);
        }
        holder.setText(R.id.works, item.getWorks())
                .setText(R.id.edu, item.getEdu())
                .setText(R.id.salary, item.getSalary())
                .setText(R.id.jobs, String.valueOf("期望职位  " + item.getJobs()))
                .setText(R.id.time, item.getTime());
        if (TextUtils.isEmpty(item.getAppraise())) {
            holder.setGone(R.id.appraise_view, true);
        } else {
            holder.setGone(R.id.appraise_view, false);
            // The appraisal is parsed as HTML, so tags in it render as styled text.
            holder.setText(R.id.ase, Html.fromHtml(item.getAppraise()));
        }
    }
}
