/*
 * Runs a timed number-order game over a shuffled grid of 25 buttons that the player must tap from
 * 1 upwards. A Timer adds one to n_Time every 10 ms, and the Handler redraws the clock on the main
 * thread. TroubleAdapter keeps the next expected number in TureIndex; after each correct tap it
 * clears that cell and may show the next number as a decoy in a cleared cell. When all 25 are
 * cleared, or the broadcast arrives, postAnswer sends the elapsed seconds or -1 through
 * NarrateTeacherConnect. A successful send stops the timer and covers the grid with mView.
 */
package com.jalvodor.active.schulte;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.socket.connect.NarrateTeacherConnect;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

public class TroubleActivity extends BaseReceiveActivity {
	private Timer m_Timer;
	/**
	 * Counts 10 ms ticks since init, so 2350 ticks are posted as 2350/100 = 23 seconds.
	 */
	private int n_Time;
	private TextView textView, tv_Time ,tv_Name;
	private GridView mMyGridView;
	private TroubleAdapter adapter;
	private View mView;
	/**
	 * Set only after a successful post; a later broadcast then just closes the activity.
	 */
	private boolean m_bPost = false;
	/**
	 * True once all 25 numbers are cleared, which makes postAnswer send the real time instead of
	 * -1.
	 */
	private boolean m_bPostActive = false;
	/**
	 * Set when the broadcast forces a post; the success path then shows the collected message and
	 * closes the activity.
	 */
	private boolean m_bPostCollected = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_schulte_game);
	
		init();
	}
	
	@Override
	protected void onDestroy() {
		// Stops the TimerTask so it sends no more messages to the handler once the activity is
		// destroyed.
		if (m_Timer != null) {
			m_Timer.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Returns the display height in pixels, which sizes both the grid and each button.
	 */
	private int getDisplayMetrics(){
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);   
		
        int nDisplayWidth = dm.heightPixels;
        return nDisplayWidth;
	}

	@SuppressLint("Override")
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMyGridView.getLayoutParams();
        // Sizes the grid again once the window has focus, because the label's measured height is
        // still 0 when init runs before the first layout pass; the top margin equals that height,
        // so the grid sits below the label.
        params.height = getDisplayMetrics() - textView.getMeasuredHeight();
        params.width = getDisplayMetrics();
        params.setMargins(0,textView.getMeasuredHeight() , 0, 0);
    }
	
    @SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity.CustomTimer(tv_Time, n_Time);
        }
    };

	private void init() {
		mMyGridView = (GridView) findViewById(R.id.gridview_schulte);
		textView = (TextView) findViewById(R.id.txt_number);
		
		tv_Time = (TextView) findViewById(R.id.txt_time);
        tv_Name = (TextView) findViewById(R.id.txt_name);      
        
		tv_Name.setText("舒尔特·捣蛋鬼");
		
		mMyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		
		mView = (View) findViewById(R.id.view_schulte);
		// The empty listener makes mView take every tap, so while it is visible the grid beneath
		// cannot be played.
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {}									
		});
		
		adapter = new TroubleAdapter(getApplicationContext(), getDisplayMetrics());
		mMyGridView.setAdapter(adapter);
		
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMyGridView.getLayoutParams();
        params.height = getDisplayMetrics() - textView.getMeasuredHeight();
        params.width = getDisplayMetrics();
		
		mMyGridView.setHorizontalSpacing(8);
		mMyGridView.setVerticalSpacing(16);
		
		m_Timer = new Timer();
		m_Timer.schedule(new TimerTask() {
            @Override
            public void run() {
                Message msg = new Message();
                msg.what = n_Time++;
                handler.sendMessage(msg);
            }
        }, 10, 10);
	}	
	
	class TroubleAdapter extends BaseAdapter {
		/**
		 * Count of numbers cleared so far; the next expected number is SchulteList[TureIndex],
		 * that is TureIndex + 1.
		 */
		private int TureIndex = 0;
		/**
		 * Holds the number shown at each grid position; a 0 marks a cell that has been cleared.
		 */
		private ArrayList<Integer> indexList = new ArrayList<Integer>();
		/**
		 * Positions of cleared cells, shuffled after each clear so that its head is a random
		 * cleared cell that can hold the decoy.
		 */
		private ArrayList<Integer> listAs = new ArrayList<Integer>();
		private int matchedIndex;
		private int[] SchulteList = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14,  15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25 };
		private int[] SchulteImgList={R.drawable.schulte_btn_1,R.drawable.schulte_btn_2,R.drawable.schulte_btn_3,R.drawable.schulte_btn_4,R.drawable.schulte_btn_5,
				R.drawable.schulte_btn_6,R.drawable.schulte_btn_7,R.drawable.schulte_btn_8,R.drawable.schulte_btn_9,R.drawable.schulte_btn_10,
				R.drawable.schulte_btn_11,R.drawable.schulte_btn_12,R.drawable.schulte_btn_13,R.drawable.schulte_btn_14,R.drawable.schulte_btn_15,
				R.drawable.schulte_btn_16,R.drawable.schulte_btn_17,R.drawable.schulte_btn_18,R.drawable.schulte_btn_19,R.drawable.schulte_btn_20,
				R.drawable.schulte_btn_21,R.drawable.schulte_btn_22,R.drawable.schulte_btn_23,R.drawable.schulte_btn_24,R.drawable.schulte_btn_25};
		private LayoutInflater inflater;
		private Context ccontext;

		public TroubleAdapter(Context context,int width) {
			// TureIndex is always 0 here, so every new adapter starts from a fresh shuffle of 1 to
			// 25.
			if (TureIndex == 0) {
				for (int i = 0; i < SchulteList.length; i++) {
					indexList.add(SchulteList[i]);
				}
				Collections.shuffle(indexList);
			}
			
			ccontext=context;
			inflater = LayoutInflater.from(ccontext);
		}

		@Override
		public int getCount() {
			return indexList.size();
		}

		@Override
		public Object getItem(int position) {
			return indexList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "InflateParams", "ViewHolder" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = inflater.inflate(R.layout.game_gridview_item , null);

			final Button btn_schulte = (Button) view.findViewById(R.id.item_btn);
						
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) btn_schulte.getLayoutParams();	
			// Button side is (height - 80) / 7; for an 800 px high display that is 102 px.
			params.height = (getDisplayMetrics()-80)/7;		
			params.width = (getDisplayMetrics()-80)/7;
			
			// A cleared cell stays invisible unless it heads listAs, and then it shows the next
			// expected number as a decoy. For example, after 1 is cleared at position 7, listAs is
			// [7] and cell 7 shows 2.
			if (indexList == null || indexList.get(position) == 0) {
				if((listAs.get(0)==position && listAs.size() > 0 && listAs.size() < SchulteList.length)){
					btn_schulte.setText(""+(TureIndex + 1));
					btn_schulte.setBackgroundResource(SchulteImgList[TureIndex]);
				}
				else{
					btn_schulte.setVisibility(View.INVISIBLE);
				}
			}
			else {
				btn_schulte.setText(""+ String.valueOf(indexList.get(position)));	
				btn_schulte.setBackgroundResource(SchulteImgList[indexList.get(position)-1]);				
			}
			
			btn_schulte.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					// Finds the last position whose stored number equals the button text. For a
					// decoy this points at the real cell, so the position check below fails.
					for (int i = 0; i < indexList.size(); i++) {
						if (btn_schulte.getText().toString().equals("" + String.valueOf(indexList.get(i)))) {
							matchedIndex = i;
						}
					}
					
					// A tap counts only on the real cell holding the expected number; that cell is
					// set to 0 and its position is added to the cleared list before the count
					// advances.
					if (position == matchedIndex && btn_schulte.getText().toString().equals("" + String.valueOf(SchulteList[TureIndex]))) {
						btn_schulte.setVisibility(View.GONE);
						indexList.remove(position);
						indexList.add(position, 0);
						listAs.add(0, position);
						
						Collections.shuffle(listAs);
						
						TureIndex++;
						if(TureIndex!=25){
							textView.setText(""+(TureIndex+1));
						}
						
						notifyDataSetChanged();
					}
					
					// A tapped decoy still carries the expected number, so it gets the
					// finish-click image; the redraw 500 ms later rebuilds every cell.
					if(TureIndex!=25){
						if (btn_schulte.getText().toString().equals("" + String.valueOf(SchulteList[TureIndex]))) {
							btn_schulte.setBackgroundResource(R.drawable.schulte_finsh_click);
						}
						
						new Handler().postDelayed(new Runnable() {
				   			public void run() {
				   				notifyDataSetChanged(); 
				     		}
				   		}, 500);
					}
					
					//发送答案
					if(TureIndex == 25){
						m_bPostActive = true;
						postAnswer();
					}					
				}
			});
			
			return view;
		}
	}
	
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		
		String action = intent.getAction();
		// On this broadcast the grid is covered. If nothing has been posted yet, the result is
		// sent now, as -1 unless all numbers were cleared; otherwise the activity closes.
		if (action.equals("broadcast" + 568)){			
			mView.setVisibility(View.VISIBLE);
			
			if(!m_bPost) {
				m_bPostCollected = true;
				postAnswer();
			}else {
				finish();
			}
		}
	}
	
	//提交客户端的作答用时
	private void postAnswer() {
		new EasyThread<Object>() {
			Context context = TroubleActivity.this;
			
			// Sends whole seconds from n_Time when the game was completed; otherwise it sends -1.
			protected Object doBackground() {
				if(m_bPostActive == true) {
					return NarrateTeacherConnect.postQWSchulteAnswer(n_Time/100);
				}else {
					return NarrateTeacherConnect.postQWSchulteAnswer(-1);
				}
			}

			protected void onExecuteResult(Object oResult) {
				// A non-null result is cast to Exception and shown as a send failure, leaving
				// m_bPost false so a later call can send again.
				if (oResult != null) {
					String title = getResources().getString(R.string.common_post_failed);
					String reason = ((Exception) oResult).toString();
					ComFunction.showError(context, title, reason);
				} else {
					m_bPost = true;
					mView.setVisibility(View.VISIBLE);
					m_Timer.cancel();
					adapter.notifyDataSetChanged();
					
					if(m_bPostCollected) {
						String content = getResources().getString(R.string.common_post_collected);
						ComFunction.MsgBox(context, content);
					}else {
						String content = getResources().getString(R.string.common_post_successed);
						ComFunction.MsgBox(context, content);
					}
					
					// A post forced by the broadcast ends the activity after the message is shown.
					if(m_bPostCollected ==true) {
						finishActivity();
					}
				}
			}
		};
	}
}
