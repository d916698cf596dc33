/*
 * Binds PartResumeList_VO items into cell_partresume for the view type given at construction. Each
 * click opens PartResumeActivity for that resume. Both convert and onClick cast the model
 * directly, so only PartResumeList_VO may be registered under this provider's type. Launching the
 * detail page is handed to MyUtils.clickWithComCheck as a callback.
 */
package cn.calvovik.zp.ui.include.resumelist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.obsatro.zp.front.PartResumeActivity;
import cn.calvovik.per.R;
import cn.calvovik.zp.util.MyUtils;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class PartResumeList_Provider extends BaseItemProvider<Object> {
    /**
     * 数据类型，不同的数据共用一个显示的地方，所以共用一份adapter
     */
    private final int cellType;

    public PartResumeList_Provider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return this.cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.cell_partresume;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, Object model) {
        PartResumeList_VO item = (PartResumeList_VO) model;
        // 头像
        String faceUrl = item.getFaceUrl();
        Boolean sex = item.getSex();
        // Unlike the full resume list, a null sex falls through to the male placeholder here. Only
        // an explicit false selects the female one.
        if (!StringUtils.isEmpty(faceUrl)) {
            JImage.with(getContext())
                    .load(faceUrl)
                    .cirleCrop(true)
                    .into((ImageView) viewHolder.getView(R.id.face));
        } else {
            if (sex != null && !sex) {
                JImage.with(getContext())
                        .load(R.drawable.face_female)
                        .cirleCrop(true)
                        .into((ImageView) viewHolder.getView(R.id.face));
            } else {
                JImage.with(getContext())
                        .load(R.drawable.face_male)
                        .cirleCrop(true)
                        .into((ImageView) viewHolder.getView(R.id.face));
            }
        }

        // 姓名
        if (item.getFlagNew()) {
            // A new resume gets a trailing space after the name and shows the newFlag badge.
            // Otherwise the badge is hidden and the plain name is set directly on the TextView.
            viewHolder.setText(R.id.name, item.getName() + " ");
            viewHolder.setGone(R.id.newFlag, false);
        } else {
            ((TextView) viewHolder.getView(R.id.name)).setText(item.getName());
            viewHolder.setGone(R.id.newFlag, true);
        }

        // 其他
        viewHolder.setText(R.id.age, item.getAge() + "岁")
                .setText(R.id.edus, item.getEdusStr())
                .setText(R.id.workWill, "期望职位  " + item.getWorkWillStr())
                .setText(R.id.updateTime, item.getUpdateTimeStr());

        // 自我简评
        String brief = item.getPlainBrief();
        // Visibility is set in both branches so a recycled row never keeps a previous row's brief.
        // An empty brief hides the appraise container.
        if (JString.isEmpty(brief)) {
            viewHolder.setGone(R.id.appraise_view, true);
        } else {
            viewHolder.setGone(R.id.appraise_view, false);
            viewHolder.setText(R.id.appraise, brief);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Object model, int position) {
        PartResumeList_VO item = (PartResumeList_VO) model;
        // The context is cast to Activity, so this provider must be hosted where getContext
        // returns an Activity, or the cast throws.
        Activity activity = (Activity) getContext();
        // The intent is built inside the callback, so clickWithComCheck alone decides whether and
        // when the detail page opens.
        MyUtils.clickWithComCheck(true, activity, () -> {
            Intent intent = new Intent(activity, PartResumeActivity.class);
            intent.putExtra("id", item.getId());
            activity.startActivity(intent);
        });
    }
}
