/*
 * Stores and reads bitmaps as files in the thumb, original and avatar folders under images below
 * AppConfig.EXT_STORAGE_ROOT. Each public pair only picks a folder and passes on to get or put.
 * Both go through getFile, so a name written with put is found by the matching get.
 */
package com.jalvodor.active.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jalvodor.config.AppConfig;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 图片的本地缓存：缩略图、原图、头像分目录存放，文件名为MD5(uri).png
 */
public class LocalImageCacheUtil {
	private static final String THUMB = "thumb";
	private static final String ORIGINAL = "original";
	private static final String AVATAR = "avatar";

	public static Bitmap getThumbPic(String strName) {
		return get(THUMB, strName);
	}

	public static Bitmap getOriginalPic(String strName) {
		return get(ORIGINAL, strName);
	}

	public static Bitmap getAvatar(String strName) {
		return get(AVATAR, strName);
	}

	public static void putThumbPic(Bitmap bitmap, String strName) {
		put(THUMB, bitmap, strName);
	}

	public static void putOriginalPic(Bitmap bitmap, String strName) {
		put(ORIGINAL, bitmap, strName);
	}

	public static void putAvatar(Bitmap bitmap, String strName) {
		put(AVATAR, bitmap, strName);
	}

	private static File getFile(String strFolder, String strName) {
		return new File(AppConfig.EXT_STORAGE_ROOT + File.separator + "images" + File.separator + strFolder, strName);
	}

	private static Bitmap get(String strFolder, String strName) {
		File file = getFile(strFolder, strName);
		// Returns null when the file is missing; decodeFile also returns null for a file it cannot
		// decode.
		return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	private static void put(String strFolder, Bitmap bitmap, String strName) {
		File file = getFile(strFolder, strName);
		// Creates any missing folders first, so the first write to a folder does not fail.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality value 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			// The stream is already closed here, so the partly written file can be removed, and a
			// later get will not decode a broken image.
			file.delete();
		}
	}
}
