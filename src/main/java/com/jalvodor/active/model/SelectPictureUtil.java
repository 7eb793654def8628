/*
 * Starts the camera or a gallery picker for a result and turns the returned data into a file path.
 * The camera methods create a target file under the DCIM folder and return it at once; the photo
 * or video appears there only when the caller later gets the matching request code back in
 * onActivityResult. getPicRealPathFromURI reads a picked image's URI, and notifySystemScanOneFile
 * asks the media scanner to index a finished file.
 */
package com.jalvodor.active.model;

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
import android.widget.Toast;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.utils.ComFunction;

import java.io.File;

public abstract class SelectPictureUtil {
	
	/**
	 * 各种标示
	 */
	public  static final int SELECT_PIC_FROM_CAMERA = 4765;
	public  static final int SELECT_PIC_FROM_SD_CARD = 4766;
	public  static final int SELECT_PIC_FROM_SD_CARD_MULTIPLE = 4767;
	public  static final int SELECT_VIDEO_FROM_CAMERA = 5765;
	public  static final int SELECT_VIDEO_FROM_SD_CARD_MULTIPLE = 5767;
	public  static final int SELECTED_IMAGE_OK = 83921;
	
	public  static final String MULTIPLE_SELECT_PIC_KEY = "selected_image_list";
	public  static final String MULTIPLE_SELECT_VIDEO_KEY = "selected_video_list";
	/**
	 * Both camera methods write their output here, directly under DCIM on external storage.
	 */
	public  static final File CAMERA_FOLDER= new File(Environment.getExternalStorageDirectory(), "DCIM/");
	
	/**
	 * 从camera获取图片
	 * @return 拍摄到的照片
	 */
	public static File selectPicFromCamera(Activity act) { 
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The name is the current time in milliseconds plus .jpg, so two calls in the same
		// millisecond would get the same file.
		File tempCameraImageFile = new File(CAMERA_FOLDER, System.currentTimeMillis() + ".jpg");
		Uri uri = Uri.fromFile(tempCameraImageFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT,uri);
		act.startActivityForResult(intent, SELECT_PIC_FROM_CAMERA);
		// The returned file does not exist yet; the caller must keep it until the
		// SELECT_PIC_FROM_CAMERA result arrives, since the camera does not report the path back.
		return tempCameraImageFile;
	}
	
	/**
	 * 从camera获取视频
	 * @return 视频文件
	 */
	@SuppressLint("InlinedApi")
	public static File selectVideoFromCamera(Activity act) {
		final Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE); 
		// Recording stops after 10 seconds.
		intent.putExtra(android.provider.MediaStore.EXTRA_DURATION_LIMIT, 10);
		// A quality of 1 asks the camera for high quality rather than low (0).
		intent.putExtra(android.provider.MediaStore.EXTRA_VIDEO_QUALITY,1);
		// The size cap is 1024 * 1024 * 16 = 16777216 bytes, that is 16 MiB.
		intent.putExtra(android.provider.MediaStore.EXTRA_SIZE_LIMIT,1024 * 1024 * 16);
		File tempCameraImageFile = new File(CAMERA_FOLDER, System.currentTimeMillis() + ".mp4");
		Uri uri;
		// Up to API 23 a plain file URI is passed. Later versions reject file URIs shared with
		// another app, so a content URI is built through FileProvider under the authority that
		// ComFunction returns for this app.
		if (Build.VERSION.SDK_INT <= 23) {
			uri = Uri.fromFile(tempCameraImageFile);
		} else {
			uri = FileProvider.getUriForFile(act, ComFunction.getFileProviderName(act), tempCameraImageFile);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		act.startActivityForResult(intent, SELECT_VIDEO_FROM_CAMERA);
		return tempCameraImageFile;
	}


	
	public static void selectPicFromSdCard(Activity act) {  
		Intent intent = new Intent();
		intent.setType("image/*");  
		intent.setAction(Intent.ACTION_PICK); 
	    try {
	    	act.startActivityForResult(intent, SELECT_PIC_FROM_SD_CARD); 
	    } catch (ActivityNotFoundException e) {
			AlertDialog.Builder b = new AlertDialog.Builder(act);
			b.setTitle(R.string.prompt);
			b.setMessage(R.string.no_watch_pic_app);
			b.setPositiveButton(R.string.i_see, null);
			b.create().show();
		}
	} 

    /**
     * 通过data获取单个图片的绝对路劲 (从相册)
     */
    public static String getPicRealPathFromURI(Activity act,Intent data){
 
        // data must be a non-null Intent carrying a URI; otherwise this line or the next throws
        // NullPointerException.
        Uri contentUri = data.getData();
        String result = contentUri.toString();
 
        if (result.startsWith("file:")){
              result = result.substring(7, result.length());
        } 
        else if (result.startsWith("content:")){
              String[] proj = {MediaStore.Images.Media.DATA};
              // Reads the DATA column, which holds the file path, from the first row of the media
              // query.
              Cursor cursor = act.managedQuery(contentUri, proj, null, null, null);
              if (cursor == null) {
                      throw new NullPointerException("reader file field");
              }
              if (cursor != null) {
                      int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                      cursor.moveToFirst();
                      result = cursor.getString(column_index);
                      try{
                    	  // The cursor is closed only below API 14; from then on it is left to the
                    	  // activity that manages it. Any error while checking the version is
                    	  // ignored.
                    	  if (Integer.parseInt(Build.VERSION.SDK) < 14) {    
                    		  cursor.close();
               			 } 
                      }catch(Exception e){
                    	  
                      } 
              }
        }
        // A URI with any other scheme comes back unchanged as its full string.
        return result;
}



    @SuppressLint("ShowToast")
    public static void notifySystemScanOneFile(Context context,File scannedFile) {   
        if (scannedFile!= null) {    
            Uri uri =null;
            uri = Uri.fromFile(scannedFile);  
            if (uri != null) {    
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));    
             }else{
            	 Toast.makeText(context, "相机出错请重新拍照", 3).show();
             }
        } 
      }
}
