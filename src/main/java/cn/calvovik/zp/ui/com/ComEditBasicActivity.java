/*
 * Shows and edits a company's basic profile, starting from a JSON company record passed in the
 * launching intent under "com". loadData parses that record into com, fills the views and attaches
 * the click handlers. Industry, property and size edits go to other screens through three result
 * launchers. The logo, the licence image, the licence-keep switch and a company-name change
 * request are sent to the server from this screen. Each successful change calls dataUpdated, which
 * sets RESULT_OK for the caller, and network callbacks hop to the UI thread with runOnUiThread
 * before touching views or dialogs.
 */
package cn.calvovik.zp.ui.com;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jalvozo.yhandroid.preview.JPreview;
import cn.jalvozo.yhandroid.widget.button.SwitchButton;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ConfirmDialog;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.dialog.builder.ConfirmDialogBuilder;
import cn.jx.core.dialog.view.ConfirmPopupProxy;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.model.Option;
import cn.jx.zp.data.core.model.UploadResult;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.com.view.user.info.InfoPropertyView;
import cn.calvovik.com.view.user.info.InfoWorkersView;
import cn.calvovik.global.model.Item_M;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.MyImageTool;
import cn.calvovik.zp.srv.body.BaseBody;
import cn.calvovik.zp.srv.body.com.LicenseBody;
import cn.calvovik.zp.srv.qiye.pojo.domain.V1_ComDO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 基本信息
 */
public class ComEditBasicActivity extends BaseActivity {

    /**
     * Activity reference used as the context for dialogs, image loading, intents and the photo
     * picker, including inside lambdas and anonymous callbacks.
     */
    private Activity mContext;

    /**
     * Launcher for the industry editor; an OK result only calls dataUpdated, reading no extras and
     * updating no view itself.
     */
    private ActivityResultLauncher<Intent> industryLauncher;
    /**
     * Launcher for the property picker, whose OK result replaces theProperty and the property
     * label.
     */
    private ActivityResultLauncher<Intent> propertyLauncher;
    /**
     * Launcher for the company-size picker, whose OK result replaces theWorkers and the size
     * label.
     */
    private ActivityResultLauncher<Intent> workersLauncher;

    /**
     * Current property selection, seeded from com in loadData and replaced by the picker result;
     * its id is sent to the picker as "theId".
     */
    private Option theProperty = new Option();
    /**
     * Current company-size selection; the id is kept as a String, e.g. a workers value of 3 is
     * stored as "3".
     */
    private Item_M theWorkers = new Item_M();

    /**
     * Switch whose checked state is the inverse of com's licenseKeep flag: checked means the
     * licence is not kept.
     */
    private SwitchButton _licenseKeep;

    /**
     * 是否重新加载数据
     */
    private boolean reloadData = false;

    /**
     * Becomes true on the first successful change, so setResult(RESULT_OK) is called at most once
     * per screen.
     */
    private boolean dataUpdated = false;

    /**
     * Company record parsed from the intent; updated in place after logo and licence-keep changes,
     * and read for the name-change request and the logo preview.
     */
    private V1_ComDTO com;

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_ui_com_edit_basic_activity);
        mContext = this;

        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        ((TextView) findViewById(R.id.nav_title)).setText("公司信息");


        // The launchers are registered here, before loadData attaches the click listeners that
        // launch them.
        industryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                dataUpdated();
            }
        });
        propertyLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                dataUpdated();
                Intent data = result.getData();
                // The picker is expected to return an Intent with RESULT_OK; "theId" is read as an
                // int, giving -1 when the extra is absent.
                theProperty.setId(data.getIntExtra("theId", -1));
                theProperty.setName(data.getStringExtra("theName"));
                ((TextView) findViewById(R.id._property)).setText(theProperty.getName());
            }
        });
        workersLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK) {
                dataUpdated();
                Intent data = result.getData();
                // Unlike the property id, the size id comes back as a String extra, matching the
                // String kept in theWorkers.
                theWorkers.setId(data.getStringExtra("theId"));
                theWorkers.setName(data.getStringExtra("theName"));
                ((TextView) findViewById(R.id._workers)).setText(theWorkers.getName());
            }
        });
        loadData();
    }

    /**
     * 修改公司名称
     */
    private void clickModifyCompanyName() {
        // First step of a name change: confirming dismisses the dialog and opens the photo picker,
        // whose chosen file path goes to fbLicense_upload; cancelling only dismisses.
        ConfirmDialog.show(this, ConfirmDialogBuilder.builder()
                .title("提示").content("如果需要修改公司名称：请上传新的营业执照，我们将在一个工作日内审核")
                .confirmText("上传营业执照").confirmCallback(proxy -> {
                    proxy.dismiss();
                    TakePhotoUtil.with(mContext, "用于为您上传营业执照。")
                            .open(this::fbLicense_upload);
                }).cancelCallback(ConfirmPopupProxy::dismiss)
                .build());
    }

    /**
     * 上传营业执照
     *
     * @param filePath 文件路径
     */
    private void fbLicense_upload(String filePath) {
        // The loading dialog opened here stays up through both requests; it closes only on upload
        // failure or when the request sent by fbLicense_submit answers.
        LoadingDialog.show(this); // 显示加载对话框
        HttpUtil.with("https://www.jobsite.example/zp2/api/upload/fb_license") // 设置请求的 URL
                .addFile("file", new File(filePath)) // 添加文件到请求中
                .upload(new HttpUtil.Callback2() { // 发送上传请求，并处理结果
                    @Override
                    public void onSuccess(JSONObject object) { // 上传成功的回调
                        // The upload reply supplies the stored file name and the image width and
                        // height that the second request sends.
                        UploadResult result = object.toJavaObject(UploadResult.class); // 将 JSON 结果转换为 UploadResult 对象
                        runOnUiThread(() -> { // 回到主线程更新 UI
                            fbLicense_submit(result); // 提交反馈信息
                        });
                    }

                    @Override
                    public void onFail(String message) { // 上传失败的回调
                        runOnUiThread(() -> { // 回到主线程更新 UI
                            LoadingDialog.dismiss(); // 关闭加载对话框
                            ToastDialog.show(message); // 显示错误信息
                        });
                    }
                });
    }

    /**
     * 提交反馈信息
     *
     * @param result 上传结果
     */
    private void fbLicense_submit(UploadResult result) {
        // Sends the uploaded image's name and size together with the company's current name as
        // JSON; no new name is part of this request.
        Map<String, Object> map = new HashMap<>(); // 创建一个 HashMap 存储提交的数据
        map.put("img", result.getFileName()); // 图片文件名
        map.put("imgW", result.getImgW()); // 图片宽度
        map.put("imgH", result.getImgH()); // 图片高度
        map.put("companyName", com.getComName()); // 公司名称
        HttpUtil.with("https://www.jobsite.example/zp2/api/sys/feedback/modifyCompanyName") // 设置请求的 URL
                .add(map) // 添加请求参数
                .postJson(new HttpUtil.Callback2() { // 发送 POST 请求，并处理结果
                    @Override
                    public void onSuccess(JSONObject object) { // 提交成功的回调
                        runOnUiThread(() -> { // 回到主线程更新 UI
                            LoadingDialog.dismiss(); // 关闭加载对话框
                            ToastDialog.show("申请已提交"); // 显示成功信息
                        });
                    }

                    @Override
                    public void onFail(String message) { // 提交失败的回调
                        runOnUiThread(() -> { // 回到主线程更新 UI
                            LoadingDialog.dismiss(); // 关闭加载对话框
                            ToastDialog.show(message); // 显示错误信息
                        });
                    }
                });
    }

    /**
     * Parses the "com" extra again on every call and rebinds every label and listener, so each
     * call rebuilds the screen from the intent's record.
     */
    private void loadData() {
        com = JSON.parseObject(getIntent().getStringExtra("com"), V1_ComDTO.class);

        ((TextView) findViewById(R.id._com)).setText(com.getComName());
        // Tapping the name row starts the licence-based name change, while the separate edit
        // button only offers a call to customer service.
        findViewById(R.id.comName_section).setOnClickListener(v -> {
            clickModifyCompanyName(); // 点击修改公司名称
        });
        findViewById(R.id._comEdit).setOnClickListener(v -> {
            JDialog.confirm(mContext)
                    .msg("请致电客服电话咨询详情")
                    .positive("拨打客服电话")
                    .onPositive(() -> {
                        AndroidUtils.dial(getString(cn.jx.zp.data.R.string.kf_phone_with_zone)); // 拨打客服电话
                    })
                    .show(); // 显示确认对话框
        });

        // 行业
        ((TextView) findViewById(R.id._industry)).setText(com.getIndustryStr());
        findViewById(R.id.industry_view).setOnClickListener(v -> {
            // Flags the screen for a rebuild in onShow once the industry editor closes.
            reloadData = true;
            industryLauncher.launch(new Intent(mContext, IndustryEditActivity.class)); // 编辑行业信息
        });
        // 性质
        theProperty.setId(com.getProperty());
        theProperty.setName(com.getPropertyStr());
        ((TextView) findViewById(R.id._property)).setText(com.getPropertyStr());
        findViewById(R.id.property_view).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, InfoPropertyView.class);
            intent.putExtra("theId", theProperty.getId());
            propertyLauncher.launch(intent); // 编辑公司性质
        });
        // 规模
        theWorkers.setId(String.valueOf(com.getWorkers()));
        theWorkers.setName(com.getWorkersStr());
        ((TextView) findViewById(R.id._workers)).setText(com.getWorkersStr());
        findViewById(R.id.workers_view).setOnClickListener(v -> {
            Intent intent = new Intent(mContext, InfoWorkersView.class);
            intent.putExtra("theId", theWorkers.getId());
            workersLauncher.launch(intent); // 编辑公司规模
        });

        // A non-empty logo URL loads the remote image and enables the preview; otherwise a
        // placeholder is shown and the image gets no tap handler. The logo row always opens the
        // upload flow.
        if (JString.isNotEmpty(com.getLogoUrl())) {
            ImageView _logo = findViewById(R.id._logo);
            JImage.with(mContext).load(com.getLogoUrl()).into(_logo);
            _logo.setOnClickListener(v -> clickPreviewLogo()); // 预览 logo
        } else {
            ImageView _logo = findViewById(R.id._logo);
            JImage.with(mContext).load(R.drawable.ic_upload3).into(_logo); // 加载默认图片
        }
        findViewById(R.id.logo_view).setOnClickListener(v -> clickLogoEdit()); // 编辑 logo

        //营业执照
        ImageView _license = findViewById(R.id.license);
        if (JString.isNotEmpty(com.getLicenseUrl())) {
            JImage.with(mContext).load(com.getLicenseUrl()).into(_license); // 加载营业执照
            // The preview holds the URL known at load time; saveLicenseTask rebinds this listener
            // to the new image after a successful upload.
            _license.setOnClickListener(v -> JPreview.open(mContext, Collections.singletonList(com.getLicenseUrl()))); // 预览营业执照
        } else {
            JImage.with(mContext).load(R.drawable.ic_upload3).into(_license); // 加载默认图片
        }
        // This licence path sends the photo as Base64 through resultTakePhoto, unlike the
        // multipart file upload used for name-change requests.
        findViewById(R.id.license_view)
                .setOnClickListener(v -> TakePhotoUtil.with(mContext, "用于为您上传营业执照。")
                        .open(this::resultTakePhoto)); // 上传营业执照
        _licenseKeep = findViewById(R.id.licenseKeep);
        // Inverse mapping: a record with licenseKeep true shows the switch unchecked.
        _licenseKeep.setChecked(!com.getLicenseKeep());
        // The toggled value is inverted back, e.g. switching on (checked true) requests
        // licenseKeep false. The switch is set to match only after the server confirms, and the
        // listener returns false.
        _licenseKeep.setOnChangedListener(checked -> {
            handleLicenseKeep(!checked); // 处理营业执照保留选项
            return false;
        });

    }

    /**
     * 处理营业执照保留选项
     *
     * @param licenseKeep 是否保留营业执照
     */
    private void handleLicenseKeep(boolean licenseKeep) {
        // Wraps the flag in a BaseBody as its data and posts it. Success is read from the reply's
        // "success" field, not only from which callback runs.
        showLoadingDialog(); // 显示加载对话框
        LicenseBody body = new LicenseBody(); // 创建 LicenseBody 对象
        body.setKeep(licenseKeep); // 设置是否保留
        BaseBody<LicenseBody> request = new BaseBody<>(); // 创建 BaseBody 对象
        request.setData(body); // 设置请求数据
        HttpUtil.with("/ui/app/com/license/update") // 设置请求的 URL
                .add(request) // 添加请求参数
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String response) { // 请求成功的回调
                        JSONObject object = JSON.parseObject(response); // 将响应字符串转换为 JSONObject
                        runOnUiThread(() -> {
                            hideLoadingDialog(); // 隐藏加载对话框
                            if (object.getBooleanValue("success")) { // 检查请求是否成功
                                dataUpdated(); // 更新数据
                                // Re-applies the inverse mapping, e.g. licenseKeep false leaves
                                // the switch checked, and records the new flag in com.
                                _licenseKeep.setChecked(!licenseKeep); // 更新开关状态
                                com.setLicenseKeep(licenseKeep); // 更新本地数据
                            } else {
                                // On a refused request the switch and com are left as they were.
                                ToastDialog.show(object.getString("msg")); // 显示错误信息
                            }
                        });
                    }

                    @Override
                    public void onFail() { // 请求失败的回调
                        runOnUiThread(() -> {
                            hideLoadingDialog(); // 隐藏加载对话框
                            ToastDialog.show("网络连接失败，请重试"); // 显示网络错误信息
                        });
                    }
                });
    }

    @Override
    protected void onShow() {
        super.onShow();
        // Only the industry row sets reloadData; clearing it before loadData means each return
        // from the editor triggers one rebuild.
        if (reloadData) {
            reloadData = false;
            loadData();
        }
    }


    /**
     * 处理通过拍照获取的文件路径
     *
     * @param filePath 文件路径
     */
    private void resultTakePhoto(String filePath) {
        // The whole photo is decoded to a Bitmap and encoded as Base64 for the request body in
        // saveLicenseTask.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath); // 从文件路径解码位图
        String image64 = MyImageTool.bitmapToBase64(bitmap); // 将位图转换为 Base64 字符串
        saveLicenseTask(image64); // 保存营业执照任务
    }

    /**
     * 保存营业执照任务
     *
     * @param image64 Base64 编码的图片
     */
    private void saveLicenseTask(String image64) {
        showLoadingDialog(); // 显示加载对话框
        // The request identifies the signed-in company user by token plus the device uuid, sent as
        // form fields along with the image.
        Login_ComUser comUser = SecurityUtil.getComUser(); // 获取公司用户信息
        DeperatedNetUtils.builder()
                .url("https://app.jobapp.example/ac/submitLicense") // 设置请求的 URL
                .add("token", comUser.getToken()) // 添加 token 参数
                .add("uuid", ZpUtils.getUuid()) // 添加 UUID 参数
                .add("image64", image64) // 添加图片参数
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String response) { // 请求成功的回调
                        runOnUiThread(() -> {
                            hideLoadingDialog(); // 隐藏加载对话框
                            JSONObject object = JSON.parseObject(response); // 将响应字符串转换为 JSONObject
                            // The reply's msg is shown whatever the code; only code 999 marks the
                            // data changed and swaps in the new licence image.
                            int code = JsonUtils.getIntValue(object, "code"); // 获取响应码
                            ToastDialog.show(JsonUtils.getStringValue(object, "msg")); // 显示响应消息
                            if (code == 999) { // 如果响应码为 999
                                dataUpdated(); // 更新数据
                                // The image URL is a fixed prefix plus the returned "license" file
                                // name, and the preview listener is rebound to that URL.
                                String url = "https://www.jobsite.example/UpLoadFiles/License/" + JsonUtils.getStringValue(object, "license"); // 生成营业执照 URL
                                ImageView _license = findViewById(R.id.license);
                                JImage.with(mContext).load(url).into(_license); // 加载营业执照图片
                                _license.setOnClickListener(v -> JPreview.open(mContext, Collections.singletonList(url))); // 预览营业执照
                            }
                        });
                    }

                    @Override
                    public void onFail() { // 请求失败的回调
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoadingDialog(); // 隐藏加载对话框
                                ToastDialog.show("操作失败(异常)"); // 显示错误信息
                            }
                        });
                    }
                });
    }

    /**
     * 点击编辑 Logo
     */
    private void clickLogoEdit() {
        // Two chained requests: the picked file is uploaded here, then saveLogo records the
        // returned file name on the company. The loading dialog opened here is closed by whichever
        // step ends the chain.
        TakePhotoUtil.with(this, "用于为您上传Logo。").open(filePath -> {
            showLoadingDialog(); // 显示加载对话框
            HttpUtil.with("/upload/uploadImage") // 设置请求的 URL
                    .add("site", 1) // 添加站点参数
                    .add("tp", 3) // 添加类型参数
                    .addFile("file", new File(filePath)) // 添加文件参数
                    .upload(new HttpUtil.Callback() {
                        @Override
                        public void onSuccess(String response) { // 请求成功的回调
                            JSONObject object = JSON.parseObject(response); // 将响应字符串转换为 JSONObject
                            // Only code 1000 counts as a successful upload, and the reply's data
                            // object must then hold fileName and fileUrl.
                            if (object.getIntValue("code") == 1000) { // 检查请求是否成功
                                String fileName = object.getJSONObject("data").getString("fileName"); // 获取文件名
                                String fileUrl = object.getJSONObject("data").getString("fileUrl"); // 获取文件 URL
                                runOnUiThread(() -> {
                                    saveLogo(fileName, fileUrl); // 保存 Logo
                                });
                            } else {
                                runOnUiThread(() -> {
                                    hideLoadingDialog(); // 隐藏加载对话框
                                    ToastDialog.show(object.getString("msg")); // 显示错误信息
                                });
                            }
                        }

                        @Override
                        public void onFail() { // 请求失败的回调
                            runOnUiThread(() -> {
                                hideLoadingDialog(); // 隐藏加载对话框
                                ToastDialog.show("网络连接失败"); // 显示网络错误信息
                            });
                        }
                    });
        });
    }

    /**
     * 保存 Logo
     *
     * @param fileName 文件名
     * @param fileUrl  文件 URL
     */
    private void saveLogo(String fileName, String fileUrl) {
        // Only the logo field is set, so the update body carries just the new file name.
        V1_ComDO vcdo = new V1_ComDO(); // 创建 V1_ComDO 对象
        vcdo.setLogo(fileName); // 设置 Logo 文件名
        HttpUtil.with("/ui/g/com/update") // 设置请求的 URL
                .add(vcdo) // 添加请求参数
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String response) { // 请求成功的回调
                        JSONObject object = JSON.parseObject(response); // 将响应字符串转换为 JSONObject
                        // com is updated before the hop to the UI thread, where the logo image is
                        // reloaded from fileUrl and the dialog is closed.
                        if (object.getBooleanValue("success")) { // 检查请求是否成功
                            dataUpdated(); // 更新数据
                            com.setLogo(fileName); // 更新本地数据
                            com.setLogoUrl(fileUrl); // 更新本地数据
                            runOnUiThread(() -> {
                                ImageView _logo = findViewById(R.id._logo);
                                JImage.with(mContext).load(fileUrl).into(_logo); // 加载 Logo 图片
                                hideLoadingDialog(); // 隐藏加载对话框
                            });
                        } else {
                            runOnUiThread(() -> {
                                hideLoadingDialog(); // 隐藏加载对话框
                                ToastDialog.show(object.getString("msg")); // 显示错误信息
                            });
                        }
                    }

                    @Override
                    public void onFail() { // 请求失败的回调
                        runOnUiThread(() -> {
                            hideLoadingDialog(); // 隐藏加载对话框
                            ToastDialog.show("网络连接失败"); // 显示网络错误信息
                        });
                    }
                });
    }

    /**
     * Reads com's logo URL at tap time, so after saveLogo the preview shows the new logo.
     */
    private void clickPreviewLogo() {
        JPreview.open(this, Collections.singletonList(com.getLogoUrl())); // 预览 Logo
    }

    /**
     * The first call sets RESULT_OK for whoever launched this screen; later calls do nothing.
     */
    private void dataUpdated() {
        if (!dataUpdated) {
            dataUpdated = true;
            setResult(Activity.RESULT_OK);
        }
    }
}
