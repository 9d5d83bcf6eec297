package com.umeng.update;

/**
 * Stand-in for the umeng update SDK's answer: the newest version the update server knows.
 */
public class UpdateResponse {
	public final int versionCode;
	public final String version;
	public final String updateLog;

	UpdateResponse(int versionCode, String version, String updateLog) {
		this.versionCode = versionCode;
		this.version = version;
		this.updateLog = updateLog;
	}
}
