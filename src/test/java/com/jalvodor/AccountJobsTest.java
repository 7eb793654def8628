/*
 * Robolectric end-to-end tests that drive the app through AppRun: they launch it, wait for each
 * next activity, and poll conditions with timeouts against the servers that AppRun runs. Helpers
 * type credentials into the login screen, step past the splash, match toasts and dialogs against
 * string resources, and reach the main screen after dismissing the version alert. Each test gets a
 * new AppRun, with the guide marked as read before any launch, and closes it afterwards.
 */
package com.jalvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.jalvodor.active.activity.FirstClassActivity;
import com.jalvodor.active.activity.SettingAct;
import com.jalvodor.active.activity.SettingActivity;
import com.jalvodor.active.baseclass.LoginNewActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.AppLocalCache;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.AppConfig;
import com.jalvodor.config.User;
import com.jalvodor.data.Oauth2Biz;
import com.jalvodor.data.UserSqlHelper;
import com.jalvodor.socket.connect.NarrateMainConnect;
import com.jalvodor.video.ImageAct;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Account, main screen and settings, from the app's start against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/**
	 * next(ms) gives the next activity, or null when none comes in time; until(condition, ms)
	 * reports whether the condition held before the timeout.
	 */
	private AppRun m_Run;

	@Before
	public void setUp() throws Exception {
		m_Run = new AppRun();
		AppLocalCache.setGuideReaded(true);
	}

	@After
	public void tearDown() throws Exception {
		// @After runs even when a test fails, so each run is closed before the next test builds
		// its own.
		m_Run.close();
	}

	/** The login screen from the start, in the tab given, with the account and password typed and sent. */
	private Activity login(boolean school, String account, String password) {
		m_Run.launch();
		// The login screen is the first activity after a launch.
		return login(m_Run.next(5000), school, account, password);
	}

	private Activity login(Activity login, boolean school, String account, String password) {
		// The tab is chosen before typing; then the button sends both fields.
		login.findViewById(school ? R.id.rl_at_school : R.id.rl_at_home).performClick();
		((TextView) login.findViewById(R.id.edt_account)).setText(account);
		((TextView) login.findViewById(R.id.edt_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	/** The screen after the splash that a login starts. */
	private Activity afterSplash() {
		// The first next is the splash screen, and the second is the screen it leads to.
		m_Run.next(5000);
		return m_Run.next(5000);
	}

	private boolean toast(int text) {
		// Polls for up to 5 seconds until the latest toast's text equals the resource string.
		return m_Run.until(() -> m_Run.app.getString(text).equals(ShadowToast.getTextOfLatestToast()), 5000);
	}

	private boolean message(int text) {
		return m_Run.until(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			// The message view is looked up by id in the latest dialog; while there is no dialog
			// or no such view, polling goes on. startsWith allows extra text after the message.
			TextView msg = dialog == null ? null : (TextView) dialog.findViewById(R.id.textViewMsg);
			return msg != null && msg.getText().toString().startsWith(m_Run.app.getString(text));
		}, 5000);
	}

	/** The main screen after a login, once the version check has offered the stand-in's newer version. */
	private Activity mainScreen(boolean school) {
		// A school login uses a school account and a home login a phone-number account, both with
		// the same password.
		login(school, school ? "s001" : "13800000001", "123456");
		Activity main = afterSplash();
		// The version alert must appear within 5 seconds; it is dismissed rather than accepted.
		assertTrue(m_Run.until(() -> alert("发现新版本，是否下载更新？") != null, 5000));
		alert("发现新版本，是否下载更新？").dismiss();
		return main;
	}

	/** The alert dialog last shown, if it shows this message. */
	private AlertDialog alert(String message) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Returns null for an alert that is gone or shows other text, so callers can poll until
		// the wanted one appears.
		return dialog != null && dialog.isShowing() && message.equals("" + shadowOf(dialog).getMessage()) ? dialog : null;
	}

	private String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void mainScreenShowsNameDailyTalkUnreadCountsAndNewVersion() {
		Activity main = mainScreen(false);
		assertEquals("张小明", text(main, R.id.tv_user_name));
		String[] talks = { "书山有路勤为径，学海无涯苦作舟。", "少壮不努力，老大徒伤悲。", "学而不思则罔，思而不学则殆。", "一寸光阴一寸金，寸金难买寸光阴。" };
		// The saying is picked by day of year modulo 4: day 45 gives index 1, the second entry.
		String talk = talks[Calendar.getInstance().get(Calendar.DAY_OF_YEAR) % 4];
		assertTrue(m_Run.until(() -> talk.equals(text(main, R.id.tv_user_daily)), 5000));
		// The unread counts arrive after the screen opens, so the badge must become visible before
		// 2 and 3 are read.
		assertTrue(m_Run.until(() -> main.findViewById(R.id.tv_homework_unread_count).getVisibility() == View.VISIBLE, 5000));
		assertEquals("2", text(main, R.id.tv_homework_unread_count));
		assertEquals("3", text(main, R.id.tv_class_circle_unread_count));
	}

	@Test
	public void acceptedUpdateIsDownloadedIntoTheAppsOwnStorageAndInstalled() {
		login(false, "13800000001", "123456");
		afterSplash();
		assertTrue(m_Run.until(() -> alert("发现新版本，是否下载更新？") != null, 5000));
		// Accepting the update must start an install intent with the package-archive type and the
		// apk path, and leave a non-empty file under the app's cache directory.
		alert("发现新版本，是否下载更新？").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent[] install = new Intent[1];
		// The one-element array lets the lambda hand out the intent it found.
		assertTrue(m_Run.until(() -> (install[0] = shadowOf(m_Run.app).getNextStartedActivity()) != null, 10000));
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		assertEquals("/apk/EduMobileStudent.apk", install[0].getData().getPath());
		assertTrue(new File(m_Run.app.getCacheDir(), "edumobilestudent/EduMobileStudent.apk").length() > 0);
	}

	@Test
	public void mainScreenSwitchesFromHomeToSchool() {
		mainScreen(false).findViewById(R.id.img_at_school).performClick();
		// Switching confirms through an alert; a splash then leads to the login screen with the
		// school tab selected.
		ok();
		Activity login = afterSplash();
		assertTrue(login.findViewById(R.id.tv_at_school).isSelected());
	}

	@Test
	public void homeLogoutForgetsTheLogin() {
		mainScreen(false).findViewById(R.id.img_logout).performClick();
		// After a home logout, the saved user in the database and the session's user and token are
		// all null.
		ok();
		Activity login = m_Run.next(5000);
		assertEquals(LoginNewActivity.class, login.getClass());
		assertEquals(null, UserSqlHelper.getInstance(m_Run.app).getLoginedUser());
		assertEquals(null, ((AsApp) m_Run.app).getAppSession().getCurrentUser());
		assertEquals(null, ((AsApp) m_Run.app).getAppSession().getToken());
		// another student at school: the platform pages ask for a login instead of using the first one's token
		login(login, true, "s002", "123456");
		afterSplash().findViewById(R.id.rl_class_circle).performClick();
		// The class circle shows the never-logged-in toast instead of a page.
		assertTrue(toast(R.string.feed_never_login_hit));
	}

	@Test
	public void schoolLogoutForgetsThePassword() {
		mainScreen(true).findViewById(R.id.img_logout).performClick();
		ok();
		Activity login = m_Run.next(5000);
		login.findViewById(R.id.rl_at_school).performClick();
		// At school the account survives the logout, but the password field comes back empty.
		assertEquals("s001", text(login, R.id.edt_account));
		assertEquals("", text(login, R.id.edt_password));
	}

	private Activity settings() {
		mainScreen(false).findViewById(R.id.img_setting).performClick();
		Activity settings = m_Run.next(5000);
		assertEquals(SettingAct.class, settings.getClass());
		return settings;
	}

	private void ok() {
		// Presses the positive button of the most recent alert, which must be the one just opened.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void settingsChangeThePasswordThenLogOut() throws Exception {
		settings().findViewById(R.id.ll_change_password).performClick();
		Activity reset = m_Run.next(5000);
		((TextView) reset.findViewById(R.id.edt_password)).setText("12345");
		reset.findViewById(R.id.btn_ok).performClick();
		assertTrue(toast(R.string.msg_pwd_out_range));
		((TextView) reset.findViewById(R.id.edt_password)).setText("654321");
		reset.findViewById(R.id.btn_ok).performClick();
		assertTrue(toast(R.string.msg_password_not_same));
		((TextView) reset.findViewById(R.id.edt_password_repeat)).setText("654321");
		reset.findViewById(R.id.btn_ok).performClick();
		assertTrue(toast(R.string.reset_password_success));
		// A successful change logs out to the login screen and forgets the saved user; the last
		// call then asks for a token with the new password.
		assertEquals(LoginNewActivity.class, m_Run.next(5000).getClass());
		assertEquals(null, UserSqlHelper.getInstance(m_Run.app).getLoginedUser());
		Oauth2Biz.accessToken(new User("13800000001", "654321"));
	}

	@Test
	public void settingsClearTheCacheCheckTheVersionAndShowAbout() throws Exception {
		// A file is placed under the external storage folder, so the test can see the cache clear
		// remove it.
		File cached = new File(Environment.getExternalStorageDirectory(), "edumobilestudent/a.jpg");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		Activity settings = settings();
		settings.findViewById(R.id.ll_clear_cache).performClick();
		ok();
		assertTrue(toast(R.string.setting_clear_cache_succeed));
		assertTrue(!cached.exists());
		settings.findViewById(R.id.ll_check_version).performClick();
		assertTrue(m_Run.until(() -> alert("发现新版本，是否下载更新？") != null, 5000));
		settings.findViewById(R.id.ll_about).performClick();
		Activity about = m_Run.next(5000);
		assertEquals("当前版本：1.0", text(about, R.id.tv_version));
		for (int i = 0; i < 3; i++)
			about.findViewById(R.id.iv_icon_about).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(m_Run.until(AppConfig::getIsDebug, 2000));
		about.findViewById(R.id.tv_copyright).performClick();
		assertTrue(!AppConfig.getIsDebug());
	}

	/** Hands the result the callee set to the caller that started it for a result last. */
	private void returnResult(Activity caller, Activity callee) {
		// Takes the caller's pending start-for-result request and delivers the callee's result
		// code and intent to it, as a return from the callee would.
		IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
		shadowOf(caller).receiveResult(started.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
	}

	@Test
	public void profileChangesSexAndAvatarThenSaves() throws Exception {
		mainScreen(false).findViewById(R.id.img_user_icon).performClick();
		Activity profile = m_Run.next(5000);
		assertTrue(m_Run.until(() -> "张小明".equals(text(profile, R.id.tv_my_name)), 5000));
		assertEquals(m_Run.app.getString(R.string.man), text(profile, R.id.tv_my_sex));
		profile.findViewById(R.id.my_sex_ll).performClick();
		Activity sex = m_Run.next(5000);
		sex.findViewById(R.id.ll_female).performClick();
		returnResult(profile, sex);
		assertTrue(m_Run.until(() -> m_Run.app.getString(R.string.women).equals(text(profile, R.id.tv_my_sex)), 2000));

		File album = new File(m_Run.app.getCacheDir(), "album.jpg");
		try (FileOutputStream out = new FileOutputStream(album)) {
			// A 40 by 30 JPEG in the cache directory serves as the picked picture.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		profile.findViewById(R.id.my_photo_ll).performClick();
		// The dialog's second item starts a picker; a bare Activity then returns the file's URI
		// with RESULT_OK.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Activity picker = new Activity();
		picker.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(album)));
		returnResult(profile, picker);
		Activity crop = m_Run.next(5000);
		crop.findViewById(R.id.gl_modify_avatar_save).performClick();
		// The crop screen returns the cropped file in the key_croped_image_path extra, and the
		// test waits up to 10 seconds for that file to be gone.
		File cropped = (File) shadowOf(crop).getResultIntent().getSerializableExtra("key_croped_image_path");
		returnResult(profile, crop);
		assertTrue(m_Run.until(() -> !cropped.exists(), 10000));
		profile.findViewById(R.id.iv_my_photo).performClick();
		assertEquals(ImageAct.class, m_Run.next(5000).getClass());

		// Saving confirms through an alert and finishes the profile screen; the current user then
		// has sex 0 after female was chosen, and a face URL from the upload.
		profile.findViewById(R.id.btn_save).performClick();
		ok();
		assertTrue(m_Run.until(profile::isFinishing, 5000));
		assertEquals(0, AsApp.getCurrentUser().getSex());
		assertTrue(AsApp.getCurrentUser().getFace().contains("/qiniu/"));
	}

	@Test
	public void homeLoginOpensTheMainScreenAndLastsOverARestart() {
		login(false, "13800000001", "123456");
		assertEquals(FirstClassActivity.class, afterSplash().getClass());
		// With the login saved, a second launch gives the main screen as its very next activity.
		m_Run.launch();
		assertEquals(FirstClassActivity.class, m_Run.next(5000).getClass());
	}

	@Test
	public void homeLoginRefusesAWrongPasswordEmptyFieldsAndTeachers() {
		Activity login = login(false, "13800000001", "654321");
		assertTrue(m_Run.until(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
		// The wrong-password toast text is saved here and only compared at the end, after the
		// empty-password and teacher-account refusals have replaced the latest toast.
		String wrong = ShadowToast.getTextOfLatestToast();
		((TextView) login.findViewById(R.id.edt_password)).setText("");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(toast(R.string.msg_password_empty));
		((TextView) login.findViewById(R.id.edt_account)).setText("13900000002");
		((TextView) login.findViewById(R.id.edt_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(toast(R.string.msg_user_twi_teacher_type));
		// After a refused login, next(500) returning null shows that no screen opened.
		assertEquals(null, m_Run.next(500));
		assertEquals(m_Run.app.getString(R.string.login_user_password_error), wrong);
	}

	@Test
	public void schoolLoginOpensTheMainScreen() {
		login(true, "s001", "123456");
		assertEquals(FirstClassActivity.class, afterSplash().getClass());
	}

	@Test
	public void schoolLoginShowsAWrongPassword() {
		login(true, "s001", "654321");
		assertTrue(message(R.string.login_user_password_error));
	}

	/** No server at the saved address: the failure shows; the address set on the settings screen is used. */
	@Test
	public void schoolLoginFailsToConnectThenLogsInThroughTheSettingsAddress() throws Exception {
		// Port 0 binds a free port that is closed again at once, so the saved classroom address
		// points where nothing listens.
		try (ServerSocket free = new ServerSocket(0)) {
			AsApp.Classroom.Port = free.getLocalPort();
		}
		// The changed port is stored before the login reads the server settings.
		AppFunction.saveServerConfig(m_Run.app);
		Activity login = login(true, "s001", "123456");
		assertTrue(message(R.string.control_connect_failed));
		login.findViewById(R.id.tv_set).performClick();
		Intent[] started = new Intent[1];
		// The login screen starts the settings screen; its intent is caught here and the activity
		// is built from it with Robolectric.
		m_Run.until(() -> (started[0] = shadowOf(m_Run.app).getNextStartedActivity()) != null, 5000);
		ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class, started[0]).setup();
		TextView first = (TextView) setting.get().findViewById(R.id.editTextServerFirst);
		TextView port = (TextView) setting.get().findViewById(R.id.editTextPort);
		// Validation runs in order: 327 is rejected as an address part, then port 80 is refused,
		// and finally the classroom server's own port is accepted.
		first.setText("327");
		setting.get().onOKClick(null);
		assertTrue(message(R.string.setting_address_error));
		first.setText("127");
		port.setText("80");
		setting.get().onOKClick(null);
		assertTrue(message(R.string.setting_port_error));
		port.setText("" + m_Run.classroom.getPort());
		setting.get().onOKClick(null);
		ShadowActivity settingShadow = shadowOf(setting.get());
		// The result is delivered to the login screen with the intent it started; a client
		// connection then appears and the login goes on.
		shadowOf(login).receiveResult(started[0], settingShadow.getResultCode(), settingShadow.getResultIntent());
		m_Run.until(() -> NarrateMainConnect.getClient() != null, 5000);
		// The hand-built settings activity is taken down before the next screens are read.
		setting.pause().stop().destroy();
		assertEquals(FirstClassActivity.class, afterSplash().getClass());
	}

	/** Each web page the main screen opens (WebAct by type, WebActivity for help and feedback) comes from the school server. */
	@Test
	public void webPagesComeFromTheSchoolServer() throws Exception {
		Activity main = mainScreen(false);
		// buttons and pages pair up by index: each click must open a web screen whose last loaded
		// URL serves an h1 that starts with the matching name.
		int[] buttons = { R.id.img_class_space, R.id.img_class_course, R.id.btn_magic_school, R.id.img_class_discovery,
				R.id.rl_homework, R.id.rl_class_circle, R.id.img_goodhabit, R.id.img_feedbcak };
		String[] pages = { "Curriculum", "Lecture", "MagicSchool", "Discovery", "Homework", "Activite", "GoodHabit", "Idea" };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Activity web = m_Run.next(5000);
			String url = shadowOf((WebView) web.findViewById(R.id.wv_service)).getLastLoadedUrl();
			// The URL is fetched over HTTP; a 200 status and the heading show that the page came
			// from the running school server.
			HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
			assertEquals(200, page.getResponseCode());
			assertTrue(new String(page.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + pages[i]));
		}
	}
}
