/*
 * Shows the signed-in person's resumes as a list and carries out each action on them. initTask
 * fetches the list and wraps each VO in a ResumeManage_Obj, with only the first one expanded, then
 * fills the adapter. The row providers call back into the public click methods. Status, name and
 * default edits post to the server, and on success they patch the in-memory rows instead of
 * reloading. The creation limit, the completion banner and its tap all read the first full-time
 * resume from the adapter's data, so they depend on a finished load; loadDataFinished guards
 * creation.
 */
package cn.calvovik.zp.ui.per.resume.manage;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.obsatro.zp.common.layer.ResumeNameEditLayer;
import cn.obsatro.zp.common.picker.GzzkPicker;
import cn.obsatro.zp.common.util.DeperatedNetUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.person.activity.PartResumeEditActivity;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.common.enums.ResumeTypeEnum;
import cn.calvovik.zp.ui.per.privacy.Privacy_Activity;
import cn.calvovik.zp.ui.per.resume.FullResumeAddActivity;
import cn.calvovik.zp.ui.per.resume.edit.FullResumeEdit_Activity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ResumeManage_Activity extends BaseActivity {

    /**
     * One overlay serves for loading, empty and error states, and also shows progress while each
     * network action runs.
     */
    private StatusLayout statusLayout;
    private ResumeManage_Adapter adapter;
    /**
     * Created on the first status tap and then reused, so its callback into saveStatusTask is
     * bound once.
     */
    private GzzkPicker gzzkLayer;
    private ResumeNameEditLayer resumeNameEditLayer;

    /**
     * Set to true only on the UI thread after a successful list load and never cleared here. The
     * create guard therefore blocks taps only until the first load completes.
     */
    private boolean loadDataFinished = false;

    @Override
    protected void onLoad() {
        setContentView(R.layout.ui_resume_manage);

        ((TextView) findViewById(R.id.nav_title)).setText("我的简历");
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        findViewById(R.id.wanshan_layout).setOnClickListener(v -> clickWanshan());

        statusLayout = findViewById(R.id.statusLayout);
        // Tapping the error view retries the same list request.
        statusLayout.setOnErrorClickListener(this::initTask);

        initRecycler();

        findViewById(R.id.createResume).setOnClickListener(v -> createResume());
    }

    @Override
    protected void onShow() {
        // Loading here rather than in onLoad fetches the list again each time onShow runs.
        initTask();
    }

    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter = new ResumeManage_Adapter(this));
    }

    private void createResume() { // 新增简历
        // Two-button dialog: the first button chooses a full-time resume, the second a part-time
        // one.
        MaterialDialog dialog = new MaterialDialog.Builder(this).customView(R.layout.zp_dialog_select_two, false).build();
        View v = dialog.getCustomView();
        Button button1 = v.findViewById(R.id.button1);
        Button button2 = v.findViewById(R.id.button2);
        button1.setText("全职简历");
        button2.setText("兼职简历");
        button1.setOnClickListener(sender -> {
            dialog.dismiss();
            // The count below reads adapter data, which is empty before the list arrives. Refusing
            // until then keeps the one-full-time limit from being skipped.
            if (!loadDataFinished) {
                ToastDialog.show("数据未加载完成");
                return;
            }
            int fullCount = 0; // 全职
            // Counts full-time rows. For a list of [full, part], fullCount becomes 1 and the add
            // screen is not opened.
            for (Object object : adapter.getData()) {
                if (object instanceof ResumeManage_Obj) {
                    ResumeManage_Obj obj = (ResumeManage_Obj) object;
                    if (obj.getVo().getResumeType().equals(ResumeTypeEnum.Full.getId()))
                        fullCount++;
                }
            }
            if (fullCount >= 1) {
                ToastDialog.show("最多创建一封全职简历");
                return;
            }
            // Started without a request code, so it is not picked up by onActivityResult.
            startActivity(new Intent(this, FullResumeAddActivity.class));
        });
        button2.setOnClickListener(sender -> {
            dialog.dismiss();
            // Request code 1001 is what onActivityResult matches to reload after the part-time
            // editor closes.
            startActivityForResult(new Intent(this, PartResumeEditActivity.class), 1001);
        });
        dialog.show();
    }

    public void initTask() {
        statusLayout.showLoading();
        HttpUtil.with("/ui/g/per/resume/manage").postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String body) {
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(body);
                // The response carries a success flag, msg and data.list; on failure the server's
                // msg is shown in the empty state.
                if(!json.getBooleanValue("success")) {
                    runOnUiThread(()->statusLayout.showEmpty(json.getString("msg")));
                    return;
                }
                List<ResumeManage_VO> list = json.getJSONObject("data").getJSONArray("list").toJavaList(ResumeManage_VO.class);
                if (list.isEmpty()) {
                    // Every view change is posted with runOnUiThread, so it runs on the main
                    // thread whatever thread delivers the callback.
                    runOnUiThread(() -> {
                        adapter.setList(new ArrayList<>());
                        loadDataFinished = true;
                        // With no resumes there is no full-time resume to complete, so the banner
                        // is hidden directly instead of going through setupWanshan.
                        findViewById(R.id.wanshan_layout).setVisibility(View.GONE);
                        statusLayout.showEmpty();
                    });
                    return;
                }
                List<Object> items = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    ResumeManage_Obj obj = new ResumeManage_Obj();
                    obj.setVo(list.get(i));
                    // Only the first resume starts expanded; clickMore then keeps at most one row
                    // open.
                    obj.setShowMore(i == 0);
                    items.add(obj);
                }
                runOnUiThread(() -> {
                    adapter.setList(items);
                    loadDataFinished = true;
                    // setupWanshan reads adapter data, so it must run after setList.
                    setupWanshan();
                    statusLayout.hide();
                });
            }
            @Override
            public void onFail() {
                runOnUiThread(statusLayout::showError);
            }
        });
    }

    /**
     * Accordion toggle: the tapped row flips its expanded state and every other row collapses, so
     * tapping an already open row leaves all closed. The index is the adapter position passed by
     * the provider, compared with the list index. A fresh list is handed to setList so that all
     * rows rebind their arrows and panels.
     */
    public void clickMore(int index) {
        List<Object> list = adapter.getData();
        List<Object> newList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Object object = list.get(i);
            if (object instanceof ResumeManage_Obj) {
                ResumeManage_Obj obj = (ResumeManage_Obj) object;
                if (index == i) {
                    obj.setShowMore(!obj.getShowMore());
                } else {
                    obj.setShowMore(false);
                }
                newList.add(obj);
            }
        }
        adapter.setList(newList);
    }

    public void clickRefresh(ResumeManage_Obj vo) {
        // Progress stays up while the request runs. Both callbacks hide it, then toast either the
        // server's msg or a network-failure message.
        statusLayout.showProgress();
        Login_PerUser perUser = SecurityUtil.getPerUser();
        DeperatedNetUtils.builder().url("https://app.recruit.example/app/refreshResume")
                .add("token", perUser.getToken()).add("uuid", ZpUtils.getUuid())
                .add("perId", perUser.getUserId()).add("id", vo.getVo().getId().intValue())
                .post(new DeperatedNetUtils.CallBack() {
                    @Override
                    public void onSuccess(String body) {
                        com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(body);
                        runOnUiThread(()-> {
                            String msg = JsonUtils.getStringValue(jsonObject, "msg");
                            statusLayout.hide();
                            ToastDialog.show(msg);
                        });
                    }
                    @Override
                    public void onFail() {
                        runOnUiThread(()-> {
                            statusLayout.hide();
                            ToastDialog.show("网络连接失败");
                        });
                    }
                });
    }

    public void clickGzzk(ResumeManage_Obj vo) {
        // Only full-time resumes open the status picker; the part-time provider does not register
        // the gzzk click at all.
        if (vo.getVo().getResumeType() == ResumeTypeEnum.Full.getId()) {
            if (gzzkLayer == null) {
                // The picker reports the resume id and the chosen item, and the item's id becomes
                // the status sent to the server.
                gzzkLayer = new GzzkPicker(this, true, (resumeId, item) -> saveStatusTask(resumeId, item.getId()));
            }
            gzzkLayer.show(vo.getVo().getId(), vo.getVo().getGzzk());
        }
    }

    public void clickResumeName(ResumeManage_Obj vo) {
        if (resumeNameEditLayer == null) {
            // Anchored to the recycler view and created once; its callback reports the resume id,
            // the new name and the default flag.
            resumeNameEditLayer = new ResumeNameEditLayer(this, findViewById(R.id.recyclerView), (resumeId, resumeName, defaultResume) -> resumeNameTask(resumeId, resumeName, defaultResume));
        }
        resumeNameEditLayer.show(vo.getVo().getId(), vo.getVo().getResumeName(), vo.getVo().getDefaultResume());
    }

    public void clickPrivacy(int id) {
        Intent intent = new Intent(ResumeManage_Activity.this, Privacy_Activity.class);
        intent.putExtra("id", id);
        startActivity(intent);
    }

    /**
     * Unlike initTask, success here is a code of 999 in the response; any other code shows the
     * server's msg.
     */
    private void saveStatusTask(int resumeId, int gzzk) {
        statusLayout.showProgress();
        Login_PerUser perUser = SecurityUtil.getPerUser();
        DeperatedNetUtils.builder().url("https://app.recruit.example/ap/saveStatus")
                .add("un", perUser.getUsername()).add("pa", perUser.getPassword())
                .add("statusId", gzzk).post(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(String body) {
                JSONObject jsonObject = JSON.parseObject(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.getIntValue(jsonObject, "code");
                        String msg = JsonUtils.getStringValue(jsonObject, "msg");
                        if (code == 999) {
                            statusLayout.hide();
                            List<Object> list = adapter.getData();
                            // Patches only the first row with the matching id and rebinds that one
                            // row through setData, instead of reloading the whole list.
                            for (int i = 0; i < list.size(); i++) {
                                Object object = list.get(i);
                                if (object instanceof ResumeManage_Obj) {
                                    ResumeManage_Obj obj = (ResumeManage_Obj) object;
                                    if (obj.getVo().getId() == resumeId) {
                                        obj.getVo().setGzzk(gzzk);
                                        adapter.setData(i, obj);
                                        break;
                                    }
                                }
                            }
                            ToastDialog.show("求职状态修改成功");
                        } else {
                            statusLayout.hide();
                            ToastDialog.show(msg);
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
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
     * Uses the same code-999 success rule as saveStatusTask. On success, the edited resume's name
     * and default flag are written into the rows already loaded.
     */
    private void resumeNameTask(int resumeId, String resumeName, boolean defaultResume) {
        statusLayout.showProgress();
        Login_PerUser perUser = SecurityUtil.getPerUser();
        DeperatedNetUtils.builder().url("https://app.recruit.example/app/submitDefaultAndName")
                .add("token", perUser.getToken()).add("uuid", ZpUtils.getUuid())
                .add("id", resumeId).add("resumeName", resumeName).add("defaultResume", defaultResume)
                .post(new DeperatedNetUtils.CallBack() {
            @Override
            public void onSuccess(String body) {
                JSONObject jsonObject = JSON.parseObject(body);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int code = JsonUtils.getIntValue(jsonObject, "code");
                        String msg = JsonUtils.getStringValue(jsonObject, "msg");
                        if (code == 999) {
                            statusLayout.hide();
                            List<Object> list = adapter.getData();
                            // Keeps a single default. When the edited resume becomes the default,
                            // every other row's flag is cleared; when it is saved as non-default,
                            // the others are left alone. For example, with A as default and B
                            // saved as default, A becomes false and B becomes true.
                            for (Object object : list) {
                                if (object instanceof ResumeManage_Obj) {
                                    ResumeManage_Obj obj = (ResumeManage_Obj) object;
                                    if (obj.getVo().getId() == resumeId) {
                                        obj.getVo().setResumeName(resumeName);
                                        obj.getVo().setDefaultResume(defaultResume);
                                    } else {
                                        if (defaultResume) obj.getVo().setDefaultResume(false);
                                    }
                                }
                            }
                            // The same list instance is handed back so the adapter redraws every
                            // row with the new names and flags.
                            adapter.setList(list);
                            ToastDialog.show(msg);
                        } else {
                            statusLayout.hide();
                            ToastDialog.show(msg);
                        }
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        statusLayout.hide();
                        ToastDialog.show("网络连接失败");
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the part-time editor is started with a request code. The list reloads for any
        // result code, including a cancel.
        switch (requestCode) {
            case 1001:
                initTask();
                break;
        }
    }

    /**
     * Drives the completion banner from the first full-time resume found, and a null flag counts
     * as complete. Example: exp true, skill null and appraise false show the banner with only the
     * experience row. With no full-time resume the banner is left as it was.
     */
    private void setupWanshan() {
        ResumeManage_VO fullVo = null;
        for (Object object : adapter.getData()) {
            if (object instanceof ResumeManage_Obj) {
                ResumeManage_Obj obj = (ResumeManage_Obj) object;
                if (obj.getVo().getResumeType().equals(ResumeTypeEnum.Full.getId())) {
                    fullVo = obj.getVo();
                    break;
                }
            }
        }
        if (fullVo == null) return;
        boolean flag_exp = fullVo.getWanshanExp() != null && fullVo.getWanshanExp(); // 经验不完善
        boolean flag_skill = fullVo.getWanshanSkill() != null && fullVo.getWanshanSkill(); // 技能不完善
        boolean flag_appraise = fullVo.getWanshanAppraise() != null && fullVo.getWanshanAppraise(); // 评价不完善
        if (!flag_exp && !flag_skill && !flag_appraise) {
            findViewById(R.id.wanshan_layout).setVisibility(View.GONE);
        } else {
            findViewById(R.id.wanshan_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.wanshanExp).setVisibility(flag_exp ? View.VISIBLE : View.GONE);
            findViewById(R.id.wanshanSkill).setVisibility(flag_skill ? View.VISIBLE : View.GONE);
            findViewById(R.id.wanshanAppraise).setVisibility(flag_appraise ? View.VISIBLE : View.GONE);
        }
    }

    private void clickWanshan() {
        // A value of -1 means no full-time resume was found, and the tap is then ignored.
        int resumeId = -1;
        for (Object object : adapter.getData()) {
            if (object instanceof ResumeManage_Obj) {
                ResumeManage_Obj obj = (ResumeManage_Obj) object;
                if (obj.getVo().getResumeType().equals(ResumeTypeEnum.Full.getId())) {
                    resumeId = obj.getVo().getId();
                    break;
                }
            }
        }
        if (resumeId == -1) return;
        // Opens the full-resume editor in modify mode with the wanshan extra set to true.
        Intent intent = new Intent(this, FullResumeEdit_Activity.class);
        intent.putExtra("id", resumeId);
        intent.putExtra("nav_title", "修改");
        intent.putExtra("wanshan", true);
        startActivity(intent);
    }
}
