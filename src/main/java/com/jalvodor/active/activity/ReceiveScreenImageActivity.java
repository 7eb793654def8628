/*
 * Downloads a known number of screen images one by one, saves each as a JPEG in the lesson's
 * review folder, and records it as a review question. takeImage only requests the image at index
 * m_nReceiveCount, and the data comes back later as broadcast 558 in onCallback. onCallback saves
 * the image, advances the counter, and then either finishes or requests the next index and widens
 * the progress bar. The requests are therefore strictly sequential, and the counter is the state
 * shared between the two methods.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.ReviewQuestion;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.socket.connect.NarrateTeacherConnect;

/**
 * 接收老师截屏图片,获取之后保存到文件中,并作为回顾题目添加
*/
public class ReceiveScreenImageActivity extends BaseReceiveActivity {

	/**
	 * This is both the index of the next image to request and the number already handled.
	 */
	private int m_nReceiveCount;			//已接收的图片数量
	private int m_nImageCount;				//总的图片数量
	
	private FrameLayout m_flParent;
	private LinearLayout m_llProgress;
	private TextView m_tvTxtMark;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_screen_images);
		init();
	}
	
	protected void init(){
		m_nReceiveCount = 0;
		m_flParent = (FrameLayout)this.findViewById(R.id.flParent);
		m_llProgress = (LinearLayout)this.findViewById(R.id.llProgress);
		m_tvTxtMark = (TextView)this.findViewById(R.id.textMark);
		
		// The total taken from the intent decides when onCallback stops requesting images and
		// finishes.
		m_nImageCount = getIntent().getIntExtra("screen_image_count", 0);
		String strMark = "正在接收老师传给你的微板书。\n，一共" + String.valueOf(m_nImageCount) + "张，正在接收第" + 
				String.valueOf(m_nReceiveCount + 1) + "，接收完毕你就看不到我了哟！";
		m_tvTxtMark.setText(strMark);
		
		takeImage();		//序列号从0开始
	}
	
	/**
	 * 接收老师图片数据
	 */
	private void takeImage() {
		new EasyThread<Object>() {
			Context context = ReceiveScreenImageActivity.this;
			@Override
			protected Object doBackground() {
				return NarrateTeacherConnect.takeScreenImage(m_nReceiveCount);
			}
			@Override
			protected void onExecuteResult(Object obj) {
				// A non-null result is an exception from the request, and it is shown without
				// retrying.
				if (obj != null) {
					String msgString = ReceiveScreenImageActivity.this.getResources().getString(R.string.common_unknown_error);
					ComFunction.showError(context, msgString, ((Exception) obj).toString());
				} 
			}
		};
	}
	
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String strAction = intent.getAction();
		
		if (strAction.equals("broadcast" + 558)) {
			String strImageData = intent.getStringExtra("screen_image_data");
			byte[] btImagekData = NarrateTeacherConnect.getData(strImageData);
			
			if (btImagekData != null){			
				// Files are numbered from 1, so index 0 is saved as teacher_1.jpg.
				String strFileName = "teacher_" + String.valueOf(m_nReceiveCount + 1) + ".jpg";
				String strFilePath = AppFunction.getReviewPath(this.getApplicationContext(), AsApp.Classroom.LessonInfo) + strFileName;
				try {
					ComFunction.byteSaveToFile(strFilePath, btImagekData);
				}catch (Exception e) {
					String msgString = getString(R.string.common_file_save_failed);
					ComFunction.showError(this, msgString, e.getMessage());
					// Returning here skips the increment below, so after a failed save no further
					// image is requested.
					return;
				}
							
				//增加分类回顾题目
				ReviewQuestion ReviewQuestionItem = new ReviewQuestion();
				ReviewQuestionItem.setImageFileName(strFileName);
				// The image is registered as a review question with main type 4 and question type
				// 3, pointing to the saved file name.
				ReviewQuestionItem.setMainType(4);
				ReviewQuestionItem.setQuestionType(3);
				try {
					AppFunction.addReviewQuestion(this, ReviewQuestionItem);
				}catch (Exception e) {
					String msgString = getString(R.string.classroomreview_data_add_failed);
					ComFunction.showError(this, msgString, e.getMessage());
				}
			}			
			
			// The counter also advances when the decoded data is null, so that image is skipped
			// and the next one is still requested.
			m_nReceiveCount++;
			if (m_nImageCount == m_nReceiveCount){
				String strMark = "板书全部下载完成...";
				m_tvTxtMark.setText(strMark);
				finish();
			}else{
				takeImage();
				String strMark = "正在接收老师传给你的微板书。\n，一共" + String.valueOf(m_nImageCount) + "张，正在接收第" +
						String.valueOf(m_nReceiveCount + 1) + "，接收完毕你就看不到我了哟！";
				m_tvTxtMark.setText(strMark);				
				
				ViewGroup.LayoutParams para=m_llProgress.getLayoutParams();  
				// The progress width is the parent width times the fraction received; for example,
				// 600 * 2 / 5 = 240 px.
				para.width=m_flParent.getWidth()*m_nReceiveCount/m_nImageCount;  
				m_llProgress.setLayoutParams(para);
			}
		}
	}
}
