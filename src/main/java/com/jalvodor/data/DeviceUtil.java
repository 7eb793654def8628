package com.jalvodor.data;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 设备与安装包信息
 */
public class DeviceUtil {

	/**
	 * 当前安装包的版本名，取不到时为""
	 */
	public static String getVesionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}
}
