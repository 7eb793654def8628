package com.jalvodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import android.widget.EditText;
import android.widget.TextView;

import com.jalvodor.active.activity.FirstClassActivity;
import com.jalvodor.active.activity.InteractClassroomActivity;
import com.jalvodor.active.activity.SplashActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.config.AppConst;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.AppLocalCache;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.AppConfig;
import com.jalvodor.config.Auth;
import com.jalvodor.config.User;
import com.jalvodor.data.BaseWeb;
import com.jalvodor.data.Oauth2Biz;
import com.jalvodor.data.UserBiz;
import com.jalvodor.data.UserSqlHelper;
import com.jalvodor.poll.MessageCountPollThread;
import com.jalvodor.socket.connect.NarrateMainConnect;
import com.jalvodor.socket.connect.NarrateTeacherConnect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ClassroomServer;
import server.SchoolServer;

/**
 * Runs the app as Android does, under Robolectric, against the stand-in servers of stubs/, started on
 * free ports of 127.0.0.1 with the app's server settings pointing at them. The start command
 * (AppStart) and the job tests go through it.
 */
public class AppRun implements AutoCloseable {

	public final Application app = RuntimeEnvironment.getApplication();
	public final SchoolServer school;
	public final ClassroomServer classroom;
	/** What the stand-in classroom server prints: the messages the student sends back. */
	public final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/** The screens shown and not yet destroyed. */
	private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

	public AppRun() throws Exception {
		// the app's singletons and static state outlive one test's application: as at the app's start
		UserSqlHelper.getInstance(app).clearUser();
		MessageCountPollThread.getInstance(app, 0).destroy();
		AsApp.IsOpenInteractClassroom = false;
		AsApp.Classroom.Identity = null;
		AsApp.Classroom.Specification = null;
		AsApp.Classroom.LessonInfos = null;
		AsApp.Classroom.LessonInfo = null;
		school = new SchoolServer(0);
		school.start();
		String base = school.getBaseUrl();
		BaseWeb.API_URL = base;
		AppConfig.WEB_URL = base;
		AppConfig.UPDATE_CURRICULUM = base + "/curriculum/";
		AppConst.VersionInfo.VERSION_URL = base + "/hdkt_student_android_pad.php";

		classroom = new ClassroomServer(0, new File("stubs/server/classroom-students.txt"), new PrintStream(printed, true));
		AsApp.Classroom.Server = "127.0.0.1";
		AsApp.Classroom.Port = classroom.getPort();
		AppFunction.saveServerConfig(app);
	}

	/** The manifest's launcher screen, created and resumed. */
	public Activity launch() {
		return show(new Intent(app, SplashActivity.class));
	}

	/** A home login as the login screen makes it, kept over a restart. */
	public void storeLogin() throws Exception {
		String token = Oauth2Biz.accessToken(new User("13800000001", "123456")).getAccessToken();
		((AsApp) app).getAppSession().cacheAuthInfo(new Auth(token, UserBiz.getUserInfo(token)), true);
	}

	/**
	 * From the launcher as a student at school (password 123456 in the stand-in's data): the login,
	 * "my class", and the classroom screen once the first lesson is joined.
	 */
	public InteractClassroomActivity enterClassroom(String user) {
		AppLocalCache.setGuideReaded(true);
		launch();
		Activity login = next(5000);
		login.findViewById(R.id.rl_at_school).performClick();
		((EditText) login.findViewById(R.id.edt_account)).setText(user);
		((EditText) login.findViewById(R.id.edt_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Activity main = next(8000);
		while (main != null && main.getClass() != FirstClassActivity.class)
			main = next(5000);
		main.findViewById(R.id.img_my_class).performClick();
		InteractClassroomActivity classroom = (InteractClassroomActivity) next(8000);
		TextView lesson = (TextView) classroom.findViewById(R.id.textViewLesson);
		if (!until(() -> printed.toString().contains("513 \"L001\" \"" + user + "\"") && lesson.getText().toString().startsWith("加入"), 8000))
			throw new IllegalStateException("lesson not joined: " + printed);
		return classroom;
	}

	/** The screen an intent names, created and resumed. */
	public Activity show(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
			screens.add(screen);
			return screen.get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The screen the app starts within ms of the clock (and as long in real time), or null. */
	public Activity next(long ms) {
		Intent[] started = new Intent[1];
		until(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null, ms);
		return started[0] == null ? null : show(started[0]);
	}

	/**
	 * Moves the clock and the main looper on until the condition holds, for at most ms; a screen
	 * that has finished is destroyed, as Android does.
	 */
	public boolean until(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			screens.removeIf(AppRun::destroyIfFinished);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return true;
	}

	private static boolean destroyIfFinished(ActivityController<? extends Activity> screen) {
		if (!screen.get().isFinishing())
			return false;
		screen.pause().stop().destroy();
		return true;
	}

	@Override
	public void close() throws Exception {
		NarrateTeacherConnect.stopCheck();
		NarrateTeacherConnect.disconnect();
		NarrateMainConnect.stopCheck();
		NarrateMainConnect.disconnect();
		classroom.close();
		school.stop();
		MessageCountPollThread poll = MessageCountPollThread.getInstance(app, 0);
		poll.setCancelled(true);
		poll.destroy();
		// the file provider keeps its roots for the process, and the next test's app has other folders
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}
}
