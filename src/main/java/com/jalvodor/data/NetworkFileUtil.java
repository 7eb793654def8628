/*
 * Hands a downloaded APK to the system installer through an ACTION_VIEW intent with the
 * package-archive MIME type.
 */
package com.jalvodor.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.jalvodor.active.utils.ComFunction;

import java.io.File;

/**
 * 下载文件的处理
 */
public class NetworkFileUtil {

	/**
	 * 安装下载好的apk
	 */
	public static void installApk(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Uri uri;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			uri = FileProvider.getUriForFile(context, ComFunction.getFileProviderName(context), file);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		} else {
			uri = Uri.fromFile(file);
		}
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
