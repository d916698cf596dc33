/*
 * Shows a company's contact fields (contact person, mobile, WeChat, phone, email, address) loaded
 * from the server, and sends each row to its own editor screen. loadData fetches the record into
 * com and wires the row clicks on the UI thread, while showLoading, showFail and showSuccess
 * switch the overlays. Contact, mobile, phone and email editors start without a result and set
 * reloadData, so onResume fetches again. WeChat goes through resultLauncher and patches com in
 * place, and the address screen answers through onActivityResult with request code 104. Any edit
 * path calls dataUpdated so the caller receives RESULT_OK.
 */
package cn.calvovik.zp.ui.com;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.obsatro.zp.company.activity.ContactEditActivity;
import cn.obsatro.zp.company.activity.EmailEditActivity;
import cn.obsatro.zp.company.activity.MobileEditActivity;
import cn.obsatro.zp.company.activity.PhoneEditActivity;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.click.ClickUtil;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.com.dto.PhCompanyBaseDTO;
import cn.calvovik.com.view.user.info.InfoAddressView;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

/**
 * 功能：Com Edit ContactActivity
 */
public class ComEditContactActivity extends BaseActivity {

    /**
     * Holds this activity for building Intents inside the anonymous HTTP callback, where `this`
     * would be the callback.
     */
    private Activity mContext;
    /**
     * Set before a no-result editor is launched; onResume clears it and reloads, so the returning
     * screen shows the saved values.
     */
    private boolean reloadData = false;
    /**
     * Guards dataUpdated so setResult(RESULT_OK) runs at most once per screen.
     */
    private boolean dataUpdated = false;
    /**
     * Swallows location-mark taps that come within 3000 ms of the last accepted one.
     */
    private ClickUtil.ThrottleHandler applyLocMarkHandler = ClickUtil.createThrottleHandler(3000L);
    /**
     * Null until the first successful load; editWx and applyLocMark return early while it is null.
     */
    private V1_ComDTO com;
    /**
     * Address shown on screen: seeded from com on each load, replaced by the address screen's
     * result, and passed back in when that screen is reopened.
     */
    private String theAddresss;
    private View _loading;
    private View _fail;
    /**
     * Registered in onLoad before initView because the androidx result API must be registered
     * before the activity reaches STARTED.
     */
    private ActivityResultLauncher<Intent> resultLauncher;

    /**
     * Marks the caller's result as changed; the first call sets RESULT_OK and later calls do
     * nothing.
     */
    private void dataUpdated() {
        if (!dataUpdated) {
            dataUpdated = true;
            setResult(RESULT_OK);
        }
    }

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_ui_com_edit_contact_activity);
        mContext = this;

        // Result of the WeChat editor: only RESULT_OK with data updates com and the label, and a
        // missing "wxKeep" extra reads as false.
        resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            int resultCode = result.getResultCode();
            if (resultCode == RESULT_OK) {
                dataUpdated();
                Intent data = result.getData();
                if (data != null) {
                    String wx = data.getStringExtra("wx");
                    boolean wxKeep = data.getBooleanExtra("wxKeep", false);
                    // Writing into com lets a later editWx or applyLocMark use the new value
                    // without a reload.
                    com.setWx(wx);
                    com.setWxKeep(wxKeep);
                    ((TextView) findViewById(R.id.wx)).setText(wx);
                }
            }
        });

        initView();
    }

    private void initView() {
        //标题栏
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        ((TextView) findViewById(R.id.nav_title)).setText("公司信息");

        _loading = findViewById(R.id._loading);
        _fail = findViewById(R.id._fail);
        _fail.setOnClickListener(v -> loadData());

        loadData();
    }

    /**
     * Shows the loading view, posts to the edit endpoint, and then shows either the filled rows or
     * the fail view, which retries on tap.
     */
    private void loadData() {
        showLoading();

        HttpUtil.with("/ui/g/com/edit").postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String responseString) {
                JSONObject json = JSON.parseObject(responseString);
                // A body whose "success" is false shows its "msg" and the fail view instead of the
                // rows.
                if (!json.getBooleanValue("success")) {
                    runOnUiThread(() -> {
                        ToastDialog.show(json.getString("msg"));
                        showFail();
                    });
                    return;
                }
                // JSON mapping and view binding run together on the UI thread; the record is read
                // from data.com.
                runOnUiThread(() -> {
                    JSONObject data = json.getJSONObject("data");
                    JSONObject comJson = data.getJSONObject("com");
                    com = comJson.toJavaObject(V1_ComDTO.class);
                    //联系人
                    ((TextView) findViewById(R.id.contact)).setText(com.getContact());
                    // These editors return no result, so the click marks data as updated up front
                    // and relies on onResume to refresh the labels.
                    findViewById(R.id.contact_section).setOnClickListener(v -> {
                        reloadData = true;
                        dataUpdated();
                        startActivity(new Intent(mContext, ContactEditActivity.class));
                    });

                    //手机
                    ((TextView) findViewById(R.id.mobile)).setText(com.getMobile());
                    findViewById(R.id.mobile_section).setOnClickListener(v -> {
                        reloadData = true;
                        dataUpdated();
                        startActivity(new Intent(mContext, MobileEditActivity.class));
                    });

                    //微信
                    ((TextView) findViewById(R.id.wx)).setText(com.getWx());
                    // WeChat editing goes through editWx so its result can update the row
                    // directly.
                    findViewById(R.id.wx_section).setOnClickListener(v -> editWx());

                    //电话
                    ((TextView) findViewById(R.id.phone)).setText(com.getPhone());
                    findViewById(R.id.phone_section).setOnClickListener(v -> {
                        reloadData = true;
                        dataUpdated();
                        startActivity(new Intent(mContext, PhoneEditActivity.class));
                    });

                    //邮箱
                    ((TextView) findViewById(R.id.email)).setText(com.getEmail());
                    findViewById(R.id.email_section).setOnClickListener(v -> {
                        reloadData = true;
                        dataUpdated();
                        startActivity(new Intent(mContext, EmailEditActivity.class));
                    });

                    //地址
                    TextView addr = findViewById(R.id._address);
                    addr.setText(com.getAddr());
                    theAddresss = com.getAddr();
                    findViewById(R.id.address_view).setOnClickListener(v -> {
                        Intent intent = new Intent(mContext, InfoAddressView.class);
                        intent.putExtra("address", theAddresss);
                        // Request code 104 is the only one onActivityResult handles.
                        startActivityForResult(intent, 104);
                    });

                    //申请位置标注
                    findViewById(R.id.markApplyBtn).setOnClickListener(v -> applyLocMarkHandler.throttle(() -> applyLocMark()));

                    // Hides both the loading and fail views, leaving the filled rows visible.
                    showSuccess();
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> showFail());
            }
        });
    }

    /**
     * Submits a location-mark request built from six fields of the loaded com; the loading dialog
     * is dismissed in both callbacks, followed by a confirmation or the error text.
     */
    private void applyLocMark() {
        if (com == null) {
            return;
        }
        PhCompanyBaseDTO companyBase = new PhCompanyBaseDTO();
        companyBase.setCompanyName(com.getComName());
        companyBase.setAddress(com.getAddr());
        companyBase.setContactPerson(com.getContact());
        companyBase.setPhone(com.getPhone());
        companyBase.setMobile(com.getMobile());
        companyBase.setWx(com.getWx());
        LoadingDialog.show(this);
        HttpUtil.with("https://www.zpapp.example/zp2/api/sys/feedback/markCompanyLoc")
                .add(companyBase)
                .postJson(new HttpUtil.Callback2() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            ToastDialog.show("申请已提交");
                        });
                    }

                    @Override
                    public void onFail(String errMsg) {
                        runOnUiThread(() -> {
                            LoadingDialog.dismiss();
                            ToastDialog.show(errMsg);
                        });
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only when an editor launched by a row click has just returned; the flag is
        // cleared first so a single return triggers a single reload.
        if (reloadData) {
            reloadData = false;
            loadData();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 104:
                // On RESULT_OK the returned "address" becomes theAddresss and the label text.
                if (resultCode == RESULT_OK) {
                    dataUpdated();
                    theAddresss = data.getStringExtra("address");
                    ((TextView) findViewById(R.id._address)).setText(theAddresss);
                }
                break;
        } /*end switch*/
    }

    /**
     * Opens the WeChat editor with the current value trimmed (trimToEmpty turns null into an empty
     * string) and the keep flag.
     */
    private void editWx() {
        if (com == null) {
            return;
        }
        Intent intent = new Intent(this, WxEditActivity.class);
        intent.putExtra("wx", JString.trimToEmpty(com.getWx()));
        intent.putExtra("wxKeep", com.getWxKeep());
        resultLauncher.launch(intent);
    }

    /**
     * The three state methods each toggle both overlays so exactly one state shows.
     */
    void showLoading() {
        _loading.setVisibility(View.VISIBLE);
        _fail.setVisibility(View.GONE);
    }

    void showFail() {
        _fail.setVisibility(View.VISIBLE);
        _loading.setVisibility(View.GONE);
    }

    void showSuccess() {
        _fail.setVisibility(View.GONE);
        _loading.setVisibility(View.GONE);
    }
}
