/*
 * Base activity that listens for a fixed set of broadcast actions for as long as it lives, hands
 * every matching intent to the overridable onFeedback hook, and decides per concrete subclass what
 * the back key does. The receiver is created and registered from onCreate through init and
 * unregistered in onDestroy, so subclasses must call super in both to keep registration and
 * unregistration paired. onKeyDown compares the runtime class against two explicit lists to choose
 * between ignoring back, prompting before exit, or exiting. onResume and onPause forward the
 * lifecycle to MobclickAgent.
 */
package com.jalvodor.active.baseclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jalvodor.active.activity.AnswerWriteActivity;
import com.jalvodor.active.activity.AnswerWriteResultActivity;
import com.jalvodor.active.activity.AskLockScreenActivity;
import com.jalvodor.active.activity.AskQuestionActivity;
import com.jalvodor.active.activity.BarrageQuestionActivity;
import com.jalvodor.active.activity.BatchAnswerActivity;
import com.jalvodor.active.activity.DataInformationActivity;
import com.jalvodor.active.activity.DiscussDraftViewActivity;
import com.jalvodor.active.activity.FirstClassActivity;
import com.jalvodor.active.activity.FoodSetActivity;
import com.jalvodor.active.activity.GroupDiscussActivity;
import com.jalvodor.active.activity.GroupDiscussMemberActivity;
import com.jalvodor.active.activity.InteractClassroomActivity;
import com.jalvodor.active.activity.JudgeQuestionActivity;
import com.jalvodor.active.activity.JudgeQuestionMultipleActivity;
import com.jalvodor.active.activity.LockScreenActivity;
import com.jalvodor.active.activity.MultiSelectQuestionActivity;
import com.jalvodor.active.activity.MultiSelectQuestionMultipleActivity;
import com.jalvodor.active.activity.PracticeActivity;
import com.jalvodor.active.activity.PracticeMemoryActivity;
import com.jalvodor.active.activity.PracticeMentalArithmeticActivity;
import com.jalvodor.active.activity.PracticeSchulteActivity;
import com.jalvodor.active.activity.PracticeSchulteChineseActivity;
import com.jalvodor.active.activity.RepeatQuestionActivity;
import com.jalvodor.active.activity.ResourceListActivity;
import com.jalvodor.active.activity.SingleSelectQuestionActivity;
import com.jalvodor.active.activity.SingleSelectQuestionMultipleActivity;
import com.jalvodor.active.activity.SubjectiveQuestionActivity;
import com.jalvodor.active.activity.VoteActivity;
import com.jalvodor.active.schulte.BlindfoldedActivity;
import com.jalvodor.active.schulte.IntoChaosActivity;
import com.jalvodor.active.schulte.MainActivity;
import com.jalvodor.active.schulte.ReverseActivity;
import com.jalvodor.active.schulte.TroubleActivity;
import com.jalvodor.homework.activity.HomeworkActivity;
import com.jalvodor.homework.activity.HomeworkAnswerActivity;
import com.umeng.analytics.MobclickAgent;

public class BaseWholeBrainActivity extends BaseClassActivity
{
	/**
	 * Single receiver for every action in the filter below; assigned in init and released in
	 * onDestroy.
	 */
	private BroadcastReceiver m_BroadcastReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// Registration happens only after the parent's onCreate has run, so the activity is fully
		// set up before any broadcast can reach onFeedback.
		init();
	}

	private void init() 
	{
		// Does no filtering of its own; whatever action matched the filter is passed straight to
		// onFeedback, so subclasses must check intent.getAction() themselves.
		m_BroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) 
			{
				onFeedback(intent);
			}
		};

		// Most actions are this prefix plus a number, e.g. "broadcast" + 258 gives "broadcast258";
		// senders must build the exact same string or the filter will not match.
		String strAction = "broadcast";
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(strAction + 258);
		myIntentFilter.addAction(strAction + 264);
		myIntentFilter.addAction(strAction + 265);
		myIntentFilter.addAction(strAction + 266);
		myIntentFilter.addAction(strAction + 54);
		
		myIntentFilter.addAction(strAction + 514);
		myIntentFilter.addAction(strAction + 515);
		myIntentFilter.addAction(strAction + 563);
		myIntentFilter.addAction(strAction + 516);
		myIntentFilter.addAction(strAction + 609);
		myIntentFilter.addAction(strAction + 517);
		myIntentFilter.addAction(strAction + 518);
		myIntentFilter.addAction(strAction + 521);
		myIntentFilter.addAction(strAction + 522);
		myIntentFilter.addAction(strAction + 528);
		myIntentFilter.addAction(strAction + 529);
		myIntentFilter.addAction(strAction + 533);
		myIntentFilter.addAction(strAction + 535);
		myIntentFilter.addAction(strAction + 536);
		myIntentFilter.addAction(strAction + 537);
		myIntentFilter.addAction(strAction + 539);
		myIntentFilter.addAction(strAction + 542);
		
		myIntentFilter.addAction(strAction + 543);
		myIntentFilter.addAction(strAction + 541);
		myIntentFilter.addAction(strAction + 545);
		myIntentFilter.addAction(strAction + 546);
		myIntentFilter.addAction(strAction + 547);
		myIntentFilter.addAction(strAction + 548);
		
		myIntentFilter.addAction(strAction + 564);
		myIntentFilter.addAction(strAction + 565);
		
		myIntentFilter.addAction(strAction + 567);
		myIntentFilter.addAction(strAction + 568);
		
		myIntentFilter.addAction(strAction + 550);
		myIntentFilter.addAction(strAction + 551);
		
		myIntentFilter.addAction(strAction + 614);
		myIntentFilter.addAction(strAction + 615);
		myIntentFilter.addAction(strAction + 556);
		myIntentFilter.addAction(strAction + 558);
		myIntentFilter.addAction(strAction + 561);
		myIntentFilter.addAction(strAction + 769);
		myIntentFilter.addAction(strAction + 770);
		
		myIntentFilter.addAction(strAction + 800);
		myIntentFilter.addAction(strAction + 801);
		
		myIntentFilter.addAction(strAction + 1);
		myIntentFilter.addAction(strAction + 2);
		
		// Same prefix with text suffixes instead of numbers, e.g. "broadcastdrawpic_down".
		myIntentFilter.addAction(strAction + "drawpic_down");
		myIntentFilter.addAction(strAction + "drawpic_up");
		myIntentFilter.addAction(strAction + "drawline_up");
		myIntentFilter.addAction(strAction + "drawline_down");
		myIntentFilter.addAction(strAction + "drawline_point");
		myIntentFilter.addAction(strAction + "add_newview");
		myIntentFilter.addAction(strAction + "remove_view");
		myIntentFilter.addAction(strAction + "insert_text");
		
		//屏幕状态
		myIntentFilter.addAction(Intent.ACTION_SCREEN_OFF);//屏幕灭屏广播
		myIntentFilter.addAction(Intent.ACTION_SCREEN_ON);//屏幕亮屏广播
		myIntentFilter.addAction(Intent.ACTION_USER_PRESENT);//屏幕解锁广播
		
		// Full action string without the "broadcast" prefix, so it is matched exactly as written.
		myIntentFilter.addAction("edumobilestudent.action.new.message.count.changed");
		
		myIntentFilter.addAction(strAction + 579);
		myIntentFilter.addAction(strAction + 576);
		myIntentFilter.addAction(strAction + 577);
		
		myIntentFilter.addAction(strAction + 3);
		
		//微信支付
		myIntentFilter.addAction("edumobilestudent.action.wx.pay.ok");
		myIntentFilter.addAction("edumobilestudent.action.wx.pay.fal");
		myIntentFilter.addAction("edumobilestudent.action.wx.pay.user");
		
		myIntentFilter.addAction(strAction + 611);
		
		// From API 33 a context-registered receiver must declare whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out, while system broadcasts such as
		// screen on/off still arrive.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			registerReceiver(m_BroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			// Older platforms have no exported flag, so the two-argument overload is used.
			registerReceiver(m_BroadcastReceiver, myIntentFilter);
		}
	}

	/**
	 * Empty by default; subclasses override it to react to the actions registered in init. It runs
	 * on the main thread because no handler was given at registration.
	 */
	protected void onFeedback(Intent intent)
	{
	}

	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// Guards the case where init never assigned the receiver; unregistering a receiver that
		// was never registered would throw.
		if(m_BroadcastReceiver != null)
		{
			unregisterReceiver(m_BroadcastReceiver);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The runtime subclass, not this base class, decides the back behaviour, so each subclass
		// must be listed here by its exact class; a subclass of a listed class does not match.
		Class<?> localClass = getClass();
		// Only the first back press is handled here; held-key repeats with a count above zero skip
		// straight to super.onKeyDown.
		if((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) 
		{
			
			//课堂互动
			if(localClass == InteractClassroomActivity.class
					|| localClass == AskQuestionActivity.class
					|| localClass == GroupDiscussActivity.class
					|| localClass == GroupDiscussMemberActivity.class
					|| localClass == DiscussDraftViewActivity.class
					|| localClass == JudgeQuestionActivity.class
					|| localClass == JudgeQuestionMultipleActivity.class
					|| localClass == MultiSelectQuestionActivity.class
					|| localClass == MultiSelectQuestionMultipleActivity.class
					|| localClass == SingleSelectQuestionActivity.class
					|| localClass == SingleSelectQuestionMultipleActivity.class
					|| localClass == SubjectiveQuestionActivity.class
					|| localClass == PracticeActivity.class
					|| localClass == PracticeMentalArithmeticActivity.class
					|| localClass == RepeatQuestionActivity.class
					|| localClass == BarrageQuestionActivity.class
					|| localClass == LockScreenActivity.class
					|| localClass == MainActivity.class
					|| localClass == TroubleActivity.class
					|| localClass == IntoChaosActivity.class
					|| localClass == BlindfoldedActivity.class
					|| localClass == ReverseActivity.class
					|| localClass == AskLockScreenActivity.class
					|| localClass == PracticeSchulteActivity.class
					|| localClass == PracticeMemoryActivity.class
					|| localClass == FoodSetActivity.class
					|| localClass == ResourceListActivity.class
					|| localClass == AnswerWriteActivity.class
					|| localClass == BatchAnswerActivity.class
					|| localClass == AnswerWriteResultActivity.class
					|| localClass == PracticeSchulteChineseActivity.class
					|| localClass == VoteActivity.class
						|| localClass == DataInformationActivity.class
						)
				return false;

			else if(localClass == FirstClassActivity.class
					|| localClass == HomeworkActivity.class
					|| localClass == HomeworkAnswerActivity.class
				) {
				// When exitPrompt returns false, the method returns false without exiting and
				// without reaching super.onKeyDown.
				if(!exitPrompt()) {
					return false;
				}
				// Passes true only for FirstClassActivity; the two homework screens exit with
				// false.
				exit(localClass == FirstClassActivity.class);
			}

			else
				exit(false);
		}
	
		// Reached for non-back keys, for repeats, and after either exit call above, so the
		// parent's key handling still runs after exiting.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void exit(boolean isMainActivity) {
		// Only delegates to the parent, giving subclasses an override point for exit.
		super.exit(isMainActivity);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Called after super.onResume so session tracking starts once the activity is resumed;
		// onPause mirrors this order.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
