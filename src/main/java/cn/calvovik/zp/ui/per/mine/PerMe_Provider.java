/*
 * Renders the mine page's menu rows and handles taps on them. convert shows each PerMe_Obj's
 * title, toggles its dot badge and loads its icon. onClick switches on the row's code. Nearby jobs
 * and settings open directly. Every other action wraps its navigation in
 * MyUtils.clickWithPerCheck, passing true for resume management, applications and collections and
 * false for sharing. Every handler casts the context to Activity, so the list must be hosted by
 * one.
 */
package cn.calvovik.zp.ui.per.mine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.obsatro.zp.front.SettingsActivity;
import cn.jx.core.dialog.ToastDialog;
import cn.calvovik.per.R;
import cn.calvovik.per.vipcenter.ApplyListActivity;
import cn.calvovik.per.vipcenter.CollectListActivity;
import cn.calvovik.zp.ui.com.job.list.NearJobList_Activity;
import cn.calvovik.zp.ui.per.resume.manage.ResumeManage_Activity;
import cn.calvovik.zp.ui.per.resume.share.FullResumeShare_Activity;
import cn.calvovik.zp.util.MyUtils;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.XPopup;

public class PerMe_Provider extends BaseItemProvider<Object> {
    private final int cellType;

    public PerMe_Provider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_per_mine_adapter_menu;
    }

    @Override
    public void convert(BaseViewHolder helper, Object item) {
        final PerMe_Obj obj = (PerMe_Obj) item;
        // When dot is false, setVisible hides the badge but keeps its space in the layout.
        helper.setText(R.id.title, obj.getTitle())
                .setVisible(R.id.dot, obj.getDot());

        final ImageView icon = helper.getView(R.id.icon);
        JImage.with(this.getContext())
                .load(obj.getIcon())
                .into(icon);
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, Object object, int position) {
        final PerMe_Obj obj = (PerMe_Obj) object;

        // Codes not listed here fall to the default branch and do nothing.
        switch (obj.getCode()) {
            case "nearby":     clickNearby();    break;
            case "resume":     clickMyResume();  break;
            case "post":       clickMyPost();    break;
            case "share":      clickShare(obj);  break;
            case "collect":    clickCollect();   break;
            case "settings":   clickSettings();  break;
            default:
                break;
        }
    }

    /**
     * The check's callback is what starts the screen, so the screen opens only if the check runs
     * it.
     */
    private void clickMyResume() {
        final Activity activity = (Activity) getContext();
        MyUtils.clickWithPerCheck(true, activity, () -> {
            activity.startActivity(new Intent(getContext(), ResumeManage_Activity.class));
        });
    }

    private void clickMyPost() {
        final Activity activity = (Activity) getContext();
        MyUtils.clickWithPerCheck(true, activity, () -> {
            activity.startActivity(new Intent(getContext(), ApplyListActivity.class));
        });
    }

    private void clickZixun() {
        new XPopup.Builder(getContext())
                .asCustom(new MineKfPopup(getContext()))
                .show();
    }


    /**
     * Nearby jobs open without any check.
     */
    private void clickNearby() {
        final Activity activity = (Activity) getContext();
        activity.startActivity(new Intent(activity, NearJobList_Activity.class));
    }


    private void clickCollect() {
        final Activity activity = (Activity) getContext();
        MyUtils.clickWithPerCheck(true, activity, () -> {
            activity.startActivity(new Intent(getContext(), CollectListActivity.class));
        });
    }

    private void clickSettings() {
        ((Activity) getContext()).startActivity(new Intent(getContext(), SettingsActivity.class));
    }

    private void clickShare(PerMe_Obj obj) {
        final Activity activity = (Activity) getContext();
        MyUtils.clickWithPerCheck(false, activity, () -> {
            // A row with no resume id does nothing, so sharing needs the id to be set on the row
            // first.
            if (obj.getResumeId() == null) {
                return;
            }

            // resumeType is compared by value. For example, id 15 with type 1 opens the share
            // screen with resumeId 15, while id 15 with type 2 only shows a toast saying this
            // resume kind is not supported yet.
            if (obj.getResumeType().equals(2)) {
                ToastDialog.show("兼职简历暂未支持");
                return;
            }

            Intent shareIntent = new Intent(activity, FullResumeShare_Activity.class);
            shareIntent.putExtra("resumeId", obj.getResumeId());
            activity.startActivity(shareIntent);
        });
    }
}
