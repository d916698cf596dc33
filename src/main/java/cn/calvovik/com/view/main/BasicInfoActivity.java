/*
 * Shows a company account's membership screen: logo, contact name and a membership section chosen
 * from the server's reply, with ways to change the logo and the contact. On start it wires the
 * views and calls dataTask, which posts the stored username and password. On the UI thread it then
 * fills the views and hides the status layout, or shows the empty or error state. A new logo goes
 * from the picked file path to a decoded bitmap, then a base64 string, then the saveLogoTask
 * upload, which writes the returned name into the stored user and reloads the image. The contact
 * is edited on another screen started with request code 1001, and only the text it returns is set
 * here.
 */
package cn.calvovik.com.view.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.com.view.user.info.InfoContactView;
import cn.calvovik.per.R;
import cn.calvovik.per.utils.MyImageTool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

public class BasicInfoActivity extends BaseActivity {
    private ImageView _logo;
    private TextView _contact;
    private TextView _vip;
    private TextView _clicks;

    /**
     * Switches among the loading, empty, error and content states for dataTask; a tap on its error
     * view runs dataTask again.
     */
    private StatusLayout statusLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.com_basicinfo);

        ((TextView) this.findViewById(R.id.nav_title)).setText("会员信息");

        this.findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BasicInfoActivity.this.finish();
            }
        });

        statusLayout = this.findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                //点击错误图片后的事件
                dataTask();
            }
        });

        _logo = (ImageView) this.findViewById(R.id.logo);
        _contact = (TextView) this.findViewById(R.id.contact);

        this.findViewById(R.id.logo_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editLogo();
            }
        });

        this.findViewById(R.id.contact_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editContact();
            }
        });
        // Loading starts only after the views above are found, because the callback writes into
        // _logo, _contact and the sections.
        this.dataTask();
    }

    //编辑联系人
    private void editContact() {
        // Sends the contact text now shown under "contact"; request code 1001 is the one
        // onActivityResult checks for.
        String contact = _contact.getText().toString().trim();

        Intent it = new Intent(this, InfoContactView.class);
        it.putExtra("contact", contact);
        startActivityForResult(it, 1001);
    }

    private void editLogo() {
        // Passes a message string to the photo helper and hands the chosen file path to
        // resultTakePhoto.
        TakePhotoUtil.with(this, "用于为您上传Logo。").open(path -> {
            resultTakePhoto(path);
        });
    }

    /**
     * Decodes the file at path into a bitmap, turns it into a base64 string and starts the upload
     * with it.
     */
    private void resultTakePhoto(String path) {
        Bitmap image = BitmapFactory.decodeFile(path);
        String imgBase64 = MyImageTool.bitmapToBase64(image);
        this.saveLogoTask(imgBase64);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // -1 is Activity.RESULT_OK. Any other request or result code leaves the shown contact as
        // it is, and a success only sets the label, with no reload from the server.
        if (requestCode == 1001 && resultCode == -1) {
            //编辑联系人成功
            String contact = data.getStringExtra("contact");
            _contact.setText(contact);
            return;
        }
    }

    /**
     * 上传 公司logo
     *
     * @param base64String
     */
    private void saveLogoTask(String base64String) {

        // The loading dialog is hidden again in both the success and the failure callback, each
        // time inside runOnUiThread.
        this.showLoadingDialog();

        Login_ComUser user = SecurityUtil.getComUser();

        // Posts the account's username and password with the image string under "str". Each
        // callback wraps its dialog and view work in runOnUiThread.
        DeperatedNetUtils.builder()
                .url("https://app.recruit.example/com/logoEdit")
                .add("username", user.getUsername())
                .add("password", user.getPassword())
                .add("str", base64String)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        // Here the JSON is parsed inside the UI runnable, whereas dataTask parses
                        // first and only switches threads for view changes.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BasicInfoActivity.this.hideLoadingDialog();
                                final JSONObject jso = JSON.parseObject(response);
                                final int code = JsonUtils.getIntValue(jso, "resultCode");
                                String message = JsonUtils.getStringValue(jso, "resultMsg");

                                // The server's message is shown for every reply, whether the
                                // update succeeded or not.
                                ToastDialog.show(message);

                                //更新成功
                                if (code == 999) {
                                    // 999 is the success code. The returned logo file name is
                                    // written back into the stored user, then appended to the logo
                                    // folder address so the new image loads into _logo.
                                    String logo = JsonUtils.getStringValue(jso, "logo");

                                    Login_ComUser user2 = SecurityUtil.getComUser();
                                    user2.setLogo(logo);
                                    SecurityUtil.setComUser(null, user2);

                                    String logoUrl = "https://www.jobboard.example/UpLoadFiles/Template/Logo/" + logo;
                                    JImage.with(BasicInfoActivity.this).load(logoUrl).into(_logo);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        //通知UI 更新出现异常
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BasicInfoActivity.this.hideLoadingDialog();
                                ToastDialog.show("操作失败(异常)");
                            }
                        });
                    }
                });

    }

    /**
     * Loads the membership details; it runs at start and again from the error view. Parsing
     * happens on the callback's thread, and only view changes go through runOnUiThread.
     */
    private void dataTask() {
        statusLayout.showLoading();

        final Login_ComUser user = SecurityUtil.getComUser();

        DeperatedNetUtils.builder()
                .url("https://app.recruit.example/com/basicInfo")
                .add("un", user.getUsername())
                .add("pa", user.getPassword())
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject jo = JSON.parseObject(response);

                        // The keys read here are "code" and "msg", not the "resultCode" and
                        // "resultMsg" that the logo upload reads.
                        int code = JsonUtils.getIntValue(jo, "code");

                        if (code != 999) {//数据异常
                            // Any code other than 999 shows the empty state with the server's
                            // message and stops, and the info object is not read.
                            final String msg = JsonUtils.getStringValue(jo, "msg");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    statusLayout.showEmpty();
                                    ToastDialog.show(msg);
                                }
                            });
                            return;
                        }

                        final JSONObject jsonInfo = jo.getJSONObject("info");

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // flag, vip and expire choose one of four layouts. flag 0 is an
                                // unreviewed account. Otherwise vip 0 is a free member, and for a
                                // paid member expire 1 means lapsed while any other value means
                                // current.
                                int flag = JsonUtils.getIntValue(jsonInfo, "flag");
                                final String logo = JsonUtils.getStringValue(jsonInfo, "logo");
                                final String contact = JsonUtils.getStringValue(jsonInfo, "contact");

                                int vip = JsonUtils.getIntValue(jsonInfo, "vip");
                                int expire = JsonUtils.getIntValue(jsonInfo, "expire");
                                String vipStartTime = JsonUtils.getStringValue(jsonInfo, "vipStartTime");
                                String vipEndTime = JsonUtils.getStringValue(jsonInfo, "vipEndTime");
                                int vipPhoneClicks = JsonUtils.getIntValue(jsonInfo, "vipPhoneClicks");
                                int commonPhoneClicks = JsonUtils.getIntValue(jsonInfo, "commonPhoneClicks");

                                // An empty or missing logo name falls back to the bundled default
                                // image.
                                if (!TextUtils.isEmpty(logo)) {
                                    String logoUrl = "https://www.jobboard.example/UpLoadFiles/Template/Logo/" + logo;
                                    JImage.with(BasicInfoActivity.this).load(logoUrl).into(_logo);
                                } else {
                                    //默认Logo
                                    _logo.setImageResource(R.drawable.com_logo);
                                }

                                _contact.setText(contact);

                                // With flag 0 the paid section is hidden, the fixed three-job tip
                                // is shown in gray, the arrow is hidden, and no upgrade tap is
                                // set.
                                if (flag == 0) {
                                    //vip
                                    BasicInfoActivity.this.findViewById(R.id.vip_section).setVisibility(View.GONE);

                                    //未审核用户
                                    TextView normalUser_type = (TextView) BasicInfoActivity.this.findViewById(R.id.normalUser_type);
                                    normalUser_type.setText("未审核会员");

                                    TextView normalUser_tip = (TextView) BasicInfoActivity.this.findViewById(R.id.normalUser_tip);
                                    normalUser_tip.setTextColor(BasicInfoActivity.this.getResources().getColor(R.color.text_gray));

                                    normalUser_tip.setText("可以发布3个招聘职位");
                                    BasicInfoActivity.this.findViewById(R.id.normalUser_arr).setVisibility(View.GONE);
                                } else {
                                    //已审核
                                    if (vip == 0) {
                                        //vip
                                        BasicInfoActivity.this.findViewById(R.id.vip_section).setVisibility(View.GONE);

                                        //免费会员
                                        TextView normalUser_type = (TextView) BasicInfoActivity.this.findViewById(R.id.normalUser_type);
                                        normalUser_type.setText("免费会员");

                                        TextView normalUser_tip = (TextView) BasicInfoActivity.this.findViewById(R.id.normalUser_tip);
                                        // For a free member the whole normal section becomes an
                                        // upgrade tap that opens payment for the current username.
                                        normalUser_tip.setText("升级");

                                        //升级事件
                                        BasicInfoActivity.this.findViewById(R.id.normalUser_section).setOnClickListener(v -> {
                                            // The username is read again at tap time rather than
                                            // taken from the user fetched when the request was
                                            // sent.
                                            ZpUtils.pay(BasicInfoActivity.this, SecurityUtil.getComUser().getUsername());
                                        });
                                    } else {
                                        //收费会员
                                        if (expire == 1) {
                                            //是否过期

                                            BasicInfoActivity.this.findViewById(R.id.normalUser_section).setVisibility(View.GONE);

                                            //已过期
                                            TextView vipType = (TextView) BasicInfoActivity.this.findViewById(R.id.vipType);
                                            // Lapsed paid member: the normal section is hidden,
                                            // only the end date is shown and the remaining-count
                                            // line is hidden, and tapping the paid section opens
                                            // renewal payment.
                                            vipType.setText("过期收费会员");

                                            TextView vipTip = (TextView) BasicInfoActivity.this.findViewById(R.id.vipTip);
                                            vipTip.setText("续费");

                                            TextView vipDate = (TextView) BasicInfoActivity.this.findViewById(R.id.vipDate);
                                            vipDate.setText(String.format("过期时间：%s", vipEndTime));

                                            BasicInfoActivity.this.findViewById(R.id.vipClicks).setVisibility(View.GONE);

                                            BasicInfoActivity.this.findViewById(R.id.vip_section).setOnClickListener(v -> {
                                                ZpUtils.pay(BasicInfoActivity.this, SecurityUtil.getComUser().getUsername());
                                            });
                                        } else {
                                            //未过期
                                            BasicInfoActivity.this.findViewById(R.id.normalUser_section).setVisibility(View.GONE);

                                            TextView vipType = (TextView) BasicInfoActivity.this.findViewById(R.id.vipType);
                                            // Current paid member: the start and end dates are
                                            // shown, with vipPhoneClicks as the remaining count.
                                            // For example, 12 clicks gives "剩余简历数：12".
                                            vipType.setText("高级收费会员");

                                            TextView vipTip = (TextView) BasicInfoActivity.this.findViewById(R.id.vipTip);
                                            vipTip.setText("续费");

                                            TextView vipDate = (TextView) BasicInfoActivity.this.findViewById(R.id.vipDate);
                                            vipDate.setText(String.format("起始日期：%s 至 %s", vipStartTime, vipEndTime));

                                            TextView vipClicks = (TextView) BasicInfoActivity.this.findViewById(R.id.vipClicks);
                                            vipClicks.setText(String.format("剩余简历数：%s", vipPhoneClicks));

                                            //续费事件
                                            BasicInfoActivity.this.findViewById(R.id.vip_section).setOnClickListener(v -> {
                                                ZpUtils.pay(BasicInfoActivity.this, SecurityUtil.getComUser().getUsername());
                                            });
                                        }
                                    }
                                }

                                // The content is revealed only after whichever branch ran above
                                // has set its views.
                                statusLayout.hide();

                            }
                        });

                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A network failure shows the error view, and a tap on it runs
                                // dataTask again.
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }

}
