/*
 * Reports the installed package's version name by delegating to ComFunction.getVesion.
 */
package com.jalvodor.data;

import android.content.Context;

import com.jalvodor.active.utils.ComFunction;

/**
 * 设备与安装包信息
 */
public class DeviceUtil {

	/**
	 * 当前安装包的版本名，取不到时为""
	 */
	public static String getVesionName(Context context) {
		return ComFunction.getVesion(context);
	}
}
