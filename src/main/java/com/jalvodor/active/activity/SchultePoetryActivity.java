/*
 * Runs a Schulte-grid game in which the characters of a poem, taken from a local SQLite table, are
 * shuffled into a grid and must be tapped in the poem's order. The activity reads its mode from
 * the starting intent: practice modes pick a poem of one dynasty and count elapsed seconds up, and
 * the infinity mode picks any poem against a shared countdown. init loads the characters, sizes
 * the grid, builds one tile and one hint label per character, and starts the matching timer. A
 * finished poem opens a dialog whose continue button reloads a new poem into the same views, and
 * whose exit button leaves the activity.
 */
package com.jalvodor.active.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.db.DatabaseManager;
import com.jalvodor.active.model.Poetry;
import com.jalvodor.actives.AsApp;
import com.jalvodor.opensudoku.db.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class SchultePoetryActivity extends BaseActivity {

	private int m_nSchulteColumnCount = 0;	//每行的列数
	private int m_nListSize = 0;	//存储的字符总数
	private int m_nTimes = 0;	//计时器
	/**
	 * Position in m_ListTextViewText of the next character the player must tap; after a match it
	 * also indexes the hint label just found, at m_nIndex - 1.
	 */
	private int m_nIndex = 0;	//匹配序号	
	private int m_nSelectCount = 0;	//找到个数
	private int m_nScore = 0;	//经典模式分数
	/**
	 * Starts at 1 and rises with m_nCompleteNumber, so it stays one above the completed count and
	 * shows the number of the poem in play.
	 */
	private int m_nNumber = 1;	//经典模式完成首数
	private int m_nCompleteNumber = 0; //完成首数
	/**
	 * Decremented on the Timer's background thread in startTimer. Never reset, so in infinity mode
	 * the seconds left carry over from poem to poem.
	 */
	private int m_nCountDownTimes = 30; //无限模式倒计时
	private int m_nPoetryId = 0; //诗词ID
	/**
	 * Shuffle pool: getRandomText removes one entry per tile, so it is empty once the grid is
	 * built.
	 */
	private List<String> m_ListButtonText;		//设置文字集合
	/**
	 * Keeps the cleaned characters in poem order; the click check compares tiles against it and
	 * the hint row is built from it.
	 */
	private List<String> m_ListTextViewText;	//答案文字集合
	
	private String m_strType;	//闯关模式类型
	private String m_strDate;	//完成时间
	private String m_strName = "用户";	//用户名
	private String m_strPoetryTopic;	//诗词题目
	private String m_strPoetryName;		//诗词名称
	private String m_strPoetryMakeMan;	//诗词作者
	private String m_strPoetryContent;	//诗词内容
	private String m_strPoetryBreakDown;	//诗词赏析
	
	/**
	 * Grows by four entries (name, author, content, appreciation) per finished poem and is never
	 * cleared, so after n poems it holds 4n strings in that order.
	 */
	private List<String> m_ListPoetryInfo = null; //诗词信息
	
	private ScrollView m_ScrollViewPoetry;
	private GridLayout m_GridLayoutPoetry;
	private LinearLayout m_LinearLayoutHint;
	private TextView m_TextViewPoetryHint;
	private TextView m_TextViewPoetryScore;
	private TextView m_TextViewNumber;
	private Button m_ButtonBack;	
	private TextView m_TextViewCounter;	//计数
		
	private DatabaseManager m_DatabaseManager;
	private Cursor m_Cursor;
	private DatabaseHelper m_DatabaseHelper;
	private SQLiteDatabase m_Database;
	
	/**
	 * Set once in init from the "infinity" type and decides which timer runs and whether score is
	 * kept.
	 */
	private boolean m_bIsInfinity; 								
	private Handler m_HandlerTimer;
	private Runnable m_RunnableTimer; //计时器线程
	/**
	 * A cancelled java.util.Timer cannot be rescheduled, so stopTimer nulls this and startTimer
	 * builds a new one.
	 */
	private Timer m_TimerCountDown;
	private TimerTask m_TimerTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schulte_poetry);
		init();
	}

	/**
	 * Stops both clocks before the views go away: the self-reposting tick runnable, the countdown
	 * Timer, and any countdown messages still queued, so none of them updates a view or starts an
	 * activity after destroy.
	 */
	@Override
	protected void onDestroy() {
		if (m_HandlerTimer != null)
			m_HandlerTimer.removeCallbacks(m_RunnableTimer);
		stopTimer();
		HandlerCountDown.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Setup order matters: the poem must be loaded before the column count is chosen, and the
	 * column count must be known before tiles are built and the layout is sized, because
	 * createTextViewButton and setLayoutSize both switch on m_nSchulteColumnCount.
	 */
	private void init() {
		//初始化对象
		m_ListPoetryInfo = new ArrayList<String>();
		if (m_DatabaseHelper == null)
		{
			m_DatabaseHelper = new DatabaseHelper(m_Context, "Schulte_Ranklist_Database", null, 1);//版本号
			m_Database = m_DatabaseHelper.getReadableDatabase();
		}
		//获取日期
	    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The timestamp is taken once at start.
		m_strDate = sdf.format(new Date()); 
		
		//获取闯关模式
		Intent intent = getIntent();
		// Requires the intent to carry a "schulte_type" extra; only the four values tested in
		// initArrayList load a poem, and any other value leaves the lists empty and the grid
		// without tiles.
		m_strType = intent.getExtras().getString("schulte_type");	
		if (m_strType.equals("infinity")) //判断无限模式
			m_bIsInfinity = true;
		else
			m_bIsInfinity = false;
					
		//初始化控件
		m_GridLayoutPoetry = (GridLayout)findViewById(R.id.gridLayout_schulte_poetry);
		m_LinearLayoutHint = (LinearLayout)findViewById(R.id.linearLayout_schulte_poetry_hint);
		m_ScrollViewPoetry = (ScrollView)findViewById(R.id.scrollView_schulte_poetry);
		m_ButtonBack = (Button)findViewById(R.id.button_schulte_poetry_back);
		m_TextViewCounter = (TextView)findViewById(R.id.textView_schulte_poetry_timer);
		m_TextViewNumber = (TextView)findViewById(R.id.textView_schulte_poetry_number);
		m_TextViewPoetryScore = (TextView)findViewById(R.id.textView_schulte_poetry_score);
		// The score label is made visible only in infinity mode, where points are earned.
		if (m_bIsInfinity == true)	
			m_TextViewPoetryScore.setVisibility(View.VISIBLE);
		//显示经典模式，分数和首数
		String strScore = String.valueOf(m_nScore);
		String strNumber = String.valueOf(m_nNumber);
		m_TextViewNumber.setText(strNumber);
		m_TextViewPoetryScore.setText(strScore);

		  //返回单击事件
		m_ButtonBack.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				stopTimer();
  				finish();
			  	}
		});
		
		//计时器线程 
		m_RunnableTimer = new Runnable() {
			@Override
			public void run() {
				m_nTimes++;
				String strTimes = String.valueOf(String.valueOf(m_nTimes)) + "s";
				m_TextViewCounter.setText(strTimes);
				// Reposts itself each second on the main-thread Handler, so m_nTimes counts whole
				// seconds until removeCallbacks stops the chain.
				m_HandlerTimer.postDelayed(m_RunnableTimer, 1000);
			}
		};
		//启动计时器
		m_TimerCountDown = new Timer();
		m_HandlerTimer = new Handler();
		// Infinity mode counts down through the Timer and HandlerCountDown; every other mode
		// counts up with m_RunnableTimer, first tick after one second.
		if (m_bIsInfinity == true)
			startTimer();
		else
			m_HandlerTimer.postDelayed(m_RunnableTimer, 1000);
		
		initArrayList();
		//匹配列数
		if (m_nListSize <= 9){
			// The chain chooses the smallest n with n*n at least the character count, limited to
			// 3..20, so the grid is about square: 20 characters give 5 columns (16 < 20 <= 25),
			// and 0 to 9 give 3.
			m_GridLayoutPoetry.setColumnCount(3);
		}
		else if (m_nListSize >= 10 && m_nListSize <= 16){
			m_GridLayoutPoetry.setColumnCount(4);
		}
		else if (m_nListSize >= 17 && m_nListSize <= 25){
			m_GridLayoutPoetry.setColumnCount(5);
		}
		else if (m_nListSize >= 26 && m_nListSize <= 36){
			m_GridLayoutPoetry.setColumnCount(6);
		}
		else if (m_nListSize >= 37 && m_nListSize <= 49){
			m_GridLayoutPoetry.setColumnCount(7);
		}
		else if (m_nListSize >= 50 && m_nListSize <= 64){
			m_GridLayoutPoetry.setColumnCount(8);
		}
		else if (m_nListSize >= 65 && m_nListSize <= 81){
			m_GridLayoutPoetry.setColumnCount(9);
		}
		else if (m_nListSize >= 82 && m_nListSize <= 100){
			m_GridLayoutPoetry.setColumnCount(10);
		}
		else if (m_nListSize >= 101 && m_nListSize <= 121){
			m_GridLayoutPoetry.setColumnCount(11);
		}
		else if (m_nListSize >= 122 && m_nListSize <= 144){
			m_GridLayoutPoetry.setColumnCount(12);
		}
		else if (m_nListSize >= 145 && m_nListSize <= 169){
			m_GridLayoutPoetry.setColumnCount(13);
		}
		else if (m_nListSize >= 170 && m_nListSize <= 196){
			m_GridLayoutPoetry.setColumnCount(14);
		}
		else if (m_nListSize >= 197 && m_nListSize <= 225){
			m_GridLayoutPoetry.setColumnCount(15);
		}
		else if (m_nListSize >= 226 && m_nListSize <= 256){
			m_GridLayoutPoetry.setColumnCount(16);
		}
		else if (m_nListSize >= 257 && m_nListSize <= 289){
			m_GridLayoutPoetry.setColumnCount(17);
		}
		else if (m_nListSize >= 290 && m_nListSize <= 324){
			m_GridLayoutPoetry.setColumnCount(18);
		}
		else if (m_nListSize >= 325 && m_nListSize <= 361){
			m_GridLayoutPoetry.setColumnCount(19);
		}
		else{
			m_GridLayoutPoetry.setColumnCount(20);
		}
		
		// Read back from the layout so later sizing uses exactly the count the GridLayout holds.
		m_nSchulteColumnCount = m_GridLayoutPoetry.getColumnCount();
		
		//添加文字内容
		for(int i = 0; i < m_nListSize; i++)
		{	
			// Each pass makes one shuffled tile and the hint label for position i, so both
			// containers end with m_nListSize children in step.
			m_GridLayoutPoetry.addView(createTextViewButton());
			m_LinearLayoutHint.addView(createTextViewHint(i));
		}
		
		//设置布局大小
		setLayoutSize();
	}
	
	/**
	 * Loads one random poem for the current mode into both character lists and the poem fields,
	 * then sets m_nListSize. Called again on continue, where it replaces both lists with new ones.
	 */
	private void initArrayList() {
		//初始化数据库
		m_DatabaseManager = new DatabaseManager(this);
		m_ListButtonText = new ArrayList<String>();
		m_ListTextViewText = new ArrayList<String>();
				
		if (m_strType.equals("practice tang")){
			// The subquery picks one random poem id of dynasty 1, and the outer query returns
			// every Game_PoetrySchulte row with that id; the loop adds the characters of each row
			// in turn.
			m_Cursor = m_Database.rawQuery("SELECT * FROM Game_PoetrySchulte WHERE Game_PoetrySchulte.Gp_ID= (select Game_Poetry.Gp_ID from Game_Poetry where Gp_Dynasty=1 "
					+ " ORDER BY RANDOM() limit 1)", null);
			m_Cursor.moveToFirst();
			while (!m_Cursor.isAfterLast()) {
				// The topic is cleaned of ASCII punctuation, spaces and newlines before splitting,
				// so those marks never become tiles.
				m_strPoetryTopic = m_Cursor.getString(m_Cursor.getColumnIndex("Gps_Topic"));
				//去除特殊字符
				m_strPoetryTopic = m_strPoetryTopic.replaceAll("[\\p{Punct} ]", "");
				//去除"\n"
				m_strPoetryTopic = m_strPoetryTopic.replace("\n", ""); 
				// Splits by UTF-16 char, one tile per char; "白日依山尽" gives five entries in both
				// lists.
				for (int i = 0; i < m_strPoetryTopic.length(); i++) {
					String strTemp = m_strPoetryTopic.substring(i, i + 1);
					m_ListButtonText.add(strTemp);
					m_ListTextViewText.add(strTemp);
				}			
				// Name, author, content and appreciation are overwritten for each row, so with
				// several rows the last row's poem id decides them.
				m_nPoetryId = m_Cursor.getInt(m_Cursor.getColumnIndex("Gp_ID"));
				// get(0) requires getPoetryIDData to return at least one Poetry for this id.
				m_strPoetryName = ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getName();
				m_strPoetryMakeMan =  ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getMakeMan();
				m_strPoetryContent =  ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getContent();
				m_strPoetryBreakDown =  ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getBreakDown();
				m_Cursor.moveToNext();
			}
		}
		else if (m_strType.equals("practice song")){
			// Same steps as the tang branch, restricted to dynasty 2.
			m_Cursor = m_Database.rawQuery("SELECT * FROM Game_PoetrySchulte WHERE Game_PoetrySchulte.Gp_ID= (select Game_Poetry.Gp_ID from Game_Poetry where Gp_Dynasty=2 "
					+ " ORDER BY RANDOM() limit 1)", null);
			m_Cursor.moveToFirst();
			while (!m_Cursor.isAfterLast()) {
				m_strPoetryTopic = m_Cursor.getString(m_Cursor.getColumnIndex("Gps_Topic"));
				//去除特殊字符
				m_strPoetryTopic = m_strPoetryTopic.replaceAll("[\\p{Punct} ]", "");
				//去除"\n"
				m_strPoetryTopic = m_strPoetryTopic.replace("\n", ""); 
				for (int i = 0; i < m_strPoetryTopic.length(); i++) {
					String strTemp = m_strPoetryTopic.substring(i, i + 1);
					m_ListButtonText.add(strTemp);
					m_ListTextViewText.add(strTemp);
				}			
				m_nPoetryId = m_Cursor.getInt(m_Cursor.getColumnIndex("Gp_ID"));
				m_strPoetryName = ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getName();
				m_strPoetryMakeMan =  ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getMakeMan();
				m_strPoetryContent =  ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getContent();
				m_strPoetryBreakDown =  ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getBreakDown();
				m_Cursor.moveToNext();
			}
		}
		else if (m_strType.equals("practice others")){
			// Same steps as the tang branch, restricted to dynasty 3.
			m_Cursor = m_Database.rawQuery("SELECT * FROM Game_PoetrySchulte WHERE Game_PoetrySchulte.Gp_ID= (select Game_Poetry.Gp_ID from Game_Poetry where Gp_Dynasty=3 "
					+ " ORDER BY RANDOM() limit 1)", null);
			m_Cursor.moveToFirst();
			while (!m_Cursor.isAfterLast()) {
				m_strPoetryTopic = m_Cursor.getString(m_Cursor.getColumnIndex("Gps_Topic"));
				//去除特殊字符
				m_strPoetryTopic = m_strPoetryTopic.replaceAll("[\\p{Punct} ]", "");
				//去除"\n"
				m_strPoetryTopic = m_strPoetryTopic.replace("\n", ""); 
				for (int i = 0; i < m_strPoetryTopic.length(); i++) {
					String strTemp = m_strPoetryTopic.substring(i, i + 1);
					m_ListButtonText.add(strTemp);
					m_ListTextViewText.add(strTemp);
				}			
				m_nPoetryId = m_Cursor.getInt(m_Cursor.getColumnIndex("Gp_ID"));
				m_strPoetryName = ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getName();
				m_strPoetryMakeMan =  ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getMakeMan();
				m_strPoetryContent =  ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getContent();
				m_strPoetryBreakDown =  ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getBreakDown();
				m_Cursor.moveToNext();
			}
		}
		else if (m_strType.equals("infinity")){
			// Infinity mode draws one random row from the whole table with no dynasty filter.
			m_Cursor = m_Database.rawQuery("SELECT * FROM Game_PoetrySchulte order by RANDOM() limit 1", null);
			m_Cursor.moveToFirst();
			while (!m_Cursor.isAfterLast()) {
				m_strPoetryTopic = m_Cursor.getString(m_Cursor.getColumnIndex("Gps_Topic"));
				//去除特殊字符
				m_strPoetryTopic = m_strPoetryTopic.replaceAll("[\\p{Punct} ]", "");
				//去除"\n"
				m_strPoetryTopic = m_strPoetryTopic.replace("\n", ""); 
				for (int i = 0; i < m_strPoetryTopic.length(); i++) {
					String strTemp = m_strPoetryTopic.substring(i, i + 1);
					m_ListButtonText.add(strTemp);
					m_ListTextViewText.add(strTemp);
				}			
				m_nPoetryId = m_Cursor.getInt(m_Cursor.getColumnIndex("Gp_ID"));
				m_strPoetryName = ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getName();
				m_strPoetryMakeMan =  ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getMakeMan();
				m_strPoetryContent =  ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getContent();
				m_strPoetryBreakDown =  ((Poetry) m_DatabaseManager.getPoetryIDData(m_nPoetryId).get(0)).getBreakDown();
				m_Cursor.moveToNext();
			}
		}	
		
		// Every later loop, the column choice and the completion check rely on this count.
		m_nListSize = m_ListButtonText.size();
	}
	
	/**
	 * Created while the activity is constructed, so it runs on the main thread and may touch views
	 * for the Timer thread.
	 */
	Handler HandlerCountDown = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Negative counts are dropped, so ticks still queued after zero change nothing.
			if (msg.what < 0)                
				return;
			else {
				m_TextViewCounter.setText(msg.what + "s");
				// The count shown first is 30 and reaches 0 on about the 31st tick, when the
				// results go to the completion screen with score, completed count, start time and
				// poem info.
				if (msg.what == 0) {
					Intent intent = new Intent(SchultePoetryActivity.this, SchultePoetryCompleteActivity.class);
					intent.putExtra("schulte_type", m_strType); //闯关模式
					intent.putExtra("schulte_name", m_strName); //用户名
					intent.putExtra("schulte_score", m_nScore); //分数
					intent.putExtra("schulte_number", m_nCompleteNumber); //完成首数
					intent.putExtra("schulte_complete_current_date", m_strDate);	//完成时间
					intent.putStringArrayListExtra("schulte_info", (ArrayList<String>) m_ListPoetryInfo); //诗词信息: 题目  作者  内容  赏析
					startActivity(intent);
					
					// Only the Timer is cancelled here; the activity itself stays open underneath
					// the started activity.
					m_TimerCountDown.cancel();
				}
			}
		}
	};
	
	/**
	 * Builds the Timer and task only when stopTimer has cleared them, since a TimerTask cannot be
	 * scheduled twice.
	 */
	private void startTimer() {
		if (m_TimerCountDown == null) {
			m_TimerCountDown = new Timer();
		}
	
		if (m_TimerTask == null) {
			m_TimerTask = new TimerTask() {
				@Override
				public void run() {
					Message msg = new Message();
					// The value sent is read before the decrement, so the first message carries 30
					// and leaves the field at 29.
					msg.what = m_nCountDownTimes--;
					HandlerCountDown.sendMessage(msg);
				}
			};
		}

		if (m_TimerCountDown != null && m_TimerTask != null){
			// First tick after one second, then one per second.
			m_TimerCountDown.schedule(m_TimerTask, 1000, 1000);
		}
	}
	
	/**
	 * Cancels and nulls both objects so the next startTimer must create fresh ones; calling it
	 * twice is harmless because of the null checks.
	 */
	private void stopTimer() {
		if (m_TimerCountDown != null) {
			m_TimerCountDown.cancel();
			m_TimerCountDown = null;
		}
		if (m_TimerTask != null) {
			m_TimerTask.cancel();
			m_TimerTask = null;
		}

	}
	
	/**
	 * Sizes and centres the ScrollView that holds the grid from AsApp.ScreenSize: fewer columns
	 * give a narrower box. For a 1080x1920 screen and 4 columns, width is (int)(1080/2.5)=432,
	 * height (int)(1920/1.6)=1200, and the left margin is 540-216=324.
	 */
	private void setLayoutSize() {
		Point pSize = AsApp.ScreenSize;
		RelativeLayout.LayoutParams parames;
		int nWidth = (int)(pSize.x/2.0);
		int nHeight = (int)(pSize.y/1.5);
		
		// Column counts above 15 match no case and keep the defaults of half the width and two
		// thirds of the height.
		switch(m_nSchulteColumnCount) {
		case 3:
			nWidth = (int)(pSize.x/2.8);
			nHeight = (int)(pSize.y/1.8);
			break;
		case 4:
			nWidth = (int)(pSize.x/2.5);
			nHeight = (int)(pSize.y/1.6);
			break;
		case 5:
			nWidth = (int)(pSize.x/2.2);
			nHeight = (int)(pSize.y/1.4);
			break;
		case 6:
			nWidth = (int)(pSize.x/1.9);
			nHeight = (int)(pSize.y/1.3);
			break;	
		case 7:
			nWidth = (int)(pSize.x/1.7);
			nHeight = (int)(pSize.y/1.3);
			break;
		case 8:
			nWidth = (int)(pSize.x/1.5);
			nHeight = (int)(pSize.y/1.25);
			break;
		case 9:
			nWidth = (int)(pSize.x/1.4);
			nHeight = (int)(pSize.y/1.25);
			break;
		// Cases 10 to 15 have no break but all assign the same values, so each ends with width
		// x/1.4 and height y/1.25.
		case 10:
			nWidth = (int)(pSize.x/1.4);
			nHeight = (int)(pSize.y/1.25);
		case 11:
			nWidth = (int)(pSize.x/1.4);
			nHeight = (int)(pSize.y/1.25);
		case 12:
			nWidth = (int)(pSize.x/1.4);
			nHeight = (int)(pSize.y/1.25);
		case 13:
			nWidth = (int)(pSize.x/1.4);
			nHeight = (int)(pSize.y/1.25);
		case 14:
			nWidth = (int)(pSize.x/1.4);
			nHeight = (int)(pSize.y/1.25);
		case 15:
			nWidth = (int)(pSize.x/1.4);
			nHeight = (int)(pSize.y/1.25);
		}	
		
		parames = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		parames.width = nWidth;
		parames.height = nHeight;
		// The left margin equals half the screen less half the box, centring it; the top margin is
		// a fixed 72 px.
		parames.setMargins(pSize.x / 2 - nWidth / 2, 72, 0, 0);
		m_ScrollViewPoetry.setLayoutParams(parames);
	}

	/**
	 * Returns the default display's full height in pixels, used to size tiles.
	 */
	private int getDisplayMetrics(){
		DisplayMetrics dm;
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int nHeight = dm.heightPixels;
		
		return nHeight;
	}
	
	/**
	 * Builds one tile holding a character drawn at random from the shuffle pool, and attaches the
	 * click rule that checks order and ends the poem.
	 */
	private TextView createTextViewButton() {
		int nSize = 36;	//内容大小	
		int nTextSize = 36;
		// Tile side is screen height divided by 2*columns-1 and text size is 57-3*columns sp; for
		// 5 columns on a 1920 px screen that is 1920/9 = 213 px with 42 sp. Above 15 columns the
		// defaults of 36 apply.
		switch(m_nSchulteColumnCount) {
		case 3:
			nSize = getDisplayMetrics()/5;
			nTextSize = 48;
			break;
		case 4:
			nSize = getDisplayMetrics()/7;
			nTextSize = 45;
			break;	
		case 5:
			nSize = getDisplayMetrics()/9;
			nTextSize = 42;
			break;
		case 6:
			nSize = getDisplayMetrics()/11;
			nTextSize = 39;
			break;
		case 7:
			nSize = getDisplayMetrics()/13;
			nTextSize = 36;
			break;
		case 8:
			nSize = getDisplayMetrics()/15;
			nTextSize = 33;
			break;
		case 9:
			nSize = getDisplayMetrics()/17;
			nTextSize = 30;
			break;
		case 10:
			nSize = getDisplayMetrics()/19;
			nTextSize = 27;
			break;
		case 11:
			nSize = getDisplayMetrics()/21;
			nTextSize = 24;
			break;
		case 12:
			nSize = getDisplayMetrics()/23;
			nTextSize = 21;
			break;
		case 13:
			nSize = getDisplayMetrics()/25;
			nTextSize = 18;
			break;
		case 14:
			nSize = getDisplayMetrics()/27;
			nTextSize = 15;
			break;
		case 15:
			nSize = getDisplayMetrics()/29;
			nTextSize = 12;
			break;
		}	
		
		final TextView TextViewPoetry = new TextView(this);
		// Removes the character from the pool, so each character is placed on exactly one tile.
		TextViewPoetry.setText(getRandomText());
		TextViewPoetry.setTextSize(nTextSize);
		// Width and height are in pixels, giving square tiles.
		TextViewPoetry.setWidth(nSize);
		TextViewPoetry.setHeight(nSize);
		TextViewPoetry.setGravity(Gravity.CENTER);
		TextViewPoetry.setBackgroundResource(R.drawable.schulte_poetry_button_bg);
		
		TextViewPoetry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Compares by text, so when a character occurs twice, either of its tiles matches
				// first and the other matches next.
				if (TextViewPoetry.getText().equals(m_ListTextViewText.get(m_nIndex))) { //判断是否匹配
					if (m_nIndex < m_nListSize)
						m_nIndex++;
					m_nSelectCount++;
					TextViewPoetry.setEnabled(false);	//设置不可点击
					// INVISIBLE rather than GONE keeps the empty cell, so other tiles do not shift
					// in the grid.
					TextViewPoetry.setVisibility(View.INVISIBLE); //设置不可见
					ColorStateList csl = getApplicationContext().getResources().getColorStateList(R.color.orange);
					// m_nIndex was just advanced, so minus one is the hint for the character just
					// found.
					TextView TextViewHint = (TextView)m_LinearLayoutHint.getChildAt(m_nIndex - 1);
					TextViewHint.setTextColor(csl);	//设置提示框字体颜色
					// All characters found: infinity mode adds 10 points per poem before its
					// dialog; both modes raise the counts and show the next poem number.
					if (m_nSelectCount == m_nListSize) {
						if(m_bIsInfinity) {
							m_nScore += 10;	//增加分数
							m_nCompleteNumber++;
							m_nNumber++;
							//显示经典模式，分数和首数
							String strScore = String.valueOf(m_nScore);
							String strNumber = String.valueOf(m_nNumber);
							m_TextViewNumber.setText(strNumber);
							m_TextViewPoetryScore.setText(strScore);
							
							completeInfinityDialog();
						}
						else {
							m_nCompleteNumber++;
							m_nNumber++;
							//显示首数
							String strNumber = String.valueOf(m_nNumber);
							m_TextViewNumber.setText(strNumber);
							completePracticeDialog();
						}
					}
				}
			}
		});
		
		return TextViewPoetry;
	}
	
	/**
	 * Ends a practice poem: stops the count-up tick, clears the grid and hints, records the poem,
	 * and shows its dialog with the elapsed seconds.
	 */
	private void completePracticeDialog() {
		//清除计时器
		m_HandlerTimer.removeCallbacks(m_RunnableTimer);
		//移除文本框
		m_GridLayoutPoetry.removeAllViews(); 
		m_LinearLayoutHint.removeAllViews();
		//诗词信息——添加到List中，发送到下一页面
		m_ListPoetryInfo.add(m_strPoetryName);
		m_ListPoetryInfo.add(m_strPoetryMakeMan);
		m_ListPoetryInfo.add(m_strPoetryContent);
		m_ListPoetryInfo.add(m_strPoetryBreakDown);
		//弹出对话框
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The custom layout is set after show(), because AlertDialog installs its own content when
		// first shown and would otherwise replace it.
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();    
		window.setContentView(R.layout.activity_schulte_poetry_view);
		//获取控件
		TextView TextViewCompleteTime = (TextView)window.findViewById(R.id.textView_schulte_poetry_complete_time);	//时间
		TextView TextViewDescribe = (TextView)window.findViewById(R.id.textView_schulte_poetry_describe); //描述
		TextView TextViewTitle = (TextView)window.findViewById(R.id.textView_schulte_poetry_title);
		TextView TextViewAuthor = (TextView)window.findViewById(R.id.textView_schulte_poetry_author);
		TextView TextViewContent = (TextView)window.findViewById(R.id.textView_schulte_poetry_content);
		Button ButtonContinue = (Button)window.findViewById(R.id.button_schulte_poetry_continue);
		Button ButtonExit = (Button)window.findViewById(R.id.button_schulte_poetry_exit);
		//设置单击事件
		ButtonContinue.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {					
  				// The counters and lists are reset, and the column count and layout size are
  				// recomputed for the new poem.
  				m_nIndex = 0;
				m_nSelectCount = 0;
				
				//替换文本内容
				m_ListButtonText.clear();
				initArrayList();
				resizeGrid();
				
				// The new poem's tiles and hints are built after resizeGrid, so they use its
				// column count; then the elapsed count is reset and the tick restarted.
				for(int i = 0; i < m_nListSize; i++)
				{	
					m_GridLayoutPoetry.addView(createTextViewButton());
					m_LinearLayoutHint.addView(createTextViewHint(i));
				}
				//重置计时器
				m_nTimes = 0;

				//重新开始
				m_HandlerTimer.postDelayed(m_RunnableTimer, 1000);
				dlg.dismiss();
		  	}
		});
		//设置单击事件
		ButtonExit.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				// Passes the poem info, completed count and type to the completion screen, then
  				// closes this activity.
  				Intent intent = new Intent(SchultePoetryActivity.this, SchultePoetryCompleteActivity.class);
  				intent.putStringArrayListExtra("schulte_info", (ArrayList<String>) m_ListPoetryInfo); //诗词信息: 题目  作者  内容  赏析
  				intent.putExtra("schulte_number", m_nCompleteNumber); //完成首数
  				intent.putExtra("schulte_type", m_strType); //闯关模式
  				startActivity(intent);
  				SchultePoetryActivity.this.finish();
			}
		});
		
		String strTimes = String.valueOf(m_nTimes);
		TextViewCompleteTime.setText("恭喜您！用时" + strTimes + "秒");
		TextViewAuthor.setText(m_strPoetryMakeMan);
		TextViewContent.setText(m_strPoetryContent);
		TextViewDescribe.setText(m_strPoetryBreakDown);
		TextViewTitle.setText(m_strPoetryName);
	}
	
	/**
	 * Ends an infinity poem: stops the countdown, clears the grid and hints, records the poem and
	 * shows its details without a time. Score and completed count keep rising across poems until
	 * exit or the countdown ends.
	 */
	private void completeInfinityDialog() {
		//清除计时器
		stopTimer();
		//移除文本框
		m_GridLayoutPoetry.removeAllViews(); 
		m_LinearLayoutHint.removeAllViews();
		//诗词信息——添加到List中，发送到下一页面
		m_ListPoetryInfo.add(m_strPoetryName);
		m_ListPoetryInfo.add(m_strPoetryMakeMan);
		m_ListPoetryInfo.add(m_strPoetryContent);
		m_ListPoetryInfo.add(m_strPoetryBreakDown);
		//弹出对话框
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		Window window = dlg.getWindow();    
		window.setContentView(R.layout.activity_schulte_poetry_view);
		//获取控件
		TextView TextViewDescribe = (TextView)window.findViewById(R.id.textView_schulte_poetry_describe); //描述
		TextView TextViewTitle = (TextView)window.findViewById(R.id.textView_schulte_poetry_title);
		TextView TextViewAuthor = (TextView)window.findViewById(R.id.textView_schulte_poetry_author);
		TextView TextViewContent = (TextView)window.findViewById(R.id.textView_schulte_poetry_content);
		Button ButtonContinue = (Button)window.findViewById(R.id.button_schulte_poetry_continue);
		Button ButtonExit = (Button)window.findViewById(R.id.button_schulte_poetry_exit);
		//设置单击事件
		ButtonContinue.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {					
  				m_nIndex = 0;
				m_nSelectCount = 0;
				// Restarts the countdown from the seconds left, since m_nCountDownTimes is not
				// reset.
				startTimer();
				
				//替换文本内容
				m_ListButtonText.clear();
				initArrayList();
				resizeGrid();
				
				for(int i = 0; i < m_nListSize; i++)
				{	
					m_GridLayoutPoetry.addView(createTextViewButton());
					m_LinearLayoutHint.addView(createTextViewHint(i));
				}

				dlg.dismiss();
		  	}
		});
		
		//设置单击事件
		ButtonExit.setOnClickListener(new OnClickListener() {
  			@Override
  			public void onClick(View v) {
  				// Leaves for the mode selection screen without passing score or poem info.
  				Intent intent = new Intent(SchultePoetryActivity.this, SchultePoetrySelectionModelActivity.class);
  				startActivity(intent);
  				SchultePoetryActivity.this.finish();
			}
		});
		
		TextViewAuthor.setText(m_strPoetryMakeMan);
		TextViewContent.setText(m_strPoetryContent);
		TextViewDescribe.setText(m_strPoetryBreakDown);
		TextViewTitle.setText(m_strPoetryName);
	}	

	/**
	 * Same column rule as init, computed directly: ceil(sqrt(size)) limited to 3..20, e.g. 20
	 * characters give ceil(4.47)=5 and 0 give 3.
	 */
	private void resizeGrid() {
		int nColumns = (int)Math.ceil(Math.sqrt(m_nListSize));
		m_GridLayoutPoetry.setColumnCount(Math.min(20, Math.max(3, nColumns)));
		m_nSchulteColumnCount = m_GridLayoutPoetry.getColumnCount();
		setLayoutSize();
	}

	//创建文本框
	private TextView createTextViewHint(int nIndex) {
		// Shows the answer character at position nIndex in order; the field keeps only the label
		// made last.
		m_TextViewPoetryHint = new TextView(this);
		m_TextViewPoetryHint.setText(m_ListTextViewText.get(nIndex));
		m_TextViewPoetryHint.setTextSize(42);
		return m_TextViewPoetryHint;
	}
	
	/**
	 * Picks, removes and returns one random entry from the pool; with one entry left the index
	 * stays 0.
	 */
	private String getRandomText() {
		int nPosition = 0;
		Random Random = new Random();
		if (m_ListButtonText.size() > 1) {
			nPosition = Random.nextInt(m_ListButtonText.size());
		}
		
		String strText = m_ListButtonText.get(nPosition);
		// Removing the chosen entry keeps later draws from repeating it, so m_nListSize calls use
		// the pool up exactly.
		m_ListButtonText.remove(nPosition);
		return strText;
	}
}
