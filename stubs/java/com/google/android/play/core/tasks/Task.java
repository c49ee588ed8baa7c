/* Stand-in for Play Core 1.x tasks (not served here): a task already completed with its result;
   listeners are called on the main thread. */
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<ResultT> {
	private final ResultT result;

	public Task(ResultT result) {
		this.result = result;
	}

	/**
	 * Always true here, whereas a Play Core task can also complete with an exception.
	 */
	public boolean isSuccessful() {
		return true;
	}

	public ResultT getResult() {
		return result;
	}

	public Task<ResultT> addOnCompleteListener(final OnCompleteListener<ResultT> listener) {
		new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
		return this;
	}
}
