/*
 * Shows a company's profile for editing. It fetches the company record and its gallery from the
 * server, renders the basic info, brief, contact rows and a horizontal gallery strip, and sends
 * each edit action either to a sub-screen or to an upload flow. Each sub-screen is opened through
 * a result launcher registered in onLoad, and a RESULT_OK return triggers a full reload through
 * loadData. The fields com and showList are assigned inside the loadData callback and read by
 * setupUI and the click handlers, which check com for null. Logo and gallery uploads take two
 * steps: the file goes to the upload endpoint, then the returned relative path is saved with a
 * second request, and the loading dialog stays up until one of the steps ends.
 */
package cn.calvovik.zp.ui.com;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.preview.JPreview;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.com.view.user.info.InfoMemoView;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.qiye.pojo.domain.V1_ComDO;
import cn.calvovik.zp.srv.qiye.pojo.dto.ShowDTO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;
import cn.calvovik.zp.ui.com.show.ShowManage_Activity;
import cn.calvovik.zp.util.IntentUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.jx.zp.core.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ComEditActivity extends BaseActivity {

    /**
     * All four launchers reload the whole page on RESULT_OK; they differ only in which screen
     * launches them.
     */
    private ActivityResultLauncher<Intent> basicEditLauncher;
    private ActivityResultLauncher<Intent> briefEditLauncher;
    private ActivityResultLauncher<Intent> showEditLauncher;
    private ActivityResultLauncher<Intent> contactsEditLauncher;

    /* 公司信息 */
    private V1_ComDTO com;
    /* 公司风采 */
    private List<ShowDTO> showList;
    /* 公司风采 Adapter */
    private ComEdit_ShowAdapter showAdapter;

    /**
     * Registers the launchers here, before any click can use them, because the Activity Result API
     * requires registration before the activity reaches STARTED; the first load then wires every
     * edit button.
     */
    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_ui_com_edit_activity);
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        ((TextView) findViewById(R.id.nav_title)).setText("公司详情");

        /* 编辑页返回成功后重新加载数据 */
        basicEditLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    // A cancelled or back-pressed sub-screen returns a different code, so the page
                    // keeps its current data with no network call.
                    if (result.getResultCode() == RESULT_OK) {
                        loadData();
                    }
                }
        );

        briefEditLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        loadData();
                    }
                }
        );

        showEditLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        loadData();
                    }
                }
        );
        contactsEditLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        loadData();
                    }
                }
        );

        // Until this load succeeds, setupUI has not run and none of the edit buttons has a click
        // listener.
        loadData();
    }

    /**
     * 加载页面数据
     */
    private void loadData() {
        // The dialog is hidden on each callback path: after a server error message, after setupUI
        // on success, and on network failure.
        showLoadingDialog();
        HttpUtil.with("/ui/g/com/edit").postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String respStr) {
                JSONObject resp = JSON.parseObject(respStr);
                // On a false success flag only the server message is shown; com and showList keep
                // their previous values, so the screen stays as it was.
                if (!resp.getBooleanValue("success")) {
                    runOnUiThread(() -> {
                        hideLoadingDialog();
                        ToastDialog.show(resp.getString("msg"));
                    });
                    return;
                }
                /* 更新数据 */
                V1_ComDTO com = resp.getJSONObject("data").getJSONObject("com").toJavaObject(V1_ComDTO.class);
                List<ShowDTO> showList = resp.getJSONObject("data").getJSONArray("showList").toJavaList(ShowDTO.class);
                // Both fields are replaced only after both parts of the response have been
                // converted, so the gallery list and the company record come from the same
                // response.
                ComEditActivity.this.com = com;
                ComEditActivity.this.showList = showList;

                // Views are touched only inside runOnUiThread; setupUI runs before the dialog is
                // hidden so the user never sees half-filled views.
                runOnUiThread(() -> {
                    /* 更新页面 */
                    setupUI();
                    hideLoadingDialog();
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    hideLoadingDialog();
                    ToastDialog.show("网络连接失败");
                });
            }
        });
    }

    /**
     * 初始化界面
     */
    private void setupUI() {
        // Runs on every reload, so listeners and the gallery adapter are rebuilt each time rather
        // than updated in place.
        setupBasic(this.com);
        ((TextView) findViewById(R.id.brief)).setText(this.com.getPlainBrief());
        findViewById(R.id.jieshao_edit).setOnClickListener(v -> clickBriefEdit());
        setupBriefExpand();

        /* 联系方式 */
        ((TextView) findViewById(R.id.contact)).setText(this.com.getContact());
        /* 座机号码 */
        TextView phoneTextView = findViewById(R.id.phone);
        // A contact row is shown only when its Keep flag is false and its value is non-empty; for
        // example, phoneKeep true hides the phone row even when a number is stored. The mobile, wx
        // and email rows below follow the same rule.
        if (!this.com.getPhoneKeep() && JString.isNotEmpty(this.com.getPhone())) {
            phoneTextView.setText(this.com.getPhone());
            findViewById(R.id.phone_cell).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.phone_cell).setVisibility(View.GONE);
        }
        /* 手机号码 */
        TextView mobileTextView = findViewById(R.id.mobile);
        if (!this.com.getMobileKeep() && JString.isNotEmpty(this.com.getMobile())) {
            mobileTextView.setText(this.com.getMobile());
            findViewById(R.id.mobile_cell).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.mobile_cell).setVisibility(View.GONE);
        }
        /* 微信号码 */
        TextView wxTextView = findViewById(R.id.wx);
        if (!this.com.getWxKeep() && JString.isNotEmpty(this.com.getWx())) {
            wxTextView.setText(this.com.getWx());
            findViewById(R.id.wx_cell).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.wx_cell).setVisibility(View.GONE);
        }
        /* 电子邮箱 */
        TextView emailTextView = findViewById(R.id.email);
        if (!this.com.getEmailKeep() && JString.isNotEmpty(this.com.getEmail())) {
            emailTextView.setText(this.com.getEmail());
            findViewById(R.id.email_cell).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.email_cell).setVisibility(View.GONE);
        }
        /* 公司地址 */
        ((TextView) findViewById(R.id.addr)).setText(this.com.getAddr());
        findViewById(R.id.lxfs_edit).setOnClickListener(v -> clickContactEdit());

        /* 公司风采 */
        RecyclerView showRecyclerView = findViewById(R.id.show_recyclerView);
        // Horizontal so the gallery scrolls sideways in a single row.
        LinearLayoutManager showLayoutManager = new LinearLayoutManager(this);
        showLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        showRecyclerView.setLayoutManager(showLayoutManager);
        // 根据屏幕宽度设置图片布局的高度，左边距相当于左侧空出1格，一共5格，间距为16，所以   (屏幕宽度 - 16 * 5dp) / 4 为图片的宽度
        int imageWidth = (ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(16) * 5) / 4;
        // The row height is set to the tile width so square tiles fit. For example, a 1080 px wide
        // screen at density 3 makes 16 dp equal 48 px, so (1080 - 48 * 5) / 4 = 210 px, giving
        // four tiles and five 16 dp gaps across the screen.
        ViewGroup.LayoutParams showLayoutParams = showRecyclerView.getLayoutParams();
        showLayoutParams.height = imageWidth;
        showRecyclerView.setLayoutParams(showLayoutParams);
        // 展示列表
        List<ComEdit_ShowModel> showModelList = new ArrayList<>();
        for (ShowDTO showDTO : this.showList) {
            showModelList.add(new ComEdit_ShowModel(showDTO));
        }
        // The upload tile is appended after every show, so its index equals showList.size(). With
        // three shows it sits at position 3, and each show's adapter position matches its showList
        // index, which clickPreviewShow and saveShow rely on.
        showModelList.add(new ComEdit_ShowModel(true));
        showAdapter = new ComEdit_ShowAdapter(showModelList);
        showRecyclerView.setAdapter(showAdapter);
        showAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The model's upload flag tells the trailing add tile apart from a real show.
            if (((ComEdit_ShowModel) adapter.getItem(position)).getUpload()) {
                clickShowAdd(position);
            } else {
                clickPreviewShow(position);
            }
        });
        findViewById(R.id.fengcai_edit).setOnClickListener(v -> clickShowEdit());
    }

    /**
     * 初始化基本信息
     * @param com 公司信息
     */
    private void setupBasic(V1_ComDTO com) {
        // An empty logo URL falls back to the bundled placeholder icon.
        if (JString.isEmpty(com.getLogoUrl())) {
            JImage.with(ComEditActivity.this).load(R.drawable.icon_com_logo).into((ImageView) findViewById(R.id.logo));
        } else {
            JImage.with(ComEditActivity.this).load(com.getLogoUrl()).into((ImageView) findViewById(R.id.logo));
        }
        ((TextView) findViewById(R.id.comName)).setText(com.getComName());
        String industryStr = com.getIndustryStr();
        if (JString.isNotEmpty(industryStr)) {
            TextView industryTextView = findViewById(R.id.industry);
            // Only the first comma-separated entry is shown, so "A,B,C" displays "A". When the
            // industry string is empty, the view is left with whatever text it already had.
            if (industryStr.contains(",")) {
                industryTextView.setText(com.getIndustryStr().split(",")[0]);
            } else {
                industryTextView.setText(com.getIndustryStr());
            }
        }
        ((TextView) findViewById(R.id.property)).setText(com.getPropertyStr());
        ((TextView) findViewById(R.id.workers)).setText(com.getWorkersStr());
        findViewById(R.id.logo).setOnClickListener(v -> clickLogoEdit());
        findViewById(R.id.base_edit).setOnClickListener(v -> clickBasicEdit());
    }

    /**
     * 初始化企业简介展开
     */
    private void setupBriefExpand() {
        // Reads the line count of the brief text that setupUI has just set. The toggle appears
        // only when the brief has more than five lines.
        TextView moreTextView = findViewById(R.id.brief_expand);
        /* 企业简介 */
        TextView briefTextView = findViewById(R.id.brief);
        int lineCount = briefTextView.getLineCount();
        if (lineCount > 5) {
            moreTextView.setVisibility(View.VISIBLE);
            moreTextView.setOnClickListener(v -> {
                // The label text itself holds the expanded state. While it reads the expand label,
                // a click lifts the limit to the line count captured at setup; otherwise the brief
                // is clamped back to five lines.
                if (moreTextView.getText().toString().equals("展开")) {
                    moreTextView.setText("收起");
                    Drawable down = getResources().getDrawable(R.drawable.icon_unexpand);
                    if (down != null) {
                        // setCompoundDrawables draws a drawable using its bounds, so the bounds
                        // are set to the drawable's minimum size first.
                        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                        moreTextView.setCompoundDrawables(null, null, down, null);
                    }
                    briefTextView.setMaxLines(lineCount);
                } else {
                    moreTextView.setText("展开");
                    Drawable down = getResources().getDrawable(R.drawable.icon_expand);
                    if (down != null) {
                        down.setBounds(0, 0, down.getMinimumWidth(), down.getMinimumHeight());
                        moreTextView.setCompoundDrawables(null, null, down, null);
                    }
                    briefTextView.setMaxLines(5);
                }
            });
        } else {
            // Short briefs of five lines or fewer hide the toggle entirely.
            moreTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 点击上传Logo
     */
    private void clickLogoEdit() {
        // The picked file is uploaded with tp 3. The upload counts as successful only when the
        // response code is 1000.
        TakePhotoUtil.with(this, "用于为您上传Logo。")
                .open(path -> {
                    showLoadingDialog();
                    HttpUtil.with("/upload/uploadImage")
                            .add("site", 1)
                            .add("tp", 3)
                            .addFile("file", new File(path))
                            .upload(new HttpUtil.Callback() {
                                @Override
                                public void onSuccess(String respStr) {
                                    JSONObject resp = JSON.parseObject(respStr);
                                    if (resp.getIntValue("code") != 1000) {
                                        runOnUiThread(() -> {
                                            hideLoadingDialog();
                                            ToastDialog.show(resp.getString("msg"));
                                        });
                                        return;
                                    }
                                    // fileName is the relative path stored on the company record;
                                    // fileUrl is the full address used to show the image right
                                    // away.
                                    String imgUrl = resp.getJSONObject("data").getString("fileName");
                                    String fullImgUrl = resp.getJSONObject("data").getString("fileUrl");
                                    // The dialog is left showing here; saveLogo hides it when the
                                    // update request finishes.
                                    runOnUiThread(() -> saveLogo(imgUrl, fullImgUrl));
                                }

                                @Override
                                public void onFail() {
                                    runOnUiThread(() -> {
                                        hideLoadingDialog();
                                        ToastDialog.show("网络连接失败");
                                    });
                                }
                            });
                });
    }

    /**
     * 保存公司Logo
     * @param imgUrl 图片相对地址
     * @param fullImgUrl 图片绝对地址
     */
    private void saveLogo(String imgUrl, String fullImgUrl) {
        // A fresh record with only the logo set is posted to the update endpoint.
        V1_ComDO comDO = new V1_ComDO();
        comDO.setLogo(imgUrl);
        HttpUtil.with("/ui/g/com/update")
                .add(comDO)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String respStr) {
                        JSONObject resp = JSON.parseObject(respStr);
                        if (!resp.getBooleanValue("success")) {
                            runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show(resp.getString("msg"));
                            });
                            return;
                        }
                        runOnUiThread(() -> {
                            // Only the ImageView is refreshed, with no reload, so com keeps the
                            // old logo URL until the next loadData.
                            JImage.with(ComEditActivity.this).load(fullImgUrl).into((ImageView) findViewById(R.id.logo));
                            hideLoadingDialog();
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });
    }

    /**
     * 点击基本信息编辑
     */
    private void clickBasicEdit() {
        // com is null until the first load succeeds; the whole record is passed as JSON for the
        // editor to prefill.
        if (this.com != null) {
            Intent intent = new Intent(this, ComEditBasicActivity.class);
            intent.putExtra("com", JSON.toJSONString(this.com));
            basicEditLauncher.launch(intent);
        }
    }

    /**
     * 点击公司简介编辑
     */
    private void clickBriefEdit() {
        if (this.com != null) {
            // The brief editor receives the same full company JSON as the basic editor.
            Intent intent = new Intent(this, InfoMemoView.class);
            intent.putExtra("com", JSON.toJSONString(this.com));
            briefEditLauncher.launch(intent);
        }
    }

    /**
     * 点击编辑展示
     */
    private void clickShowEdit() {
        if (this.com != null) {
            // The gallery manager is launched with no extras, and a RESULT_OK return reloads the
            // gallery along with everything else.
            Intent intent = new Intent(this, ShowManage_Activity.class);
            showEditLauncher.launch(intent);
        }
    }

    /**
     * 点击添加展示
     * @param position 位置
     */
    private void clickShowAdd(int position) {
        // Gallery images are cropped to 4:3 before uploadShow gets the path; position is the
        // upload tile's index.
        if (this.com != null) {
            TakePhotoUtil.with(this, "用于为您上传展示图片。")
                    .enableCrop(true).aspectRatio(4, 3)
                    .open(path -> uploadShow(position, path));
        }
    }

    /**
     * 点击联系方式编辑
     */
    private void clickContactEdit() {
        if (this.com != null) {
            Intent intent = new Intent(this, ComEditContactActivity.class);
            intent.putExtra("com", JSON.toJSONString(this.com));
            contactsEditLauncher.launch(intent);
        }
    }

    /**
     * 点击预览企业展示
     * @param position 展示序号
     */
    private void clickPreviewShow(int position) {
        // Indexes showList directly, which works because only show tiles reach this method and
        // they precede the upload tile.
        ShowDTO clickedShow = showList.get(position);
        // A video show opens the video player. Otherwise every show's full image URL is collected
        // in list order, and the preview opens at position + 1, so tapping the first tile opens it
        // at index 1.
        if (clickedShow.getVideo()) {
            IntentUtils.previewVideo(this, clickedShow.getVideoUrl());
        } else {
            List<String> imgUrlList = new ArrayList<>();
            for (ShowDTO show : showList) {
                imgUrlList.add(show.getFullImgUrl());
            }
            JPreview.open( this, position + 1, imgUrlList);
        }
    }

    /**
     * 上传风采图片
     *
     * @param position 位置
     * @param path     图片路径
     */
    private void uploadShow(int position, String path) {
        // Same upload endpoint as the logo but with tp 1; a response code of 1000 hands the paths
        // on to saveShow.
        showLoadingDialog();
        HttpUtil.with("/upload/uploadImage")
                .add("site", 1)
                .add("tp", 1)
                .addFile("file", new File(path))
                .upload(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String respStr) {
                        JSONObject resp = JSON.parseObject(respStr);
                        if (resp.getIntValue("code") != 1000) {
                            runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show(resp.getString("msg"));
                            });
                            return;
                        }
                        // As with the logo, the relative path is what gets saved and the full URL
                        // is what gets displayed.
                        String imgUrl = resp.getJSONObject("data").getString("fileName");
                        String fullImgUrl = resp.getJSONObject("data").getString("fileUrl");
                        /* 在UI线程中执行  */
                        runOnUiThread(() -> saveShow(position, imgUrl, fullImgUrl));
                    }

                    @Override
                    public void onFail() {
                        /* 在UI线程中执行  */
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            // The dialog is hidden here because saveShow will not run.
                            ToastDialog.show("网络连接失败，请重试");
                        });
                    }
                });
    }

    /**
     * 保存公司风采图片路径
     *
     * @param position   位置
     * @param imgUrl     图片相对地址
     * @param fullImgUrl 图片绝对地址
     */
    private void saveShow(int position, String imgUrl, String fullImgUrl) {
        // The save goes as a form post to a separate endpoint, authenticated by the logged-in
        // user's token plus the device uuid. Success there is code 999, not the success flag or
        // 1000 used elsewhere.
        Login_ComUser comUser = SecurityUtil.getComUser();
        // The image path is sent with a trailing semicolon, so "a.jpg" goes out as "a.jpg;".
        HttpUtil.with("https://api.example/ac/submitShow")
                .add("token", comUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("tp", 0)
                .add("imageUrl", imgUrl + ";")
                .postForm(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String respStr) {
                        JSONObject resp = JSON.parseObject(respStr);
                        if (resp.getIntValue("code") != 999) {
                            runOnUiThread(() -> {
                                hideLoadingDialog();
                                ToastDialog.show(resp.getString("msg"));
                            });
                            return;
                        }
                        /* 更新页面 */
                        ShowDTO showDTO = new ShowDTO();
                        // The new show is built locally from the upload response instead of
                        // reloading the page.
                        showDTO.setFullImgUrl(fullImgUrl);
                        showDTO.setImgUrl(imgUrl);
                        showDTO.setVideo(false);
                        ComEdit_ShowModel showModel = new ComEdit_ShowModel(showDTO);
                        /* 在UI线程中执行  */
                        runOnUiThread(() -> {
                            /* 与列表保持一致，预览时按位置取数据 */
                            showList.add(position, showDTO);
                            // Both lists insert at the former upload tile index, so the new image
                            // lands just before the tile and the indices stay aligned. With three
                            // shows, the new one takes position 3 and the tile moves to 4.
                            showAdapter.addData(position, showModel);
                            hideLoadingDialog();
                        });
                    }

                    @Override
                    public void onFail() {
                        /* 在UI线程中执行  */
                        runOnUiThread(() -> {
                            hideLoadingDialog();
                            ToastDialog.show("网络连接失败，请重试");
                        });
                    }
                });
    }

}
