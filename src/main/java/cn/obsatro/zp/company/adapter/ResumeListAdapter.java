/*
 * Binds each ResumeDTO to one row of the c_adapter_receivelist layout. The avatar is either a
 * remote photo or a default picked by getSex. The summary line depends on getPass. A badge is
 * drawn for post status 3 or 4, and the two read-flag views are toggled by whether the status is
 * 1. LoadMoreModule adds the library's load-more support to the adapter.
 */
package cn.obsatro.zp.company.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.model.ResumeDTO;
import cn.calvovik.per.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ResumeListAdapter extends BaseQuickAdapter<ResumeDTO, BaseViewHolder> implements LoadMoreModule {


    /**
     * data may be null; it is handed straight to the base adapter along with the row layout.
     */
    public ResumeListAdapter(@Nullable List<ResumeDTO> data) {
        super(R.layout.c_adapter_receivelist, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ResumeDTO item) {

        String imageUrl = item.getFace();
        // A non-empty face value is treated as a file name and appended to the fixed upload folder
        // URL. An empty one falls back to a bundled drawable, so the avatar view is always given
        // an image.
        if (StringUtils.isNotEmpty(imageUrl)) {
            Glide.with(getContext()).load("http://www.recruit.example/UpLoadFiles/PersonFile/" + imageUrl).into((ImageView) helper.getView(R.id._head));
        } else {
            // When getSex is true the male drawable is used; any other value gets the female one.
            if (item.getSex()) {
                Glide.with(getContext()).load(R.drawable.ic_male).into((ImageView) helper.getView(R.id._head));
            } else {
                Glide.with(getContext()).load(R.drawable.ic_female).into((ImageView) helper.getView(R.id._head));
            }
        }

        helper.setText(R.id._realname, item.getRealname())
                .setText(R.id._time, item.getCreateTimeStr());

        // 简历是否公开；未公开时提示简历已关闭
        if (item.getPass()) {
            String sex = item.getSexStr();
            // Age is shown with the 岁 suffix, so an age of 25 becomes "25岁". The four parts are
            // joined by single spaces in the order sex, age, education, work years.
            String age = item.getAge() + "岁";
            String edu = item.getEdusStr();
            String works = item.getWorksStr();
            helper.setText(R.id._info, sex + " " + age + " " + edu + " " + works)
                    .setText(R.id._title, item.getTitle());
        } else {
            // The title is set to empty here as well, so a recycled row never keeps the previous
            // resume's title.
            helper.setText(R.id._info, "该求职者简历已关闭").setText(R.id._title, "");
        }

        // 不合适、已通知面试
        int postStatus = item.getPostStatus();
        // Statuses 3 and 4 each get their own background, text and colour. Every other value
        // resets the view to a white background with empty text, which clears a badge left over
        // from a recycled row.
        if (postStatus == 3) {// 已邀请面试
            helper.setBackgroundResource(R.id._status, R.drawable.abc_per_postlist_status3)
                    .setText(R.id._status, "已邀请面试")
                    .setTextColor(R.id._status, Color.parseColor("#FF4500"));
        } else if (postStatus == 4) {// 不合适
            helper.setBackgroundResource(R.id._status, R.drawable.abc_per_postlist_status4)
                    .setText(R.id._status, "不合适")
                    .setTextColor(R.id._status, Color.parseColor("#333333"));
        } else {
            helper.setBackgroundColor(R.id._status, Color.parseColor("#ffffff"))
                    .setText(R.id._status, "")
                    .setTextColor(R.id._status, Color.parseColor("#333333"));
        }

        // 是否为已读
        if (postStatus == 1) {
            // Only status 1 passes false to setGone for both flags. Every other status passes
            // true.
            helper.setGone(R.id._readFlag, false)
                    .setGone(R.id.unread, false);
        } else {
            // Both branches set both views every time, so visibility from a previously bound row
            // never carries over.
            helper.setGone(R.id._readFlag, true)
                    .setGone(R.id.unread, true);
        }
    }
}
