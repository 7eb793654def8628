/*
 * Holds the string and int constants the app passes between components: Intent extra keys, request
 * codes for profile edits and broadcast action names. Each action name is ACTION_PREFIX joined to
 * a suffix; since both parts are constant expressions, every action is a compile-time constant
 * that Java inlines into the classes that use it, so changing a value means recompiling those
 * users. BaseReceiverAct builds its IntentFilter from many of the BaseReceiverAction names, and
 * any broadcast must use the identical string to be matched there.
 */
package com.jalvodor.config;

import android.annotation.SuppressLint;

/**
 * Suppresses the Android lint check that suggests SparseArray instead of maps keyed by Integer,
 * for this class and its nested classes.
 */
@SuppressLint("UseSparseArrays")
public class ExtraConfig {
	public static final String KEY_ORG_ID = "org_id";
	/**
	 * Its value "id" equals BaseReceiverAction.KEY_ID, so both constants name the same extra;
	 * putting both in one Intent or Bundle leaves only the last value written.
	 */
	public static final String KEY_CHANCE_RELEVANCY = "id";
	public static final String KEY_CHANCE_FROM = "from";
	/**
	 * Request codes for editing profile fields; the six values 1001 to 1006 are distinct, so a
	 * result handler switching on the code can tell which edit returned.
	 */
	public static class MyInfoRequestCode{
		public static final int EDIT_EMAIL = 1001;
		public static final int EDIT_SIGNATURE = 1002;
		public static final int EDIT_BIRTHDAY = 1003;
		public static final int EDIT_LOCATION = 1004;
		public static final int EDIT_SEX = 1005;
		public static final int EDIT_NAME = 1006;
		
	}

	/**
	 * Keys under which whole objects are stored as Intent extras; sender and receiver must use the
	 * same key or the getter finds nothing.
	 */
	public static class IntentExtraKey {
		public static final String ORGANIZATION_OBJ = "organization";
		/**
		 * 传递组数据
		 */
		public static final String PERSONAL_LETTER_GROUP_OBJ = "pl_group";
		/**
		 * Keys differ from each other, so an organisation, a group and a letter can travel in one
		 * Intent without overwriting each other.
		 */
		public static final String PERSONAL_LETTER_OBJ = "personal_letter";
	}

	/**
	 * Action strings for broadcasts inside the app, plus a few plain extra keys near the end; most
	 * actions are registered in BaseReceiverAct's filter.
	 */
	public static class BaseReceiverAction {
		/**
		 * Ends with a dot so each suffix forms a dotted name, e.g. ACTION_PREFIX + "logout" gives
		 * "edumobilestudent.action.logout".
		 */
		public static final String ACTION_PREFIX = "edumobilestudent.action.";
		/**
		 * BaseReceiverAct.onFeedback finishes the activity on this action, as it does on
		 * ACTION_LOGOUT and ACTION_TOKEN_EXCEPTION.
		 */
		public static final String ACTION_CREATE_ORG_OK = ACTION_PREFIX	+ "create.org.ok";
		public static final String ACTION_APPLY_ORG_OK = ACTION_PREFIX	+ "apply.org.ok";
		public static final String ACTION_CHOOSE_AREA_OK = ACTION_PREFIX	+ "choose.area.ok";
		public static final String ACTION_SUBSCRIBE_ONE_SERVING = ACTION_PREFIX + "subscribe.one.serving";
		public static final String ACTION_UNSUBSCRIBE_ONE_SERVING = ACTION_PREFIX + "unsubscribe.one.serving";

		public static final String ACTION_LOGOUT = ACTION_PREFIX	+ "logout";
		public static final String ACTION_PLMESSAGE_HAS_CHANGED = ACTION_PREFIX	+ "plmessage.has.changed";
		public static final String ACTION_APPLY_GROUP = ACTION_PREFIX	+ "apply.group";
		public static final String ACTION_EXIT_GROUP = ACTION_PREFIX + "exit.group";
		public static final String ACTION_CREATE_COMMON_WEIBO_OK = ACTION_PREFIX	+ "create.common.weibo.ok";
		public static final String ACTION_CREATE_COMMON_WEIBO_NG = ACTION_PREFIX	+ "create.common.weibo.ng";
		public static final String ACTION_SENDING_COMMON_WEIBO = ACTION_PREFIX	+ "sending.common.weibo";
		public static final String ACTION_NEW_MESSAGE_COUNT_CHANGED = ACTION_PREFIX+ "new.message.count.changed";
		public static final String ACTION_SENDING_GROUP_WEIBO = ACTION_PREFIX	+ "sending.group.weibo";
		public static final String ACTION_CREATE_GROUP_OK = ACTION_PREFIX	+ "create.group.ok";
		public static final String ACTION_CREATE_GROUP_WEIBO_OK = ACTION_PREFIX	+ "create.group.weibo.ok";
		public static final String ACTION_CREATE_GROUP_WEIBO_NG = ACTION_PREFIX	+ "create.group.weibo.ng";
		public static final String ACTION_RESET_PASSWORD_OK = ACTION_PREFIX	+ "reset.password.ok";
		public static final String ACTION_APPLY_ORG_WITHOUT_APPROVE_OK = ACTION_PREFIX	+ "apply.org.without.approve.ok";
		public static final String ACTION_TOKEN_EXCEPTION = ACTION_PREFIX+ "token.exception";
		/**
		 * Matching is by value, not by constant name: the suffix here is "update_current_user",
		 * with underscores, unlike the dotted suffixes around it.
		 */
		public static final String ACTION_CURRENT_USER_MODIFIED = ACTION_PREFIX + "update_current_user";
		public static final String ACTION_CURRENT_ORG_MODIFIED = ACTION_PREFIX+ "update_current_org";
		public static final String ACTION_AUTH_SINA_OK = ACTION_PREFIX+ "auth.sina.ok";
		public static final String ACTION_EXIT_SOME_ORG = ACTION_PREFIX	+ "exit.some.org";
		public static final String ACTION_REGISTER_OK = ACTION_PREFIX	+ "register.ok";
		public static final String ACTION_UNREAD_PLGROUPS_RETRIEVED = ACTION_PREFIX+ "unread.plgroups.retrieved";
		public static final String ACTION_ADDED_MEMBER_TO_DUAL_PL_GROUP = ACTION_PREFIX+ "added.member.to.dual.pl.group";
		public static final String ACTION_ADDED_MEMBER_TO_MULTIPLE_PL_GROUP = ACTION_PREFIX+ "added.member.to.multiple.pl.group";
		public static final String ACTION_KICKED_MEMBER_FROM_PL_GROUP = ACTION_PREFIX	+ "kicked.member.from.pl.group";
		public static final String ACTION_MODIFIED_PL_GROUP_TITLE = ACTION_PREFIX	+ "modified.pl.group.title";
		public static final String ACTION_EXIT_PL_GROUP = ACTION_PREFIX	+ "exit.pl.group";
		public static final String ACTION_CLEAR_PLS_IN_SOME_PL_GROUP = ACTION_PREFIX	+ "clear.pls.in.some.pl.group";
		/**
		 * The personal-letter send actions use underscores in their suffixes; a sender must copy
		 * the constant rather than retype the dotted form.
		 */
		public static final String ACTION_PERSONAL_LETTER_SENDING = ACTION_PREFIX+ "personal_letter_sending";
		public static final String ACTION_PERSONAL_LETTER_SEND_OK = ACTION_PREFIX+ "personal_letter_send_ok";
		public static final String ACTION_PERSONAL_LETTER_SEND_NG = ACTION_PREFIX+ "personal_letter_send_ng";
		public static final String ACTION_PUSHED_ONE_PERSONAL_LETTER = ACTION_PREFIX	+ "pushed.one.personal.letter";
		public static final String ACTION_PUSHED_ONE_GROUP_APPLY = ACTION_PREFIX	+ "pushed.one.group.apply";
		public static final String ACTION_PUSHED_ONE_ORG_APPLY = ACTION_PREFIX	+ "pushed.one.org.apply";
		public static final String ACTION_PL_GROUP_UPDATE_NEW_COUNT = ACTION_PREFIX	+ "pl.group.update.new.count";
		public static final String ACTION_PL_GROUP_NOTIFY_ON_OFF = ACTION_PREFIX + "pl.group.notify.on.off";
		public static final String ACTION_PL_GROUP_UPDATE_NEW_COUNT_WEHEN_PUSHED_ONE_PL = ACTION_PREFIX+ "pl.group.update.new.count.when.pushed.one.pl";
		public static final String ACTION_SHOW_MESSAGE_WINDOW = ACTION_PREFIX	+ "show.message.window";
		public static final String ACTION_UPDATED_ONE_WEIBO = ACTION_PREFIX	+ "updated.one.weibo";
		public static final String ACTION_TRANSPOND_OR_COMMENT_SUCCESS = ACTION_PREFIX+ "transpond.or.comment.success";
		public static final String ACTION_ADD_CTRESULT = ACTION_PREFIX + "add.ctresult";
		public static final String ACTION_UPDATE_CTRESULT = ACTION_PREFIX + "update.ctresult";
		public static final String ACTION_REMOVE_CTRESULT = ACTION_PREFIX + "remove.ctresult";
		public static final String ACTION_CREATE_COMMON_HOMEWORK_OK = ACTION_PREFIX	+ "create.common.homework.ok";
		public static final String ACTION_CREATE_COMMON_HOMEWORK_NG = ACTION_PREFIX	+ "create.common.homework.ng";
		public static final String ACTION_SENDING_COMMON_HOMEWORK = ACTION_PREFIX	+ "sending.common.homework";
		public static final String ACTION_CREATE_COMMON_ANSWER_OK = ACTION_PREFIX	+ "create.common.answer.ok";
		public static final String ACTION_SENDING_COMMON_ANSWER = ACTION_PREFIX	+ "sending.common.answer";
		public static final String ACTION_CREATE_COMMON_ANSWER_NG = ACTION_PREFIX	+ "create.common.answer.ng";
		public static final String ACTION_CREATE_COMMON_CARE_OK = ACTION_PREFIX	+ "create.common.care.ok";
		public static final String ACTION_CREATE_COMMON_CARE_NG = ACTION_PREFIX	+ "create.common.care.ng";
		public static final String ACTION_SENDING_COMMON_CARE = ACTION_PREFIX	+ "sending.common.care";
		public static final String ACTION_CREATE_COMMON_CARE_DEL = ACTION_PREFIX	+ "create.common.care.del";
		public static final String ACTION_CREATE_COMMON_SHOWEDU_OK = ACTION_PREFIX	+ "create.common.showedu.ok";
		public static final String ACTION_CREATE_COMMON_SHOWEDU_NG = ACTION_PREFIX	+ "create.common.showedu.ng";
		public static final String ACTION_SENDING_COMMON_SHOWEDU = ACTION_PREFIX	+ "sending.common.showedu";
		/**
		 * BaseReceiverAct registers this action, so a password failure broadcast reaches
		 * onCallback in every subclass.
		 */
		public static final String ACCOUNT_PADDWORD_NOT_CORRECT = ACTION_PREFIX	+ "account.password.not.correct";
		public static final String ACTION_CREATE_COMMON_SHOWEDUREPLY_OK = ACTION_PREFIX	+ "create.common.showedureply.ok";
		public static final String ACTION_CREATE_COMMON_SHOWEDUREPLY_NG = ACTION_PREFIX	+ "create.common.showedureply.ng";
		public static final String ACTION_SENDING_COMMON_SHOWEDUREPLY = ACTION_PREFIX	+ "sending.common.showedureply";
		public static final String REFRESH_HABITSIGNIN_SENDING = ACTION_PREFIX	+ "refresh.habitsignin.sending";
		public static final String REFRESH_HABITSIGNIN_SENDOK = ACTION_PREFIX	+ "refresh.habitsignin.sendok";
		public static final String REFRESH_HABITSIGNIN_SENDNG = ACTION_PREFIX	+ "refresh.habitsignin.sendng";
		public static final String ADDRESS_CHANGE_ORG = ACTION_PREFIX	+ "address.change.org";
		public static final String CHANGE_CLASS_ORG = ACTION_PREFIX	+ "change.class.org";
		/**
		 * IntentFilter compares actions exactly, so "refresh.classlist" does not match
		 * "refresh.classlist.success" even though one string starts with the other.
		 */
		public static final String REFRESH_CLASS = ACTION_PREFIX	+ "refresh.classlist";
		public static final String REFRESH_CLASS_SUCCESS = ACTION_PREFIX	+ "refresh.classlist.success";
		public static final String REFRESH_HABIT_DYNAMIC = ACTION_PREFIX	+ "refresh.habit.dynamic";
		/* 说说 */
		public static final String REFRESH_DYNAMIC = ACTION_PREFIX	+ "refresh.dynamic";
		/**
		 * The sending, sendok and sendng variants extend REFRESH_DYNAMIC's suffix; as with the
		 * class list, each is a separate action and must be matched on its own.
		 */
		public static final String REFRESH_DYNAMIC_SENDING = ACTION_PREFIX	+ "refresh.dynamic.sending";
		public static final String REFRESH_DYNAMIC_SENDOK = ACTION_PREFIX	+ "refresh.dynamic.sendok";
		public static final String REFRESH_DYNAMIC_SENDNG = ACTION_PREFIX	+ "refresh.dynamic.sendng";
		/**
		 * The suffix "refresh.dynamicdetail" has no dot between the words, unlike
		 * REFRESH_DYNAMIC's variants.
		 */
		public static final String REFRESH_DYNAMIC_DETAIL = ACTION_PREFIX	+ "refresh.dynamicdetail";
		public static final String GIVE_UP_HABIT = ACTION_PREFIX	+ "give.up.habit";
		public static final String CHANGE_JS_METHOD = ACTION_PREFIX	+ "change.js.method";
		/* 相册 */
		public static final String REFRESH_ALBUM_LIST = ACTION_PREFIX	+ "refresh.album.list";
		/* 阅读 */
		public static final String REFRESH_BOOK_LIST = ACTION_PREFIX	+ "refresh.booklist";
		/* 关怀*/
		public static final String REFRESH_CARE_LIST = ACTION_PREFIX	+ "refresh.carelist";
		/* 留言*/
		public static final String REFRESH_MESSAGE_LIST = ACTION_PREFIX + "refresh.message.list";
		
		/**
		 * A different string from ACTION_CHOOSE_AREA_OK; BaseReceiverAct registers both, so they
		 * arrive in onCallback as two distinct actions.
		 */
		public static final String SELECT_AREA_OK = ACTION_PREFIX + "select.area.ok";
		/** 微信支付 **/
		public static final String WX_PAY_OK = ACTION_PREFIX	+ "wx.pay.ok";
		/**
		 * The three payment outcomes are separate actions, and BaseReceiverAct registers all
		 * three, so onCallback must check which one arrived.
		 */
		public static final String WX_PAY_FAL = ACTION_PREFIX	+ "wx.pay.fal";
		public static final String WX_PAY_USER = ACTION_PREFIX	+ "wx.pay.user";
		public static final String REFRESH_PERSONAL = ACTION_PREFIX	+ "refresh.personal";
		public static final String REGISTER_OK_SET_PHONENUMBER = ACTION_PREFIX	+ "register.ok.set.phonenumber";
		
		/**
		 * These keys carry no ACTION_PREFIX; they name extras inside a broadcast rather than the
		 * broadcast action itself.
		 */
		public static final String KEY_MODEL = "model";
		public static final String KEY_MODEL_COLLENCTION = "model_collenction";
		public static final String KEY_ID = "id";
		public static final String KEY_NAME = "name";
		
		/**
		 * Differs from ACTION_NEW_MESSAGE_COUNT_CHANGED ("new.message.count.changed");
		 * BaseReceiverAct's filter lists that one, so a broadcast with this action does not reach
		 * its onCallback.
		 */
		public static final String MESSAGE_COUNT_CHANGED =ACTION_PREFIX	+ "message.count.changed";
		
		/** 加载后台小圆点数字信息 **/
		public static final String ACTION_UPDATE_ITEM_SIZE_ONE_SERVING =ACTION_PREFIX	+ "updateItemSize.one.serving";
	    /**
	     * The updateItemSize suffixes use camel case, and none of these four actions is in
	     * BaseReceiverAct's filter, so a receiver for them must be registered elsewhere.
	     */
	    public static final String ACTION_UPDATE_ITEM_SIZE_ONE_BASK_EDU =ACTION_PREFIX	+ "updateItemSize.one.baskedu";
		public static final String ACTION_UPDATE_ITEM_SIZE_ONE_SCHOOL_NEWS = ACTION_PREFIX+ "updateItemSize.one.schoolnews";
		public static final String ACTION_UPDATE_ITEM_SIZE_ONE_ASKFOR  = ACTION_PREFIX+ "updateItemSize.one.askfor";
		
		/**
		 * Not in BaseReceiverAct's filter either; a component that needs this action must register
		 * its own receiver for it.
		 */
		public static final String ACTION_DETECT_VERSION = ACTION_PREFIX + "detect.version";
	}
}
