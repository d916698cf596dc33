/*
 * Turns touches into OnVoiceButtonCallBack calls and swaps its label and background to match.
 * Without a callback it acts as a plain button. With a callback it consumes every touch event
 * without calling super, so click listeners do not fire.
 */
package cn.obsatro.zp.v1.app.widget.voice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

import cn.calvovik.per.R;

/**
 * 按住说话按钮：按下开始录音，上滑到按钮外提示取消，滑回继续，松开结束（取消状态下松开即取消）。
 */
public class RecordAudioButton extends AppCompatButton {

    private OnVoiceButtonCallBack mCallBack;
    /**
     * Reset on each press and compared on every move, so will-cancel and continue each fire once
     * per crossing, not on every move event.
     */
    private boolean mWillCancel;

    public RecordAudioButton(Context context) {
        this(context, null);
    }

    public RecordAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Starts with the idle background; ACTION_UP and ACTION_CANCEL restore it.
        setBackgroundResource(R.drawable.community_btn_chat_press_normal);
    }

    public void setOnVoiceButtonCallBack(OnVoiceButtonCallBack callBack) {
        this.mCallBack = callBack;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mCallBack == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mWillCancel = false;
                setText("松开 结束");
                setBackgroundResource(R.drawable.community_btn_chat_press_say);
                mCallBack.onStartRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                // 手指移到按钮上方即进入取消状态
                boolean outside = event.getY() < 0;
                // getY is relative to the button's top, so only a finger above the button counts.
                // Sliding off the sides or the bottom keeps recording.
                if (outside && !mWillCancel) {
                    mWillCancel = true;
                    setText("松开手指，取消发送");
                    mCallBack.onWillCancelRecord();
                } else if (!outside && mWillCancel) {
                    mWillCancel = false;
                    setText("松开 结束");
                    mCallBack.onContinueRecord();
                }
                return true;
            // Up and cancel both report onStopRecord without passing the cancel state; the
            // receiver must track that itself from onWillCancelRecord and onContinueRecord.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setText("按住 说话");
                setBackgroundResource(R.drawable.community_btn_chat_press_normal);
                mCallBack.onStopRecord();
                return true;
            default:
                return true;
        }
    }

    public interface OnVoiceButtonCallBack {
        void onStartRecord();

        void onStopRecord();

        void onWillCancelRecord();

        void onContinueRecord();
    }
}
