/*
 * Holds process-wide static state for the app and its nested feature-level Application subclasses.
 * Classroom and Homework keep the current login, server and model objects in static fields that
 * any screen can read or replace. onCreate stores the application context and builds the
 * AppSession, so getAppContext and getCurrentUser only work after it has run. A static list of
 * live activities lets exit() close them all at once, and Logger wraps Log and Toast calls.
 */
package com.jalvodor.actives;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.jalvodor.active.model.ClassroomReview;
import com.jalvodor.active.model.ClassroomReviews;
import com.jalvodor.active.model.EduIdentity;
import com.jalvodor.active.model.EduSpecification;
import com.jalvodor.active.model.Lesson;
import com.jalvodor.active.model.Lessons;
import com.jalvodor.active.model.MindMapNote;
import com.jalvodor.active.model.MindMapNotes;
import com.jalvodor.active.model.UserToken;
import com.jalvodor.active.model.WholeBrain;
import com.jalvodor.active.model.WholeBrains;
import com.jalvodor.config.AppSession;
import com.jalvodor.config.User;
import com.jalvodor.homework.model.HomeworkAnswerHistory;
import com.jalvodor.homework.model.HomeworkIdentity;
import com.jalvodor.homework.model.Realmses;
import com.jalvodor.homework.model.Subjects;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class AsApp extends Application {
	public static class Classroom extends Application {

		public static UserToken UserTkoen;
		public static EduIdentity Identity;
		public static EduSpecification Specification;
		public static Lessons LessonInfos;
		public static Lesson LessonInfo;
		public static ClassroomReviews ClassroomReviewInfos;
		public static ClassroomReview ClassroomReviewInfo;
		public static MindMapNotes MindMapNotes;
		public static MindMapNote MindMapNote;

		public static String Server;
		public static int Port;
		// 当前登录的用户所属的组和组长
		public static String GroupKey;
		public static String GroupLeaderCode;
		public static String GroupLeaderName;
		public static int GroupIndex;

		@Override
		public void onCreate() {
			MobclickAgent.setDebugMode(true);
			super.onCreate();
		}

		@Override
		public void onTerminate() {
			super.onTerminate();
		}

		/**
		 * Compares the current classroom user's code with the stored leader code; Identity must be
		 * set first, because a null Identity throws NullPointerException.
		 */
		public static boolean isLeader() {
			return Identity.getUserCode().equals(GroupLeaderCode);
		}
	}

	public static class Homework extends Application {

		public static HomeworkIdentity Identity;
		public static Subjects SubjectsInfo;
		public static Realmses RealmsesInfo;
		public static HomeworkAnswerHistory HomeworkAnswerCache;

		public static String Server;
		public static String SchoolServer;
		public static String FamilyServer;

		@Override
		public void onCreate() {
			MobclickAgent.setDebugMode(true);
			super.onCreate();
		}

		@Override
		public void onTerminate() {
			super.onTerminate();
		}
	}

	public static class Whole extends Application {
		public static WholeBrains wholeBrains;
		public static WholeBrain wholeBrain;
	}

	public static Point ScreenSize = new Point();
	private AppSession m_AppSession;
	private static Context m_AppContext;
	/**
	 * Class names of declared activities, filled by setActivities and searched by inActivities.
	 */
	private static ArrayList<String> m_Activities = new ArrayList<String>();
	private WindowManager.LayoutParams m_WmParams = new WindowManager.LayoutParams();
	public static int m_nScreenHeight;
	public static int m_nScreenWidth;

	public static Point m_ScreenSize = new Point();
	public static boolean IsOpenInteractClassroom = false;
	/**
	 * Live activity instances registered by addActivity; being static, they stay referenced until
	 * exit() clears them.
	 */
	private static List<Activity> activities = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		MobclickAgent.setDebugMode(true);
		super.onCreate();
		// Stored before the AppSession is built so that the static helpers below can reach this
		// instance without a Context argument.
		AsApp.m_AppContext = this.getApplicationContext();
		this.m_AppSession = new AppSession(this);
		
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	public WindowManager.LayoutParams getWmParams() {
		return m_WmParams;
	}

	/**
	 * A null array is ignored. Names are appended without clearing first, so a second call repeats
	 * entries; inActivities still answers correctly.
	 */
	public static void setActivities(ActivityInfo[] activities) {
		if (activities != null) {
			final int nCount = activities.length;
			for (int i = 0; i < nCount; i++) {
				m_Activities.add(activities[i].name);
			}
		}
	}

	/**
	 * Linear search with exact string equality.
	 */
	public static boolean inActivities(String name) {
		return m_Activities.indexOf(name) >= 0;
	}

	public static void addActivity(Activity act) {
		// exit() finishes every activity registered since the last exit, then forgets them.
		activities.add(act);
	}

	public static void exit() {
		for (Activity act : activities) {
			act.finish();
		}
		// Cleared only after the loop, because removing entries inside the for-each would throw
		// ConcurrentModificationException.
		activities.clear();
	}

	public static Context getAppContext() {
		return m_AppContext;
	}

	public AppSession getAppSession() {
		return this.m_AppSession;
	}

	/**
	 * Casts the stored application context back to AsApp, which throws ClassCastException if
	 * another Application class is declared. Before onCreate the context is null and this throws
	 * NullPointerException.
	 */
	public static User getCurrentUser() {
		return ((AsApp) AsApp.m_AppContext).getAppSession().getCurrentUser();
	}

	public static class Logger {

		public static void e(String tag, String msg) {
			Log.e(tag, msg);
		}

		public static void e(String tag, String msg, Throwable e) {
			Log.e(tag, msg, e);
		}

		public static void d(String tag, String msg) {
			Log.d(tag, msg);
		}

		public static void i(String tag, String msg) {
			Log.i(tag, msg);
		}

		/**
		 * Prefixes the simple class name of obj, so obj "abc" and msg "ready" log "String ready";
		 * a null obj throws NullPointerException.
		 */
		public static void d(String tag, String msg, Object obj) {
			Log.d(tag,
					String.format("%s %s", obj.getClass().getSimpleName(), msg));
		}

		public static void e(String tag, String msg, Object obj) {
			Log.e(tag,
					String.format("%s %s", obj.getClass().getSimpleName(), msg));
		}

		public static void t(Context context, String msg) {
			Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
			toast.show();
		}

		public static void t(Context context, int resid) {
			Toast toast = Toast.makeText(context, resid, Toast.LENGTH_SHORT);
			toast.show();
		}

		/**
		 * duration goes straight to Toast.makeText, so it should be Toast.LENGTH_SHORT or
		 * Toast.LENGTH_LONG.
		 */
		public static void t(Context context, int resid, int duration) {
			Toast toast = Toast.makeText(context, resid, duration);
			toast.show();
		}

		/**
		 * Prefixes "Error: ", so "timeout" is shown as "Error: timeout".
		 */
		public static void te(Context context, String msg) {
			t(context, "Error: " + msg);
		}

		public static void td(Context context, String msg) {
			t(context, "Debug: " + msg);
		}

	}
}
