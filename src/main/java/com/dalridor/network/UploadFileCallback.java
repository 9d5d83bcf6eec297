package com.dalridor.network;

public interface UploadFileCallback {
	void onProssing(int down, int total);
	void onFinish(String result);
	void onCancel();
	void onStart();
	void onFail(Exception e);
}
