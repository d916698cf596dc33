/*
 * Drives a MediaRecorder for a MainContract.View. startRecord writes an AMR file into the
 * activity's cache directory and starts a 100 ms tick on the main looper. stopRecord stops and
 * releases the recorder, then either discards the file or hands it to the view with its rounded
 * length. mRecorder doubles as the recording flag: startRecord returns early while it is set, and
 * the other three calls return early while it is null. willCancelRecord and continueRecord only
 * toggle a flag that stopRecord and the tick read.
 */
package cn.obsatro.zp.v1.app.widget.voice;

import android.app.Activity;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

/**
 * 用 MediaRecorder 录音（AMR），录音中每 100 毫秒刷新一次音量；最长 60 秒，最后 10 秒倒计时，到时自动结束。
 * 不满 1 秒的录音丢弃；上滑取消后松开也丢弃。
 */
public class MainPresenter<A extends Activity> implements MainContract.Presenter {

    /**
     * Caps both the recording, which the tick ends at 60 s, and the duration reported.
     */
    private static final int MAX_SECONDS = 60;
    /**
     * The countdown begins at 60 - 10 = 50 s elapsed.
     */
    private static final int COUNTDOWN_SECONDS = 10;
    private static final long MIN_MILLIS = 1000;

    private final MainContract.View mView;
    private final A mActivity;

    private Handler mHandler;
    private MediaRecorder mRecorder;
    private File mFile;
    private long mStartTime;
    private boolean mWillCancel;

    public MainPresenter(MainContract.View view, A activity) {
        this.mView = view;
        this.mActivity = activity;
    }

    @Override
    public void init() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void startRecord() {
        if (mRecorder != null) {
            return;
        }
        // Drops a pending hide left by the previous too-short tip, so it cannot hide the new
        // recording's tips.
        mHandler.removeCallbacks(mHideTip);
        mWillCancel = false;
        // The timestamp gives each recording its own file.
        mFile = new File(mActivity.getCacheDir(), "voice_" + System.currentTimeMillis() + ".amr");
        MediaRecorder recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(mFile.getAbsolutePath());
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            mFile.delete();
            return;
        }
        // Stored only after start succeeds, so a non-null mRecorder means a live recording.
        mRecorder = recorder;
        // elapsedRealtime is monotonic, so wall-clock changes do not skew the length.
        mStartTime = SystemClock.elapsedRealtime();
        mView.showNormalTipView();
        mView.showRecordingTipView();
        mHandler.post(mTick);
    }

    @Override
    public void stopRecord() {
        if (mRecorder == null) {
            return;
        }
        // Removed before release, so no queued tick touches this recorder again.
        mHandler.removeCallbacks(mTick);
        long millis = SystemClock.elapsedRealtime() - mStartTime;
        boolean ok = true;
        try {
            mRecorder.stop();
        } catch (RuntimeException e) {
            // 录音过短时 stop 会失败
            ok = false;
        }
        // Released whether stop succeeded or not.
        mRecorder.release();
        mRecorder = null;

        // Cancel wins over too-short: a cancelled recording only hides the tips.
        if (mWillCancel) {
            mFile.delete();
            mView.hideTipView();
        } else if (!ok || millis < MIN_MILLIS) {
            mFile.delete();
            mView.showRecordTooShortTipView();
            // The too-short tip stays for 1 s unless the next startRecord removes this hide.
            mHandler.postDelayed(mHideTip, 1000);
        } else {
            mView.hideTipView();
            // Rounds to the nearest second, capped at 60: 2,499 ms gives 2999/1000 = 2, 2,500 ms
            // gives 3, and 60,040 ms gives 60.
            mView.recordFinished(mFile, (int) Math.min(MAX_SECONDS, (millis + 500) / 1000));
        }
    }

    @Override
    public void willCancelRecord() {
        if (mRecorder == null) {
            return;
        }
        // Recording goes on; stopRecord decides from this flag.
        mWillCancel = true;
        mView.showCancelTipView();
    }

    @Override
    public void continueRecord() {
        if (mRecorder == null) {
            return;
        }
        mWillCancel = false;
        mView.showRecordingTipView();
    }

    private final Runnable mHideTip = new Runnable() {
        @Override
        public void run() {
            mView.hideTipView();
        }
    };

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mRecorder == null) {
                return;
            }
            // Whole seconds elapsed, rounded down.
            int seconds = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
            if (seconds >= MAX_SECONDS) {
                // Ends the recording as if the finger were lifted; if the cancel flag is set, the
                // file is discarded.
                stopRecord();
                return;
            }
            // While cancelling, nothing is updated, so the cancel tip stays. From 50 s the
            // countdown replaces the volume: at 52 s it shows 8. Otherwise an amplitude of 16384
            // gives 16384*6/32768 = 3, which is level 4, and 32767 gives level 6.
            if (!mWillCancel) {
                if (seconds >= MAX_SECONDS - COUNTDOWN_SECONDS) {
                    mView.showTimeOutTipView(MAX_SECONDS - seconds);
                } else {
                    // getMaxAmplitude 为 0-32767，映射到 1-6 级
                    mView.updateCurrentVolume(1 + Math.min(5, mRecorder.getMaxAmplitude() * 6 / 32768));
                }
            }
            // Reposts itself only while recording; stopRecord removes it.
            mHandler.postDelayed(this, 100);
        }
    };
}
