/*
 * Shows a full resume as one vertical list of editable sections and rebuilds it whenever a section
 * editor returns successfully. onLoad wires the navigation bar, the list and the status layout,
 * then calls loadData. loadData posts to the server, parses the resume and its work experience
 * entries, and passes them to setupData on the UI thread. setupData builds an ordered list of
 * FullResumeEdit_Model rows whose cell types select the adapter's providers, and those providers
 * start editors with the request codes declared here.
 */
package cn.calvovik.zp.ui.per.resume.edit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.dto.WorkExpDTO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class FullResumeEdit_Activity extends BaseActivity {

    private StatusLayout statusLayout;
    private FullResumeEdit_Adapter adapter;
    /**
     * Read once from the "id" extra, defaulting to 0, and appended to the request path on every
     * load.
     */
    private int resumeId;

    /**
     * Request codes the providers pass to startActivityForResult; onActivityResult reloads for
     * each of them when the editor returns RESULT_OK.
     */
    static public final int REQUEST_CODE_BASIC = 1001;
    static public final int REQUEST_CODE_INTENT = 1002;
    static public final int REQUEST_CODE_STUDY = 1003;
    static public final int REQUEST_CODE_APPRAISE = 1004;
    static public final int REQUEST_CODE_SKILL = 1005;
    static public final int REQUEST_CODE_EXP = 1006;

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_ui_per_resume_fulledit_activity);

        resumeId = getIntent().getIntExtra("id", 0);

        String txt = getIntent().getStringExtra("nav_title");
        // An absent or empty nav_title extra falls back to the default title.
        if (JString.isEmpty(txt)) {
            txt = "简历完善";
        }

        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        TextView navTitle = findViewById(R.id.nav_title);
        navTitle.setText(txt);
        findViewById(R.id.nav_bottomBorder).setVisibility(View.GONE);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FullResumeEdit_Adapter(this);
        recyclerView.setAdapter(adapter);

        statusLayout = findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(this::loadData);

        loadData();
    }



    private void loadData() {
        statusLayout.showLoading();
        // Both callbacks go through runOnUiThread before touching views, so the status layout and
        // the adapter change only on the main thread.
        HttpUtil.with("/ui/g/per/fullResume/edit/" + resumeId).postJson(new HttpUtil.Callback() {
            @Override
            public void onSuccess(String body) {
                JSONObject jsonObject = JSON.parseObject(body);
                boolean success = jsonObject.getBooleanValue("success");

                // When success is false, the server's msg is shown in the empty state and the
                // adapter's current rows are not touched.
                if (!success) {
                    runOnUiThread(() -> {
                        statusLayout.showEmpty(jsonObject.getString("msg"));
                    });
                    return;
                }

                ResumeVO resumeVO = jsonObject.getJSONObject("data").getJSONObject("resume").toJavaObject(ResumeVO.class);
                List<WorkExpDTO> workExpList = jsonObject.getJSONObject("data").getJSONArray("workExpList").toJavaList(WorkExpDTO.class);

                runOnUiThread(() -> {
                    setupData(resumeVO, workExpList);
                    statusLayout.hide();
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    statusLayout.showError();
                });
            }
        });
    }


    /**
     * Row order is fixed: types 1 and 3, then header 8, an optional old-text row, one type 9 row
     * per work experience, the divider built with 16, then 4, 5, 6 and 7, with plain dividers
     * between sections. setNewInstance replaces the whole list, so each reload discards rows
     * removed locally.
     */
    private void setupData(ResumeVO resume, List<WorkExpDTO> workExpList) {
        List<FullResumeEdit_Model> data = new ArrayList<>();
        data.add(new FullResumeEdit_Model(1, resume));
        data.add(FullResumeEdit_Model.createDivider());

        data.add(new FullResumeEdit_Model(3, resume));
        data.add(FullResumeEdit_Model.createDivider());

        data.add(new FullResumeEdit_Model(8, resume));
        //老的工作经历
        String oldPlainWorkExp = resume.getOld_plainWorkExp();
        boolean hasOld = JString.isNotBlank(oldPlainWorkExp);
        if (hasOld) {
            boolean bottomBorder = workExpList.size() == 0;
            data.add(FullResumeEdit_Model.createOldWorkExp(resume.getId(), oldPlainWorkExp, true, bottomBorder));
        }

        if (!workExpList.isEmpty()) {
            for (int i = 0; i < workExpList.size(); i++) {
                WorkExpDTO workExp = workExpList.get(i);
                boolean topBorder = false;
                // A structured entry gets a top border only if it is first and no old-text row
                // sits above it. Example: old text plus two entries gives the old row a top border
                // only, entry 0 no border, and entry 1 a bottom border only. With no old text and
                // one entry, that entry gets both borders.
                if (!hasOld) {
                    topBorder = i == 0;
                }
                boolean bottomBorder = i == workExpList.size() - 1;

                FullResumeEdit_Model model = new FullResumeEdit_Model(9, workExp, topBorder, bottomBorder);
                data.add(model);
            }
        }
        data.add(FullResumeEdit_Model.createDivider(16));

        data.add(new FullResumeEdit_Model(4, resume));
        data.add(FullResumeEdit_Model.createDivider());

        data.add(new FullResumeEdit_Model(5, resume));
        data.add(FullResumeEdit_Model.createDivider());

        data.add(new FullResumeEdit_Model(6, resume));
        data.add(FullResumeEdit_Model.createDivider());

        data.add(new FullResumeEdit_Model(7, resume));

        adapter.setNewInstance(data);


        // With the wanshan extra set, the list scrolls to the first type 8 row, the experience
        // header; position stays 0 if no row matches.
        boolean wanshan = getIntent().getBooleanExtra("wanshan", false);
        if (wanshan) {
            int position = 0;
            for (int i = 0; i < data.size(); i++) {
                FullResumeEdit_Model model = data.get(i);
                if (model.getCellType().equals(8)) {
                    position = i;
                    break;
                }
            }
            adapter.getRecyclerView().scrollToPosition(position);
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled editor, leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_BASIC) {
                loadData();
            } else if (requestCode == REQUEST_CODE_INTENT) {
                loadData();
            } else if (requestCode == REQUEST_CODE_STUDY) {
                loadData();
            } else if (requestCode == REQUEST_CODE_SKILL) {
                loadData();
            } else if (requestCode == REQUEST_CODE_APPRAISE) {
                loadData();
            } else if (requestCode == REQUEST_CODE_EXP) {
                loadData();
            }
        }
    }
}
