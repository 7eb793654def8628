/*
 * Full-screen page that puts the "user_name" extra (empty when absent) into a string resource and
 * shows it. It finishes itself when a callback arrives whose action is "broadcast" followed by
 * 522.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;

/**
 * 老师向其他同学提问时的锁屏："某某同学正在答问"，提问结束（522）时关闭
 */
public class AskLockScreenActivity extends BaseReceiveActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_asklockscreen);

		String strUserName = getIntent().getStringExtra("user_name");
		TextView textView = (TextView) findViewById(R.id.textViewAskUser);
		textView.setText(getString(R.string.ask_lock_screen_user, strUserName == null ? "" : strUserName));
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);

		if (intent.getAction().equals("broadcast" + 522)) {
			finish();
		}
	}
}
