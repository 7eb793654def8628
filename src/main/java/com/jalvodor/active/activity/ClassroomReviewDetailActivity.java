/*
 * Shows a review's question images one at a time in a ViewFlipper and steps through them with
 * horizontal flings. init rebuilds the review folder from the review's date stamp, teacher code
 * and lesson section through AppFunction.getReviewPath, keeps only image files that exist on disk
 * and adds the first one as the flipper's only child. Each fling calls showProgress, which moves
 * m_nIndex around the list with wrap-around, swaps in the new image view and shows an index/count
 * toast before the flipper animates. If no file exists, a message box is shown and the screen
 * closes after a delay.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.jalvodor.active.baseclass.BaseActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.ClassroomReview;
import com.jalvodor.active.model.Lesson;
import com.jalvodor.active.model.ReviewQuestion;
import com.jalvodor.active.model.ReviewQuestions;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ClassroomReviewDetailActivity extends BaseActivity implements
		GestureDetector.OnGestureListener {
	private ClassroomReview m_Review;
	private GestureDetector m_Detector;
	private ViewFlipper m_ViewFlipperReview;
	/**
	 * 1-based position of the shown image in m_ImageFileList, kept within 1 to m_nCount whenever
	 * there are images.
	 */
	private int m_nIndex;
	/**
	 * Number of image files found on disk; zero means there is nothing to show.
	 */
	private int m_nCount;
	private String m_strReviewPath;
	/**
	 * File names relative to m_strReviewPath, in question order, for existing files only.
	 */
	private ArrayList<String> m_ImageFileList;
	/**
	 * The last progress toast, cancelled before a new one is shown so that toasts do not queue up.
	 */
	private Toast m_Toast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classroom_review_detail);
		
		init();
	}
	
	@Override
	protected void onDestroy() {
		m_ViewFlipperReview.removeAllViews();
		super.onDestroy();
	}
	
	private void init()
	{
		m_Review = (ClassroomReview) getIntent().getSerializableExtra("classroom_review");
		// This activity is its own gesture listener; touch events reach the detector through
		// onTouchEvent.
		m_Detector = new GestureDetector(this);
		m_ViewFlipperReview = (ViewFlipper) findViewById(R.id.viewFlipperReview);
		
		Lesson lesson = new Lesson();
		// Date(long) reads the stamp as milliseconds since the epoch.
		lesson.setClassDate(new Date(m_Review.getClassDateStamp()));
		lesson.setUserCode(m_Review.getTeacherCode());
		lesson.setLessonSection(m_Review.getLessonSection());
		m_strReviewPath = AppFunction.getReviewPath(this, lesson);		
		
		ReviewQuestions questions = m_Review.getReviewQuestions();
		int nCount = questions.size();		
		m_nIndex = 1;
		m_nCount = 0;
		m_ImageFileList = new ArrayList<String>();
		for (int i = 0; i < nCount; i++)
		{	
			ReviewQuestion rq = questions.get(i);
			String strFileName = m_strReviewPath + rq.getImageFileName();
			File file = new File(strFileName);
			if (file.exists())
			{
				m_ImageFileList.add(rq.getImageFileName());
				m_nCount++;
				// Only the first existing image is decoded here; the others are loaded when
				// showProgress reaches them.
				if (m_nCount == 1)
				{
					View view = getTextView(strFileName);
					m_ViewFlipperReview.addView(view);
				}
			}
		}
		if (m_nCount == 0)
		{
			String strInfo = getString(R.string.classroomreview_data_deleted);			
			ComFunction.MsgBox(this, strInfo);
			// finish runs 2100 ms later on the main thread, after the message box has appeared.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {				
				@Override
				public void run() {
					finish();
				}
			}, 2100);
		}
	}
	
	/**
	 * Returns an ImageView for the file, or null when the path is null or decoding throws.
	 */
	private View getTextView(String strFileName)
	{
		View view = null;
		if (strFileName != null)
		{
			Bitmap bitmap = null;		
			ImageView imageView = new ImageView(this);
			view = imageView;		
			try
			{
				bitmap = BitmapFactory.decodeFile(strFileName);			
			}
			catch(Exception e)
			{
				return null;
			}
			imageView.setImageBitmap(bitmap);
		}
		return view;
	}
	
	private void showProgressText()
	{		
		if (m_nCount == 0)
			return;
		if (m_Toast != null)
			m_Toast.cancel();
		String strInfo;		
		// For example, the third of five images shows "3/5".
		strInfo = String.format("%d/%d", m_nIndex, m_nCount);
		m_Toast = Toast.makeText(this, strInfo, Toast.LENGTH_SHORT);
		m_Toast.show();
	}
	
	private void showProgress(boolean bNext)
	{
		// Wrap-around: with 3 images, next from 3 goes to 1 and previous from 1 goes to 3.
		if (bNext)
		{
			m_nIndex++;
			if (m_nIndex > m_nCount)
				m_nIndex = 1;
		}
		else
		{
			m_nIndex--;
			if (m_nIndex < 1)
				m_nIndex = m_nCount;
		}
			
		
		// Removing one child before adding one keeps the flipper at no more than two image views.
		if (m_ViewFlipperReview.getChildCount() > 1)
			m_ViewFlipperReview.removeViewAt(0);		
		
		// m_nIndex is 1-based, so 1 is subtracted to index the list.
		View view = getTextView(m_strReviewPath + m_ImageFileList.get(m_nIndex - 1));
		
		m_ViewFlipperReview.addView(view);
		
		
		showProgressText();
	}
		
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return m_Detector.onTouchEvent(event);
	}
	
	@Override
	public boolean onDown(MotionEvent e) {
		showProgressText();
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {

		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// A horizontal move of over 120 pixels to the left means next, for example from x 400 to
		// 250; a move of over 120 pixels to the right means previous, and shorter moves are not
		// handled.
		if(e1.getX() - e2.getX()>120){        
			//向左手势，显示下一页
			
			showProgress(true);
			
			m_ViewFlipperReview.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_in));
			m_ViewFlipperReview.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_left_out));
			
			//ViewFlipper控制显示下一页，同时触发动画事件
			m_ViewFlipperReview.showNext();
			return true;
		}else if(e1.getX() - e2.getX()<-120){
			//右向手势，显示上一页
			
			showProgress(false);
			
			m_ViewFlipperReview.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_in));
			m_ViewFlipperReview.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.push_right_out));
			
			//ViewFlipper控制显示上一页，同时触发动画事件
			m_ViewFlipperReview.showPrevious();
			return true;
		}else{
			return false;
		}
	}
	
	public void onBackClick(View v)
	{
		finish();
	}
	
	public void onShareClick(View v)
	{
		Bundle bundle = new Bundle();
		bundle.putSerializable("classroom_review", m_Review);
		Intent activity = new Intent();
		activity.setClass(this, ClassroomReviewShareActivity.class);
		activity.putExtras(bundle);
		startActivity(activity);
	}
}
