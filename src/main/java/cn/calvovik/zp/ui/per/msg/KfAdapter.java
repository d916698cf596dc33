/*
 * Binds one chat message as a bubble on one side of the row. The sender's role id picks the name
 * and avatar source: the resume for a person, the company profile for a company, and the support
 * profile for anyone else. It also picks the side: person and company messages use the right
 * layout and all others the left. Both sides load the avatar as a circle, with a default head icon
 * when the URL is empty.
 */
package cn.calvovik.zp.ui.per.msg;

import android.widget.ImageView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.core.util.JTime;
import cn.jx.zp.data.core.enums.RoleEnum;
import cn.calvovik.per.R;
import cn.calvovik.zp.ui.base.model.ChatsModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class KfAdapter extends BaseQuickAdapter<ChatsModel, BaseViewHolder> {

    public KfAdapter() {
        super(R.layout.v1_app_msg_adapter_chat);
    }


    @Override
    protected void convert(BaseViewHolder h, ChatsModel m) {
        String currentUserName
            , currentUserFaceUrl;

        // A person sender needs getResume() set on the model and a company sender needs getCom();
        // a support message needs only getKf().
        if(m.getMsg().getFromRoleId().equals(RoleEnum.Per.id)) { // 简历
            currentUserName = m.getResume().getPer().getName();
            currentUserFaceUrl = m.getResume().getFaceUrl();
        } else if(m.getMsg().getFromRoleId().equals(RoleEnum.Com.id)) { // 企业
            currentUserName = m.getCom().getComName();
            currentUserFaceUrl = m.getCom().getLogoUrl();
        } else { // 客服
            currentUserName = m.getKf().getName();
            currentUserFaceUrl = m.getKf().getFaceUrl();
        }

        // Unboxed once here for the side test below; the name choice above compares the boxed
        // value with equals.
        int fromRoleId = m.getMsg().getFromRoleId();
        if(fromRoleId == RoleEnum.Per.id || fromRoleId == RoleEnum.Com.id) {
            // Passing true to setGone hides the left layout and false shows the right one. Both
            // are set on every bind so a recycled view does not keep its previous side.
            h.setGone(R.id.l_layout, true)
                    .setGone(R.id.r_layout, false)
                    .setText(R.id.r_name, currentUserName)
                    .setText(R.id.r_time, JTime.format(m.getMsg().getCreateTime(), "yyyy-M-d HH:mm:ss"))
                    .setText(R.id.r_content, m.getMsg().getContent());

            ImageView face = h.getView(R.id.r_face);
            if(JString.isNotEmpty(currentUserFaceUrl)) {
                JImage.with(getContext())
                        .cirleCrop(true)
                        .load(currentUserFaceUrl)
                        .into(face);
            } else {
                JImage.with(getContext())
                        .cirleCrop(true)
                        .load(R.drawable.ic_head)
                        .into(face);
            }
        } else {
            // Support messages, and any other role id, use the left layout.
            h.setGone(R.id.l_layout, false)
                    .setGone(R.id.r_layout, true)
                    .setText(R.id.l_name, currentUserName)
                    .setText(R.id.l_time, JTime.format(m.getMsg().getCreateTime(), "yyyy-M-d HH:mm:ss"))
                    .setText(R.id.l_content, m.getMsg().getContent());

            ImageView face = h.getView(R.id.l_face);
            if(JString.isNotEmpty(currentUserFaceUrl)) {
                JImage.with(getContext())
                        .cirleCrop(true)
                        .load(currentUserFaceUrl)
                        .into(face);
            } else {
                JImage.with(getContext())
                        .cirleCrop(true)
                        .load(R.drawable.ic_head)
                        .into(face);
            }
        }
    }
}
