/*
 * Lifecycle callbacks for start, progress as total and current counts, finish with a result
 * string, cancellation and failure.
 */
package com.dalridor.network;

public interface UploadFileCallback {
	void onProssing(int total, int current);
	void onFinish(String result);
	void onCancel();
	void onStart();
	void onFail(Exception e);
}
