/*
 * Shows a question image with four answer buttons, lets the student post one choice, and then
 * waits for and shows class statistics. init reads the image path and an optional time limit from
 * the intent, and a Timer counts down through the Handler, posting automatically when it reaches
 * zero. Every post goes through postAnswer, which saves a review snapshot, sends the answer, and
 * updates the posted and posting flags that onCallback, onTime and the lifecycle methods check.
 * Broadcast actions handled in onCallback can force a post, close the screen, or deliver
 * statistics copied into static fields of DataInformationActivity.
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

public class SingleSelectQuestionActivity extends BaseReceiveActivity implements
ConfirmDialog.OnTimeListener {
	private ImageView m_ImageViewLogo;
	private RelativeLayout layoutToolBar;
	private ZoomImageView m_PaintView;
	private RadioGroup m_RadioGroup;
	private RadioButton m_RadioButtonA;
	private RadioButton m_RadioButtonB;
	private RadioButton m_RadioButtonC;
	private RadioButton m_RadioButtonD;
	private Button m_ButtonPost;

	/**
	 * True only after a post succeeds; it stops the timeout auto-post, a dialog post, and a
	 * broadcast-forced post.
	 */
	private boolean m_bPost;
	/**
	 * Set when the post is forced by the timeout or by broadcast517; after that post succeeds the
	 * screen closes instead of waiting for statistics.
	 */
	private boolean m_bPostCollected = false;
	/**
	 * True while a send is running, so a forced post does not start a second send.
	 */
	private boolean m_bPosting = false;
	private ConfirmDialog m_AlertDialogPost;
	private WaitingView m_WaitingView;
	private TextView m_TextViewTimeLimit;
	private boolean m_bIsTimeHave = false;
	/**
	 * Together with m_bIsBack and m_bIsGenerate, this decides when DataInformationActivity opens:
	 * m_bIsPause is true between onResume and onPause, m_bIsBack stays true until the first pause
	 * or the first statistics, and m_bIsGenerate records that the screen was opened.
	 */
	private boolean m_bIsPause = false;
	private boolean m_bIsBack = true;
	private boolean m_bIsGenerate = false;
	private Button m_BtnQuestionBack;
	private int m_nCount = 0;

	private String m_strReviewFileName;
	private String m_strAnswer;
	private int m_nTimeLimit;
	private boolean m_bEnabled;
	/**
	 * Holds the start time in milliseconds when untimed, or the starting limit in seconds when
	 * timed; postAnswer reads it differently in each case.
	 */
	private long m_lTime;
	private int m_nResponseTime;
	/**
	 * Bound to the looper of the thread that constructs the activity; it receives the remaining
	 * seconds from the TimerTask and ignores negative values.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what >= 0) {
				m_TextViewTimeLimit.setText(msg.what + "s");

				// At zero with nothing posted, the countdown stops and the current selection is
				// sent as a forced post; m_nTimeLimit is set to 0 so the response time equals the
				// full limit.
				if (msg.what == 0 && !m_bPost) {
					m_Timer.cancel();
					m_nTimeLimit = 0;
					m_bPostCollected = true;
					postAnswer(m_strAnswer);
				}
			}
		}
	};

	private Timer m_Timer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_single_sel_question);
		init();
	}

	@Override
	protected void onDestroy() {
		m_bEnabled = false;
		if (m_Timer != null) {
			m_Timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	private void init() {
		// If the base class did not initialise, no views or timer are set up; onDestroy checks
		// m_Timer for null for this case.
		if (m_bInitSuccessed == false)
			return;

		m_ImageViewLogo = (ImageView) findViewById(R.id.imageview_logo);
		VisibilityLogo(m_bIsLogo);

		m_bPost = false;
		m_bEnabled = true;

		m_AlertDialogPost = new ConfirmDialog();

		layoutToolBar = (RelativeLayout) findViewById(R.id.layoutToolBar);

		m_PaintView = (ZoomImageView) findViewById(R.id.paintView);

		m_RadioGroup = (RadioGroup) findViewById(R.id.radioGroupAnswer);
		m_RadioButtonA = (RadioButton) findViewById(R.id.radioA);
		m_RadioButtonB = (RadioButton) findViewById(R.id.radioB);
		m_RadioButtonC = (RadioButton) findViewById(R.id.radioC);
		m_RadioButtonD = (RadioButton) findViewById(R.id.radioD);
		m_ButtonPost = (Button) findViewById(R.id.btn_post);
		m_TextViewTimeLimit = (TextView) findViewById(R.id.tvTimeLimit);
		m_BtnQuestionBack = (Button) findViewById(R.id.btn_question_bcak);
		m_WaitingView = (WaitingView) findViewById(R.id.waiting_view);

		m_TextViewTimeLimit.setVisibility(View.VISIBLE);
		m_lTime = System.currentTimeMillis();

		m_PaintView.setEnabled(false);
		setControlEnabled(true);

		Intent Intent = getIntent();
		String strFileName = Intent.getStringExtra("filename");
		m_nTimeLimit = Intent.getIntExtra("time_limit", 0);

		// Created in both branches so the later cancel calls in onCallback and onTime have an
		// object.
		m_Timer = new Timer();
		if (m_nTimeLimit != 0) {
			m_lTime = m_nTimeLimit;
			m_bIsTimeHave = true;
			m_Timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					// Sends the current value and then decrements it. A limit of 3 shows 3s, 2s,
					// 1s and 0s after one to four seconds, and the handler posts at 0.
					msg.what = m_nTimeLimit--;
					handler.sendMessage(msg);
				}
			}, 1000, 1000);
		} else {
			m_TextViewTimeLimit.setVisibility(View.GONE);
			m_lTime = System.currentTimeMillis();
		}

		// Without an existing file the image stays empty and m_strReviewFileName stays null.
		if (strFileName != null) {
			File dir = new File(strFileName);
			if (dir.exists()) {

				Bitmap bitmap = BitmapFactory.decodeFile(strFileName);
				m_PaintView.setImageBitmap(bitmap);

				m_strReviewFileName = AppFunction.getReviewFileName(strFileName);
			}
		}

		m_RadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// m_strAnswer stays null until a button is checked, and postAnswer sends
						// whatever value it holds.
						switch (checkedId) {
						case R.id.radioA:
							m_strAnswer = getResources().getString(R.string.select_a);
							break;

						case R.id.radioB:
							m_strAnswer = getResources().getString(R.string.select_b);
							break;

						case R.id.radioC:
							m_strAnswer = getResources().getString(R.string.select_c);
							break;

						case R.id.radioD:
							m_strAnswer = getResources().getString(R.string.select_d);
							break;

						default:
							break;
						}
					}
				});

		m_BtnQuestionBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (m_BtnQuestionBack.getVisibility() == View.VISIBLE) {
					startActivity(new Intent(SingleSelectQuestionActivity.this,
							DataInformationActivity.class));
				}
			}
		});
	}

	private void VisibilityLogo(boolean m_bIsLogo) {
		if (!m_bIsLogo) {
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

	private void addReviewInfo() {
		String strPath = AppFunction.getReviewPath(getApplicationContext(),
				AsApp.Classroom.LessonInfo);
		// The snapshot is written under the lesson's review path, using the name derived in init.
		String strFilePath = strPath + m_strReviewFileName;
		ComFunction.screenSnap(this, strFilePath);

		ReviewQuestion rq = new ReviewQuestion();
		rq.setImageFileName(m_strReviewFileName);
		rq.setMainType(0);
		rq.setQuestionType(1); // 单选
		try {
			AppFunction.addReviewQuestion(this, rq);
		} catch (Exception e) {
			String strMsg = this
					.getString(R.string.classroomreview_data_add_failed);
			ComFunction.showError(this, strMsg, e.getMessage());
		}
	}

	private void postAnswer(final String answer) {
		long lTime = System.currentTimeMillis();

		// Timed: the limit minus the remaining seconds, so a limit of 30 with 18 left gives 12.
		// Untimed: elapsed milliseconds cast to int and then divided, so 45,300 ms gives 45.
		if (m_bIsTimeHave) {
			m_nResponseTime = (int) (m_lTime - m_nTimeLimit);
		} else {
			m_nResponseTime = (int) (lTime - m_lTime) / 1000;
		}
		// The screen snapshot and review entry are saved before the answer is sent, on the
		// main thread.
		addReviewInfo();
		m_bPosting = true;
		new EasyThread<Object>() {
			@Override
			protected Object doBackground() {
				return NarrateTeacherConnect.postAnswer(1, answer,
						m_nResponseTime);
			}

			@Override
			protected void onExecuteResult(Object result) {
				m_bPosting = false;
				// A non-null result is cast to Exception and counts as a failure; only the post
				// button is re-enabled so the student can retry.
				if (result != null) {
					m_bEnabled = true;
					m_ButtonPost.setEnabled(true);
					String strMsg = getResources().getString(R.string.common_post_failed);
					String strError = ((Exception) result).toString();
					ComFunction.showError(SingleSelectQuestionActivity.this,
							strMsg, strError);
				} else {
					// On success the controls stay locked. A forced post shows a message and
					// closes the screen, and a voluntary post shows the waiting view until
					// statistics arrive.
					m_bEnabled = false;
					m_bPost = true;
					setControlEnabled(false);
					if (m_bPostCollected) {
						String strMsg = getResources().getString(R.string.common_post_collected);
						ComFunction.MsgBox(SingleSelectQuestionActivity.this,
								strMsg);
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
	protected void onCallback(Intent Intent) {
		super.onCallback(Intent);
		String strAction = Intent.getAction();
		String strPrefix = "broadcast";
		if (strAction.equals(strPrefix + 517)) {
			m_bEnabled = false;
			// A collect before the student has posted sends whatever is selected, unless a post is
			// already running, then closes once that post succeeds.
			if (!m_bPost) {
				m_Timer.cancel();
				m_bPostCollected = true;
				m_AlertDialogPost.close();
				if (!m_bPosting)
					postAnswer(m_strAnswer);
			} else {
				finish();
			}
		} else if (strAction.equals(strPrefix + 576)) {
			if (!m_bPostCollected && !m_bPostCollected) {
				// Only results for question type 1, the type this screen posts, are handled; each
				// one increments m_nCount, which onResume requires.
				if (Intent.getIntExtra("question_type", 0) == 1) {
					m_nCount++;
					DataInformationActivity.m_nQuestionType = Intent
							.getIntExtra("question_type", -1);
					DataInformationActivity.m_nTotalStudents = Intent
							.getIntExtra("answers_total_students", -1);
					DataInformationActivity.m_nAverageTIme = Intent
							.getIntExtra("average_time", -1);
					DataInformationActivity.m_nResponseTime = m_nResponseTime;
					// The reported longest time is raised to this student's own time, so 20
					// reported and 25 here gives 25.
					int nLongestTime = Intent.getIntExtra("longest_time", -1);
					if (m_nResponseTime > nLongestTime) {
						nLongestTime = m_nResponseTime;
					}
					DataInformationActivity.m_nLongestTime = nLongestTime;
					DataInformationActivity.m_strJsonData = Intent
							.getStringExtra("statistical_data");
					// Opens statistics directly if no pause has happened yet, otherwise only while
					// the activity is resumed; if the activity is in the background, onResume
					// opens it later.
					if (m_bIsBack) {
						m_bIsGenerate = true;
						startActivity(new Intent(this,
								DataInformationActivity.class));
					}
					if (m_bIsPause && !m_bIsGenerate) {
						m_bIsGenerate = true;
						startActivity(new Intent(this,
								DataInformationActivity.class));
					}
					m_bIsBack = false;
					m_WaitingView.hide();
					m_BtnQuestionBack.setVisibility(View.VISIBLE);
				}
			}
		} else if (strAction.equals(strPrefix + 577)) {
			m_AlertDialogPost.close();
			finish();
		} else if (strAction.equals(strPrefix + 3)) {
			finish();
		} else if (strAction.equals(strPrefix + 1)
				|| strAction.equals(strPrefix + 2)) {
			m_AlertDialogPost.close();
		}
	}

	public void onButtonPostClick(View v) {
		// Cleared when a post starts from the dialog, when broadcast517 arrives, or when a post
		// succeeds; it is set back to true only after a failed post.
		if(m_bEnabled) {
			String strTitle = getString(com.qiniu.android.R.string.app_name);
			String strMsg = getString(R.string.common_post_confirm);
			m_AlertDialogPost.setOnTimeListener(this);
			m_AlertDialogPost.DialogMy(this, strMsg, strTitle);
		}
	}

	@Override
	public void onTime(int m_time) {
		// Posting only proceeds on value 1, while no other post is running and none has succeeded.
		if (m_time == 1 && !m_bPosting && !m_bPost) {
			m_Timer.cancel();
			m_bEnabled = false;
			setControlEnabled(false);
			postAnswer(m_strAnswer);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		m_bIsPause = true;
		// Opens statistics that arrived while this screen was in the background, once only, after
		// a voluntary post.
		if(m_bPost && !m_bPostCollected && !m_bIsBack && !m_bIsGenerate && m_nCount > 0) {
			m_bIsGenerate = true;
			startActivity(new Intent(this,
					DataInformationActivity.class));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause ends the initial state in which statistics open straight away.
		m_bIsBack = false;
		m_bIsPause = false;
	}
}
