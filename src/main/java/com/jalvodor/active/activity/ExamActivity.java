/*
 * Runs a timed exam screen: a zoomable question image beside a sliding answer card, a per-second
 * countdown, and posting of the answers. Answers chosen on the card arrive through
 * answerCard.OnClickOK and are stored in m_Questions. postAnswer serialises them on a background
 * thread, sends them, and then shows either the results on the card or an error. Posting starts
 * from the confirm dialog's onTime callback or from the "broadcast517" action. A Timer feeds
 * countdown values to the main-thread handler, and a keyboard-closing runnable repeats every 500
 * ms until onDestroy stops it.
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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.ExamQuestionInfo;
import com.jalvodor.active.model.ExamQuestionInfos;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.data.JsonList;
import com.jalvodor.data.JsonMap;
import com.jalvodor.data.JsonResolver;
import com.jalvodor.dialog.ConfirmDialog;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.jalvodor.weight.QuickExamSlidingMenu;
import com.jalvodor.weight.ZoomImageView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ExamActivity extends BaseReceiveActivity implements
		ConfirmDialog.OnTimeListener {
	private ConfirmDialog m_AlertDialogPost;
	private ZoomImageView m_ZoomImageView;
	private WindowManager m_Manager;
	private int n_width;
	private ExamQuestionInfos m_Questions;
	private QuickExamSlidingMenu RL_Answer;
	private RelativeLayout RL_Arrow_left;
	private RelativeLayout RL_Arrow_right;
	private Handler m_Handler = null;
	private Runnable m_RunnableCloseKB;
	private boolean m_bIsCLosed = true;
	private TextView m_TextViewTimeLimit;
	private int m_nTimeLimit;
	private Timer m_Timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_exam);

		init();
	}

	private void init() {
		m_AlertDialogPost = new ConfirmDialog();
		Intent intent = getIntent();
		String strFileName = intent.getStringExtra("filename");// 获取图片的路径
		// The extra is cast without a check to ArrayList<ExamQuestionInfo>.
		Serializable serializable = (Serializable) intent.getSerializableExtra("exam_questiones");
		@SuppressWarnings("unchecked")
		ArrayList<ExamQuestionInfo> questions = (ArrayList<ExamQuestionInfo>)serializable;
		m_Questions = new ExamQuestionInfos(questions);
		// 获取屏幕的宽度
		this.m_Manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		n_width = m_Manager.getDefaultDisplay().getWidth();
		this.m_ZoomImageView = (ZoomImageView) findViewById(R.id.zoomImageView);
		this.RL_Answer = (QuickExamSlidingMenu) findViewById(R.id.answer_layout);
		this.RL_Arrow_left = (RelativeLayout) findViewById(R.id.rl_arrow_left);
		this.RL_Arrow_right = (RelativeLayout) findViewById(R.id.rl_arrow_right);
		// Widths are fractions of the display width in pixels. For example, a 1280 px display
		// gives a 480 px answer card (0.375) and a 768 px image (0.6).
		RelativeLayout.LayoutParams layout_Amswer = (RelativeLayout.LayoutParams) RL_Answer
				.getLayoutParams();
		// 答题卡宽度按屏幕宽度的比例计算
		layout_Amswer.width = (int) (this.n_width * 0.375);
		RL_Answer.setLayoutParams(layout_Amswer);
		RL_Answer.setAnswerCard(answerCard);
		if (m_Questions != null)
			RL_Answer.setQuestionCount(m_Questions.size());
		// 获取ImageView的LayoutParams，并且修改其宽度
		ViewGroup.LayoutParams layout = m_ZoomImageView.getLayoutParams();
		layout.width = (int) (n_width * 0.6);
		m_ZoomImageView.setCurrentStatus(1);
		m_ZoomImageView.setLayoutParams(layout);

		// 图片存在时显示图片
		if (strFileName != null) {
			File f = new File(strFileName);
			if (f.exists()) {
				Bitmap bitmap = BitmapFactory.decodeFile(strFileName);
				m_ZoomImageView.setImageBitmap(bitmap);
				AppFunction.getReviewFileName(strFileName);
			}
		}
		// 接收时间
		m_nTimeLimit = intent.getIntExtra("time_limit", 0);
		// The Timer is created even without a limit, so the later cancel calls in onDestroy and
		// onTime always have an object to act on.
		m_Timer = new Timer();
		// A missing or zero time limit disables the countdown, and no task is scheduled.
		if (m_nTimeLimit != 0) {
			RL_Answer.setTime(m_nTimeLimit + "s");
			// The first tick comes after 1 s and then one every second. The post-decrement sends
			// the value before lowering it: with a 60 s limit the label reads "60s" at start,
			// still "60s" after 1 s, and "59s" after 2 s.
			m_Timer.schedule(new TimerTask() {
				@Override
				public void run() {
					Message message = new Message();
					message.what = m_nTimeLimit--;
					// The task runs on the Timer thread, so the value passes through handler to
					// update the card on the main thread.
					handler.sendMessage(message);
				}
			}, 1000, 1000);
		}

		m_Handler = new Handler();
		m_RunnableCloseKB = new Runnable() {
			@Override
			public void run() {
				if (m_bIsCLosed) {// 关闭键盘
					RL_Answer.setHideKeyBoard();
					m_Handler.postDelayed(m_RunnableCloseKB, 500);
				} else {
					m_Handler.removeCallbacks(m_RunnableCloseKB);
				}
			}
		};
	}

	final Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Ticks that continue past zero carry negative values and are dropped, so the label
			// stays at "0s".
			if (msg.what < 0) {
				return;
			} else {
				RL_Answer.setTime(msg.what + "s");
			}
			// At zero the keyboard is hidden once; nothing is posted automatically.
			if (msg.what == 0) {
				RL_Answer.setHideKeyBoard();
			}
		};
	};

	public void onButtonHideClick(View v) {
		// 如果右箭头可见，就隐藏答题卡并让题目占满宽度，否则恢复答题卡
		if (this.RL_Arrow_right.getVisibility() == View.VISIBLE) {
			this.RL_Arrow_right.setVisibility(View.GONE);
			this.RL_Arrow_left.setVisibility(View.VISIBLE);
			this.RL_Answer.setVisibility(View.GONE);
			ViewGroup.LayoutParams layout = m_ZoomImageView.getLayoutParams();
			layout.width = n_width * 1;
			m_ZoomImageView.setLayoutParams(layout);
			m_ZoomImageView.setCurrentStatus(1);
			m_ZoomImageView.postInvalidate();
		} else {
			m_ZoomImageView.postInvalidate();
			this.RL_Arrow_right.setVisibility(View.VISIBLE);
			this.RL_Answer.setVisibility(View.VISIBLE);
			this.RL_Arrow_left.setVisibility(View.GONE);
			ViewGroup.LayoutParams layout = m_ZoomImageView.getLayoutParams();
			layout.width = (int) (n_width * 0.6);
			m_ZoomImageView.setCurrentStatus(1);
			m_ZoomImageView.setLayoutParams(layout);
		}
	}

	public void onButtonPostClick(View v) {
		String title = getString(com.qiniu.android.R.string.app_name);
		String message = getString(R.string.common_post_confirm);
		// The listener is set before each showing, so the dialog's countdown reports back to
		// onTime.
		m_AlertDialogPost.setOnTimeListener(this);
		m_AlertDialogPost.DialogMy(this, message, title);
	}

	private void postAnswer() {
		new EasyThread<Object>() {
			@Override
			protected Object doBackground() {
				// A null question list returns an Exception object, which onExecuteResult reports
				// as a failure.
				if (m_Questions != null) {
					JsonList jsonlist = new JsonList();
					for (int i = 0; i < m_Questions.size(); i++) {
						JsonMap exported = ((ExamQuestionInfo) m_Questions.get(i)).jsonExport();
						String strEncoded = JsonResolver.encode(exported);
						JsonMap decoded = JsonResolver.decodeJsonMap(strEncoded);
						jsonlist.addMap(decoded);
					}
					String strAnswer = JsonResolver.encode(jsonlist);
					// onExecuteResult treats a null result as success and casts any other result
					// to Exception for the error dialog.
					Object object = NarrateTeacherConnect
							.postExamAnswer(strAnswer);
					return object;
				} else {
					return new Exception();
				}
			}

			@Override
			protected void onExecuteResult(Object t) {
				if (t != null) {
					String failedMessage = getResources().getString(
							R.string.common_post_failed);
					ComFunction.showError(ExamActivity.this, failedMessage,
							((Exception) t).toString());
				} else {
					// On success the card hides the keyboard and shows the results for
					// m_Questions.
					RL_Answer.setHideKeyBoard();
					RL_Answer.SetResult(m_Questions);
				}
			}
		};
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String action = intent.getAction();
		// "broadcast517" posts the answers and starts the keyboard-closing loop after 100 ms.
		// "broadcast577" starts the same loop and then finishes the screen.
		if (action.equals("broadcast" + 517)) {
			postAnswer();
			m_Handler.postDelayed(m_RunnableCloseKB, 100);
		} else if (action.equals("broadcast" + 577)) {
			m_Handler.postDelayed(m_RunnableCloseKB, 100);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Queued runs are removed and the flag is cleared, so a run already in flight takes the
		// stop branch instead of reposting.
		if (m_Handler != null) {
			m_Handler.removeCallbacks(m_RunnableCloseKB);
		}
		m_Handler = null;
		m_RunnableCloseKB = null;
		m_bIsCLosed = false;
		// Cancelling drops any remaining countdown ticks, so none reach handler after destroy.
		m_Timer.cancel();
		// The confirm dialog has its own countdown, which would still post after destroy.
		m_AlertDialogPost.close();
		super.onDestroy();
	}

	public QuickExamSlidingMenu.AnswerCard answerCard = new QuickExamSlidingMenu.AnswerCard() {
		@Override
		public void OnPost() {
		}

		@Override
		public void OnClickOK(int nNumnber, String strAnswer) {
			// Numbers outside 0 to size-1 are ignored; with 5 questions, only indexes 0 to 4 store
			// an answer.
			if (nNumnber >= 0 && nNumnber <= m_Questions.size() - 1)
				((ExamQuestionInfo) m_Questions.get(nNumnber)).setAnswer(strAnswer);
		}
	};

	@Override
	public void onTime(int m_time) {
		// Only the value 1 triggers posting. The countdown is cancelled first so the card stops
		// ticking while the answers are sent.
		if (m_time == 1) {
			m_Timer.cancel();
			postAnswer();
		}
	}
}
