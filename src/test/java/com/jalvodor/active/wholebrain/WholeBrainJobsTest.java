/*
 * Runs the whole-brain training screens end to end in Robolectric against a SchoolServer started
 * fresh for each test. setUp logs a user in and caches the auth in the app session. Most tests go
 * through pickLesson, which marks the course as paid, walks to the lesson menu and opens one
 * training by its button text. Server replies arrive off the main thread, so settle follows each
 * step that talks to the server. Payment, mind-map save, rename, upload and delete are checked
 * through toasts, dialogs and AsApp.Classroom.MindMapNotes.
 */
package com.jalvodor.active.wholebrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalvodor.active.activity.OutwardBoundActivity;
import com.jalvodor.active.baseclass.LoginNewActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.classes.wxapi.WXPayEntryActivity;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.AppConfig;
import com.jalvodor.config.Auth;
import com.jalvodor.config.User;
import com.jalvodor.data.BaseWeb;
import com.jalvodor.data.Oauth2Biz;
import com.jalvodor.data.Token;
import com.jalvodor.data.UserBiz;
import com.jalvodor.video.FingerVideoPlayAct;
import com.jalvodor.weight.TypeTextView;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.SchoolServer;

/** The whole-brain jobs against the stand-in school server; the trainings start from the lesson picked behind the check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AsApp.class)
public class WholeBrainJobsTest {
	private SchoolServer server;
	private User user;

	@Before
	public void setUp() throws Exception {
		// Both URL settings point at this server before any screen is built, so every request the
		// app makes during the test goes to it.
		server = new SchoolServer(0);
		server.start();
		BaseWeb.API_URL = server.getBaseUrl();
		AppConfig.UPDATE_CURRICULUM = server.getBaseUrl() + "/curriculum/";
		// Logs in against the server for a token and fetches the user; the cached Auth is what
		// makes screens treat the app as signed in, as the cleared-session case in
		// notBoughtLeadsToThePlans shows.
		Token token = Oauth2Biz.accessToken(new User("13800000001", "123456"));
		user = UserBiz.getUserInfo(token.getAccessToken());
		((AsApp) AsApp.getAppContext()).getAppSession().cacheAuthInfo(new Auth(token.getAccessToken(), user), false);
		AppConfig.savePhoneNumber("13800000001");
		// Robolectric's player decodes nothing: every recording lasts a second
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Lets the requests to the server finish and runs what they post back. */
	private void settle() throws Exception {
		// Fifty rounds of a 20 ms sleep and a looper idle, about one second in all, so background
		// replies can arrive and the work they post to the main thread then runs.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/**
	 * Depth-first search for the first TextView whose text matches exactly. Buttons count too,
	 * because Button extends TextView. Returns null when nothing matches, so a following
	 * performClick throws.
	 */
	private static View byText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		// The loop condition also guards the cast: a view that is not a group ends the loop at
		// once.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = byText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks, takes the Intent the click started, checks that it targets the expected class, then
	 * builds that activity from the same Intent through setup().
	 */
	private static <T extends Activity> T open(Activity from, View button, Class<T> type) {
		button.performClick();
		// getNextStartedActivity removes the intent it returns, so each started intent is read
		// only once.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static <T extends Activity> T open(Activity from, String button, Class<T> type) {
		return open(from, byText(from.getWindow().getDecorView(), button), type);
	}

	/** The way in: local training's mental button, then grade 1, first semester, hour 1 picked on WholeBrainMainActivity once the course is paid. */
	private WholeBrainReadingActivity pickLesson() throws Exception {
		// Paid until one day from now (86400000 ms); without this the main screen shows the
		// not-bought dialog seen in notBoughtLeadsToThePlans.
		server.setPaidUntil(user.getId(), System.currentTimeMillis() + 86400000L);
		OutwardBoundActivity outward = Robolectric.setupActivity(OutwardBoundActivity.class);
		outward.onMentalButtonClick(null);
		WholeBrainMainActivity main = Robolectric.buildActivity(WholeBrainMainActivity.class, shadowOf(outward).getNextStartedActivity()).setup().get();
		// Waits for the curriculum reply; the waiting view being gone shows the reply was handled.
		settle();
		assertEquals(View.GONE, main.findViewById(R.id.waiting_view).getVisibility());
		main.findViewById(R.id.rl_class_one).performClick();
		main.findViewById(R.id.rl_class_up).performClick();
		// The horizontal list holds its items in one inner group, so child 0 of that group is the
		// first hour.
		ViewGroup hours = (ViewGroup) ((ViewGroup) main.findViewById(R.id.horizontal_listview)).getChildAt(0);
		return open(main, hours.getChildAt(0), WholeBrainReadingActivity.class);
	}

	@Test
	public void lessonOpensTheMenu() throws Exception {
		// The menu title combines the grade, semester and hour that were picked.
		assertEquals("一年级上学期/第1课时", text(pickLesson(), R.id.textview_avigation));
	}

	@Test
	public void notBoughtLeadsToThePlans() throws Exception {
		// No setPaidUntil here, so a dialog appears once settle lets the server's reply through.
		WholeBrainMainActivity main = Robolectric.setupActivity(WholeBrainMainActivity.class);
		settle();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Confirming the dialog starts the pay screen, which is built from that exact intent.
		WholeBrainPayActivity pay = Robolectric.buildActivity(WholeBrainPayActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		settle();
		GridView plans = (GridView) pay.findViewById(R.id.brainpaygridview);
		// The server supplies three plans, and only the item at position 1 is checked for a
		// visible marker image.
		assertEquals(3, plans.getAdapter().getCount());
		assertEquals(View.VISIBLE, plans.getAdapter().getView(1, null, plans).findViewById(R.id.brainpay_item_text_image).getVisibility());
		((AsApp) AsApp.getAppContext()).getAppSession().clear();
		// With the session cleared, the same screen sends the user to LoginNewActivity instead.
		WholeBrainMainActivity nobody = Robolectric.setupActivity(WholeBrainMainActivity.class);
		settle();
		assertEquals(LoginNewActivity.class.getName(), shadowOf(nobody).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void alipayAnswersUnpaid() throws Exception {
		WholeBrainPayActivity pay = Robolectric.setupActivity(WholeBrainPayActivity.class);
		settle();
		// The brainpayalipay button; after the server round trip the toast reports a cancel and
		// the pay screen finishes itself.
		pay.findViewById(R.id.brainpayalipay).performClick();
		settle();
		assertEquals("用户中途取消", ShadowToast.getTextOfLatestToast());
		assertTrue(pay.isFinishing());
	}

	@Test
	public void weChatAnswerReachesThePayScreen() throws Exception {
		WholeBrainPayActivity pay = Robolectric.setupActivity(WholeBrainPayActivity.class);
		// The two extras are what WXPayEntryActivity reads. With these values the toast below is
		// shown, and the pay screen that was opened first stays open.
		Intent answer = new Intent().putExtra("_wxapi_command_type", 5).putExtra("_wxapi_baseresp_errcode", -2);
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
		// One idle runs what the entry screen posted, including the toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("用户取消", ShadowToast.getTextOfLatestToast());
		assertFalse(pay.isFinishing());
	}

	@Test
	public void flashVisionShowsTheLessonsPhrases() throws Exception {
		// Trainings are opened by their button labels, so these strings must match the layout text
		// exactly.
		FlashVisionTraining flash = open(pickLesson(), "闪视训练", FlashVisionTraining.class);
		FlashShowActivity show = open(flash, "短句闪视", FlashShowActivity.class);
		// Pressing next shows the lesson's first phrase.
		show.findViewById(R.id.btn_next).performClick();
		assertEquals("春风吹绿了柳树", text(show, R.id.tv_text));
		FlashShowActivity article = open(flash, "文章闪视", FlashShowActivity.class);
		article.findViewById(R.id.btn_next).performClick();
		// The article text is typed out over time, so settle repeats, up to ten times, until the
		// text ends with a full stop.
		for (int n = 0; n < 10 && !text(article, R.id.tv_texttype).endsWith("。"); n++) {
			settle();
		}
		assertEquals("小明每天早上七点起床。", text(article, R.id.tv_texttype));
		((TypeTextView) article.findViewById(R.id.tv_texttype)).start("<p>好</p>", "1");
		// start replaces the typed text, and the paragraph tags do not reach the view; two settles
		// give the typing time to finish, and trim drops any surrounding whitespace.
		settle();
		settle();
		assertEquals("好", text(article, R.id.tv_texttype).trim());
	}

	@Test
	public void schulteTakesTheNumbersInOrder() throws Exception {
		ConcentrationTraining concentration = open(pickLesson(), "专注力训练", ConcentrationTraining.class);
		// The 3×3 button opens a grid of nine cells.
		ReadingSchulteActivity schulte = open(concentration, "3×3", ReadingSchulteActivity.class);
		ViewGroup grid = (ViewGroup) schulte.findViewById(R.id.gridLayout_schulte);
		assertEquals(9, grid.getChildCount());
		// Cells are tapped from 1 up, and each one is disabled once tapped in that order.
		for (int n = 1; n <= 9; n++) {
			byText(grid, "" + n).performClick();
			assertFalse(byText(grid, "" + n).isEnabled());
		}
		// Ending the round and choosing 4×4 refills the same grid view with sixteen cells, and 1
		// is again the first number to take.
		byText(schulte.getWindow().getDecorView(), "结束").performClick();
		byText(schulte.getWindow().getDecorView(), "4×4").performClick();
		assertEquals(16, grid.getChildCount());
		byText(grid, "1").performClick();
		assertFalse(byText(grid, "1").isEnabled());
	}

	@Test
	public void brainMechanismCountsDownTenSeconds() throws Exception {
		BrainMechanismTrainingActivity brain = open(pickLesson(), "脑机制训练", BrainMechanismTrainingActivity.class);
		brain.findViewById(R.id.imageview_brain_start).performClick();
		// Looper time is virtual: after one second the countdown reads 10, and ten more seconds
		// later the big image has a drawable.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("10", text(brain, R.id.tv_count_down));
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNotNull(((ImageView) brain.findViewById(R.id.img_brain_training_big)).getDrawable());
	}

	@Test
	public void brainMechanismStopsWhenTappedThrough() throws Exception {
		BrainMechanismTrainingActivity brain = open(pickLesson(), "脑机制训练", BrainMechanismTrainingActivity.class);
		brain.findViewById(R.id.imageview_brain_start).performClick();
		// Tapping the big image right after start ends the run early; even 200 seconds later the
		// countdown stays hidden and the training layout is shown.
		brain.findViewById(R.id.img_brain_training_big).performClick();
		ShadowLooper.idleMainLooper(200, TimeUnit.SECONDS);
		assertEquals(View.GONE, brain.findViewById(R.id.tv_count_down).getVisibility());
		assertEquals(View.VISIBLE, brain.findViewById(R.id.linearlayout_brain_training).getVisibility());
	}

	@Test
	public void poemsTurnPages() throws Exception {
		ReadingChineseActivity poems = open(pickLesson(), "诵读诗文", ReadingChineseActivity.class);
		// The poems view opens on the first poem's title; next moves to the second, whose text may
		// start with whitespace, hence the trim.
		assertTrue(text(poems, R.id.reading_chinese_poems).startsWith("静夜思"));
		poems.findViewById(R.id.reading_btn_next).performClick();
		assertTrue(text(poems, R.id.reading_chinese_poems).trim().startsWith("春晓"));
	}

	@Test
	public void articleShowsTitleAndBody() throws Exception {
		ReadingChineseActivity article = open(pickLesson(), "读背美文", ReadingChineseActivity.class);
		assertEquals("春天来了", text(article, R.id.belles_lettres_title));
		// The body is checked only by its ending, so text earlier in the article can change
		// freely.
		assertTrue(text(article, R.id.reading_chinese_belles_lettres).endsWith("春天真美啊!"));
	}

	@Test
	public void listeningPlaysTheRecording() throws Exception {
		HearBellesLettresActivity hear = open(pickLesson(), "聆听美文", HearBellesLettresActivity.class);
		// With the one-second media info from setUp the recording can play, and play brings up the
		// pause button.
		hear.findViewById(R.id.btn_play).performClick();
		assertEquals(View.VISIBLE, hear.findViewById(R.id.btn_pause).getVisibility());
	}

	@Test
	public void pranayamaPlaysMusic() throws Exception {
		PranayamaMeditationTraining training = open(pickLesson(), "静心调息训练", PranayamaMeditationTraining.class);
		assertEquals("静心调息训练", text(training, R.id.content_text_title));
		// m_Player and m_Runnable are private fields read by reflection, so renaming either one
		// breaks this test.
		MediaPlayer player = (MediaPlayer) ReflectionHelpers.getField(training, "m_Player");
		assertTrue(player.isPlaying());
		// EMULATE makes the shadow player react to calls made in the wrong state the way a real
		// player would.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		((Runnable) ReflectionHelpers.getField(training, "m_Runnable")).run();
		// After running the scheduled runnable by hand, pressing play must leave the music
		// playing.
		training.findViewById(R.id.btn_play).performClick();
		assertTrue(player.isPlaying());
	}

	@Test
	public void leavingPranayamaWithinTwoMinutesDoesNotCrash() throws Exception {
		WholeBrainReadingActivity menu = pickLesson();
		byText(menu.getWindow().getDecorView(), "静心调息训练").performClick();
		ActivityController<PranayamaMeditationTraining> training = Robolectric.buildActivity(PranayamaMeditationTraining.class, shadowOf(menu).getNextStartedActivity()).setup();
		MediaPlayer player = (MediaPlayer) ReflectionHelpers.getField(training.get(), "m_Player");
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// The screen is torn down at once, and idling 121 seconds then runs anything scheduled for
		// the two-minute mark; the test passes if nothing throws.
		training.pause().stop().destroy();
		ShadowLooper.idleMainLooper(121, TimeUnit.SECONDS);
	}

	@Test
	public void fingerPictureOpensItsVideo() throws Exception {
		FingerActivity finger = open(pickLesson(), "手指操", FingerActivity.class);
		// The simple set holds one video, and its item's intent carries the raw resource id under
		// video_url.
		finger.findViewById(R.id.reading_Finger_simple).performClick();
		GridView grid = (GridView) finger.findViewById(R.id.gv_finger);
		assertEquals(1, grid.getAdapter().getCount());
		FingerVideoPlayAct video = open(finger, grid.getAdapter().getView(0, null, grid), FingerVideoPlayAct.class);
		assertEquals(R.raw.finger_simple_1, video.getIntent().getIntExtra("video_url", 0));
	}

	@Test
	public void exchangeOpensTheCourseSpace() throws Exception {
		WholeBrainReadingActivity menu = pickLesson();
		byText(menu.getWindow().getDecorView(), "思维导图交流").performClick();
		// The exchange button starts a screen with extra type 0; the target class is not checked.
		assertEquals(0, shadowOf(menu).getNextStartedActivity().getIntExtra("type", -1));
	}

	@Test
	public void mindMapIsDrawnAndSaved() throws Exception {
		GridView grid = (GridView) open(pickLesson(), "思维导图", MindMapActivity.class).findViewById(R.id.lv_mind_map);
		// Adapter position 0 is the add entry that opens MindMapAdd; the grid's context is the
		// MindMapActivity.
		MindMapAdd add = open((Activity) grid.getContext(), grid.getAdapter().getView(0, null, grid), MindMapAdd.class);
		GridView templates = (GridView) add.findViewById(R.id.lv_mind_map);
		// Picks the first template and presses btn_spell; a touch on paintView at (50, 60) then
		// brings up the text entry, and the idle runs whatever the touch posted.
		templates.getAdapter().getView(0, null, templates).performClick();
		add.findViewById(R.id.btn_spell).performClick();
		add.findViewById(R.id.paintView).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 60, 0));
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) add.findViewById(R.id.editText)).setText("太阳");
		// Confirming inside LinearEditText places the typed word on the map under relativelayout.
		byText(add.findViewById(R.id.LinearEditText), "确定").performClick();
		assertNotNull(byText(add.findViewById(R.id.relativelayout), "太阳"));
		// Save then confirm stores the map under the first default name and closes the screen.
		add.findViewById(R.id.btn_save).performClick();
		add.findViewById(R.id.btn_confirm).performClick();
		assertEquals("我的思维导图1", AsApp.Classroom.MindMapNotes.get(0).getstrName());
		assertTrue(add.isFinishing());
	}

	/** Maps saved earlier, named in order: their pictures (map1, map2, ...) and their records in the mind-map folder. */
	private GridView savedMap(String... names) throws Exception {
		// The files go straight into the folder the app reads maps from, before the list screen
		// opens, so that screen loads them when it is created.
		String folder = AppFunction.getMindMapPath(AsApp.getAppContext());
		StringBuilder notes = new StringBuilder();
		for (int i = 1; i <= names.length; i++) {
			// Each picture is a blank 40 by 30 PNG named map1, map2 and so on, and its record's
			// FileName must match that name.
			try (FileOutputStream picture = new FileOutputStream(folder + "map" + i)) {
				Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, picture);
			}
			// One JSON record per map, comma-joined; for example two names give
			// [{...map1...},{...map2...}], each with MindMapState 0, which the counter line
			// reports as not uploaded.
			notes.append(i > 1 ? "," : "").append("{\"FileName\":\"map" + i + "\",\"strName\":\"" + names[i - 1] + "\",\"MindMapState\":0}");
		}
		// Written as UTF-8 because the map names are Chinese.
		Files.write(Paths.get(folder, "mindmap_note.dat"), ("[" + notes + "]").getBytes("UTF-8"));
		return (GridView) open(pickLesson(), "思维导图", MindMapActivity.class).findViewById(R.id.lv_mind_map);
	}

	/** A map saved earlier, named 花. */
	private GridView savedMap() throws Exception {
		return savedMap("花");
	}

	@Test
	public void mindMapIsRenamedFromTheGrid() throws Exception {
		GridView grid = savedMap();
		Activity maps = (Activity) grid.getContext();
		// The counter line reports one drawn map and none uploaded.
		assertEquals("你绘制了1张图片，0张已经上传到学习空间", text(maps, R.id.textView));
		// Child 1 is the first saved map, because position 0 holds the add entry.
		grid.getChildAt(1).performLongClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_share).performClick();
		// btn_share is pressed before btn_rename, and the rename box then appears on the list
		// screen itself.
		popup.getContentView().findViewById(R.id.btn_rename).performClick();
		((EditText) maps.findViewById(R.id.EditText_save)).setText("小花");
		maps.findViewById(R.id.btn_confirm).performClick();
		assertEquals("小花", AsApp.Classroom.MindMapNotes.get(0).getstrName());
	}

	@Test
	public void mindMapIsUploadedToATopic() throws Exception {
		GridView grid = savedMap();
		MindMapDetailActivity detail = open((Activity) grid.getContext(), grid.getAdapter().getView(1, null, grid), MindMapDetailActivity.class);
		assertEquals("花", text(detail, R.id.tv_detail));
		MindMapUploadActivity upload = open(detail, detail.findViewById(R.id.btn_upload), MindMapUploadActivity.class);
		settle();
		// The circle list is already loaded when the upload screen opens; the topic list is
		// fetched only after tv_topic is pressed, which is why settle follows it.
		upload.findViewById(R.id.tv_circle).performClick();
		((ListView) upload.findViewById(R.id.listview_circle)).performItemClick(null, 0, 0);
		upload.findViewById(R.id.tv_topic).performClick();
		settle();
		((ListView) upload.findViewById(R.id.listview_topic)).performItemClick(null, 0, 0);
		// The description text comes from the server's data for the first topic.
		assertEquals("这个主题是由李老师于 2023年09月01日创建的。", text(upload, R.id.tv_two));
		upload.findViewById(R.id.btn_upload).performClick();
		settle();
		// After the upload the map's state is 1 and its name is unchanged.
		assertEquals(1, AsApp.Classroom.MindMapNotes.get(0).getMindMapState());
		assertEquals("花", AsApp.Classroom.MindMapNotes.get(0).getstrName());
	}

	@Test
	public void deletingTheLastMindMapKeepsTheOtherAndBackReturnsToTheList() throws Exception {
		GridView grid = savedMap("花", "草");
		// Position 2 is the second saved map, the last in the list.
		MindMapDetailActivity detail = open((Activity) grid.getContext(), grid.getAdapter().getView(2, null, grid), MindMapDetailActivity.class);
		assertEquals("草", text(detail, R.id.tv_detail));
		detail.findViewById(R.id.btn_delete).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the delete is confirmed, the detail screen moves on to the remaining map instead
		// of closing.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("花", text(detail, R.id.tv_detail));
		assertEquals(1, AsApp.Classroom.MindMapNotes.size());
		// Back is sent as a down and up pair; the screen finishes and restarts the list with
		// FLAG_ACTIVITY_CLEAR_TOP.
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(detail.isFinishing());
		Intent list = shadowOf(detail).getNextStartedActivity();
		assertEquals(MindMapActivity.class.getName(), list.getComponent().getClassName());
		assertTrue((list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	@Test
	public void uploadWithoutTopicAsksForOne() throws Exception {
		GridView grid = savedMap();
		MindMapDetailActivity detail = open((Activity) grid.getContext(), grid.getAdapter().getView(1, null, grid), MindMapDetailActivity.class);
		MindMapUploadActivity upload = open(detail, detail.findViewById(R.id.btn_upload), MindMapUploadActivity.class);
		settle();
		// Upload is pressed with no topic chosen, so a prompt toast appears and the map's state
		// stays 0.
		upload.findViewById(R.id.btn_upload).performClick();
		settle();
		assertEquals("请选择主题", ShadowToast.getTextOfLatestToast());
		assertEquals(0, AsApp.Classroom.MindMapNotes.get(0).getMindMapState());
	}
}
