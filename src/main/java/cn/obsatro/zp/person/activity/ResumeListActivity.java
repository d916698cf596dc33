/*
 * Shows the signed-in person's resumes in a RecyclerView and sends each row action to a viewing,
 * editing, privacy or work-status screen, or to a server call for delete, refresh or rename.
 * initTask posts the account token and uuid, converts the returned list into Resume_M rows and
 * hands them to the adapter, while statusLayout switches between loading, empty, error and
 * content. Every server call answers on a callback and then uses runOnUiThread before touching
 * views. Some changes reload the whole list (a delete, or a return from request 1001); others
 * patch the matching row in place (work status, name and default flag).
 */
package cn.obsatro.zp.person.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.androidkit.statuslayout.StatusLayout;
import cn.jalvozo.androidkit.utils.AndroidUtils;
import cn.jalvozo.androidkit.utils.JsonUtils;
import cn.jalvozo.javakit.utils.NetUtils;
import cn.obsatro.zp.common.base.BaseActivity;
import cn.obsatro.zp.common.layer.ResumeNameEditLayer;
import cn.obsatro.zp.common.model.DictDTO;
import cn.obsatro.zp.common.picker.GzzkPicker;
import cn.obsatro.zp.common.util.IntentUtils;
import cn.obsatro.zp.common.util.ZpUtils;
import cn.obsatro.zp.person.adapter.ResumeListAdapter;
import cn.calvovik.global.model.Account_M;
import cn.calvovik.global.model.Resume_M;
import cn.calvovik.per.R;
import cn.calvovik.per.view.manage.resume.ResumeEditView;
import cn.calvovik.per.view.manage.resume.ResumeView;
import cn.calvovik.per.vipcenter.PrivacyActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.belraria.library.ZJConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class ResumeListActivity extends BaseActivity {

    private StatusLayout statusLayout;
    /**
     * Holds the rows from the last successful initTask; it is null until then. The title-toggle
     * handler walks this list, so it must be the list passed to the adapter.
     */
    private List<Resume_M> dataList;
    private ResumeListAdapter adapter;
    /**
     * Built on first use in gzzk and reused afterwards, so its callback is wired only once.
     */
    private GzzkPicker gzzkLayer;
    /**
     * Built on first use in resumeName, anchored to the RecyclerView, and reused on later taps.
     */
    private ResumeNameEditLayer resumeNameEditLayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zp_person_activity_resumelist);

        ((TextView) findViewById(R.id.nav_title)).setText("我的简历");
        findViewById(R.id.nav_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        // Tapping the error state retries the list load.
        statusLayout = findViewById(R.id.statusLayout);
        statusLayout.setOnErrorClickListener(new StatusLayout.OnErrorClickListener() {
            @Override
            public void onErrorClick() {
                initTask();
            }
        });

        // Must run before initTask, because initTask's success path calls adapter.setNewInstance
        // and the adapter is created here.
        initRecycler();

        findViewById(R.id.createResume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createResume();
            }
        });

        initTask();
    }

    //RecyclerView
    private void initRecycler() {
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // dataList is still null at this point; real rows arrive later through setNewInstance in
        // initTask.
        adapter = new ResumeListAdapter(dataList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // getItem can return null, and the delete confirmation checks for that before
                // calling del.
                Resume_M data = (Resume_M) adapter.getItem(position);
                switch (view.getId()) {
                    case R.id.del:
                        ZJConfirmDialog
                                .with(ResumeListActivity.this)
                                .message("确定要删除吗？")
                                .positive("删除")
                                .negative("取消")
                                .onClickPositiveListener(() -> {
                                    // Deletion runs only after the user confirms, and a null row
                                    // is ignored.
                                    if (data != null) del(data);
                                })
                                .create()
                                .show();
                        break;
                    case R.id.modify:
                        modify(data);
                        break;
                    case R.id.see:
                        see(data);
                        break;
                    case R.id.workStatus:
                        gzzk(data);
                        break;
                    case R.id.resumeName:
                        resumeName(data);
                        break;
                    case R.id.refresh:
                        refresh(data);
                        break;
                    case R.id.privacy:
                        privacy(data);
                        break;
                    case R.id.title_view:
                        // Accordion behaviour: the tapped row's expanded flag is flipped and every
                        // other row is collapsed, so at most one row stays open. Example: row 0
                        // open, rows 1 and 2 closed, tap row 2, and row 0 closes while row 2
                        // opens.
                        for (int i = 0; i < dataList.size(); i++) {
                            Resume_M item = dataList.get(i);
                            if (i == position) {
                                item.setShowMore(!item.getShowMore());//原状态取反
                            } else {
                                item.setShowMore(false);//其他项都关闭
                            }
                        }
                        // A full refresh is used because up to two rows change state in one tap.
                        adapter.notifyDataSetChanged();
                        break;
                }
            }
        });
    }

    //选择添加全职简历/兼职简历
    private void createResume() {
        // Offers a choice between the two resume kinds in a custom two-button dialog.
        MaterialDialog dialog = new MaterialDialog
                .Builder(this)
                .customView(R.layout.zp_dialog_select_two, false)
                .build();

        View view = dialog.getCustomView();

        Button button1 = view.findViewById(R.id.button1);
        Button button2 = view.findViewById(R.id.button2);

        button1.setText("全职简历");
        button2.setText("兼职简历");

        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full-time option only dismisses the dialog and calls
                // IntentUtils.developing(); it opens no editor.
                dialog.dismiss();
                IntentUtils.developing();
            }
        });
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(ResumeListActivity.this, PartResumeEditActivity.class);
                // Request code 1001 makes onActivityResult reload the list when the part-time
                // editor returns, whatever result it reports.
                startActivityForResult(intent, 1001);
            }
        });
        dialog.show();
    }

    //获取简历列表
    private void initTask() {
        // Full-screen loading state, replaced by empty, content or error once a callback runs.
        statusLayout.showLoading();

        Account_M account = ZpUtils.getPerAccount(this);
        NetUtils
                .builder()
                .url("https://app.jobs.example/app/manageResume")//接口地址
                .add("token", account.getToken())//token
                .add("uuid", ZpUtils.getUuid(this))//uuid
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        // Parsing happens on the callback thread; only the view updates are posted
                        // to the UI thread.
                        JSONObject jsonObject = JSON.parseObject(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(jsonObject, "code");
                                String msg = JsonUtils.getStringValue(jsonObject, "msg");
                                // 999 is the only code treated as success. Any other code shows
                                // the error state and the server message, and tapping the error
                                // state calls this method again.
                                if (code == 999) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("list");
                                    // A missing or empty list shows the empty state and does not
                                    // clear the rows the adapter already holds.
                                    if (jsonArray == null || jsonArray.isEmpty()) {
                                        statusLayout.showEmpty();
                                    } else {
                                        // dataList and the adapter are replaced together, so the
                                        // title toggle and the adapter refer to the same new rows.
                                        dataList = convertData(jsonArray);
                                        adapter.setNewInstance(dataList);
                                        statusLayout.hide();
                                    }
                                } else {
                                    statusLayout.showError();
                                    AndroidUtils.showMsg(msg);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A network failure shows only the error state, with no message.
                                statusLayout.showError();
                            }
                        });
                    }
                });
    }

    //转换数据
    private List<Resume_M> convertData(JSONArray jsonArray) {
        // Maps each JSON object to a Resume_M, keeping the server's order.
        List<Resume_M> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);

            int resumeType = JsonUtils.getIntValue(jsonObject, "resumeType");//简历类型 1全职 2兼职
            int resumeId = JsonUtils.getIntValue(jsonObject, "id");//id
            int gzzk = JsonUtils.getIntValue(jsonObject, "gzzk");//求职状态
            boolean defaultResume = JsonUtils.getBooleanValue(jsonObject, "defaultResume");//默认简历
            String resumeName = JsonUtils.getStringValue(jsonObject, "resumeName");//简历名字

            Resume_M resume = new Resume_M();
            // Only the first row starts expanded, which matches the one-open-row rule of the title
            // toggle.
            resume.setShowMore(i == 0);//第一个展开
            resume.setId(resumeId);
            resume.setGzzk(gzzk);
            resume.setResumeName(resumeName);
            resume.setDefaultResume(defaultResume);
            // Only resumeType 2 becomes item type 2 (part-time). Every other value becomes item
            // type 1, and see, modify, gzzk and del branch on that type.
            if (resumeType == 2) {//兼职简历
                resume.setItemType(2);
            } else {//全职简历
                resume.setItemType(1);
            }
            list.add(resume);
        }
        return list;
    }

    //查看
    private void see(Resume_M item) {
        // Type 1 opens ResumeView and any other type opens the part-time preview. Both receive the
        // resume id as the "id" extra.
        if (item.getItemType() == 1) {//全职简历
            Intent intent = new Intent(this, ResumeView.class);
            intent.putExtra("id", item.getId());
            startActivity(intent);
        } else {//兼职简历
            Intent intent = new Intent(this, PartResumePreviewActivity.class);
            intent.putExtra("id", item.getId());
            startActivity(intent);
        }
    }

    //刷新简历
    private void refresh(Resume_M item) {
        // A progress overlay is used instead of the loading state, so the list stays in place. The
        // list is not reloaded afterwards.
        statusLayout.showProgress();
        Account_M account = ZpUtils.getPerAccount(this);
        NetUtils
                .builder()
                .url("https://app.jobs.example/app/refreshResume")
                .add("token", account.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("perId", account.getUserId())
                .add("id", item.getId())
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(jsonObject, "code");
                                String msg = JsonUtils.getStringValue(jsonObject, "msg");
                                // The overlay is hidden and the server message is shown whatever
                                // code comes back.
                                statusLayout.hide();
                                AndroidUtils.showMsg(msg);
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                statusLayout.hide();
                                AndroidUtils.showMsg("网络连接失败");
                            }
                        });
                    }
                });
    }

    //修改
    private void modify(Resume_M item) {
        // Same type split as see, but to the editors. These are opened without a request code, so
        // returning from them does not reload the list.
        if (item.getItemType() == 1) {
            Intent intent = new Intent(this, ResumeEditView.class);
            intent.putExtra("id", item.getId());
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, PartResumeEditActivity.class);
            intent.putExtra("id", item.getId());
            startActivity(intent);
        }
    }

    //求职状态
    private void gzzk(Resume_M item) {
        // Only full-time rows (type 1) get the picker; on other rows the tap does nothing.
        if (item.getItemType() == 1) {
            if (gzzkLayer == null) {
                gzzkLayer = new GzzkPicker(ResumeListActivity.this, true,
                        new GzzkPicker.CallBack() {
                            @Override
                            public void onItemClick(int resumeId, DictDTO data) {
                                // The picker reports the resume id it was shown for together with
                                // the chosen DictDTO id, and both go to saveStatusTask.
                                saveStatusTask(resumeId, data.getId());
                            }
                        });
            }
            // The row's id and current gzzk are passed so the picker can report back which resume
            // the choice belongs to.
            gzzkLayer.show(item.getId(), item.getGzzk());
        }
    }

    //简历名称
    private void resumeName(Resume_M item) {
        if (resumeNameEditLayer == null) {
            resumeNameEditLayer = new ResumeNameEditLayer(
                    this,
                    findViewById(R.id.recyclerView),
                    new ResumeNameEditLayer.CallBack() {
                        @Override
                        public void onSubmit(int resumeId, String resumeName, boolean defaultResume) {
                            resumeNameTask(resumeId, resumeName, defaultResume);
                        }
                    });
        }
        // Prefills the layer with the row's current name and default flag. Submitting forwards the
        // edited values to resumeNameTask.
        resumeNameEditLayer.show(item.getId(), item.getResumeName(), item.isDefaultResume());
    }

    //隐私设置
    private void privacy(Resume_M item) {
        // Opens the privacy screen for any resume type, passing the id as the "id" extra.
        Intent intent = new Intent(this, PrivacyActivity.class);
        intent.putExtra("id", item.getId());
        startActivity(intent);
    }

    //删除
    private void del(Resume_M item) {
        // Full-time rows only call IntentUtils.developing(). Only part-time rows are sent to the
        // server for deletion.
        if (item.getItemType() == 1) {
            IntentUtils.developing();
        } else {
            statusLayout.showProgress();
            Account_M account = ZpUtils.getPerAccount(this);
            NetUtils
                    .builder()
                    .url("https://app.jobs.example/app/delPartResume")
                    .add("token", account.getToken())
                    .add("uuid", ZpUtils.getUuid(this))
                    .add("perId", account.getUserId())
                    .add("id", item.getId())
                    .post(new NetUtils.CallBack() {
                        @Override
                        public void onSuccess(String data) {
                            JSONObject jsonObject = JSON.parseObject(data);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    int code = JsonUtils.getIntValue(jsonObject, "code");
                                    String msg = JsonUtils.getStringValue(jsonObject, "msg");
                                    if (code == 999) {
                                        AndroidUtils.showMsg(msg);
                                        // A successful delete reloads the whole list instead of
                                        // removing the row locally. initTask replaces the progress
                                        // overlay with its own loading state.
                                        initTask();
                                    } else {
                                        statusLayout.hide();
                                        AndroidUtils.showMsg(msg);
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
                                    AndroidUtils.showMsg("网络连接失败");
                                }
                            });
                        }
                    });
        }
    }

    //保存求职状态
    private void saveStatusTask(int resumeId, int gzzk) {
        // Posts the account username, password and chosen status id. On success it patches the
        // local row instead of reloading the list.
        statusLayout.showProgress();
        Account_M account = ZpUtils.getPerAccount(this);
        NetUtils
                .builder()
                .url("https://app.jobs.example/ap/saveStatus")
                .add("un", account.getUsername())
                .add("pa", account.getPassword())
                .add("statusId", gzzk)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(jsonObject, "code");
                                String msg = JsonUtils.getStringValue(jsonObject, "msg");
                                if (code == 999) {
                                    statusLayout.hide();
                                    List<Resume_M> data = adapter.getData();
                                    // Linear search for the row whose id equals resumeId. It stops
                                    // at the first match and refreshes only that row through
                                    // setData(i, item). If no row matches, nothing changes but the
                                    // success message is still shown.
                                    for (int i = 0; i < data.size(); i++) {
                                        Resume_M item = data.get(i);
                                        if (item.getId() == resumeId) {
                                            item.setGzzk(gzzk);
                                            adapter.setData(i, item);
                                            break;
                                        }
                                    }
                                    AndroidUtils.showMsg("求职状态修改成功");
                                } else {
                                    statusLayout.hide();
                                    AndroidUtils.showMsg(msg);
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
                                AndroidUtils.showMsg("网络连接失败");
                            }
                        });
                    }
                });
    }

    //修改简历名字
    private void resumeNameTask(int resumeId, String resumeName, boolean defaultResume) {
        // Posts the new name and default flag for one resume. On success the change is applied to
        // the adapter's rows without a reload.
        statusLayout.showProgress();
        Account_M account = ZpUtils.getPerAccount(this);
        NetUtils
                .builder()
                .url("https://app.jobs.example/app/submitDefaultAndName")
                .add("token", account.getToken())
                .add("uuid", ZpUtils.getUuid(this))
                .add("id", resumeId)
                .add("resumeName", resumeName)
                .add("defaultResume", defaultResume)
                .post(new NetUtils.CallBack() {
                    @Override
                    public void onSuccess(String data) {
                        JSONObject jsonObject = JSON.parseObject(data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int code = JsonUtils.getIntValue(jsonObject, "code");
                                String msg = JsonUtils.getStringValue(jsonObject, "msg");
                                if (code == 999) {
                                    statusLayout.hide();
                                    List<Resume_M> data = adapter.getData();
                                    // The target row takes the new name and flag. When
                                    // defaultResume is true, every other row loses its default
                                    // flag, leaving one default. Example: A is default, B is not,
                                    // and B is set as default, so A becomes false and B true. When
                                    // defaultResume is false, the other rows keep their flags.
                                    for (Resume_M item : data) {
                                        if (item.getId() == resumeId) {
                                            item.setResumeName(resumeName);
                                            item.setDefaultResume(defaultResume);
                                            continue;
                                        }
                                        if (defaultResume) {
                                            item.setDefaultResume(false);
                                        }
                                    }
                                    // The same list is passed back to redraw every row, since
                                    // several default flags may have changed.
                                    adapter.setList(data);
                                    AndroidUtils.showMsg(msg);
                                } else {
                                    statusLayout.hide();
                                    AndroidUtils.showMsg(msg);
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
                                AndroidUtils.showMsg("网络连接失败");
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1001, the part-time editor opened from createResume, triggers a reload, and
        // it does so whatever the resultCode.
        if (requestCode == 1001) {
            initTask();
        }
    }
}
