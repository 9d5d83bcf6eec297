package com.umeng.update;

/**
 * Stand-in for the umeng update SDK's listener (see UmengUpdateAgent).
 */
public interface UmengUpdateListener {
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
