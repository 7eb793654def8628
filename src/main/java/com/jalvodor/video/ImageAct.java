/*
 * Shows a swipeable, zoomable gallery of images and lets the user save the current one to the
 * device's media store. The images come from one of three intent extras, checked in order: a
 * single "url", a list of AttachPic under "pics", or a list of ServicePic under "servicePics";
 * "index" picks the first page. Each page looks in the local original-image cache first. On a
 * miss, a background thread downloads the bitmap, caches it and posts it back through the handler.
 * Saving works only for an image already in that cache, and it runs through BizDataAsyncTask.
 */
package com.jalvodor.video;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.HackyViewPager;
import com.jalvodor.active.model.ImageHolder;
import com.jalvodor.active.model.LocalImageCacheUtil;
import com.jalvodor.active.model.NetworkImageUtil;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.AttachPic;
import com.jalvodor.config.BaseReceiverAct;
import com.jalvodor.config.ServicePic;
import com.jalvodor.data.BizDataAsyncTask;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.ZYException;

import java.io.File;
import java.net.MalformedURLException;
import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImageAct extends BaseReceiverAct{
	
	/**
	 * Receives results from loadImage's worker thread. Code 101 means the download returned
	 * nothing, so only the spinner is hidden. Any other code means the bitmap was placed in the
	 * view's tag and is shown now.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			if(msg.what == 101){
				hideLoading((View)msg.obj);
			}else {
				setImageView((View)msg.obj, (Bitmap)((View)msg.obj).getTag());
			}
		}
	};
	private List<AttachPic> picList; // 用户查看空间的图片数据
	private List<ServicePic> servicePics; // 查看产品的图片数据
	private String imageUrl;
	/**
	 * Kept in step with the pager so the save button knows which image is current.
	 */
	private int index; // 所被点击的图片的序号
	private TextView tvPrompt;
	private ImageButton btnSave;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_show);
		HackyViewPager viewPager = (HackyViewPager)findViewById(R.id.viewpager);
		tvPrompt = (TextView)findViewById(R.id.tv_pic_num_indicator);
		picList = getIntent().getParcelableArrayListExtra("pics");
		servicePics = getIntent().getParcelableArrayListExtra("servicePics");
		index = getIntent().getIntExtra("index", 0);
		imageUrl = getIntent().getStringExtra("url");
		// The "n/total" indicator is set only when a list holds more than one image, and
		// servicePics is written last here. For example, index 2 in a list of 5 reads "3/5".
		if(picList != null && picList.size() > 1){
			tvPrompt.setText(new StringBuilder(String.valueOf(index + 1)).append("/").append(picList.size()).toString());
		}
		if(servicePics != null && servicePics.size() > 1){
			tvPrompt.setText(new StringBuilder(String.valueOf(index + 1)).append("/").append(servicePics.size()).toString());
		}
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				index = position;
				// On page change picList is checked first, and a one-item list also shows "1/1".
				if(picList != null && picList.size() > 0){
					tvPrompt.setText(new StringBuilder(String.valueOf(index + 1)).append("/").append(picList.size()).toString());
				}else if(servicePics != null && servicePics.size() > 0){
					tvPrompt.setText(new StringBuilder(String.valueOf(index + 1)).append("/").append(servicePics.size()).toString());
				}
			}
			
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		btnSave = (ImageButton)findViewById(R.id.btn_save);
		btnSave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String url = null;
				if(imageUrl != null && !imageUrl.equals("")){
					url = imageUrl;
				} else if(picList != null && picList.size() > 0){
					url = picList.get(index).getPicUrl();
				}else {
					url = servicePics.get(index).getPicUrl();
				}
				String picName = ImageHolder.getAttachImageName(url);
				// The bitmap comes only from the cache filled when the page loaded, so pressing
				// save before the download finishes reports failure.
				Bitmap bitmap = LocalImageCacheUtil.getOriginalPic(picName);
				if(bitmap == null){
					AsApp.Logger.t(ImageAct.this, R.string.pic_save_failure);
					return;
				}
				saveImage(bitmap, picName);
			}
		});
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(index);
	}
	
	/**
	 * Created as a field initializer, so it already exists when onCreate attaches it to the pager.
	 */
	private PagerAdapter adapter = new PagerAdapter() {
		
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
		
		// A non-null url means a single page, even if the lists are also set.
		public int getCount() {
			if(imageUrl != null){
				return 1;
			}
			if(picList != null && picList.size() > 0){
				return picList.size();
			}
			return servicePics.size();
		}
		
		public Object instantiateItem(android.view.ViewGroup container, int position) {
			// The inflated page view itself is returned as the page key, which is why
			// isViewFromObject compares by identity.
			View view = View.inflate(container.getContext(), R.layout.image_show_item, null);
			setImageView(view, position);
			container.addView(view);
			return view;
		}
		
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	};
	
	private void setImageView(View v, int position){
		String imageURL = null;
		if(imageUrl != null && !imageUrl.equals("")){
			imageURL = imageUrl;
		} else if(picList != null && picList.size() > 0){
			imageURL = picList.get(position).getPicUrl();
		}else {
			imageURL = servicePics.get(position).getPicUrl();
		}
		// ImageHolder derives the cache key from the URL; loadImage and the save button use the
		// same key.
		Bitmap b = LocalImageCacheUtil.getOriginalPic(ImageHolder.getAttachImageName(imageURL));
		if(b != null){
			setImageView(v, b);
		}else {
			loadImage(v, imageURL);
		}
	}
	
	private void setImageView(View v, Bitmap bitmap){
		hideLoading(v);
		PhotoView image = (PhotoView)v.findViewById(R.id.image_data);
		// A single tap on the image closes the viewer.
		image.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			public void onViewTap(View arg0, float arg1, float arg2) {
				ImageAct.this.finishWithAnim();
			}
		});
		if(image != null){
			image.setImageBitmap(bitmap);
		}
	}
	
	private void hideLoading(View v){
		LinearLayout loading = (LinearLayout)v.findViewById(R.id.ll_loading_image);
		loading.setVisibility(View.GONE);
	}
	
	private void loadImage(final View v, final String imageUrl){
		new Thread() {
			public void run() {
				try {
					// Runs off the main thread, so views are touched only through the handler.
					Bitmap b = NetworkImageUtil.getBitmap(imageUrl, true);
					Message msg = new Message();
					if(b != null){
						LocalImageCacheUtil.putOriginalPic(b, ImageHolder.getAttachImageName(imageUrl));
						// The bitmap travels on the view's tag because the handler reads it back
						// from there, not from the message.
						v.setTag(b);
						msg.obj = v;
						msg.what = 100; // 多利用msg的标识传递信息
						handler.sendMessage(msg);
					}else {
						msg.obj = v;
						msg.what = 101;
						handler.sendMessage(msg);
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	
	private boolean doSaveImage(Bitmap bitmap, String picName){
		boolean b = false;
		try {
			// insertImage returns a content URI string. The query resolves it to a file path
			// through the DATA column, and the scan broadcast asks the media scanner to index that
			// file. Any exception here leaves the result false.
			String saveImagePath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, picName, "");
			Cursor cursors = getContentResolver().query(Uri.parse(saveImagePath), null, null, null, null);
			if(cursors != null){
				cursors.moveToFirst();
				String img_path = cursors.getString(cursors.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
				cursors.close();
				ImageAct.this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(img_path))));
				b = true;
			}else {
				b = false;
			}
		} catch (Exception e) {
		}
		return b;
	}
	
	private void saveImage(final Bitmap bitmap, final String picName){
		new BizDataAsyncTask<Boolean>() {
			// The save runs in the task's doExecute, and onExecuteSucceeded reports the outcome as
			// the success or failure string.
			protected Boolean doExecute() throws ZYException, BizFailure {
				return doSaveImage(bitmap, picName);
			}
			protected void onExecuteSucceeded(Boolean result) {
				if(result){
					AsApp.Logger.t(ImageAct.this, R.string.pic_save_success);
				} else {
					AsApp.Logger.t(ImageAct.this, R.string.pic_save_failure);
				}
			}
		}.execute();
	}
	
}
