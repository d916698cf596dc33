/*
 * Runs a BackgroundWork off the main thread and hands its result to onSuccess, or its thrown
 * exception to onError, on the main thread unless cancelled.
 */
package com.fenbetro;

import android.os.AsyncTask;
import android.util.Log;

abstract class AbstractTask<T> extends AsyncTask<Void, Void, T> {

	private Exception exception;
	private BackgroundWork<T> backgroundWork;

	AbstractTask(BackgroundWork<T> backgroundWork) {
		this.backgroundWork = backgroundWork;
	}

	@Override
	protected final T doInBackground(final Void... voids) {
		try {
			return backgroundWork.doInBackground();
		} catch (Exception e) {
			// Stored for onPostExecute to choose onError; the result passed on is then null.
			exception = e;
		}
		return null;
	}

	@Override
	protected final void onPostExecute(T result) {
		if (!isCancelled()) {
			if(exception == null) {
				onSuccess(result);
			} else {
                Log.w(getClass().getSimpleName(), exception);
				onError(exception);
			}
		}
	}

	protected abstract void onSuccess(T result);

	protected abstract void onError(Exception exception);
}
