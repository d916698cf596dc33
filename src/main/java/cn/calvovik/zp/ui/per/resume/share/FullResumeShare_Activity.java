/*
 * Loads one resume by id, lays it out as a vertical list of section items, and shares a screenshot
 * of the whole list as an image to WeChat. loadData posts to the server and maps the JSON into a
 * ResumeVO and a WorkExpDTO list. setupData turns these into section objects with dividers between
 * them and hands the list to the shared adapter. The share button calls shotRecyclerView, which
 * renders every adapter item off screen into one tall bitmap and passes it to WXShareUtil.
 * statusLayout shows loading, empty or error state around the request.
 */
package cn.calvovik.zp.ui.per.resume.share;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.dto.WorkExpDTO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_AppraiseObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_BasicObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_ExpObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_FooterObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_InfoObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_IntentObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_LianxiObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_SectionObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_SkillObj;
import cn.calvovik.zp.ui.per.resume.share.obj.FullResumeShare_StudyObj;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人端 分享我的完整性简历
 * 并不是直接分享这个页面，而是截图成一张图片
 */
public class FullResumeShare_Activity extends BaseActivity {
    /**
     * Read from the "resumeId" intent extra, 0 when absent, and used as the last segment of the
     * request path.
     */
    private int resumeId;

    /**
     * Created in onLoad before loadData runs, because setupData fills it and clickShare
     * screenshots its RecyclerView.
     */
    private FullResumeShare_Adapter adapter;
    private StatusLayout statusLayout;

    @Override
    protected void onLoad() {
        resumeId = getIntent().getIntExtra("resumeId", 0);
        setContentView(R.layout.ui_resume_share);

        findViewById(R.id.nav_left).setOnClickListener(v -> back());

        TextView navTitle = findViewById(R.id.nav_title);
        navTitle.setText("分享我的简历");

        ImageView navRight = findViewById(R.id.nav_right);
        navRight.setImageResource(R.drawable.ic_share_white);
        navRight.setOnClickListener(v -> clickShare());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FullResumeShare_Adapter();
        recyclerView.setAdapter(adapter);

        statusLayout = findViewById(R.id.statusLayout);
        // Retry from the error view repeats the whole request, including the loading state.
        statusLayout.setOnErrorClickListener(() -> loadData());

        // Must come after adapter and statusLayout are assigned, since the callbacks use both.
        loadData();
    }

    private void loadData() {
        statusLayout.showLoading();
        // For example resumeId 42 gives "/ui/g/per/fullResume/edit/42".
        String url = "/ui/g/per/fullResume/edit/" + resumeId;
        HttpUtil.with(url)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String body) {
                        JSONObject jsonObject = JSON.parseObject(body);
                        // getBooleanValue yields false when "success" is missing as well, so that
                        // case also shows the server "msg" in the empty view.
                        if (!jsonObject.getBooleanValue("success")) {
                            runOnUiThread(() -> statusLayout.showEmpty(jsonObject.getString("msg")));
                            return;
                        }

                        // Both the resume and workExpList are read from the same "data" object of
                        // the response.
                        ResumeVO resumeVO = jsonObject.getJSONObject("data")
                                .getJSONObject("resume")
                                .toJavaObject(ResumeVO.class);

                        List<WorkExpDTO> workExpList = jsonObject.getJSONObject("data")
                                .getJSONArray("workExpList")
                                .toJavaList(WorkExpDTO.class);

                        // runOnUiThread puts the view updates on the main thread whichever thread
                        // runs onSuccess; the list is filled before the status overlay is hidden.
                        runOnUiThread(() -> {
                            setupData(resumeVO, workExpList);
                            statusLayout.hide();
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> statusLayout.showError());
                    }
                });
    }

    private LineDivider_Obj createLineDivider() {
        // Each gap between sections is a 20dp band in light grey.
        LineDivider_Obj lineDivider_obj = new LineDivider_Obj(SizeUtils.dp2px(20F));
        lineDivider_obj.setBgColor(ColorUtils.string2Int("#eeeeee"));
        return lineDivider_obj;
    }

    /**
     * Section order is basic, info, contact, intent, optional work experience, education, optional
     * skills, optional self appraisal, footer, with a divider before every section except the
     * first.
     */
    private void setupData(ResumeVO resumeVO, List<WorkExpDTO> workExpList) {
        List<Object> list = new ArrayList<>();

        // 个人信息
        list.add(new FullResumeShare_BasicObj(resumeVO));

        // 补充信息
        list.add(createLineDivider());
        list.add(new FullResumeShare_InfoObj(resumeVO));

        // 联系方式
        list.add(createLineDivider());
        list.add(new FullResumeShare_LianxiObj(resumeVO));

        // 求职意向
        list.add(createLineDivider());
        list.add(new FullResumeShare_IntentObj(resumeVO));

        // 工作经历
        String oldWorkExp = resumeVO.getOld_plainWorkExp();
        boolean hasOldWorkExp = JString.isNotBlank(oldWorkExp);
        boolean hasWorkExp = !workExpList.isEmpty();
        // The work section is added when either source has content; for example, blank old text
        // and two DTOs give a divider, a "工作经历" header and two ExpObj items.
        if (hasOldWorkExp || hasWorkExp) {
            // 段落
            list.add(createLineDivider());
            list.add(new FullResumeShare_SectionObj("工作经历"));

            if (hasOldWorkExp) {
                // The older plain-text experience comes first, ahead of the structured entries.
                list.add(new FullResumeShare_ExpObj(oldWorkExp));
            }

            if (hasWorkExp) {
                for (WorkExpDTO workExpDTO : workExpList) {
                    // Each structured entry keeps its list order and is shown as its own
                    // plain-string item.
                    FullResumeShare_ExpObj expObj = new FullResumeShare_ExpObj(workExpDTO.getPlainString());
                    list.add(expObj);
                }
            }
        }

        // 教育经历
        list.add(createLineDivider());
        list.add(new FullResumeShare_StudyObj(resumeVO));

        // 专业技能
        if (JString.isNotEmpty(resumeVO.getPlainSkill())) {
            list.add(createLineDivider());
            list.add(new FullResumeShare_SkillObj(resumeVO));
        }

        // 自我评价
        if (JString.isNotEmpty(resumeVO.getPlainAppraise())) {
            list.add(createLineDivider());
            list.add(new FullResumeShare_AppraiseObj(resumeVO));
        }

        // 页脚
        list.add(createLineDivider());
        list.add(new FullResumeShare_FooterObj());

        // Replaces any earlier list, so a retry after an error does not duplicate sections.
        adapter.setList(list);
    }

    private void clickShare() {
        Bitmap bitmap = shotRecyclerView(adapter.getRecyclerView());
        // Null comes back when the RecyclerView has no adapter or the items have no total height,
        // and then nothing is shared.
        if (bitmap == null) {
            return;
        }

        WXShareDTO wxShareDTO = new WXShareDTO();
        wxShareDTO.setImageBitmap(bitmap);
        WXShareUtil.sheetShare(this, WXShareType.IMG, wxShareDTO);
    }

    /**
     * 截取RecyclerView, 转成图片
     */
    public static Bitmap shotRecyclerView(RecyclerView view) {
        // Every position is inflated and bound into a fresh holder instead of using the on-screen
        // views, so rows scrolled out of view are captured too.
        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            int iHeight = 0;
            // maxMemory is in kilobytes here; a 256 MB heap gives 262144 and a cacheSize of 32768.
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // Width is fixed to the RecyclerView's width and height is left unbounded, so each
                // row takes its full content height before layout and drawing.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = holder.itemView.getDrawingCache();
                if (drawingCache != null) {
                    // Keyed by position as a string so the second loop can read rows back in the
                    // same order.
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                // Every row's height is summed, including rows that produced no drawing cache.
                height += holder.itemView.getMeasuredHeight();
            }
            if (height <= 0) {
                return null;
            }
            // ARGB_8888 uses 4 bytes per pixel; a 1080 by 5000 page needs about 21.6 MB.
            bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            Drawable lBackground = view.getBackground();
            // Only a solid color background is painted behind the rows; any other background
            // leaves the canvas transparent.
            if (lBackground instanceof ColorDrawable) {
                ColorDrawable lColorDrawable = (ColorDrawable) lBackground;
                int lColor = lColorDrawable.getColor();
                bigCanvas.drawColor(lColor);
            }

            for (int i = 0; i < size; i++) {
                Bitmap bitmap = bitmaCache.get(String.valueOf(i));
                // items without a drawing cache were not stored above
                if (bitmap == null) {
                    continue;
                }
                // iHeight is the running top offset, so rows are stacked directly below one
                // another.
                bigCanvas.drawBitmap(bitmap, 0f, iHeight, paint);
                iHeight += bitmap.getHeight();
                // Each row bitmap is recycled once it has been copied onto the big canvas.
                bitmap.recycle();
            }
        }
        return bigBitmap;
    }
}
