/*
 * Builds a row of square thumbnails for a company's show entries, rebuilding the child views each
 * time the row is bound. Plain images open a gallery preview over every entry's image URL. Video
 * entries get a centered play icon and open a video preview through the activity that was on top
 * when convert ran.
 */
package cn.calvovik.zp.ui.com.detail;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.preview.JPreview;
import cn.jx.zp.data.com.dto.PhCompanyShowDTO;
import cn.calvovik.per.R;
import cn.calvovik.zp.util.IntentUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ComDetail_ShowProvicer extends BaseItemProvider<Object> {
    private final int cellType;

    public ComDetail_ShowProvicer(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_com_detail_show;
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, Object data) {
        ComDetail_ShowObj obj = (ComDetail_ShowObj) data;
        List<PhCompanyShowDTO> showList = obj.getShowList();

        LinearLayout pics = baseViewHolder.getView(R.id.pics);
        // Recycled rows keep views from the previous binding, so the children are cleared before
        // new ones are added.
        pics.removeAllViews();

        // The URL list covers every entry, videos included, so position i in the preview list
        // matches position i in showList.
        ArrayList<String> fullImgUrlList = new ArrayList<>();
        for (PhCompanyShowDTO show : showList) {
            fullImgUrlList.add(show.getFullImgUrl());
        }

        Activity activity = ActivityUtils.getTopActivity();

        for (int i = 0; i < showList.size(); i++) {

            int spacing = AndroidUtils.dp2px(16);

            // Three tiles share the width with four gaps; with 48 px spacing on a 1080 px screen,
            // size is (1080 - 192) / 3 = 296 px, and each tile takes its gap as a left margin.
            int size = (ScreenUtils.getAppScreenWidth() - spacing * 4) / 3;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(spacing, 0, 0, 0);


            PhCompanyShowDTO show = showList.get(i);
            // getVideo returns a Boolean, so the null check keeps unboxing from throwing and
            // treats null as an image.
            if (show.getVideo() != null && show.getVideo()) {
                FrameLayout frameLayout = new FrameLayout(pics.getContext());
                frameLayout.setLayoutParams(params);
                pics.addView(frameLayout);

                FrameLayout.LayoutParams imgLayout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                ImageView imgp = new ImageView(frameLayout.getContext());
                imgp.setLayoutParams(imgLayout);
                imgp.setScaleType(ImageView.ScaleType.FIT_XY);
                frameLayout.addView(imgp);
                // The play icon is a fixed 30 dp overlay centered over the full-size thumbnail.
                FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(SizeUtils.dp2px(30), SizeUtils.dp2px(30));
                layout.gravity = Gravity.CENTER;
                ImageView img = new ImageView(frameLayout.getContext());
                img.setLayoutParams(layout);
                frameLayout.addView(img);
                JImage.with(getContext()).load(show.getFullImgUrl()).into(imgp);
                img.setImageResource(R.drawable.play_small);

                frameLayout.setOnClickListener(v -> {
                    IntentUtils.previewVideo(activity, show.getVideoUrl());
                });
            }
            else {
                ImageView img = new ImageView(pics.getContext());
                img.setLayoutParams(params);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                pics.addView(img);
                JImage.with(getContext()).load(show.getFullImgUrl()).into(img);

                // The loop counter is copied into an effectively final local for the lambda, which
                // passes index + 1, so tapping the first tile passes 1.
                int index = i;
                img.setOnClickListener(v -> JPreview.open(getContext(), index + 1, fullImgUrlList));
            }

        }
    }

}
