package com.jalvodor.active.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Starts itself when constructed: doBackground runs on a worker thread, then onExecuteResult
 * gets its result on the main looper. The start is posted to the main looper, so it runs after
 * the subclass's own constructor has set its fields.
 */
public abstract class EasyThread<T> {

	public EasyThread() {
		final Handler main = new Handler(Looper.getMainLooper());
		main.post(new Runnable() {
			@Override
			public void run() {
				new Thread(new Runnable() {
					@Override
					public void run() {
						final T result = doBackground();
						main.post(new Runnable() {
							@Override
							public void run() {
								onExecuteResult(result);
							}
						});
					}
				}, "EasyThread").start();
			}
		});
	}

	protected abstract T doBackground();

	protected abstract void onExecuteResult(T result);
}
