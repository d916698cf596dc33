/*
 * Binds resume rows for a multi-type adapter, where an item may be either a ResumeItemVO or an
 * Old_ResumeItemVO. convert and onClick both map the old type into ResumeItemVO first, so binding
 * and navigation work with a single model. convert fills the zp_layout_resume row with the avatar,
 * name, new flag, time, expectation, basic facts and brief. onClick first sends the user to the
 * company login when isPerApp is true or isComLogin is false. Otherwise it picks a list form from
 * the hosting activity or the index adapter and opens the swiper over every resume id in the
 * adapter; if neither applies, it opens the single resume page.
 */
package cn.calvovik.zp.ui.include.resumelist;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jx.core.util.BooleanUtil;
import cn.jx.core.util.JSONUtil;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.jx.zp.data.main.form.IndexForm;
import cn.jx.zp.data.per.form.ResumeList_Form;
import cn.jx.zp.data.per.vo.Old_ResumeItemVO;
import cn.jx.zp.data.per.vo.ResumeItemVO;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.main.index.Index_Adapter;
import cn.calvovik.zp.ui.per.resume.FullResumeActivity;
import cn.calvovik.zp.ui.per.resume.detail.FullResumeSwiperActivity;
import cn.calvovik.zp.ui.per.resume.list.FullResumeList_Activity;
import cn.calvovik.zp.ui.per.resume.list.RecommendResumeList_Activity;
import cn.calvovik.zp.ui.per.resume.list.SearchResumeList_Activity;
import cn.calvovik.zp.util.IntentUtils;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FullResumeList_Provider extends BaseItemProvider<Object> {
    /**
     * 数据类型，不同的数据共用一个显示的地方，所以共用一份adapter
     */
    private final int cellType;

    public FullResumeList_Provider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        // The multi-adapter matches items to this provider by this value, so each provider sharing
        // the adapter needs its own cellType.
        return this.cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_layout_resume;
    }

    /**
     * Copies the fields field by field, so any field not listed keeps ResumeItemVO's default. Two
     * names differ: updateTimeStr becomes utimeStr, and _recommend becomes recommend.
     */
    private ResumeItemVO convertModel(Old_ResumeItemVO data) {
        ResumeItemVO item = new ResumeItemVO();
        item.setId(data.getId());
        item.setFlagNew(data.getFlagNew());
        item.setSex(data.getSex());
        item.setFaceUrl(data.getFaceUrl());
        item.setName(data.getName());
        item.setUtimeStr(data.getUpdateTimeStr());
        item.setWorkWillStr(data.getWorkWillStr());
        item.setAge(data.getAge());
        item.setWorksStr(data.getWorksStr());
        item.setEdusStr(data.getEdusStr());
        item.setDealStr(data.getDealStr());
        item.setPlainBrief(data.getPlainBrief());
        item.setRecommend(data.get_recommend());
        return item;
    }

    @Override
    public void convert(BaseViewHolder viewHolder, Object model) {
        ResumeItemVO item;
        // Any model that is not an Old_ResumeItemVO is cast straight to ResumeItemVO, so another
        // item type here throws ClassCastException.
        if (model instanceof Old_ResumeItemVO) {
            item = this.convertModel((Old_ResumeItemVO) model);
        } else {
            item = (ResumeItemVO) model;
        }

        // 头像
        String faceUrl = item.getFaceUrl();
        // A non-empty URL loads the remote avatar. Otherwise a bundled placeholder is chosen by
        // sex: true picks the male one and false the female one.
        if (JString.isNotEmpty(faceUrl)) {
            JImage.with(getContext())
                    .load(faceUrl)
                    .cirleCrop(true)
                    .into((ImageView) viewHolder.getView(R.id.face));
        } else {
            if (item.getSex()) {
                JImage.with(getContext())
                        .load(R.drawable.face_male)
                        .cirleCrop(true)
                        .into((ImageView) viewHolder.getView(R.id.face));
            } else {
                JImage.with(getContext())
                        .load(R.drawable.face_female)
                        .cirleCrop(true)
                        .into((ImageView) viewHolder.getView(R.id.face));
            }
        }

        // 姓名
        viewHolder.setText(R.id.name, item.getName());

        // 状态
        viewHolder.setGone(R.id.newFlag, !item.getFlagNew());
        viewHolder.setText(R.id.time, item.getUtimeStr());

        // 求职意愿
        viewHolder.setText(R.id.jobWill, "期望  " + item.getWorkWillStr());

        // 基本信息
        String age = item.getAge() + "岁";
        // The age is shown with 岁 appended, so 25 becomes "25岁".
        viewHolder.setText(R.id.age, age);
        viewHolder.setText(R.id.works, item.getWorksStr());
        viewHolder.setText(R.id.edus, item.getEdusStr());
        viewHolder.setText(R.id.deal, item.getDealStr());

        // 自我简评
        String brief = item.getPlainBrief();
        // Both branches set visibility explicitly because recycled holders may still carry the
        // state of an earlier row. An empty brief hides the whole container, not just the text.
        if (JString.isEmpty(brief)) {
            viewHolder.setGone(R.id.brief_view, true);
        } else {
            viewHolder.setGone(R.id.brief_view, false);
            viewHolder.setText(R.id.brief, brief);
        }
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, Object model, int position) {
        // A login check runs before the item is even converted, so nothing else on a click happens
        // until isComLogin passes in a non-per app.
        if (MyAppUtil.isPerApp(context) || !SecurityUtil.isComLogin()) {
            IntentUtils.comLogin(this.context);
            return;
        }

        ResumeItemVO item;
        if (model instanceof Old_ResumeItemVO) {
            item = this.convertModel((Old_ResumeItemVO) model);
        } else {
            item = (ResumeItemVO) model;
        }

        // The activities are checked in this order, and each passes the form it returns from
        // getForm, serialized as JSON, to the swiper.
        if (this.context instanceof SearchResumeList_Activity) {
            toResumeSwiper(item, ((SearchResumeList_Activity) context).getForm());
            return;
        }
        if (this.context instanceof RecommendResumeList_Activity) {
            toResumeSwiper(item, ((RecommendResumeList_Activity) context).getForm());
            return;
        }
        if (this.context instanceof FullResumeList_Activity) {
            toResumeSwiper(item, ((FullResumeList_Activity) context).getForm());
            return;
        }

        // On the index screen a fresh form is built from the home fragment's form. For example, a
        // recommended item gets recommend=true and recommendResume_pageNum, while any other item
        // gets lastResume_pageNum.
        BaseProviderMultiAdapter<Object> adapter = getAdapter();
        if (adapter instanceof Index_Adapter) {
            IndexForm indexForm = ((Index_Adapter) adapter).mHomeFragment.getForm();
            ResumeList_Form form = new ResumeList_Form();
            if (BooleanUtil.isTrue(item.getRecommend())) {
                form.setRecommend(true);
                form.setPageNum(indexForm.getRecommendResume_pageNum());
            } else {
                form.setPageNum(indexForm.getLastResume_pageNum());
            }
            toResumeSwiper(item, form);
            return;
        }

        // The fallback opens only this resume, passing its id as "id".
        Intent intent = new Intent(this.context, FullResumeActivity.class);
        intent.putExtra("id", item.getId());
        this.context.startActivity(intent);
    }

    /**
     * 详情页滑动查看
     */
    private void toResumeSwiper(ResumeItemVO itemVO, ResumeList_Form form) {
        BaseProviderMultiAdapter<Object> adapter = getAdapter();
        // Without an adapter there is no id list to build, so the click does nothing.
        if (adapter == null) {
            return;
        }

        List<Object> data = adapter.getData();
        // The ids are collected from both resume types in adapter order, and other item types are
        // skipped. For example, data [header, A(id 7), B(id 9)] gives ids [7, 9], and clicking B
        // yields current 1 even though its adapter position is 2.
        ArrayList<Integer> objectIds = new ArrayList<>();
        for (Object o : data) {
            if (o instanceof Old_ResumeItemVO) {
                objectIds.add(((Old_ResumeItemVO) o).getId());
            } else if (o instanceof ResumeItemVO) {
                objectIds.add(((ResumeItemVO) o).getId());
            }
        }
        // The index stays 0 when the id is not found. If an id appears more than once, the first
        // match wins.
        int current = 0;
        for (int i = 0; i < objectIds.size(); i++) {
            if (Objects.equals(itemVO.getId(), objectIds.get(i))) {
                current = i;
                break;
            }
        }

        Intent intent = new Intent(context, FullResumeSwiperActivity.class);
        // The swiper receives three extras: the full id list, the start index, and the form as a
        // JSON string.
        intent.putIntegerArrayListExtra("ids", objectIds);
        intent.putExtra("current", current);
        intent.putExtra("form", JSONUtil.toJSONString(form));
        context.startActivity(intent);
    }

}
