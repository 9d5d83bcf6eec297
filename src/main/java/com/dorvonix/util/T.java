/*
 * Static helpers used across the app: app and device information, text checks and formatting, MD5
 * hashing, picture URL building, colored text, and reading assets or appending to a file on
 * external storage. Most helpers catch failures and return a fallback such as 0, an empty string
 * or "none" instead of throwing.
 */
package com.dorvonix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.dalridor.network.manager.HttpBaseManager;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * 常用工具
 */
public class T {

	public static String getUUID() {
		return UUID.randomUUID().toString();
	}

	public static int getVersionCode(Context con) {
		try {
			return con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Returned when the package info cannot be read.
		return 0;
	}

	public static String getVersionName(Context con) {
		try {
			return con.getPackageManager().getPackageInfo(con.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getApplicationName(Context con) {
		ApplicationInfo info = con.getApplicationInfo();
		return "" + con.getPackageManager().getApplicationLabel(info);
	}

	public static String getUA(Context con) {
		return "Android " + Build.VERSION.RELEASE + " " + Build.MODEL;
	}

	public static String getUmengChannelName(Context con) {
		try {
			ApplicationInfo info = con.getPackageManager().getApplicationInfo(con.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null) {
				// When metadata exists but has no UMENG_CHANNEL entry, "" plus null yields the
				// text null rather than "none".
				return "" + info.metaData.get("UMENG_CHANNEL");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "none";
	}

	/**
	 * 取不到设备号时用ANDROID_ID代替
	 */
	public static String getIMEI(Context con) {
		String imei = null;
		try {
			TelephonyManager tm = (TelephonyManager) con.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// An empty ID counts as missing, as do a failure and a null from the telephony service.
		if (imei == null || imei.length() == 0) {
			imei = Settings.Secure.getString(con.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	public static String getMAC(Context con) {
		try {
			WifiManager wm = (WifiManager) con.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wm.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static boolean isNum(String str) {
		// The + needs at least one digit, so an empty string is rejected, along with null, signs
		// and decimal points.
		return str != null && str.matches("[0-9]+");
	}

	public static String getMD5(String str) {
		try {
			byte[] bs = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : bs) {
				// b & 0xff keeps negative bytes from sign-extending, and %02x pads to two
				// lowercase digits. Byte -1 becomes ff and byte 5 becomes 05, giving 32 characters
				// in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * 11位手机号，1开头
	 */
	public static boolean matePhoneNumber(String phone) {
		// Null is rejected, and the whole string must match, so spaces or a leading country code
		// fail.
		return phone != null && phone.matches("1[0-9]{10}");
	}

	/**
	 * 13812345678 显示为 138****5678
	 */
	public static String hidePhoneNum(String phone) {
		// Strings shorter than 7 come back unmasked, and null comes back as the text null. At
		// length 7, 1234567 becomes 123****4567.
		if (phone == null || phone.length() < 7) {
			return "" + phone;
		}
		return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
	}

	public static String getNickName(String nickName) {
		// The literal text null is treated like a missing name.
		if (nickName == null || nickName.length() == 0 || nickName.equals("null")) {
			return "匿名";
		}
		return nickName;
	}

	/**
	 * 空路径返回null，http地址原样返回，其余拼上图片服务器地址
	 */
	public static String getPicUrl(String path) {
		if (path == null || path.length() == 0) {
			return null;
		}
		// Anything starting with http, including https, counts as already absolute. Other paths
		// get HttpBaseManager.PIC_START_URL in front.
		if (path.startsWith("http")) {
			return path;
		}
		return HttpBaseManager.PIC_START_URL + path;
	}

	/**
	 * (第N期) 商品名
	 */
	public static void prossTitle(TextView tv, int salePeriods, String name) {
		tv.setText("(第" + salePeriods + "期) " + name);
	}

	public static void prossPercent(TextView tv, String start, String percent) {
		prossMiddleDiffentColor(tv, start, percent, "");
	}

	/**
	 * 中间一段用红色显示
	 */
	public static void prossMiddleDiffentColor(TextView tv, String start, String middle, String end) {
		SpannableStringBuilder style = new SpannableStringBuilder(start + middle + end);
		// The span covers only the middle part. With start "Left " (5 chars) and middle "30", it
		// runs from 5 to 7. The exclusive flags keep text later inserted at either edge uncolored.
		style.setSpan(new ForegroundColorSpan(Color.RED), start.length(), start.length() + middle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		tv.setText(style);
	}

	public static String getFloat2String(float f, int digits) {
		// digits goes into the pattern, so 2 gives "%.2f" and 3.14159 becomes 3.14.
		return String.format("%." + digits + "f", f);
	}

	public static String getAssetFileToString(Context con, String filepath) {
		try {
			InputStream in = con.getAssets().open(filepath);
			byte[] bs = com.dalridor.network.NetWorkIF.copy(in);
			in.close();
			return new String(bs, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The empty string is also returned for a missing asset.
		return "";
	}

	/**
	 * 把内容追加写到SD卡根目录下的文件
	 */
	public static void writeTest(String content, String filename) {
		try {
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File targetFile = new File(Environment.getExternalStorageDirectory(), filename);
				RandomAccessFile raf = new RandomAccessFile(targetFile, "rw");
				// Seeking to the current length makes each call append rather than overwrite.
				// getBytes uses the platform default charset. Nothing is written when external
				// storage is not mounted.
				raf.seek(targetFile.length());
				raf.write(content.getBytes());
				raf.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
