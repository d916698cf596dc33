/*
 * Binds one full-time resume row and routes its child clicks. Toggling, renaming, status, refresh
 * and privacy go to the activity, while preview and modify open the full-resume edit screen
 * directly.
 */
package cn.calvovik.zp.ui.per.resume.manage;

import android.content.Intent;
import android.view.View;

import cn.calvovik.per.R;
import cn.calvovik.zp.ui.per.resume.edit.FullResumeEdit_Activity;
import cn.calvovik.zp.util.IntentUtils;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ResumeManage_FullProvider extends BaseItemProvider<Object> {

    private final int cellType;
    private final ResumeManage_Activity activity;

    public ResumeManage_FullProvider(int cellType, ResumeManage_Activity activity) {
        this.cellType = cellType;
        this.activity = activity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_person_adapter_fullresume1;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        ResumeManage_Obj obj = (ResumeManage_Obj) item;
        // The name gets the "（全职）" suffix. The arrow and the detail panel both follow showMore: up
        // arrow with the panel shown, down arrow with it hidden.
        helper.setText(R.id.resumeName, obj.getVo().getResumeName() + "（全职）");
        if (obj.getShowMore()) {
            helper.setImageResource(R.id.more, R.drawable.arrow_up);
        } else {
            helper.setImageResource(R.id.more, R.drawable.arrow_down);
        }
        helper.setGone(R.id.layout_more, !obj.getShowMore());
    }

    @Override
    public void onChildClick(BaseViewHolder helper, View view, Object data, int position) {
        ResumeManage_Obj obj = (ResumeManage_Obj) data;
        if (view.getId() == R.id.more) {
            activity.clickMore(position);
        } else if (view.getId() == R.id.resumeName) {
            activity.clickResumeName(obj);
        } else if (view.getId() == R.id.preview) {
            clickEdit(obj.getVo().getId(),"预览");
        } else if (view.getId() == R.id.modify) {
            clickEdit(obj.getVo().getId(), "修改");
        } else if (view.getId() == R.id.refresh) {
            activity.clickRefresh(obj);
        } else if (view.getId() == R.id.gzzk) {
            activity.clickGzzk(obj);
        } else if (view.getId() == R.id.privacy) {
            activity.clickPrivacy(obj.getVo().getId());
        } else if (view.getId() == R.id.del) {
            IntentUtils.developing();
        }
    }

    /**
     * Preview and modify open the same screen and differ only in the nav_title extra.
     */
    private void clickEdit(int id, String title) {
        Intent intent = new Intent(getContext(), FullResumeEdit_Activity.class);
        intent.putExtra("id", id);
        intent.putExtra("nav_title", title);
        getContext().startActivity(intent);
    }

    @Override
    public int getItemViewType() {
        return 1;
    }
}
