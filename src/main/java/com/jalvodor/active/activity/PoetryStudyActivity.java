/*
 * Loads fill-in-the-blank poetry rows from DatabaseManager, copies each row's state and checkpoint
 * number into arrays in reverse order, and hands those arrays with the same DatabaseManager to a
 * StudyAdapter that fills the list. onCreate calls data() before init() because the adapter is
 * built from the arrays that data() fills.
 */
package com.jalvodor.active.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.db.DatabaseManager;
import com.jalvodor.active.model.PoetryFillBlanks;

import java.util.List;

/**
 * 诗词填空学习界面
 */
public class PoetryStudyActivity extends Activity{
	
	private DatabaseManager databaseManager = null;
	private List<PoetryFillBlanks> listFillBlanks = null;
	private int[] State,numbers,stateInt,numbersInt;
	private ImageView btn_back;
	private ListView listView;
	private StudyAdapter adapter;
	/**
	 * Write index for the reversed copy; starting at -1 means the first increment targets slot 0.
	 */
	private int numberNum = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		data();
		setContentView(R.layout.activity_poetry_game_study);
		init();
	}
	
	/**
	 * 获取数据
	 */
	private void data() {
		databaseManager = new DatabaseManager(this);
		listFillBlanks = databaseManager.getPoetryFillBlanksData();
		stateInt = new int[listFillBlanks.size()];
		State = new int[listFillBlanks.size()];
		numbers = new int[listFillBlanks.size()];
		numbersInt = new int[listFillBlanks.size()];
		for (int i = 0; i < listFillBlanks.size(); i++) {
			// 读取状态和关卡号
			State[i] = listFillBlanks.get(i).getState();
			numbers[i] = listFillBlanks.get(i).getCheckpoint();
		}
		
		// 倒序复制关卡号和状态
		for (int i = listFillBlanks.size() -1 ;i >= 0;i--){
			numberNum += 1;
			numbersInt[numberNum] = numbers[i];
			stateInt[numberNum] = State[i];
		}
	}

	private void init() {
		btn_back = (ImageView) findViewById(R.id.study_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listView = (ListView) findViewById(R.id.poetry_study_list);
		adapter = new StudyAdapter(PoetryStudyActivity.this, numbersInt, stateInt, databaseManager);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Requests the position equal to the row count, one past the last index, with a 130-pixel
		// top offset.
		listView.setSelectionFromTop(listFillBlanks.size(),130);
	}

	@Override
	protected void onStop() {
		finish();
		super.onStop();
	}
}
