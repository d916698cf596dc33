/*
 * Binds the job-intent cell: an optional custom job row, the wanted work and area, a huji line
 * built from two person fields, and the person type text.
 */
package cn.calvovik.zp.ui.per.resume.share.provider;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_IntentObj;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeShare_IntentProvider extends BaseItemProvider<Object> {
    private final int cellType;

    public FullResumeShare_IntentProvider(final int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_resume_share_provider_intent;
    }

    @Override
    public void convert(final BaseViewHolder holder, final Object item) {
        final ResumeVO resume = ((FullResumeShare_IntentObj) item).getResume();
        final String customJob = resume.getCustomJob();
        // The row is hidden for null, empty or whitespace-only values, and its text is written
        // only when it will be visible.
        holder.setGone(R.id.customJob_cell, JString.isBlank(customJob));
        if (JString.isNotBlank(customJob)) {
            holder.setText(R.id.customJob, customJob);
        }
        // Null parts become empty before joining. For example, area null and city "X" give "X",
        // and both null give an empty string.
        final String huji = JString.nullToEmpty(resume.getPer().getDoorArea()) + JString.nullToEmpty(resume.getPer().getDoorCity());
        holder.setText(R.id.workWill, resume.getWorkWillStr())
                .setText(R.id.areaWill, resume.getAreaWillStr())
                .setText(R.id.huji, huji)
                .setText(R.id.perType, resume.getPerTypeStr());
    }
}
