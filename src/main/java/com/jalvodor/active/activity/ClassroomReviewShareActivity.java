/*
 * Shows the question images of one classroom review in a grid and lets the user pick some of them
 * to send by email. The review arrives in the launching intent; init rebuilds a Lesson from its
 * date, teacher code and section to find the review folder, and keeps only the images that exist
 * on disk. Each image's selection flag lives in a MyFile object in m_ImageFileList, which the grid
 * adapter reads and toggles. onShareClick turns the selected files into FileProvider URIs and
 * opens a chooser, but only if some activity can handle the intent.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.ClassroomReview;
import com.jalvodor.active.model.Lesson;
import com.jalvodor.active.model.ReviewQuestion;
import com.jalvodor.active.model.ReviewQuestions;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.common.DateUtility;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/***
 * 回顾 － 分享Action
 *
 */
public class ClassroomReviewShareActivity extends BaseActivity {
	// DATA
	private ClassroomReview m_Review;
	private Lesson m_Lesson;
	private String m_strReviewPath;
	private ArrayList<MyFile> m_ImageFileList;
	// UI
	private ShareAdapter adapter;
	private GridView m_GridView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		m_Context = this;
		// init runs after setContentView because it looks up the grid in the inflated layout.
		init();
	}

	/***
	 * 初始化回顾数据
	 */
	private void init() {
		// The intent must carry a "classroom_review" extra, because m_Review is dereferenced right
		// after with no null check.
		m_Review = (ClassroomReview) getIntent().getSerializableExtra(
				"classroom_review");

		// The Lesson exists only to give getReviewPath the date, teacher code and section that
		// locate this review's image folder.
		m_Lesson = new Lesson();
		m_Lesson.setClassDate(new Date(m_Review.getClassDateStamp()));
		m_Lesson.setUserCode(m_Review.getTeacherCode());
		m_Lesson.setLessonSection(m_Review.getLessonSection());
		m_strReviewPath = AppFunction.getReviewPath(this, m_Lesson);

		m_GridView = (GridView) findViewById(R.id.GridView_Share);
		adapter = new ShareAdapter();
		m_ImageFileList = new ArrayList<MyFile>();
		ReviewQuestions questions = m_Review.getReviewQuestions();
		int count = questions.size();
		for (int i = 0; i < count; i ++){
			ReviewQuestion question = questions.get(i);
			// The image name is appended with no separator added, so the review path is used as a
			// plain prefix.
			String strFileName = m_strReviewPath + question.getImageFileName();
			File file = new File(strFileName);
			// Images missing on disk are skipped. For example, 5 questions with 3 files present
			// give a grid of 3 cells, all starting unselected.
			if (file.exists()){
				m_ImageFileList.add(new MyFile(strFileName, false));
			}
		}
		// The adapter is attached only after the list is filled, so the first layout already sees
		// every cell.
		m_GridView.setAdapter(adapter);
	}

	/**
	 * Returns null for a null name. Otherwise it decodes the file from disk on every call, and the
	 * adapter calls it each time a cell is bound.
	 */
	private Drawable getImage(String strFileName) {

		if (strFileName == null) {
			return null;
		}

		BitmapDrawable bmpDraw;
		Bitmap bmp=null;
		try{
			bmp = BitmapFactory.decodeFile(strFileName);
		}catch(Exception e){
			return bmpDraw=null;	
		}
		
		bmpDraw = new BitmapDrawable(bmp);

		return bmpDraw;
	}
	
	public void onBackClick(View view) {
		finish();
	}
	
	public void onShareClick(View view) {
		
		ArrayList<Uri> uris=new ArrayList<Uri>();
		// URIs are collected in grid order and only for selected files.
		for (MyFile file : m_ImageFileList){
			if (file.GetIsSelected()){
				uris.add(FileProvider.getUriForFile(this, ComFunction.getFileProviderName(this), new File(file.getFileName())));
			}
		}
		
		// With nothing selected, a toast is shown and no intent is built.
		if (uris.size() == 0) {
			Toast.makeText(getApplicationContext(), "请选择", Toast.LENGTH_SHORT).show();
			return;
		}
		
		Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
		emailIntent.putExtra(Intent.EXTRA_TEXT, "");
		// The subject is the classroom name, the class date formatted as yyyy.MM.dd, the lesson
		// section and a fixed suffix, with spaces between them.
		emailIntent.putExtra(
				Intent.EXTRA_SUBJECT,
				m_Review.getClassroomName() 
				+ " " 
				+ DateUtility.format(new Date(m_Review.getClassDateStamp()), "yyyy.MM.dd") 
				+ " " + m_Review.getLessonSection() + "课堂回顾"
				);
		emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		emailIntent.setType("image/*");
		// This call replaces the type set on the line above, so activities are matched against
		// message/rfc822.
		emailIntent.setType("message/rfc822");
		PackageManager pm = getPackageManager();
		// The handler query runs before the chooser starts. When nothing matches, a toast is shown
		// instead of starting an activity.
		List<ResolveInfo> aList = pm.queryIntentActivities(emailIntent, 0);
		if (aList == null || aList.size() == 0) {
			Toast.makeText(getApplicationContext(), "检测到系统没有email，请下载", Toast.LENGTH_SHORT).show();
			return;
		}
		startActivity(Intent.createChooser(emailIntent, "Choose Email Client"));
	}

	class ShareAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_ImageFileList.size();
		}

		@Override
		public Object getItem(int position) {
			return m_ImageFileList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			// Rows are recycled: a new row stores its ViewHolder in its tag, and a reused row
			// reads the holder back from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(ClassroomReviewShareActivity.this)
						.inflate(R.layout.share_item, parent, false);
				vh = new ViewHolder();
				vh.imageView = (ImageView) convertView
						.findViewById(R.id.share_imageview);
				vh.checkBox = (Button) convertView.findViewById(R.id.share_check);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			if (m_ImageFileList == null || m_ImageFileList.size() <= 0) {
				return convertView;
			}
			final MyFile myFile = m_ImageFileList.get(position);
			Drawable drawable = getImage(myFile.getFileName());
			
			vh.imageView.setImageDrawable(drawable);
			vh.checkBox.setBackgroundResource(myFile.GetIsSelected()
					? R.drawable.checkbox_bg_sel : R.drawable.checkbox_bg_nor);
			// The listener is replaced on each bind so that it captures the current item, which
			// keeps recycled rows toggling the right file. v is the convertView, so its tag holds
			// this row's holder.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ViewHolder vhTemp = (ViewHolder) v.getTag();
					if (!myFile.GetIsSelected()){
						vhTemp.checkBox.setBackgroundResource(R.drawable.checkbox_bg_sel);
					}
					else{
						vhTemp.checkBox.setBackgroundResource(R.drawable.checkbox_bg_nor);
					}
					// The flag is flipped after the background is set, and it persists in MyFile,
					// so a row bound again later shows the same state.
					myFile.SetIsSelected(!myFile.GetIsSelected());
				}
			});

			return convertView;
		}

	}

	/**
	 * Pairs an image path with its selection state; getView reads the flag and its click listener
	 * toggles it.
	 */
	class MyFile {
		private String m_strFileName;
		private boolean m_bIsSelected;
		
		public MyFile(String strFileName, boolean bIsSelected){
			m_strFileName = strFileName;
			m_bIsSelected = bIsSelected;
		}
		
		public String getFileName(){
			return m_strFileName;
		}
		
		public void setFileName(String strFileName){
			m_strFileName = strFileName;
		}
		
		public boolean GetIsSelected(){
			return m_bIsSelected;
		}
		
		public void SetIsSelected(boolean bIsSelected) {
			m_bIsSelected = bIsSelected;
		}
	}

	public class ViewHolder {
		private ImageView imageView;
		private Button checkBox;
	}
	
	
}
