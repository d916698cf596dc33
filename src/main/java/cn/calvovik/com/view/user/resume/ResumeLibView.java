/*
 * Shows the resumes that the company account has put in its resume library and opens the full
 * resume of a tapped row. onCreate wires the navigation bar, the StatusLayout and a RecyclerView
 * adapter, then calls dataTask. dataTask is also the retry action of the error view. It shows
 * loading, posts the account's login fields and, on the UI thread, switches the status layout to
 * empty, error or hidden. It fills the adapter only when the reply succeeds. Each row is a raw
 * JSONObject bound by its field names.
 */
package cn.calvovik.com.view.user.resume;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.jalvozo.javakit.utils.TimeUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.per.resume.FullResumeActivity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

/**
 * 简历库：企业加入人才库的简历，点击查看简历
 */
public class ResumeLibView extends BaseActivity {

    /**
     * Covers the list with loading, empty and error states; dataTask uses it at once, so it must
     * be assigned before the first call.
     */
    private StatusLayout statusLayout;
    private BaseQuickAdapter<JSONObject, BaseViewHolder> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.c_view_resumelib);
        findViewById(R.id.nav_left).setOnClickListener(v -> back());
        ((TextView) findViewById(R.id.nav_title)).setText("简历库");

        statusLayout = findViewById(R.id.statusLayout);
        // Retrying calls dataTask again, which resets to loading and repeats the whole request.
        statusLayout.setOnErrorClickListener(() -> dataTask());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows are bound straight from JSONObject items through JsonUtils getters, so there is no
        // model class between the reply and the views.
        adapter = new BaseQuickAdapter<JSONObject, BaseViewHolder>(R.layout.c_adapter_resumelib) {
            @Override
            protected void convert(@NonNull BaseViewHolder holder, JSONObject item) {
                String face = JsonUtils.getStringValue(item, "face");
                ImageView _head = holder.getView(R.id._head);
                // With no photo name the placeholder depends on sex: 1 picks the male head, any
                // other value the female one.
                if (TextUtils.isEmpty(face)) {
                    _head.setImageResource(JsonUtils.getIntValue(item, "sex") == 1 ? R.drawable.global_head_male2 : R.drawable.global_head_female);
                } else {
                    // Otherwise face is a file name appended to a fixed upload path, and Glide
                    // loads that image into the row's head view.
                    Glide.with(_head).load("http://www.jobsite.example/UpLoadFiles/PersonFile/" + face).into(_head);
                }
                // The time field is epoch millis shown as yy/MM/dd. The info line joins education,
                // work and salary texts as "A | B | C".
                holder.setText(R.id._realname, JsonUtils.getStringValue(item, "realname"))
                        .setText(R.id._time, TimeUtils.millis2String(JsonUtils.getLongValue(item, "updateTime"), "yy/MM/dd"))
                        .setText(R.id._info, JsonUtils.getStringValue(item, "edusStr") + " | "
                                + JsonUtils.getStringValue(item, "worksStr") + " | "
                                + JsonUtils.getStringValue(item, "salaryStr"))
                        .setText(R.id._title, "求职意向：" + JsonUtils.getStringValue(item, "workWill"));
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            Intent intent = new Intent(ResumeLibView.this, FullResumeActivity.class);
            // The resume id is read from the item at the clicked position and passed as the int
            // extra "id" to FullResumeActivity.
            intent.putExtra("id", JsonUtils.getIntValue(adapter.getItem(position), "id"));
            startActivity(intent);
        });
        recyclerView.setAdapter(adapter);

        // The first load runs as soon as the views and adapter are ready.
        dataTask();
    }

    private void dataTask() {
        statusLayout.showLoading();
        Account_M account = ZpUtils.getComAccount(this);
        NetUtils.builder()
                .url("https://app.jobsite.example/com/resumeLib")
                .add("username", account.getUsername())
                .add("password", account.getPassword())
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject json = JSON.parseObject(data);
                        // View changes are posted to the UI thread, since the callback is not
                        // assumed to run there.
                        runOnUiThread(() -> {
                            // Any code other than 999 counts as failure: the empty state plus the
                            // server's msg.
                            if (JsonUtils.getIntValue(json, "code") != 999) {
                                statusLayout.showEmpty();
                                AndroidUtils.showMsg(JsonUtils.getStringValue(json, "msg"));
                                return;
                            }
                            JSONArray list = json.getJSONArray("list");
                            // A missing or empty list gets the empty state with its own text
                            // rather than a blank list.
                            if (list == null || list.isEmpty()) {
                                statusLayout.showEmpty("简历库中还没有简历");
                                return;
                            }
                            // setList replaces all rows, then hide uncovers the list.
                            adapter.setList(list.toJavaList(JSONObject.class));
                            statusLayout.hide();
                        });
                    }

                    @Override
                    public void onFail() {
                        // A failed request shows the error view, whose click retries through
                        // dataTask.
                        runOnUiThread(() -> statusLayout.showError());
                    }
                });
    }
}
