/*
 * An image view for a voice message that swaps between a still frame and an animated drawable.
 * startPlay loads the animation resource and starts it; stopPlay stops it and restores the still
 * frame.
 */
package cn.obsatro.zp.v1.app.widget.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import cn.calvovik.per.R;

/**
 * 语音条图标：播放时显示声波动画，停止时显示静止图标。
 */
public class VoiceImageView extends AppCompatImageView {

    public VoiceImageView(Context context) {
        this(context, null);
    }

    public VoiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.mipmap.community_voice_right_03);
    }

    public void startPlay() {
        setImageResource(R.drawable.community_chat_voice_play_anim_right);
        Drawable drawable = getDrawable();
        // The animation is started only if the resource inflated to an AnimationDrawable;
        // otherwise the image is just shown.
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).start();
        }
    }

    public void stopPlay() {
        Drawable drawable = getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
        // The still frame is restored after stopping, so the view ends on it even if no animation
        // ran.
        setImageResource(R.mipmap.community_voice_right_03);
    }
}
