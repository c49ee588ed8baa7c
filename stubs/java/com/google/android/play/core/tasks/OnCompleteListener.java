/* Stand-in for Play Core 1.x tasks (not served here). */
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
	void onComplete(Task<ResultT> task);
}
