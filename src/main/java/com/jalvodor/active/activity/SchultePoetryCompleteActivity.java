/*
 * Shows the results screen after a Schulte poetry exercise. It reads a flat list of poem strings
 * from the launching Intent, in which each poem takes four consecutive entries: title, author,
 * content and analysis. It adds one clickable title per poem, and clicking a title opens a dialog
 * filled from that poem's four entries. When the type extra is "infinity", the score and count are
 * shown, and the share handler writes the result into the ranking table before opening the ranking
 * screen with the same extras. Every handler relies on init having set the list, the type and the
 * database helper.
 */
package com.jalvodor.active.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.opensudoku.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/*
 * 舒尔特诗文结束界面
 */
public class SchultePoetryCompleteActivity extends BaseActivity{

	private LinearLayout m_LinearLayoutTitle;						//标题列表
	private TextView m_TextViewScore;							   //得分信息
	private TextView m_TextViewSum;							       //完成情况
	/**
	 * Flat list read from the "schulte_info" extra, in groups of four per poem.
	 */
	private List<String> m_ListPoetryInfo;						   //诗文内容
	private String m_strPoetryName;								   //诗文名
	private String m_strPoetryMakeMan;							   //创作者
	private String m_strPoetrycontent;							   //诗文内容
	private String m_strPoetryBreakDown;						   //诗文解析
	private String m_strType;                                      //类型
	private int m_nNumber;										   //完成诗词首数
	private int m_nScore;                                          //无限类型得分
	private String m_strName;                                      //无限类型玩家姓名
	private String m_strDate;                                      //无限类型完成时间

	/**
	 * Stays null until the first recordRankings call opens it.
	 */
	private SQLiteDatabase m_Database;							   //数据库
	private DatabaseHelper m_DatabaseHelper;                       //数据库帮助工具类
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schulte_poetry_complete);
		
		init();
	}
	
	private void init(){
		
		m_ListPoetryInfo = new ArrayList<String>();
		Intent intent = getIntent();
		// This replaces the list created just above, so the field holds whatever the Intent
		// carried.
		m_ListPoetryInfo = getIntent().getStringArrayListExtra("schulte_info");
		m_nNumber = intent.getIntExtra("schulte_number",0);
		m_strType = intent.getStringExtra("schulte_type");
		// Only the "infinity" type carries a score, a player name and a completion date; other
		// types leave these fields at their defaults.
		if(m_strType.equals("infinity")){
			m_nScore = intent.getIntExtra("schulte_score",0);
			m_strName = intent.getStringExtra("schulte_name");
			m_strDate = intent.getStringExtra("schulte_complete_current_date");
		}
		// The helper opens the same ranking database that SchultePoetryRankingActivity reads; the
		// database itself is opened later, in recordRankings.
		if (m_DatabaseHelper == null) {
			m_DatabaseHelper = new DatabaseHelper(m_Context,
					"Schulte_Ranklist_Database", null, 1);
		}
		
		m_LinearLayoutTitle = (LinearLayout) findViewById(R.id.linearLayout_schulte_poetry_title);
		m_TextViewScore = (TextView) findViewById(R.id.textView_schulte_poetry_score);
		m_TextViewSum = (TextView) findViewById(R.id.textView_schulte_poetry_sum);
		// Stepping by 4 visits only the title entry of each poem; for example, 12 strings give
		// indices 0, 4 and 8, so three titles.
		for (int i = 0; i < m_ListPoetryInfo.size(); i += 4) {
			m_LinearLayoutTitle.addView(createTextView(i));
		}
		// Non-infinity runs hide the second line and put the poem count in the score line.
		if(!m_strType.equals("infinity")){
			m_TextViewSum.setVisibility(View.GONE);
			m_TextViewScore.setText("您今天完成了" + m_nNumber + "首古诗的舒尔特练习");
		}
		else{
			m_TextViewScore.setText("您本次共获得" + m_nScore + "分");
			m_TextViewSum.setText("完成了以下" + m_nNumber + "首古诗的舒尔特练习");
		}
	}
	/*
	 * 创建标题
	 */
	private TextView createTextView(int position){
		ColorStateList colors;
		colors = this.getApplicationContext().getResources().getColorStateList(com.jalvodor.homework.lib.R.color.red);
		
		// The listener below reads this view's text back, so the displayed text must stay exactly
		// the list entry.
		TextView TextViewTitle = new TextView(this.getApplicationContext());
		TextViewTitle.setTextColor(colors);
		TextViewTitle.setTextSize(24.0f);
		TextViewTitle.setText(m_ListPoetryInfo.get(position));
		TextViewTitle.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The title text is the lookup key into the poem list.
				String str = (String) TextViewTitle.getText();
				onPoetryTitleClick(str);
			}
			
		});
		return TextViewTitle;
	}

	public void onPoetryTitleClick(String str){
		// The dialog is shown before its window content is set, so the custom layout replaces the
		// default content that AlertDialog installs when it is shown.
		AlertDialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.activity_schulte_poetry_describe_dialog);
		
		TextView TextViewDescribe = (TextView) window.findViewById(R.id.textView_schulte_poetry_describe);
		TextView TextViewAuthor = (TextView) window.findViewById(R.id.textView_schulte_poetry_author);
		TextView textViewContent = (TextView) window.findViewById(R.id.textView_schulte_poetry_content);
		TextView TextViewTitle = (TextView) window.findViewById(R.id.textView_schulte_poetry_title);
		
		// indexOf finds the first entry equal to the title, and integer division gives its poem
		// group; for example, a title at index 8 gives group 2, which reads entries 8 to 11.
		int k = m_ListPoetryInfo.indexOf(str);
		int i = k / 4;
            m_strPoetryName = m_ListPoetryInfo.get(i*4);
			m_strPoetryMakeMan = m_ListPoetryInfo.get(i*4+1);
			m_strPoetrycontent = m_ListPoetryInfo.get(i*4+2);
			m_strPoetryBreakDown = m_ListPoetryInfo.get(i*4+3);
			
			TextViewDescribe.setText(m_strPoetryBreakDown);
			textViewContent.setText(m_strPoetrycontent);
			TextViewAuthor.setText(m_strPoetryMakeMan);
			TextViewTitle.setText(m_strPoetryName);
	}
	
	/*
	 * 退出
	 */
	public void onExitClick(View v){
		// Returns to the mode selection screen, and finish removes this results screen from the
		// back stack.
		Intent intent = new Intent(this,SchultePoetrySelectionModelActivity.class);
		startActivity(intent);
		finish();
	}
	/*
	 * 分享得分
	 */
	public void onShareClick(View v){
		// Sharing does nothing for practice runs; only infinity results are ranked.
		if(m_strType.equals("infinity")){
			// The row is inserted before the ranking screen starts, so that screen's query already
			// includes this result.
			recordRankings(m_strName,m_nScore,m_nNumber,m_strDate);
			Intent intent = new Intent(this,SchultePoetryRankingActivity.class);
			intent.putExtra("schulte_name", m_strName);
			intent.putExtra("schulte_score", m_nScore);
			intent.putExtra("schulte_number", m_nNumber);
			intent.putExtra("schulte_complete_current_date", m_strDate);
			startActivity(intent);
		}
	}
	
	/*
	 * 将计分记录入排行榜的数据库
	 */
	private void recordRankings(String name,int score,int number,String date){
		String strSqlInsert;
		if (m_Database == null) {
			// Opening the database and inserting both sit inside the null check, so only the first
			// share in this activity instance adds a row. Score and count are bound as strings.
			m_Database = m_DatabaseHelper.getWritableDatabase();
			strSqlInsert = "insert into GameRanking_PoetrySchulte(Grps_Name, Grps_Score, Grps_PoetryNum, Grps_Date) VALUES (?, ?, ?, ?)";
			m_Database.execSQL(strSqlInsert, new Object[] { name, String.valueOf(score),
					String.valueOf(number), date });       //执行insert语句,向排行榜表中插入排行榜信息
		}
	}
}
