// Stand-in for com.af.audio's AudioPlayManager (a voice playback helper): plays one sound at a time
// through the platform MediaPlayer.
package com.af.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;

public class AudioPlayManager {
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();
    private MediaPlayer player;
    private Uri playing;
    private IAudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    /** Stops what is playing (its listener gets onStop), then plays uri. */
    public void startPlay(Context context, Uri uri, IAudioPlayListener listener) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        playing = uri;
        this.listener = listener;
        try {
            mp.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
            mp.setDataSource(context, uri);
            mp.setOnCompletionListener(p -> finish(p, true));
            mp.setOnErrorListener((p, what, extra) -> {
                finish(p, false);
                return true;
            });
            mp.prepare();
            mp.start();
            if (listener != null) {
                listener.onStart(uri);
            }
        } catch (Exception e) {
            finish(mp, false);
        }
    }

    private void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            finish(player, false);
        }
    }

    private void finish(MediaPlayer mp, boolean completed) {
        if (mp != player) {
            return;
        }
        mp.release();
        Uri uri = playing;
        IAudioPlayListener l = listener;
        player = null;
        playing = null;
        listener = null;
        if (l != null) {
            if (completed) {
                l.onComplete(uri);
            } else {
                l.onStop(uri);
            }
        }
    }
}
