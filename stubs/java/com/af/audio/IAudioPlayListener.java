// Stand-in for com.af.audio's IAudioPlayListener (a voice playback helper): playback events.
package com.af.audio;

import android.net.Uri;

public interface IAudioPlayListener {
    void onStart(Uri uri);

    /** Playback was stopped before its end (another one started, or it failed). */
    void onStop(Uri uri);

    void onComplete(Uri uri);
}
