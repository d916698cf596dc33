/*
 * Shows remarks in three layouts chosen per item: voice, read-only text or editable text. A
 * delegate maps each RemarkModel to a type id, and convert fills that layout's views with the
 * formatted update time and, for text rows, the remark. mCurrentPlayAnimPosition records the one
 * voice row whose animation should run. startPlayAnim and stopPlayAnim set it and refresh the
 * whole list, so every other voice row is rebound stopped.
 */
package cn.calvovik.zp.ui.per.resume;

import cn.jalvozo.javakit.common.base.TimeUtils;
import cn.obsatro.zp.v1.app.model.RemarkModel;
import cn.obsatro.zp.v1.app.widget.voice.VoiceImageView;
import cn.calvovik.per.R;

import com.chad.library.adapter.base.BaseDelegateMultiAdapter;
import com.chad.library.adapter.base.delegate.BaseMultiTypeDelegate;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RemarkAdapter extends BaseDelegateMultiAdapter<RemarkModel, BaseViewHolder> {
    private static final int TYPE_VOICE = 1;
    private static final int TYPE_TEXT = 2;
    private static final int TYPE_EDITTEXT = 3;
    /**
     * -1 means no row is animating; convert compares it against each holder's layout position.
     */
    private int mCurrentPlayAnimPosition = -1; // 当前正在播放动画的项

    public RemarkAdapter() {
        super();
        setMultiTypeDelegate(new BaseMultiTypeDelegate<RemarkModel>() {
            @Override
            public int getItemType(List<? extends RemarkModel> data, int position) {
                RemarkModel item = data.get(position);
                // The voice flag is checked before edit mode, and a null editMode counts as not
                // editing.
                if (item.getVoice()) {
                    return TYPE_VOICE;
                } else {
                    if (item.getEditMode() != null && item.getEditMode()) {
                        return TYPE_EDITTEXT;
                    } else {
                        return TYPE_TEXT;
                    }
                }
            }
        });

        // These ids must match the values returned by getItemType so that each type inflates its
        // own layout.
        getMultiTypeDelegate()
                .addItemType(TYPE_VOICE, R.layout.v1_app_ui_resume_remark_adapter_voice)
                .addItemType(TYPE_TEXT, R.layout.v1_app_ui_resume_remark_adapter_text)
                .addItemType(TYPE_EDITTEXT, R.layout.v1_app_ui_resume_remark_adapter_edittext);
    }

    @Override
    protected void convert(BaseViewHolder holder, RemarkModel item) {
        int type = holder.getItemViewType();

        switch (type) {
            case TYPE_VOICE:
                holder.setText(R.id.time, TimeUtils.dateToString(item.getUpdateTime(), "yyyy-MM-dd HH:mm"));
                VoiceImageView img = holder.getView(R.id.voice);
                // Views are recycled, so each bind must explicitly start or stop the animation;
                // otherwise a reused view could keep playing.
                if (mCurrentPlayAnimPosition == holder.getLayoutPosition()) {
                    img.startPlay();
                } else {
                    img.stopPlay();
                }
                break;
            case TYPE_TEXT:
                holder.setText(R.id.time, TimeUtils.dateToString(item.getUpdateTime(), "yyyy-MM-dd HH:mm"))
                        .setText(R.id.text, item.getRemark());
                break;
            case TYPE_EDITTEXT:
                holder.setText(R.id.time, TimeUtils.dateToString(item.getUpdateTime(), "yyyy-MM-dd HH:mm"))
                        .setText(R.id.textInput, item.getRemark());
                break;
        }
    }

    /**
     * position is compared with layout positions in convert; a full refresh is used so the
     * previously animating row is rebound too.
     */
    public void startPlayAnim(int position) {
        mCurrentPlayAnimPosition = position;
        this.notifyDataSetChanged();// 将前一个语音播放动画置停
    }

    public void stopPlayAnim() {
        mCurrentPlayAnimPosition = -1;
        this.notifyDataSetChanged();// 将前一个语音播放动画置停
    }
}
