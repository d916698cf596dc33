/*
 * Binds each thread message into a chat layout that has a left and a right bubble, showing one and
 * hiding the other. The isAsker flag fixed at construction picks the viewpoint: setupAsker puts
 * the person's questions on the right and answers on the left, and setupAnswer does the reverse.
 * Each model must carry the resume for questions, and the job (plus kf on the asker side) for
 * answers, as JobMsgPopup builds them.
 */
package cn.calvovik.zp.ui.com.job;

import android.widget.ImageView;

import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.core.util.JTime;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public class JobMsgPopupAdapter extends BaseQuickAdapter<JobMsgPopupModel, BaseViewHolder> {

    /**
     * True when the viewer is the asking person; the locals named isAsker in the setup methods
     * instead hold the message's own ask flag.
     */
    private final boolean isAsker;

    public JobMsgPopupAdapter(boolean isAsker) {
        super(R.layout.v1_app_msg_adapter_chat);
        this.isAsker = isAsker;
    }

    @Override
    protected void convert(BaseViewHolder holder, JobMsgPopupModel model) {
        if (isAsker) {
            setupAsker(holder, model);
        }
        else {
            setupAnswer(holder, model);
        }
    }

    private void setupAsker(BaseViewHolder holder, JobMsgPopupModel model) {
        // Times use yyyy-M-d HH:mm:ss, so month and day have no leading zero and hours run 00 to
        // 23.
        boolean isAsker = model.getMsg().getAsk();

        if (isAsker) {
            // 个人 提问的提问
            holder.setGone(R.id.l_layout, true);
            holder.setGone(R.id.r_layout, false);

            // 个人（提问者）边
            holder.setText(R.id.r_name, model.getResume().getPer().getName())
                    .setText(R.id.r_time, JTime.format(model.getMsg().getCreateTime(), "yyyy-M-d HH:mm:ss"))
                    .setText(R.id.r_content, model.getMsg().getContent());

            // An empty face URL falls back to the ic_head drawable, as in every avatar branch.
            String url = model.getResume().getFaceUrl();
            ImageView face = holder.getView(R.id.r_face);
            if (JString.isNotEmpty(url)) {
                JImage.with(getContext()).cirleCrop(true).load(url).into(face);
            }
            else {
                JImage.with(getContext()).cirleCrop(true).load(R.drawable.ic_head).into(face);
            }
        }
        else {
            // 企业 回答的回答
            String name;
            String url;

            // On the asker side an answer flagged admin shows the kf's name and face; other
            // answers show the job contact and the company logo.
            if (model.getMsg().getAdmin()) {
                name = model.getKf().getName();
                url = model.getKf().getFaceUrl();
            }
            else {
                name = model.getJob().getContact();
                url = model.getJob().getCom().getLogoUrl();
            }

            // setGone(id, true) hides a view, so here the left bubble shows and the right one is
            // hidden.
            holder.setGone(R.id.l_layout, false);
            holder.setGone(R.id.r_layout, true);

            // 公司/客服（回答者）边
            holder.setText(R.id.l_name, name)
                    .setText(R.id.l_time, JTime.format(model.getMsg().getCreateTime(), "yyyy-M-d HH:mm:ss"))
                    .setText(R.id.l_content, model.getMsg().getContent());

            ImageView face = holder.getView(R.id.l_face);
            if (JString.isNotEmpty(url)) {
                JImage.with(getContext()).cirleCrop(true).load(url).into(face);
            }
            else {
                JImage.with(getContext()).cirleCrop(true).load(R.drawable.ic_head).into(face);
            }
        }
    }

    private void setupAnswer(BaseViewHolder holder, JobMsgPopupModel model) {
        boolean isAsker = model.getMsg().getAsk();

        // From the company's side the person's questions go in the left bubble.
        if (isAsker) {
            // 个人 提问的提问
            holder.setGone(R.id.l_layout, false);
            holder.setGone(R.id.r_layout, true);

            // 个人（提问者）边
            holder.setText(R.id.l_name, model.getResume().getPer().getName())
                    .setText(R.id.l_time, JTime.format(model.getMsg().getCreateTime(), "yyyy-M-d HH:mm:ss"))
                    .setText(R.id.l_content, model.getMsg().getContent());

            String url = model.getResume().getFaceUrl();
            ImageView face = holder.getView(R.id.l_face);
            if (JString.isNotEmpty(url)) {
                JImage.with(getContext()).cirleCrop(true).load(url).into(face);
            }
            else {
                JImage.with(getContext()).cirleCrop(true).load(R.drawable.ic_head).into(face);
            }
        }
        else {
            // 企业 回答的回答
            holder.setGone(R.id.l_layout, true);
            holder.setGone(R.id.r_layout, false);

            // 公司（回答者）边
            holder.setText(R.id.r_name, model.getJob().getContact())
                    .setText(R.id.r_time, JTime.format(model.getMsg().getCreateTime(), "yyyy-M-d HH:mm:ss"))
                    .setText(R.id.r_content, model.getMsg().getContent());

            // This side ignores the admin flag, so every answer shows the job contact and company
            // logo, and kf is never read here.
            String url = model.getJob().getCom().getLogoUrl();
            ImageView face = holder.getView(R.id.r_face);
            if (JString.isNotEmpty(url)) {
                JImage.with(getContext()).cirleCrop(true).load(url).into(face);
            }
            else {
                JImage.with(getContext()).cirleCrop(true).load(R.drawable.ic_head).into(face);
            }
        }
    }
}
