/*
 * An AsyncTask that holds its target only weakly, so a running task does not keep it alive. The
 * background step calls backgroundTask only while the target is still reachable; otherwise it
 * yields null. onPostExecute calls uiTask only when the target is an Activity that is neither
 * finishing nor destroyed. Subclasses override those two hooks.
 */
package cn.jalvozo.androidkit;

import android.app.Activity;
import android.os.AsyncTask;

import java.lang.ref.WeakReference;

public abstract class WeakAsyncTask<Params, Progress, Result, WeakTarget>
        extends AsyncTask<Params, Progress, Result> {
    private WeakReference<WeakTarget> mTarget;

    public WeakAsyncTask(WeakTarget target) {
        mTarget = new WeakReference<>(target);
    }

    @Override
    protected Result doInBackground(Params... params) {
        WeakTarget target = mTarget.get();
        if (target != null)
            return backgroundTask(target, params);
        else
            return null;
    }

    @Override
    protected void onPostExecute(Result result) {
        WeakTarget target = mTarget.get();
        // Targets that are not an Activity never reach uiTask.
        if (target != null && target instanceof Activity) {
            Activity activity = (Activity) target;
            if (activity.isFinishing() || activity.isDestroyed()) return;
            uiTask(target, result);
        }
    }

    // 仅在WeakTarget未被回收时于后台线程调用
    protected Result backgroundTask(WeakTarget target, Params... params) {
        return null;
    }

    // 仅在WeakTarget为未结束、未销毁的Activity时于主线程调用
    protected void uiTask(WeakTarget target, Result result) {
    }
}
