/*
 * Drives the classroom review screens end to end under Robolectric. setUp stores a login, builds
 * three lessons from lesson messages, and gives each answered question a JPEG whose width tells it
 * apart. It then deletes two of those files and opens the review list from the main screen. The
 * helpers read list rows, open a lesson by its row text, swipe the detail's flipper and click
 * views by their text. One test checks the grouping by date, the swipe order around a missing
 * screenshot and the mail intent that sharing sends; the other checks a lesson with no screenshot
 * left.
 */
package com.jalvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jalvodor.active.activity.ClassroomReviewActivity;
import com.jalvodor.active.activity.ClassroomReviewDetailActivity;
import com.jalvodor.active.activity.ClassroomReviewShareActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.ClassroomReviews;
import com.jalvodor.active.model.Lesson;
import com.jalvodor.active.model.ReviewQuestion;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.AppLocalCache;
import com.jalvodor.actives.AsApp;
import com.jalvodor.common.DateUtility;
import com.jalvodor.socket.client.NarrateMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The classroom review, from the main screen: lessons by date, their screenshots, shared by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomReviewJobsTest {

	/**
	 * Milliseconds in a day, 86,400,000; the type is long, so daysAgo * DAY in lesson is computed
	 * in long and cannot overflow an int.
	 */
	private static final long DAY = 24L * 3600 * 1000;
	private AppRun m_Run;
	private Activity m_Review;
	/**
	 * Screenshot paths in creation order: 0 and 1 belong to 第1节 (widths 20, 30), 2 to 4 to 第2节
	 * (40, 50, 60) and 5 to 第3节 (70).
	 */
	private final List<String> m_Files = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		m_Run = new AppRun();
		m_Run.storeLogin();
		AppLocalCache.setGuideReaded(true);

		// the records answered questions leave: two days ago one lesson, yesterday two
		AsApp.Classroom.ClassroomReviewInfos = new ClassroomReviews();
		lesson(2, "第1节", 20, 30);
		lesson(1, "第2节", 40, 50, 60);
		lesson(1, "第3节", 70);
		// Removing index 3 leaves 第2节 with widths 40 and 60 only, and removing index 5 leaves 第3节
		// with no screenshot at all.
		new File(m_Files.get(3)).delete();
		new File(m_Files.get(5)).delete();

		m_Run.launch();
		m_Run.next(5000).findViewById(R.id.img_class_review).performClick();
		m_Review = m_Run.next(5000);
		assertEquals(ClassroomReviewActivity.class, m_Review.getClass());
	}

	@After
	public void tearDown() throws Exception {
		m_Run.close();
	}

	/** A lesson of the list the control server sends, joined days ago, and one screenshot per answered question, as wide as given. */
	private void lesson(int daysAgo, String section, int... widths) throws Exception {
		NarrateMessage published = new NarrateMessage();
		published.WriteString("L001");
		published.WriteString("数学");
		published.WriteString(section);
		// The start time goes in as seconds since the epoch in a 32-bit int, daysAgo days before
		// now.
		published.WriteInt32((int) ((System.currentTimeMillis() - daysAgo * DAY) / 1000));
		published.WriteString("T01");
		published.WriteString("127.0.0.1");
		published.WriteInt32(9000);
		published.WriteInt32(0);
		Lesson lesson = new Lesson();
		lesson.NarrateLoad(published);
		// The lesson is made current before addClassroomReview and each addReviewQuestion are
		// called.
		AsApp.Classroom.LessonInfo = lesson;
		AppFunction.addClassroomReview();
		for (int width : widths) {
			String name = section + width + ".jpg";
			String path = AppFunction.getReviewPath(m_Run.app, lesson) + name;
			try (FileOutputStream out = new FileOutputStream(path)) {
				// Each image is width pixels wide and 10 high, so the drawable width the flipper
				// shows later identifies the screenshot.
				Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
			}
			m_Files.add(path);
			ReviewQuestion question = new ReviewQuestion();
			question.setImageFileName(name);
			AppFunction.addReviewQuestion(m_Run.app, question);
		}
	}

	/**
	 * Collects the text of every adapter row, date headers and lesson sections alike, building
	 * each row view fresh with no view to reuse.
	 */
	private List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textView)).getText().toString());
		return rows;
	}

	private Activity open(String section) {
		ListView list = (ListView) m_Review.findViewById(R.id.listViewHistoryClassroom);
		// indexOf gives -1 when no row has this text.
		int row = rows(list).indexOf(section);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return m_Run.next(5000);
	}

	private int shownWidth(ViewFlipper flipper) {
		return ((ImageView) flipper.getCurrentView()).getDrawable().getIntrinsicWidth();
	}

	private void swipeLeft(Activity screen) {
		long t = SystemClock.uptimeMillis();
		// Four events at y 300, 10 ms apart: down at 600, moves to 500 and 350, and up at 200, a
		// 400 px leftward swipe within 30 ms.
		float[] xs = { 600, 500, 350, 200 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xs[i], 300, 0));
		}
	}

	private void click(Activity screen, String text) {
		ArrayList<View> found = new ArrayList<>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the given text, ignoring case;
		// the first match is clicked, and get(0) throws if nothing matches.
		screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void lessonsByDateScreenshotsInOrderSharedByMail() throws Exception {
		String yesterday = DateUtility.format(new Date(System.currentTimeMillis() - DAY), "yyyy.MM.dd");
		String before = DateUtility.format(new Date(System.currentTimeMillis() - 2 * DAY), "yyyy.MM.dd");
		// The newest date comes first, each followed by its lessons: yesterday's 第2节 and 第3节, then
		// 第1节 from two days ago.
		assertEquals(List.of(yesterday, "第2节", "第3节", before, "第1节"), rows((ListView) m_Review.findViewById(R.id.listViewHistoryClassroom)));

		Activity detail = open("第2节");
		assertEquals(ClassroomReviewDetailActivity.class, detail.getClass());
		ViewFlipper flipper = (ViewFlipper) detail.findViewById(R.id.viewFlipperReview);
		// 40 first, then 60 because 50 was deleted, then 40 again, so swiping past the last
		// screenshot wraps round to the first.
		assertEquals(40, shownWidth(flipper));
		swipeLeft(detail);
		assertEquals(60, shownWidth(flipper));
		swipeLeft(detail);
		assertEquals(40, shownWidth(flipper));

		// a mail app is installed
		ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
		// The filter matches the action and MIME type that the mail intent is asserted to carry
		// below.
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND_MULTIPLE);
		filter.addDataType("message/rfc822");
		shadowOf(m_Run.app.getPackageManager()).addActivityIfNotPresent(mail);
		shadowOf(m_Run.app.getPackageManager()).addIntentFilterForActivity(mail, filter);

		click(detail, "分享");
		Activity share = m_Run.next(5000);
		assertEquals(ClassroomReviewShareActivity.class, share.getClass());
		GridView grid = (GridView) share.findViewById(R.id.GridView_Share);
		// Only the 40 and 60 px screenshots remain, so the grid waits for two children, and the
		// second one, the 60 px image, is picked.
		m_Run.until(() -> grid.getChildCount() == 2, 2000);
		grid.getChildAt(1).performClick();
		// as Android does for an app that targets API 24 and later
		ReflectionHelpers.callStaticMethod(StrictMode.class, "enableDeathOnFileUriExposure");
		try {
			click(share, "分享");
		} finally {
			StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
		}

		// The share screen is expected to start a chooser that wraps the actual mail intent.
		Intent chooser = shadowOf(m_Run.app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mailIntent = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mailIntent.getAction());
		assertEquals("message/rfc822", mailIntent.getType());
		assertEquals("数学 " + yesterday + " 第2节课堂回顾", mailIntent.getStringExtra(Intent.EXTRA_SUBJECT));
		ArrayList<Uri> sent = mailIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		assertEquals(1, sent.size());
		// The single stream is the picked 60 px screenshot, served through the app's content
		// provider authority.
		assertTrue(sent.get(0).toString(), sent.get(0).toString().matches("content://com.jalvodor.active.classes.provider/.*60.jpg"));
	}

	@Test
	public void aLessonWhoseScreenshotsAreGoneIsReportedAndClosed() {
		Activity detail = open("第3节");
		// The error dialog is the latest one shown once the lesson with no images is opened.
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMsg);
		assertEquals("课堂集锦的图片已被删除", message.getText().toString());
		// until yields whether the detail screen starts finishing within 5000 ms.
		assertTrue(m_Run.until(detail::isFinishing, 5000));
	}
}
