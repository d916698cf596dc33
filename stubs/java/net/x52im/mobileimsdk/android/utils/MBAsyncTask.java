// Stand-in for MobileIMSDK's MBAsyncTask (net.x52im.mobileimsdk, the IM client): doInBackground on
// the SDK's own worker thread (one task at a time, in order), then onPostExecute on the main thread.
package net.x52im.mobileimsdk.android.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class MBAsyncTask {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "mobileimsdk-worker");
        t.setDaemon(true);
        return t;
    });

    protected abstract Integer doInBackground(Object... params);

    protected void onPostExecute(Integer result) {
    }

    public void execute(Object... params) {
        WORKER.execute(() -> {
            Integer result;
            try {
                result = doInBackground(params);
            } catch (RuntimeException e) {
                result = -1;
            }
            Integer r = result;
            new Handler(Looper.getMainLooper()).post(() -> onPostExecute(r));
        });
    }
}
