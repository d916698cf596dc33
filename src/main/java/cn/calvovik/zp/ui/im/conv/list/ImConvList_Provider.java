/*
 * Binds a conversation row into the zp_ui_im_conv layout, showing the other participant's
 * circle-cropped avatar, an unread dot, the nickname, a last-message preview and its send time.
 * convert reads everything from the row's ImConvBO, and onClick passes taps to the row's own
 * callback.
 */
package cn.calvovik.zp.ui.im.conv.list;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jx.core.util.StrUtil;
import cn.jx.core.util.TimeUtil;
import cn.jx.zp.data.im.model.Im2MsgDTO;
import cn.jx.zp.data.im.model.Im2UserDTO;
import cn.jx.zp.data.im.model.ImConvBO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

import java.time.LocalDateTime;

public class ImConvList_Provider extends BaseItemProvider<Object> {
    private final int cellType;

    public ImConvList_Provider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_im_conv;
    }

    @Override
    public void convert(final @NonNull BaseViewHolder holder, Object o) {
        // Assumes the row is an ImConvList_Obj whose conversation and other participant are set,
        // since a null there throws NullPointerException.
        ImConvList_Obj obj = (ImConvList_Obj) o;
        ImConvBO conv = obj.getConv();
        Im2UserDTO another = conv.getAnother();

        ImageView avatar = holder.getView(R.id.avatar);
        if (StrUtil.isNotEmpty(another.getAvatar())) {
            JImage.with(getContext()).cirleCrop(true).load(another.getAvatar()).into(avatar);
        } else {
            avatar.setImageResource(R.drawable.im_avatar);
        }

        // 未读消息的显示
        holder.setGone(R.id.dot, conv.getUnreadCount() == 0);

        holder.setText(R.id.nickname, another.getNickname());
        Im2MsgDTO lastSendMsg = conv.getLastSendMsg();

        String lastSendMsgStr = "";
        if (lastSendMsg != null && StrUtil.isNotEmpty(lastSendMsg.getContent())) {
            // Turns each <br> into a space so a multi-line message previews on one line, and a
            // null or empty message leaves the preview blank.
            lastSendMsgStr = lastSendMsg.getContent().replaceAll("<br>", " ");
        }
        holder.setText(R.id.content, lastSendMsgStr);

        // 最后发送的时间
        LocalDateTime lastSendTime = conv.getLastSendTime();

        // No preview means no time either. Otherwise a message sent today shows hour and minute,
        // and an older one shows month and day.
        if (StrUtil.isEmpty(lastSendMsgStr)) {
            holder.setText(R.id.time, "");
        } else if (TimeUtil.isToday(lastSendTime)) {
            holder.setText(R.id.time, TimeUtil.format(conv.getLastSendTime(), "HH:mm"));
        } else {
            holder.setText(R.id.time, TimeUtil.format(conv.getLastSendTime(), "MM-dd"));
        }
    }

    @Override
    public void onClick(@NotNull BaseViewHolder helper, @NotNull View view, Object o, int position) {
        ImConvList_Obj obj = (ImConvList_Obj) o;
        // The callback is optional, so rows without one ignore taps.
        if (obj.getOnClickCallback() != null) {
            obj.getOnClickCallback().onClick();
        }
    }
}
