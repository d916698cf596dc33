/*
 * Displays one conversation between the logged-in personal user and another party, fed by IM
 * events. onLoad decodes the conversation from the intent's conv extra and resolves which side is
 * me and which is you. Messages for this conversation arrive through onReceiveMsg, are
 * deduplicated by message id and kept in chatList newest first, and updateChatUI rebuilds the
 * whole adapter list oldest first with time headers. Sending builds a text message and hands it to
 * IMHandler without touching chatList. chatList is locked on its own monitor because events arrive
 * on a background thread while the rebuild runs on the main thread.
 */
package cn.calvovik.zp.ui.im.chat;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jx.core.dialog.ToastDialog;
import cn.jx.core.ui.activity.BaseActivity;
import cn.jx.core.util.JSONUtil;
import cn.jx.core.util.StrUtil;
import cn.jx.core.util.ThreadUtil;
import cn.jx.core.util.TimeUtil;
import cn.jx.zp.data.core.model.Login_PerUser;
import cn.jx.zp.data.core.util.SecurityUtil;
import cn.jx.zp.data.im.enums.MsgType;
import cn.jx.zp.data.im.enums.UserType;
import cn.jx.zp.data.im.event.ImMsgEvent;
import cn.jx.zp.data.im.handler.IMHandler;
import cn.jx.zp.data.im.model.Im2MsgDTO;
import cn.jx.zp.data.im.model.Im2UserDTO;
import cn.jx.zp.data.im.model.ImChatBO;
import cn.jx.zp.data.im.model.ImConvBO;
import cn.calvovik.per.R;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImChatActivity extends BaseActivity {
    private ImChat_Adapter adapter;
    private ImConvBO conv;
    private Im2UserDTO me;
    private Im2UserDTO you;
    /**
     * Messages of this conversation sorted newest first; shared between the event thread and the
     * main thread, so both methods that touch it lock on this list.
     */
    private List<ImChatBO> chatList = new ArrayList<>();
    private Login_PerUser perUser;

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means events reach this activity only
        // while it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onLoad() {
        setContentView(R.layout.zp_ui_im_chat);

        perUser = SecurityUtil.getPerUser();
        // The conversation arrives as a JSON string extra named conv; getMe and getYou read both
        // conv and perUser, so these assignments must keep this order.
        conv = JSONUtil.toObject(getIntent().getStringExtra("conv"), ImConvBO.class);
        me = getMe();
        you = getYou();
        ((TextView) findViewById(R.id.nav_title)).setText(you.getNickname());

        findViewById(R.id.nav_left).setOnClickListener(v -> back());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(llm);
        adapter = new ImChat_Adapter();
        recyclerView.setAdapter(adapter);
        // Reaching the load-more position calls loadChat again.
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadChat);

        findViewById(R.id.sendBtn).setOnClickListener(v -> onClickSend());

        loadChat();
    }

    private void loadChat() {
    }

    /**
     * me is conv.one only when that side is a personal user whose id equals the logged-in user's;
     * otherwise it is conv.another, e.g. one = (PER, 42) with logged-in id 42 gives me = one.
     */
    private Im2UserDTO getMe() {
        return (conv.getOne().getUserType().equals(UserType.PER.id)
                && conv.getOne().getUserId().equals(perUser.getUserId()))
                ? conv.getOne() : conv.getAnother();
    }

    /**
     * Uses the same test as getMe with the branches swapped, so me and you are always opposite
     * sides of conv.
     */
    private Im2UserDTO getYou() {
        return (conv.getOne().getUserType().equals(UserType.PER.id)
                && conv.getOne().getUserId().equals(perUser.getUserId()))
                ? conv.getAnother() : conv.getOne();
    }

    /**
     * Rebuilds the full adapter list: chatList is newest first, so the loop walks from the end to
     * emit items oldest first, then the view scrolls to the newest item.
     */
    private void updateChatUI() {
        List<Object> list = new ArrayList<>();
        LocalDateTime lastCompareTime = null;
        synchronized (chatList) {
        for (int i = chatList.size() - 1; i >= 0; i--) {
            ImChatBO chat = chatList.get(i);
            // A time header is inserted before the first message and whenever the minute differs
            // from the previous message, e.g. 10:01:05 and 10:01:50 share one header while
            // 10:02:10 gets a new one.
            if (lastCompareTime == null ||
                    !TimeUtil.format(chat.getSendTime(), "yyyy-MM-dd HH:mm")
                            .equals(TimeUtil.format(lastCompareTime, "yyyy-MM-dd HH:mm"))) {
                list.add(new ImChat_TimeObj(chat));
            }
            // Messages whose sender matches me by type and id become me items carrying their send
            // status; all others are drawn as coming from you.
            if (chat.getSender().getUserType() == me.getUserType() &&
                    chat.getSender().getUserId().equals(me.getUserId())) {
                ImChat_MeObj obj = new ImChat_MeObj(me, chat.getMsg());
                obj.setSendMsgStatus(chat.getSendMsgStatus());
                list.add(obj);
            } else {
                list.add(new ImChat_YouObj(you, chat.getMsg()));
            }
            lastCompareTime = chat.getSendTime();
        }
        }
        adapter.setList(list);
        // list.size() - 1 is the newest item because the list is oldest first.
        adapter.getRecyclerView().scrollToPosition(list.size() - 1);
    }

    private void onClickSend() {
        EditText etContent = getEditTextById(R.id.contentInput);
        String cont = etContent.getText().toString();
        if (StrUtil.isBlank(cont)) {
            ToastDialog.show("请填写消息内容");
            return;
        }
        // The input is cleared before the message is built; its text is already captured in cont.
        etContent.setText("");

        ImChatBO chat = new ImChatBO();
        chat.setConvType(conv.getConvType());
        chat.setConvId(conv.getId());
        chat.setSendTime(LocalDateTime.now());
        chat.setUnread(true);
        chat.setSender(me);
        chat.setReceiver(you);
        Im2MsgDTO msg = new Im2MsgDTO();
        msg.setMsgType(MsgType.TEXT.id);
        msg.setTitle("");
        msg.setContent(cont);
        chat.setMsg(msg);
        // chatList is not changed here; entries are added only in onReceiveMsg.
        IMHandler.INSTANCE.startNewMsgId(chat);
    }

    /**
     * Runs on a background thread, so list changes are locked and the UI rebuild is posted to the
     * main thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceiveMsg(ImMsgEvent event) {
        ImChatBO chat = event.getChat();
        // 如果不属于本会话 则直接忽略
        if(!Objects.equals(chat.getConvId(), this.conv.getId())) return;

        synchronized (chatList) {
        // 去重
        for(int i = 0; i < chatList.size(); i++) {
            // A message whose id is already held is dropped, so a repeated event does not
            // duplicate it.
            if(Objects.equals(chat.getMsg().getId(), chatList.get(i).getMsg().getId())) return;
        }

        chatList.add(chat);
        // Sorts newest first: when o1 is later than o2 it returns -1 and o1 comes first; equal
        // times compare as 0.
        chatList.sort(new Comparator<ImChatBO>() {
            @Override
            public int compare(ImChatBO o1, ImChatBO o2) {
                if(o1.getSendTime().isAfter(o2.getSendTime())) return -1;
                return o1.getSendTime().isBefore(o2.getSendTime()) ? 1 : 0;
            }
        });
        }

        ThreadUtil.runOnUiThread(() -> {
            updateChatUI();
        });
    }
}
