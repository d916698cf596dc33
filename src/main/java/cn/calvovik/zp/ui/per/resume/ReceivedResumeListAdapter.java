/*
 * Binds received-resume rows into the c_adapter_receivelist layout, with load-more support from
 * the base adapter. convert picks a binder by the row's status: Invited rows go through
 * convert_invited, and every other status goes through convert_posted. Each binder fills the
 * avatar, name, date, summary line, title and source label. convert then shows or hides the unread
 * markers. Both binders hide the status view and use a male or female default avatar when no face
 * URL is set.
 */
package cn.calvovik.zp.ui.per.resume;

import android.widget.ImageView;

import cn.jalvozo.javakit.common.base.StringUtils;
import cn.jalvozo.yhandroid.core.util.JImage;
import cn.jalvozo.yhandroid.core.util.JString;
import cn.jalvozo.yhandroid.core.util.JTime;
import cn.calvovik.per.R;
import cn.calvovik.zp.srv.common.enums.PostStatusEnum;
import cn.calvovik.zp.srv.per.pojo.vo.PostVO;
import cn.calvovik.zp.srv.qiye.pojo.dto.ComInBoxDTO;
import cn.calvovik.zp.srv.qiye.pojo.vo.InvitedVO;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ReceivedResumeListAdapter extends BaseQuickAdapter<ReceivedResumeModel, BaseViewHolder> implements LoadMoreModule {
    public ReceivedResumeListAdapter(List<ReceivedResumeModel> datas) {
        super(R.layout.c_adapter_receivelist, datas);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReceivedResumeModel item) {
        boolean unread = false;
        // Only the Invited id selects the invited branch; any other status value is bound as a
        // posted row.
        if (item.getStatus().equals(PostStatusEnum.Invited.getId())) {
            InvitedVO v = item.getInvited();
            convert_invited(helper, v);
            // For invited rows, unread comes from the nested post's status; with no post the row
            // is shown as read.
            ComInBoxDTO post = item.getInvited().getPost();
            if (post != null) {
                unread = post.getPostStatus().equals(PostStatusEnum.Unread.getId());
            }
        } else {
            PostVO v = item.getPosted(); // 投递
            // A missing post status is written back as 0 on the model itself, so the equals check
            // below has a value and later binds see 0.
            if (v.getPostStatus() == null) {
                v.setPostStatus(0);
            }
            convert_posted(helper, v);
            unread = v.getPostStatus().equals(PostStatusEnum.Unread.getId());
        }
        // Both markers are toggled together; setGone(false) makes them visible and setGone(true)
        // hides them.
        if (unread) {
            helper.setGone(R.id._readFlag, false);
            helper.setGone(R.id.unread, false); // 未读标记
        } else {
            helper.setGone(R.id._readFlag, true);
            helper.setGone(R.id.unread, true); // 未读标记
        }
    }

    private void convert_invited(BaseViewHolder helper, InvitedVO v) {
        // region 个人头像
        String faceUrl = v.getResume().getFaceUrl();
        // An empty or missing face URL falls back to a bundled drawable chosen by the person's sex
        // flag; images are cropped to a circle either way.
        if (JString.isNotEmpty(faceUrl)) {
            JImage.with(this.getContext()).load(faceUrl).cirleCrop(true).into((ImageView) helper.getView(R.id._head));
        } else {
            if (v.getPer().getSex()) {
                JImage.with(this.getContext()).load(R.drawable.ic_male).cirleCrop(true).into((ImageView) helper.getView(R.id._head));
            } else {
                JImage.with(this.getContext()).load(R.drawable.ic_female).cirleCrop(true).into((ImageView) helper.getView(R.id._head));
            }
        }
        // endregion

        // region 个人拓展信息
        helper.setText(R.id._realname, v.getPer().getName()) // 个人姓名
                .setText(R.id._time, JTime.format(v.getCreateTime(), "yy/MM/dd"));
        // endregion

        // region <!-- 基本信息 -->
        String info = "";
        String _title = "";
        // Summary and title are shown only when both the person and the resume pass flags are
        // true, for example "sexStr 25岁 edusStr worksStr" joined by spaces. Otherwise the
        // closed-resume text replaces the summary and the title is blanked.
        if (v.getPer().getPass() && v.getResume().getPass()) {
            String _sex = v.getPer().getSexStr();
            String _age = v.getPer().getAge() + "岁";
            String _edus = v.getPer().getEdusStr();
            String _works = v.getResume().getWorksStr();
            info = _sex + " " + _age + " " + _edus + " " + _works;
            // Title fallback order: the invitation's own title, then the post title, then "求职--"
            // plus the interview job name, then the job's name. If none applies, the title stays
            // empty.
            if (JString.isNotEmpty(v.getTitle())) {
                _title = v.getTitle();
            } else if (v.getPost() != null) {
                _title = v.getPost().getTitle();
            } else if (v.getInterview() != null && v.getInterview().getJobName() != null) {
                _title = "求职--" + v.getInterview().getJobName();
            } else if (v.getJob() != null && JString.isNotEmpty(v.getJob().getJobName())) {
                _title = "求职--" + v.getJob().getJobName();
            }
            helper.setText(R.id._info, info).setText(R.id._title, _title);
        } else {
            helper.setText(R.id._info, "该求职者简历已关闭").setText(R.id._title, "");
        }
        // endregion

        // region 状态信息
        helper.setGone(R.id._status, true);// endregion

        // region <!-- 来源 -->
        String _text = "";
        // A linked post marks the row with the delivery label; without one it gets the talent-pool
        // label.
        if (v.getPost() != null) {
            _text = "投递";
        } else {
            _text = "人才库";
        }
        helper.setText(R.id.laiyuan, _text);
        // endregion
    }


    /**
     * Follows the same steps as convert_invited, except that the title comes straight from the
     * post and the source label is cleared.
     */
    private void convert_posted(BaseViewHolder helper, PostVO v) {
        // region 个人头像
        String faceUrl = v.getResume().getFaceUrl();
        if (JString.isNotEmpty(faceUrl)) {
            JImage.with(this.getContext()).load(faceUrl).cirleCrop(true).into((ImageView) helper.getView(R.id._head));
        } else {
            if (v.getPer().getSex()) {
                JImage.with(this.getContext()).load(R.drawable.ic_male).cirleCrop(true).into((ImageView) helper.getView(R.id._head));
            } else {
                JImage.with(this.getContext()).load(R.drawable.ic_female).cirleCrop(true).into((ImageView) helper.getView(R.id._head));
            }
        }
        // endregion

        // region 个人拓展信息
        helper.setText(R.id._realname, v.getPer().getName()) // 个人姓名
                .setText(R.id._time, JTime.format(v.getCreateTime(), "yy/MM/dd"));
        // endregion

        // region <!-- 基本信息 -->
        String info = "";
        if (v.getPer().getPass() && v.getResume().getPass()) {
            String _sex = v.getPer().getSexStr();
            String _age = v.getPer().getAge() + "岁";
            String _edus = v.getPer().getEdusStr();
            // nullToEmpty stops a missing works string from appearing as the text "null" at the
            // end of the summary.
            String _works = StringUtils.nullToEmpty(v.getResume().getWorksStr());
            info = _sex + " " + _age + " " + _edus + " " + _works;
            helper.setText(R.id._info, info).setText(R.id._title, v.getTitle());
        } else {
            helper.setText(R.id._info, "该求职者简历已关闭").setText(R.id._title, "");
        }
        // endregion

        // region 状态信息
        helper.setGone(R.id._status, true);
        // endregion

        // region <!-- 来源 -->
        helper.setText(R.id.laiyuan, "");
        // endregion
    }
}
