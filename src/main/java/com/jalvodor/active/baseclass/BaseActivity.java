/*
 * Sits between every screen and BaseClassActivity and adds three behaviours. It handles the first
 * back key press by checking which concrete activity class is running: the press is swallowed, or
 * exitPrompt is asked before exiting, or the screen exits right away. It closes both narrate
 * connections when the classroom screen exits. It reports resume and pause to MobclickAgent. Every
 * decision compares getClass() with fixed classes, so a subclass of a listed activity does not
 * match.
 */
package com.jalvodor.active.baseclass;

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
import com.jalvodor.active.activity.ExamActivity;
import com.jalvodor.active.activity.FirstClassActivity;
import com.jalvodor.active.activity.FoodSetActivity;
import com.jalvodor.active.activity.GrabAnswerActivity;
import com.jalvodor.active.activity.GroupChooseActivity;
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
import com.jalvodor.active.activity.SmartScreenGroupChooseActivity;
import com.jalvodor.active.activity.SmartScreenGroupDiscussActivity;
import com.jalvodor.active.activity.SubjectResultActivity;
import com.jalvodor.active.activity.SubjectiveQuestionActivity;
import com.jalvodor.active.activity.TXTActivity;
import com.jalvodor.active.activity.TagQuestionActivity;
import com.jalvodor.active.activity.VoteActivity;
import com.jalvodor.active.schulte.BlindfoldedActivity;
import com.jalvodor.active.schulte.IntoChaosActivity;
import com.jalvodor.active.schulte.MainActivity;
import com.jalvodor.active.schulte.ReverseActivity;
import com.jalvodor.active.schulte.TroubleActivity;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.homework.activity.HomeworkActivity;
import com.jalvodor.homework.activity.HomeworkAnswerActivity;
import com.jalvodor.socket.connect.NarrateMainConnect;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.umeng.analytics.MobclickAgent;

/**
 * 所有Activity 基类
 */
public class BaseActivity extends BaseClassActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Back presses are routed through exit() here before the default key handling runs, so leaving
	 * a screen by back always goes through the same logout path as other exits.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 屏蔽返回键
		Class<?> activity = this.getClass();

		// Only the initial back press is handled, not the auto-repeats generated while the key is
		// held. Other keys and repeats go straight to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// Screens in this list return false without calling super. The back press then never
			// reaches the default Activity handling and the screen stays open, so adding an
			// activity here is how back is blocked for it.
			if (activity == InteractClassroomActivity.class ||
				activity == AskQuestionActivity.class ||
				activity == GroupDiscussActivity.class ||
				activity == SmartScreenGroupDiscussActivity.class ||
				activity == GroupDiscussMemberActivity.class ||
				activity == DiscussDraftViewActivity.class ||
				activity == JudgeQuestionActivity.class ||
				activity == JudgeQuestionMultipleActivity.class ||
				activity == MultiSelectQuestionActivity.class ||
				activity == MultiSelectQuestionMultipleActivity.class ||
				activity == SingleSelectQuestionActivity.class ||
				activity == SingleSelectQuestionMultipleActivity.class ||
				activity == SubjectiveQuestionActivity.class ||
				activity == PracticeActivity.class||
				activity == PracticeMentalArithmeticActivity.class||
				activity == RepeatQuestionActivity.class ||
				activity == BarrageQuestionActivity.class ||
				activity == LockScreenActivity.class ||
				activity == MainActivity.class ||
				activity == TroubleActivity.class ||
				activity == IntoChaosActivity.class ||
				activity == BlindfoldedActivity.class ||
				activity == ReverseActivity.class ||
				activity == AskLockScreenActivity.class ||
				activity == PracticeSchulteActivity.class ||
				activity == PracticeMemoryActivity.class ||
				activity == FoodSetActivity.class|| 
				activity == ResourceListActivity.class||
				activity == AnswerWriteActivity.class||
				activity == BatchAnswerActivity.class||
				activity == AnswerWriteResultActivity.class ||
				activity == PracticeSchulteChineseActivity.class ||
				activity == VoteActivity.class ||
				activity == DataInformationActivity.class ||
				activity == SubjectResultActivity.class ||
				activity == GroupChooseActivity.class||
				activity == GrabAnswerActivity.class||
				activity == TagQuestionActivity.class||
				activity == ExamActivity.class ||
				activity == TXTActivity.class ||
				activity == SmartScreenGroupChooseActivity.class) {
				return false;
			} else if ((activity == FirstClassActivity.class) ||
					(activity == HomeworkActivity.class) ||
					(activity == HomeworkAnswerActivity.class)) {

				// exitPrompt comes from the base class and decides whether leaving goes ahead.
				// When it returns false the screen stays and super is skipped.
				if (!this.exitPrompt()) {
					return false;
				} else {
					// The flag is true only for FirstClassActivity; the two homework screens pass
					// false. Afterwards control falls through to super.onKeyDown.
					this.exit(activity == FirstClassActivity.class);
				}
			} else {
				// Any activity not named above exits with false, then still lets super process the
				// back press.
				this.exit(false);
			}
		}

		// Reached for non-back keys, repeated back events, and after either exit call above.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void exit(boolean flag) {
		// 注销退出
		Class<?> activity = this.getClass();

		// 连接断开
		if (activity == InteractClassroomActivity.class) {
			// Writes a runtime record naming the activity before the connections are torn down.
			ComFunction.writeRuntime(m_Context, activity.getName() + "，exit 函数，断开连接，停止检测");

			// Both the main and teacher connections are disconnected and their checks stopped
			// before super.exit runs. Other activities skip this, so their exit leaves the
			// connections as they are.
			NarrateMainConnect.disconnect();
			NarrateMainConnect.stopCheck();
			NarrateTeacherConnect.disconnect();
			NarrateTeacherConnect.stopCheck();
		}

		super.exit(flag);
	}

	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Paired with the onPause call below; each runs after the framework's own lifecycle call.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPause(this);
	}
}
