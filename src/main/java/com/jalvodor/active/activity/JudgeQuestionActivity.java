/*
 * Shows a true/false question image with an optional countdown, lets the student pick TRUE or
 * FALSE, and posts that answer with a response time to the teacher connection. A post can come
 * from the confirm dialog, from the countdown reaching zero, or from the teacher collecting the
 * question (broadcast 517). Each post first saves a screenshot review record, then runs the
 * network call in the background. Once the post succeeds, statistics broadcast 576 fill static
 * fields of DataInformationActivity and open that screen. The flags m_bPost, m_bPosting and
 * m_bPostCollected decide whether a later trigger may post again or should just finish.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.baseclass.WaitingView;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.ReviewQuestion;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.dialog.ConfirmDialog;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.jalvodor.weight.ZoomImageView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class JudgeQuestionActivity extends BaseReceiveActivity implements ConfirmDialog.OnTimeListener {
	private WaitingView m_WaitingView;
	private ImageView m_ImageViewLogo;
	private RelativeLayout layoutToolBar;
	private ZoomImageView m_PaintView;
	private RadioGroup m_RadioGroup;
	private RadioButton m_RadioButtonCorrect;
	private RadioButton m_RadioButtonError;
	private Button m_ButtonPost;
	private String m_strReviewFileName;
	private String m_strAnswer;
	private Button m_BtnQuestionBack;
	private TextView m_TextViewTimeLimit;
	private ConfirmDialog m_AlertDialogPost;
	/**
	 * Set when the teacher collected the question or the countdown expired; after a successful
	 * post it makes the activity finish instead of waiting for statistics.
	 */
	private boolean m_bPostCollected = false;
	private boolean m_bPosting = false;	// 是否正在提交
	private boolean m_bIsTimeHave=false;
	private int m_nTimeLimit,m_nResponseTime;
	private long m_lTime;
	private boolean m_bIsPause=false;
	private boolean m_bIsBack = true,m_bIsGenerate=false;
	private int m_nCount=0;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_judge_question);
		init();
	}
	private Timer timer;
	private boolean m_bPost; 		// 是否提交
	private boolean m_bEnabled;		// 控件是否可用
	/**
	 * Receives one message per countdown tick from the timer thread; msg.what is the remaining
	 * seconds and negative values are ignored.
	 */
	final Handler handler = new Handler() { 
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what>=0) {
				m_TextViewTimeLimit.setText(msg.what+"s");
				// At zero with nothing posted yet, the countdown stops and the current answer is
				// sent, which is "" if no radio button was chosen.
				if (msg.what==0&&!m_bPost) {
					timer.cancel();
					m_nTimeLimit=0;
					m_bPostCollected=true;
					postAnswer(m_strAnswer);
				}
			}
		}
	};
	private void init()
	{
		// Does nothing unless the base class reports a successful init, so later code that touches
		// the views assumes this branch ran.
		if(m_bInitSuccessed ){
			m_strAnswer = "";
			m_bPost=false;
			m_bEnabled=true;
			m_ImageViewLogo = (ImageView)findViewById(R.id.imageview_logo);
			VisibilityLogo(m_bIsLogo);		
			m_AlertDialogPost = new ConfirmDialog();	
			layoutToolBar=(RelativeLayout)findViewById(R.id.layoutToolBar);
			m_PaintView = (ZoomImageView)findViewById(R.id.paintView);
			m_RadioGroup = (RadioGroup)findViewById(R.id.radioGroupAnswer);
			m_RadioButtonCorrect = (RadioButton)findViewById(R.id.radioCorrect);
			m_RadioButtonError = (RadioButton)findViewById(R.id.radioError);
			m_ButtonPost = (Button)findViewById(R.id.btn_post);
			m_TextViewTimeLimit=(TextView)findViewById(R.id.tvTimeLimit);
			m_BtnQuestionBack=(Button)findViewById(R.id.btn_question_bcak);
			m_WaitingView = (WaitingView)findViewById(R.id.waiting_view);
			m_TextViewTimeLimit.setVisibility(View.VISIBLE);
			m_PaintView.setEnabled(false);
			setControlEnabled(true);
			
			Intent intent = getIntent();
			String strFileName = intent.getStringExtra("filename");		// 得到文件名
			m_nTimeLimit = intent.getIntExtra("time_limit", 0);							// 得到提交时限
			timer = new Timer();
			// With no limit, m_lTime holds the start time in milliseconds; with a limit, it holds
			// the starting second count, and postAnswer reads it differently in each case.
			if(m_nTimeLimit == 0){	
				m_TextViewTimeLimit.setVisibility(View.GONE);	// 没设置“提交时限”
				m_lTime = System.currentTimeMillis();
			}else{							// 设置“提交时限”
				m_bIsTimeHave = true;
				m_lTime = m_nTimeLimit;
				m_bIsTimeHave=true;
				timer.schedule(new TimerTask() {
					public void run() {
						Message msg=new Message();
						// Post-decrement, so with a 30 s limit the ticks show 30, 29 … 0, and the
						// zero arrives about 31 seconds after start.
						msg.what=m_nTimeLimit--;
						handler.sendMessage(msg);
					}
				}, 1000,1000);
			}
			
			// The do/while(false) lets the breaks skip image loading when the name is null or the
			// file is missing; m_strReviewFileName then stays null.
			do {
				if(strFileName == null)
					break;
				
				File file = new File(strFileName);
				if(!file.exists())
					break;
				Bitmap bitmap = BitmapFactory.decodeFile(strFileName); 
				m_PaintView.setImageBitmap(bitmap);
				m_strReviewFileName = ComFunction.getReviewFileName(strFileName);	// 得到回顾文件名
				} while(false);
			
			// Maps the checked radio button to the answer string sent to the teacher; until one is
			// checked the answer stays "".
			m_RadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					switch(checkedId){
					
					case R.id.radioCorrect :
						m_strAnswer = "TRUE";
						break;
					case R.id.radioError :
						m_strAnswer = "FALSE";
						break;
					}
					
				}
			});	
			
			m_BtnQuestionBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The back button only becomes visible once statistics have arrived, so it
					// only opens the statistics screen after that.
					if(m_BtnQuestionBack.getVisibility()==View.VISIBLE)
					startActivity(new Intent(JudgeQuestionActivity.this, DataInformationActivity.class));	
				}
			});
		}
	}
	private void VisibilityLogo(boolean bIsLogo)
	{
		if(!bIsLogo) m_ImageViewLogo.setVisibility(View.GONE);	
	}
	
	private void setControlEnabled(boolean bEnabled)
	{
		m_RadioButtonCorrect.setEnabled(bEnabled);
		m_RadioButtonError.setEnabled(bEnabled);
		m_ButtonPost.setEnabled(bEnabled);	
	}
	
	/**
	 * Screenshots the current screen into the lesson's review folder and stores a ReviewQuestion
	 * with main and question type 0; a database failure is shown as an error but does not stop the
	 * post.
	 */
	private void addReviewInfo() {	
	
		// 截图
		String strImageFileName = AppFunction.getReviewPath(getApplicationContext(), AsApp.Classroom.LessonInfo) + m_strReviewFileName;
		ComFunction.screenSnap(this, strImageFileName);
		
		// 保存
		ReviewQuestion reviewQuestion = new ReviewQuestion();
		reviewQuestion.setImageFileName(m_strReviewFileName);
		reviewQuestion.setMainType(0);
		reviewQuestion.setQuestionType(0);
		try {
			AppFunction.addReviewQuestion(this, reviewQuestion);
		} catch (Exception e) {
			String szError = getString(R.string.classroomreview_data_add_failed);
			ComFunction.showError(this, szError, e.getMessage());		// 保存失败
		}
	}
	

	/**
	 * 发送答案
	 * 
	 * @param answer
	 *            答案
	 */
	private void postAnswer(final String answer) {
		long lTime=System.currentTimeMillis();
		// With a limit, elapsed seconds are the starting count minus what remains, e.g. 30 − 12 =
		// 18; without one, elapsed milliseconds are divided by 1000.
		if(m_bIsTimeHave) m_nResponseTime=(int)(m_lTime-m_nTimeLimit);
		else m_nResponseTime=(int)(lTime-m_lTime)/1000;
		addReviewInfo();	// 添加互回顾信息到数据库
		m_bPosting = true;
		new EasyThread<Object>() {
			Context context = JudgeQuestionActivity.this;

			@Override
			protected Object doBackground() {
				return NarrateTeacherConnect.postAnswer(0, answer, m_nResponseTime);
			}

			@Override
			protected void onExecuteResult(Object result) {
				m_bPosting = false;

				// A non-null result is treated as the exception from the failed post; only the
				// post button is re-enabled so the student can retry.
				if (result != null) {	// 控件可用
					m_bEnabled = true;
					m_ButtonPost.setEnabled(true);
					
					String szError = JudgeQuestionActivity.this.getResources().getString(R.string.common_post_failed);
					String szException = ((Exception)result).toString();
					ComFunction.showError(context, szError, szException);
				} else {	// 控件不可用
					m_bEnabled = false;
					m_bPost = true;
					setControlEnabled(false);				
					if (m_bPostCollected) {
						String szError = JudgeQuestionActivity.this
								.getResources().getString(
										R.string.common_post_collected);
						ComFunction.MsgBox(JudgeQuestionActivity.this, szError);
					}
					// After success, a collected question finishes right away; otherwise the
					// waiting view stays up until statistics broadcast 576 hides it.
					if(!m_bPostCollected)
					m_WaitingView.show();	// 显示等待窗口
					else/** 如果题目被收了，直接返回 */
					finishActivity();
						
				}
			}
		};
	}
	
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String action = intent.getAction();		
		String prefix = "broadcast";
		// If the answer was already posted the activity simply finishes; an in-flight post is not
		// restarted because its success path will see m_bPostCollected and finish.
		if (action.equals(prefix+517)) {		// 老师收题
			m_bEnabled = false;
			// Not yet answered: stop the countdown and submit whatever answer is selected, unless a
			// post is already running.
			if(!m_bPost)
			{
				timer.cancel();
				m_bPostCollected=true;
				m_AlertDialogPost.close();
				if(!m_bPosting)
					postAnswer(m_strAnswer);
			}
			else finish();
		} 
		else if(action.equals(prefix+576)) {	// 老师推送统计结果
			// Statistics are used only for question type 0 and only when this question was not
			// collected.
			if(!m_bPostCollected&&intent.getIntExtra("question_type", 0)==0)
			{
				m_nCount+=1;
				DataInformationActivity.m_nQuestionType = intent.getIntExtra("question_type", -1);
				DataInformationActivity.m_nTotalStudents = intent.getIntExtra("answers_total_students", -1);
				DataInformationActivity.m_nAverageTIme = intent.getIntExtra("average_time", -1);
				DataInformationActivity.m_nResponseTime=m_nResponseTime;
				int nLongTme=intent.getIntExtra("longest_time", -1);
				// The reported longest time is raised to this student's own time if that is
				// larger, e.g. 20 versus 25 gives 25.
				if(m_nResponseTime>nLongTme) nLongTme=m_nResponseTime;
				DataInformationActivity.m_nLongestTime = nLongTme;
				DataInformationActivity.m_strJsonData = intent.getStringExtra("statistical_data");
				// m_bIsBack is true only until the first onPause, so the statistics screen opens
				// at once if the activity has never been paused.
				if(m_bIsBack)
				{ 
					m_bIsGenerate=true;
					startActivity(new Intent(JudgeQuestionActivity.this,DataInformationActivity.class));
				}
				// m_bIsPause is true between onResume and onPause, so this opens the statistics
				// screen while in the foreground unless it was already opened.
				if(m_bIsPause) 
				{
					if(!m_bIsGenerate)
					{
						m_bIsGenerate=true;
						startActivity(new Intent(JudgeQuestionActivity.this, DataInformationActivity.class));
					}
				}
				// From here on, reopening is left to onResume or the back button.
				m_bIsBack=false;
				m_WaitingView.hide();
				m_BtnQuestionBack.setVisibility(View.VISIBLE);
			}
		}
		else if(action.equals(prefix+577)) {
			m_AlertDialogPost.close();
			finish();
		}
		else if (action.equals(prefix+3)) {
			finish();
		}
		else if (action.equals(prefix+1) || action.equals(prefix+2)) {
			m_AlertDialogPost.close();
		}
	}

	public void onButtonPostClick(View view) {
		if(m_bEnabled)
		{
			String szMessage = getString(com.qiniu.android.R.string.app_name);
			String szError = getString(R.string.common_post_confirm);
			m_AlertDialogPost.setOnTimeListener(this);
			m_AlertDialogPost.DialogMy(this, szError, szMessage);
		}
	}

	public void onTime(int nTime) {
		// Only a callback value of 1 submits, and not while another post runs or after one
		// succeeded.
		if(nTime==1&&!m_bPosting&&!m_bPost){
			timer.cancel();
			m_bEnabled=false;
			setControlEnabled(false);
			postAnswer(m_strAnswer);
		}
	}	
	@Override
	protected void onResume() {
		super.onResume();
		m_bIsPause=true;
		// Opens the statistics screen once on return if the answer was posted, statistics have
		// arrived and the screen was not opened yet.
		if(m_bPost&&!m_bPostCollected&&!m_bIsBack&&!m_bIsGenerate&&m_nCount>0) 
		{
			m_bIsGenerate=true;
			startActivity(new Intent(JudgeQuestionActivity.this, DataInformationActivity.class));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		m_bIsBack=false;
		m_bIsPause=false;
	}
	
	@Override
	protected void onDestroy() {
		m_bEnabled=false;
		if (timer != null) timer.cancel();
		// Drops queued countdown ticks so none reaches the handler after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
