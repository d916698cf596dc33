/*
 * A recording tip window as wide as its parent and as tall as the height given; it takes neither
 * focus nor touches. Each show method sets the status icon, the volume image, the countdown text
 * and the message together, so any state can follow any other. It opens in the recording state.
 */
package cn.obsatro.zp.v1.app.widget.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.calvovik.per.R;

/**
 * 录音时的提示窗：正在录音（话筒+音量）、上滑取消、录音过短、倒计时。
 */
public class RecordVoicePopWindow extends PopupWindow {

    /**
     * Indexed by level - 1: six frames for levels 1 to 6.
     */
    private static final int[] VOLUMES = {
            R.mipmap.community_record_volume_01, R.mipmap.community_record_volume_02,
            R.mipmap.community_record_volume_03, R.mipmap.community_record_volume_04,
            R.mipmap.community_record_volume_05, R.mipmap.community_record_volume_06};

    private final ImageView mStatus;
    private final ImageView mVolume;
    private final TextView mTime;
    private final TextView mText;

    public RecordVoicePopWindow(Context context, int height) {
        // Inflated without a parent, so the window size comes from these constructor arguments,
        // not from the layout root.
        super(LayoutInflater.from(context).inflate(R.layout.v1_app_widget_voice_community_pop_record_voice, null),
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        View view = getContentView();
        mStatus = view.findViewById(R.id.iv_rc_status);
        mVolume = view.findViewById(R.id.iv_rc_volume);
        mTime = view.findViewById(R.id.tv_rc_time);
        mText = view.findViewById(R.id.tv_rc_status);
        setFocusable(false);
        setTouchable(false);
        // Sets the opening state; setting the views here lets the window show correctly before any
        // call.
        showRecordingTipView();
    }

    public void showRecordingTipView() {
        mStatus.setImageResource(R.mipmap.community_record_volume_microphone);
        mStatus.setVisibility(View.VISIBLE);
        // The volume image keeps whatever frame was set last; it is not reset here.
        mVolume.setVisibility(View.VISIBLE);
        mTime.setVisibility(View.GONE);
        mText.setText("手指上滑，取消发送");
    }

    public void showCancelTipView() {
        mStatus.setImageResource(R.mipmap.community_record_volume_cancel);
        mStatus.setVisibility(View.VISIBLE);
        mVolume.setVisibility(View.GONE);
        mTime.setVisibility(View.GONE);
        mText.setText("松开手指，取消发送");
    }

    public void showRecordTooShortTipView() {
        mStatus.setImageResource(R.mipmap.community_record_volume_warning);
        mStatus.setVisibility(View.VISIBLE);
        mVolume.setVisibility(View.GONE);
        mTime.setVisibility(View.GONE);
        mText.setText("录音时间太短");
    }

    public void showTimeOutTipView(int second) {
        // The countdown hides both images and shows only the number of seconds left.
        mStatus.setVisibility(View.GONE);
        mVolume.setVisibility(View.GONE);
        mTime.setVisibility(View.VISIBLE);
        mTime.setText(String.valueOf(second));
        mText.setText("手指上滑，取消发送");
    }

    /**
     * level：1-6
     */
    public void updateCurrentVolume(int level) {
        // The level is clamped before indexing: level 0 shows frame 1, level 9 shows frame 6, and
        // level 4 shows VOLUMES[3].
        mVolume.setImageResource(VOLUMES[Math.max(1, Math.min(VOLUMES.length, level)) - 1]);
    }
}
