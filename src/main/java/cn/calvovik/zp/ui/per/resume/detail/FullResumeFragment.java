/*
 * Shows one resume in full and lets a company user act on it, loading the resume by the id passed
 * in the fragment arguments. onViewCreated reads the id, and initView binds the views and click
 * handlers and then calls dataTask. dataTask parses the response in its callback, stores the
 * resume, contacts and remark JSON in fields, and fills the views on the UI thread. Those fields
 * are shared state: share, complain, invite and collect do nothing until a successful load has
 * filled what they need, and seeContact can replace contacts with a fresh lookup. Remarks are
 * edited in a RemarkFragment shown as a child, which calls updateData back to refresh the remark
 * row and the cached JSON.
 */
package cn.calvovik.zp.ui.per.resume.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import cn.jalvozo.androidkit.dialog.ConfirmDialog;
import cn.jalvozo.androidkit.dialog.ConfirmDialogStyle;
import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.dialog.JDialog;
import cn.jalvozo.yhandroid.preview.JPreview;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.front.MainTab;
import cn.obsatro.zp.v1.app.model.RemarkModel;
import cn.jx.core.dialog.LoadingDialog;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.ThreadUtil;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.core.wechat.share.WXShareDTO;
import cn.jx.core.wechat.share.WXShareType;
import cn.jx.core.wechat.share.WXShareUtil;
import cn.jx.zp.data.core.model.Login_ComUser;
import cn.jx.zp.data.core.util.MyAppUtil;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.com.view.InviteView;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.dto.ContactsDTO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.ui.per.resume.FullResumeActivity;
import cn.calvovik.zp.ui.per.resume.RemarkFragment;
import cn.calvovik.zp.ui.per.resume.ResumeComplainActivity;
import cn.calvovik.zp.util.IntentUtils;
import cn.calvovik.zp.util.MyUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements RemarkFragment.Callback so the remark sheet, shown through the child fragment
 * manager, can hand its edited list back through updateData.
 */
public class FullResumeFragment extends Fragment implements RemarkFragment.Callback {

    /**
     * Argument key for the resume id. The caller must store an int under this key, because
     * onViewCreated reads it with getInt and builds every request from it.
     */
    public static final String ARG_OBJECT = "object";

    private View mView;
    /**
     * Used in the detail and viewContacts request paths, in the invite form and in the remark
     * sheet's arguments.
     */
    private int resumeId;
    private StatusLayout statusLayout;
    private ImageView _pic, _sex;
    private TextView _name, _status, _age, _works, _huji, _mobile, _email, _addr, _baseSalary;
    private TextView _time, _jobType, _job, _area;
    private LinearLayout customjob_view;
    private TextView _customJob, _jobWill;
    private TextView _work, _school, _edu, _byear, _major, _appraise, _skill;
    /**
     * Set by dataTask and replaced by seeContact. Its getSuccess value decides whether the contact
     * rows and the call button are shown.
     */
    private ContactsDTO contacts;
    /**
     * Stays null until the first successful load. invite, collectTask and clickComplain return
     * early while it is null.
     */
    private ResumeVO resume;
    /**
     * Created on the first remark tap and reused after that. Its arguments are replaced before
     * each show.
     */
    private RemarkFragment<FullResumeActivity> remarkFragment;
    /**
     * JSON text of the current remark list, passed to the remark sheet. dataTask writes it and
     * updateData rewrites it, so the sheet always opens with the latest list.
     */
    private String remarkListJsonStr;

    //分享
    private String share_image;
    /**
     * The share strings are all filled only at the end of a successful load. clickShare returns
     * early while any of them is empty.
     */
    private String share_title;
    private String share_text;
    private String share_url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        // mView is kept because initView and the callbacks look up views through it.
        mView= inflater.inflate(R.layout.view_resume, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The id is read before initView, because initView ends with dataTask, which builds its
        // request path from resumeId.
        resumeId= getArguments().getInt(ARG_OBJECT);
        initView();
    }

    private void initView(){

        // Back navigation finishes the whole host activity, not only this fragment.
        mView.findViewById(R.id.nav_left).setOnClickListener((v)->{
            requireActivity().finish();
        });

        mView.findViewById(R.id.nav_bottomBorder).setVisibility(View.GONE);

        //更多
        ImageButton nav_right= mView.findViewById(R.id.nav_right);
        nav_right.setImageResource(R.drawable.v1_nav_more_c999);
        // Opens a popup attached to the tapped button. The tap handler maps each item by its
        // position, not by its label.
        nav_right.setOnClickListener(v->{
            new XPopup.Builder(getContext())
                    .atView(v)
                    .asAttachList(new String[]{"收藏", "分享", "备注", "投诉"},
                            new int[]{},
                            (position, text) -> {
                                // Positions follow the label array order, so reordering or
                                // inserting labels needs the same change in this chain.
                                if(position==0){
                                    clickCollect();
                                }else if(position==1){
                                    clickShare();
                                }else if(position==2){
                                    clickRemark();
                                }else if(position==3){
                                    clickComplain();
                                }
                            })
                    .show();
        });

        // Checks run in a fixed order: a personal-app user gets the switch prompt, then a user
        // without a company login is sent to log in, and only then is seeContact called.
        mView.findViewById(R.id.seeContact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This check comes before the login check, so a personal-app user is offered a
                // switch to the company side instead of a login screen.
                if(MyAppUtil.isPerApp(requireContext())){
                    alertNotCom();
                    return;
                }

                if(!SecurityUtil.isComLogin()){
                    IntentUtils.comLogin(getContext());
                    return;
                }

                seeContact();
            }
        });

        // The call button is made visible only after contacts report success, in dataTask or
        // seeContact.
        mView.findViewById(R.id.call).setOnClickListener((v)->{
            handleCall();
        });

        View inviteBtn = mView.findViewById(R.id._invite);
        // In the personal app the invite button is hidden and gets no listener. In the company app
        // a tap still requires a company login before invite runs.
        if (MyAppUtil.isPerApp(requireContext())) {
            inviteBtn.setVisibility(View.GONE);
        }else {
            inviteBtn.setVisibility(View.VISIBLE);
            inviteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!SecurityUtil.isComLogin()){
                        IntentUtils.comLogin(getContext());
                        return;
                    }
                    invite();
                }
            });
        }

        mView.findViewById(R.id.remark_layout).setOnClickListener(v->{
            clickRemark();
        });

        mView.findViewById(R.id.remark_add).setVisibility(View.GONE);
        mView.findViewById(R.id.remark_add).setOnClickListener(v->{
            clickRemark();
        });

        statusLayout= mView.findViewById(R.id.statusLayout);
        // Tapping the error state reruns dataTask, which switches the layout back to loading.
        statusLayout.setOnErrorClickListener(this::dataTask);
        _pic= mView.findViewById(R.id._pic);
        _name= mView.findViewById(R.id._name);
        _sex= mView.findViewById(R.id.sex);
        _age= mView.findViewById(R.id._age);
        _huji= mView.findViewById(R.id._huji);
        _works=mView.findViewById(R.id._works);
        _mobile= mView.findViewById(R.id._mobile);
        _email= mView.findViewById(R.id._email);
        _addr= mView.findViewById(R.id.addr);
        _jobType= mView.findViewById(R.id._jobType);
        _job= mView.findViewById(R.id._job);
        _area= mView.findViewById(R.id._area);
        _status= mView.findViewById(R.id._status);
        _work= mView.findViewById(R.id._work);
        _school= mView.findViewById(R.id._school);
        _edu= mView.findViewById(R.id._edu);
        _byear= mView.findViewById(R.id._byear);
        _major= mView.findViewById(R.id._major);
        _appraise= mView.findViewById(R.id._appraise);
        _skill= mView.findViewById(R.id._skill);

        _time= mView.findViewById(R.id.time);
        customjob_view= mView.findViewById(R.id.customjob_view);
        _customJob= mView.findViewById(R.id.customJob);
        _jobWill= mView.findViewById(R.id.jobWill);
        _baseSalary= mView.findViewById(R.id.salary);

        mView.findViewById(R.id.complainBtn).setVisibility(View.GONE);

        // dataTask runs last, because its UI callback writes into the view fields found above.
        dataTask();
    }

    private void handleCall() {
        // Dials using whatever contacts the last detail load or seeContact stored.
        MyUtils.callResumePhone(getContext(), contacts);
    }

    private void clickRemark(){

        // The sheet instance is created once and reused. A new Bundle is set each time so the
        // sheet sees the current remark JSON and id.
        if(remarkFragment==null){
            remarkFragment = new RemarkFragment<FullResumeActivity>();
        }

        Bundle bundle= new Bundle();
        bundle.putString("remarkListJsonStr", remarkListJsonStr);
        bundle.putInt("resumeId", resumeId);
        remarkFragment.setArguments(bundle);

        // Shown as a child, so the sheet reports its changes back to this fragment (updateData).
        remarkFragment.show(getChildFragmentManager(), "remarkFragment");

    }

    private void clickCollect(){
        if(!SecurityUtil.isComLogin()){
            IntentUtils.comLogin(getContext());
            return;
        }

        collectTask();
    }

    private void clickShare(){
        // All four share strings must be non-empty. Before a successful load they are unset, so
        // the Share menu item does nothing.
        if(TextUtils.isEmpty(share_image) || TextUtils.isEmpty(share_title)
                || TextUtils.isEmpty(share_text) || TextUtils.isEmpty(share_url)){
            return;
        }
        WXShareDTO wxShareDTO = new WXShareDTO();
        wxShareDTO.setTitle(share_title);
        wxShareDTO.setContent(share_text);
        wxShareDTO.setImage(share_image);
        wxShareDTO.setWebpage_url(share_url);
        // Shares as a webpage card, with the face or default image as its thumbnail.
        WXShareUtil.sheetShare(getActivity(), WXShareType.WEBPAGE, wxShareDTO);
    }

    private void clickComplain(){
        // A complaint needs the person id from the loaded resume, so nothing opens before a load
        // succeeds.
        if(resume == null){
            return;
        }
        Intent intent= new Intent(getContext(), ResumeComplainActivity.class);
        intent.putExtra("perId", resume.getPerId());
        startActivity(intent);
    }

    /**
     * Shows only a summary of the first remark. An empty list clears the text and hides the row.
     * Callers pass a non-null list: dataTask substitutes an empty list when the server sends none.
     */
    private void setupRemark(List<RemarkModel> remarkList){
        TextView textRemark= mView.findViewById(R.id.textRemark);
        if(remarkList.isEmpty()){
            textRemark.setText("");
            mView.findViewById(R.id.remark_layout).setVisibility(View.GONE);
            return;
        }else {
            mView.findViewById(R.id.remark_layout).setVisibility(View.VISIBLE);
        }

        // The first element is the one shown, in the order the server or the sheet supplied. A
        // voice remark shows the fixed label 语音 instead of its text.
        RemarkModel remarkModel1= remarkList.get(0);
        if(remarkModel1.getVoice()) {
            textRemark.setText("语音");
        }else {
            textRemark.setText(remarkList.get(0).getRemark());
        }
    }

    /**
     * Shows the loading state, then posts to the detail path built from resumeId with a trailing
     * "/0". The callback parses the response and assigns the fields, then moves to the UI thread
     * to fill the views.
     */
    private void dataTask(){

        statusLayout.showLoading();

        HttpUtil.with("/ui/g/per/resume/detail/" + resumeId +"/0")
                .postJson(new HttpUtil.Callback(){
                    @Override
                    public void onSuccess(String content){
                        // Parsing happens in the callback itself. Only view updates are posted to
                        // the UI thread.
                        JSONObject jsonObject= JSON.parseObject(content);
                        final Activity activity = getActivity();
                        // A null activity means the fragment is no longer attached. The callback
                        // then stops before assigning any field or touching any view.
                        if (activity == null) return;
                        // When success is false, the layout shows its empty state with the
                        // server's msg, and the fields keep their previous values.
                        if(!jsonObject.getBooleanValue("success")) {
                            activity.runOnUiThread(()-> statusLayout.showEmpty(jsonObject.getString("msg")));
                            return;
                        }
                        resume= jsonObject.getJSONObject("data").getJSONObject("resume").toJavaObject(ResumeVO.class);
                        contacts= jsonObject.getJSONObject("data").getJSONObject("contacts").toJavaObject(ContactsDTO.class);
                        JSONArray remarks= jsonObject.getJSONObject("data").getJSONArray("remarkList");
                        // Defaults to an empty list, so a missing or empty remarkList key hides
                        // the remark row. That key's empty value serializes to "[]" below.
                        List<RemarkModel> remarkList= new ArrayList<>();
                        if(remarks!=null && !remarks.isEmpty()){
                            remarkList= remarks.toJavaList(RemarkModel.class);
                        }
                        remarkListJsonStr= JSON.toJSONString(remarkList);

                        // Copied into an effectively final variable, because remarkList is
                        // reassigned above and the lambda cannot capture it.
                        List<RemarkModel> finalRemarkList = remarkList;
                        activity.runOnUiThread(()->{
                            setupRemark(finalRemarkList);
                            _name.setText(resume.getPer().getName());

                            String customJob = resume.getCustomJob();
                            String jobWill = resume.getWorkWillStr();
                            // A non-empty custom job takes the headline and shows its own row.
                            // Otherwise the headline uses the job-will string and that row is
                            // hidden. _jobWill always gets the job-will string.
                            if (!TextUtils.isEmpty(customJob)) {
                                _job.setText(customJob);
                                customjob_view.setVisibility(View.VISIBLE);
                                _customJob.setText(customJob);
                            } else {
                                _job.setText(jobWill);
                                customjob_view.setVisibility(View.GONE);
                            }

                            _jobWill.setText(jobWill);

                            // true selects the male drawables here. The same flag picks the
                            // default avatar and the default share image below.
                            boolean isMale= resume.getPer().getSex();
                            if(isMale) {
                                _sex.setImageResource(R.drawable.icon_sex_male);
                            }else {
                                _sex.setImageResource(R.drawable.icon_sex_female);
                            }

                            String faceUrl= resume.getFaceUrl();
                            // With a face URL, the image loads circle-cropped over a placeholder
                            // and a tap opens a preview. Without one, a static head image is set
                            // and no tap listener is attached.
                            if (JString.isNotEmpty(faceUrl)) {
                                JImage.with(getContext())
                                        .placeholder(R.drawable.ic_head)
                                        .cirleCrop(true)
                                        .load(faceUrl)
                                        .into(_pic);
                                _pic.setOnClickListener((v)->{
                                    doPic(faceUrl);
                                });
                            } else {
                                if(isMale){
                                    _pic.setImageResource(R.drawable.ic_head_male);
                                }else {
                                    _pic.setImageResource(R.drawable.ic_head_female);
                                }
                            }

                            String gzzk= resume.getGzzkStr();
                            _status.setText(gzzk);
                            _time.setText(resume.getUpdateTimeStr());
                            String worksStr= resume.getWorksStr();
                            _works.setText(worksStr);
                            String edusStr= resume.getPer().getEdusStr();
                            _edu.setText(edusStr);
                            // The age is followed by the suffix 岁, so 28 becomes "28岁".
                            String ageStr= resume.getPer().getAge()+"岁";
                            _age.setText(ageStr);

                            String appraise= resume.getHtmlAppraise();
                            // An empty appraisal hides its whole section. Otherwise the HTML is
                            // rendered with Html.fromHtml.
                            if(TextUtils.isEmpty(appraise)){
                                mView.findViewById(R.id.appraise_layout).setVisibility(View.GONE);
                            }else {
                                mView.findViewById(R.id.appraise_layout).setVisibility(View.VISIBLE);
                                _appraise.setText(Html.fromHtml(appraise));
                            }

                            // When contacts report success, the contact block and call button show
                            // and seeContact hides. Email, address and WeChat rows each hide when
                            // their value is empty.
                            if(contacts.getSuccess()){
                                mView.findViewById(R.id.contact_view).setVisibility(View.VISIBLE);
                                mView.findViewById(R.id.call).setVisibility(View.VISIBLE);
                                mView.findViewById(R.id.seeContact).setVisibility(View.GONE);
                                if (JString.isNotEmpty(contacts.getEmail())) {
                                    mView.findViewById(R.id.mail_view).setVisibility(View.VISIBLE);
                                    _email.setText(contacts.getEmail());
                                } else {
                                    mView.findViewById(R.id.mail_view).setVisibility(View.GONE);
                                }
                                if (JString.isNotEmpty(contacts.getAddr())) {
                                    mView.findViewById(R.id.addr_view).setVisibility(View.VISIBLE);
                                    _addr.setText(contacts.getAddr());
                                } else {
                                    mView.findViewById(R.id.addr_view).setVisibility(View.GONE);
                                }
                                _mobile.setText(contacts.getPhoneStr());
                                _mobile.setOnClickListener((v)-> handleCall());
                                if (JString.isNotEmpty(resume.getPer().getWx())) {
                                    mView.findViewById(R.id.wx_view).setVisibility(View.VISIBLE);
                                    TextView textWx= mView.findViewById(R.id.wx);
                                    textWx.setText(resume.getPer().getWx());
                                } else {
                                    mView.findViewById(R.id.wx_view).setVisibility(View.GONE);
                                }
                            }else {
                                // Only the contact and WeChat rows are hidden here. The call and
                                // seeContact buttons keep whatever visibility the layout gives
                                // them.
                                mView.findViewById(R.id.contact_view).setVisibility(View.GONE);
                                mView.findViewById(R.id.wx_view).setVisibility(View.GONE);
                            }

                            String perTypeStr= resume.getPerTypeStr();
                            _jobType.setText(perTypeStr);

                            String baseSalary= resume.getDealStr();
                            _baseSalary.setText(baseSalary);

                            String areaStr= resume.getAreaWillStr();
                            _area.setText(areaStr);
                            // nullToEmpty lets a missing part drop out: a null area and the city
                            // "X" give "X".
                            String fullHuji= JString.nullToEmpty(resume.getPer().getDoorArea())+JString.nullToEmpty(resume.getPer().getDoorCity());
                            _huji.setText(fullHuji);

                            String workexp= resume.getHtmlWorkExp();
                            // isBlank is used here, so work experience made only of whitespace
                            // also hides the section.
                            if(JString.isBlank(workexp)){
                                mView.findViewById(R.id.workExpLayout).setVisibility(View.GONE);
                            }else {
                                mView.findViewById(R.id.workExpLayout).setVisibility(View.VISIBLE);
                                _work.setText(Html.fromHtml(workexp));
                                _work.setTextColor(Color.parseColor("#5A5A5A"));
                            }

                            String school= resume.getSchool();
                            _school.setText(school);
                            int bYear= resume.getByear();
                            // The birth year is shown as a plain number, so a value of 0 shows as
                            // "0".
                            _byear.setText(String.valueOf(bYear));
                            String major= resume.getMajor();
                            _major.setText(major);

                            String skill= resume.getHtmlSkill();
                            // A null skill is turned into "" before Html.fromHtml. The section is
                            // hidden when the skill is blank.
                            _skill.setText(Html.fromHtml(skill == null ? "" : skill));

                            if(JString.isBlank(skill)){
                                mView.findViewById(R.id.specialty_view).setVisibility(View.GONE);
                            }else {
                                mView.findViewById(R.id.specialty_view).setVisibility(View.VISIBLE);
                            }

                            // The counters are wrapped in fixed text, so 12 hits becomes
                            // "简历被浏览12次".
                            String hits= "简历被浏览"+resume.getHits()+"次";
                            ((TextView)mView.findViewById(R.id._hits)).setText(hits);
                            String invitedCount= "被邀请面试"+ resume.getInvitedCount()+"次";
                            ((TextView)mView.findViewById(R.id._chatNum)).setText(invitedCount);
                            String post= "投递简历"+ resume.getPostCount()+"次";
                            ((TextView)mView.findViewById(R.id._sendNum)).setText(post);

                            //分享
                            if (JString.isNotEmpty(faceUrl)) {
                                // The share image reuses the face URL when present. Otherwise a
                                // default image matching the sex flag is used.
                                share_image= faceUrl;
                            } else {
                                if(isMale){
                                    share_image = "https://res.recruit.example/zp/def/face_male2.png";
                                }else {
                                    share_image = "https://res.recruit.example/zp/def/face_female.png";
                                }

                            }
                            // The title uses the job-will string even when a custom job was shown
                            // in the headline.
                            share_title= resume.getPer().getName()+" 想要求职"+ jobWill;
                            share_url = "https://m.recruit.example/share/resume?perId="+ resume.getPerId()+"&back=persearch";
                            // The share text reuses the experience, education and salary strings
                            // already shown in the views.
                            share_text = "经验："+ worksStr+"  学历："+ edusStr+"  期望薪资："+baseSalary;

                            // The status layout is hidden only after every view is filled, so
                            // partial content is never shown.
                            statusLayout.hide();
                        });

                    }

                    @Override
                    public void onFail(){
                        // On failure the error state appears, and its click listener reruns
                        // dataTask. Unlike onSuccess, this path does not check whether the
                        // fragment is attached.
                        ThreadUtil.runOnUiThread(()->{
                            statusLayout.showError();
                        });
                    }
                });
    }

    /**
     * Requires a loaded resume. It shows a progress state, then posts the company token, the
     * device uuid and resumeId. On the UI thread, a response code decides the outcome: 113 offers
     * an upgrade that calls ZpUtils.pay, 999 opens InviteView, and any other code shows msg.
     */
    private void invite(){

        // The invite screen needs the loaded resume, so nothing is sent before a load succeeds.
        if(resume==null){
            return;
        }

        statusLayout.showProgress();

        // Callers reach this only after a company-login check, so a company user is expected here.
        Login_ComUser comUser= SecurityUtil.getComUser();

        DeperatedNetUtils.builder()
                .url("https://app.hiring.example/app/checkInvite")
                .add("token", comUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("id", resumeId)
                .post(new DeperatedNetUtils.CallBack(){
                    @Override
                    public void onSuccess(String value) {
                        // The response is parsed before the attachment check. The raw string is
                        // kept as well, because the 999 branch forwards it unchanged.
                        JSONObject json= JSON.parseObject(value);

                        final Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The progress state is hidden first, so every branch leaves the
                                // layout cleared.
                                statusLayout.hide();
                                int code= JsonUtils.getIntValue(json, "code");
                                String msg= JsonUtils.getStringValue(json, "msg");
                                if(code==113) {
                                    new ConfirmDialog.Builder(getContext(), ConfirmDialogStyle.Style2)
                                            .message("您好，邀请面试需要升级VIP会员")
                                            .positive("立即升级")
                                            .negative("取消")
                                            .onClickPositiveListener(new ConfirmDialog.OnClickPositiveListener() {
                                                @Override
                                                public void onClick() {
                                                    // Payment is started for the company user logged in
                                                    // at the time of the tap.
                                                    ZpUtils.pay(getContext(), SecurityUtil.getComUser().getUsername());
                                                }
                                            })
                                            .show();
                                }else if(code==999){
                                    Intent intent = new Intent(getContext(), InviteView.class);
                                    // InviteView receives the whole checkInvite response as
                                    // "json", together with the person's name and both ids.
                                    intent.putExtra("json", value);
                                    intent.putExtra("pname", resume.getPer().getName());
                                    intent.putExtra("resumeId", resumeId);
                                    intent.putExtra("perId", resume.getPerId());
                                    startActivity(intent);
                                } else {
                                    ToastDialog.show(msg);
                                }


                            }
                        });
                    }

                    @Override
                    public void onFail(){
                        // A failure hides the progress state and shows a network toast. Nothing is
                        // retried.
                        final Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                ToastDialog.show("网络连接失败");
                            }
                        });
                    }
                });
    }

    /**
     * Needs the loaded resume for perId. It posts a form with the company token and uuid. On
     * success the server's msg is shown as a toast whatever the outcome code.
     */
    private void collectTask() {

        if(resume==null){
            return;
        }

        // The progress state is hidden again in both callbacks, on the UI thread.
        statusLayout.showProgress();

        Login_ComUser comUser= SecurityUtil.getComUser();

        HttpUtil.with("https://app.hiring.example/app/collectResume")
                .add("token", comUser.getToken())
                .add("uuid", ZpUtils.getUuid())
                .add("perId", resume.getPerId())
                .postForm(new HttpUtil.Callback(){
                    @Override
                    public void onSuccess(String content) {
                        JSONObject json= JSON.parseObject(content);

                        final Activity activity = getActivity();
                        if (activity == null) return;
                        activity.runOnUiThread(()->{
                            statusLayout.hide();
                            // The server's msg is shown without checking its code, so both success
                            // and refusal arrive as a toast.
                            ToastDialog.show(JsonUtils.getStringValue(json, "msg"));
                        });
                    }

                    @Override
                    public void onFail() {
                        final Activity activity = getActivity();
                        if (activity == null) return;
                        // Each retry calls collectTask again, which shows progress once more.
                        // Every further failure shows another toast and another dialog.
                        activity.runOnUiThread(()->{
                            statusLayout.hide();
                            ToastDialog.show("网络连接失败");
                            // After a failed collect, the toast is followed by a retry dialog.
                            // That dialog repeats the collect; 返回 just closes it.
                            JDialog.confirm(activity).msg("网络连接失败").positive("重试").negative("返回").onPositive(()-> collectTask()).show();
                        });
                    }
                });
    }

    /**
     * The login guards are repeated here. If contacts already report success, it dials at once.
     * Otherwise it shows a loading dialog and asks the viewContacts path for this resume.
     */
    private void seeContact(){

        if(MyAppUtil.isPerApp(getContext()) || !SecurityUtil.isComLogin()){
            IntentUtils.comLogin(getContext());
            return;
        }

        // Contacts returned by the detail load may already be unlocked, in which case no second
        // request is made.
        if(contacts!=null && contacts.getSuccess()){
            MyUtils.callResumePhone(getContext(), contacts);
            return;
        }

        LoadingDialog.show(getActivity());

        HttpUtil.with("/ui/g/com/viewContacts/" + resumeId +"/0")
                .postJson(new HttpUtil.Callback(){
                    @Override
                    public void onSuccess(String content){
                        JSONObject jsonObject= JSON.parseObject(content);
                        // When success is false, only the loading dialog closes and msg is
                        // toasted. The stored contacts stay unchanged.
                        if(!jsonObject.getBooleanValue("success")) {
                            ThreadUtil.runOnUiThread(()->{
                                LoadingDialog.dismiss();
                                ToastDialog.show(jsonObject.getString("msg"));
                            });
                            return;
                        }
                        // contacts is replaced before the UI hop, so handleCall uses this new
                        // result from now on.
                        contacts= jsonObject.getJSONObject("data").toJavaObject(ContactsDTO.class);

                        ThreadUtil.runOnUiThread(()->{
                            LoadingDialog.dismiss();
                            if(contacts.getSuccess()){

                                // Dials automatically only when a secret is present. Otherwise it
                                // only reveals the rows.
                                if(contacts.getSecret() != null){
                                    MyUtils.callResumePhone(getContext(), contacts);
                                }

                                if (JString.isNotEmpty(contacts.getEmail())) {
                                    mView.findViewById(R.id.mail_view).setVisibility(View.VISIBLE);
                                    _email.setText(contacts.getEmail());
                                } else {
                                    mView.findViewById(R.id.mail_view).setVisibility(View.GONE);
                                }
                                if (JString.isNotEmpty(contacts.getAddr())) {
                                    mView.findViewById(R.id.addr_view).setVisibility(View.VISIBLE);
                                    _addr.setText(contacts.getAddr());
                                } else {
                                    mView.findViewById(R.id.addr_view).setVisibility(View.GONE);
                                }
                                // Fills the same rows as dataTask, except the WeChat row, which is
                                // not touched here.
                                _mobile.setText(contacts.getPhoneStr());
                                _mobile.setOnClickListener((v)-> handleCall());
                                mView.findViewById(R.id.contact_view).setVisibility(View.VISIBLE);
                                mView.findViewById(R.id.call).setVisibility(View.VISIBLE);
                                mView.findViewById(R.id.seeContact).setVisibility(View.GONE);
                            }else {
                                // trimToEmpty turns a null code into "", which matches no branch
                                // and falls through to the toast.
                                String code= JString.trimToEmpty(contacts.getCode());
                                String msg= JString.trimToEmpty(contacts.getMsg());

                                // vip and xufei both lead to ZpUtils.pay, with different button
                                // text. kf dials the service number from a string resource. Any
                                // other code only shows msg.
                                if(code.equals("vip")){
                                    new ConfirmDialog.Builder(requireContext(), ConfirmDialogStyle.Style2)
                                            .message(msg)
                                            .positive("立即升级")
                                            .negative("取消")
                                            .onClickPositiveListener(()->{
                                                ZpUtils.pay(getContext(), SecurityUtil.getComUser().getUsername());
                                            })
                                            .show();

                                }else if(code.equals("xufei")){
                                    new ConfirmDialog.Builder(requireContext(), ConfirmDialogStyle.Style2)
                                            .message(msg)
                                            .positive("续费")
                                            .negative("取消")
                                            .onClickPositiveListener(()->{
                                                ZpUtils.pay(getContext(), SecurityUtil.getComUser().getUsername());
                                            })
                                            .show();

                                }else if(code.equals("kf")){
                                    new ConfirmDialog.Builder(requireContext(), ConfirmDialogStyle.Style2)
                                            .message(msg)
                                            .positive("拨打客服电话")
                                            .negative("取消")
                                            .onClickPositiveListener(() -> {
                                                // The number is read from a resource in another
                                                // module's R class.
                                                AndroidUtils.dial(getString(cn.jx.zp.data.R.string.kf_phone_with_zone));
                                            })
                                            .show();
                                }else {
                                    ToastDialog.show(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(){
                        // On failure the loading dialog closes and a network toast is shown.
                        // contacts is not changed.
                        ThreadUtil.runOnUiThread(()->{
                            LoadingDialog.dismiss();
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });

    }

    private void doPic(String url){
        // The preview gets a list holding only the single face URL.
        List<String> urls= Collections.singletonList(url);
        JPreview.open(getContext(), urls);
    }

    private void alertNotCom(){
        // Both branches show the same prompt. A logged-in company user is switched to the company
        // app and sent to MainTab. Otherwise the positive button opens the company login.
        if (SecurityUtil.isComLogin()) {
            JDialog.confirm(getContext())
                    .msg("当前为个人帐号，请切换为企业")
                    .positive("切换为企业")
                    .negative("取消")
                    .onPositive(()-> {
                        MyAppUtil.changeApp2Com();
                        Intent intent = new Intent(getContext(), MainTab.class);
                        // CLEAR_TASK together with NEW_TASK empties the current task, so MainTab
                        // becomes its only activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    })
                    .show();
        } else {
            JDialog.confirm(getContext())
                    .msg("当前为个人帐号，请切换为企业")
                    .positive("切换为企业")
                    .negative("取消")
                    .onPositive(()-> IntentUtils.comLogin(getContext()))
                    .show();
        }
    }

    @Override
    public void updateData(List<RemarkModel> remarkList) {
        // Called by RemarkFragment. The cached JSON is updated before the row, so the next
        // clickRemark passes the edited list to the sheet.
        remarkListJsonStr= JSON.toJSONString(remarkList);
        setupRemark(remarkList);
    }
}
