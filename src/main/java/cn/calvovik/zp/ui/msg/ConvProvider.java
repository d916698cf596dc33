/*
 * Renders one conversation row and handles taps on it. Both binding and clicking branch on the
 * conversation's message type: the job type reads the nested job conversation, and every other
 * type reads the nested user conversation. Binding shows the title, a formatted time, the content
 * and an unread dot. A click first clears the unread count and re-binds the row. It then opens a
 * job detail screen or the KfActivity chat for that message type.
 */
package cn.calvovik.zp.ui.msg;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.jalvozo.yhandroid.core.util.JTime;
import cn.obsatro.zp.person.activity.TimeJobActivity;
import cn.obsatro.zp.v1.app.ui.job.FullJobActivity;
import cn.calvovik.per.R;
import cn.calvovik.zp.pojo.model.CommonCellModel;
import cn.calvovik.zp.srv.common.enums.JobTypeEnum;
import cn.calvovik.zp.srv.common.enums.UserMsgTypeEnum;
import cn.calvovik.zp.srv.msg.pojo.vo.ChatConvVO;
import cn.calvovik.zp.srv.msg.pojo.vo.JobConvVO;
import cn.calvovik.zp.srv.msg.pojo.vo.UserConvVO;
import cn.calvovik.zp.ui.per.msg.KfActivity;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.time.LocalDateTime;

public class ConvProvider extends BaseItemProvider<CommonCellModel<ChatConvVO>> {
    @Override
    public int getLayoutId() {
        return R.layout.zp_msg_conversationlist_adapter;
    }

    @Override
    public void convert(BaseViewHolder helper, CommonCellModel<ChatConvVO> item1) {
        ChatConvVO item = item1.getItem();
        String title;
        LocalDateTime time;
        String content;
        int unreadCount;
        // Only the job message type uses getJobConv; every other value falls through to
        // getUserConv, so that nested object must be present for non-job rows.
        if (item.getMsgType() == UserMsgTypeEnum.Job.getId()) {
            title = item.getJobConv().getTitle();
            time = item.getJobConv().getTime();
            content = item.getJobConv().getContent();
            unreadCount = item.getJobConv().getUnreadCount();
        } else {
            title = item.getUserConv().getTitle();
            time = item.getUserConv().getTime();
            content = item.getUserConv().getContent();
            unreadCount = item.getUserConv().getUnreadCount();
        }

        helper.setText(R.id.title, title);
        // The pattern gives year-month-day and a 24-hour hour:minute, without seconds.
        helper.setText(R.id.time, JTime.format(time, "yyyy-MM-dd HH:mm"));
        helper.setText(R.id.content, content);
        // The dot shows only for a positive count; zero hides it.
        helper.setVisible(R.id.dot, unreadCount > 0);
    }

    @Override
    public void onClick(BaseViewHolder helper, View view, CommonCellModel<ChatConvVO> data, int position) {
        ChatConvVO item = data.getItem();
        // The provider's context is cast to Activity, so the adapter must be attached inside an
        // Activity for the startActivity calls below.
        Activity activity = (Activity) getContext();

        if (item.getMsgType() == UserMsgTypeEnum.Job.getId()) {
            JobConvVO item2 = item.getJobConv();
            // The count is cleared locally before navigating, and setData re-binds the row so the
            // dot disappears; no request to mark the conversation read is sent here.
            if (item2.getUnreadCount() > 0) {
                item2.setUnreadCount(0);
                data.getItem().getJobConv().setUnreadCount(0);
                getAdapter().setData(position, data);
            }
            // A null or zero job id means there is nothing to open; the unread count has still
            // been cleared above.
            if (item2.getJobId() == null || item2.getJobId() == 0) {
                return;
            }
            // getJobType() must be non-null because equals is called on it. The full-time type
            // opens FullJobActivity with the jobId extra, and any other type opens TimeJobActivity
            // with the id extra. Both receive initShowAsk as true.
            if (item2.getJobType().equals(JobTypeEnum.Full.getId())) {
                Intent intent = new Intent(activity, FullJobActivity.class);
                intent.putExtra("jobId", item2.getJobId());
                intent.putExtra("initShowAsk", true);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, TimeJobActivity.class);
                intent.putExtra("id", item2.getJobId());
                intent.putExtra("initShowAsk", true);
                activity.startActivity(intent);
            }
        } else {
            UserConvVO item2 = item.getUserConv();
            if (item2.getUnreadCount() > 0) {
                item2.setUnreadCount(0);
                data.getItem().getUserConv().setUnreadCount(0);
                getAdapter().setData(position, data);
            }
            Intent intent = new Intent(activity, KfActivity.class);
            // The conversation's own message type is passed as msgType, the same extra
            // ShebaoKfPopup sets with its fixed type.
            intent.putExtra("msgType", item.getMsgType());
            activity.startActivity(intent);
        }
    }

    @Override
    public int getItemViewType() {
        // The adapter's getItemType must return 3 for a row to be bound by this provider.
        return 3;
    }
}
