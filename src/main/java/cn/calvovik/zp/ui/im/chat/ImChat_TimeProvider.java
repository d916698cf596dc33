/*
 * Binds a time header cell, formatting the wrapped message's send time more briefly the closer it
 * is to now. The view type comes from the constructor and must match the adapter's getItemType
 * value for ImChat_TimeObj.
 */
package cn.calvovik.zp.ui.im.chat;

import androidx.annotation.NonNull;

import cn.jx.core.util.TimeUtil;
import cn.jx.zp.data.im.model.ImChatBO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.time.LocalDateTime;

public class ImChat_TimeProvider extends BaseItemProvider<Object> {
    private final int cellType;

    public ImChat_TimeProvider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return this.cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_im_chat_time;
    }

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, Object o) {
        ImChatBO chat = ((ImChat_TimeObj)o).getChat();
        LocalDateTime sendTime = chat.getSendTime();
        // Today shows only hours and minutes such as 09:05; earlier this year adds month and day,
        // as 3月7日 09:05; older times also include the year.
        if(TimeUtil.isToday(sendTime)) {
            baseViewHolder.setText(R.id.time, TimeUtil.format(chat.getSendTime(), "HH:mm"));
        } else {
            if(TimeUtil.isThisYear(sendTime)) {
                baseViewHolder.setText(R.id.time, TimeUtil.format(chat.getSendTime(), "M月d日 HH:mm"));
            } else {
                baseViewHolder.setText(R.id.time, TimeUtil.format(chat.getSendTime(), "yyyy年M月d日 HH:mm"));
            }
        }
    }
}
