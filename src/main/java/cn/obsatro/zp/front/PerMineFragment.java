/*
 * Builds the personal "mine" tab. onCreateView inflates the layout, wires the header buttons,
 * fills a RecyclerView menu from listMenu and sets up the footer. onResume then picks one of three
 * header states from the login session, and for a personal user it fetches the resume summary
 * through loadData. The fetched ResumeVO is kept in the resume field, which the header click, the
 * avatar upload chain and the share menu row all read later. Avatar changes run clickFace, then
 * uploadFace, then submitFace; QR login runs clickScan, then onActivityResult, then
 * uploadScanResult; a sticky PerMineEvent updates a menu dot while the fragment is started.
 */
package cn.obsatro.zp.front;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jalvozo.yhandroid.scan.JScanActivity;
import cn.jalvozo.yhandroid.scan.JScanResult;
import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.picker.GzzkPicker;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.person.activity.PartResumePreviewActivity;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.util.perm.PermGroup;
import cn.jx.core.util.perm.PermUtil;
import cn.jx.core.util.perm.callback.PermCallback;
import cn.jx.core.util.takephoto.TakePhotoUtil;
import cn.jx.zp.data.core.model.Login_LifeUser;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.eventbus.event.PerMineEvent;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.ui.include.divider.BlockDivider_Obj;
import cn.calvovik.zp.ui.include.divider.LineDivider_Obj;
import cn.calvovik.zp.ui.per.mine.PerMe_Adapter;
import cn.calvovik.zp.ui.per.mine.PerMe_Dao;
import cn.calvovik.zp.ui.per.mine.PerMe_Obj;
import cn.calvovik.zp.ui.per.privacy.Privacy_Activity;
import cn.calvovik.zp.ui.per.resume.FullResumeAddActivity;
import cn.calvovik.zp.ui.per.resume.edit.FullResumeEdit_Activity;
import cn.calvovik.zp.util.IntentUtils;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Holds the view references found in init plus state that loadData fills. Every network callback
 * moves back to the host activity with runOnUiThread and returns early when getActivity yields
 * null, which happens once the fragment is detached.
 */
public class PerMineFragment extends Fragment {
    private ImageView _head;
    private TextView _name;
    private TextView _gzzk;
    private PerMe_Adapter adapter;
    /**
     * Created on the first avatar upload and reused after that. uploadFace and submitFace share
     * it, so the second step can dismiss the dialog that the first step showed.
     */
    private ProgressDialog mProgressDialog;//上传提示框
    /**
     * Null until loadData gets a successful reply that contains a resume. It is read by the
     * welcome view click, by submitFace for the resume id and type, and when filling the share
     * row.
     */
    private ResumeVO resume;
    /**
     * Built on the first tap of the _gzzk text and reused on later taps. Its selection callback
     * passes the chosen DictDTO to saveStatusTask.
     */
    private GzzkPicker gzzkLayer;
    private ImageView _resumeKeep;

    /**
     * Used by uploadScanResult; hideLoadingDialog must follow in both the success and the failure
     * callback, or the dialog stays on screen.
     */
    public void showLoadingDialog() {
        cn.jx.core.dialog.LoadingDialog.show(getActivity());
    }

    public void hideLoadingDialog() {
        cn.jx.core.dialog.LoadingDialog.dismiss();
    }

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // One-shot flag. It is cleared before the activity starts, so a later re-creation of this
        // view does not open the resume add screen again.
        if (cn.jx.zp.data.core.constant.BizConsts.Jump_After_PerReg) {
            cn.jx.zp.data.core.constant.BizConsts.Jump_After_PerReg = false;
            startActivity(new Intent(getActivity(), FullResumeAddActivity.class));
        }

        View view = inflater.inflate(R.layout.zp_front_fragment_mine, container, false);
        this.rootView = view;
        // Adds a top margin equal to the status bar height so the header is not drawn under the
        // status bar.
        BarUtils.addMarginTopEqualStatusBarHeight(view);
        // rootView is assigned before these calls because initFooter reads it; init and initMenus
        // take their views from the inflated view directly.
        init(view);
        initMenus(view);
        initFooter();
        return view;
    }

    /**
     * Returns a new list on each call: four menu rows separated by line dividers, plus a block
     * divider and the share row when Kf_Chat is set, giving 7 or 9 items. Other methods find a row
     * by its code string, not by its position.
     */
    private List<Object> listMenu() {
        List<Object> list = new ArrayList<>();
        list.add(new PerMe_Obj("resume", "我的简历", R.drawable.p_me_resume, false));
        list.add(createLineDivider());
        list.add(new PerMe_Obj("post", "我的投递", R.drawable.p_me_post, false));
        list.add(createLineDivider());
        list.add(new PerMe_Obj("collect", "职位收藏", R.drawable.p_me_fav, false));
        list.add(createLineDivider());
        list.add(new PerMe_Obj("settings", "设置", R.drawable.p_me_settings, false));

        if (cn.calvovik.zp.consts.BizConsts.Kf_Chat) {
            list.add(createBlockDivider());
            list.add(new PerMe_Obj("share", "分享我的简历", R.drawable.per_me_share100, false));
        }
        return list;
    }

    private LineDivider_Obj createLineDivider() {
        // Thin divider between adjacent rows, built with argument 0 and a light grey background.
        LineDivider_Obj lineDividerBean = new LineDivider_Obj(0);
        lineDividerBean.setBgColor(ColorUtils.string2Int("#eeeeee"));
        return lineDividerBean;
    }


    private BlockDivider_Obj createBlockDivider() {
        BlockDivider_Obj dividerBean = new BlockDivider_Obj();
        // 15dp converted to pixels for the current screen density. It sets the share row apart
        // from the main menu.
        dividerBean.setHeight(SizeUtils.dp2px(15));
        dividerBean.setBgColor(ColorUtils.string2Int("#eeeeee"));

        return dividerBean;
    }

    private void initFooter() {
        // The same string is shown in the footer and handed to the click handler, so the number
        // acted on matches the number displayed.
        String kfPhone = StringUtils.getString(cn.jx.zp.data.R.string.kf_phone_with_zone);

        View footer = rootView.findViewById(R.id.footer_layout);

        TextView kfPhoneV = footer.findViewById(R.id.kfPhone);
        kfPhoneV.setText(kfPhone);
        footer.findViewById(R.id.license).setOnClickListener(v -> {
            PerMe_Dao.getInstance().clickLicense(getContext());
        });

        footer.findViewById(R.id.hrlicense).setOnClickListener(v -> {
            PerMe_Dao.getInstance().clickHrLicense(getContext());
        });

        footer.findViewById(R.id.kfPhone).setOnClickListener(v -> {
            PerMe_Dao.getInstance().clickKfPhone(kfPhone);
        });
    }

    /**
     * Vertical list. adapter is kept in a field because loadData and onMsgCountEvent replace rows
     * in it later.
     */
    private void initMenus(View view) {
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);

        adapter = new PerMe_Adapter();
        recyclerView.setAdapter(adapter);
        adapter.setList(listMenu());
    }


    private void init(View view) {
        _head = view.findViewById(R.id._head);
        _name = view.findViewById(R.id._name);
        _gzzk = view.findViewById(R.id.gzzk);
        _resumeKeep = view.findViewById(R.id.resumeKeep);

        // The app switch happens only after the user confirms; choosing the negative button does
        // nothing.
        view.findViewById(R.id.switchApp)
                .setOnClickListener(v -> {
                    cn.jalvozo.yhandroid.dialog.JDialog.confirm(getContext())
                            .msg("确定要切换为企业版？")
                            .positive("确定")
                            .negative("取消")
                            .onPositive(() -> {
                                IntentUtils.switchApp(getContext());
                            }).show();
                });
        view.findViewById(R.id.login).setOnClickListener(v -> IntentUtils.login(getContext()));
        view.findViewById(R.id.reg).setOnClickListener(v -> IntentUtils.reg(getContext()));
        // MyUtils.clickWithPerCheck wraps the action. Inside it, a tap does nothing while resume
        // is still null. Resume type 1 opens the full resume editor with the title set to preview,
        // type 2 opens the part resume preview, and any other type does nothing.
        view.findViewById(R.id.welcome_view).setOnClickListener(v -> {
            MyUtils.clickWithPerCheck(true,getActivity(),()->{
                if (resume != null) {
                    if (resume.getResumeType().equals(1)) {
                        Intent intent = new Intent(getContext(), FullResumeEdit_Activity.class);
                        intent.putExtra("id", resume.getId());
                        intent.putExtra("nav_title", "预览");
                        startActivity(intent);
                    } else if (resume.getResumeType().equals(2)) {
                        Intent intent = new Intent(getContext(), PartResumePreviewActivity.class);
                        intent.putExtra("id", resume.getId());
                        startActivity(intent);
                    }
                }
            });
        });

        // Same check wrapper as the welcome view; the camera permission is requested only after
        // it.
        view.findViewById(R.id.loginScan).setOnClickListener(v -> {
            MyUtils.clickWithPerCheck(true,getActivity(),()->{
                clickScan();
            });
        });
    }

    /**
     * Request code that onActivityResult matches to route the scanner's result back to
     * uploadScanResult.
     */
    private final int REQUEST_CODE_SCAN_LOGIN = 101;
    private void clickScan() {
        // Camera permission is requested together with an explanation text. The scanner opens only
        // in onGrantedAll, and a denial is ignored without any message.
        PermUtil.request(getActivity(), PermGroup.camera(), "用于为您实现扫码登录功能", new PermCallback() {
            @Override
            public void onGrantedAll() {
                Intent intent = new Intent(getActivity(), JScanActivity.class);
                intent.putExtra("tipTitle", "扫一扫   登录电脑网站");
                startActivityForResult(intent, REQUEST_CODE_SCAN_LOGIN);
            }

            @Override
            public void onDenied(@Nullable List<String> deniedList, boolean doNotAskAgain) {

            }
        });
    }
    /**
     * Runs each time the tab comes back into view, so the header reflects logins and logouts done
     * elsewhere. It chooses one of three exclusive states: a personal user, another logged-in
     * user, or nobody. The personal check comes first, so a session that holds both user kinds
     * shows the personal header.
     */
    @Override
    public void onResume() {
        super.onResume();

        View accLayout = rootView.findViewById(R.id.header_acc_layout);
        View welcome_view = rootView.findViewById(R.id.welcome_view);// 登录后可见
        View view_login = rootView.findViewById(R.id.view_login);// 未登录时可见

        if (SecurityUtil.isPerLogin()) {
            view_login.setVisibility(View.GONE);
            accLayout.setVisibility(View.GONE);
            welcome_view.setVisibility(View.VISIBLE);

            // The name from the session shows at once; loadData later overwrites it with the name
            // from the server's resume.
            this._name.setText(SecurityUtil.getPerUser().getName());

            // Refetched on every resume, so status, privacy and avatar changes made on other
            // screens show up here.
            loadData();

            return;
        }

        // A non-personal logged-in user gets only the account layout with the username; no resume
        // is loaded for this user.
        Login_LifeUser user = SecurityUtil.getLifeUser();
        if (user != null) {
            view_login.setVisibility(View.GONE);
            welcome_view.setVisibility(View.GONE);

            accLayout.setVisibility(View.VISIBLE);
            TextView username = rootView.findViewById(R.id.header_acc_name);
            username.setText(user.getUsername());
            return;
        }

        accLayout.setVisibility(View.GONE);
        welcome_view.setVisibility(View.GONE);
        view_login.setVisibility(View.VISIBLE);
    }

    /**
     * Posts to the personal summary endpoint. A false success flag, a missing resume or a network
     * failure leaves the header unchanged. resume is assigned on the callback thread before the UI
     * hop, so it is stored even when the fragment has already detached.
     */
    private void loadData() {
        HttpUtil.with("/ui/g/per/me")
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String respStr) {
                        JSONObject json = JSON.parseObject(respStr);
                        boolean success = json.getBooleanValue("success");
                        if(!success){
                            return;
                        }

                        JSONObject data = json.getJSONObject("data");
                        ResumeVO vo = data.getObject("resume", ResumeVO.class);
                        if(vo==null){
                            return;
                        }

                        resume = vo;

                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        // All view updates and listener wiring happen here on the UI thread, after
                        // resume has been stored.
                        activity.runOnUiThread(() -> {
                            _name.setText(vo.getPer().getName());
                            // The avatar is replaced only when a face URL exists; an empty value
                            // keeps the current image.
                            if (JString.isNotEmpty(vo.getFaceUrl())) {
                                JImage.with(activity).load(vo.getFaceUrl())
                                        .cirleCrop(true).into(_head);
                            }

                            // The avatar tap starts the photo flow. Because the listener is only
                            // set here, the upload chain can only start after a resume has loaded.
                            _head.setOnClickListener(v -> {
                                clickFace();
                            });

                            _gzzk.setText(vo.getGzzkStr());
                            // Only type 1 resumes get the status picker. For other types the text
                            // is shown but no tap action is set here.
                            if (vo.getResumeType().equals(1)) {
                                _gzzk.setOnClickListener(v -> {
                                    if (gzzkLayer == null) {
                                        // requireActivity is used because this runs inside a
                                        // click, when the fragment is expected to be attached.
                                        gzzkLayer = new GzzkPicker(requireActivity(), true, (index, dto) -> {
                                            saveStatusTask(dto);
                                        });
                                    }

                                    // Passes the resume id and the current value so the picker can
                                    // open on the current selection.
                                    gzzkLayer.show(vo.getId(), vo.getGzzk());
                                });
                            }

                            // The icon reflects the resume's keep flag; the privacy screen it
                            // opens receives the resume id.
                            if (vo.getResumeKeep()) {
                                _resumeKeep.setImageResource(R.drawable.resume_private);
                            } else {
                                _resumeKeep.setImageResource(R.drawable.resume_public);
                            }

                            _resumeKeep.setOnClickListener(view -> {
                                Intent intent = new Intent(requireContext(), Privacy_Activity.class);
                                intent.putExtra("id", vo.getId());
                                startActivity(intent);
                            });


                            //分享我的简历
                            List<Object> listMenu = adapter.getData();
                            // Finds the share row by its code instead of a fixed index, because
                            // the row exists only when Kf_Chat is set. -1 means the row is absent.
                            // With the flag set, the row is at index 8 of 9: four rows and three
                            // line dividers take indices 0 to 6, and the block divider takes index
                            // 7.
                            int shareIdx = -1;
                            for (int i = 0; i < listMenu.size(); i++) {
                                Object item = listMenu.get(i);
                                if (item instanceof PerMe_Obj && ((PerMe_Obj) item).getCode().equals("share")) {
                                    shareIdx = i;
                                    break;
                                }
                            }

                            if (shareIdx != -1) {
                                PerMe_Obj bean = (PerMe_Obj) adapter.getItem(shareIdx);
                                // Stores the resume id and type on the row so its handler can act
                                // on this resume; setData then refreshes that position.
                                bean.setResumeId(vo.getId());
                                bean.setResumeType(vo.getResumeType());
                                adapter.setData(shareIdx, bean);
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    /**
     * Sends the chosen status id, as an int, along with the session user's username and password.
     * A reply code of 999 updates the label and shows a success toast; any other code shows the
     * server's msg.
     */
    private void saveStatusTask(DictDTO dto) {
        Login_PerUser perUser = SecurityUtil.getPerUser();
        DeperatedNetUtils.builder()
                .url("https://app.hireboard.example/ap/saveStatus")
                .add("un", perUser.getUsername())
                .add("pa", perUser.getPassword())
                .add("statusId", dto.getId().intValue())
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String respStr) {
                        JSONObject json = JSON.parseObject(respStr);
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            int code = JsonUtils.getIntValue(json, "code");
                            String msg = JsonUtils.getStringValue(json, "msg");
                            if (code != 999) {
                                ToastDialog.show(msg);
                            } else {
                                // The text changes only after the server accepts the change, so a
                                // failed save keeps the old label.
                                _gzzk.setText(dto.getName());
                                ToastDialog.show("求职状态修改成功");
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
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * First of two steps. It uploads the local image file, and on code 999 it passes the returned
     * fileName to submitFace without dismissing the progress dialog, so one dialog covers both
     * requests. Any other code, or a network failure, dismisses the dialog and shows a message.
     */
    private void uploadFace(String path) {
        //提示框 不能关闭
        if (mProgressDialog == null) {
            // Not cancelable, so the user cannot close it while a request is in flight. The
            // instance is reused, and only its title is reset on each upload.
            mProgressDialog = new ProgressDialog(getContext());
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setTitle("上传中。。。");
        mProgressDialog.show();
        //上传图片
        DeperatedNetUtils.builder()
                .url("https://sys.hireboard.example/cm/uploadImage")
                .add("site", 1)
                .add("tp", 2)
                .add("file", new File(path))
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String respStr) {
                        JSONObject json = JSON.parseObject(respStr);

                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                if (code != 999) {
                                    String msg = JsonUtils.getStringValue(json, "msg");
                                    // Dismissing here ends the chain at this step; submitFace is
                                    // not called.
                                    mProgressDialog.dismiss();
                                    ToastDialog.show(msg);
                                    return;
                                }
                                String fileName = JsonUtils.getStringValue(json, "fileName");
                                submitFace(fileName);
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
                                mProgressDialog.dismiss();
                                ToastDialog.show("网络连接失败，请重试");
                            }
                        });
                    }
                });
    }

    /**
     * Second step. It links the uploaded file name to the resume's id and type, sending the
     * session token and the device uuid. It relies on resume set by loadData, which holds because
     * clickFace is only reachable through the listener set there. Every reply dismisses the dialog
     * and shows the server's msg.
     */
    private void submitFace(String filename) {

        Login_PerUser perUser = SecurityUtil.getPerUser();

        //提交头像
        DeperatedNetUtils.builder()
                .url("https://app.hireboard.example/app/submitFace")
                .add("token", perUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("resumeType", resume.getResumeType().intValue())
                .add("id", resume.getId().intValue())
                .add("face", filename)
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String respStr) {
                        JSONObject json = JSON.parseObject(respStr);
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(json, "code");
                                String msg = JsonUtils.getStringValue(json, "msg");

                                mProgressDialog.dismiss();
                                ToastDialog.show(msg);
                                if (code == 999) {
                                    // On code 999 the avatar is reloaded from a fixed server path
                                    // plus the returned file name, not from the local photo. This
                                    // confirms that the server-side file is what gets displayed.
                                    String url = "https://www.recruitcity.example/UpLoadFiles/PersonFile/" + filename;
                                    JImage.with(activity).load(url)
                                            .cirleCrop(true).into(_head);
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
                                mProgressDialog.dismiss();
                                ToastDialog.show("网络连接失败，请重试");
                            }
                        });
                    }
                });
    }

    /**
     * Bridges the photo picker callback, which yields a local file path, to the upload.
     */
    private void resultTakePhoto(String photosrc) {
        uploadFace(photosrc);//photosrc =路径
    }

    /**
     * Only a RESULT_OK reply that carries the scan request code is handled. A cancelled scan, or a
     * result without a scanResult extra, does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SCAN_LOGIN: {
                    JScanResult scanResult = data.getParcelableExtra("scanResult");
                    if(scanResult!=null){
                        uploadScanResult(scanResult.getContent());
                    }
                    break;
                }
            }
        }
    }

    /**
     * Empty content returns before any dialog is shown, so no loading dialog is left open. The raw
     * scanned text is posted as id. Code 1000 shows a success alert and any other code shows the
     * server's msg; a network failure only hides the dialog.
     */
    private void uploadScanResult(String rawCode) {
        if(cn.jalvozo.javakit.common.base.StringUtils.isEmpty(rawCode)){
            return;
        }

        showLoadingDialog();

        HttpUtil.with("/user/login/scan")
                .add("id",rawCode)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String responseStr) {
                        JSONObject json = JSON.parseObject(responseStr);
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(()->{
                            hideLoadingDialog();

                            if (json.getIntValue("code") != 1000) {
                                JDialog.alert(activity)
                                        .msg(json.getString("msg"))
                                        .show();
                                return;
                            }

                            JDialog.alert(activity)
                                    .msg("扫码成功")
                                    .show();

                        });
                    }

                    @Override
                    public void onFail() {
                        Activity activity = getActivity();
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(()->{
                            hideLoadingDialog();
                        });
                    }
                });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop limits delivery to the started
        // period. A sticky event posted in between is delivered on the next registration.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);

        super.onStop();
    }

    /**
     * Runs on the main thread. Removing the sticky event first means it is handled once and not
     * replayed on the next onStart. It looks for a row with code zixun in a freshly built menu
     * list, and if one is found, sets its dot when the count is above zero. For example, a count
     * of 2 shows the dot and 0 clears it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN,sticky = true)
    public void onMsgCountEvent(PerMineEvent event){
        EventBus.getDefault().removeStickyEvent(event);

        int count = event.getNewKfConversationCount();
        Log.e("kestrel-OnMsgEvent", "count=" + count);


        List<Object> listMenu = listMenu();
        int shareIdx = -1;
        for (int i = 0; i < listMenu.size(); i++) {
            Object item = listMenu.get(i);
            if (item instanceof PerMe_Obj && ((PerMe_Obj) item).getCode().equals("zixun")) {
                shareIdx = i;
                break;
            }
        }
        if(shareIdx!=-1){
            PerMe_Obj bean = (PerMe_Obj)listMenu.get(shareIdx);
            bean.setDot(count>0);
            adapter.setData(shareIdx,bean);
        }

    }

    /**
     * Hands this fragment and a prompt text to TakePhotoUtil; the chosen photo path comes back
     * through resultTakePhoto and starts the upload.
     */
    private void clickFace() {
        TakePhotoUtil.with(this, "用于为您上传头像。")
                .open(this::resultTakePhoto);
    }
}
