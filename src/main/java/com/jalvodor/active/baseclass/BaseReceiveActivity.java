/*
 * Base for screens that react to app-wide broadcasts. On creation it exits when there is no login
 * identity, unless the screen is one of four allowed ones. Otherwise it pushes itself onto a
 * three-deep static history of recent contexts and classes and registers one receiver for a fixed
 * set of actions, all forwarded to onCallback. onCallback, which subclasses can override, closes
 * screens, clears the history, brings the last recorded screen back to the front, or exits after
 * the screen has stayed off for 30 seconds. The history and the screen-off flag are static, so
 * every live instance shares them; onDestroy unregisters the receiver.
 */
package com.jalvodor.active.baseclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalvodor.active.activity.FirstClassActivity;
import com.jalvodor.active.activity.InteractClassroomActivity;
import com.jalvodor.active.activity.LoginActivity;
import com.jalvodor.active.activity.MathToolsActivity;
import com.jalvodor.active.activity.SettingActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.AppConfig;
import com.jalvodor.config.AppSession;
import com.jalvodor.service.LockScreenService;

/**
 * 所有需要接收广播的 Activity 基类
 */
public class BaseReceiveActivity extends BaseActivity {

	/**
	 * Set to false only when init exits early for a missing identity, letting subclasses tell that
	 * no receiver or history entry was set up.
	 */
	protected boolean m_bInitSuccessed = true;
	protected boolean m_bIsPractice = false;
	protected boolean m_bIsLogo = false;
	/**
	 * Static and shared by all screens. When false, the broadcast1 and broadcast2 actions in
	 * onCallback do nothing.
	 */
	protected static boolean m_bCheckLeaveApp = true;	// true 表示离开 Activity，检测回到 当前Activity

	private BroadcastReceiver m_BroadcastReceiver;

	/**
	 * Together with the Last1 and Last2 pairs this forms a three-slot history. After creating A,
	 * then B, then C: Last holds C, Last1 holds B and Last2 holds A.
	 */
	protected static Context m_ContextLast = null;		// 记录切换 Activity 的最后一个 Context
	protected static Class<?> m_ClassLast = null;

	protected static Context m_ContextLast1 = null;		// 记录倒数第二个
	protected static Class<?> m_ClassLast1 = null;

	protected static Context m_ContextLast2 = null;		// 记录倒数第三个
	protected static Class<?> m_ClassLast2 = null;

	/**
	 * Static: set true on screen off and false on screen on. Each delayed check reads it 30
	 * seconds later.
	 */
	private static boolean m_bScreenOfflag = false;		// 是否处于锁屏状态

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.init();
	}

	private void init() {
		Class<?> activity = this.getClass();

		// 未登录时，除以下页面外直接退出
		if (AsApp.Classroom.Identity == null &&
				activity != FirstClassActivity.class &&
				activity != LoginActivity.class &&
				activity != SettingActivity.class &&
				activity != MathToolsActivity.class) {

			// Marks the failure and returns before the receiver is created, so m_BroadcastReceiver
			// stays null, which onDestroy checks.
			this.exit(false);

			this.m_bInitSuccessed = false;

			return;
		}

		// Slots shift oldest first so no value is overwritten before it is copied down. The oldest
		// entry drops off.
		m_ContextLast2 = m_ContextLast1;
		m_ClassLast2 = m_ClassLast1;

		m_ContextLast1 = m_ContextLast;
		m_ClassLast1 = m_ClassLast;

		m_ContextLast = this;
		m_ClassLast = activity;

		// 注册广播
		this.m_BroadcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				// Forwarding to the overridable onCallback lets subclasses add their own handling
				// for the same actions.
				onCallback(intent);
			}
		};

		// Most action names are built by concatenation, for example "broadcast" + 258 gives
		// "broadcast258". Senders must use exactly these strings; a few actions are full literal
		// names without the prefix.
		String action = "broadcast";
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(action + 258);
		intentFilter.addAction(action + 264);
		intentFilter.addAction(action + 265);
		intentFilter.addAction(action + 266);
		intentFilter.addAction(action + 54);
		intentFilter.addAction(action + 514);
		intentFilter.addAction(action + 515);
		intentFilter.addAction(action + 563);
		intentFilter.addAction(action + 516);
		intentFilter.addAction(action + 609);
		intentFilter.addAction(action + 517);
		intentFilter.addAction(action + 518);
		intentFilter.addAction(action + 521);
		intentFilter.addAction(action + 522);
		intentFilter.addAction(action + 528);
		intentFilter.addAction(action + 585);
		intentFilter.addAction(action + 529);
		intentFilter.addAction(action + 533);
		intentFilter.addAction(action + 535);
		intentFilter.addAction(action + 536);
		intentFilter.addAction(action + 537);
		intentFilter.addAction(action + 539);
		intentFilter.addAction(action + 542);
		intentFilter.addAction(action + 543);
		intentFilter.addAction(action + 541);
		intentFilter.addAction(action + 545);
		intentFilter.addAction(action + 546);
		intentFilter.addAction(action + 547);
		intentFilter.addAction(action + 548);
		intentFilter.addAction(action + 564);
		intentFilter.addAction(action + 565);
		intentFilter.addAction(action + 567);
		intentFilter.addAction(action + 568);
		intentFilter.addAction(action + 550);
		intentFilter.addAction(action + 551);
		intentFilter.addAction(action + 614);
		intentFilter.addAction(action + 615);
		intentFilter.addAction(action + 556);
		intentFilter.addAction(action + 558);
		intentFilter.addAction(action + 561);
		intentFilter.addAction(action + "close_answer");
		intentFilter.addAction("edumobilestudent.action.wx.pay.ok");
		intentFilter.addAction("edumobilestudent.action.wx.pay.fal");
		intentFilter.addAction("edumobilestudent.action.wx.pay.user");
		intentFilter.addAction(action + 769);
		intentFilter.addAction(action + 771);
		intentFilter.addAction(action + 770);
		intentFilter.addAction(action + 800);
		intentFilter.addAction(action + 802);
		intentFilter.addAction(action + 801);
		intentFilter.addAction(action + 1);
		intentFilter.addAction(action + 2);
		intentFilter.addAction(action + 4);

		intentFilter.addAction(action + "drawpic_down");
		intentFilter.addAction(action + "drawpic_up");
		intentFilter.addAction(action + "drawline_up");
		intentFilter.addAction(action + "drawline_down");
		intentFilter.addAction(action + "drawline_point");
		intentFilter.addAction(action + "point_down");
		intentFilter.addAction(action + "add_newview");
		intentFilter.addAction(action + "remove_view");
		intentFilter.addAction(action + "remove_textview");
		intentFilter.addAction(action + "insert_text");

		intentFilter.addAction(Intent.ACTION_SCREEN_OFF); // 锁屏
		intentFilter.addAction(Intent.ACTION_SCREEN_ON); // 亮屏
		intentFilter.addAction(Intent.ACTION_USER_PRESENT); // 解锁成功
		intentFilter.addAction("edumobilestudent.action.new.message.count.changed");

		intentFilter.addAction(action + 579);
		intentFilter.addAction(action + 576);
		intentFilter.addAction(action + 577);
		intentFilter.addAction(action + 3);
		intentFilter.addAction(action + 611);
		intentFilter.addAction(action + 613);

		// From API 33 the overload with RECEIVER_NOT_EXPORTED is used, so broadcasts from other
		// apps are not delivered. System broadcasts such as screen on and off still arrive.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(this.m_BroadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(this.m_BroadcastReceiver, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Null when init returned early, in which case nothing was registered.
		if (this.m_BroadcastReceiver != null) {
			this.unregisterReceiver(this.m_BroadcastReceiver);
		}
	}

	/**
	 * 监听回调
	 * @param intent
	 */
	protected void onCallback(Intent intent) {
		Class<?> activity = this.getClass();
		String action = intent.getAction();
		String broadcastAction = "broadcast";

		// In debug builds every received action is shown as a toast.
		if(AppConfig.getIsDebug()) {
			this.showTextToast(action);
		}

		if (action.equals(broadcastAction + 515) ||
				action.equals(broadcastAction + 516) ||
				action.equals(broadcastAction + 609) ||
				action.equals(broadcastAction + 521) ||
				action.equals(broadcastAction + 528) ||
				action.equals(broadcastAction + 585) ||
				action.equals(broadcastAction + 536) ||
				action.equals(broadcastAction + 801) ||
				action.equals(broadcastAction + 547) ||
				action.equals(broadcastAction + 550) ||
				action.equals(broadcastAction + 614) ||
				action.equals(broadcastAction + 567) ||
				action.equals(broadcastAction + 564) ||
				action.equals(broadcastAction + 611) ||
				action.equals(broadcastAction + 613)) {

			// 以下页面不做处理，其他页面清空记录并关闭
			if (activity != InteractClassroomActivity.class &&
					activity != FirstClassActivity.class &&
					activity != LoginActivity.class) {

				// Of this group, only broadcast801 is written to the runtime record.
				if (action.equals(broadcastAction + 801)) {
					ComFunction.writeRuntime(m_Context, activity.getName() + "，接收到教师断开消息");
				}

				// Clearing the shared history means a later broadcast1 or broadcast2 falls back to
				// InteractClassroomActivity. The three excluded screens neither clear it nor
				// finish.
				m_ContextLast = null;
				m_ClassLast = null;
				m_ClassLast1 = null;
				m_ContextLast1 = null;
				m_ClassLast2 = null;
				m_ContextLast2 = null;

				this.finish();
			}
		} else if (action.equals(broadcastAction + 1) ||
				   action.equals(broadcastAction + 2)) {

			// 回到最后记录的 Activity
			if (m_bCheckLeaveApp) {
				// With no recorded screen, the classroom screen is brought forward instead.
				if (m_ContextLast == null) {
					ComFunction.setForeground(this, InteractClassroomActivity.class);
				} else {
					try {
						// If AsApp no longer lists the recorded class, or the check throws, the
						// classroom screen is raised rather than the recorded one.
						if (!AsApp.inActivities(m_ClassLast.getName())) {
							ComFunction.setForeground(m_Context, InteractClassroomActivity.class);
						} else {
							ComFunction.setForeground(m_ContextLast, m_ClassLast);
						}
					} catch (Exception e) {
						ComFunction.setForeground(m_Context, InteractClassroomActivity.class);
					}
				}
			}
		} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {//锁屏30秒后仍未亮屏，且不是第一个页面，则解锁屏幕并退出

			m_bScreenOfflag = true;

			// Each receiving instance posts its own check, so several live screens may each exit.
			// The Handler binds to the receiving thread's looper.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					// A screen-on broadcast within 30 seconds clears the flag so this does
					// nothing. FirstClassActivity never auto-exits here.
					if (m_bScreenOfflag) {
						if (activity != FirstClassActivity.class) {
							ComFunction.unlockScreen(m_Context, LockScreenService.class);

							exit(false);
						}
					}
				}
			}, 1000 * 30);
		} else if (action.equals(broadcastAction + 577) ||
				action.equals(broadcastAction + 517) ||
				action.equals(broadcastAction + 548) ||
				action.equals(broadcastAction + 568) ||
				action.equals(broadcastAction + 615) ||
				action.equals(broadcastAction + 565) ||
				action.equals(broadcastAction + 551) ||
				action.equals(broadcastAction + 537) ||
				action.equals(broadcastAction + 522)) {

			// This group only clears the shared history; unlike the first group, the screen is not
			// finished.
			m_ContextLast = null;
			m_ClassLast = null;
			m_ClassLast1 = null;
			m_ContextLast1 = null;
			m_ClassLast2 = null;
			m_ContextLast2 = null;
		} else if (action.equals(Intent.ACTION_SCREEN_ON)) {
			m_bScreenOfflag = false;
		} else if (action.equals(broadcastAction + 545)) {

		}
	}

	// 显示Toast
	private Toast m_Toast;
	/**
	 * One Toast is reused per activity, so quick successive actions replace the text instead of
	 * queuing separate toasts.
	 */
	private void showTextToast(String msg) {
		if (this.m_Toast == null) {
			this.m_Toast = Toast.makeText(this.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			this.m_Toast.setText(msg);
		}

		this.m_Toast.show();
	}

	/**
	 * 检查答案是否为空
	 * @return
	 */
	protected boolean checkAnswerIsNull(String answer) {
		// Whitespace-only input counts as empty: for "  " the trimmed text is "", so a message box
		// is shown and true is returned.
		boolean flag = false;

		if (TextUtils.isEmpty(answer.trim())) {
			flag = true;

			ComFunction.MsgBox(m_Context, this.getResources().getString(R.string.post_unanswered));
		}

		return flag;
	}

	public AppSession getAppSession() {
		return this.getApp().getAppSession();
	}

	public AsApp getApp() {
		// Casts the Application to AsApp, which getAppSession relies on to reach the session.
		return (AsApp) this.getApplication();
	}

	public void hideKeyboard() {
	}

	public void finishActivity() {
		// Finishing is delayed by 1000 ms, posted on the calling thread's looper.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}
}
