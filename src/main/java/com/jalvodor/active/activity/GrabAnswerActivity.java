/*
 * Shows the question image from the "filename" extra and runs a once-per-second countdown on a
 * main-thread Handler. The post button is enabled only when the countdown reaches zero. Posting
 * disables the button and runs NarrateTeacherConnect.postAnswer on an EasyThread; a non-null
 * result is treated as the failure exception. Certain broadcast callbacks close the page, and
 * onDestroy removes any pending countdown post.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.socket.connect.NarrateTeacherConnect;

/**
 * 抢答：显示题目图片，倒计时 3 秒后可以抢答，抢答时向教师端发送答案（520，类型 6）
 */
public class GrabAnswerActivity extends BaseReceiveActivity {
	private TextView m_TextViewTimes;
	private TextView m_TextViewPost;
	private int m_nCountDown = 3;
	private Handler m_Handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grab_timer);

		init();
	}

	private void init() {
		// m_bInitSuccessed is inherited; when it is false no views are bound and the countdown
		// never starts.
		if (!m_bInitSuccessed) {
			return;
		}

		m_TextViewTimes = (TextView) findViewById(R.id.txtTimes);
		m_TextViewPost = (TextView) findViewById(R.id.tv_post);
		m_TextViewPost.setEnabled(false);

		String strFileName = getIntent().getStringExtra("filename");
		if (strFileName != null) {
			((ImageView) findViewById(R.id.imageViewGrab)).setImageBitmap(BitmapFactory.decodeFile(strFileName));
		}

		m_Handler.post(m_RunnableCountDown);
	}

	private Runnable m_RunnableCountDown = new Runnable() {
		@Override
		public void run() {
			if (m_nCountDown > 0) {
				// Shows the value and then decrements it, so the display reads 3, 2, 1 a second
				// apart, and the start text appears one second after 1.
				m_TextViewTimes.setText(String.valueOf(m_nCountDown--));
				m_Handler.postDelayed(this, 1000);
			} else {
				m_TextViewTimes.setText(R.string.grab_answer_start);
				m_TextViewPost.setEnabled(true);
			}
		}
	};

	// 抢答
	public void onButtonPostClick(View v) {
		m_TextViewPost.setEnabled(false);

		new EasyThread<Object>() {
			@Override
			protected Object doBackground() {
				return NarrateTeacherConnect.postAnswer();
			}

			@Override
			protected void onExecuteResult(Object t) {
				// Null counts as success. Any other result is cast to Exception for the error
				// text, and the button is enabled again so the user can retry.
				if (t != null) {
					m_TextViewPost.setEnabled(true);
					String info = getString(R.string.common_post_failed);
					ComFunction.showError(GrabAnswerActivity.this, info, ((Exception) t).toString());
				} else {
					m_TextViewTimes.setText(R.string.grab_answer_posted);
				}
			}
		};
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);

		String action = intent.getAction();
		// 收题或关闭
		if (action.equals("broadcast" + 517) || action.equals("broadcast" + 577)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Without this, a pending postDelayed could run and touch views after the page is
		// destroyed.
		m_Handler.removeCallbacks(m_RunnableCountDown);
		super.onDestroy();
	}
}
