/*
 * Starts camera and gallery activities for photos and videos and turns their results back into
 * file paths. The capture methods create a file named by the current time in milliseconds under
 * DCIM/Camera, hand it to the camera app as EXTRA_OUTPUT, and return it so the caller can use it
 * in onActivityResult. There the request-code constants tell the results apart.
 * getPicRealPathFromURI converts a gallery result into a path, and updateFile asks the media
 * scanner to index a new file.
 */
package com.jalvodor.active.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.jalvodor.homework.lib.R;

import java.io.File;

/**
 * 相机、照相集合
 */
public abstract class CameraUtils {

    /**
     * 用相机拍照
     */
    public static final int SELECT_PIC_FROM_CAMERA = 4765;
    /**
     * 用相机录制视频
     */
    public static final int SELECT_VIDEO_FROM_CAMERA = 5765;

    /**
     * 从sd中获取一张图片
     */
    public static final int SELECT_PIC_FROM_SD_CARD = 4766;
    /**
     * 从sd中获取多张图片
     */
    public static final int SELECT_PIC_FROM_SD_CARD_MULTIPLE= 4767;
    /**
     * 从sd中获取多个视频
     */
    public static final int SELECT_VIDEO_FROM_SD_CARD_MULTIPLE = 5767;

    /**
     * 选择相片完成，之后需要调用getPicRealPathFromURI， 获取图片路径
     */
    public static final int SELECTED_IMAGE_OK = 83921;

    /**
     * Intent extra key under which selectPicFromCamera also stores the photo path as a string.
     */
    public static final String STR_PATH_EXTRA_OUTPUT = "file_path";

    /**
     * 拍相片的目录
     */
    public static final File CAMERA_FOLDER = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/");

    /**
     * 打开相片机拍照， 注意， 在onActivityResult中回复
     * @param act
     * @return 返回文件
     */
    public static File selectPicFromCamera(Activity act) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A time-based name gives captures taken at least a millisecond apart different files.
        String childePath = System.currentTimeMillis()+".jpg";

        if (!CAMERA_FOLDER.exists()){
            CAMERA_FOLDER.mkdir();
        }
        final File tempCameraImageFile = new File(CAMERA_FOLDER, childePath);

        //兼容7.0相机拍照问题
        Uri uri;
        // API 23 and below can pass a plain file URI; newer versions get a content URI from the
        // FileProvider whose authority ComFunction.getFileProviderName returns.
        if (Build.VERSION.SDK_INT <= 23){
            uri = Uri.fromFile(tempCameraImageFile);
        }else {
            uri = FileProvider.getUriForFile(act, ComFunction.getFileProviderName(act), tempCameraImageFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);//大图储存路径

        //另存图片路径
        intent.putExtra(STR_PATH_EXTRA_OUTPUT , CAMERA_FOLDER+childePath);
        act.startActivityForResult(intent, SELECT_PIC_FROM_CAMERA);
        // The camera app writes this file, so it may not hold a picture until the result arrives
        // in onActivityResult.
        return tempCameraImageFile;
    }

    /**
     * 调用相机录制视频
     * @param act
     * @return 视频文件
     */
    @SuppressLint("InlinedApi")
    public static File selectVideoFromCamera(Activity act) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        // Limits the clip to 10 seconds and 16777216 bytes, which is 16 × 1024 × 1024, or 16 MiB.
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT , 16777216);

        String strFileName = System.currentTimeMillis()+".mp4";
        File videoFile = new File(CAMERA_FOLDER, strFileName);
        Uri uri;
        if (Build.VERSION.SDK_INT <= 23){
            uri = Uri.fromFile(videoFile);
        }else {
            uri = FileProvider.getUriForFile(act, ComFunction.getFileProviderName(act), videoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        act.startActivityForResult(intent, SELECT_VIDEO_FROM_CAMERA);
        return videoFile;
    }

    /**
     * 从sd卡中获取一张图片，之后需要调用getPicRealPathFromURI，获取图片路径
     * @param act
     */
    public static void selectPicFromSdCard(final Activity act){
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction("android.intent.action.PICK");
        try {
            // If no app handles the pick action, a dialog is shown instead and no result comes
            // back.
            act.startActivityForResult(intent, SELECT_PIC_FROM_SD_CARD);
        }
        catch (ActivityNotFoundException e) {
            AlertDialog.Builder builder = new AlertDialog.Builder(act);
            builder.setTitle(R.string.alertdialog_title);
            builder.setMessage(R.string.alertdialog_msg_no_image);
            builder.setPositiveButton(R.string.alertdialog_btn_ok, null);
            builder.show();
        }
    }

    /**
     * 用于获取图片的绝对路径
     * @param act
     * @param data
     * @return 图片路径
     */
    public static String getPicRealPathFromURI(final Activity act,
                                               final Intent data) {
        Uri contentUri = data.getData();
        String result = contentUri.toString();
        // try from the "file path" field
        if (result.startsWith("file:")) {
            result = result.substring(7, result.length());
        } else if (result.startsWith("content:")) {
            // For content URIs the path is read from the MediaStore DATA column of the first row;
            // any other scheme is returned unchanged as the URI string.
            String[] proj = { MediaStore.Images.Media.DATA };
            @SuppressWarnings("deprecation")
            Cursor cursor = act.managedQuery(contentUri, proj, null, null,
                    null);
            if (cursor == null) {
                throw new NullPointerException("reader file field");
            }
            if (cursor != null) {
                int column_index = cursor
                        .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                result = cursor.getString(column_index);
                // SDK 14 以下手动关闭游标
                try {
                    if (Integer.parseInt(Build.VERSION.SDK) < 14) {
                        cursor.close();
                    }
                } catch (Exception e) {

                }
            }
        }
        return result;
    }

    // 通知系统媒体库扫描该文件
    public static void updateFile(Context context, File imageFile) {
        Uri data = Uri.fromFile(imageFile);
        // The broadcast carries a file URI on every API level and asks the media scanner to add
        // the file to the media library, so gallery apps can show it.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
    }
}
