/*
 * Shows a picture with four options A to D and sends the chosen option through
 * NarrateTeacherConnect, optionally within a time limit taken from the launching intent. A Timer
 * thread posts the remaining seconds to a main-thread handler, which shows them and submits
 * automatically at zero. Posts also start from the confirm dialog via onTime and from broadcasts
 * handled in onCallback. Flags record whether a post is running, has succeeded or was forced, and
 * each entry point checks them before posting. Before each post a screenshot is saved and recorded
 * as review data.
 */
package com.jalvodor.active.activity;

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
import android.widget.TextView;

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
 * 投票
 */
public class VoteActivity extends BaseReceiveActivity implements ConfirmDialog.OnTimeListener {

	// -----------------------------------------------【公用变量】
	// -----------------------------------------//
	/**
	 * 是否可提交
	 */
	private boolean m_bEnabled;
	/**
	 * 是否提交申请
	 */
	private boolean m_bPost;
	/**
	 * 是否正在提交
	 */
	private boolean m_bPosting = false;
	/**
	 * 是否提交被采纳
	 */
	private boolean m_bPostCollected = false;
	/**
	 * 作答
	 */
	private String m_strAnswer;
	/**
	 * 限时答题
	 */
	private int m_nTimeLimit;
	/**
	 * Name under which the review screenshot is stored, derived from the shown image's path; it
	 * stays null when no existing image file was given.
	 */
	private String m_strReviewFileName;

	/**<<<<<<<<<<<<<<<<-----------------------------------------------【View】
	 * ----------------------------------------->>>>>>>>>>>>>>>>>
	 * >
	 */
	private ZoomImageView m_PaintView;
	private RadioGroup m_RadioGroup;
	private RadioButton m_RadioButtonA;
	private RadioButton m_RadioButtonB;
	private RadioButton m_RadioButtonC;
	private RadioButton m_RadioButtonD;
	private Button m_ButtonPost;
	private TextView m_TextViewTimeLimit;
	private ImageView m_ImageViewLogo;
	/**<<<<<<<<<<<<<<<<<------------------------------------------【计时】
	 * ----------------------------------------------->>>>>>>>>>>>>>>>
	 * >>>
	 */
	private Timer m_Timer;
	/**<<<<<<<<<<<<<<<<<------------------------------------------【自定义弹出框】
	 * ----------------------------------------------->>>>>>>>>>>>>>>
	 * >>>>
	 */
	private ConfirmDialog m_AlertDialogPost;

	/**
	 * Created with the activity on the main thread, so handleMessage can update views.
	 */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Negative values, from a timer still running, are ignored. At exactly 0 an
			// unsubmitted answer is posted as collected, even if no option was chosen and
			// m_strAnswer is still null.
			if (msg.what >= 0) {
				m_TextViewTimeLimit.setText(msg.what + "s");
				if (msg.what == 0 && !m_bPost) {
					m_Timer.cancel();
					m_bPostCollected = true;
					postAnswer(m_strAnswer);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_single_sel_question);

		init();
	}

	@Override
	protected void onDestroy() {
		m_bEnabled = false;
		// init() can return before the timer is created, hence the null check.
		if (m_Timer != null) {
			m_Timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * 初始化
	 */
	private void init() {
		// m_bInitSuccessed comes from the base class; when it is false, no view or timer is set up
		// here.
		if (m_bInitSuccessed == false) {
			return;
		}
		m_bPost = false;
		m_bEnabled = true;
		m_AlertDialogPost = new ConfirmDialog();
		m_PaintView = (ZoomImageView) findViewById(R.id.paintView);
		m_RadioGroup = (RadioGroup) findViewById(R.id.radioGroupAnswer);
		m_RadioButtonA = (RadioButton) findViewById(R.id.radioA);
		m_RadioButtonB = (RadioButton) findViewById(R.id.radioB);
		m_RadioButtonC = (RadioButton) findViewById(R.id.radioC);
		m_RadioButtonD = (RadioButton) findViewById(R.id.radioD);
		m_ButtonPost = (Button) findViewById(R.id.btn_post);
		m_TextViewTimeLimit = (TextView) findViewById(R.id.tvTimeLimit);
		m_TextViewTimeLimit.setVisibility(View.VISIBLE);
		m_ImageViewLogo = (ImageView) findViewById(R.id.imageview_logo);
		VisibilityLogo(m_bIsLogo);
		m_PaintView.setEnabled(false);
		setControlEnabled(true);
		Intent intent = getIntent();
		String strFileName = intent.getStringExtra("filename");
		m_nTimeLimit = intent.getIntExtra("time_limit", 0);
		// The Timer is created even without a limit, so the later cancel() calls always have an
		// object.
		m_Timer = new Timer();
		// 限时答题
		if (m_nTimeLimit != 0)
		{
			m_Timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					// The post-decrement sends the current value first: with a limit of 30, the
					// first tick after 1 s shows 30s and the 31st tick sends 0, which submits. The
					// TimerTask runs on the timer's own thread, so the value reaches the view
					// through the handler.
					msg.what = m_nTimeLimit--;
					handler.sendMessage(msg);
				}
			}, 1000, 1000);
		} else {
			m_TextViewTimeLimit.setVisibility(View.GONE);
		}
		// A null or missing file leaves the picture empty and the review name unset.
		if (strFileName != null) {
			File file = new File(strFileName);
			if (file.exists()) {
				Bitmap image = BitmapFactory.decodeFile(strFileName);
				m_PaintView.setImageBitmap(image);
				m_strReviewFileName = AppFunction.getReviewFileName(strFileName);
			}
		}
		// Maps the checked button to its option letter from resources; until one is checked the
		// answer stays null.
		m_RadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.radioA: {
							m_strAnswer = getResources().getString(R.string.select_a);// 答案A
							break;
						}
						case R.id.radioB: {
							m_strAnswer = getResources().getString(R.string.select_b);// 答案B
							break;
						}
						case R.id.radioC: {
							m_strAnswer = getResources().getString(R.string.select_c);// 答案C
							break;
						}
						case R.id.radioD: {
							m_strAnswer = getResources().getString(R.string.select_d);// 答案D
							break;
						}
						}
					}
				});
	}

	/**
	 * 自定义Logo是否可见
	 * 
	 * @param isGone
	 */
	private void VisibilityLogo(boolean isGone) {
		if (!isGone) {
			m_ImageViewLogo.setVisibility(View.GONE);
		}
	}

	private void setControlEnabled(boolean bEnabled) {
		m_ButtonPost.setEnabled(bEnabled);
		m_RadioButtonA.setEnabled(bEnabled);
		m_RadioButtonB.setEnabled(bEnabled);
		m_RadioButtonC.setEnabled(bEnabled);
		m_RadioButtonD.setEnabled(bEnabled);
	}

	/**
	 * 增加查阅拍照信息
	 */
	private void addReviewInfo() {
		// Snapshots the current screen into the lesson's review folder and records it. A failed
		// record shows an error but does not stop the post that follows.
		String strFileName = AppFunction.getReviewPath(
				getApplicationContext(), AsApp.Classroom.LessonInfo)
				+ m_strReviewFileName;
		ComFunction.screenSnap(this, strFileName);

		ReviewQuestion question = new ReviewQuestion();
		question.setImageFileName(m_strReviewFileName);
		question.setMainType(0);
		question.setQuestionType(1);
		try {
			AppFunction.addReviewQuestion(this, question);
		} catch (Exception e) {
			String strErrMsg = getString(R.string.
					classroomreview_data_add_failed);
			ComFunction.showError(
					VoteActivity.this, strErrMsg, e.getMessage());
		}
	}

	/**
	 * 提交作答
	 * 
	 * @param strAnswer
	 */
	private void postAnswer(final String strAnswer) {
		// The snapshot is taken on the UI thread, the upload off it. A non-null result is the
		// Exception from the post.
		addReviewInfo();
		// Set before the background work starts, so onCallback and onTime skip starting another
		// post in the meantime.
		m_bPosting = true;
		new EasyThread<Object>() {
			protected Object doBackground() {
				return NarrateTeacherConnect.postAnswer(8, strAnswer, 0);
			}

			protected void onExecuteResult(Object obj) {
				m_bPosting = false;
				if (obj != null) {
					// Failure leaves m_bPost false and re-enables only the submit button; the
					// options keep their state and the stopped timer is not restarted.
					m_bEnabled = true;
					m_ButtonPost.setEnabled(true);
					String info = VoteActivity.this.getResources().
							getString(R.string.common_post_failed);
					String error = ((Exception) obj).toString();
					ComFunction.showError(
							VoteActivity.this, info, error);
				} else {
					m_bEnabled = false;
					m_bPost = true;
					setControlEnabled(false);
					// A collected post, from timeout or from the first action in onCallback,
					// closes the screen after the message. A normal post leaves it open with the
					// controls disabled.
					if (m_bPostCollected) {
						String info = VoteActivity.this.getResources()
								.getString(R.string.common_post_collected);
						ComFunction.MsgBox(VoteActivity.this, info);
					} else {
						String info = VoteActivity.this.getResources().
								getString(R.string.common_post_successed);
						ComFunction.MsgBox(VoteActivity.this, info);
					}
					if (m_bPostCollected) {
						finishActivity();
					}
				}
			}
		};
	}

	/**
	 * 会话返回
	 */
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String Action = intent.getAction();
		String prefix = "broadcast";
		// .....................................【采纳状态】
		// ................................//
		if (Action.equals(prefix + 517)) {
			// Manual posting stops. If nothing has succeeded yet, the clock stops, the dialog
			// closes and the answer posts as collected unless a post is already running. In that
			// case, that post's success closes the screen because m_bPostCollected is now set.
			m_bEnabled = false;
			if (!m_bPost) {
				m_Timer.cancel();
				m_bPostCollected = true;
				m_AlertDialogPost.close();
				if (!m_bPosting) {
					postAnswer(m_strAnswer);
				}
			}else {
				finish();		
			}
		} else if (Action.equals(prefix + 577)) {
			// This action closes the screen without posting.
			m_Timer.cancel();
			m_AlertDialogPost.close();
			finish();
		}
	}

	/**
	 * 按钮【提交】
	 * 
	 * @param view
	 */
	public void onButtonPostClick(View view) {
		// Submitting goes through the confirm dialog, whose choice arrives in onTime.
		if (m_bEnabled) {
			String info = getString(R.string.common_post_confirm);
			String title = getString(com.qiniu.android.R.string.app_name);
			m_AlertDialogPost.setOnTimeListener(this);
			m_AlertDialogPost.DialogMy(this, info, title);
		}
	}

	@Override
	public void onTime(int time) {
		// Only a value of 1 from the dialog submits. It is skipped while another post is still
		// in progress or after one has succeeded.
		if (time == 1) {
			if (!m_bPosting && !m_bPost) {
				// Stopping the clock first keeps the countdown from starting an automatic post
				// alongside this one.
				m_Timer.cancel();
				m_bEnabled = false;
				setControlEnabled(false);
				postAnswer(m_strAnswer);
			}
		}
	}

}
