/*
 * Runs a single consultation chat with support staff. msgType comes from the intent, defaults to
 * the job-seeking type, and selects the title, the hint and the URL path of both requests.
 * loadData fetches the message history with the support profile and, when present, the resume or
 * company profile, and stores them in fields. It wraps each message in a ChatsModel carrying all
 * of them, so KfAdapter can pick side and avatar. clickSendBtn checks the input and hands it to
 * sendMsg, which posts it and then either appends the returned message or reloads the whole
 * history.
 */
package cn.calvovik.zp.ui.per.msg;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jalvozo.yhandroid.core.util.JString;
import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.util.http.HttpUtil;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.common.enums.UserMsgTypeEnum;
import cn.calvovik.zp.srv.per.pojo.vo.ResumeVO;
import cn.calvovik.zp.srv.qiye.pojo.dto.V1_ComDTO;
import cn.calvovik.zp.srv.sys.pojo.dto.AdminDTO;
import cn.calvovik.zp.srv.user.pojo.domain.UserMsgDO;
import cn.calvovik.zp.srv.user.pojo.dto.UserMsgDTO;
import cn.calvovik.zp.ui.base.model.ChatsModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jx.zp.core.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class KfActivity extends BaseActivity {

    private int msgType;
    private KfAdapter adapter;

    private RecyclerView recyclerView;

    @Override
    protected void onLoad() {
        super.onLoad();
        setContentView(R.layout.zp_per_msg_activity_kf);

        msgType = getIntent().getIntExtra("msgType", UserMsgTypeEnum.QiuZhi.getId());

        // width is only used as a flag: 1 for the job-seeking type shows the tips layout, and 0
        // hides it.
        int width = 0;
        String title = "";
        if(msgType == UserMsgTypeEnum.QiuZhi.getId()) {
            width = 1;
            title = "推荐岗位";
        } else {
            TextView content = findViewById(R.id.content);
            content.setHint("咨询请直接说明问题");

            // Types other than the three named ones keep an empty title but still get the hint and
            // the hidden tips.
            if (msgType == UserMsgTypeEnum.SheBao.getId())
                title = "社保咨询";
            else if (msgType == UserMsgTypeEnum.Laodong.getId())
                title = "劳动关系咨询";
        }

        TextView navTitle = findViewById(R.id.nav_title);
        navTitle.setText(title);
        findViewById(R.id.nav_left).setOnClickListener(view -> {back();});

        findViewById(R.id.qiuzhi_tips_layout).setVisibility(width == 0 ? View.GONE : View.VISIBLE);

        recyclerView = findViewById(R.id.recyclerView);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new KfAdapter();
        recyclerView.setAdapter(adapter);

        findViewById(R.id.sendBtn).setOnClickListener(v->clickSendBtn());

        loadData();
    }

    private void loadData() {
        HttpUtil.with("/ui/g/msg/zixun/list/"+msgType)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSONObject.parseObject(s);

                        // A failure or an empty history returns without touching the list or the
                        // profile fields, so kf, resume and com stay null until a history with at
                        // least one message arrives.
                        if(!json.getBooleanValue("success")) return;

                        List<UserMsgDTO> data =
                                json.getJSONObject("data").getJSONArray("msgList").toJavaList(UserMsgDTO.class);

                        if(data==null || data.isEmpty()) return;

                        // kf is read without a key check, so the response is expected to carry it
                        // whenever messages exist; resume and com are optional and checked first.
                        kf = json.getJSONObject("data").getJSONObject("kf").toJavaObject(AdminDTO.class);

                        if(json.getJSONObject("data").containsKey("resume")) {
                            resume = json.getJSONObject("data").getJSONObject("resume").toJavaObject(ResumeVO.class);
                        }

                        if(json.getJSONObject("data").containsKey("com")) {
                            com = json.getJSONObject("data").getJSONObject("com").toJavaObject(V1_ComDTO.class);
                        }

                        // Every item gets the same kf, com and resume references, and KfAdapter
                        // chooses which one to show from the sender's role.
                        List<ChatsModel> items = new ArrayList<>();

                        for(UserMsgDTO msg : data) {
                            ChatsModel m = new ChatsModel();
                            m.setMsg(msg);
                            m.setKf(kf);
                            m.setCom(com);
                            m.setResume(resume);

                            items.add(m);
                        }

                        runOnUiThread(()->{
                            adapter.setNewInstance(items);
                            // Jumps to the last item so the newest message is visible; with one
                            // item this is position 0.
                            recyclerView.scrollToPosition(adapter.getItemCount()-1);
                        });
                    }

                    @Override
                    public void onFail() {

                    }
                });
    }

    private void clickSendBtn() {
        TextView content = findViewById(R.id.content);

        String text = content.getText().toString().trim();

        if(JString.isEmpty(text)) {
            ToastDialog.show("请输入内容");
            return;
        }

        // Only content and type are set here; sender and time come back in the server's response
        // data.
        UserMsgDO umdo = new UserMsgDO();
        umdo.setContent(text);
        umdo.setMsgType(msgType);

        // The TextView is passed along so it can be cleared once the server accepts the message.
        sendMsg(umdo, content);
    }

    private void sendMsg(UserMsgDO umdo, TextView content) {
        HttpUtil.with("/ui/g/msg/zixun/ask/"+msgType)
                .add(umdo)
                .postJson(new HttpUtil.Callback() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject json = JSON.parseObject(s);

                        if(!json.getBooleanValue("success")) {
                            runOnUiThread(()->{
                                ToastDialog.show(json.getString("msg"));
                            });

                            return;
                        }

                        runOnUiThread(()->{
                            // The input is cleared only after success, so a failed send keeps the
                            // text for another try.
                            content.setText("");

                            // Appending locally needs the support profile plus a company or
                            // resume, because KfAdapter reads those for every row. Otherwise, for
                            // example on the first message of an empty chat, loadData refetches
                            // everything, including the profiles.
                            if(kf!=null && (com!=null || resume!=null)) {
                                UserMsgDTO msg = json.getJSONObject("data").toJavaObject(UserMsgDTO.class);

                                ChatsModel m = new ChatsModel();
                                m.setMsg(msg);
                                m.setKf(kf);
                                m.setCom(com);
                                m.setResume(resume);

                                adapter.addData(m);
                                // getFooterViewPosition is the position just after the last data
                                // item, so this scrolls to the end of the list.
                                recyclerView.smoothScrollToPosition(adapter.getFooterViewPosition());
                            } else {
                                loadData();
                            }
                        });
                    }

                    @Override
                    public void onFail() {
                        runOnUiThread(()->{
                            ToastDialog.show("网络连接失败，请重试");
                        });
                    }
                });
    }

    /**
     * Set only by loadData, and read by sendMsg and by every ChatsModel; all three stay null until
     * a non-empty history has loaded.
     */
    private AdminDTO kf;
    private ResumeVO resume;
    private V1_ComDTO com;
}
