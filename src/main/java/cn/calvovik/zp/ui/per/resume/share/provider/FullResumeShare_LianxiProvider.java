/*
 * Binds the contact cell of a shared resume. The mobile number is always shown. The wx, email and
 * address rows each collapse when their value is blank and are otherwise filled with it.
 */
package cn.calvovik.zp.ui.per.resume.share.provider;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_LianxiObj;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class FullResumeShare_LianxiProvider extends BaseItemProvider<Object> {
    private final int cellType;

    public FullResumeShare_LianxiProvider(final int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ui_resume_share_provider_lianxi;
    }

    @Override
    public void convert(final BaseViewHolder holder, final Object item) {
        final ResumeVO resume = ((FullResumeShare_LianxiObj) item).getResume();
        final String mobile = resume.getPer().getMobile();
        // Exactly 11 characters triggers JString.formatMobile; any other length, such as 8, is
        // shown as stored. length() is called directly, so the mobile value must be non-null here.
        holder.setText(R.id.mobile, mobile.length() == 11
                ? JString.formatMobile(mobile)
                : mobile);

        final String wx = resume.getPer().getWx();
        // Each optional row follows the same pattern: hide when blank and write text only when
        // shown, so a hidden row keeps whatever text the recycled view had.
        holder.setGone(R.id.wx_cell, JString.isBlank(wx));
        if (JString.isNotBlank(wx)) {
            holder.setText(R.id.wx, wx);
        }

        final String email = resume.getPer().getEmail();
        holder.setGone(R.id.email_cell, JString.isBlank(email));
        if (JString.isNotBlank(email)) {
            holder.setText(R.id.email, email);
        }

        final String addr = resume.getAddr();
        holder.setGone(R.id.addr_cell, JString.isBlank(addr));
        if (JString.isNotBlank(addr)) {
            holder.setText(R.id.addr, addr);
        }
    }
}
