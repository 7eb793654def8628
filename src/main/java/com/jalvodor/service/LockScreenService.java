/*
 * Ties the lock screen to this service's lifetime: onCreate launches LockScreenActivity and
 * onDestroy calls its static unlock. onBind returns null.
 */
package com.jalvodor.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jalvodor.active.activity.LockScreenActivity;

/**
 * 锁屏服务：老师锁屏（545）时启动并显示锁屏页面，停止（解屏或老师开始新的活动）时关闭锁屏页面
 */
public class LockScreenService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		Intent intent = new Intent(this, LockScreenActivity.class);
		// A service has no activity task of its own, so starting an activity from it needs
		// FLAG_ACTIVITY_NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		LockScreenActivity.unlock();

		super.onDestroy();
	}
}
