/*
 * Binds each moment post into one row: author avatar and name, time, body text with an optional
 * expand toggle, up to three images, counters and a like icon. The constructor registers the
 * toggle and the four image views for child clicks, so the host reacts to expanding and to image
 * taps. convert only reflects the item's current flags, so toggling means changing the item and
 * rebinding it.
 */
package cn.obsatro.zp.moment;

import android.widget.ImageView;
import android.widget.TextView;

import cn.obsatro.zp.common.model.MomentDTO;
import cn.calvovik.per.R;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MomentAdapter extends BaseQuickAdapter<MomentDTO, BaseViewHolder> {

    public MomentAdapter() {
        super(R.layout.adapter_moment);
        addChildClickViewIds(R.id.expandBrief, R.id.single_img0, R.id.img0, R.id.img1, R.id.img2);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentDTO item) {
        ImageView logo = helper.getView(R.id.logo);
        Glide.with(getContext()).load(item.getFace()).into(logo);
        helper.setText(R.id.comName, item.getNickname())
                .setText(R.id.time, item.getUpdateTimeStr())
                .setText(R.id.brief, item.getBrief().replaceAll("<br>", "\r\n"))
                .setGone(R.id.expandBrief, !item.getClipBrief())
                .setText(R.id.expandBrief, item.getExpandBrief() ? "收起" : "全文")
                .setText(R.id.hits, String.valueOf(item.getHits()))
                .setText(R.id.commentCount, String.valueOf(item.getCommentCount()))
                .setText(R.id.likeCount, String.valueOf(item.getLikeCount()));

        // Clipped briefs are capped at five lines until expanded, then allowed any number of
        // lines.
        if (item.getClipBrief()) {
            TextView textView = helper.getView(R.id.brief);
            if (item.getExpandBrief()) {
                textView.setMaxLines(Integer.MAX_VALUE);
            } else {
                textView.setMaxLines(5);
            }
        }

        helper.setGone(R.id.imgList, false);
        List<String> imgList = item.getImgList();
        int size = imgList.size();
        // Image count decides visibility: 0 hides the block, 1 shows only the single large view, 2
        // shows img0 and img1, 3 or more shows all three small views; e.g. size 2 hides
        // single_img0 (2 != 1) and img2 (2 < 3).
        helper.setGone(R.id.imgList, size == 0)
                .setGone(R.id.single_img0, size != 1)
                .setGone(R.id.img0, size < 2)
                .setGone(R.id.img1, size < 2)
                .setGone(R.id.img2, size < 3);

        ImageView single_img0 = helper.getView(R.id.single_img0);
        ImageView img0 = helper.getView(R.id.img0);
        ImageView img1 = helper.getView(R.id.img1);
        ImageView img2 = helper.getView(R.id.img2);

        // At most the first three URLs are loaded; further entries are not shown.
        if (size == 1) {
            Glide.with(getContext()).load(imgList.get(0)).into(single_img0);
        } else if (size == 2) {
            Glide.with(getContext()).load(imgList.get(0)).into(img0);
            Glide.with(getContext()).load(imgList.get(1)).into(img1);
        } else if (size > 2) {
            Glide.with(getContext()).load(imgList.get(0)).into(img0);
            Glide.with(getContext()).load(imgList.get(1)).into(img1);
            Glide.with(getContext()).load(imgList.get(2)).into(img2);
        }

        // Both branches set the icon so a recycled row never keeps a previous item's like state.
        if (item.getHasLike()) {
            helper.setImageResource(R.id.likeIcon, R.drawable.moment_like_on);
        } else {
            helper.setImageResource(R.id.likeIcon, R.drawable.moment_like);
        }

    }
}
