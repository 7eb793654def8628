/*
 * Shows the poetry fill-in score ranking. It reads every rank row from DatabaseManager, sorts the
 * list in place by score from high to low, and turns the first rows into maps for a SimpleAdapter
 * bound to the list view. Each row's rank picture is taken from m_nRankingImg by position, so the
 * length of that array caps how many rows appear.
 */
package com.jalvodor.active.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.db.DatabaseManager;
import com.jalvodor.active.model.PoetryRank;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 诗词填空排行榜：得分最高的 10 条
 */
public class PoetryRankActivity extends Activity {

	//排名图片
	private int[] m_nRankingImg = { R.drawable.poetry_rank_number_one,
			R.drawable.poetry_rank_number_two, R.drawable.poetry_rank_number_there,
			R.drawable.poetry_rank_number_four, R.drawable.poetry_rank_number_five,
			R.drawable.poetry_rank_number_six, R.drawable.poetry_rank_number_seven,
			R.drawable.poetry_rank_number_eight, R.drawable.poetry_rank_number_nine,
			R.drawable.poetry_rank_number_ten };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_portry_rank);

		findViewById(R.id.poetry_rank_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 查询结果没有排序，按得分从高到低排
		List<PoetryRank> listRank = new DatabaseManager(this).getPoetryRankData();
		Collections.sort(listRank, new Comparator<PoetryRank>() {
			@Override
			public int compare(PoetryRank a, PoetryRank b) {
				// Subtracting a's score from b's puts higher scores first. For example, with
				// scores 80 (a) and 95 (b), compare returns 95 - 80 = 15, which is positive, so
				// the 95 entry sorts ahead.
				return b.getScore() - a.getScore();
			}
		});
		List<Map<String, Object>> listMaps = new ArrayList<Map<String, Object>>();
		// Both bounds are needed. With fewer than ten rows the loop stops at listRank.size(), and
		// with more it stops at the ten pictures, so i never runs past either list.
		for (int i = 0; i < listRank.size() && i < m_nRankingImg.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("img", m_nRankingImg[i]);
			map.put("name", listRank.get(i).getName());
			// Score and poem count are turned into display text with a unit suffix appended.
			map.put("score", listRank.get(i).getScore() + "分");
			map.put("number", listRank.get(i).getPoetryNum() + "首");
			map.put("date", listRank.get(i).getDate());
			listMaps.add(map);
		}
		// The key array and the id array pair up by position ("img" goes to poetry_rank_item_img,
		// and so on), so the two must stay in the same order.
		SimpleAdapter adapter = new SimpleAdapter(getApplicationContext(), listMaps,
				R.layout.activity_poetry_rank_item,
				new String[] { "img", "name", "score", "number", "date" },
				new int[] { R.id.poetry_rank_item_img, R.id.poetry_rank_item_name, R.id.poetry_rank_item_score,
						R.id.poetry_rank_item_number, R.id.poetry_rank_item_date });
		((ListView) findViewById(R.id.poetry_rank_list)).setAdapter(adapter);
	}
}
