/*
 * Runs a blindfolded Schulte table round: the numbers 1 to 25 are shuffled into a grid and the
 * player must tap them in ascending order. One second after 1 is tapped, the tiles turn blank. A
 * wrong tap shows the numbers again for about a second. A Timer counts 10 ms ticks, and the
 * main-thread handler draws them as elapsed time. When 25 is reached, or a broadcast ends the
 * round early, postAnswer sends the result through NarrateTeacherConnect; on success the timer
 * stops and an overlay view is shown.
 */
package com.jalvodor.active.schulte;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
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

/**
 * Schulte表的游戏界面
 */
public class BlindfoldedActivity extends BaseReceiveActivity {
	private GridView mMyGridView;  
	private JingDianAdapter adapter;
	private TextView textView;
	private TextView tv_Time;
	private TextView tv_Name;
	private Timer m_Timer;
    private View mView;
	/**
	 * Timer ticks since init; written on the Timer thread and read on the main thread by the
	 * handler and by postAnswer.
	 */
	private int n_Time;
	/**
	 * m_bPost is set once a post succeeds; m_bPostActive marks that all 25 were tapped, so a real
	 * time is sent instead of -1; m_bPostCollected marks a post caused by the broadcast.
	 */
	private boolean m_bPost;
	private boolean m_bPostActive;
	private boolean m_bPostCollected;
	private Animation animation;//透明切换动画
	/**
	 * isGon makes getView show numbered images (true) or blank tiles (false); isBGon lets a click
	 * schedule the return to blank tiles.
	 */
	private boolean isGon=true;
	private boolean isBGon=true;
    @SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MainActivity.CustomTimer(tv_Time, n_Time);
        }
    };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schulte_game);
		init();
	}

	@Override
	protected void onDestroy() {
		// Stop the tick source and drop queued messages, so no tick updates views after
		// destruction.
		if (m_Timer != null) {
			m_Timer.cancel();
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Returns the display height in pixels, which sizes both the grid and each tile.
	 */
	private int getDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int nDisplayWidth = dm.heightPixels;
		return nDisplayWidth;
	}

	private void init() {
		tv_Name=(TextView)findViewById(R.id.txt_name);
		tv_Name.setText("舒尔特·蒙眼");
		mMyGridView = (GridView) findViewById(R.id.gridview_schulte);
		mMyGridView.setSelector(new ColorDrawable(0));
		textView = (TextView) findViewById(R.id.txt_number);
		tv_Time=(TextView)findViewById(R.id.txt_time);
		mView = findViewById(R.id.view_schulte);
		// Setting a listener makes the view clickable, so while it is visible it consumes taps
		// that reach it.
		mView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			}
		});
		animation = new AlphaAnimation(1.0f, 0.1f);//透明切换的控制
		animation.setDuration(1000);

	    WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
	    int width = wm.getDefaultDisplay().getWidth();
	    mMyGridView.setHorizontalSpacing(8);  
	    mMyGridView.setVerticalSpacing(16);  
	    adapter = new JingDianAdapter(getApplicationContext(), width);
		mMyGridView.setAdapter(adapter);
        m_Timer = new Timer();
		// Fires every 10 ms after a 10 ms delay, so 100 ticks make about one second.
		m_Timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
	            Message msg = new Message();
	            msg.what = n_Time++;
	            handler.sendMessage(msg);
			}
		}, 10,10);
	}

	// 重新获取grid的大小
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Sizes the grid from the display height, less the measured height of the number label,
		// and sets a top margin equal to that label height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMyGridView.getLayoutParams();
		params.height = getDisplayMetrics() - textView.getMeasuredHeight();
		params.width = getDisplayMetrics();
		params.setMargins(0,
				textView.getMeasuredHeight(), 0, 0);
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);

		String action = intent.getAction();
		// Broadcast 568 ends the round: before any successful post it sends the current result (-1
		// unless all 25 were tapped) as a collected answer; after one it just closes.
		if (action.equals("broadcast" + 568)) {
            mView.setVisibility(View.VISIBLE);
            if (!m_bPost) {
            m_bPostCollected = true;	
			postAnswer();
            }else {
				finish();
			}
		}
	}
	
	private void postAnswer() {
		new EasyThread<Object>(){
			Context context = BlindfoldedActivity.this;

			@Override
			protected Object doBackground() {
				// Converts ticks to whole seconds, e.g. 4537 ticks / 100 = 45; -1 marks an
				// unfinished round.
				return m_bPostActive ? NarrateTeacherConnect.postQWSchulteAnswer(n_Time/100)
						: NarrateTeacherConnect.postQWSchulteAnswer(-1);
			}

			@Override
			protected void onExecuteResult(Object t) {
				// A non-null result is treated as an Exception and shown as an error; m_bPost
				// stays false, so a later broadcast posts again.
				if (t != null) {
					String info = getResources().getString(R.string.common_post_failed);
					String error = ((Exception)t).toString();
					ComFunction.showError(context, info, error);
				} else {
					// Marking the post done makes a later broadcast only close the activity; only
					// the broadcast path closes it here.
					m_bPost = true;
					mView.setVisibility(View.VISIBLE);
					m_Timer.cancel();
					adapter.notifyDataSetChanged();
					if (m_bPostCollected) {
						String info = getResources().getString(R.string.common_post_collected);
						ComFunction.MsgBox(context, info);
					} else {
						String info = getResources().getString(R.string.common_post_successed);
						ComFunction.MsgBox(context, info);
					}
					if (m_bPostCollected)
						finishActivity();
				}
			}

		};
	}

	/**
	 * Supplies the 25 shuffled numbers to the grid and holds the game state: TureIndex counts
	 * correct taps, so the next expected number is SchulteList[TureIndex], that is TureIndex + 1.
	 */
	class JingDianAdapter extends BaseAdapter {
		
		private int TureIndex = 0;
		private ArrayList<Integer> indexList = new ArrayList<Integer>();
		private Context ccontext;
		private LayoutInflater inflater;
		private int[] SchulteList={1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23,24,25};
		private int[] SchulteImgList={R.drawable.schulte_btn_1,
									  R.drawable.schulte_btn_2,
									  R.drawable.schulte_btn_3,
									  R.drawable.schulte_btn_4,
									  R.drawable.schulte_btn_5,
									  R.drawable.schulte_btn_6,
									  R.drawable.schulte_btn_7,
									  R.drawable.schulte_btn_8,
									  R.drawable.schulte_btn_9,
									  R.drawable.schulte_btn_10,
									  R.drawable.schulte_btn_11,
									  R.drawable.schulte_btn_12,
									  R.drawable.schulte_btn_13,
									  R.drawable.schulte_btn_14,
									  R.drawable.schulte_btn_15,
									  R.drawable.schulte_btn_16,
									  R.drawable.schulte_btn_17,
									  R.drawable.schulte_btn_18,
									  R.drawable.schulte_btn_19,
									  R.drawable.schulte_btn_20,
									  R.drawable.schulte_btn_21,
									  R.drawable.schulte_btn_22,
									  R.drawable.schulte_btn_23,
									  R.drawable.schulte_btn_24,
									  R.drawable.schulte_btn_25,
			};
		/**
		 * Records whether the last bound tile showed numbers (0) or a blank background (1); a
		 * click reads it to decide whether to schedule the return to blank.
		 */
		private int animMode;
		public JingDianAdapter(Context context, int width) {
			// TureIndex is always 0 at construction, so the list is filled with 1 to 25 and
			// shuffled once per adapter.
			if (TureIndex==0) {
				for (int i = 0; i < SchulteList.length; i++) {
					indexList.add(SchulteList[i]);
				}
				isGon=true;
				}
			// 打乱顺序放在indexList中
			Collections.shuffle(indexList);// 打乱indexList中元素位置，如此可有随机的效果
			ccontext = context;
			inflater = LayoutInflater.from(ccontext);
		}

		public int getCount() {
			return indexList.size();
		}

		public Object getItem(int position) {
			return indexList.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressLint({ "InflateParams", "ViewHolder" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			if (null == convertView) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.game_gridview_item, null);
				vh.btn_schulte = (Button) convertView.findViewById(R.id.item_btn);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.btn_schulte
						.getLayoutParams();
				// Tile side is (display height - 80) / 7, e.g. (1280 - 80) / 7 = 171 px.
				params.height = (getDisplayMetrics() - 80) / 7; //行与列
				params.width = (getDisplayMetrics() - 80) / 7;
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// Images are picked by value - 1, so number 7 uses schulte_btn_7; in blank mode every
			// tile gets the same background while its text still holds the number that clicks
			// compare.
			if (indexList != null && indexList.size() > 0) {
				vh.btn_schulte.setText("" + String.valueOf(indexList.get(position)));
				if (isGon) {
					animMode=0;
					vh.btn_schulte.setBackgroundResource(SchulteImgList[indexList.get(position)-1]);
					}else {
						animMode=1;
						vh.btn_schulte.setBackgroundResource(R.drawable.btn_schulte_normal);
					}
				}
			final ViewHolder holder = vh;
			vh.btn_schulte.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// A correct tap hides the tile, advances TureIndex and shows the next target
					// in textView, with 25 kept shown at the end.
					if (TureIndex < SchulteList.length) {
						if(TureIndex!=25){
						if (holder.btn_schulte.getText().toString().equals(SchulteList[TureIndex]+"")) {
							holder.btn_schulte.setVisibility(View.INVISIBLE);
							TureIndex++;
							if (TureIndex==25) {
								textView.setText("" + (TureIndex));
							}else{
								textView.setText("" + (TureIndex+1));	
							}
						    // The correct tap on 1 starts the blindfold: one second later every
						    // tile turns blank.
						    if (holder.btn_schulte.getText().toString().equals("1")) {
							 new Handler().postDelayed(new Runnable(){
						            public void run() {
						            	isGon=false;
						            	isBGon=false;
						            	adapter.notifyDataSetChanged();
						            }
					         }, 1000);
						    }
						} else {
							// A wrong tap reveals all numbers again and re-arms isBGon.
							mMyGridView.setAlpha(255);
							isGon=true;
							isBGon=true;
						    adapter.notifyDataSetChanged();
						}
						}
						
					    // If the last bind was in blank mode, the fade animation is set and the
					    // tiles turn blank again after one second, so numbers revealed by a wrong
					    // tap stay visible only about that long.
					    if (isBGon) {
						  if (animMode==1) {
						    new Handler().postDelayed(new Runnable(){
					            public void run() {
					           mMyGridView.setAnimation(animation);
					           isGon=false;
					           isBGon=false;
					           adapter.notifyDataSetChanged();					            
					            }
				                }, 1000);   
						    }     
					       }     
					    // Reaching 25 posts the real time; m_bPostActive makes doBackground send
					    // seconds instead of -1.
					    if(TureIndex==25){
					    	m_bPostActive = true;
							postAnswer();
					    }
						}
					  }
                  });
			return convertView;
		}
		
		public class ViewHolder {
			private Button btn_schulte;
		}
	}
}
