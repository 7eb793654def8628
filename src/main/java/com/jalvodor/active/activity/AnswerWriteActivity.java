/*
 * Screen where a student answers a question either with the shown picture or with typed text of up
 * to 5000 characters. init loads the picture named by the "filename" extra and, if "time_limit" is
 * nonzero, starts a one-second Timer whose ticks reach the main-thread handler as countdown
 * values. The answer is sent by postAnswer, which can be set off three ways: the user confirming
 * the post dialog (onTime), the countdown reaching 0, or the "broadcast563" broadcast. m_nCount,
 * m_bPost and m_bPostCollected record which of these has happened, so the paths don't post twice.
 * Other broadcasts close the screen or hide the keyboard.
 */
package com.jalvodor.active.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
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

public class AnswerWriteActivity extends BaseReceiveActivity implements ConfirmDialog.OnTimeListener {
	// ==========定义全局变量===========
	private ConfirmDialog m_AlertDialogPost;
	private ImageView m_ImageViewLogo;

	private EditText m_EtRemark;
	private Button m_BtnShow;
	private Button m_BtnPost;
	private ZoomImageView m_PaintView;

	private Timer m_Timer;
	private TextView m_TextViewTimeLimit;
	
	private TextView m_TvLength;
	
	private int m_nTimeLimit;
	/**
	 * Trigger tally: the collect broadcast adds 1 and a user-confirmed post adds 3; postAnswer's
	 * result handler reads it to decide what to lock and notify.
	 */
	private int m_nCount=0;

	/**
	 * Set only after a successful post whose tally is 1 or 3; while false, a collect broadcast
	 * still posts.
	 */
	private boolean m_bPost;
	/**
	 * Set by the collect broadcast or the countdown ending; onTime refuses to post once it is
	 * true.
	 */
	private boolean m_bPostCollected = false;
	/**
	 * Set by "broadcast517" so a later collect broadcast does not open the result screen.
	 */
	private boolean m_bIsClose = false;
	private boolean m_bLargest;
	/**
	 * Derived from the picture's file name in init; addReviewInfo appends it to the review folder
	 * path.
	 */
	private String m_strReviewFileName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_answerwrite_question);
		init();
	}
	
	@Override
	protected void onDestroy() {
		// The Timer and any queued countdown messages are cleared so no tick or auto-submit
		// reaches the destroyed activity.
		finish();
		if (m_Timer != null) {
			m_Timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	protected void init() {
		// Nothing is set up unless the base class reports successful initialisation; then all
		// views and the timer stay null.
		if (m_bInitSuccessed) {
			m_bPost = false;
			m_bLargest = false;
			m_AlertDialogPost = new ConfirmDialog();
			
			/* 封装的方法中初始化 */
			m_TextViewTimeLimit = (TextView) findViewById(R.id.tvTimeLimit);
			m_TextViewTimeLimit.setVisibility(View.VISIBLE);
			m_ImageViewLogo = (ImageView) findViewById(R.id.imageview_logo);
			VisibilityLogo(m_bIsLogo);
			m_EtRemark = (EditText) findViewById(R.id.txtRemark);

//          最多输入5000个字
			m_EtRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(5000)});
			
			// Starts at "0字"; the text watcher updates it on each edit.
			m_TvLength = (TextView) findViewById(R.id.tvLength);
			m_TvLength.setText("0字");
			
			m_BtnShow = (Button) findViewById(R.id.btn_show);
			m_BtnPost = (Button) findViewById(R.id.btn_post);
			m_PaintView = (ZoomImageView) findViewById(R.id.paintView);

			Intent intent = getIntent();
			String strFileName = intent.getStringExtra("filename");
			// A missing extra gives 0, which means no countdown and a hidden timer label.
			m_nTimeLimit = intent.getIntExtra("time_limit", 0);
			m_Timer = new Timer();
			if (m_nTimeLimit != 0) {
				m_Timer.schedule(new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						// Post-decrement sends the current value first: with a limit of 3, ticks
						// at 1, 2, 3 and 4 s send 3, 2, 1, 0, and later ticks send negatives,
						// which the handler ignores.
						msg.what = m_nTimeLimit--;
						handler.sendMessage(msg);

					}
				}, 1000, 1000);
			}
			else {
				m_TextViewTimeLimit.setVisibility(View.GONE);
			}
			// The picture and the review file name are set only when the named file exists.
			if (strFileName != null) {
				File file = new File(strFileName);
				if (file.exists()) {
					Bitmap image = BitmapFactory.decodeFile(strFileName);
					m_PaintView.setImageBitmap(image);
					m_strReviewFileName = ComFunction
							.getReviewFileName(strFileName);

				}
			}
			// The screen opens in picture mode, with the image not responding to input and the
			// text box hidden.
			m_PaintView.setEnabled(false);
			m_PaintView.setVisibility(View.VISIBLE);
			m_EtRemark.setVisibility(View.GONE);
			m_BtnShow.setBackgroundResource(R.drawable.btn_insert_text_selector);
			
			// 监听输入框的字数
			m_EtRemark.addTextChangedListener(textWatcher);
			
		}
	}

	private void VisibilityLogo(boolean isGone) {
		if (!isGone) {
			m_ImageViewLogo.setVisibility(View.GONE);
		} else {
			m_ImageViewLogo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 保存
	 */
	private void addReviewInfo() {
		// The screenshot is saved under the lesson's review folder plus the file name derived in
		// init.
		String strFileName = AppFunction.getReviewPath(
				getApplicationContext(), AsApp.Classroom.LessonInfo);
		strFileName += m_strReviewFileName;
		ComFunction.screenSnap(this, strFileName);

		// Failures to record the review entry are shown to the user but do not stop the answer
		// from being posted.
		ReviewQuestion question = new ReviewQuestion();
		question.setImageFileName(m_strReviewFileName);
		question.setMainType(0);
		question.setQuestionType(5);
		try {
			AppFunction.addReviewQuestion(this, question);
		} catch (Exception e) {
			String info = getString(R.string.classroomreview_data_add_failed);
			ComFunction.showError(this, info, e.getMessage());
		}
	}

	private void postAnswer() {
		// The screenshot for the review is taken on the main thread.
		addReviewInfo();
		// doBackground performs the upload; onExecuteResult receives its return value, where null
		// means success and anything else is treated as an Exception.
		new EasyThread<Object>() {
			@Override
			protected Object doBackground() {
				String strFileName = ComFunction.getImagePath(getApplicationContext(), ".allrun_active_lesson", "barrage_question.jpg");
				// The drawn picture is written to a fixed file name; a save failure is reported on
				// the UI thread, and the text is still sent afterwards.
				byte[] image = m_PaintView.getDrawData();
				try {
					ComFunction.byteSaveToFile(strFileName, image);
				} catch (final Exception e) {
					final String info = getString(R.string.common_file_save_failed);
					runOnUiThread(new Runnable() {
						public void run() {
							ComFunction.showError(AnswerWriteActivity.this, info, e.getMessage());
						}
					});
				}
				// Empty text is sent as a single space and line breaks become spaces: "a\nb" is
				// sent as "a b".
				String strText = m_EtRemark.getText().toString();
				if(strText.length() == 0) {
					strText = " ";
				}
				strText = strText.replace("\n", " ");
				return NarrateTeacherConnect.postAnswer(7, strText, 0);
			}

			@SuppressLint("InflateParams")
			@Override
			protected void onExecuteResult(Object t) {
				// The failure case leaves every control and flag as it was.
				if (t != null) {
					String info = getResources().getString(R.string.common_post_failed);
					String error = ((Exception) t).toString();
					ComFunction.showError(AnswerWriteActivity.this, info, error);
				} else {
					// Locks the inputs after a single collect broadcast (1) or a user confirm (3);
					// a tally of 2, from two broadcasts, skips this block.
					if (m_nCount == 1 || m_nCount == 3)
					{
						m_bPost = true;
						m_BtnShow.setEnabled(false);
						m_BtnPost.setEnabled(false);
						m_EtRemark.setEnabled(false);
						// The toast appears only when the collect broadcast caused the post.
						if (m_bPostCollected) {
							String info = getResources().getString(
									R.string.common_post_collected);

							View layout = getLayoutInflater().inflate(
									R.layout.activity_alert_dialog, null);
							TextView textViewMsg = (TextView) layout
									.findViewById(R.id.textViewMsg);
							textViewMsg.setText(info);

							Toast toast = new Toast(getApplicationContext());
							toast.setGravity(Gravity.CENTER, 0, 0);
							toast.setDuration(Toast.LENGTH_SHORT);
							toast.setView(layout);
							toast.show();
						}
					}
					// Calling run() instead of start() runs the body on the current thread, so the
					// message is queued at once; the handler shows "1s" and, since 1 is not 0,
					// does not post again.
					if (m_nCount >= 2) 
					{
						Thread thread = new Thread(){
							public void run() {
								Message msg = new Message();
								msg.what = 1;
								handler.sendMessage(msg);
							};
						};
						thread.run();
					}
				}
			}
		};
	}
	
	/**
	 * 处理广播发送的过来的值
	 */
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String action = intent.getAction();

		// Collect broadcast: inputs are locked right away and the confirm dialog is closed, so the
		// user cannot start a second post.
		if (action.equals("broadcast563")) {
			m_EtRemark.setEnabled(false);
			m_BtnShow.setEnabled(false);
			m_BtnPost.setEnabled(false);
			// Counted before postAnswer is called, so its result handler sees the broadcast in the
			// tally.
			m_nCount += 1;
			m_bPostCollected = true;
			m_AlertDialogPost.close();
			// The timer is stopped before posting so the countdown cannot also submit.
			if (!m_bPost) {
				m_Timer.cancel();
				postAnswer();
			}
			// m_bPost is only set later, by the asynchronous result, so here it normally still
			// matches the check above; the result screen is skipped if a close broadcast already
			// came.
			if (!m_bPost && !m_bIsClose) {
				Intent newIntent = new Intent(this,
						AnswerWriteResultActivity.class);
				newIntent.putExtra("IsPost", true);
				startActivity(newIntent);
			}
			
		} else if (action.equals("broadcast517")) {
			// Marks the screen as closed so a collect broadcast arriving later does not open the
			// result screen.
			m_bIsClose = true;
			m_AlertDialogPost.close();
			hideKeyboard();
			Runnable runnable = new Runnable() {

				@Override
				public void run() {
					sendBroadcast(new Intent("broadcastclose_answer"));

				}
			};
			// A new Handler is used instead of the field, so onDestroy's clearing of the field
			// handler does not cancel this delayed close broadcast after finish().
			new Handler().postDelayed(runnable, 1500);
			// Finishes right away; the 1500 ms delayed broadcast still goes out afterwards.
			finish();
	
		} else if (action.equals("broadcast577")) {
			// Closes the screen without posting and without the delayed broadcast.
			m_AlertDialogPost.close();
			hideKeyboard();
			finish();
		} else if (action.equals("broadcast545")) {
			// Only hides the keyboard; the screen and its state are unchanged.
			hideKeyboard();
		}
	}

	public void onButtonShowClick(View v) {
		// Toggles between picture mode and text mode; the button background switches to show the
		// mode the next tap will select.
		if (m_PaintView.getVisibility() == View.GONE) {
			m_PaintView.setVisibility(View.VISIBLE);
			m_EtRemark.setVisibility(View.GONE);
			m_BtnShow.setBackgroundResource(R.drawable.btn_insert_text_selector);
			VisibilityLogo(m_bIsLogo);
			// 点"显示图片"时隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(m_EtRemark.getWindowToken(), 0);
		} else {
			m_PaintView.setVisibility(View.GONE);
			m_EtRemark.setVisibility(View.VISIBLE);
			VisibilityLogo(m_bIsLogo);
			m_EtRemark.requestFocus();
			m_BtnShow.setBackgroundResource(R.drawable.btn_show_pic_selector);
			// 点"撰写文字答案"时显示键盘
			InputMethodManager inputManager = (InputMethodManager) m_EtRemark
					.getContext()
					.getSystemService(
							Context.INPUT_METHOD_SERVICE);
			// Toggling is used here to bring the keyboard up for the text box that has just
			// received focus.
			inputManager.toggleSoftInput(0,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void onButtonPostClick(View v) {
		String answer = m_EtRemark.getText().toString();
		// The confirm dialog appears only when checkAnswerIsNull returns false; the actual post
		// happens later, in onTime.
		if(!checkAnswerIsNull(answer)) {
			String title = getString(com.qiniu.android.R.string.app_name);
			String info = getString(R.string.common_post_confirm);
			m_AlertDialogPost.setOnTimeListener(this);
			m_AlertDialogPost.DialogMy(this, info, title);
		}
	}
	
	@Override
	public void onTime(int m_time) {
		// Posts only for a callback value of 1, and not after a collect broadcast or the countdown
		// ending has already posted.
		if(m_time==1 && !m_bPostCollected){
			// Adding 3 marks a user-confirmed post, which postAnswer's result handler checks for.
			m_nCount+=3;
			m_Timer.cancel();
			postAnswer();
			// 提交撰写过程中的文本
			new EasyThread<Object>() {
				@Override
				protected Object doBackground() {
					String strText=m_EtRemark.getText().toString();
					if(strText.length() == 0) {
						strText = " ";
					}
					// Sends the text written so far through its own call, normalised the same way
					// as in postAnswer.
					return NarrateTeacherConnect.postAsWriteProcess(strText.replace("\n", " "));
				}
				
				@Override
				protected void onExecuteResult(Object t) {
				}
			};
			
			// The result screen opens and this one finishes without waiting for either upload to
			// finish; IsPost false marks a user-sent answer.
			Intent intent=new Intent(this,AnswerWriteResultActivity.class);
			intent.putExtra("IsPost", false);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void hideKeyboard() {
		// Focus and window token are checked first because hideSoftInputFromWindow needs the token
		// of the focused view.
		super.hideKeyboard();
		InputMethodManager imm = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
		// 判断软键盘的当前状态（显示隐藏）
		if (imm.isActive()
				&& getCurrentFocus() != null) {
			// 得到焦点的View在window中所属的区域
			if (getCurrentFocus().getWindowToken() != null) {
				// 强制隐藏键盘
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Negative values from ticks after 0 are ignored, so the label stops at "0s".
			if (msg.what >=0) {
				m_TextViewTimeLimit.setText(msg.what+"s");
				// Auto-submits when the countdown reaches 0, unless a successful post has already
				// set m_bPost.
				if (msg.what == 0 && !m_bPost) {
					m_Timer.cancel();
					m_nTimeLimit=0;
					// Marked as collected so a later dialog confirmation cannot post a second
					// time.
					m_bPostCollected = true;
					postAnswer();
					Intent intent=new Intent(AnswerWriteActivity.this,AnswerWriteResultActivity.class);
					startActivity(intent);
					finish();
				}
			}
		};
	};

	private TextWatcher textWatcher = new TextWatcher() {  
        
        @Override  
        public void onTextChanged(CharSequence s, int start, int before,  
                int count) {  
        	 // The count is the number of characters after the change, with a line break counted
        	 // as one character.
        	 m_TvLength.setText(String.valueOf(s.length())+"字");
			// The 5000-character length filter stops input at exactly this length, so the warning
			// shows whenever the text reaches the maximum.
			if (s.length() == 5000) {
				Toast.makeText(m_Context, "最多5000字就够了，你写得太多啦！", Toast.LENGTH_SHORT).show();
			}
		}  
  
        @Override  
        public void beforeTextChanged(CharSequence s, int start, int count,  
                int after) {  
  
        }  
  
        @Override  
        public void afterTextChanged(Editable s) {
        }  
    };  
}
