/*
 * Runs the same timed grid game in reverse: 25 numbered buttons, laid out in one shuffled order,
 * must be tapped from 25 down to 1, and each correct tap hides its button without moving the
 * others. A Timer thread counts 10 ms ticks in n_Time and posts them to a main-thread Handler that
 * redraws the time label. When the countdown reaches 0, or when onCallback receives the
 * "broadcast568" action, postAnswer submits the elapsed seconds or -1 in the background. The
 * m_bPost flags decide what a later broadcast does and whether a successful post closes the
 * screen.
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

public class ReverseActivity extends BaseReceiveActivity {

	private GridView mMyGridView;
	private TextView textView;
	private TextView tv_Time;
	private NiXuAdapter adapter;
	private View mView;
	private TextView tv_Name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schulte_game);
		init();
	}

	@Override
	protected void onDestroy() {
		// Cancelling the timer stops new ticks, and removeCallbacksAndMessages(null) drops ticks
		// already queued. Together they keep the time label from being written after destroy.
		m_Timer.cancel();
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	// 获取屏幕高度
	private int getDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int nDisplayWidth = dm.heightPixels;
		return nDisplayWidth;
	}

	private void init() {
		mMyGridView = (GridView) findViewById(R.id.gridview_schulte);

		textView = (TextView) findViewById(R.id.txt_number);
		tv_Time = (TextView) findViewById(R.id.txt_time);
		tv_Name = (TextView) findViewById(R.id.txt_name);

		tv_Name.setText("舒尔特·逆序");

		mMyGridView.setSelector(new ColorDrawable(0));
		mView = findViewById(R.id.view_schulte);
		// Setting a click listener makes the view clickable, so while it is shown it consumes taps
		// that land on it.
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		// The first target is 25, matching the adapter's starting TureIndex.
		textView.setText("25");

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getHeight();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMyGridView
				.getLayoutParams();
		// The label's measured height is normally 0 here. onWindowFocusChanged redoes this once
		// the views are measured.
		params.height = getDisplayMetrics() - textView.getMeasuredHeight();
		params.width = getDisplayMetrics();
		mMyGridView.setHorizontalSpacing(8);
		mMyGridView.setVerticalSpacing(16);

		adapter = new NiXuAdapter(getApplicationContext(), width);
		mMyGridView.setAdapter(adapter);

		m_Timer = new Timer();
		// Ticks every 10 ms on the Timer's thread and updates views only through handler. n_Time
		// counts hundredths of a second, so 1234 ticks is 12.34 s.
		m_Timer.schedule(new TimerTask() {
			public void run() {
				Message msg = new Message();
				msg.what = n_Time++;
				handler.sendMessage(msg);
			}
		}, 10, 10);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// The label is measured by now. The grid is moved below it and shortened by the same
		// height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMyGridView
				.getLayoutParams();
		params.height = getDisplayMetrics() - textView.getMeasuredHeight();
		params.width = getDisplayMetrics();
		params.setMargins(0, textView.getMeasuredHeight(), 0, 0);
	}

	private Timer m_Timer;
	private int n_Time;
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MainActivity.CustomTimer(tv_Time, n_Time);
		}
	};

	/**
	 * TureIndex is the next number to tap, counting down from 25. indexList is shuffled once and
	 * never reordered, so each number keeps its cell for the whole game.
	 */
	class NiXuAdapter extends BaseAdapter {
		private int TureIndex = 25;
		private LayoutInflater inflater;
		private Context ccontext;

		private ArrayList<Integer> indexList = new ArrayList<Integer>();// 乱序列表

		private int[] SchulteList = new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10,
				11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25 };// 保存数据

		private int[] SchulteImgList = new int[] { R.drawable.schulte_btn_1,
				R.drawable.schulte_btn_2, R.drawable.schulte_btn_3,
				R.drawable.schulte_btn_4, R.drawable.schulte_btn_5,
				R.drawable.schulte_btn_6, R.drawable.schulte_btn_7,
				R.drawable.schulte_btn_8, R.drawable.schulte_btn_9,
				R.drawable.schulte_btn_10, R.drawable.schulte_btn_11,
				R.drawable.schulte_btn_12, R.drawable.schulte_btn_13,
				R.drawable.schulte_btn_14, R.drawable.schulte_btn_15,
				R.drawable.schulte_btn_16, R.drawable.schulte_btn_17,
				R.drawable.schulte_btn_18, R.drawable.schulte_btn_19,
				R.drawable.schulte_btn_20, R.drawable.schulte_btn_21,
				R.drawable.schulte_btn_22, R.drawable.schulte_btn_23,
				R.drawable.schulte_btn_24, R.drawable.schulte_btn_25 };// 按钮背景图片

		public NiXuAdapter(Context context, int width) {
			super();
			for (int i = 0; i < SchulteList.length; i++) {
				indexList.add(SchulteList[i]);
			}
			Collections.shuffle(indexList);
			ccontext = context;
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

		public class ViewHolder {
			private Button btn_schulte;
		}

		@SuppressLint({ "InflateParams", "ViewHolder" })
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = inflater.inflate(R.layout.game_gridview_item, null);
				vh.btn_schulte = (Button) convertView.findViewById(R.id.item_btn);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) vh.btn_schulte
						.getLayoutParams();
				// Button side is (screen height - 80) / 7 pixels, so a 1920-pixel-high display
				// gives 262.
				params.height = (getDisplayMetrics() - 80) / 7;
				params.width = (getDisplayMetrics() - 80) / 7;
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			if (indexList != null && indexList.size() > 0) {
				vh.btn_schulte.setText("" + String.valueOf(indexList.get(position)));
				// The drawable index is the number minus one, so 25 gets schulte_btn_25.
				vh.btn_schulte.setBackgroundResource(SchulteImgList[indexList.get(position) - 1]);
			}

			final ViewHolder holder = vh;
			vh.btn_schulte.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// SchulteList[TureIndex - 1] equals TureIndex, so only 25, 24, … 1 are
					// accepted, in that order. The grid is not refreshed here, so the other
					// buttons stay where they are.
					if (holder.btn_schulte.getText().toString()
							.equals(SchulteList[TureIndex - 1] + "")) {
						holder.btn_schulte.setVisibility(View.INVISIBLE);
						TureIndex -= 1;
						if (TureIndex != 0) {
							// The label shows the next target. Once the count reaches 0, it keeps
							// showing 1.
							textView.setText("" + TureIndex);
						}
					}

					// 如果正确点击了25个按钮 提交信息
					if (TureIndex == 0) {
						// m_bPostActive makes postAnswer send the elapsed time instead of -1.
						m_bPostActive = true;
						postAnswer();
					}
				}
			});
			return convertView;
		}
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);

		String action = intent.getAction();
		if (action.equals("broadcast" + 568)) {
			mView.setVisibility(View.VISIBLE);

			if (!m_bPost) {
				m_bPostCollected = true;
				postAnswer();
			} else {
				finish();
			}
		}
	}

	/**
	 * m_bPost is set only by a successful post. m_bPostCollected marks a broadcast-triggered post,
	 * and m_bPostActive marks a finished countdown.
	 */
	private boolean m_bPost = false;
	private boolean m_bPostCollected = false;
	private boolean m_bPostActive = false;

	/**
	 * n_Time / 100 gives whole seconds. A null result counts as success, and anything else is
	 * shown as an Exception. A failure leaves every flag unchanged, so a later broadcast tries
	 * again.
	 */
	private void postAnswer() {
		new EasyThread<Object>() {

			Context context = ReverseActivity.this;

			@Override
			protected Object doBackground() {
				if (m_bPostActive) {
					// 逆序用时
					return NarrateTeacherConnect.postQWSchulteAnswer(n_Time / 100);
				} else {
					// 用时设置为-1
					return NarrateTeacherConnect.postQWSchulteAnswer(-1);
				}
			}

			@Override
			protected void onExecuteResult(Object t) {
				if (t != null) {
					String strMsgBox = getResources().getString(
							R.string.common_post_failed);
					String strError = ((Exception) t).toString();
					ComFunction.showError(context, strMsgBox, strError);
				} else {
					m_bPost = true;
					mView.setVisibility(View.VISIBLE);
					// Success stops the clock. Only a collected post closes the activity
					// afterwards.
					m_Timer.cancel();
					adapter.notifyDataSetChanged();

					if (m_bPostCollected) {
						String strMsgBox = getResources().getString(
								R.string.common_post_collected);
						ComFunction.MsgBox(context, strMsgBox);
					} else {
						String strMsgBox = getResources().getString(
								R.string.common_post_successed);
						ComFunction.MsgBox(context, strMsgBox);
					}

					if (m_bPostCollected) {
						finishActivity();
					}
				}
			}
		};
	}
}
