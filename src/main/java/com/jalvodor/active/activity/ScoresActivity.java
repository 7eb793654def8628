/*
 * Records a game score and shows a five-slot leaderboard. onCreate binds the views, shows the
 * score passed in the Intent and inserts it through DatabaseManager along with the Intent's data
 * string. It then calls insert(), which reads every stored row back. From these rows it shows the
 * highest score as the best and fills the time and score slots in the order the manager returns
 * them. When six rows are present after the insert, the lowest-scoring row is deleted and the list
 * is read again, so all five slots are refilled from the remaining rows.
 */
package com.jalvodor.active.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.db.DatabaseManager;
import com.jalvodor.active.model.TopsData;

import java.util.List;

public class ScoresActivity extends Activity {

	private TextView m_textview_this, m_textview_best, m_textview_time,
			m_textviewexit, m_textview_time2, m_textview_time3,
			m_textview_time4, m_textview_time5, m_textview_scores,
			m_textview_scores2, m_textview_scores3, m_textview_scores4,
			m_textview_scores5;
	private int m_nScore;
	private final static String SCORE = "score";
	private final static String DATA = "data";
	private String Strdata = null;

	/**
	 * The manager is built when the activity object is constructed and is given this activity.
	 */
	private DatabaseManager mDatabaseManager = new DatabaseManager(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scores);

		// The views must be bound first, because the score is written to one of them right after.
		into();

		// 得到当前分数
		Intent intent = getIntent();
		m_nScore = intent.getIntExtra(SCORE, 0);
		Strdata = intent.getStringExtra(DATA);
		m_textview_this.setText(m_nScore + "");

		// 插入一条数据
		mDatabaseManager.insert(Strdata, m_nScore);

		// Runs after the new row is inserted, so the read includes the current score.
		insert();

		// 退出
		m_textviewexit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	// 控件初始化
	private void into() {
		m_textview_this = (TextView) findViewById(R.id.textview_this);
		m_textview_best = (TextView) findViewById(R.id.textview_best);
		m_textview_time = (TextView) findViewById(R.id.textview_time);
		m_textviewexit = (TextView) findViewById(R.id.tv_exit);
		m_textview_scores = (TextView) findViewById(R.id.textview_scores);

		m_textview_time2 = (TextView) findViewById(R.id.textview_time2);
		m_textview_scores2 = (TextView) findViewById(R.id.textview_scores2);

		m_textview_time3 = (TextView) findViewById(R.id.textview_time3);
		m_textview_scores3 = (TextView) findViewById(R.id.textview_scores3);

		m_textview_scores4 = (TextView) findViewById(R.id.textview_scores4);
		m_textview_time4 = (TextView) findViewById(R.id.textview_time4);

		m_textview_time5 = (TextView) findViewById(R.id.textview_time5);
		m_textview_scores5 = (TextView) findViewById(R.id.textview_scores5);

	}

	// 显示排行榜数据，超过五条时删除一条
	private void insert() {
		// 从数据库中取出来的，取到的是一个LIST
		List<TopsData> List = mDatabaseManager.getAllData();
		// 存放排序后的分
		int best[] = new int[6];
		for (int i = 0; i < List.size(); i++) {
			best[i] = List.get(i).getScores();
		}
		// 对数据进行排序
		for (int i = 0; i < best.length - 1; i++) {
			for (int j = 0; j < best.length - i - 1; j++) {
				if (best[j] < best[j + 1]) {
					int temp = best[j];
					best[j] = best[j + 1];
					best[j + 1] = temp;
				}
			}
		}

		// 取到第一的成果,作为最好成绩
		m_textview_best.setText(best[0] + "");

		// 取到排行榜前五条数据
		m_textview_time.setText(List.get(0).getData());
		// The slots follow the manager's row order, not the sorted array, so slot one is not
		// necessarily the best score.
		m_textview_scores.setText(List.get(0).getScores() + "");

		Log.e("SQL===", "" + List.size());

		// Each branch fills slots two up to the row count; with one row, only the first slot is
		// set.
		if (List.size() == 2) {

			m_textview_time2.setText(List.get(1).getData());
			m_textview_scores2.setText(List.get(1).getScores() + "");

		} else if (List.size() == 3) {
			m_textview_time2.setText(List.get(1).getData());
			m_textview_scores2.setText(List.get(1).getScores() + "");

			m_textview_time3.setText(List.get(2).getData());
			m_textview_scores3.setText(List.get(2).getScores() + "");

		} else if (List.size() == 4) {

			m_textview_time2.setText(List.get(1).getData());
			m_textview_scores2.setText(List.get(1).getScores() + "");

			m_textview_time3.setText(List.get(2).getData());
			m_textview_scores3.setText(List.get(2).getScores() + "");

			m_textview_time4.setText(List.get(3).getData());
			m_textview_scores4.setText(List.get(3).getScores() + "");

		} else if (List.size() == 5) {

			m_textview_time2.setText(List.get(1).getData());
			m_textview_scores2.setText(List.get(1).getScores() + "");

			m_textview_time3.setText(List.get(2).getData());
			m_textview_scores3.setText(List.get(2).getScores() + "");

			m_textview_time4.setText(List.get(3).getData());
			m_textview_scores4.setText(List.get(3).getScores() + "");

			m_textview_time5.setText(List.get(4).getData());
			m_textview_scores5.setText(List.get(4).getScores() + "");

		} else if (List.size() == 6) {
			// With six rows, one is deleted to keep five. The row holding the lowest score is
			// removed.
			int low = 0;
			// Linear scan for the smallest score; because the comparison is strict, a tie keeps
			// the earliest row.
			for (int i = 1; i < List.size(); i++) {
				if (List.get(i).getScores() < List.get(low).getScores()) {
					low = i;
				}
			}
			// The row is removed by its data string, the same value the insert stored beside the
			// score.
			mDatabaseManager.delete(List.get(low).getData());

			// Re-reading after the delete leaves five rows. The best score shown earlier still
			// holds, because only the lowest row was removed.
			List<TopsData> List2 = mDatabaseManager.getAllData();
			m_textview_time.setText(List2.get(0).getData());
			m_textview_scores.setText(List2.get(0).getScores() + "");

			m_textview_time2.setText(List2.get(1).getData());
			m_textview_scores2.setText(List2.get(1).getScores() + "");

			m_textview_time3.setText(List2.get(2).getData());
			m_textview_scores3.setText(List2.get(2).getScores() + "");

			m_textview_time4.setText(List2.get(3).getData());
			m_textview_scores4.setText(List2.get(3).getScores() + "");

			m_textview_time5.setText(List2.get(4).getData());
			m_textview_scores5.setText(List2.get(4).getScores() + "");
		}

	}

}
