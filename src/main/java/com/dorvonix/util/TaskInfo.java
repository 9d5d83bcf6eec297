/*
 * Looks up details of an installed package by name through the Android PackageManager: icon,
 * label, version name, requested permissions, first signature, and the size and modification time
 * of its public source file. One shared instance, created on first request, holds the context and
 * PackageManager that the lookups use. Each lookup catches its failure, prints the stack trace and
 * returns a fallback value instead of throwing, so callers must check for null, 0 or the
 * placeholder text.
 */
package com.dorvonix.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;

import java.io.File;

public class TaskInfo {

	private static TaskInfo taskinfo;
	Context context;
	PackageManager pm;

	private TaskInfo(Context context) {
		this.context = context;
		pm = context.getPackageManager();
	}

	/**
	 * Only the context passed on the first call is kept; later calls return the same instance and
	 * ignore their argument.
	 */
	public static synchronized TaskInfo getInstance(Context context) {
		if (taskinfo == null) {
			taskinfo = new TaskInfo(context);
		}
		return taskinfo;
	}

	public Drawable getAppIcon(String packname) {
		Drawable drawable = null;

		try {
			ApplicationInfo info = pm.getApplicationInfo(packname, 0);
			drawable = info.loadIcon(pm);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return drawable;
	}

	/**
	 * Returns the byte length of the file at publicSourceDir, or 0 when the package is unknown,
	 * since the exception is caught; File.length also reports 0 for a missing file.
	 */
	public long getAppsize(String packname) {
		long size = 0;
		try {
			ApplicationInfo info = pm.getApplicationInfo(packname, 0);
			String appSource = info.publicSourceDir;
			File file = new File(appSource);
			size = file.length();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * Milliseconds from File.lastModified of the same source file; 0 on failure or when the file
	 * is absent.
	 */
	public long getAppTime(String packname) {
		long time = 0;
		try {
			ApplicationInfo info = pm.getApplicationInfo(packname, 0);
			String appSource = info.publicSourceDir;
			File file = new File(appSource);
			time = file.lastModified();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public String getAppTimes(String packname) {
		String time = "0000-00-00";
		try {
			ApplicationInfo info = pm.getApplicationInfo(packname, 0);
			String appSource = info.publicSourceDir;
			File file = new File(appSource);
			long _time = file.lastModified();
			time = "" + TimeUtil.conLongtimeToSting(_time);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	public String getAppVersion(String packname) {
		String version = null;
		try {
			PackageInfo packinfo = pm.getPackageInfo(packname, 0);
			version = packinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	public String getAppName(String packname) {
		String name = null;
		try {
			ApplicationInfo info = pm.getApplicationInfo(packname, 0);
			name = "" + info.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return name;
	}

	public String[] getAppPremission(String packname) {
		String[] premission = null;
		try {
			PackageInfo packinfo = pm.getPackageInfo(packname,
					PackageManager.GET_PERMISSIONS);
			premission = packinfo.requestedPermissions;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return premission;
	}

	public String getAppSignature(String packname) {
		String signa = null;
		try {
			// Signatures are only filled in when GET_SIGNATURES is passed; the first entry is
			// returned as the hex text from toCharsString.
			PackageInfo packinfo = pm.getPackageInfo(packname,
					PackageManager.GET_SIGNATURES);
			Signature[] signature = packinfo.signatures;
			signa = signature[0].toCharsString().toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return signa;
	}

}
