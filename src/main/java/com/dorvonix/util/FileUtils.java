/*
 * Stores small string and boolean settings as UTF-8 files in the app's private files directory,
 * one file per key. Booleans go through the string form as "true" or "false". getSdPath returns
 * the external storage root.
 */
package com.dorvonix.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 键值保存：每个键是应用私有目录下的一个文件，文件内容就是值
 */
public class FileUtils {

	public static String getStringValue(Context con, String key, String defValue) {
		File file = new File(con.getFilesDir(), key);
		// A missing file means the key was never set or was removed by a null value.
		if (!file.exists()) {
			return defValue;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			// Reads once into a buffer sized to the file. Math.max turns a -1 end-of-stream result
			// into an empty string instead of an exception.
			byte[] bs = new byte[(int) file.length()];
			int len = in.read(bs);
			in.close();
			return new String(bs, 0, Math.max(len, 0), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any read or decode failure also yields defValue.
		return defValue;
	}

	/**
	 * value为null时删除该键
	 */
	public static void setStringValue(Context con, String key, String value) {
		File file = new File(con.getFilesDir(), key);
		if (value == null) {
			file.delete();
			return;
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(value.getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean getBooleanValue(Context con, String key, boolean defValue) {
		String value = getStringValue(con, key, null);
		// parseBoolean returns true only for "true" in any letter case. Any other stored text
		// reads as false, not as defValue.
		return value == null ? defValue : Boolean.parseBoolean(value);
	}

	public static void setBooleanValue(Context con, String key, boolean value) {
		setStringValue(con, key, "" + value);
	}

	public static String getSdPath() {
		return Environment.getExternalStorageDirectory().getPath();
	}
}
