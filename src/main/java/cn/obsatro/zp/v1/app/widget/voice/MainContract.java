/*
 * Splits voice recording into two parts. A View shows tips, volume level, the finished file and
 * playback animation. A Presenter is driven through init, start, stop, will-cancel and continue,
 * and reports back only through View methods.
 */
package cn.obsatro.zp.v1.app.widget.voice;

import java.io.File;

/**
 * 语音录制：界面（提示视图、播放动画）与录音控制之间的约定
 */
public interface MainContract {

    interface View {
        //显示普通提示视图（录音开始时）
        void showNormalTipView();

        //显示录音超时倒计时（剩余秒数）
        void showTimeOutTipView(int second);

        //显示正在录音提示视图
        void showRecordingTipView();

        //显示录音过短视图
        void showRecordTooShortTipView();

        //显示取消提示视图
        void showCancelTipView();

        //隐藏提示视图
        void hideTipView();

        //更新音量大小（1-6）
        void updateCurrentVolume(int level);

        //录音完成：录音文件及时长（秒）
        void recordFinished(File file, int duration);

        //播放录音开启动画
        void startPlayAnim(int position);

        //播放录音结束动画
        void stopPlayAnim();
    }

    interface Presenter {
        /**
         * In MainPresenter, init creates the handler that the other calls use, so it must run
         * first.
         */
        void init();

        void startRecord();

        void stopRecord();

        void willCancelRecord();

        void continueRecord();
    }
}
