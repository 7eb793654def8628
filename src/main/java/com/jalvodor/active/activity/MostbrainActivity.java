/*
 * Entry page whose click handlers are bound from the layout: start opens ThridLevelActivity and
 * finishes this page, back just finishes.
 */
package com.jalvodor.active.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvodor.active.classes.R;

/**
 * 超级大脑（英文）：字母找找看的入口
 */
public class MostbrainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mostbrain);
	}

	/**
	 * 开始游戏；游戏退出时会重新打开本页面
	 */
	public void onStartClick(View v) {
		// Finishing here keeps this page off the back stack behind the game.
		startActivity(new Intent(getApplicationContext(), ThridLevelActivity.class));
		finish();
	}

	public void onBackClick(View v) {
		finish();
	}
}
