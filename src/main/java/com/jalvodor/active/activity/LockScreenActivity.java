/*
 * Keeps the latest instance in a static field so the static unlock() can finish it. onDestroy
 * clears the field only while it still holds this instance, so destroying an older page keeps a
 * newer one reachable.
 */
package com.jalvodor.active.activity;

import android.os.Bundle;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;

/**
 * 老师锁屏时显示（由 LockScreenService 打开，服务停止时关闭）
 */
public class LockScreenActivity extends BaseReceiveActivity {

	private static LockScreenActivity s_Current = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lockscreen);

		s_Current = this;
	}

	@Override
	protected void onDestroy() {
		if (s_Current == this) {
			s_Current = null;
		}

		super.onDestroy();
	}

	/**
	 * 解屏：关闭锁屏页面
	 */
	public static void unlock() {
		if (s_Current != null) {
			s_Current.finish();
		}
	}
}
