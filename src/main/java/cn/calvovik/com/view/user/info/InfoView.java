/*
 * An Android screen that loads a company's profile from the server, fills the form with it and
 * lets the user edit each part. dataTask posts the stored account's username and password; on code
 * 999 it writes every field into its view and attaches that row's click handler. Picker screens
 * answer through onActivityResult with request codes 101 to 105, which update the Item_M fields,
 * the address and the memo held here. Contact-style editors instead set reloadData, so onResume
 * fetches the whole profile again. Logo and license images are sent as Base64 by saveLogoTask and
 * saveLicenseTask, which share the progressDialog field.
 */
package cn.calvovik.com.view.user.info;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jalvozo.androidkit.cropper.CropperResult;
import cn.jalvozo.androidkit.cropper.CropperUtils;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.StringUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.util.IntentUtils;
import cn.obsatro.zp.common.util.PictureUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.company.activity.ComPreviewActivity;
import cn.obsatro.zp.company.activity.ContactEditActivity;
import cn.obsatro.zp.company.activity.EmailEditActivity;
import cn.obsatro.zp.company.activity.LocationManageActivity;
import cn.obsatro.zp.company.activity.MobileEditActivity;
import cn.obsatro.zp.company.activity.PhoneEditActivity;
import cn.obsatro.zp.company.activity.ShowListActivity;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.global.model.Item_M;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.MyImageTool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ImageUtils;
import com.bumptech.glide.Glide;
import com.belraria.library.ZJConfirmDialog;

import java.util.ArrayList;

public class InfoView extends BaseActivity {

    /**
     * Loading and failure overlays, found in initView. dataTask calls showLoading at once, so
     * these must be assigned before the first request starts.
     */
    private View _loading;
    private View _fail;

    /**
     * Current industry choice as an id and name pair. The id goes to the picker as "theId" so it
     * can preselect, and case 101 replaces both parts.
     */
    Item_M theIndustry = new Item_M();
    Item_M theProperty = new Item_M();
    Item_M theWorkers = new Item_M();

    /**
     * Kept in a field rather than captured in the click lambda, so the address editor always
     * receives the latest value, including one set by result 104.
     */
    String theAddresss;//地点
    /**
     * Set from the loaded "memo" and from result 105. The memo row sends it to InfoMemoView as
     * "memo".
     */
    String theMemo;//简介
    /**
     * Company code from the last successful load. It stays 0 until then, so preview() does nothing
     * before data arrives.
     */
    int cid;

    /**
     * Set when the contact, mobile, phone or email editor is opened. Those editors start with
     * startActivity and return no result, so onResume uses this flag to refetch the profile.
     */
    boolean reloadData = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView looks up views by id.
        setContentView(R.layout.view_info);
        initView();
    }

    @Override
    protected void onDestroy() {
        // progressDialog is null until a save has started, so the null check stops an exception
        // here. Dismissing it stops the dialog outliving the window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    private void initView() {
        findViewById(R.id.nav_left).setOnClickListener(view -> back());

        ((TextView) findViewById(R.id.nav_title)).setText("公司信息");

        Button button = findViewById(R.id.nav_right);
        // The right navigation button is relabelled as the preview action.
        button.setText("预览");
        button.setOnClickListener(view -> preview());

        _loading = findViewById(R.id._loading);
        _fail = findViewById(R.id._fail);

        // Tapping the failure overlay repeats the whole load.
        _fail.setOnClickListener(view -> dataTask());
        dataTask();
    }

    private void preview() {
        // The preview screen gets no extras, so this guard only waits for a successful load to set
        // cid.
        if (cid > 0) {
            Intent intent = new Intent(this, ComPreviewActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Fetches the full profile. Each callback moves to the UI thread with runOnUiThread before it
     * touches any view.
     */
    private void dataTask() {
        showLoading();
        Account_M account = ZpUtils.getComAccount(this);
        NetUtils.Builder builder = NetUtils.builder().url("https://app.jobsite.example/com/info")
                .add("username", account.getUsername()).add("password", account.getPassword());

        builder.post(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> {
                    // The request may finish after the activity is gone. Returning here keeps the
                    // views and Glide from being used on a destroyed activity.
                    if (isDestroyed()) return;
                    JSONObject json = JSON.parseObject(result);
                    int resultCode = JsonUtils.getIntValue(json, "resultCode");
                    String resultMsg = JsonUtils.getStringValue(json, "resultMsg");

                    // 999 is the success code checked by every request in this screen. Any other
                    // code shows resultMsg and the failure overlay, which the user can tap to
                    // retry.
                    if (resultCode == 999) {
                        JSONObject info = json.getJSONObject("info");
                        JSONArray shows = json.getJSONArray("shows");
                        json.getJSONArray("honors");

                        //公司编码
                        cid = JsonUtils.getIntValue(info, "cid");

                        //公司名称(关键字)
                        String com = JsonUtils.getStringValue(info, "com");
                        TextView comTextView = findViewById(R.id._com);
                        comTextView.setText(com);
                        // Each tap on the name row flips the edit hint between GONE and VISIBLE.
                        findViewById(R.id.comName_section).setOnClickListener(view -> {
                            View comEdit = findViewById(R.id._comEdit);
                            if (comEdit.getVisibility() == View.GONE) {
                                comEdit.setVisibility(View.VISIBLE);
                            } else {
                                comEdit.setVisibility(View.GONE);
                            }
                        });
                        // The company name has no in-app editor. This opens a confirm dialog whose
                        // positive button dials the support line.
                        findViewById(R.id._comEdit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ZJConfirmDialog.with(InfoView.this)
                                        .message("请致电客服电话咨询详情")
                                        .positive("拨打客服电话")
                                        .onClickPositiveListener(new ZJConfirmDialog.OnClickPositiveListener() {
                                            @Override
                                            public void onClick() {
                                                AndroidUtils.dial("0512-00000000");
                                            }
                                        })
                                        .create().show();
                            }
                        });

                        // The label and its id are stored together, so the picker can be opened
                        // with the current id and the label can show the name.
                        String industry = JsonUtils.getStringValue(info, "industry");//企业行业 `_industry`
                        String industryId = JsonUtils.getStringValue(info, "industryId");
                        theIndustry.setId(industryId);
                        theIndustry.setName(industry);
                        TextView industryTextView = findViewById(R.id._industry);
                        industryTextView.setText(industry);
                        // Handlers are set again on every successful load. setOnClickListener
                        // replaces the old handler, so reloads do not stack handlers.
                        findViewById(R.id.industry_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(InfoView.this, InfoIndustryView.class);
                                intent.putExtra("theId", theIndustry.getId());
                                // Request code 101 must match the industry case in
                                // onActivityResult.
                                startActivityForResult(intent, 101);
                            }
                        });

                        String property = JsonUtils.getStringValue(info, "property");//企业性质 `_property`
                        String propertyId = JsonUtils.getStringValue(info, "propertyId");
                        theProperty.setId(propertyId);
                        theProperty.setName(property);
                        TextView propertyTextView = findViewById(R.id._property);
                        propertyTextView.setText(property);
                        findViewById(R.id.property_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(InfoView.this, InfoPropertyView.class);
                                intent.putExtra("theId", theProperty.getId());
                                // Request code 102 is handled as the company property in
                                // onActivityResult.
                                startActivityForResult(intent, 102);
                            }
                        });

                        String workers = JsonUtils.getStringValue(info, "workers");//企业规模 `_workers`
                        String workersId = JsonUtils.getStringValue(info, "workersId");
                        theWorkers.setId(workersId);
                        theWorkers.setName(workers);
                        TextView workersTextView = findViewById(R.id._workers);
                        workersTextView.setText(workers);
                        findViewById(R.id.workers_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(InfoView.this, InfoWorkersView.class);
                                intent.putExtra("theId", theWorkers.getId());
                                // Request code 103 is handled as the workforce size in
                                // onActivityResult.
                                startActivityForResult(intent, 103);
                            }
                        });

                        // Read with fastjson's getString, which yields null for an absent key.
                        // TextView.setText(null) then shows empty text.
                        String contact = info.getString("contact");//联系人 `contact`
                        TextView contactTextView = findViewById(R.id.contact);
                        contactTextView.setText(contact);
                        findViewById(R.id.contact_section).setOnClickListener(view -> {
                            // The flag is set before the editor opens, so returning to this screen
                            // fetches the edited value again.
                            reloadData = true;
                            Intent intent = new Intent(InfoView.this, ContactEditActivity.class);
                            startActivity(intent);
                        });

                        String mobile = info.getString("mobile");//手机号 `mobile`
                        TextView mobileTextView = findViewById(R.id.mobile);
                        mobileTextView.setText(mobile);
                        findViewById(R.id.mobile_section).setOnClickListener(view -> {
                            reloadData = true;
                            Intent intent = new Intent(InfoView.this, MobileEditActivity.class);
                            startActivity(intent);
                        });

                        String tel = info.getString("tel");//固定电话 `tel`
                        TextView telTextView = findViewById(R.id.phone);
                        telTextView.setText(tel);
                        findViewById(R.id.phone_section).setOnClickListener(view -> {
                            reloadData = true;
                            Intent intent = new Intent(InfoView.this, PhoneEditActivity.class);
                            startActivity(intent);
                        });

                        String email = info.getString("email");//接收简历邮箱 `email`
                        TextView emailTextView = findViewById(R.id.email);
                        emailTextView.setText(email);
                        findViewById(R.id.email_section).setOnClickListener(view -> {
                            reloadData = true;
                            Intent intent = new Intent(InfoView.this, EmailEditActivity.class);
                            startActivity(intent);
                        });

                        //地点 `_address`
                        String address = JsonUtils.getStringValue(info, "address");
                        TextView addressTextView = findViewById(R.id._address);
                        addressTextView.setText(address);
                        theAddresss = address;
                        // The lambda reads theAddresss when it is clicked, not the value at load
                        // time. Request code 104 returns the edited address.
                        findViewById(R.id.address_view).setOnClickListener(view -> {
                            Intent intent = new Intent(InfoView.this, InfoAddressView.class);
                            intent.putExtra("address", theAddresss);
                            startActivityForResult(intent, 104);
                        });

                        //标注地址
                        findViewById(R.id.markLoc).setOnClickListener(view -> {
                            Intent intent = new Intent(InfoView.this, LocationManageActivity.class);
                            startActivity(intent);
                        });

                        String logo = JsonUtils.getStringValue(info, "logo");//公司LOGO
                        // A null or empty logo name shows the upload placeholder. Otherwise the
                        // name is appended to the logo folder URL, for example "a.png" becomes the
                        // folder path plus "a.png", and tapping opens it full screen.
                        if (StringUtils.isNotEmpty(logo)) {
                            ImageView _logo = findViewById(R.id._logo);
                            String url = "http://www.jobsite.example/UpLoadFiles/Template/Logo/" + logo;
                            Glide.with(InfoView.this).load(url).into(_logo);
                            _logo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    IntentUtils.previewImage(InfoView.this, url);
                                }
                            });
                        } else {
                            ImageView _logo = findViewById(R.id._logo);
                            Glide.with(InfoView.this).load(R.drawable.ic_upload3).into(_logo);
                        }
                        // The logo is chosen through CropperUtils. Its crop comes back through
                        // onActivityResult as a CropperResult with tp 0.
                        findViewById(R.id.logo_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CropperUtils.takePhoto(InfoView.this);
                            }
                        });

                        String license = JsonUtils.getStringValue(info, "license");
                        ImageView _license = findViewById(R.id.license);
                        // Same rule as the logo: an empty name shows the placeholder, otherwise
                        // the image loads from the license folder. Here a tap preview is only
                        // attached when an image exists.
                        if (StringUtils.isNotEmpty(license)) {
                            String url = "http://www.jobsite.example/UpLoadFiles/License/" + license;
                            Glide.with(InfoView.this).load(url).into(_license);
                            _license.setOnClickListener(v -> IntentUtils.previewImage(InfoView.this, url));
                        } else {
                            Glide.with(InfoView.this).load(R.drawable.ic_upload3).into(_license);
                        }
                        // The license is picked with PictureUtils, whose callback gets the
                        // compressed file path directly. The path is decoded to a Bitmap, encoded
                        // to Base64 and uploaded by saveLicenseTask.
                        findViewById(R.id.license_view).setOnClickListener(v -> PictureUtils.takePhoto(InfoView.this, false, media -> {
                            Bitmap mImage = ImageUtils.getBitmap(media.getCompressPath());
                            String b64 = MyImageTool.bitmapToBase64(mImage);
                            saveLicenseTask(b64);
                        }));

                        //页面view展示
                        ArrayList<String> list = new ArrayList<>();
                        // Takes at most the first three show pictures. With five entries only
                        // indexes 0, 1 and 2 become URLs.
                        for (int i = 0; i < shows.size() && i < 3; i++) {
                            String url = "http://www.jobsite.example/Uploadfiles/Template/Show/" + shows.getString(i);
                            list.add(url);
                        }
                        // With at least one picture the thumbnail strip is shown and the empty
                        // hint hidden. With none, the reverse.
                        if (!list.isEmpty()) {
                            findViewById(R.id.pics_hs).setVisibility(View.VISIBLE);
                            findViewById(R.id.no_show).setVisibility(View.GONE);

                            LinearLayout _pics = findViewById(R.id._pics);
                            // Old thumbnails are cleared first, so a reload does not append
                            // duplicates.
                            _pics.removeAllViews();

                            //图片展示
                            for (int i = 0; i < list.size(); i++) {
                                ImageView _pic = new ImageView(_pics.getContext());

                                //===========给imgview布局设置宽高
                                int w = AndroidUtils.dp2px(60);
                                int h = AndroidUtils.dp2px(60);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, h);
                                int marginLeft = AndroidUtils.dp2px(10);
                                layoutParams.setMargins(marginLeft, 0, 0, 0);
                                _pic.setLayoutParams(layoutParams);

                                //===============设置填充方式
                                _pic.setScaleType(ImageView.ScaleType.FIT_XY);

                                _pics.addView(_pic);


                                String url = list.get(i);
                                Glide.with(_pics.getContext()).load(url).into(_pic);
                                // Each listener keeps its own copy of the index, so a tap opens
                                // the preview at that picture within the full list of up to three
                                // URLs.
                                final int pageno = i;
                                _pic.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        IntentUtils.previewImage(InfoView.this, pageno, list);
                                    }
                                });
                            }
                        } else {
                            findViewById(R.id.pics_hs).setVisibility(View.GONE);
                            findViewById(R.id.no_show).setVisibility(View.VISIBLE);
                        }

                        // The show list opens with startActivity and does not set reloadData, so
                        // returning from it keeps the current thumbnails.
                        findViewById(R.id.shows_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(InfoView.this, ShowListActivity.class);
                                startActivity(intent);
                            }
                        });


                        //简介 `_memo`
                        String memo = JsonUtils.getStringValue(info, "memo");
                        theMemo = memo;
                        findViewById(R.id.memo_view).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(InfoView.this, InfoMemoView.class);
                                intent.putExtra("memo", theMemo);
                                startActivityForResult(intent, 105);
                            }
                        });


                        // Hiding both overlays reveals the filled form. This happens only after
                        // every field has been bound.
                        showSuccess();
                    } else {
                        AndroidUtils.showMsg(resultMsg);
                        showFail();
                    }
                });
            }

            // A transport failure shows the failure overlay without a message. Tapping it retries.
            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFail();
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before dataTask runs, so one return from an editor causes exactly
        // one refetch.
        if (reloadData) {
            reloadData = false;
            dataTask();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picker results update only local state and labels, and only when RESULT_OK. A cancelled
        // picker leaves the current values as they are.
        switch (requestCode) {
            case 101:
                if (resultCode == RESULT_OK) {
                    //企业行业
                    theIndustry.setId(data.getStringExtra("theId"));
                    theIndustry.setName(data.getStringExtra("theName"));

                    TextView industryTextView = findViewById(R.id._industry);
                    industryTextView.setText(theIndustry.getName());
                }
                break;
            case 102:
                if (resultCode == RESULT_OK) {
                    //企业性质
                    theProperty.setId(data.getStringExtra("theId"));
                    theProperty.setName(data.getStringExtra("theName"));

                    TextView propertyTextView = findViewById(R.id._property);
                    propertyTextView.setText(theProperty.getName());
                }
                break;
            case 103:
                if (resultCode == RESULT_OK) {
                    //企业规模
                    theWorkers.setId(data.getStringExtra("theId"));
                    theWorkers.setName(data.getStringExtra("theName"));

                    TextView workersTextView = findViewById(R.id._workers);
                    workersTextView.setText(theWorkers.getName());
                }
                break;
            case 104:
                if (resultCode == RESULT_OK) {
                    //企业地址
                    theAddresss = data.getStringExtra("address");
                    TextView addressTextView = findViewById(R.id._address);
                    addressTextView.setText(theAddresss);
                }
                break;
            case 105:
                if (resultCode == RESULT_OK) {
                    //企业简介
                    theMemo = data.getStringExtra("memo");
                }
                break;

            default:
        }

        // Every result, including the picker codes handled above, is also passed to CropperUtils.
        // A non-null result means a crop has finished.
        CropperResult result = CropperUtils.getActivityResult(this, requestCode, resultCode, data);
        if (result != null) {
            int tp = result.getTp();
            String compressPath = result.getCompressPath();
            Bitmap mImage = BitmapFactory.decodeFile(compressPath);
            // tp tells which image was cropped: 0 is the logo, 1 is the license. Both are decoded
            // from the compressed file and sent as Base64.
            if (tp == 0) {
                //Logo
                String b64 = MyImageTool.bitmapToBase64(mImage);
                saveLogoTask(b64);
            } else if (tp == 1) {
                //营业执照
                String b64 = MyImageTool.bitmapToBase64(mImage);
                saveLicenseTask(b64);
            }
        }
    }

    /**
     * Uploads a Base64 license image. Unlike the other two requests, it authenticates with the
     * account token and the device uuid.
     */
    final void saveLicenseTask(String base64) {
        // The last argument makes the dialog non-cancelable, so the user waits until a callback
        // dismisses it.
        progressDialog = ProgressDialog.show(this, null, "保存中...", true, false);
        Account_M account = ZpUtils.getComAccount(this);
        NetUtils.Builder builder = NetUtils.builder().url("https://app.jobsite.example/ac/submitLicense")
                .add("token", account.getToken()).add("uuid", ZpUtils.getUuid(this))
                .add("image64", base64);
        builder.post(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(() -> {
                    progressDialog.dismiss();

                    JSONObject json = JSON.parseObject(result);
                    // This endpoint answers with "code" and "msg" rather than "resultCode" and
                    // "resultMsg". The message is shown whether the upload succeeded or not.
                    int code = JsonUtils.getIntValue(json, "code");
                    String msg = JsonUtils.getStringValue(json, "msg");
                    AndroidUtils.showMsg(msg);

                    if (code == 999) {
                        // The server returns the stored file name. It is appended to the license
                        // folder URL, then the image view and its tap preview are rebound to it.
                        String license = JsonUtils.getStringValue(json, "license");
                        String url = "http://www.jobsite.example/UpLoadFiles/License/" + license;
                        ImageView _license = findViewById(R.id.license);
                        Glide.with(InfoView.this).load(url).into(_license);
                        _license.setOnClickListener(v -> IntentUtils.previewImage(InfoView.this, url));
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A transport failure also dismisses the dialog and shows a generic
                        // failure message.
                        progressDialog.dismiss();
                        AndroidUtils.showMsg("操作失败(异常)");
                    }
                });
            }
        });
    }

    /**
     * Uploads a Base64 logo under the "str" key, with the same username and password as dataTask.
     * It expects resultCode and resultMsg back.
     */
    private void saveLogoTask(String b64) {
        progressDialog = ProgressDialog.show(this, null, "保存中...", true, false);
        Account_M account = ZpUtils.getComAccount(this);
        NetUtils.Builder builder = NetUtils.builder().url("https://app.jobsite.example/com/logoEdit")
                .add("username", account.getUsername()).add("password", account.getPassword())
                .add("str", b64);

        builder.post(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed before parsing, so it closes whatever the
                        // response code is.
                        progressDialog.dismiss();
                        JSONObject json = JSON.parseObject(result);
                        int resultCode = JsonUtils.getIntValue(json, "resultCode");
                        String resultMsg = JsonUtils.getStringValue(json, "resultMsg");
                        AndroidUtils.showMsg(resultMsg);

                        if (resultCode == 999) {
                            String logo = JsonUtils.getStringValue(json, "logo");

                            //更新缓存
                            Account_M account = ZpUtils.getComAccount(InfoView.this);
                            account.setLogo(logo);
                            ZpUtils.doComLogin(InfoView.this, account);

                            // The new logo is loaded from the same folder used by dataTask, and
                            // the tap preview is rebound to the new URL.
                            String url = "http://www.jobsite.example/UpLoadFiles/Template/Logo/" + logo;

                            ImageView _logo = findViewById(R.id._logo);
                            Glide.with(InfoView.this).load(url).into(_logo);
                            _logo.setOnClickListener(v -> IntentUtils.previewImage(InfoView.this, url));
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        AndroidUtils.showMsg("操作失败(异常)");
                    }
                });
            }
        });
    }

    /******************
     * 展示
     **********************/
    private ProgressDialog progressDialog;

    /**
     * Shows the loading overlay and hides the failure overlay while a fetch is in progress.
     */
    void showLoading() {
        _loading.setVisibility(View.VISIBLE);
        _fail.setVisibility(View.GONE);
    }

    /**
     * Shows the failure overlay, which retries on tap, and hides the spinner.
     */
    void showFail() {
        _fail.setVisibility(View.VISIBLE);
        _loading.setVisibility(View.GONE);
    }

    /**
     * Hides both overlays so the loaded form is visible.
     */
    void showSuccess() {
        _fail.setVisibility(View.GONE);
        _loading.setVisibility(View.GONE);
    }
}
