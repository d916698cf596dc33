/*
 * Binds a chat row holding an ImChat_YouObj into the zp_ui_im_chat_you layout, showing the user's
 * avatar and the message text. The adapter routes rows here by the view type passed in at
 * construction.
 */
package cn.calvovik.zp.ui.im.chat;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jx.core.util.StrUtil;
import cn.jx.zp.data.im.model.Im2MsgDTO;
import cn.jx.zp.data.im.model.Im2UserDTO;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class ImChat_YouProvider extends BaseItemProvider<Object> {
    private final int cellType;

    public ImChat_YouProvider(int cellType) {
        this.cellType = cellType;
    }

    @Override
    public int getItemViewType() {
        return cellType;
    }

    @Override
    public int getLayoutId() {
        return R.layout.zp_ui_im_chat_you;
    }

    @Override
    public void convert(final @NonNull BaseViewHolder helper, Object data) {
        // The cast assumes only ImChat_YouObj rows reach this provider, so any other row type
        // throws ClassCastException.
        ImChat_YouObj obj = (ImChat_YouObj) data;
        Im2UserDTO user = obj.getUser();
        Im2MsgDTO msg = obj.getMsg();

        ImageView avatar = helper.getView(R.id.avatar);
        // An empty avatar URL falls back to the bundled image, and setting it explicitly also
        // replaces any picture left on a recycled view.
        if (StrUtil.isNotEmpty(user.getAvatar())) {
            JImage.with(context).load(user.getAvatar()).into(avatar);
        } else {
            avatar.setImageResource(R.drawable.im_avatar);
        }
        helper.setText(R.id.content, msg.getContent());
    }
}
