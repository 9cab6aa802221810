package com.weldanor.client.app.async;

import android.content.Context;

import com.weldanor.client.app.WeldanorError;

import roboguice.util.RoboAsyncTask;

/**
 * Runs call() on a background thread. With a callback, the result reaches callback.success and
 * any exception reaches callback.failure, both on the main thread. Without one, subclasses
 * override onSuccess and onException.
 */
public abstract class WeldanorAsyncTask<T> extends RoboAsyncTask<T> {

	private Callback<T> callback;

	public WeldanorAsyncTask(Context context) {
		super(context);
	}

	public WeldanorAsyncTask(Context context, Callback<T> callback) {
		super(context);
		this.callback = callback;
	}

	@Override
	protected void onSuccess(T result) throws Exception {
		if (callback != null) {
			callback.success(result);
		}
	}

	@Override
	protected void onException(Exception e) throws RuntimeException {
		if (callback != null) {
			callback.failure(new WeldanorError(e));
		}
	}

}
