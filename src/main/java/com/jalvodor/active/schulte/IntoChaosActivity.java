/*
 * Runs a timed game over 25 numbered buttons in a GridView: the player taps 1 through 25 in order,
 * and each correct tap clears that cell and reshuffles the remaining numbers among the uncleared
 * cells. A Timer thread counts 10 ms ticks in n_Time and posts one Message per tick to a
 * main-thread Handler that redraws the time label. The adapter holds the game state. On the 25th
 * correct tap, or when onCallback receives the "broadcast568" action, postAnswer sends the elapsed
 * seconds or -1 in the background. The m_bPost flags link these paths: they decide whether a later
 * broadcast only closes the screen and whether a successful post also finishes the activity.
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

public class IntoChaosActivity extends BaseReceiveActivity {

	private GridView mMyGridView;
	private TextView textView;
	private TextView tv_Time;
	private LuanRuAdapter adapter;
	private View mView;
	private TextView tv_Name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schulte_game);
		init();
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

		tv_Name.setText("舒尔特·乱入");

		mMyGridView.setSelector(new ColorDrawable(0));
		mView = findViewById(R.id.view_schulte);
		// Setting a click listener makes the view clickable, so while it is shown it consumes taps
		// that land on it. postAnswer and onCallback make it visible once the game is submitted or
		// collected.
		mView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		int width = wm.getDefaultDisplay().getHeight();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMyGridView
				.getLayoutParams();
		// The label's measured height is normally 0 here because no layout pass has run yet.
		// onWindowFocusChanged repeats this sizing once the views are measured.
		params.height = getDisplayMetrics() - textView.getMeasuredHeight();
		params.width = getDisplayMetrics();
		mMyGridView.setHorizontalSpacing(8);
		mMyGridView.setVerticalSpacing(16);

		adapter = new LuanRuAdapter(getApplicationContext(), width);
		mMyGridView.setAdapter(adapter);

		// Each tick runs every 10 ms on the Timer's own thread, which must not touch views, so the
		// label is updated only through handler. n_Time therefore counts hundredths of a second:
		// 1234 ticks is 12.34 s.
		m_Timer = new Timer();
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
		// By now the label has been measured. The grid is pushed down by the label height and
		// shortened by the same amount, so margin plus height equals the screen height.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mMyGridView
				.getLayoutParams();
		params.height = getDisplayMetrics() - textView.getMeasuredHeight();
		params.width = getDisplayMetrics();
		params.setMargins(0, textView.getMeasuredHeight(), 0, 0);
	}

	@Override
	protected void onDestroy() {
		// Stops further ticks so the timer thread does not keep running after the activity is
		// gone.
		m_Timer.cancel();
		super.onDestroy();
	}

	private Timer m_Timer;
	private int n_Time;
	/**
	 * Created on the main thread while the activity is constructed, so handleMessage runs there.
	 * It reads n_Time directly rather than msg.what.
	 */
	@SuppressLint("HandlerLeak")
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MainActivity.CustomTimer(tv_Time, n_Time);
		}
	};

	/**
	 * m_List1 is what the grid shows, with 0 marking a cleared cell. indexList holds the numbers
	 * still to be tapped, and listAs holds the cleared grid positions in ascending order.
	 * TureIndex counts cleared numbers, so the next target is TureIndex + 1.
	 */
	class LuanRuAdapter extends BaseAdapter {
		private int TureIndex = 0;
		private LayoutInflater inflater;
		private Context ccontext;
		private ArrayList<Integer> m_List1 = new ArrayList<Integer>();// 乱序列表
		private ArrayList<Integer> indexList = new ArrayList<Integer>();
		private ArrayList<Integer> listAs = new ArrayList<Integer>();
		private int initCount = 0;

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

		public LuanRuAdapter(Context context, int width) {
			super();
			if (initCount == 0) {
				for (int i = 0; i < SchulteList.length; i++) {
					indexList.add(SchulteList[i]);
				}
				initCount += 1;
				// m_List1 becomes the same list object as indexList, so the shuffle orders both.
				// The first draw is therefore identical whichever list getView reads.
				m_List1 = indexList;
				Collections.shuffle(m_List1);
			}
			ccontext = context;
			inflater = LayoutInflater.from(ccontext);
		}

		@Override
		public int getCount() {
			return m_List1.size();
		}

		@Override
		public Object getItem(int position) {
			return m_List1.get(position);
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
				// Each button side is (screen height - 80) / 7 pixels. For example, a
				// 1920-pixel-high display gives 1840 / 7 = 262 with integer division.
				params.height = (getDisplayMetrics() - 80) / 7;
				params.width = (getDisplayMetrics() - 80) / 7;
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// A 0 entry marks a cleared cell and is hidden. Before any correct tap, listAs is
			// empty and indexList is read, which at that point is still the same list as m_List1.
			// The drawable index is the number minus one.
			if (m_List1 != null && m_List1.get(position) != 0) {
				if (listAs != null && listAs.size() > 0) {
					vh.btn_schulte.setText("" + String.valueOf(m_List1.get(position)));
					vh.btn_schulte
							.setBackgroundResource(SchulteImgList[m_List1.get(position) - 1]);
				} else {
					vh.btn_schulte.setText("" + String.valueOf(indexList.get(position)));
					vh.btn_schulte.setBackgroundResource(SchulteImgList[indexList
							.get(position) - 1]);
				}
			} else {
				vh.btn_schulte.setVisibility(View.INVISIBLE);
			}

			final ViewHolder holder = vh;
			vh.btn_schulte.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// SchulteList[TureIndex] equals TureIndex + 1, so taps count only in the order
					// 1, 2, … 25. A wrong tap does nothing.
					if (holder.btn_schulte.getText().toString()
							.equals(SchulteList[TureIndex] + "")) {
						holder.btn_schulte.setVisibility(View.GONE);
						// The numbers are unique, so this removes only the tapped number from the
						// remaining list.
						for (int m = 0; m < indexList.size(); m++) {
							if (holder.btn_schulte.getText().toString()
									.equals("" + String.valueOf(indexList.get(m)))) {
								indexList.remove(m);
							}
						}
						// Shuffles a copy of the remaining numbers, so every correct tap gives the
						// uncleared cells a new arrangement.
						ArrayList<Integer> m_List = new ArrayList<Integer>();
						for (int n = 0; n < indexList.size(); n++) {
							m_List.add(indexList.get(n));
						}
						Collections.shuffle(m_List);

						// 添加与排序
						listAs.add(0, position);
						// Bubble sort keeps listAs ascending, and the zero insertion below depends
						// on that order.
						for (int i = 0; i < listAs.size() - 1; i++) {
							for (int j = 1; j < listAs.size() - i; j++) {
								if (listAs.get(j - 1).compareTo(listAs.get(j)) > 0) {
									Integer temp = listAs.get(j - 1);
									listAs.set(j - 1, listAs.get(j));
									listAs.set(j, temp);
								}
							}
						}

						if (listAs.size() > 0) {
							for (int x = 0; x < listAs.size(); x++) {
								// This call resolves to add(int, E): the Integer position is
								// unboxed as the index and 0 is the value. Inserting in ascending
								// order puts each 0 at its final position. With cleared positions
								// 3 and 7 and 23 shuffled numbers, inserting at 3 and then at 7
								// gives 25 entries with zeros exactly at 3 and 7. Inserting at 7
								// first would push that zero to 8.
								m_List.add(listAs.get(x), 0);
							}
							m_List1 = m_List;
						}

						// 刷新
						TureIndex += 1;
						// The label shows the next target. After the last tap it is left
						// unchanged.
						if (TureIndex != 25) {
							textView.setText("" + (TureIndex + 1));
						}
						notifyDataSetChanged();

						// 如果正确点击了25个按钮 提交信息
						if (TureIndex == 25) {
							// m_bPostActive makes postAnswer send the measured time instead of -1.
							m_bPostActive = true;
							postAnswer();
						}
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
	 * m_bPost is set only by a successful post. m_bPostCollected marks a post triggered by the
	 * broadcast, and m_bPostActive marks that all 25 numbers were tapped.
	 */
	private boolean m_bPost = false;
	private boolean m_bPostCollected = false;
	private boolean m_bPostActive = false;

	/**
	 * n_Time / 100 turns ticks into whole seconds, so 1234 becomes 12. onExecuteResult treats a
	 * null result as success and anything else as an Exception to display. A failure changes no
	 * flag, so a later broadcast posts again.
	 */
	private void postAnswer() {
		new EasyThread<Object>() {
			Context context = IntoChaosActivity.this;

			@Override
			protected Object doBackground() {
				if (m_bPostActive) {
					// 乱入用时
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
					// Success stops the clock and refreshes the grid. Only a collected post closes
					// the activity; a completed game stays open with the overlay shown.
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
