/*
 * Each instance registers its own receiver in onCreate for three app broadcasts, forwards them to
 * onFeedback, and unregisters the receiver in onDestroy. Back presses and finishWithAnim both run
 * onPreFinish, finish and the right-slide transition in that order. Subclasses therefore override
 * the two empty hooks rather than those methods.
 */
package com.jalvodor.config;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.jalvodor.active.classes.R;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.ExtraConfig.BaseReceiverAction;

/**
 * 非课堂页面的基类：退出动画，会话，注销/登录失效通知
 */
public abstract class BaseAct extends Activity {

	private BroadcastReceiver m_FeedbackReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_FeedbackReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				onFeedback(intent);
			}
		};

		IntentFilter filter = new IntentFilter();
		filter.addAction(BaseReceiverAction.ACTION_LOGOUT);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_ORG_OK);
		filter.addAction(BaseReceiverAction.ACTION_TOKEN_EXCEPTION);

		// Android 13 added the exported flag for runtime receivers; RECEIVER_NOT_EXPORTED keeps
		// broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(m_FeedbackReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(m_FeedbackReceiver, filter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Stays paired with the registration in onCreate, so the receiver does not outlive the
		// activity.
		unregisterReceiver(m_FeedbackReceiver);
	}

	public AppSession getAppSession() {
		return ((AsApp) getApplication()).getAppSession();
	}

	/**
	 * 关闭前的处理（如设置返回结果），再带动画关闭
	 */
	protected void finishWithAnim() {
		// onPreFinish runs before finish, so a subclass can still call setResult in time.
		onPreFinish();
		finish();
		// The transition is set right after finish so that it applies to this closing.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}

	protected void onPreFinish() {
	}

	/**
	 * 接收注销、机构创建、登录失效的广播
	 */
	protected void onFeedback(Intent intent) {
	}

	@Override
	public void onBackPressed() {
		finishWithAnim();
	}
}
