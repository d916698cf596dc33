/*
 * Fetches share templates for the company whose id arrives in the "comId" extra and shows each
 * template's demo image as a banner page. loadData builds the banner images in the same order as
 * dataList, so the page number tracked in selectedIndex picks the template the share button sends.
 * A template of type 1 shares a webpage link; any other type shares its demo image. A swipe hint
 * shows on first visits until it is touched or five seconds pass, then a stored flag keeps it
 * hidden.
 */
package cn.calvovik.zp.ui.com;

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
import cn.calvovik.zp.ui.com.job.ShareVO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.SPUtils;
import com.jx.zp.core.activity.BaseActivity;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.listener.OnPageChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：企业分享
 */
public class ComShareActivity extends BaseActivity {

    /**
     * Appended to the request path in loadData.
     */
    private String comId;
    /**
     * Null until a load succeeds; index i matches banner page i.
     */
    private List<ShareVO> dataList;
    /**
     * Kept in step by onPageSelected and starts at 0, the first page.
     */
    private int selectedIndex = 0;
    private Banner banner;

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_common_share_activity);
        JStatusBar.setStatusBar(this, 0xFF000000);

        comId = getIntent().getStringExtra("comId");

        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        findViewById(R.id.nav_right).setOnClickListener(v -> clickShare());
        ((TextView) findViewById(R.id.nav_title)).setText("企业分享");

        //设置图片加载器
        banner = findViewById(R.id.banner);
        // The adapter starts empty; loadData supplies the image list through setDatas.
        banner.setAdapter(new BannerImageAdapter<String>(new ArrayList<>()) {
                    @Override
                    public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                        JImage.with(banner.getContext()).load(data).into(holder.imageView);
                    }
                }).addOnPageChangeListener(new OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        selectedIndex = position;
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                })
                .addBannerLifecycleObserver(this);

        loadData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //结束轮播加载
        banner.destroy();
    }

    private void setupTipLayout() {
        // Preference key for the hint; it defaults to true, so the hint shows until
        // disableTipLayout stores false.
        String SP_SHOWSHAREHINT = "sceo3dc7od";
        View tipLayout = findViewById(R.id.tipLayout);
        if (!SPUtils.getInstance().getBoolean(SP_SHOWSHAREHINT, true)) {
            tipLayout.setVisibility(View.GONE);
            return;
        }
        tipLayout.setVisibility(View.VISIBLE);

        ImageView tipLayout_left = findViewById(R.id.tipLayout_left);
        tipLayout_left.setImageResource(R.drawable.aaa_anim_share_swipe_left);
        ImageView tipLayout_right = findViewById(R.id.tipLayout_right);
        tipLayout_right.setImageResource(R.drawable.aaa_anim_share_swipe_right);

        ((AnimationDrawable) tipLayout_left.getDrawable()).start();
        ((AnimationDrawable) tipLayout_right.getDrawable()).start();

        // Any touch hides the hint for good; returning false lets the touch continue to the views
        // underneath.
        tipLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                disableTipLayout(tipLayout);
                v.performClick();
                return false;
            }
        });

        // Hides the hint and stores the flag after 5000 ms even if it is never touched.
        new Handler().postDelayed(() -> disableTipLayout(tipLayout), 5000);
    }

    private void disableTipLayout(View tipLayout) {
        // Same key as in setupTipLayout; storing false keeps the hint hidden on later visits.
        SPUtils.getInstance().put("sceo3dc7od", false);
        tipLayout.setVisibility(View.GONE);
    }

    private void clickShare() {
        // Nothing to share before data arrives or when the list is empty.
        if (dataList == null || dataList.isEmpty()) {
            return;
        }
        ShareVO share = dataList.get(selectedIndex);
        // Type 1 becomes a webpage share with title, content, thumbnail and link.
        if (share.getType().equals(1)) {
            WXShareDTO shareDTO = new WXShareDTO();
            shareDTO.setTitle(share.getLink_title());
            shareDTO.setContent(share.getLink_content());
            shareDTO.setImage(share.getLink_img());
            shareDTO.setWebpage_url(share.getLink_url());

            WXShareUtil.sheetShare(this, WXShareType.WEBPAGE, shareDTO);
        } else {
            WXShareDTO shareDTO = new WXShareDTO();
            shareDTO.setImage(share.getDemo());
            WXShareUtil.sheetShare(this, WXShareType.IMG, shareDTO);
        }
    }

    private void loadData() {
        showLoadingDialog();

        HttpUtil.with("https://www.zpapp.example/zp2/app/com/share/" + comId).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String responseString) {
                JSONObject json = JSON.parseObject(responseString);
                // Any code other than 200 shows the server's "msg" and leaves the banner empty.
                if (json.getIntValue("code") != 200) {
                    runOnUiThread(() -> {
                        hideLoadingDialog();
                        ToastDialog.show(json.getString("msg"));
                    });
                    return;
                }

                JSONObject data = json.getJSONObject("data");
                JSONArray jobArray = data.getJSONArray("list");
                dataList = jobArray.toJavaList(ShareVO.class);
                // Demo images are collected in list order so banner positions line up with
                // dataList.
                List<String> demoList = new ArrayList<>();
                for (ShareVO share : dataList) {
                    demoList.add(share.getDemo());
                }

                // Banner and hint are set up on the UI thread, and the loading dialog closes last.
                runOnUiThread(() -> {
                    banner.setDatas(demoList);
                    banner.start();
                    setupTipLayout();
                    hideLoadingDialog();
                });
            }

            @Override
            public void onFail() {
                // Failure only closes the loading dialog; the banner stays empty.
                runOnUiThread(() -> {
                    hideLoadingDialog();
                });
            }
        });
    }
}
