/*
 * Static helpers for an Android app: app version lookup, MD5 of bytes or files, file extension and
 * MIME lookup, whole-file read and write, and media intents. getStorageDirectory roots a family of
 * path builders for the homework, log, image, sound and video folders, and writeRuntime uses the
 * log folder for daily log files. Screen capture goes from getScreenSnap, which crops the decor
 * view's drawing cache, to savePicture, which writes a JPEG. The class also has timed and loading
 * dialogs, time and weekday formatting, service restart or stop, bringing an activity to the
 * front, and a foreground check. It keeps no state, so its methods can be called in any order.
 */
package com.jalvodor.active.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import com.jalvodor.active.config.AppConst;
import com.jalvodor.common.Convert;
import com.jalvodor.crypto.MD5Codex;
import com.jalvodor.homework.lib.R;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

@SuppressLint("NewApi")
public class ComFunction {

	/**
	 * 获取版本信息
	 * 
	 * @return 当前版本信息
	 */
	public static String getVesion(Context context) {
		// Starts as the empty string, so a package lookup that fails returns "" rather than null.
		String versionName = "";
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
		}
		return versionName;
	}

	/**
	 * @param context
	 * @param strUrl
	 */
	public static void openUrlByExplorer(Context context, String strUrl) {
		// "android.intent.action.VIEW" is the value of Intent.ACTION_VIEW, so any app that can
		// display the parsed URI may handle it.
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(strUrl);
		intent.setData(content_url);
		context.startActivity(intent);
	}

	/**
	 * 加密
	 * 
	 * @param b
	 * @return
	 */
	public static String encryptMd5(byte[] b) {
		byte[] md5Result = null;
		byte[] result = null;

		// A null input returns null without hashing, and getFileMd5 relies on this when a file
		// cannot be read.
		if (b == null) {
			return null;
		}

		// 计算数据的MD5散列值
		md5Result = MD5Codex.compute(b);

		result = md5Result;

		// 转换成可见的16进制字符形式
		String strOutput = null;
		// The raw digest from MD5Codex is turned into a hex character string by Convert, as the
		// comment above says.
		strOutput = Convert.bytesToHexstr(result, false);
		return strOutput;
	}

	/**
	 * @param strFileName
	 * @return
	 */
	public static String getFileExt(String strFileName) {
		if (strFileName == null || strFileName.length() == 0) {
			return null;
		}

		String strExt = null;
		int pos = strFileName.lastIndexOf('.');
		// The dot must exist and must not be the last character: "a.txt" gives "txt", "a." and
		// "noext" give null, and ".bashrc" gives "bashrc" because pos is 0.
		if (pos > -1 && pos < strFileName.length() - 1) {
			strExt = strFileName.substring(pos + 1);
		}
		return strExt;
	}

	/**
	 * @param strFileName
	 * @return
	 */
	public static String getFileMimeType(String strFileName) {
		if (strFileName == null || strFileName.length() == 0) {
			return null;
		}

		// The MIME type comes only from the extension after the last dot, so a name with no usable
		// extension returns null before MimeTypeMap is asked.
		String strExt = getFileExt(strFileName);
		if (strExt != null) {
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			return mimeTypeMap.getMimeTypeFromExtension(strExt);
		}
		return null;
	}

	/**
	 * @param strFileName
	 * @return
	 */
	public static long getFileLength(String strFileName) {
		if (strFileName == null || strFileName.length() == 0) {
			return 0;
		}
		File file = new File(strFileName);
		// A missing file reports 0, the same as an empty file or an empty name, so callers cannot
		// tell the three apart.
		if (file.exists()) {
			return file.length();
		}
		return 0;
	}

	/**
	 * @param strFileName
	 * @return
	 */
	public static String getFileMd5(String strFileName) {
		if (strFileName == null) {
			return null;
		}
		// Reads the whole file into memory first. A missing or unreadable file gives null from
		// loadFromFile, which encryptMd5 passes back as null.
		byte[] fileData = ComFunction.loadFromFile(strFileName);
		return ComFunction.encryptMd5(fileData);
	}

	/**
	 * 得到截屏文件包含目录的名字
	 * 
	 * @param fileName
	 * @return
	 */
	public static String getReviewFileName(String fileName) {
		if (null == fileName) {
			return null;
		}

		// When the MD5 is null, String.valueOf yields "null", so an unreadable file produces
		// "null.jpg" rather than a null result.
		return new StringBuilder(String.valueOf(getFileMd5(fileName))).append(".jpg")
				.toString();
	}

	/**
	 * 设置屏幕常亮
	 * 
	 * @param window
	 */
	public static void keepScreenOn(Window window) {
		// Passing the flag as both value and mask changes only FLAG_KEEP_SCREEN_ON and leaves the
		// window's other flags as they are.
		window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * 安装APK
	 * 
	 * @param context
	 * @param strFileName
	 *            APK文件名称
	 */
	public static void installApk(Context context, String strFileName) {
		File file = new File(strFileName);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as a
		// service or the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		context.startActivity(intent);
	}

	/**
	 * 判断SD卡是否可用
	 * 
	 * @return SD卡已挂载时返回true
	 */
	public static boolean detectSDCard() {
		// Only MEDIA_MOUNTED counts as usable, so a read-only mount falls back to the app cache
		// directory.
		boolean canUse = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		return canUse;
	}

	/**
	 * @param context
	 * @param strAppName
	 * @return
	 */
	public static String getStorageDirectory(Context context, String strAppName) {
		String strPath;
		if (detectSDCard()) {
			strPath = Environment.getExternalStorageDirectory().getPath();
		} else {
			strPath = context.getCacheDir().getPath();
		}

		// The returned path always ends with a separator, which is why the folder helpers below
		// append their subfolder name without adding one. For strAppName "app" the result is the
		// external root or the cache dir, followed by "/app/".
		strPath += File.separator + strAppName + File.separator;
		File file = new File(strPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return strPath;
	}

	/**
	 * 得到作业文件所在的目录
	 * 
	 * @param strAppName
	 *            应用程序文件夹名称
	 * @return 作业文件所在的目录
	 */
	public static String getHomeworkPath(Context context, String strAppName) {
		// 作业目录
		String strPath = getStorageDirectory(context, strAppName)
				+ "homework" + File.separator;

		File file = new File(strPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return strPath;
	}

	/**
	 * 得到作业文件的路径
	 * 
	 * @param strAppName
	 *            应用程序文件夹名称
	 * @param strHomeworkDate
	 *            作业日期目录
	 * @param strFileName
	 *            文件名称
	 * @return 作业文件的路径
	 */
	public static String getHomeworkPath(Context context, String strAppName,
			String strHomeworkDate, String strFileName) {
		// 作业根文件目录
		String strHomeworkRootPath = getStorageDirectory(context, strAppName)
				+ "homework" + File.separator
				+ strHomeworkDate + File.separator;
		// Only the date folder is created. strFileName is appended without being checked or
		// created.
		File file = new File(strHomeworkRootPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return strHomeworkRootPath + strFileName;
	}

	/**
	 * 得到日志文件所在的目录
	 * 
	 * @param strAppName
	 *            应用程序文件夹名称
	 * @return 日志文件所在的目录
	 */
	public static String getLogMessage(Context context, String strAppName) {
		// 日志目录
		String strPath = getStorageDirectory(context, strAppName)
				+ "logmessage" + File.separator;

		File file = new File(strPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return strPath;
	}

	/**
	 * 得到图像文件的路径
	 * 
	 * @param strAppName
	 *            应用程序文件夹名称
	 * @param strFileName
	 * @return 图像文件的路径
	 */
	public static String getImagePath(Context context, String strAppName,
			String strFileName) {
		// 图像根文件目录
		String strImageRootPath = getStorageDirectory(context, strAppName)
				+ "images" + File.separator;
		File file = new File(strImageRootPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return strImageRootPath + strFileName;
	}

	/**
	 * 得到声音文件的路径
	 * 
	 * @param strAppName
	 *            应用程序文件夹名称
	 * @param strFileName
	 * @return 声音文件的路径
	 */
	public static String getSoundPath(Context context, String strAppName,
			String strFileName) {
		// 声音根文件目录
		String strSoundRootPath = getStorageDirectory(context, strAppName)
				+ "sounds" + File.separator;
		File file = new File(strSoundRootPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return strSoundRootPath + strFileName;

	}

	/**
	 * 得到视频文件的路径
	 * 
	 * @param strAppName
	 *            应用程序文件夹名称
	 * @param strFileName
	 * @return 视频文件的路径
	 */
	public static String getVideoPath(Context context, String strAppName,
			String strFileName) {
		// 视频根文件目录
		String strVideoRootPath = getStorageDirectory(context, strAppName)
				+ "videos" + File.separator;
		File file = new File(strVideoRootPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return strVideoRootPath + strFileName;

	}

	/**
	 * 获取绝对地址
	 * 
	 * @param uri
	 * @return
	 */
	public static String getAbsolutePath(Context context, Uri uri) {
		String path = null;
		// Takes the first row of an unprojected query and reads its MediaStore DATA column, so it
		// returns null when the query yields no rows.
		Cursor cursor = context.getContentResolver().query(uri, null, null,
				null, null);
		if (cursor.moveToNext()) {
			int column_index = cursor
					.getColumnIndex(MediaStore.Audio.Media.DATA);
			path = cursor.getString(column_index);
		}
		cursor.close();

		return path;
	}

	/**
	 * 将buffer内容保留到文件中
	 * 
	 * @param fileName
	 * @param buffer
	 * @throws Exception
	 */
	public static void byteSaveToFile(String fileName, byte[] buffer)
			throws Exception {
		if (null == fileName || buffer == null) {
			return;
		}

		File saveFile = new File(fileName);

		// Opening the stream without an append flag truncates any existing file, and all
		// exceptions propagate to the caller, unlike the four-argument overload.
		OutputStream outStream = new FileOutputStream(saveFile);

		outStream.write(buffer);
		outStream.flush();
		outStream.close();

	}

	/**
	 * 将buffer内容追加到文件中
	 * 
	 * @param fileName
	 *            文件名称
	 * @param buffer
	 *            文件内容
	 * @param nIndex
	 *            开始位置
	 * @param nSize
	 *            文件内容大小
	 */
	public static void byteSaveToFile(String fileName, byte[] buffer,
			int nIndex, int nSize) {
		if (null == fileName || buffer == null) {
			return;
		}

		File saveFile = new File(fileName);

		try {
			// Opens in append mode and writes buffer[nIndex, nIndex+nSize), so repeated calls
			// build up a file chunk by chunk.
			OutputStream outStream = new FileOutputStream(saveFile, true);
			outStream.write(buffer, nIndex, nSize);
			outStream.flush();
			outStream.close();
		} catch (Exception ex) {
			// Any error, including an index or size out of range for the buffer, is swallowed, so
			// the caller gets no sign that the write failed.
			return;
		}
	}

	/**
	 * 读取文件内容
	 * 
	 * @param fileName
	 *            文件名称
	 * @return byte[]
	 */
	public static byte[] loadFromFile(String fileName) {
		byte[] result = null;

		// Returns null for a null name, a missing file or any read error, but an existing empty
		// file gives a zero-length array.
		if (fileName == null) {
			return result;
		}

		File file = new File(fileName);
		if (!file.exists()) {
			return result;
		}

		InputStream inStream;
		try {
			inStream = new FileInputStream(file);
		} catch (FileNotFoundException e) {
			return result;
		}
		ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		try {
			while (true) {
				int size = inStream.read(buf);
				// read returns -1 at end of stream, and with a non-empty buffer that is the only
				// way to leave the loop. The stream is closed only on this path.
				if (size > 0) {
					byteOutStream.write(buf, 0, size);

					continue;
				}

				inStream.close();
				break;
			}
		} catch (IOException e) {
			return result;
		}

		result = byteOutStream.toByteArray();

		return result;
	}

	/**
	 * 得到截屏的Bitmap对象
	 * 
	 * @param activity
	 * @param width
	 * @param height
	 * @return
	 */
	public static Bitmap getScreenSnap(Activity activity, int width, int height) {
		Bitmap bitMap = null;

		try {
			View view = activity.getWindow().getDecorView();
			// The decor view's drawing cache holds a bitmap of the whole window, and it must be
			// built before getDrawingCache returns anything.
			view.setDrawingCacheEnabled(true);
			view.buildDrawingCache();
			Bitmap bitmap = view.getDrawingCache();

			if (bitmap == null)
				return null;

			// 得到状态栏的高度
			Rect frame = new Rect();
			activity.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;

			// The crop starts 10 pixels below the status bar's bottom edge, taken from the visible
			// frame's top.
			int curTop = statusBarHeight + 10;
			// Keeps rows curTop up to height. For example, with a 60-pixel status bar and a height
			// of 1920, curTop is 70 and the bitmap is 1850 rows tall. Arguments outside the source
			// bitmap throw, and the catch turns that into a null result.
			bitMap = Bitmap.createBitmap(bitmap, 0, curTop, width, height
					- curTop);

			view.destroyDrawingCache();

		} catch (Exception e) {
			bitMap = null;
		}

		return bitMap;

	}

	/**
	 * 保存图片
	 * 
	 * @param bm
	 * @param fileName
	 */
	private static void savePicture(Bitmap bm, String fileName) {

		// A missing bitmap or name does nothing. JPEG quality 90 is applied below, and I/O errors
		// are only printed.
		if (bm == null || fileName == null)
			return;

		try {
			/** 根据指定的文件创建文件输出流 */
			FileOutputStream fos = new FileOutputStream(fileName);
			/** 判断我们是否有指定的文件输出流 */
			if (fos != null) {
				/** 通过压缩图片保存图片到指定文件 */
				bm.compress(Bitmap.CompressFormat.JPEG, 90, fos);
				/** 刷新并关闭文件输出流 */
				fos.flush();
				fos.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存图片
	 * 
	 * @param activity
	 * @param fileName
	 */
	public static void screenSnap(Activity activity, String fileName) {
		// 得到屏幕的宽度和高度(像素)
		Resources resources = activity.getResources();
		// Uses the display metrics' full pixel size as the crop size, whereas wholeScreenSnap lets
		// the caller pass its own.
		DisplayMetrics dm = resources.getDisplayMetrics();
		int screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;

		// 得到屏幕的截屏
		Bitmap bitMap = getScreenSnap(activity, screenWidth, screenHeight);
		if (bitMap != null) {
			// 保存截屏
			savePicture(bitMap, fileName);

			// 释放资源
			bitMap.recycle();
		}
	}

	/**
	 * 得到截图
	 * 
	 * @param activity
	 * @param fileName
	 */
	public static void wholeScreenSnap(Activity activity, String fileName,
			int mScreenWidth, int mScreenHeight) {

		Bitmap bitMap = getScreenSnap(activity, mScreenWidth, mScreenHeight);
		if (bitMap != null) {
			// 保存截屏
			savePicture(bitMap, fileName);

			// 释放资源
			bitMap.recycle();
		}
	}

	/**
	 * 信息框，2秒后自动关闭
	 * 
	 * @param strInfo
	 *            信息
	 */
	public static void MsgBox(final Context ctx, final String strInfo) {
		if (ctx == null)
			return;

		// The builder is created without any content, because the custom layout is put in place
		// after the dialog is shown.
		AlertDialog.Builder localBuilder = new AlertDialog.Builder(ctx,
				R.style.dialog);
		final AlertDialog dialog = localBuilder.create();
		try {
			// Show comes first because an AlertDialog installs its own content when first shown,
			// and the setContentView below would otherwise be replaced. If show fails, for example
			// because the window is gone, no message appears.
			dialog.show();
		} catch (Exception ex) {
			return;
		}

		dialog.getWindow().setContentView(R.layout.activity_alert_dialog);
		TextView tvMsg = (TextView) dialog.findViewById(R.id.textViewMsg);
		tvMsg.setText(strInfo);

		Window window = dialog.getWindow();
		// ctx must be an Activity, since it is cast here without a check.
		Activity activity = (Activity) ctx;
		WindowManager m = activity.getWindowManager();

		// The Handler binds to the calling thread's Looper, so this must run on a thread that has
		// one, normally the main thread. The dialog closes after 2000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					if (dialog != null)
						dialog.dismiss();
				} catch (Exception e) {
				}
			}
		}, 2000);
	}

	/**
	 * 显示错误信息
	 * 
	 * @param strInfo
	 *            信息说明
	 * @param strError
	 *            错误信息
	 */
	public static void showError(Context ctx, String strInfo, String strError) {
		// Puts strInfo and strError on separate lines. A null part is formatted as "null".
		String strMessage = String.format("%s\n%s", strInfo, strError);
		MsgBox(ctx, strMessage);
	}

	/**
	 * 设置加载对话框
	 * 
	 * @param strInfo
	 */
	public static AlertDialog loadingView(Context context, String strInfo) {
		AlertDialog.Builder viewDialog = new AlertDialog.Builder(context);
		// The dialog cannot be cancelled by the user, so the caller must keep the returned dialog
		// and dismiss it itself.
		viewDialog.setCancelable(false);

		LayoutInflater inflaterDl = LayoutInflater.from(context);
		View AlertDialogView = inflaterDl.inflate(
				R.layout.activity_loading_dialog, null);

		viewDialog.setView(AlertDialogView);

		AlertDialog dialog = viewDialog.create();

		TextView tvMsg = (TextView) AlertDialogView
				.findViewById(R.id.textViewMsg);
		tvMsg.setText(strInfo);

		// The dialog is returned even if showing it threw.
		try {
			dialog.show();
		} catch (Exception ex) {
		}

		return dialog;
	}

	/**
	 * 秒数转成时分秒
	 * 
	 * @param mills
	 *            秒数
	 * @return
	 */
	public static String formatTime(long mills) {
		// The input is in seconds. 3725 gives hour 1, minute 2 and second 5.
		long hour = mills / 3600;
		long minute = mills % 3600 / 60;
		long second = mills % 3600 % 60;

		StringBuffer sb = new StringBuffer();
		// Leading zero units are dropped and nothing is padded: 3725 gives "1:2:5", 65 gives
		// "1:5", 3600 gives "1:0:0" and 0 gives "".
		if (hour > 0) {
			sb.append(hour);
			sb.append(":");
		}
		if (hour > 0 || minute > 0) {
			sb.append(minute);
			sb.append(":");
		}
		if (hour > 0 || minute > 0 || second > 0) {
			sb.append(second);
		}

		return sb.toString();
	}

	/**
	 * 获取星期
	 * 
	 * @param dt
	 * @return
	 */
	public static int getWeek(Date dt) {
		if (dt == null) {
			dt = new Date();
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(dt);
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the result is 0 for Sunday through
		// 6 for Saturday.
		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0)
			w = 0;

		return w;
	}

	/**
	 * 锁屏
	 */
	public static void lockScreen(Context ctx, Class<?> cls) {
		// The service is stopped before it is started, so one that was only started (not bound) is
		// destroyed and then created afresh.
		try {
			Intent stopIntent = new Intent();
			stopIntent.setClass(ctx, cls);
			ctx.stopService(stopIntent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		Intent intent = new Intent();
		intent.setClass(ctx, cls);
		ctx.startService(intent);
	}

	/**
	 * 解锁屏幕
	 */
	public static void unlockScreen(Context ctx, Class<?> cls) {
		try {
			Intent stopIntent = new Intent();
			stopIntent.setClass(ctx, cls);
			ctx.stopService(stopIntent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 切换到前台
	 */
	public static void setForeground(Context ctx, Class<?> cls) {

		Intent intent = new Intent(ctx, cls);
		// REORDER_TO_FRONT brings an existing instance of cls to the top of its task instead of
		// creating a new one.
		intent.setAction(ctx.getPackageName());
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		ctx.startActivity(intent);

	}

	/**
	 * 判断App是否在前台运行
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isAppOnForeground(Context context) {
		// Returns a list of application processes that are running on the
		// device

		String strPackage = context.getPackageName();
		boolean bFlag = false;

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				// Only the first process whose name equals the package name is checked, and only
				// IMPORTANCE_FOREGROUND counts. With no match or a null list the result is false.
				if (appProcess.processName.equals(strPackage)) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						bFlag = true;
						break;
					} else {
						bFlag = false;
						break;
					}
				}
			}
		}
		return bFlag;
	}

	/**
	 * 保留 运行时状态
	 * 
	 * @param strContent
	 */
	public static void writeRuntime(Context context, String strContent) {
		// When WRITE_LOG is off, nothing is written and no log folder is created.
		if (!AppConst.SettingMessage.WRITE_LOG)// 如果不支持写日志,则进行返回
			return;

		// 保存文件路径
		String strSaveDir = getLogMessage(context, ".allrun_active_lesson");
		// There is one log file per day, named yyyyMMdd.txt, under the logmessage folder. Each
		// entry is a single line prefixed with "[yyyy/MM/dd HH:mm:ss] ".
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd",
				Locale.getDefault());
		Date curDate = new java.util.Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		String strFileName = str + ".txt";
		formatter = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss",
				Locale.getDefault());
		str = formatter.format(curDate);

		FileWriter fw = null;
		BufferedWriter bw = null;
		File f = null;
		try {
			// 目标文件
			f = new File(strSaveDir + strFileName);

			// 如果文件不存在，创建文件
			if (!f.exists()) {
				f.createNewFile();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		try {
			// The true flag appends, so repeated calls on the same day add lines to one file.
			fw = new FileWriter(f, true);
			bw = new BufferedWriter(fw);
			bw.write("[" + str + "] " + strContent);
			bw.newLine();
			bw.flush();
			bw.close();
			fw.close();
		} catch (IOException e) {
			e.printStackTrace();
			try {
				if (bw != null)
					bw.close();
				if (fw != null)
					fw.close();
			} catch (IOException e1) {
				e.printStackTrace();
			}
		}
	}

	public static String getFileProviderName(Context context) {
		return context.getPackageName() + ".provider";
	}
}
