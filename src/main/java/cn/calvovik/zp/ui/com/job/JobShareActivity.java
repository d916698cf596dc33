/*
 * Shows a job's share images in a swipeable banner and shares the one on screen to WeChat. onLoad
 * builds the views and banner, then loadData posts for this job id. On success it fills shareList
 * and imageList in the same order, so a banner page index is also an index into shareList. The
 * page listener keeps selectedIndex current, and clickShare reads it to pick the entry. Once
 * images arrive, setupTipLayout shows a swipe hint on first use.
 */
package cn.calvovik.zp.ui.com.job;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JStatusBar;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.calvovik.per.R;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.jx.zp.core.activity.BaseActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

public class JobShareActivity extends BaseActivity {

    /**
     * Banner page currently shown, set by onPageSelected; starts at 0, so the first page is shared
     * if the user never swipes.
     */
    private int selectedIndex = 0;

    /**
     * Job id from the launching intent's "id" extra, 0 when absent, appended to the request path
     * in loadData.
     */
    private int id;

    private Banner banner;

    /**
     * Banner image URLs, one per shareList entry; null until loadData succeeds, which lets
     * clickShare ignore taps before data arrives.
     */
    private List<String> imageList;

    private List<JobShareVO> shareList;

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_common_share_activity);

        JStatusBar.setStatusBar(this, Color.BLACK);

        this.id = getIntent().getIntExtra("id", 0);

        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        findViewById(R.id.nav_right).setOnClickListener(v -> clickShare());
        ((TextView) findViewById(R.id.nav_title)).setText("职位分享");

        this.banner = findViewById(R.id.banner);
        // The adapter starts empty; loadData supplies the URLs later through setDatas.
        this.banner.setAdapter(new BannerImageAdapter<String>(new ArrayList<>()) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                JImage.with(banner.getContext())
                        .load(data)
                        .into(holder.imageView);
            }
        }).addOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                selectedIndex = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        }).addBannerLifecycleObserver(this);

        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.banner.destroy();;
    }

    /**
     * The stored flag defaults to true when never saved. The hint goes away on the first touch or
     * after 5000 ms, whichever comes first, and both paths go through disableTipLayout.
     */
    private void setupTipLayout(){
        View tipLayout = findViewById(R.id.tipLayout);

        // the swipe hint is shown until the user dismisses it once
        boolean first = SPUtils.getInstance().getBoolean("sceo3dc7od",true);
        if(!first){
            tipLayout.setVisibility(View.GONE);
            return;
        }

        tipLayout.setVisibility(View.VISIBLE);
        ImageView left = findViewById(R.id.tipLayout_left);
        left.setImageResource(R.drawable.aaa_anim_share_swipe_left);
        ImageView right = findViewById(R.id.tipLayout_right);
        right.setImageResource(R.drawable.aaa_anim_share_swipe_right);

        // The casts need both drawable resources to be animation lists; starting them plays the
        // swipe motion.
        AnimationDrawable leftDrawable = (AnimationDrawable) left.getDrawable();
        AnimationDrawable rightDrawable = (AnimationDrawable) right.getDrawable();
        leftDrawable.start();
        rightDrawable.start();

        tipLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                disableTipLayout(tipLayout);
                view.performClick();
                // Returning false leaves the touch unconsumed after the hint is hidden.
                return false;
            }
        });

        new Handler().postDelayed(() -> {
            disableTipLayout(tipLayout);
        },5000);
    }

    /**
     * Saves false under the key setupTipLayout reads, so later visits skip the hint, then hides
     * the view.
     */
    private void disableTipLayout(View view){
        SPUtils.getInstance().put("sceo3dc7od",false);
        view.setVisibility(View.GONE);
    }

    /**
     * Does nothing until loadData has delivered at least one image. A type 1 entry is shared as a
     * web page from its link title, content, image and URL; any other type shares only its demo
     * image, the picture shown in the banner.
     */
    private void clickShare(){
        if(this.imageList == null || this.imageList.isEmpty()){
            return;
        }

        JobShareVO jobShareVO = this.shareList.get(this.selectedIndex);
        if(jobShareVO.getType() == 1) {
            WXShareDTO wxShareDTO = new WXShareDTO();
            wxShareDTO.setTitle(jobShareVO.getLink_title());
            wxShareDTO.setContent(jobShareVO.getLink_content());
            wxShareDTO.setImage(jobShareVO.getLink_img());
            wxShareDTO.setWebpage_url(jobShareVO.getLink_url());
            WXShareUtil.sheetShare(this, WXShareType.WEBPAGE, wxShareDTO);
        }else{
            WXShareDTO wxShareDTO = new WXShareDTO();
            wxShareDTO.setImage(jobShareVO.getDemo());
            WXShareUtil.sheetShare(this, WXShareType.IMG, wxShareDTO);
        }
    }

    /**
     * Shows a loading dialog, then posts for this job and applies every view change through
     * runOnUiThread. A response code other than 200 hides the dialog and shows the server's msg; a
     * failed request only hides the dialog, leaving the banner empty.
     */
    private void loadData(){
        showLoadingDialog();
        HttpUtil.with("https://www.zp.example/zp2/app/job/share/"+this.id)
                .postJson(new HttpUtil.Callback() {

                    @Override
                    public void onSuccess(String string) {
                        JSONObject json = JSON.parseObject(string);
                        if(json.getIntValue("code") != 200){
                            runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show(json.getString("msg"));
                            });
                            return;
                        }

                        // Reads data.list; each entry's demo URL becomes one banner image, in list
                        // order.
                        shareList = json.getJSONObject("data").getJSONArray("list")
                                .toJavaList(JobShareVO.class);
                        List<String> list = new ArrayList<>();
                        for (JobShareVO jobShareVO : shareList) {
                            list.add(jobShareVO.getDemo());
                        }
                        runOnUiThread(() -> {
                            // imageList is set on the UI thread together with the banner data, so
                            // clickShare sees a list matching the images on screen.
                            imageList = list;
                            banner.setDatas(list);
                            banner.start();

                            setupTipLayout();
                            hideLoadingDialog();
                        });
                    }

                    @Override
                    public void onFail()         {
                        runOnUiThread(() -> hideLoadingDialog());
                    }
                });
    }
}
