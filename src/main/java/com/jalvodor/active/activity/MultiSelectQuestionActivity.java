/*
 * Shows a multiple-choice question image with five checkboxes and sends the checked letters to the
 * teacher connection, either when the student confirms, when the optional countdown reaches zero,
 * or when a collect broadcast forces it out. A Timer posts each remaining second to the
 * main-thread handler, which updates the label and submits at zero. postAnswer snapshots the
 * screen into the review list and posts on a background thread. Its result drives the shared flags
 * that onCallback, onResume and onTime consult to decide whether to wait, open the statistics
 * screen or close.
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
import android.widget.CheckBox;
import android.widget.ImageView;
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

public class MultiSelectQuestionActivity extends BaseReceiveActivity implements ConfirmDialog.OnTimeListener {

	private ZoomImageView m_PaintView = null;

	private CheckBox m_CheckBoxA = null;
	private CheckBox m_CheckBoxB = null;
	private CheckBox m_CheckBoxC = null;
	private CheckBox m_CheckBoxD = null;
	private CheckBox m_CheckBoxE = null;
	private Button m_ButtonPost = null;

	/**
	 * Set only after a successful post; blocks further confirmations and makes a later collect
	 * broadcast just close the activity.
	 */
	private boolean m_bPost = false;
	/**
	 * Marks that the answer was forced out by timeout or collect; after such a post succeeds, the
	 * activity finishes instead of waiting for statistics, and statistics broadcasts are ignored.
	 */
	private boolean m_bPostCollected = false;
	/**
	 * True while the background post is running, so a second post is not started in parallel.
	 */
	private boolean m_bPosting = false;

	/**
	 * Gates the post button's confirmation dialog; cleared once a post starts or a collect
	 * arrives, and restored on a failed post.
	 */
	private boolean m_bEnabled = false;

	private RelativeLayout layoutToolBar = null;

	private WaitingView m_WaitingView = null;

	private Button m_BtnQuestionBack = null;

	private ImageView m_ImageViewLogo = null;

	private TextView m_TextViewTimeLimit = null;

	private int m_nTimeLimit = 0; // 时间限制

	private Timer timer = null;

	/**
	 * With a time limit this holds the starting seconds; without one it holds the start time in
	 * milliseconds, so postAnswer computes the response time differently in each mode.
	 */
	private long m_lTime = 0;

	private boolean m_bIsTimeHave = false;

	private int m_nResponseTime = 0;

	private boolean m_bIsPause = false;

	/**
	 * Starts true and is cleared on the first pause or first statistics result; while true,
	 * statistics are opened immediately.
	 */
	private boolean m_bIsBack = true;

	/**
	 * Keeps the statistics screen from being started more than once.
	 */
	private boolean m_bIsGenerate = false;

	/**
	 * Counts statistics broadcasts received, letting onResume open the statistics screen only once
	 * one has arrived.
	 */
	private int m_nCount = 0;
	private String m_strReviewFileName = null;

	private ConfirmDialog m_AlertDialogPost = null;

	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Messages carry the remaining seconds in what; negative values are ignored.
			if (msg.what >= 0) {
				m_TextViewTimeLimit.setText(msg.what + "s");
				if (msg.what == 0) {
					if (!m_bPost) {
						// Stops the countdown so the timeout submission happens once, and zeroing
						// the limit makes postAnswer report the full limit as the response time.
						timer.cancel();
						m_nTimeLimit = 0;
						m_bPostCollected = true;
						postAnswer(getSelectResult());
					}

				}
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		super.setContentView(R.layout.activity_multi_sel_question);
		init();
	}

	/**
	 * 初始化界面
	 */
	private void init() {
		// Does nothing if the base class reports that its own initialisation failed, leaving every
		// view field null.
		if (m_bInitSuccessed) {

			m_ImageViewLogo = (ImageView) findViewById(R.id.imageview_logo);
			VisibilityLogo(m_bIsLogo); // 设置Logo隐藏显示
			m_bPost = false;
			m_bEnabled = true;
			m_AlertDialogPost = new ConfirmDialog();
			layoutToolBar = (RelativeLayout) findViewById(R.id.layoutToolBar);
			m_PaintView = (ZoomImageView) findViewById(R.id.paintView);
			m_CheckBoxA = (CheckBox) findViewById(R.id.checkBoxA);
			m_CheckBoxB = (CheckBox) findViewById(R.id.checkBoxB);
			m_CheckBoxC = (CheckBox) findViewById(R.id.checkBoxC);
			m_CheckBoxD = (CheckBox) findViewById(R.id.checkBoxD);
			m_CheckBoxE = (CheckBox) findViewById(R.id.checkBoxE);
			m_ButtonPost = (Button) findViewById(R.id.btn_post);
			m_TextViewTimeLimit = (TextView) findViewById(R.id.tvTimeLimit);
			m_BtnQuestionBack = (Button) findViewById(R.id.btn_question_bcak);
			m_WaitingView = (WaitingView) findViewById(R.id.waiting_view);
			m_TextViewTimeLimit.setVisibility(View.VISIBLE);
			m_PaintView.setEnabled(false);
			setControlEnabled(true);

			Intent intent = getIntent();
			String strFileName = intent.getStringExtra("filename");
			// 获取时间限制
			m_nTimeLimit = intent.getIntExtra("time_limit", 0);
			timer = new Timer();
			// A limit of 0, which is also the default when the extra is absent, means no
			// countdown: the label is hidden and wall-clock time is used instead.
			if (m_nTimeLimit != 0) {
				m_bIsTimeHave = true;
				m_lTime = m_nTimeLimit;
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						Message msg = new Message();
						// Post-decrement sends the current value and then counts down, e.g. a 30 s
						// limit shows 30 after the first second.
						msg.what = m_nTimeLimit--;
						handler.sendMessage(msg);
					}
				}, 1 * 1000, 1 * 1000);
			} else {
				m_TextViewTimeLimit.setVisibility(View.GONE);
				m_lTime = System.currentTimeMillis();
			}

			// The image is shown only if the file exists, and only then is the review file name
			// derived from it.
			if (strFileName != null) {
				File file = new File(strFileName);
				if (file.exists()) {
					Bitmap image = BitmapFactory.decodeFile(strFileName);
					m_PaintView.setImageBitmap(image);
					m_strReviewFileName = ComFunction.getReviewFileName(strFileName);
				}
			}

			m_BtnQuestionBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The back button only becomes visible after statistics arrive, so clicks
					// before then do nothing.
					if (m_BtnQuestionBack.getVisibility() == View.VISIBLE) {
						startActivity(new Intent(MultiSelectQuestionActivity.this, DataInformationActivity.class));
					}
				}
			});

		}
	}

	/**
	 * Only hides the logo; it never makes it visible.
	 */
	private void VisibilityLogo(boolean bFlag) {
		if (!bFlag) {
			m_ImageViewLogo.setVisibility(View.GONE);
		}
	}

	// 设置控件是否可用
	private void setControlEnabled(boolean isEnabled) {
		m_CheckBoxA.setEnabled(isEnabled);
		m_CheckBoxB.setEnabled(isEnabled);
		m_CheckBoxC.setEnabled(isEnabled);
		m_CheckBoxD.setEnabled(isEnabled);
		m_CheckBoxE.setEnabled(isEnabled);
		m_ButtonPost.setEnabled(isEnabled);
	}

	/**
	 * Appends the letter strings in A to E order, so the result is independent of click order;
	 * with nothing checked it returns an empty string, which is still posted.
	 */
	private String getSelectResult() {
		StringBuilder sBuilder = new StringBuilder();
		if (m_CheckBoxA.isChecked()) {
			sBuilder.append(getResources().getString(R.string.select_a));
		}
		if (m_CheckBoxB.isChecked()) {
			sBuilder.append(getResources().getString(R.string.select_b));
		}
		if (m_CheckBoxC.isChecked()) {
			sBuilder.append(getResources().getString(R.string.select_c));
		}
		if (m_CheckBoxD.isChecked()) {
			sBuilder.append(getResources().getString(R.string.select_d));
		}
		if (m_CheckBoxE.isChecked()) {
			sBuilder.append(getResources().getString(R.string.select_e));
		}
		return sBuilder.toString();
	}

	/**
	 * 添加“课堂回顾”习题数据信息
	 */
	private void addReviewInfo() {
		// Saves a screenshot of the current screen under the lesson's review folder before
		// recording the question; a failure to add the record is shown as an error but does not
		// stop the post.
		String strFileName = AppFunction.getReviewPath(getApplicationContext(), AsApp.Classroom.LessonInfo) + m_strReviewFileName;
		ComFunction.screenSnap(this, strFileName);

		ReviewQuestion question = new ReviewQuestion();
		question.setImageFileName(m_strReviewFileName);
		question.setMainType(0);
		question.setQuestionType(2);

		try {
			AppFunction.addReviewQuestion(this, question);
		} catch (Exception e) {
			String info = getString(R.string.classroomreview_data_add_failed);
			ComFunction.showError(this, info, e.getMessage());
		}

	}

	/********************************************************************
	 * 提交多选题答案
	 * @param strAnswer
	 *********************************************************************/
	private void postAnswer(String strAnswer) {
		final String answer = strAnswer;
		long lTime = System.currentTimeMillis();
		// Timed example: limit 30 with 25 left gives 30 − 25 = 5 s. Untimed example: 12,500 ms
		// elapsed gives 12 s after integer division.
		if (m_bIsTimeHave) {
			m_nResponseTime = (int) (m_lTime - m_nTimeLimit);
		} else {
			m_nResponseTime = (int) (lTime - m_lTime) / 1000;
		}

		addReviewInfo();
		m_bPosting = true;
		new EasyThread<Object>() {

			@Override
			protected Object doBackground() {
				Object object = NarrateTeacherConnect.postAnswer(2, answer, m_nResponseTime);
				return object;
			}

			@Override
			protected void onExecuteResult(Object result) {
				m_bPosting = false;
				// A non-null result is treated as the exception from the post; only the post
				// button and the dialog gate are re-enabled so the student can retry.
				if (result != null) {
					m_bEnabled = true;
					m_ButtonPost.setEnabled(true);
					String info = getResources().getString(R.string.common_post_failed);
					String error = ((Exception) result).toString();
					ComFunction.showError(MultiSelectQuestionActivity.this, info, error);

				} else {
					m_bPost = true;
					m_bEnabled = false;
					setControlEnabled(false);
					// A forced submission shows a collected notice and then finishes; a voluntary
					// one shows the waiting view until the statistics broadcast arrives.
					if (m_bPostCollected) {
						String info = getResources().getString(R.string.common_post_collected);
						ComFunction.MsgBox(MultiSelectQuestionActivity.this, info);

					}

					if (!m_bPostCollected) {
						m_WaitingView.show();
					} else {
						finishActivity();
					}

				}

			}

		};
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String action = intent.getAction();
		String prefix = "broadcast";
		// If nothing has been posted yet and no post is running, the current selection is forced
		// out as a collected answer. If it has been posted, the activity just closes.
		if (action.equals(prefix + 517)) {
			m_bEnabled = false;
			if (!m_bPost) {
				timer.cancel();
				m_bPostCollected = true;
				m_AlertDialogPost.close();
				if (!m_bPosting)
					postAnswer(getSelectResult());
			} else {
				finish();
			}
		} else if (action.equals(prefix + 576)) {
			// Statistics are only used after a voluntary post and only when the question type
			// matches the one this screen posts; they are handed over through static fields of the
			// statistics activity.
			if (!m_bPostCollected) {
				if (intent.getIntExtra("question_type", 0) == 2) {
					m_nCount++;
					DataInformationActivity.m_nQuestionType = intent.getIntExtra("question_type", -1);
					DataInformationActivity.m_nTotalStudents = intent.getIntExtra("answers_total_students", -1);
					DataInformationActivity.m_nAverageTIme = intent.getIntExtra("average_time", -1);
					DataInformationActivity.m_nResponseTime = m_nResponseTime;
					int nLongestTime = intent.getIntExtra("longest_time", -1);
					// The reported longest time is raised to this student's own response time if
					// it is longer, e.g. 40 s local against 35 s reported gives 40.
					if (m_nResponseTime > nLongestTime) {
						DataInformationActivity.m_nLongestTime = m_nResponseTime;
					} else {
						DataInformationActivity.m_nLongestTime = nLongestTime;
					}
					DataInformationActivity.m_strJsonData = intent.getStringExtra("statistical_data");
					if (m_bIsBack) {
						m_bIsGenerate = true;
						startActivity(new Intent(this, DataInformationActivity.class));
					}

					// If the screen was paused earlier but is resumed now, statistics open here;
					// if it is paused, onResume opens them later.
					if (m_bIsPause && !m_bIsGenerate) {
						m_bIsGenerate = true;
						startActivity(new Intent(this, DataInformationActivity.class));
					}
					m_bIsBack = false;
					m_WaitingView.hide();
					m_BtnQuestionBack.setVisibility(View.VISIBLE);
				}
			}

		} else if (action.equals(prefix + 577)) {
			m_AlertDialogPost.close();
			finish();
		} else if (action.equals(prefix + 3)) {
			finish();
		} else if (action.equals(prefix + 1) || action.equals(prefix + 2)) {
			m_AlertDialogPost.close();
		}
	}

	public void onButtonPostClick(View v) {
		if (m_bEnabled) {
			// The dialog title is taken from a library's resource class rather than this app's.
			String title = getString(com.qiniu.android.R.string.app_name);
			String info = getString(R.string.common_post_confirm);

			m_AlertDialogPost.setOnTimeListener(this);
			m_AlertDialogPost.DialogMy(this, info, title);
		}
	}

	@Override
	public void onTime(int nType) {
		// Ignored while another post runs or after one succeeded, so it cannot be posted twice.
		if (nType == 1 && !m_bPosting && !m_bPost) {
			timer.cancel();
			m_bEnabled = false;
			setControlEnabled(false);
			postAnswer(getSelectResult());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_bIsPause = true;
		// Opens statistics on return to the screen when they arrived while it was paused, provided
		// the post was voluntary and they have not been shown yet.
		if (m_bPost && !m_bPostCollected && !m_bIsBack && !m_bIsGenerate && m_nCount > 0) {
			m_bIsGenerate = true;
			startActivity(new Intent(this, DataInformationActivity.class));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// After any pause, statistics are no longer opened immediately but through the resumed
		// check.
		m_bIsBack = false;
		m_bIsPause = false;
	}

	@Override
	protected void onDestroy() {
		m_bEnabled = false;
		// The timer may be null if init was skipped; cancelling it and clearing queued messages
		// keeps the handler from touching views or posting after destruction.
		if (timer != null) {
			timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();

	}

}
