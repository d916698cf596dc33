/*
 * Runs the business user's "me" tab. It inflates the layout and wires each entry so that,
 * depending on SecurityUtil.isComLogin(), it either opens its target screen or sends the user to
 * log in. On each resume, onResume fills the header from the cached Login_ComUser. dataTask then
 * fetches the account from the server and updates the company name, job count, VIP views and the
 * verification notice. initUnpassLayout, the notice close button and viewReason all branch on the
 * same passStatus and license combination, so they must be changed together. Scan login runs
 * clickScan, then the camera permission, JScanActivity, onActivityResult and finally
 * uploadScanResult, while network callbacks check getActivity() before posting UI work to the UI
 * thread.
 */
package cn.obsatro.zp.company;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jalvozo.yhandroid.scan.JScanActivity;
import cn.jalvozo.yhandroid.scan.JScanResult;
import cn.obsatro.zp.common.constant.ComPassStatusEnum;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.front.SettingsActivity;
import cn.obsatro.zp.v1.app.ui.job.JobsEditView;
import cn.obsatro.zp.v1.app.widget.popup.SharePopupView;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.StrUtil;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.util.perm.PermGroup;
import cn.jx.core.util.perm.PermUtil;
import cn.jx.core.util.perm.callback.PermCallback;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.com.view.main.BasicInfoActivity;
import cn.calvovik.com.view.user.resume.ResumeLibView;
import cn.calvovik.per.R;
import cn.calvovik.zp.consts.BizConsts;
import cn.calvovik.zp.ui.com.ComEditActivity;
import cn.calvovik.zp.ui.com.LicenseEditActivity;
import cn.calvovik.zp.ui.com.PublishJobPopup;
import cn.calvovik.zp.ui.per.mine.PerMe_Dao;
import cn.calvovik.zp.util.IntentUtils;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.StringUtils;
import com.lxj.xpopup.XPopup;

import java.util.List;

// 门店--我-商家版
public class ComMineFragment extends Fragment {

    /**
     * Request code that clickScan passes to startActivityForResult and that onActivityResult
     * matches; it must stay different from the 1001 code also handled there.
     */
    private final int REQUEST_CODE_SCAN_LOGIN = 101;
    /**
     * uploadScanResult shows this loader before posting, and both of its callback paths hide it
     * again on the UI thread.
     */
    public void showLoadingDialog() {
        LoadingDialog.show(getActivity());
    }

    public void hideLoadingDialog() {
        LoadingDialog.dismiss();
    }
    /**
     * Kept so that initVipLayout and initUnpassLayout can look up views when network responses
     * arrive later; it is assigned in onCreateView, so those methods only work after the view
     * exists.
     */
    private View rootView;
    /**
     * Label for the number of open jobs; onResume resets it to "0个" when nobody is logged in, and
     * dataTask fills it from the server.
     */
    private TextView _cnt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment attaches the returned view itself.
        rootView = inflater.inflate(R.layout.app_com_view_mine, container, false);
        // Adds a top margin equal to the status bar height so the content does not sit under the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(rootView);
        initView(rootView);

        // 注册成功页面需要显示
        if (BizConsts.Alert_AddJob_After_ComReg) {
            // The static flag is cleared before the popup is shown, so the prompt appears once and
            // is not repeated when the view is recreated later.
            BizConsts.Alert_AddJob_After_ComReg = false;

            alertAddJob();
        }

        return rootView;
    }

    /**
     * The popup can only be closed through its own buttons because outside taps are disabled;
     * confirming it runs the same publishJob path as the add-job button.
     */
    private void alertAddJob() {
         PublishJobPopup pop = new PublishJobPopup(getContext());
        pop.setOnConfirmListener(() -> publishJob());
        new XPopup.Builder(getContext()).dismissOnTouchOutside(false)
                .asCustom(pop).show();

    }

    /**
     * Overlay that onResume shows while no company user is logged in; initLoginView must assign it
     * before onResume runs.
     */
    private View login_view;

    private void initLoginView(View rootView) {
        // 登录视图
        login_view = rootView.findViewById(R.id.login_view);
        // Both buttons go through IntentUtils without checking login state, since they are only
        // meant for the logged-out overlay.
        rootView.findViewById(R.id.login).setOnClickListener(view -> IntentUtils.login(getContext()));
        rootView.findViewById(R.id.reg).setOnClickListener(view -> IntentUtils.reg(getContext()));
    }

    private void initHeaderView(View rootView) {
        // Pay and upgrade start the same payment flow with the current username; initVipLayout
        // shows at most one of them, depending on VIP status.
        rootView.findViewById(R.id.pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login_ComUser user = SecurityUtil.getComUser();
                ZpUtils.pay(getActivity(), user.getUsername());
            }
        });
        rootView.findViewById(R.id.upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login_ComUser user = SecurityUtil.getComUser();
                ZpUtils.pay(getActivity(), user.getUsername());
            }
        });
        // Logged-in users go straight to the basic info screen; everyone else is routed to the
        // login screen first.
        rootView.findViewById(R.id.info_view).setOnClickListener(view -> {
            if (SecurityUtil.isComLogin()) {
                // 说明已经登录，直接跳过去就行
                Intent intent = new Intent(getActivity(), BasicInfoActivity.class);
                startActivity(intent);
            } else {
                // 没有登录，先去登录
                IntentUtils.login(getContext());
            }
        });
        // Header views that onResume fills from the cached user and that dataTask updates with the
        // server's company name.
        _logo = rootView.findViewById(R.id._logo);
        _comName = rootView.findViewById(R.id._com);
        _contact = rootView.findViewById(R.id._contact);

        // Unlike most other entries, a logged-out tap here uses IntentUtils.comLogin rather than
        // IntentUtils.login.
        rootView.findViewById(R.id.loginScan).setOnClickListener(v -> {
            if (SecurityUtil.isComLogin()) {
                clickScan();

            } else {
                IntentUtils.comLogin(getContext());
            }
        });
    }

    /**
     * 用于点击登录时扫码
     */
    private void clickScan() {
        // The scanner opens only after every camera permission in the group is granted; a denial
        // is silently ignored, leaving the screen unchanged.
        PermUtil.request(getActivity(), PermGroup.camera(), "用于为您实现扫码登录功能", new PermCallback() {
            @Override
            public void onGrantedAll() {
                Intent intent = new Intent(getActivity(), JScanActivity.class);
                // Passes the title text that the scan screen displays as its tip.
                intent.putExtra("tipTitle", "扫一扫   登录电脑网站");
                // Started from the fragment, not the activity, so the result arrives in this
                // fragment's onActivityResult under REQUEST_CODE_SCAN_LOGIN.
                startActivityForResult(intent, REQUEST_CODE_SCAN_LOGIN);
            }

            @Override
            public void onDenied(List<String> permissions, boolean onlyAsk) {

            }
        });
    }

    private TextView _contact;

    private TextView _comName;
    private ImageView _logo;


    /**
     * Wiring must happen here, before onResume, because onResume and dataTask write into the views
     * and fields assigned along the way.
     */
    private void initView(View rootView) {
        // 0. 登录相关
        initLoginView(rootView);

        initHeaderView(rootView);

        // 1. 切换到个人版本
        rootView.findViewById(R.id.switchApp).setOnClickListener(view ->
                JDialog.confirm(getContext())
                .msg("确定要切换为个人版？")
                .positive("确定").negative("取消")
                .onPositive(() -> IntentUtils.switchApp(getContext()))
                .show());

        // 2. 当前登录用户如果是商家登录，点过去修改门店信息；如果是个人登录，提示商家登录
        rootView.findViewById(R.id.cominfo_view).setOnClickListener(
                view -> MyUtils.clickWithComCheck(false, getActivity(), () -> {
                    // Runs only when MyUtils.clickWithComCheck lets the callback through; the
                    // check itself lives in MyUtils.
                    Intent intent = new Intent(getActivity(), ComEditActivity.class);
                    startActivity(intent);
                })
        );

        // 3. 设置
        rootView.findViewById(R.id.settings_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                startActivity(intent);
            }
        });

        // Stored so that onResume and dataTask can update the job count later.
        _cnt = rootView.findViewById(R.id._cnt);
        // Logged-in users open the publish-job flow; others are sent to the login screen.
        rootView.findViewById(R.id.job_add).setOnClickListener(view -> {
            if (SecurityUtil.isComLogin()) {
                publishJob();
            } else {
                IntentUtils.login(getContext());
            }
        });

        // The job list and the resume library both follow the same pattern: a company login opens
        // the screen, otherwise the user goes to login.
        rootView.findViewById(R.id._jobs).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SecurityUtil.isComLogin()) {
                    Intent intent = new Intent(getActivity(), JobsEditView.class);
                    startActivity(intent);
                } else {
                    IntentUtils.login(getContext());
                }
            }
        });

        rootView.findViewById(R.id._lib).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SecurityUtil.isComLogin()) {
                    Intent intent = new Intent(getActivity(), ResumeLibView.class);
                    startActivity(intent);
                } else {
                    IntentUtils.login(getContext());
                }
            }
        });

        // 4. 推广分享
        rootView.findViewById(R.id.share_view).setOnClickListener(new View.OnClickListener() {
            // Sharing needs the company id from the logged-in user, so it is blocked behind the
            // login check.
            @Override
            public void onClick(View v) {
                if (SecurityUtil.isComLogin()) {
                    share();
                } else {
                    IntentUtils.login(getContext());
                }
            }
        });

        // 6. footer
        initFooter(rootView.findViewById(R.id.footer_layout));
    }

    /**
     * footer视图初始化
     * @param rootView
     */
    private void initFooter(View rootView) {
        // 1. 客服电话
        String kfPhone = StringUtils.getString(cn.jx.zp.data.R.string.kf_phone_with_zone);
        // The customer-service number comes from a string resource; the unpass dialogs dial the
        // same resource.
        TextView tv = (TextView)rootView.findViewById(R.id.kfPhone);
        tv.setText(kfPhone);
        // The click hands the displayed text to PerMe_Dao, which handles calling it.
        tv.setOnClickListener(view -> PerMe_Dao.getInstance().clickKfPhone(kfPhone));

        // 2. 产品许可证
        rootView.findViewById(R.id.license).setOnClickListener(view -> {
            PerMe_Dao.getInstance().clickLicense(getContext());
        });

        // 3. 人才市场许可证
        rootView.findViewById(R.id.hrlicense).setOnClickListener(view -> {
            PerMe_Dao.getInstance().clickHrLicense(getContext());
        });
    }


    private SharePopupView sharePopupView;

    /**
     * Reads the company id at click time and passes it to IntentUtils.comShare.
     */
    private void share() {
        Login_ComUser user = SecurityUtil.getComUser();
        IntentUtils.comShare(getActivity(), user.getComId());
    }

    /**
     * 推广分享模板4
     */
    private void shareTemplate4() {
        // 岗位数量
        Login_ComUser account = SecurityUtil.getComUser();
        // The request appends the company id as the cid query parameter; the response body is used
        // as raw text, not parsed as JSON.
        String url = "https://app.hiring.example/com/shareInfo?cid=" + account.getComId();
        DeperatedNetUtils.builder().url(url)
                .get(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String resp) {
                        String cid = account.getComId();
                        String com = account.getCom();
                        String logo = account.getLogo();

                        String title = com;
                        // The response text is inserted as is; for example, company "X" with
                        // response "5" gives the subtitle "X正在招聘5，欢迎来电话咨询。".
                        String subTitle = com + "正在招聘" + resp + "，欢迎来电话咨询。";
                        String pic = "https://www.jobboard.example/UpLoadFiles/Template/Logo/" + logo;
                        String webUrl = "https://m.jobboard.example/Company/Info/View" + cid + ".html";
                        String defHeaderpic = "https://res.jobboard.example/zp/def/com_logo2.jpg";

                        // An empty logo name would produce a URL that only has the folder, so a
                        // default image is used instead.
                        if (TextUtils.isEmpty(logo)) {
                            pic = defHeaderpic;
                        }

                        WXShareDTO dto = new WXShareDTO();
                        dto.setTitle(title);
                        dto.setContent(subTitle);
                        dto.setImage(pic);
                        dto.setWebpage_url(webUrl);
                        // Shares the company page as a web page card built from title, content,
                        // image and URL.
                        WXShareUtil.sheetShare(getActivity(), WXShareType.WEBPAGE, dto);
                    }

                    @Override
                    public void onFail() {
                        // 岗位数量查询失败
                        Activity activity = getActivity();
                        // The fragment may already be detached when the callback arrives, so a
                        // null activity ends the handler without a toast.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastDialog.show("网络连接失败，请重试");
                            }
                        });

                    }
                });
    }




    /**
     * Plain alert with a single acknowledge button asking the user to upload a business license.
     */
    private void noticeLicenseDialog() {
        JDialog.alert(getContext()).msg("您好，您还未通过企业资质认证，请上传营业执照")
                .positive("我已了解").show();
    }

    /**
     * 更新用户信息，包括：
     *      岗位数量
     */
    private void dataTask() {
        // 1. 异步更新数据信息

        Login_ComUser acc = SecurityUtil.getComUser();
        // The user is read before the request and the same object is updated afterwards, so a name
        // change is written back onto it.
        HttpUtil.with("/c/account")
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String resp) {
                        JSONObject json = JSON.parseObject(resp);
                        int code = json.getIntValue("code");
                        Activity activity = getActivity();
                        // Only response code 1000 with an attached activity updates the UI; any
                        // other code, or onFail, leaves the cached values shown by onResume.
                        if (code == 1000 && activity != null) {
                            activity.runOnUiThread(() -> {
                                JSONObject dataJson = json.getJSONObject("data");

                                // 0. 名称
                                String comName = dataJson.getString("comName");
                                // The name is stored and shown only when it is non-empty and
                                // differs from the cached one, which avoids rewriting the saved
                                // user on every refresh.
                                if (StrUtil.isNotEmpty(comName) && !comName.equals(acc.getCom())) {
                                    acc.setCom(comName);
                                    SecurityUtil.setComUser(null, acc);
                                    _comName.setText(comName);
                                }

                                // 1. 在招岗位数量
                                int cnt = dataJson.getIntValue("jobCount");
                                // For example, a jobCount of 3 shows "3个"; a missing field reads
                                // as 0 through getIntValue, giving "0个".
                                _cnt.setText(String.valueOf(cnt + "个"));

                                // 2. vip
                                boolean vip = dataJson.getBooleanValue("vip");

                                // 3. 资质认证状态
                                int passStatus = dataJson.getIntValue("passStatus");
                                String unpassReason = dataJson.getString("unpassReason");
                                boolean unpassCall = dataJson.getBooleanValue("unpassCall");
                                String license = dataJson.getString("license");

                                // The server's VIP flag overrides the cached value that onResume
                                // used to draw the layout.
                                initVipLayout(vip);

                                initUnpassLayout(passStatus, unpassReason, unpassCall, license);
                            });


                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });

    }

    /**
     * Builds the verification label and the notice bar from the server's status, reason, call-us
     * flag and license value; it runs again on every dataTask success.
     */
    private void initUnpassLayout(int passStatus, String unpassReason, boolean unpassCall, String license) {
        TextView tv = rootView.findViewById(R.id.unpass);
        View notice_section = rootView.findViewById(R.id.notice_section);
        TextView notice_text = rootView.findViewById(R.id.unpass_reason);

        // 1. 隐藏所有视图
        tv.setVisibility(View.GONE);
        // Both views are hidden first so that a state left over from an earlier refresh does not
        // stay visible.
        notice_section.setVisibility(View.GONE);

        // 2. 判断，如果是审核未通过，或者证件没有上传完，则显示提示
        if (passStatus == ComPassStatusEnum.Unpass.getId()) {
            // 1. 审核未通过
            tv.setVisibility(View.VISIBLE);
            tv.setText("审核未通过");
            tv.setOnClickListener(view -> {
                // unpassCall decides whether the dialog also offers a button that dials customer
                // service.
                if (unpassCall) {
                    JDialog.confirm(getContext())
                            .title("审核未通过").msg(unpassReason)
                            .positive("致电客服")
                            .onPositive(() -> {
                                // 客服电话
                                AndroidUtils.dial(getString(cn.jx.zp.data.R.string.kf_phone_with_zone));
                            })
                            .show();
                } else {
                    JDialog.alert(getContext())
                            .title("审核未通过").msg(unpassReason)
                            .show();
                }
            });

        }

        // 3.2 通知条
        String notice = unpassReason;
        // Text choice: Unpass shows the reason; Wait shows an upload prompt if the license is
        // blank, otherwise an under-review message; any other status with a license returns here,
        // leaving the bar hidden and without listeners, and with a blank license shows the upload
        // prompt.
        if (passStatus == ComPassStatusEnum.Unpass.getId()) {
            // 1. 审核未通过
            notice = unpassReason;
        } else if (passStatus == ComPassStatusEnum.Wait.getId()) {
            // 2.待审核

            if (cn.jalvozo.javakit.common.base.StringUtils.isBlank(license)) {
                // 1. 未上传
                notice = "您好，认证企业资质，请上传营业执照";
            } else {
                // 2. 已上传
                notice = "帐号在审核中，一个工作日内完成";
            }

        } else {
            // 6. 审核通过

            if (cn.jalvozo.javakit.common.base.StringUtils.isBlank(license)) {
                // 1. 未上传
                notice = "您好，认证企业资质，请上传营业执照";
            } else {
                // 2. 已上传
                return;
            }

        }
        // Only reached when a notice exists, so the close and tap listeners below are set only for
        // visible cases.
        notice_text.setText(notice);

        // Closing stores a per-user flag for the current case; for a missing license it also
        // clears the process-wide BizConsts.Notice_License flag, which the visibility check below
        // reads for that case.
        rootView.findViewById(R.id.notice_close).setOnClickListener(view -> {
            Login_ComUser user = SecurityUtil.getComUser();
            if (passStatus == ComPassStatusEnum.Unpass.getId()) {
                // 1. 审核未通过
                user.setUnpassNoticeClosed(true);
            } else if (passStatus == ComPassStatusEnum.Wait.getId()) {
                // 2.待审核

                if (JString.isEmpty(license)) {
                    // 1. 未上传
                    user.setLicenseNoticeClosed(true);
                    BizConsts.Notice_License = false;
                } else {
                    // 2. 已上传
                    user.setPassingNoticeClosed(true);
                }
            } else {
                // 6. 审核通过

                if (JString.isEmpty(license)) {
                    // 1. 未上传
                    user.setLicenseNoticeClosed(true);
                    BizConsts.Notice_License = false;
                }

            }
            // The updated user is saved so that the closed state survives the next refresh.
            SecurityUtil.setComUser(null, user);
            notice_section.setVisibility(View.GONE);
        });
        // Tapping the bar opens the action that matches the same status branches in viewReason.
        notice_section.setOnClickListener(view -> {
            viewReason(passStatus, unpassReason, unpassCall, license);
        });


        // 4. 视图展现
        Login_ComUser user = SecurityUtil.getComUser();
        // Visibility follows the close flags: Unpass uses unpassNoticeClosed, a blank license
        // under Wait or Pass uses BizConsts.Notice_License, and other cases use
        // passingNoticeClosed.
        boolean hidden = false;
        if (passStatus == ComPassStatusEnum.Unpass.getId()) {
            hidden = user.getUnpassNoticeClosed();
        } else if (passStatus == ComPassStatusEnum.Wait.getId()) {

            if (cn.jalvozo.javakit.common.base.StringUtils.isBlank(license)) {
                hidden = !BizConsts.Notice_License;
            } else {
                hidden = user.getPassingNoticeClosed();
            }

        } else {
            // 6. 审核通过

            if (passStatus == ComPassStatusEnum.Pass.getId()
                    && cn.jalvozo.javakit.common.base.StringUtils.isBlank(license)) {
                // For example, status Pass with a blank license stays visible until the close
                // button sets BizConsts.Notice_License to false.
                hidden = !BizConsts.Notice_License;
            } else {
                hidden = user.getPassingNoticeClosed();
            }

        }
        // Done last so that the close flags, and not the text choice, decide whether the bar
        // appears.
        notice_section.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * 点击通知条的功能
     * @param passStatus
     * @param unpassReason
     * @param unpassCall
     * @param license
     */
    private void viewReason(int passStatus, String unpassReason, boolean unpassCall, String license) {
        // Mirrors the notice text branches: Unpass shows the reason dialog, Wait or another status
        // with a blank license opens license upload, and Wait with a license shows the review
        // message.
        if (passStatus == ComPassStatusEnum.Unpass.getId()) {
            // 1. 审核未通过
            if (unpassCall) {
                JDialog.confirm(getContext())
                        .title("审核未通过").msg(unpassReason)
                        .positive("致电客服")
                        .onPositive(() -> {
                            // 客服电话
                            AndroidUtils.dial(getString(cn.jx.zp.data.R.string.kf_phone_with_zone));
                        })
                        .show();
            } else {
                JDialog.alert(getContext())
                        .title("审核未通过").msg(unpassReason)
                        .show();
            }
        } else if (passStatus == ComPassStatusEnum.Wait.getId()) {
            // 2.待审核

            if (cn.jalvozo.javakit.common.base.StringUtils.isBlank(license)) {
                // 1. 未上传
                uploadLicense();
            } else {
                // 2. 已上传
                JDialog.alert(getContext())
                        .msg("帐号在审核中，一个工作日内完成")
                        .show();
            }

        } else {
            // 6. 审核通过

            if (!JString.isBlank(license)) {
                // A status outside Unpass and Wait with a license on file needs no action, so the
                // tap does nothing.
                return;
            }

            uploadLicense();

        }
    }

    /**
     * VIP shows the badge and the pay button and hides upgrade; a non-VIP user gets the reverse,
     * so exactly one of pay and upgrade is visible after this call.
     */
    private void initVipLayout(boolean vip) {
        // 判断VIP用户
        TextView tv = rootView.findViewById(R.id.vip);
        View pay = rootView.findViewById(R.id.pay);
        View upgrade = rootView.findViewById(R.id.upgrade);

        if (vip) {
            // vip
            tv.setVisibility(View.VISIBLE);
            pay.setVisibility(View.VISIBLE);
            upgrade.setVisibility(View.GONE);
        } else {
            // 非vip
            tv.setVisibility(View.GONE);
            pay.setVisibility(View.GONE);
            upgrade.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The license editor is opened only for a company login; otherwise the user goes to the
     * company login screen.
     */
    private void uploadLicense() {
        if (SecurityUtil.isComLogin()) {
            Intent intent = new Intent(getContext(), LicenseEditActivity.class);
            startActivity(intent);
        } else {
            IntentUtils.comLogin(getContext());
        }

    }

    /**
     * Posts the token, device uuid and base64 image; the loader is dismissed on the UI thread in
     * both callbacks.
     */
    private void saveLicenseTask(String base64Img) {
        LoadingDialog.show(getActivity());

        Login_ComUser loginUser = SecurityUtil.getComUser();
        DeperatedNetUtils.builder()
                .url("https://app.hiring.example/ac/submitLicense")
                .add("token", loginUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("image64", base64Img)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String resp) {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismiss();

                                com.alibaba.fastjson.JSONObject json = JSON.parseObject(resp);
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");
                                // The server message is shown whatever the code; only code 999
                                // triggers dataTask to refresh the notice and counts.
                                ToastDialog.show(msg);
                                if (code == 999) {
                                    dataTask();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismiss();
                                ToastDialog.show("操作失败(异常)");
                            }
                        });
                    }
                });
    }

    /**
     * Runs on each return to the tab, so it reflects logins, logouts and edits made on other
     * screens.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 1. 登录视图
        boolean isLogin = SecurityUtil.isComLogin();
        if (!isLogin) {
            login_view.setVisibility(View.VISIBLE);
            // When logged out, the count is reset and the method returns before reading any user
            // fields or starting the network refresh.
            _cnt.setText(String.valueOf("0个"));
            return;
        } else {
            login_view.setVisibility(View.GONE);
        }

        // 1. 登录后数据需要初始化的
        Login_ComUser user = SecurityUtil.getComUser();
        String logo = user.getLogo();
        // The logo loads only when a file name exists, using a circular crop with a placeholder
        // while loading.
        if (JString.isNotEmpty(logo)) {
            String imgUrl = "https://www.jobboard.example/UpLoadFiles/Template/Logo/" + logo;
            JImage.with(getContext()).load(imgUrl).cirleCrop(true)
                    .placeholder(R.drawable.logo2)
                    .into(_logo);
        }

        String contact = user.getContact();
        _contact.setText(contact);

        String com = user.getCom();
        _comName.setText(com);

        int vip = user.getVip();
        // A stored vip value above zero counts as VIP; for example, 0 shows the upgrade button
        // until dataTask returns the server's flag.
        boolean v = vip > 0;
        initVipLayout(v);

        // Refreshes name, job count, VIP and notice from the server after the cached values have
        // been drawn.
        dataTask();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            // Result code 1001 only triggers an account data refresh.
            if (requestCode == 1001) {
                // 更新电子名片
                dataTask();
            } else if (requestCode == REQUEST_CODE_SCAN_LOGIN) {
                // The scanner returns its result as a parcelable under "scanResult"; a null result
                // is ignored.
                JScanResult result = data.getParcelableExtra("scanResult");
                if (result != null) {
                    uploadScanResult(result.getContent());
                }
            }
        }
    }

    /**
     * An empty scan result returns before the loader is shown, so no dialog is left open.
     */
    private void uploadScanResult(String code) {
        if (cn.jalvozo.javakit.common.base.StringUtils.isEmpty(code)) {
            return;
        }
        showLoadingDialog();
        // 扫码结果上传
        HttpUtil.with("/user/login/scan")
                .add("id", code)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String resp) {
                        JSONObject json = JSONObject.parseObject(resp);
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            hideLoadingDialog();
                            // Code 1000 shows a success message; any other code shows the server's
                            // own msg text.
                            if (json.getIntValue("code") == 1000) {
                                // 成功
                                JDialog.alert(getContext())
                                        .msg("扫码成功")
                                        .show();
                            } else {
                                // 失败
                                JDialog.alert(getContext())
                                        .msg(json.getString("msg"))
                                        .show();
                            }

                        });

                    }

                    @Override
                    public void onFail() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // On network failure the loader is hidden without a message.
                        activity.runOnUiThread(() -> {
                            hideLoadingDialog();
                        });
                    }
                });

    }

    /**
     * 发布岗位
     */
    private void publishJob() {
        // Shared entry point for the add-job button and the post-registration popup.
        MyUtils.publishJob(getActivity());
    }

}
