package com.jalvodor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.jalvodor.active.activity.SplashActivity;
import com.jalvodor.active.config.AppConst;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.AppConfig;
import com.jalvodor.data.BaseWeb;
import com.jalvodor.data.UserSqlHelper;
import com.jalvodor.poll.MessageCountPollThread;
import com.jalvodor.socket.connect.NarrateMainConnect;
import com.jalvodor.socket.connect.NarrateTeacherConnect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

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

	public AppRun() throws Exception {
		// the login store is a singleton that outlives one test's application
		UserSqlHelper.getInstance(app).clearUser();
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

	/** The screen an intent names, created and resumed. */
	public Activity show(Intent intent) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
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

	/** Moves the clock and the main looper on until the condition holds, for at most ms. */
	public boolean until(BooleanSupplier condition, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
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
		// the main screen's unread-count poll is a singleton thread that outlives one test's application
		MessageCountPollThread poll = MessageCountPollThread.getInstance(app, 0);
		poll.setCancelled(true);
		poll.destroy();
	}
}
