/*
 * Shows the poetry Schulte leaderboard as a list of up to ten rows from GameRanking_PoetrySchulte.
 * Each row maps name, score, poem count, date and a rank image to the list item layout. The screen
 * is opened from the results screen with the player's extras, or from the mode menu with none.
 * Because the score extra defaults to -1, the "this run" score line is only filled when a score
 * was passed in. The back button returns to the mode menu and closes this screen.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.opensudoku.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*
 * 无限类型排行榜
 */
public class SchultePoetryRankingActivity extends BaseActivity{
	
	private Button m_ButtonBack;												   //返回
	private TextView m_TextViewScore;											   //本次得分
	private ListView m_ListViewRankingList;									       //排行榜列表
	private List<Map<String, Object>> m_ListMaps;								   //排行榜中各项信息

	private SQLiteDatabase m_Database;									           //数据库
	private DatabaseHelper m_DatabaseHelper;      								   //数据库工具类
	

	/**
	 * Index into m_nRankingImg for the next row read, in the range 0 to 9.
	 */
	private int m_nPosition = 0;                                                   //排行榜位置  
	private int m_nNumber;														   //完成首数 
	private int m_nScore;                                                          //得分   
	/**
	 * These string fields start from the Intent, but getData overwrites them with the last row it
	 * reads.
	 */
	private String m_strName = null;                                               //玩家姓名   
	private String m_strDate = null;                                               //最新时间   
	private String m_strScore = null;                                              //数据库保存得分   
	private String m_strNumber = null;											   //数据库保存首数  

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
		setContentView(R.layout.activity_schulte_poetry_ranking);
		
		init();
	}
	
	private void init(){
		Intent intent = getIntent();
		m_strName = intent.getStringExtra("schulte_name");
		m_strDate = intent.getStringExtra("schulte_complete_current_date");
		m_nNumber = intent.getIntExtra("schulte_number",0);
		// The default of -1 marks that no score was passed, as when the screen is opened from the
		// mode menu.
		m_nScore = intent.getIntExtra("schulte_score",-1);
		m_strNumber = String.valueOf(m_nNumber);
		m_strScore = String.valueOf(m_nScore);
		
		m_ButtonBack = (Button) findViewById(R.id.button_schulte_poetry_back);
		m_TextViewScore = (TextView) findViewById(R.id.textView_schulte_poetry_ranking_score);
		m_ListViewRankingList = (ListView) findViewById(R.id.listView_schulte_poetry_ranking_list);
		
		// The from-keys must match the map keys that getData puts; "img" holds a drawable id that
		// the adapter binds to the ImageView.
		SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(), getData(),
				R.layout.activity_schulte_poetry_ranking_list_item,
				new String[] { "Grps_Name", "Grps_Score", "Grps_PoetryNum", "Grps_Date", "img" },
				new int[] { R.id.textView_ranking_name, R.id.textView_ranking_score, R.id.textView_ranking_number,
						R.id.textView_ranking_date, R.id.imageView_ranking_img });
		m_ListViewRankingList.setAdapter(simpleAdapter);
		
		// Skipped when the screen was opened without a score, so the layout's own text stays.
		if(m_nScore != -1){
			m_TextViewScore.setText("本次得分" + m_nScore + "分");
		}
		
		m_ButtonBack.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Goes to the mode menu rather than simply finishing, so the results screen is not
				// returned to.
				Intent intent = new Intent(SchultePoetryRankingActivity.this,SchultePoetrySelectionModelActivity.class);
				startActivity(intent);
				finish();
			}
			
		});
		
	}
	
	/*
	 * 得到排行榜中的各信息
	 */
	private List<Map<String, Object>> getData() {
		// A new list is built on each call; with an empty table, the list stays empty and the
		// ranking shows no rows.
		m_ListMaps = new ArrayList<Map<String, Object>>();
		// Helper and database are created together, once per activity instance.
		if (m_DatabaseHelper == null) {
			m_DatabaseHelper = new DatabaseHelper(m_Context,
					"Schulte_Ranklist_Database", null, 1);
			m_Database = m_DatabaseHelper.getWritableDatabase();
		}
		// At most 10 rows come back, highest Grps_Score first.
		Cursor cursor = m_Database
				.rawQuery(
						"SELECT * FROM GameRanking_PoetrySchulte order by Grps_Score desc limit 0, 10",
						null);
		// moveToFirst is only reached when rows exist, so the loop never starts on an empty
		// cursor.
		if (cursor.getCount() > 0) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				// Wraps the image index back to 0 after ten rows so it stays inside the ten-entry
				// array.
				if (m_nPosition == 10) {
					m_nPosition = 0;
				}
				Map<String, Object> map = new HashMap<String, Object>();
				m_strName = cursor.getString(cursor
						.getColumnIndex("Grps_Name"));
				m_strScore = cursor.getString(cursor
						.getColumnIndex("Grps_Score"));
				m_strNumber = cursor.getString(cursor
						.getColumnIndex("Grps_PoetryNum"));
				m_strDate = cursor.getString(cursor
						.getColumnIndex("Grps_Date"));
				map.put("Grps_Name", m_strName);
				map.put("Grps_Score", m_strScore);
				map.put("Grps_PoetryNum", m_strNumber);
				map.put("Grps_Date", m_strDate);
				// The first row read, which has the highest score, gets the rank-one image, the
				// second row the rank-two image, and so on.
				map.put("img", m_nRankingImg[m_nPosition]);
				m_ListMaps.add(map);
				m_nPosition++;
				cursor.moveToNext();
			}
		}
		return m_ListMaps;
	}
	
}
