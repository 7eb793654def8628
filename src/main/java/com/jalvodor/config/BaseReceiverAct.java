/*
 * Gives every activity that extends it one broadcast receiver, created and registered in onCreate
 * and unregistered in onDestroy. The receiver listens for a fixed set of app action strings from
 * ExtraConfig.BaseReceiverAction, a run of numbered "broadcast" actions and three screen-state
 * system actions. It hands each matching Intent to onCallback, which subclasses override.
 * onFeedback separately closes the activity on logout, token failure or organisation creation.
 * Subclasses must call super.onCreate so the receiver exists, and super.onDestroy so it is
 * released.
 */
package com.jalvodor.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.jalvodor.config.ExtraConfig.BaseReceiverAction;

/**
 * Cannot be instantiated; a concrete subclass inherits the registered receiver and overrides
 * onCallback to react to the broadcasts it cares about.
 */
public abstract class BaseReceiverAct extends BaseAct {

	/**
	 * Set once in initReceiver and released in onDestroy; protected, so subclasses can read it,
	 * and if it is null at destroy time unregistering is skipped.
	 */
	protected BroadcastReceiver m_Receiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the parent's onCreate, so broadcasts can reach onCallback from this point on,
		// even before a subclass finishes its own onCreate.
		initReceiver();
	}

	private void initReceiver() {
		// The anonymous receiver holds an implicit reference to this activity, so it must be
		// unregistered in onDestroy or the system keeps the activity reachable.
		m_Receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// A receiver registered without a Handler gets onReceive on the main thread, so
				// onCallback overrides may update views directly but should not block.
				BaseReceiverAct.this.onCallback(intent);
			}
		};

		// An Intent matches if its action equals any one of the actions added below; the match is
		// on the exact string, so a sender must use the same constant value.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BaseReceiverAction.ACTION_CREATE_ORG_OK);
		filter.addAction(BaseReceiverAction.ACTION_APPLY_ORG_OK);
		filter.addAction(BaseReceiverAction.ACTION_CHOOSE_AREA_OK);
		filter.addAction(BaseReceiverAction.ACTION_SUBSCRIBE_ONE_SERVING);
		filter.addAction(BaseReceiverAction.ACTION_UNSUBSCRIBE_ONE_SERVING);
		filter.addAction(BaseReceiverAction.ACTION_PLMESSAGE_HAS_CHANGED);
		filter.addAction(BaseReceiverAction.ACTION_APPLY_GROUP);
		filter.addAction(BaseReceiverAction.ACTION_EXIT_GROUP);
		filter.addAction(BaseReceiverAction.ACTION_LOGOUT);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_COMMON_WEIBO_OK);
		filter.addAction(BaseReceiverAction.ACTION_SENDING_COMMON_WEIBO);
		filter.addAction(BaseReceiverAction.ACTION_NEW_MESSAGE_COUNT_CHANGED);
		filter.addAction(BaseReceiverAction.ACTION_SENDING_GROUP_WEIBO);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_GROUP_WEIBO_OK);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_GROUP_WEIBO_NG);
		filter.addAction(BaseReceiverAction.ACTION_RESET_PASSWORD_OK);
		filter.addAction(BaseReceiverAction.ACTION_APPLY_ORG_WITHOUT_APPROVE_OK);
		filter.addAction(BaseReceiverAction.ACTION_TOKEN_EXCEPTION);
		filter.addAction(BaseReceiverAction.ACTION_CURRENT_USER_MODIFIED);
		filter.addAction(BaseReceiverAction.ACTION_AUTH_SINA_OK);
		filter.addAction(BaseReceiverAction.ACTION_EXIT_SOME_ORG);
		filter.addAction(BaseReceiverAction.ACTION_REGISTER_OK);
		filter.addAction(BaseReceiverAction.ACTION_UNREAD_PLGROUPS_RETRIEVED);
		filter.addAction(BaseReceiverAction.ACTION_ADDED_MEMBER_TO_DUAL_PL_GROUP);
		filter.addAction(BaseReceiverAction.ACTION_ADDED_MEMBER_TO_MULTIPLE_PL_GROUP);
		filter.addAction(BaseReceiverAction.ACTION_KICKED_MEMBER_FROM_PL_GROUP);
		filter.addAction(BaseReceiverAction.ACTION_MODIFIED_PL_GROUP_TITLE);
		filter.addAction(BaseReceiverAction.ACTION_EXIT_PL_GROUP);
		filter.addAction(BaseReceiverAction.ACTION_CLEAR_PLS_IN_SOME_PL_GROUP);
		filter.addAction(BaseReceiverAction.ACTION_PERSONAL_LETTER_SEND_OK);
		filter.addAction(BaseReceiverAction.ACTION_PERSONAL_LETTER_SEND_NG);
		filter.addAction(BaseReceiverAction.ACTION_PUSHED_ONE_PERSONAL_LETTER);
		filter.addAction(BaseReceiverAction.ACTION_PUSHED_ONE_GROUP_APPLY);
		filter.addAction(BaseReceiverAction.ACTION_PUSHED_ONE_ORG_APPLY);
		filter.addAction(BaseReceiverAction.ACTION_PL_GROUP_NOTIFY_ON_OFF);
		filter.addAction(BaseReceiverAction.ACTION_UPDATED_ONE_WEIBO);
		filter.addAction(BaseReceiverAction.ACTION_TRANSPOND_OR_COMMENT_SUCCESS);
		filter.addAction(BaseReceiverAction.ACTION_ADD_CTRESULT);
		filter.addAction(BaseReceiverAction.ACTION_UPDATE_CTRESULT);
		filter.addAction(BaseReceiverAction.ACTION_REMOVE_CTRESULT);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_COMMON_HOMEWORK_OK);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_COMMON_HOMEWORK_NG);
		filter.addAction(BaseReceiverAction.ACTION_SENDING_COMMON_HOMEWORK);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_COMMON_ANSWER_OK);
		filter.addAction(BaseReceiverAction.ACTION_SENDING_COMMON_ANSWER);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_COMMON_ANSWER_NG);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_COMMON_CARE_OK);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_COMMON_CARE_NG);
		filter.addAction(BaseReceiverAction.ACTION_SENDING_COMMON_CARE);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_COMMON_SHOWEDU_OK);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_COMMON_SHOWEDU_NG);
		filter.addAction(BaseReceiverAction.ACTION_SENDING_COMMON_SHOWEDU);
		filter.addAction(BaseReceiverAction.ACCOUNT_PADDWORD_NOT_CORRECT);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_COMMON_SHOWEDUREPLY_OK);
		filter.addAction(BaseReceiverAction.ACTION_CREATE_COMMON_SHOWEDUREPLY_NG);
		filter.addAction(BaseReceiverAction.ACTION_SENDING_COMMON_SHOWEDUREPLY);
		filter.addAction(BaseReceiverAction.REFRESH_HABITSIGNIN_SENDING);
		filter.addAction(BaseReceiverAction.REFRESH_HABITSIGNIN_SENDOK);
		filter.addAction(BaseReceiverAction.REFRESH_HABITSIGNIN_SENDNG);
		filter.addAction(BaseReceiverAction.SELECT_AREA_OK);
		//微信支付跳转广播
		filter.addAction(BaseReceiverAction.WX_PAY_OK);
		filter.addAction(BaseReceiverAction.WX_PAY_FAL);
		filter.addAction(BaseReceiverAction.WX_PAY_USER);
		filter.addAction(BaseReceiverAction.REGISTER_OK_SET_PHONENUMBER);

		// numbered broadcast actions
		String prefix = "broadcast";
		// Each action is the literal text "broadcast" followed by the decimal number, e.g. prefix
		// + 258 gives "broadcast258"; these carry no ACTION_PREFIX, so senders must build exactly
		// the same string.
		filter.addAction(prefix + 258);
		filter.addAction(prefix + 264);
		filter.addAction(prefix + 265);
		filter.addAction(prefix + 266);
		filter.addAction(prefix + 54);
		filter.addAction(prefix + 514);
		filter.addAction(prefix + 515);
		filter.addAction(prefix + 563);
		filter.addAction(prefix + 516);
		filter.addAction(prefix + 611);
		filter.addAction(prefix + 613);
		filter.addAction(prefix + 609);
		filter.addAction(prefix + 517);
		filter.addAction(prefix + 518);
		filter.addAction(prefix + 521);
		filter.addAction(prefix + 522);
		filter.addAction(prefix + 528);
		filter.addAction(prefix + 529);
		filter.addAction(prefix + 533);
		filter.addAction(prefix + 535);
		filter.addAction(prefix + 536);
		filter.addAction(prefix + 537);
		filter.addAction(prefix + 539);
		filter.addAction(prefix + 542);
		filter.addAction(prefix + 543);
		filter.addAction(prefix + 541);
		filter.addAction(prefix + 545);
		filter.addAction(prefix + 546);
		filter.addAction(prefix + 547);
		filter.addAction(prefix + 548);
		filter.addAction(prefix + 550);
		filter.addAction(prefix + 551);
		filter.addAction(prefix + 614);
		filter.addAction(prefix + 615);
		filter.addAction(prefix + 556);
		filter.addAction(prefix + 558);
		filter.addAction(prefix + 561);
		filter.addAction(prefix + 769);
		filter.addAction(prefix + 770);
		filter.addAction(prefix + 771);
		filter.addAction(prefix + 800);
		filter.addAction(prefix + 801);
		filter.addAction(prefix + 1);
		filter.addAction(prefix + 2);

		// Screen on/off broadcasts reach only receivers registered in code, as this one is, so
		// they arrive here alongside the app's own actions.
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		// From API 33 the export flag can be passed; with RECEIVER_NOT_EXPORTED, broadcasts from
		// other apps are not delivered, while system broadcasts such as screen on/off still are.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(m_Receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			// Earlier versions have no export flag, so the two-argument form is used.
			registerReceiver(m_Receiver, filter);
		}
	}
	
	@Override
	protected void onFeedback(Intent intent) {
		String action = intent.getAction();
		// action is compared with equals, so the delivered Intent must carry a non-null action or
		// this throws a NullPointerException.
		if (action.equals(BaseReceiverAction.ACTION_LOGOUT)
				|| action.equals(BaseReceiverAction.ACTION_CREATE_ORG_OK)
				|| action.equals(BaseReceiverAction.ACTION_TOKEN_EXCEPTION))
			finish();
	}

	@Override
	protected void onResume() {
		// Nothing is done with the receiver here or in onPause: it stays registered while paused,
		// so onCallback can run for an activity that is not in the foreground.
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Default does nothing, so a subclass that does not override it silently ignores every
	 * registered broadcast.
	 */
	protected void onCallback(Intent intent) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered after the parent's onDestroy; registering in onCreate and
		// unregistering here keeps the pair balanced over the activity's lifetime.
		if (m_Receiver != null)
			unregisterReceiver(m_Receiver);
	}
}
