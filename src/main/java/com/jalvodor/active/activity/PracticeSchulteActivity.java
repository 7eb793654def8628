/*
 * Runs a timed Schulte-grid drill: init reads the grid size from the intent, shuffles the numbers
 * 1..n² once, and fills the GridLayout with one button per number while a Handler ticks a seconds
 * counter into the timer label. Each click must hit the next number in order, and a correct hit
 * disables that button. When the last number is hit, postAnswer sends the elapsed seconds in the
 * background. A collect broadcast handled in onCallback either finishes the activity or posts -1
 * first. m_bPost, m_bPosting and m_bPostCollected coordinate the timer, the post and that
 * broadcast.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.socket.connect.NarrateTeacherConnect;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;

/**
 * 舒尔特方格
 */
public class PracticeSchulteActivity extends BaseReceiveActivity{
	
	/**
	 * The grid has one Button child per number, and setControlEnabled reads them back by index.
	 */
	private GridLayout	m_GridLayoutSchulte;
	private int         m_nSchulteSize;// 方格大小
	private TextView	m_TextViewTimer;  //秒表
	private Handler 	m_Handler;
	private Runnable    m_Runnable;
	/**
	 * Set only after a successful post, and from then on the timer runnable stops posting itself
	 * again.
	 */
	private boolean		m_bPost;
	/**
	 * Chooses what is posted: the elapsed seconds when every number was hit, otherwise -1.
	 */
	private boolean 	m_bPostActive;
	/**
	 * Set when a collect broadcast arrives before any successful post, so a later successful post
	 * finishes the activity.
	 */
	private boolean 	m_bPostCollected;
	private boolean 	m_bPosting;//是否正在提交
	
	/**
	 * The next expected number is m_nSelectCount + 1, so it also counts the correct clicks made so
	 * far.
	 */
	private int         m_nSelectCount;//选择个数
	private int         m_nTimes;
	
	private boolean     m_bFrist = true;//是否首次取数（首次时打乱数字）
	private ArrayList<Integer> m_ArrayListNumber;//一列数字
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schulte);
		init();
	}
	
	@Override
	protected void onDestroy() {
		// Removing the pending tick stops the runnable from touching the timer view after the
		// activity is gone.
		if (m_Handler != null) {
			m_Handler.removeCallbacks(m_Runnable);
		}
		super.onDestroy();
	}
	
	protected void init() {
		
		m_nTimes = 0;
		m_bPost = false;
		m_bPostActive = false;
		m_bPostCollected = false;
		m_TextViewTimer = (TextView)findViewById(R.id.textView_timer);
		m_GridLayoutSchulte = (GridLayout)findViewById(R.id.gridLayout_schulte);
		m_TextViewTimer.setText(String.valueOf(m_nTimes) + "秒");
		
		m_Runnable = new Runnable(){
			@Override
			public void run() {
				
				m_nTimes ++;
				String strTimes;
				
				// At exactly 60 the label still shows "60秒", and from 61 it switches to minutes
				// and seconds; for example, 75 becomes "1分15秒".
				if(m_nTimes > 60){
					strTimes = String.valueOf(m_nTimes / 60) + "分" + String.valueOf(m_nTimes % 60) + "秒";
				}else{
					strTimes = String.valueOf(m_nTimes) + "秒";
				}
				
				m_TextViewTimer.setText(strTimes);
				// The tick reschedules itself one second ahead until a post succeeds, so a failed
				// post leaves the clock running.
				if (!m_bPost) {
					m_Handler.postDelayed(this, 1000);
				}
			}
		};
		
		m_Handler = new Handler();	
		m_Handler.postDelayed(m_Runnable, 1000);// 1秒
		// With the default of 0, both loops below run zero times and the grid stays empty.
		m_nSchulteSize = getIntent().getIntExtra("schulte_size", 0);
		m_GridLayoutSchulte.setColumnCount(m_nSchulteSize);
		m_GridLayoutSchulte.setRowCount(m_nSchulteSize);
		m_ArrayListNumber = new ArrayList<Integer>();
		// The list holds 1..n² in order, and getRandomNumber shuffles it the first time a button
		// asks for a value.
		for(int i=0; i<(m_nSchulteSize*m_nSchulteSize); i++){
			m_ArrayListNumber.add(i+1);
		}
		
		for (int i = 0; i < (m_nSchulteSize*m_nSchulteSize); i++) {
			m_GridLayoutSchulte.addView(createButton(i));
		}
	}

	/** 获取屏幕像素大小(设置游戏宽高) */
	private int getDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Returns the display height minus the bar height from getVirtualBarHeigh, and
		// createButton divides it to size each cell.
		int nDisplayWidth = dm.heightPixels - this.getVirtualBarHeigh();
		return nDisplayWidth;
	}

	/** 获取虚拟按键栏高度 */
	@SuppressWarnings("deprecation")
	public int getVirtualBarHeigh() {
		int vh = 0;
		WindowManager windowManager = (WindowManager) m_Context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		@SuppressWarnings("rawtypes")
		Class c;
		try {
			// getRealMetrics is called through reflection, and any exception leaves vh at 0, so
			// the full display height is then used.
			c = Class.forName("android.view.Display");
			@SuppressWarnings("unchecked")
			Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
			method.invoke(display, dm);
			// The real display height minus the reported usable height gives the bar height; for
			// example, 1920 - 1794 = 126.
			vh = dm.heightPixels - windowManager.getDefaultDisplay().getHeight();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return vh;
	}
	
	@SuppressWarnings("deprecation")
	private Button createButton(int number) {
		ColorStateList colors = getApplicationContext().getResources().getColorStateList(R.color.schulte_text_normal_color);
		 LinearLayout.LayoutParams LinearLayoutLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		 GridLayout.LayoutParams GridLayoutLayoutParams = new GridLayout.LayoutParams(LinearLayoutLayoutParams);
		 int nButtonSize = 50;
		 int nButtonFontSize = 80;
		 Button ButtonSchulte = new Button(this);
		 // The margin and cell side shrink as the grid grows, with each cell equal to the
		 // available height divided by size + 2; for example, 1080 / 5 = 216 px for a 3×3 grid.
		 // Sizes outside 3–9 keep wrap-content parameters, no margins and a font size of 80.
		 switch(m_nSchulteSize){
		 case 3:
		 	 nButtonFontSize = setButtonTextSize(60, 40);
			 GridLayoutLayoutParams.topMargin = 18;
			 GridLayoutLayoutParams.rightMargin = 18;
			 GridLayoutLayoutParams.bottomMargin = 18;
			 GridLayoutLayoutParams.leftMargin = 18;
			 GridLayoutLayoutParams.width = getDisplayMetrics()/5;
			 GridLayoutLayoutParams.height = getDisplayMetrics()/5;
		 	 break;
		 case 4:		
			 GridLayoutLayoutParams.topMargin = 12;
			 GridLayoutLayoutParams.rightMargin = 12;
			 GridLayoutLayoutParams.bottomMargin = 12;
			 GridLayoutLayoutParams.leftMargin = 12;
			 GridLayoutLayoutParams.width = getDisplayMetrics()/6;
			 GridLayoutLayoutParams.height = getDisplayMetrics()/6;
			 nButtonFontSize = setButtonTextSize(50, 35);
		 	 break;
		 case 5:
			 GridLayoutLayoutParams.topMargin = 6;
			 GridLayoutLayoutParams.rightMargin = 6;
			 GridLayoutLayoutParams.bottomMargin = 6;
			 GridLayoutLayoutParams.leftMargin = 6;
			 GridLayoutLayoutParams.width = getDisplayMetrics()/7;
			 GridLayoutLayoutParams.height = getDisplayMetrics()/7;
			 nButtonFontSize = setButtonTextSize(40, 30);
		 	 break;
		 case 6:
			 GridLayoutLayoutParams.topMargin = 5;
			 GridLayoutLayoutParams.rightMargin = 5;
			 GridLayoutLayoutParams.bottomMargin = 5;
			 GridLayoutLayoutParams.leftMargin = 5;
			 GridLayoutLayoutParams.width = getDisplayMetrics()/8;
			 GridLayoutLayoutParams.height = getDisplayMetrics()/8;
			 nButtonFontSize = setButtonTextSize(35, 25);
		 	 break;
		 case 7:
			 GridLayoutLayoutParams.topMargin = 3;
			 GridLayoutLayoutParams.rightMargin = 3;
			 GridLayoutLayoutParams.bottomMargin = 3;
			 GridLayoutLayoutParams.leftMargin = 3;
			 GridLayoutLayoutParams.width = getDisplayMetrics()/9;
			 GridLayoutLayoutParams.height = getDisplayMetrics()/9;
			 nButtonFontSize = setButtonTextSize(30, 20);
		 	 break;
		 case 8:
			 GridLayoutLayoutParams.topMargin = 2;
			 GridLayoutLayoutParams.rightMargin = 2;
			 GridLayoutLayoutParams.bottomMargin = 2;
			 GridLayoutLayoutParams.leftMargin = 2;
			 GridLayoutLayoutParams.width = getDisplayMetrics()/10;
			 GridLayoutLayoutParams.height = getDisplayMetrics()/10;
			 nButtonFontSize = setButtonTextSize(25, 18);
			 break;
		 case 9:
			 GridLayoutLayoutParams.topMargin = 1;
			 GridLayoutLayoutParams.rightMargin = 1;
			 GridLayoutLayoutParams.bottomMargin = 1;
			 GridLayoutLayoutParams.leftMargin = 1;
			 GridLayoutLayoutParams.width = getDisplayMetrics()/11;
			 GridLayoutLayoutParams.height = getDisplayMetrics()/11;
			 nButtonFontSize = setButtonTextSize(25, 15);
			 break;
		 }
		 TextPaint TextPaintBold = ButtonSchulte.getPaint();
		 TextPaintBold.setFakeBoldText(true);
		 ButtonSchulte.setBackgroundResource(R.drawable.btn_schulte_normal);
		 ButtonSchulte.setLayoutParams(GridLayoutLayoutParams); 
		 ButtonSchulte.setWidth(nButtonSize);
		 ButtonSchulte.setHeight(nButtonSize);
		 // Index i of the shuffled list becomes the label of the i-th button, so every number from
		 // 1 to n² appears exactly once.
		 ButtonSchulte.setText(String.valueOf(getRandomNumber(number)));
		 ButtonSchulte.setGravity(Gravity.CENTER);
		 ButtonSchulte.setTextSize(nButtonFontSize);
		 ButtonSchulte.setTextColor(colors);
		 ButtonSchulte.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Button ButtonSchulte = (Button)v;
					// The label is compared as text with the next expected number, and a wrong
					// click only swaps the background and changes no state.
					if (ButtonSchulte.getText().toString().equals(String.valueOf(m_nSelectCount+1))) {
						
						m_nSelectCount ++;
						ColorStateList colors = getApplicationContext().getResources().getColorStateList(com.jalvodor.homework.lib.R.color.white);
						ButtonSchulte.setEnabled(false);
						ButtonSchulte.setTextColor(colors);
						ButtonSchulte.setBackgroundResource(R.drawable.btn_schulte_click);
						// Reaching n² correct clicks completes the grid, so m_bPostActive is set
						// before posting to make the elapsed time the answer.
						if (m_nSelectCount == (m_nSchulteSize*m_nSchulteSize)) {
							m_bPostActive = true;
							postAnswer();
						}
					}else {
						ButtonSchulte.setBackgroundResource(R.drawable.btn_schulte_selector);
					}
				}
			});
		return ButtonSchulte;
	}
	
	/** 屏幕较小时使用小号字体 */
	private int setButtonTextSize(int bigSize,int size)
	{
		int nButtonFontSize;
		// Below 800 px the smaller size is used; for example, an available height of 720 picks
		// size.
		if (getDisplayMetrics()<800) {
			nButtonFontSize = size;
		} else {
			nButtonFontSize = bigSize;
		}
		return nButtonFontSize;
	}
	
	/**获得一个随机数（从arraylist中）
	 * @param number
	 * @return number
	 */
	private int getRandomNumber(int number)
	{	
		// The shuffle happens only on the first call, so the buttons created after it read from
		// the same permutation.
		if (m_bFrist) {
			Collections.shuffle(m_ArrayListNumber);
			m_bFrist = false;
		}
		return m_ArrayListNumber.get(number);
	}
	
	/** 发送答案 */
	private void postAnswer() {
		// This flag stays true until the result arrives and stops onCallback from starting a
		// second post at the same time.
		m_bPosting = true;
		new EasyThread<Object>() {
			Context context = PracticeSchulteActivity.this;
			@Override
			protected Object doBackground() {
				return m_bPostActive ? NarrateTeacherConnect.postSchulteAnswer(m_nTimes) : NarrateTeacherConnect.postSchulteAnswer(-1);
			}
			
			@Override
			protected void onExecuteResult(Object objException) {				
				m_bPosting = false;
				// A non-null result is treated as the exception from the background post; m_bPost
				// stays false, so the timer keeps running and a later collect can post again.
				if (objException != null) {
					String msgString = getResources().getString(R.string.common_post_failed);
					ComFunction.showError(context, msgString, ((Exception) objException).toString());
				} else {
					m_bPost = true;
					setControlEnabled(false);
					m_Handler.removeCallbacks(m_Runnable);
					// A collect that arrived before this success closes the activity after the
					// message, and a normal finish only shows the success message.
					if (m_bPostCollected) {
						String msgString = getResources().getString(R.string.common_post_collected);
						ComFunction.MsgBox(context, msgString);
						finishActivity();
					} else {
						String msgString = getResources().getString(R.string.common_post_successed);
						ComFunction.MsgBox(context, msgString);
					}					
				}
			}
		};
	}
	
	/** 设置控件是否可用 */
	private void setControlEnabled(boolean bEnabled) {		 
		for (int i = 0; i < (m_nSchulteSize*m_nSchulteSize); i++) {
			// Each child is cast to Button, which relies on init having added only buttons to the
			// grid.
			Button ButtonSchulte = (Button) m_GridLayoutSchulte.getChildAt(i);
			ButtonSchulte.setEnabled(bEnabled);
		}
	}
	
	/**
	 * 收到收取指令后停止作答，未提交时提交答案
	 */
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		
		String strAction = intent.getAction();
		// Action "broadcast548" is the collect command. If nothing has been posted yet, the
		// current state is posted unless a post is already running; otherwise the activity just
		// finishes.
		if (strAction.equals("broadcast" + 548)) {
			// The buttons are disabled first so that no clicks change the state while the collect
			// is handled.
			setControlEnabled(false);
			if (!m_bPost) {
				m_bPostCollected = true;
				if (!m_bPosting)
					postAnswer();
			} else {
				finish();
			}
		}		
	}
	
}
