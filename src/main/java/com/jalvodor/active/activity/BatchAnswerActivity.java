/*
 * Shows the image named by the "filename" extra next to a sliding answer card, sized from the
 * screen width. Answers chosen on the card reach postAnswer through answerCard, which sends them
 * in the background and reports only failures. A timer counts "time_limit" down on the card and
 * hides the card's keyboard at zero without submitting. Broadcasts 517 and 577 start a runnable
 * that hides the card's keyboard every 500 ms until onDestroy stops it; 577 also finishes the
 * activity.
 */
package com.jalvodor.active.activity;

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
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.jalvodor.weight.QuickSlidingMenu;
import com.jalvodor.weight.ZoomImageView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 〈浏览答案卡〉
 * 
 * 
 */
public class BatchAnswerActivity extends BaseReceiveActivity {
	private WindowManager m_Manager;
	private QuickSlidingMenu RL_Answer;	//答题卡
	private RelativeLayout RL_Arrow_left;	//向左的箭头
	private RelativeLayout RL_Arrow_right;	//向右的箭头
	private ZoomImageView m_ZoomImageView;	//ZoomImageView
	private TextView m_TextViewTimeLimit;	//倒计时
	private Handler m_Handler = null;	//Handler
	private Timer m_Timer;	//Timer
	private int m_nTimeLimit;	//申请的时间
	/**
	 * While true, m_RunnableCloseKB reposts itself; only onDestroy sets it false.
	 */
	private boolean m_bIsCLosed = true;
	private Runnable m_RunnableCloseKB;
	
	/**
	 * Default display width in pixels, read once in init; at 1080 the card gets 405 and the image
	 * 648.
	 */
	private int n_width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_batchanswer);
		init();
	}
	// 定义Handler 
	final Handler handler = new Handler(){      
		  // At zero the answer card's keyboard is hidden and the timer is cancelled, but nothing is
		  // submitted. Any late negative value is skipped by the >= 0 check.
		  public void handleMessage(Message msg)  {          
			  super.handleMessage(msg); 
			  if(msg.what>=0)  {               
				  // The handler runs on the main thread, so the card label is updated here and not
				  // in the TimerTask.
				  RL_Answer.setTime(msg.what+"s"); 
				  if(msg.what==0) {
					  RL_Answer.setHideKeyBoard();
					  m_Timer.cancel();
				  }
			  }       
		  }    
	}; 
	private void init(){
		Intent intent = getIntent();
		String strFileName = intent.getStringExtra("filename"); 
		m_Manager = (WindowManager)getSystemService(WINDOW_SERVICE);
		n_width = m_Manager.getDefaultDisplay().getWidth(); 
		m_ZoomImageView = (ZoomImageView)findViewById(R.id.zoomImageView);
		RL_Answer = (QuickSlidingMenu)findViewById(R.id.answer_layout);
		RL_Arrow_left = (RelativeLayout)findViewById(R.id.rl_arrow_left);
		RL_Arrow_right = (RelativeLayout)findViewById(R.id.rl_arrow_right);
		
		RelativeLayout.LayoutParams layout_Amswer = (RelativeLayout.LayoutParams)RL_Answer.getLayoutParams();
		// The card takes 37.5% of the width and the image 60%, leaving the rest for the arrows.
		layout_Amswer.width = (int)(n_width * 0.375);
		RL_Answer.setLayoutParams(layout_Amswer);
		RL_Answer.setAnswerCard(answerCard);
		
		// 为ImageView动态计算位置
		ViewGroup.LayoutParams layout = m_ZoomImageView.getLayoutParams();
		layout.width = (int)(n_width*0.6);
		m_ZoomImageView.setCurrentStatus(1);
		m_ZoomImageView.setLayoutParams(layout);
		
		if (strFileName != null) {
			File file = new File(strFileName);
			if (file.exists()) {
				Bitmap image = BitmapFactory.decodeFile(strFileName);
				m_ZoomImageView.setImageBitmap(image);
				//获取复盘截图的文件名
				AppFunction.getReviewFileName(strFileName);
			}
		}
		m_nTimeLimit = intent.getIntExtra("time_limit", 0);
		m_Timer = new Timer();
		if (m_nTimeLimit != 0) {
			// Shows the full limit right away, because the first tick only arrives after one
			// second.
			RL_Answer.setTime(m_nTimeLimit+"s");
			// Ticks every second after a one-second delay and sends the current value before
			// decrementing, so the last message is 0.
			m_Timer.schedule(new TimerTask() {          
				  @Override       
	    		  public void run() {                 
					Message msg = new Message();                 
					msg.what = m_nTimeLimit--;                 
					handler.sendMessage(msg);            
				}      
	          }, 1000, 1000);     
		}
		// Created at the end of init; onCallback and onDestroy rely on it.
		m_Handler = new Handler();
		m_RunnableCloseKB = new Runnable() {
			@Override
			public void run() {
				// Hides the keyboard and reschedules itself every 500 ms until the flag is
				// cleared.
				if(m_bIsCLosed){
					RL_Answer.setHideKeyBoard();
					m_Handler.postDelayed(this, 500);
				}else{
					m_Handler.removeCallbacks(m_RunnableCloseKB);
				}
					
			}
		};
	}
	//隐藏按钮或者显示按钮
	public void onButtonHideClick(View view) {
		ViewGroup.LayoutParams layout;
		// The right arrow shows while the card is open; hiding the card gives the image the full
		// width, and showing it restores 60%.
		if(RL_Arrow_right.getVisibility() == View.VISIBLE){
			RL_Arrow_right.setVisibility(View.GONE);
			RL_Arrow_left.setVisibility(View.VISIBLE);
			RL_Answer.setVisibility(View.GONE);
			layout = m_ZoomImageView.getLayoutParams();
			layout.width = n_width*1;
			m_ZoomImageView.setLayoutParams(layout);
			m_ZoomImageView.setCurrentStatus(1);
			m_ZoomImageView.postInvalidate();
		}else{
			m_ZoomImageView.postInvalidate();
			RL_Arrow_right.setVisibility(View.VISIBLE);
			RL_Answer.setVisibility(View.VISIBLE);
			RL_Arrow_left.setVisibility(View.GONE);
			layout = m_ZoomImageView.getLayoutParams();
			layout.width = (int)(n_width*0.6);
			m_ZoomImageView.setCurrentStatus(1);
			m_ZoomImageView.setLayoutParams(layout);
		}
	}
	// 答案卡的点击事件
	public QuickSlidingMenu.AnswerCard answerCard = new QuickSlidingMenu.AnswerCard() {
		@Override
		public void OnClickOK(int nNumnber,String strAnswer) {
			postAnswer(nNumnber,strAnswer);
		}
		
	};
	//提交作答
	private void postAnswer(final int number,final String answer) {
		new EasyThread<Object>(){
			@Override
			protected Object doBackground() {
				// Type 9 with the question number and answer; a null result means success, which
				// stays silent, and a failure is not retried.
				Exception except = NarrateTeacherConnect.postAnswer(9, number, answer);
				return except;
			}
			
			@Override
			protected void onExecuteResult(Object t) {
				if (t != null) {
					String title = getResources().getString(R.string.common_post_failed);
					String msg = ((Exception)t).toString();
					ComFunction.showError(BatchAnswerActivity.this, title, msg);
				} 
			}
		};
	}
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String strAction = intent.getAction();
		String prefix = "broadcast";
		// Both broadcasts start the keyboard-hiding loop after 100 ms; 577 also closes the screen.
		if(strAction.equals(prefix + 517)){
			m_Handler.postDelayed(m_RunnableCloseKB, 100);
		}else if (strAction.equals(prefix + 577)) {
			m_Handler.postDelayed(m_RunnableCloseKB, 100);
			this.finish();
		}
	}
	@Override
	protected void onDestroy() {
		// Removing queued runs and clearing the flag both stop the loop, and cancelling the timer
		// stops further countdown messages.
		if(m_Handler != null)
			m_Handler.removeCallbacks(m_RunnableCloseKB);
		m_Handler = null;
		m_RunnableCloseKB = null;
		m_bIsCLosed = false;
		if(m_Timer != null)
			m_Timer.cancel();
		super.onDestroy();
	}
}
