/*
 * Deletes each entry directly inside the cache directory's volley folder. If that folder is
 * missing, listFiles returns null and nothing happens.
 */
package com.dalridor.network;

import android.content.Context;

import java.io.File;

/**
 * 缓存清理
 */
public class DataCleanManager {

	/**
	 * 删除Volley的磁盘缓存(缓存目录下的volley)
	 */
	public static void clearVollryCache(Context con) {
		File[] files = new File(con.getCacheDir(), "volley").listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}
}
