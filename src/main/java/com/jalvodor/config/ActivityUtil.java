/*
 * Static wrappers that start an activity and then set the slide transition;
 * overridePendingTransition has to follow the start call for the transition to apply to it.
 */
package com.jalvodor.config;

import android.app.Activity;
import android.content.Intent;

import com.jalvodor.active.classes.R;

/**
 * 打开界面，默认带从右向左推入的动画
 */
public class ActivityUtil {

	public static void startActivity(Activity activity, Intent intent) {
		startActivity(activity, intent, true);
	}

	public static void startActivity(Activity activity, Intent intent, boolean bAnim) {
		activity.startActivity(intent);
		if (bAnim) {
			activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * This one always animates; it has no flag to turn the animation off.
	 */
	public static void startActivityForResult(Activity activity, Intent intent, int nRequestCode) {
		activity.startActivityForResult(intent, nRequestCode);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
