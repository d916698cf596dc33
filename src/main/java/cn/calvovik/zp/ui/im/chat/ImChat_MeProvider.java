/*
 * Binds a message from the current user: loads the sender avatar or a bundled default, sets the
 * text, and shows a status label only for failed sends. The view type comes from the constructor
 * and must match the adapter's getItemType value for ImChat_MeObj.
 */
package cn.calvovik.zp.ui.im.chat;

import android.widget.ImageView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.im.enums.SendMsgStatus;
import cn.jx.zp.data.im.model.Im2MsgDTO;
import cn.jx.zp.data.im.model.Im2UserDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import org.jetbrains.annotations.NotNull;

public class ImChat_MeProvider extends BaseItemProvider<Object> {
    private final int cellType;

    public ImChat_MeProvider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return this.cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_im_chat_me;
    }

    @Override
    public void convert(@NotNull BaseViewHolder baseViewHolder, Object o) {
        ImChat_MeObj obj = (ImChat_MeObj) o;
        Im2UserDTO user = obj.getUser();
        Im2MsgDTO msg = obj.getMsg();
        SendMsgStatus sendMsgStatus = obj.getSendMsgStatus();

        // 设置头像
        ImageView imageView = baseViewHolder.getView(R.id.avatar);
        // A null or empty avatar URL falls back to the im_avatar drawable, which also replaces any
        // image left in a recycled view.
        if(StrUtil.isNotEmpty(user.getAvatar())) {
            JImage.with(getContext()).load(user.getAvatar()).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.im_avatar);
        }

        // The status label is visible only for FAIL and shows that status's name; SUCCESS and any
        // other status keep it hidden.
        if(sendMsgStatus == SendMsgStatus.SUCCESS) {
            baseViewHolder.setGone(R.id.sendStatus, true);
        } else if(sendMsgStatus == SendMsgStatus.FAIL) {
            baseViewHolder.setGone(R.id.sendStatus, false);
            baseViewHolder.setText(R.id.sendStatus, SendMsgStatus.FAIL.name);
        } else {
            baseViewHolder.setGone(R.id.sendStatus, true);
        }

        baseViewHolder.setText(R.id.content, msg.getContent());
    }
}
