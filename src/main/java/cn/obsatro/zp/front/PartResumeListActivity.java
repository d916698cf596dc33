/*
 * Shows a paged list of part-time resumes filtered by a job-class name picked from a popup layer.
 * initTask fetches page 1 and replaces the adapter's rows, moving the StatusLayout between
 * loading, empty, error and hidden. moreTask appends the next page whenever the adapter's
 * load-more module asks for it. listGen is raised by each reload and captured by moreTask, so a
 * page that succeeds after the filter changed is discarded. convertData turns each JSON object
 * into a ResumeVO with a nested PerDTO, and tapping a row opens PartResumeActivity only when a
 * person or company account is logged in.
 */
package cn.obsatro.zp.front;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.adapter.PartResumeListAdapter;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.layer.PartClassLayer;
import cn.obsatro.zp.common.util.IntentUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.util.StringTool;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.per.pojo.dto.PerDTO;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.jalvozo.yhandroid.core.util.JTime;
import cn.calvovik.zp.srv.dict.pojo.domain.PartClassDO;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * 兼职人才
 */

public class PartResumeListActivity extends BaseActivity {
    private PartResumeListAdapter adapter;
    private StatusLayout statusLayout;
    /**
     * Last page shown in the list. initTask sets it to 1, and only a moreTask reply that carried
     * rows advances it, so moreTask asks for pageNum + 1.
     */
    private int pageNum;
    /**
     * Job-class name used as the filter. The empty string stands for no filter and is still sent
     * to the server as jobClass.
     */
    private String jobClass = "";
    /**
     * Reload generation. initTask increments it, and moreTask compares its own captured copy on
     * reply: page 2 requested at generation 1 is dropped if a class pick raised it to 2 in the
     * meantime.
     */
    private int listGen;

    private PartClassLayer partClassLayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_front_activity_partresumelist);

        initNav();
        initMenu();
        initRecycler();

        // Must be assigned before the first initTask call below, because initTask starts by
        // calling showLoading on it.
        statusLayout = findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                // Retrying from the error state reloads page 1 with the current jobClass.
                initTask();
            }
        });
        initTask();
    }

    private void initNav() {
        TextView nav_title = findViewById(R.id.nav_title);
        nav_title.setText("兼职人才");

        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        final TextView menuTitle = findViewById(R.id.menuTitle);
        // During onCreate jobClass is still empty, so the title starts as the default category
        // label.
        if (!StringTool.isEmpty(jobClass)) {
            menuTitle.setText(jobClass);
        } else {
            menuTitle.setText("职位类别");
        }


    }

    private void initMenu() {
        partClassLayer = new PartClassLayer(this, new PartClassLayer.CallBack() {
            @Override
            public void onItemClick(PartClassDO item) {

                TextView menuTitle = findViewById(R.id.menuTitle);
                // An item with id 0 means all classes: the title returns to the default and
                // jobClass becomes empty. Any other item filters by its name, not by its id.
                if (item.getId() == 0) {
                    menuTitle.setText("职位类别");
                    jobClass = "";
                } else {
                    menuTitle.setText(item.getName());
                    jobClass = item.getName();
                }
                // Every pick reloads from page 1, even when the same class is chosen again.
                initTask();
            }
        });

        findViewById(R.id.menu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                partClassLayer.show(findViewById(R.id.menu));
            }
        });
    }

    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager ll = new LinearLayoutManager(this);
        ll.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(ll);

        adapter = new PartResumeListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((adapter, view, i) -> {
            // Without a person or a company login the row is not opened; the login screen matching
            // the app type is shown instead.
            if (!ZpUtils.isPerLogin(PartResumeListActivity.this) && !ZpUtils.isComLogin(PartResumeListActivity.this)) {
                if (ZpUtils.isPerApp(PartResumeListActivity.this)) {
                    IntentUtils.perLogin(PartResumeListActivity.this);
                } else {
                    IntentUtils.comLogin(PartResumeListActivity.this);
                }
            } else {
                // Rows come from convertData, so the cast holds; only the resume id is passed on,
                // under the extra key id.
                ResumeVO resume = (ResumeVO) adapter.getItem(i);
                Intent intent = new Intent(PartResumeListActivity.this, PartResumeActivity.class);
                intent.putExtra("id", resume.getId());
                startActivity(intent);
            }
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            moreTask();
        });
    }


    private void initTask() {
        // Bumped before posting, so any load-more reply still in flight no longer matches and is
        // ignored.
        listGen++;
        statusLayout.showLoading();
        NetUtils.Builder builder = NetUtils.builder()
                .url("http://app.talent.example/app/partResumeList")
                .add("v", "190809")
                .add("pn", 1)
                .add("jobClass", jobClass);

        // Here comId is sent whenever a company account is logged in, whatever the app type.
        if (ZpUtils.isComLogin(PartResumeListActivity.this))
            builder.add("comId", ZpUtils.getComAccount(this).getComId());

        builder.post(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String result) {
                // Parsing runs on the callback's thread; only the view updates are posted to the
                // UI thread.
                final JSONArray data = JSON.parseArray(result);
                runOnUiThread(() -> {
                    // A null parse result and an empty array both lead to the empty state.
                    if (data != null && !data.isEmpty()) {
                        final List<ResumeVO> resumes = convertData(data);
                        adapter.setNewInstance(resumes);
                        // Set after the rows are replaced, so the next load-more requests page 2.
                        pageNum = 1;
                        statusLayout.hide();
                    } else {
                        statusLayout.showEmpty();
                    }
                });
            }

            @Override
            public void onFail() {
                runOnUiThread(() -> statusLayout.showError());
            }
        });
    }

    private void moreTask() {
        // The next page is derived from the last one shown, e.g. pageNum 3 gives pn 4. Because
        // pageNum moves only on a non-empty success, a failed page is requested again.
        final int pn = pageNum + 1;
        final int gen = listGen;
        NetUtils.Builder builder = NetUtils.builder()
                .url("http://app.talent.example/app/partResumeList")
                .add("v", "190809")
                .add("pn", pn)
                .add("jobClass", jobClass);

        // Unlike initTask, comId is added here only when this is not the person app and a company
        // account is logged in.
        if (!ZpUtils.isPerApp(PartResumeListActivity.this) && ZpUtils.isComLogin(PartResumeListActivity.this))
            builder.add("comId", ZpUtils.getComAccount(this).getComId());

        builder.post(new NetUtils.CallBack() {
            @Override
            public void onSuccess(String result) {
                final JSONArray data = JSON.parseArray(result);
                runOnUiThread(() -> {
                    // This reply belongs to a list that initTask has since replaced; appending it
                    // would mix pages from two filters.
                    if (gen != listGen) {
                        return;
                    }
                    // A non-empty page is appended and load-more is re-armed; an empty or
                    // unparsable page is taken as the end of the list.
                    if (data != null && !data.isEmpty()) {

                        final List<ResumeVO> resumes = convertData(data);
                        pageNum = pn;
                        adapter.addData(resumes);
                        adapter.getLoadMoreModule().loadMoreComplete();

                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                });
            }

            @Override
            public void onFail() {
                // Failure leaves pageNum unchanged, so a retry asks for the same page; the
                // generation check is not applied on this path.
                runOnUiThread(() -> adapter.getLoadMoreModule().loadMoreFail());
            }
        });
    }

    private List<ResumeVO> convertData(JSONArray data) {
        final List<ResumeVO> resumes = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            final JSONObject item = data.getJSONObject(i);
            final int id = JsonUtils.getIntValue(item, "id");
            final String face = JsonUtils.getStringValue(item, "face");
            final String realname = JsonUtils.getStringValue(item, "realname");
            // A true sex flag becomes 1, otherwise 0; setSex below turns it back into a boolean.
            final int sex = JsonUtils.getBooleanValue(item, "sex") ? 1 : 0;
            final boolean newFlag = JsonUtils.getBooleanValue(item, "newFlag");
            // The full time is kept; the row shows only month and day ("03-05" for March 5).
            final LocalDateTime updateTime = JTime.millis2DateTime(JsonUtils.getLongValue(item, "updateTime"));
            final String workWill = JsonUtils.getStringValue(item, "workWill");
            final int age = JsonUtils.getIntValue(item, "age");
            final String edusStr = JsonUtils.getStringValue(item, "edusStr");
            final String appraise = JsonUtils.getStringValue(item, "appraise");

            // Rows are the adapter's ResumeVO, with the person fields in per.
            ResumeVO resume = new ResumeVO();
            resume.setPer(new PerDTO());
            resume.setId(id);
            // An empty face name gives an empty URL; otherwise the name is appended to the fixed
            // folder of uploaded person files.
            resume.setFaceUrl(StringTool.isEmpty(face) ? "" : "https://www.jobsite.example/UpLoadFiles/PersonFile/" + face);
            resume.getPer().setName(realname);
            resume.getPer().setSex(sex == 1);
            resume.setFlagNew(newFlag);
            resume.setWorkWillStr(workWill);
            resume.getPer().setAge(age);
            resume.getPer().setEdusStr(edusStr);
            resume.setPlainAppraise(appraise);
            resume.setUpdateTime(updateTime);
            resumes.add(resume);
        }
        return resumes;
    }
}
