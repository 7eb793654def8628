/*
 * Shows the image named by the "filename" extra and a remark box of up to 200 characters, toggled
 * with it, then submits the drawing data and the remark text. A timer thread counts down
 * "time_limit" once a second and posts each value to the handler, which updates the label and
 * submits at zero. Submission can also start from the confirm dialog (onTime) or a teacher
 * broadcast (onCallback). m_bPost and m_bPosting stop a second submission, and m_bPostCollected
 * marks a forced one. postAnswer takes the review screenshot on the main thread, sends in the
 * background, and finishes the activity on success.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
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

/**
 * 〈绘图作答界面〉
 * 
 */
public class BarrageQuestionActivity extends BaseReceiveActivity implements ConfirmDialog.OnTimeListener{
	//绘图画布
	private ZoomImageView m_PaintView;
	//确认提交作答对话框
	private ConfirmDialog m_AlertDialogPost;
	//提交按钮
	private Button m_ButtonPost;
	//倒计时ID	
	private Timer m_Timer;
	//倒计时显示
	private TextView m_TextViewTimeLimit;
	//时间
	private int m_nTimeLimit;
	//图片文件名
	protected String m_strFileName;
	//是否已经提交
	private boolean m_bPost;
	//是否已经收到教师端截止消息
	private boolean m_bPostCollected = false;
	//是否正在提交
	private boolean m_bPosting = false;
	
	//复盘文件名字
	private String m_strReviewFileName;
	//所有控件是否可用
	protected boolean m_bEnabled;
	//logo显示
	private ImageView m_ImageViewLogo;

	//定义Handler
	final Handler handler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that builds the activity, so
		// this runs on the main thread while the TimerTask runs on its own thread.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// If zero arrives while a submission is in flight, the timer is not cancelled and
			// keeps sending negative values, which this check ignores.
			if (msg.what >= 0) {
				m_TextViewTimeLimit.setText(msg.what + "s");
				// When the countdown reaches zero, the answer is submitted automatically unless it
				// has already been submitted or a submission is in progress. Setting
				// m_bPostCollected first makes the "collected" notice show after the submission
				// succeeds.
				if(msg.what ==0){
					if(!m_bPost && !m_bPosting){
						m_Timer.cancel();
						m_nTimeLimit = 0;
						m_bPostCollected = true;
						postAnswer();
						}
					}
			}
		}
	};
	//评论行
	private EditText m_EtRemark;
	//切换按钮
	private Button m_BtnShow;
	//字数记录
	private TextView m_TvLength;
	
	/**
	 * Keeps the counter label in step with the remark length.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
	 
	    public void beforeTextChanged(CharSequence s, int start, int count,
	            int after) {
	 
	    }
	 
	    public void onTextChanged(CharSequence s, int start, int before,
	            int count) {
	        m_TvLength.setText(String.valueOf(s.length())+"字");
	        // The length filter set in init caps input at 200, so the toast fires on each change
	        // that leaves the text exactly full.
	        if (s.length() == 200) {
	            Toast.makeText(m_Context, "最多200字就够了，你写得太多啦！",
	                    Toast.LENGTH_SHORT).show();
	        }
	    }
	 
	    public void afterTextChanged(Editable s) {
	    }
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_barrage_question);
		init();
	}

	@Override
	protected void onDestroy() {
		// Stops the timer thread so it no longer posts countdown messages once the activity is
		// gone.
		if (m_Timer != null)
			m_Timer.cancel();
		super.onDestroy();
	}

	protected void init() {
		// The base class sets this flag; on failure every view, the timer and the dialog stay
		// null.
		if(!m_bInitSuccessed)
			return;
		m_bPost = false;
		//所有控件是否可用
		m_bEnabled = true;
		m_AlertDialogPost = new ConfirmDialog();
		m_ButtonPost = (Button)findViewById(R.id.btn_post);
		//绘图画布及倒计时显示定义
		m_TextViewTimeLimit = (TextView) findViewById(R.id.tvTimeLimit);
		m_PaintView = (ZoomImageView)findViewById(R.id.paintView);
		m_TextViewTimeLimit.setVisibility(View.VISIBLE);
		//显示logo
		m_ImageViewLogo = (ImageView)findViewById(R.id.imageview_logo);
		VisibilityLogo(m_bIsLogo);
		
		m_EtRemark = (EditText)findViewById(R.id.txtRemark);
		m_EtRemark.setFilters(new InputFilter[] {new InputFilter.LengthFilter(200)});
		m_BtnShow = (Button)findViewById(R.id.btn_show);
		m_TvLength = (TextView)findViewById(R.id.tvLength);
		m_TvLength.setText("0字");
		// The remark box starts hidden with the image shown; onButtonShowClick swaps the two and
		// the button icon.
		m_EtRemark.setVisibility(View.GONE);
		m_BtnShow.setBackgroundResource(R.drawable.btn_insert_text_selector);
		
		//添加监听器
		m_EtRemark.addTextChangedListener(textWatcher);
		
		Intent intent = getIntent();
		// A missing extra gives 0, which means no countdown and a hidden label.
		m_nTimeLimit = intent.getIntExtra("time_limit", 0);
		m_strFileName = intent.getStringExtra("filename");  
		//复盘文件名
		m_strReviewFileName = AppFunction.getReviewFileName(m_strFileName);
		if (m_strFileName != null) {
			File file = new File(m_strFileName);
			if (file.exists()) {
				Bitmap image = BitmapFactory.decodeFile(m_strFileName);
				m_PaintView.setImageBitmap(image);
				
				@SuppressWarnings("unused")
				Runnable draw = new Runnable() {
					@Override
					public void run() {
						  
					}          
				};
				new Handler().postDelayed(draw, 100);
			}

			// The timer and the countdown are set up only when a file name was passed.
			m_Timer = new Timer();
			if (m_nTimeLimit != 0) {
				// First tick after one second, then every second; with a limit of 3 the handler
				// gets 3, 2, 1, 0 at 1 to 4 seconds.
				m_Timer.schedule(new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						// Post-decrement sends the current value and then lowers the field for the
						// next tick.
						msg.what = m_nTimeLimit--;
						handler.sendMessage(msg);
					}
				}, 1000, 1000);
			} else {
				m_TextViewTimeLimit.setVisibility(View.GONE);
			}
			m_PaintView.setEnabled(false);
		}
	}
	/**
	 * 设置logo显示或者不显示
	 */
	private void VisibilityLogo(boolean bIsLogo) {
		if(!bIsLogo){
			m_ImageViewLogo.setVisibility(View.GONE);	
		}else{
			m_ImageViewLogo.setVisibility(View.VISIBLE);	
		}
	}
	/**
	 * 添加复盘记录
	 */
	private void addReviewInfo() {
		// The screenshot goes to the lesson's review folder under the derived review name, and the
		// record stores that name with question type 5, the same type sent in postAnswer.
		String strFileName = AppFunction.getReviewPath(getApplicationContext(),
				AsApp.Classroom.LessonInfo) + m_strReviewFileName ;
        //屏幕截图
		ComFunction.screenSnap(this, strFileName);

		//添加复盘记录
		ReviewQuestion reviewQuestion = new ReviewQuestion();
		reviewQuestion.setImageFileName(m_strReviewFileName);
		reviewQuestion.setMainType(0);
		reviewQuestion.setQuestionType(5);
		try {
			AppFunction.addReviewQuestion(this, reviewQuestion);
		} catch (Exception e) {
			String title = getString(R.string.classroomreview_data_add_failed);
			ComFunction.showError(this, title, e.getMessage());
		}
	}

	// 提交作答，并保存绘图作答内容
	private void postAnswer() {
		// Set first so the timer, broadcast and dialog paths all skip while this submission runs.
		m_bPosting = true;
		//添加复盘记录（截屏在主线程）
		addReviewInfo();
		new EasyThread<Object>(){
			@Override
			protected Object doBackground() {
				// Each submission overwrites the same fixed image file.
				String strFileName = ComFunction.getImagePath(
						getApplicationContext(), ".allrun_active_lesson",
						"barrage_question.jpg");
				//保存绘图
				byte buf[] = m_PaintView.getDrawData();
				try {
					ComFunction.byteSaveToFile(strFileName, buf);
				} catch (final Exception e) {
					final String title = getString(R.string.common_file_save_failed);
					runOnUiThread(new Runnable() {
						public void run() {
							ComFunction.showError(BarrageQuestionActivity.this, title, e.getMessage());
						}
					});
				}
				String strAnswer = m_EtRemark.getText().toString();
				if (strAnswer == null)
					return null;
				else
					strAnswer = strAnswer.replace("\n", "　");
				// Returns the failure as an Exception, or null on success; onExecuteResult
				// branches on that.
				Exception except = NarrateTeacherConnect.postAnswer(5, strAnswer, 0);
				return except;
			}
			
			@Override
			protected void onExecuteResult(Object t) {
				// Cleared on both outcomes so a failed submission can be retried.
				m_bPosting = false;
				if (t != null) {
					String title = getResources().getString(R.string.common_post_failed);
					String msg = ((Exception)t).toString();
					ComFunction.showError(BarrageQuestionActivity.this, title, msg);
					// The post button comes back only for a user-started submission; a forced one
					// leaves the user unable to resend.
					if (!m_bPostCollected) {
						m_bEnabled = true;
						m_ButtonPost.setEnabled(true);
					}
				} else {
					// On success the remark controls are locked, the "collected" notice is shown
					// if the submission was forced, and the activity closes.
					m_bPost = true;
					m_BtnShow.setEnabled(false);
					m_EtRemark.setEnabled(false);
					if (m_bPostCollected) {
						String title = getResources().getString(R.string.common_post_collected);
						ComFunction.MsgBox(BarrageQuestionActivity.this, title);
					}
					m_ContextLast = null;
					m_ClassLast = null;
					finishActivity();
				}
			}
		};
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String strAction = intent.getAction();
		String prefix = "broadcast";
		// broadcast517 forces a submission unless one has already happened or is in progress. The
		// confirm dialog is closed so the user cannot confirm a second time.
		if (strAction.equals(prefix + 517)) {
			if (!m_bPost && !m_bPosting){
				m_Timer.cancel();
				m_bPostCollected = true;
				m_ButtonPost.setEnabled(false);
				m_AlertDialogPost.close();
				postAnswer();
			}
		} else if (strAction.equals(prefix + 577)) {
			m_AlertDialogPost.close();
			this.finish();
		} else if (strAction.equals(prefix + 545)) {
			hideKeyboard();
		} 
	}
	// 切换评论和图像作答
	public void onButtonShowClick(View view) {
		// The image view's visibility tells which mode is showing, and each branch switches to the
		// other.
		if(m_PaintView.getVisibility() == View.GONE){
			m_PaintView.setVisibility(View.VISIBLE);
			m_EtRemark.setVisibility(View.GONE);
			//显示logo
			m_ImageViewLogo.setVisibility(View.VISIBLE);	
			// The logo's final visibility comes from m_bIsLogo, overriding the line above.
			VisibilityLogo(m_bIsLogo);
			m_BtnShow.setBackgroundResource(R.drawable.btn_insert_text_selector);
			
			InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(m_EtRemark.getWindowToken(),0);
		}
		else{
			m_PaintView.setVisibility(View.GONE);
			//显示logo
			VisibilityLogo(m_bIsLogo);
			m_EtRemark.setVisibility(View.VISIBLE);
			m_EtRemark.requestFocus();
			m_BtnShow.setBackgroundResource(R.drawable.btn_show_pic_selector);
			InputMethodManager imm =(InputMethodManager)m_EtRemark.getContext().getSystemService(INPUT_METHOD_SERVICE);
			// Toggling opens the keyboard here because it was hidden while the image was showing.
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		
	}
	//确认提交作答内容
	public void onButtonPostClick(View view) {
		String strAnswer = m_EtRemark.getText().toString();
		if(checkAnswerIsNull(strAnswer))
			return;
		// m_bEnabled is false while a user-started submission runs, so the dialog is not shown
		// again.
		if(m_bEnabled){
			String title = this.getString(com.qiniu.android.R.string.app_name);
			String info = this.getString(R.string.common_post_confirm);
			// The dialog reports its result through onTime on this activity.
			m_AlertDialogPost.setOnTimeListener(this);
			m_AlertDialogPost.DialogMy(BarrageQuestionActivity.this, info,title);
			}	
	}
	//提交回调
	@Override
	public void onTime(int m_time){
		// 1 means the user confirmed; it submits unless a submission is in progress or has
		// succeeded, and the countdown keeps running in case it fails. Any other value means
		// cancelled, which re-enables the button unless a forced submission has started.
		if(m_time == 1){
			if(!m_bPosting && !m_bPost){
				{
					m_bEnabled = false;
					m_ButtonPost.setEnabled(false);
					postAnswer();
				}
			}
		}else{
			if(!m_bPostCollected){
				m_bEnabled = true;
				m_ButtonPost.setEnabled(true);
			}
		}
}
	@Override
	public void hideKeyboard() {
		super.hideKeyboard();
		InputMethodManager inm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);  
		// Hides the keyboard only when the input method is active and a focused view has a window
		// token.
		if (inm.isActive() && getCurrentFocus() != null) {
			if (getCurrentFocus().getWindowToken() != null) {
				inm.hideSoftInputFromWindow(this.getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
}
