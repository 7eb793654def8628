/*
 * Runs a timed letter-hunt round: a 240-cell grid of random letter images, two target letters
 * shown above it, and a score passed in by the launching screen. One handler drives two one-second
 * loops, one for the 3-2-1 intro and one for the game clock, and onCreate starts both together.
 * Tapping a target cell swaps it to its selected image and adds points, and a wrong tap costs
 * time. Finding every target cell deals a new grid. When the clock reaches zero, the score and a
 * timestamp go to the scores screen.
 */
package com.jalvodor.active.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.WordQuestionData;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ThridLevelActivity extends Activity {
	/**
	 * Intro counter; each tick lowers it before the switch, so the images shown are for 2, then 1,
	 * and at 0 the board appears.
	 */
	private int m__nCountDownTimes = 3;
	/**
	 * Game seconds left. The clock starts on the same tick as the intro, so the intro's seconds
	 * come out of this budget.
	 */
	private int m__nCountDownGameTimes = 63;
	private int m_nScore;
	private GridAdapter myAdapter;
	private GridView m_Grid;
	private String[] wordSelect = new String[2];
	private String m_strSelectABC;
	private WordQuestionData m_wData = new WordQuestionData();
	private LinearLayout Linear_pruse;
	private View view_pruse;
	private TextView textview_Continue;
	private TextView textview_Exit;
	private RelativeLayout m_RelativeBackgroud;
	private LinearLayout m_linearGameStarBG;
	/**
	 * Drawable resource id for each cell. Selcet fills it from letter_pic, and correct taps
	 * replace entries with letter_pic_slector ids.
	 */
	private int[] word = new int[240];
	private TextView m_tvstartime, m_txetview_time, m_txetview_score,
			m_tvTopic1, m_tvTopic3, m_tv_pruse;
	/**
	 * Pause flag: while it is true the game clock stops, but the wrong-tap penalty does not check
	 * it.
	 */
	private Boolean IsPruse = false;
	private String StrWord1;
	private String StrWord3;
	private String Strdata;
	/**
	 * Correct taps in the current grid, compared with allWord to decide when to deal a new grid.
	 */
	private int onClick;
	/**
	 * Index of the first target letter into select_abc, letter_pic and letter_pic_slector; tag2 is
	 * the same for the second target.
	 */
	private int tag;
	private int tag2;
	/**
	 * Number of cells holding either target letter, set by allWord().
	 */
	private int allWord;
	private int allWord1;
	private int allWord2;
	private static final String SCORE = "score";
	private static final String DATA = "data";

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Reschedules itself every second; once the counter passes 0 no case matches, so later
			// ticks change nothing.
			m__nCountDownTimes = m__nCountDownTimes - 1;
			switch (m__nCountDownTimes) {
			case 0:
				m_tvstartime.setVisibility(View.GONE);
				m_RelativeBackgroud
						.setBackgroundResource(R.drawable.bestmoved_backgroud);
				m_tv_pruse.setVisibility(View.VISIBLE);
				m_linearGameStarBG.setVisibility(View.VISIBLE);
				break;
			case 1:
				m_tvstartime.setBackgroundResource(R.drawable.countdown_1);
				break;
			case 2:
				m_tvstartime.setBackgroundResource(R.drawable.countdown_2);
				break;
			case 3:
				m_tvstartime.setBackgroundResource(R.drawable.countdown_3);
				break;
			}
			handler.postDelayed(this, 1000);

		}
	};
	Runnable runnableGame = new Runnable() {

		@Override
		public void run() {
			// While paused, the clock is still redrawn and rescheduled but not lowered.
			if (!IsPruse) {
				m__nCountDownGameTimes = m__nCountDownGameTimes - 1;
			}
			m_txetview_time.setText("" + m__nCountDownGameTimes);
			handler.postDelayed(this, 1000);
			// Intent() removes every pending callback, so this loop stops after hand-off even
			// though it was just reposted.
			if (m__nCountDownGameTimes == 0) {
				Intent();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_thrid_level);
		// Views must be bound before the listeners below are attached to them.
		into();
		textview_Continue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Linear_pruse.setVisibility(View.GONE);
				view_pruse.setVisibility(View.GONE);
				IsPruse = false;
			}
		});
		textview_Exit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				new CounTask().cancel(true);
				Intent intent = new Intent(getApplicationContext(),
						MostbrainActivity.class);
				startActivity(intent);
				finish();
				handler.removeCallbacksAndMessages(null);
			}
		});
		// Giving the pause overlay a listener makes it clickable, so taps on it are consumed
		// there.
		view_pruse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		m_tv_pruse.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Linear_pruse.setVisibility(View.VISIBLE);
				view_pruse.setVisibility(View.VISIBLE);
				IsPruse = true;
			}
		});
		// Both loops start on the same one-second tick.
		handler.postDelayed(runnable, 1000);
		handler.postDelayed(runnableGame, 1000);
		m_Grid = (GridView) findViewById(R.id.GridThr);
		// Selcet must run before the topics are set and allWord() after, because allWord() reads
		// the targets back from the topic views.
		Selcet();
		m_tvTopic1.setText(wordSelect[0].toUpperCase());
		m_tvTopic3.setText(wordSelect[1].toUpperCase());
		// The score continues from the value passed under "score", or 0 when it is absent.
		m_nScore = getIntent().getIntExtra(SCORE, 0);
		m_txetview_score.setText("" + m_nScore);
		myAdapter = new GridAdapter();
		m_Grid.setAdapter(myAdapter);
		allWord();
	}

	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return word.length;
		}

		@Override
		public Object getItem(int postion) {

			return word[postion];
		}

		@Override
		public long getItemId(int postion) {

			return postion;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.second_itme, parent, false);
				vh = new ViewHolder();
				vh.TextView_abc = (TextView) convertView
						.findViewById(R.id.textview_abc);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			// Targets are re-read from the topic views on every bind, and the loop at the end of
			// this method refreshes tag and tag2 from them.
			StrWord1 = m_tvTopic1.getText().toString();
			StrWord3 = m_tvTopic3.getText().toString();
			vh.TextView_abc.setBackgroundResource(word[position]);
			vh.TextView_abc.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// Matching is by resource id: an unfound target cell becomes its selected
					// image and scores 10.
					if (word[position] == m_wData.letter_pic[tag]) {
						word[position] = m_wData.letter_pic_slector[tag];
						m_nScore += 10;
						m_txetview_score.setText("" + m_nScore);
						onClick++;
					} else if (word[position] == m_wData.letter_pic[tag2]) {
						word[position] = m_wData.letter_pic_slector[tag2];
						m_nScore += 10;
						m_txetview_score.setText("" + m_nScore);
						onClick++;
					} else if (word[position] == m_wData.letter_pic_slector[tag]
							|| word[position] == m_wData.letter_pic_slector[tag2]) {

					} else {
						// Tapping an already found cell does nothing. Any other cell costs 4
						// seconds, and with under 5 seconds left the game ends at once: 12 s
						// becomes 8 s, but 4 s ends the round.
						if (m__nCountDownGameTimes < 5) {
							m__nCountDownGameTimes = 0;
							Intent();
						} else {
							m__nCountDownGameTimes -= 4;
						}
					}

					// All target cells found, so a new grid and targets are dealt and recounted.
					// If neither target appears in a grid, allWord is 0 and the next tap deals a
					// new grid.
					if (onClick == allWord) {
						Selcet();
						m_tvTopic1.setText(wordSelect[0].toUpperCase());
						m_tvTopic3.setText(wordSelect[1].toUpperCase());
						myAdapter = new GridAdapter();
						onClick = 0;
						allWord = 0;
						m_Grid.setAdapter(myAdapter);
						allWord();
					}
					notifyDataSetChanged();
				}
			});
			// Topics are displayed upper-case, so they are lower-cased to match the select_abc
			// entries.
			for (int i = 0; i < m_wData.select_abc.length; i++) {

				if (StrWord1.toLowerCase().equals(m_wData.select_abc[i])) {
					tag = i;
				} else if (StrWord3.toLowerCase()
						.equals(m_wData.select_abc[i])) {
					tag2 = i;
				}
			}

			return convertView;
		}

		class ViewHolder {
			TextView TextView_abc;
		}

	}

	/**
	 * Fills every cell with one of the first 26 letter_pic images, then picks two distinct target
	 * letters from the first 26 select_abc entries.
	 */
	private void Selcet() {
		for (int i = 0; i < word.length; i++) {
			int wordselect = (int) (Math.random() * 26);
			word[i] = m_wData.letter_pic[wordselect];
		}
		int wordselect_abc1 = (int) (Math.random() * 26);

		int wordselect_abc2 = (int) (Math.random() * 26);
		m_strSelectABC = m_wData.select_abc[wordselect_abc1];
		wordSelect[0] = m_strSelectABC;
		// A repeated pick is moved to another index: 7 and 7 become 7 and 8, while 25 and 25
		// become 25 and 23, keeping the second within range.
		if (wordselect_abc1 == wordselect_abc2) {
			if (wordselect_abc1 == 25) {
				wordselect_abc2 -= 2;
			} else {
				wordselect_abc2 += 1;
			}
		}
		m_strSelectABC = m_wData.select_abc[wordselect_abc2];
		wordSelect[1] = m_strSelectABC;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled; callbacks are removed so the clock cannot call
		// Intent() after leaving.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getRepeatCount() == 0) {

			Intent intent = new Intent(getApplicationContext(),
					MostbrainActivity.class);
			startActivity(intent);
			finish();
			handler.removeCallbacksAndMessages(null);
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	class CounTask extends AsyncTask<Integer, Integer, Boolean> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(Integer... arg0) {
			while (m__nCountDownGameTimes > 0) {
				if (!IsPruse) {
					m__nCountDownGameTimes = m__nCountDownGameTimes - 1;
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				publishProgress(m__nCountDownGameTimes);
			}
			return true;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			if (m__nCountDownGameTimes == 0) {
				Intent();
			} else {
				m_txetview_time.setText(m__nCountDownGameTimes + "");
			}

		}

		@Override
		protected void onPostExecute(Boolean boo) {
			super.onPostExecute(boo);

		}

	}

	private void into() {
		m_tvstartime = (TextView) findViewById(R.id.startime_Thr);
		m_txetview_time = (TextView) findViewById(R.id.txetview_time);
		m_txetview_score = (TextView) findViewById(R.id.txetview_score);
		m_tvTopic1 = (TextView) findViewById(R.id.textview_topic1);
		m_tvTopic3 = (TextView) findViewById(R.id.textview_topic3);
		m_tv_pruse = (TextView) findViewById(R.id.tv_pruse);
		view_pruse = (View) findViewById(R.id.view_pruse);
		Linear_pruse = (LinearLayout) findViewById(R.id.Linear_pruse);
		textview_Continue = (TextView) findViewById(R.id.textview_Continue);
		textview_Exit = (TextView) findViewById(R.id.textview_Exit);
		m_RelativeBackgroud = (RelativeLayout) findViewById(R.id.layout_Thr);
		m_linearGameStarBG = (LinearLayout) findViewById(R.id.linearGameStarBG_Thr);
	}

	/**
	 * Recomputes the target indices, then counts how many cells show each target. For example, 9
	 * of one and 11 of the other give allWord 20, so the grid changes on the 20th correct tap.
	 */
	private void allWord() {
		StrWord1 = m_tvTopic1.getText().toString();
		StrWord3 = m_tvTopic3.getText().toString();
		allWord1 = 0;
		allWord2 = 0;
		for (int i = 0; i < m_wData.select_abc.length; i++) {

			if (StrWord1.toLowerCase().equals(m_wData.select_abc[i])) {
				tag = i;
			} else if (StrWord3.toLowerCase()
					.equals(m_wData.select_abc[i])) {
				tag2 = i;
			}
		}
		for (int i = 0; i < word.length; i++) {
			if (word[i] == m_wData.letter_pic[tag]) {
				allWord1++;
			}
		}
		for (int i = 0; i < word.length; i++) {
			if (word[i] == m_wData.letter_pic[tag2]) {
				allWord2++;
			}
		}
		allWord = allWord1 + allWord2;
		Log.e("all1===", allWord1+"");
		Log.e("all2===", allWord2+"");
		Log.e("all===", allWord+"");
	}
	/**
	 * Both the clock and the wrong-tap path call this; clearing the callbacks after finish stops
	 * the game loop from running on.
	 */
	private void Intent(){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日   HH:mm:ss     ");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		Strdata = formatter.format(curDate);
		Intent intent = new Intent(getApplicationContext(),ScoresActivity.class);
		intent.putExtra(SCORE, m_nScore);
		intent.putExtra(DATA, Strdata);
		startActivity(intent);
		finish();
		handler.removeCallbacksAndMessages(null);
	}
}
