/*
 * Drives the classroom screens end to end from the app's own start. Each test gets a fresh AppRun
 * in setUp, enters a lesson as student s001 through the real login and class screens, then plays
 * teacher commands into the classroom server. It checks two things: the screens the app opens, and
 * the replies the server prints back. The teacher helper pairs one command with the next started
 * screen, and sent waits on the printed replies. The app keeps classroom state in static fields
 * that AppRun resets, so tearDown has to close each run before the next test builds its own.
 */
package com.jalvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;
import android.widget.TextView;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalvodor.active.activity.AnswerWriteResultActivity;
import com.jalvodor.active.activity.AskLockScreenActivity;
import com.jalvodor.active.activity.AskQuestionActivity;
import com.jalvodor.active.activity.DiscussDraftViewActivity;
import com.jalvodor.active.activity.FirstClassActivity;
import com.jalvodor.active.activity.GroupChooseActivity;
import com.jalvodor.active.activity.GroupDiscussActivity;
import com.jalvodor.active.activity.GroupDiscussMemberActivity;
import com.jalvodor.active.activity.InteractClassroomActivity;
import com.jalvodor.active.activity.LockScreenActivity;
import com.jalvodor.active.activity.ReceiveScreenImageActivity;
import com.jalvodor.active.activity.ResourceListActivity;
import com.jalvodor.active.activity.ResourceViewActivity;
import com.jalvodor.active.activity.SmartScreenGroupChooseActivity;
import com.jalvodor.active.activity.SmartScreenGroupDiscussActivity;
import com.jalvodor.active.activity.TXTActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.ReviewQuestions;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.AppLocalCache;
import com.jalvodor.actives.AsApp;
import com.jalvodor.service.LockScreenService;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

/** The classroom jobs of joining a lesson, asking, group discussion, replies to written answers, pushed material and screen lock, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomActivityJobsTest {

	/**
	 * One run per test. It owns both servers, the app's server settings that point at them, the
	 * printed reply log and the list of live screens, so nothing is shared from one test to the
	 * next.
	 */
	private AppRun m_Run;

	@Before
	public void setUp() throws Exception {
		// Built before every test, so each test starts with the stored user cleared, the poll
		// thread stopped, the static classroom fields nulled and both servers started on new free
		// ports.
		m_Run = new AppRun();
	}

	@After
	public void tearDown() throws Exception {
		// Disconnects both classroom links, stops both servers and the poll thread, and empties
		// the file provider's root cache. Without this, sockets and static state tied to this
		// test's application would still be there when the next test starts.
		m_Run.close();
	}

	/** The screen the teacher's command opens. */
	private Activity teacher(String command) throws Exception {
		// The classroom server forwards the command over the student's link. The screen it opens
		// is taken from the started-activity queue, then created and resumed. If nothing starts
		// within 5 s the result is null, and the caller's class check then fails.
		m_Run.classroom.command(command);
		return m_Run.next(5000);
	}

	/** Waits until the classroom server printed the text, what the student sent back. */
	private void sent(String text) {
		// Polls the printed log for up to 5 s while the clock and the main looper move on. The
		// failure message includes the whole log, so a missing reply shows what did arrive
		// instead.
		assertTrue(text + " in " + m_Run.printed, m_Run.until(() -> m_Run.printed.toString().contains(text), 5000));
	}

	/** With two lessons listed, the lesson tapped is the one joined and named, not the first. */
	@Test
	public void theTappedLessonIsJoined() throws Exception {
		// After this, L001 is joined, so the printed log already holds one 513 join message.
		InteractClassroomActivity classroom = m_Run.enterClassroom("s001");
		TextView lesson = (TextView) classroom.findViewById(R.id.textViewLesson);
		// the teacher's PC goes away: the lessons are listed again to choose from
		m_Run.classroom.dropLinks();
		assertTrue(m_Run.until(() -> lesson.getText().length() == 0, 5000));
		GridView grid = (GridView) classroom.findViewById(R.id.listViewClassroom);
		// Waits for two laid-out children rather than the adapter count, so the second row's
		// button exists as a view before it is tapped.
		assertTrue(m_Run.until(() -> grid.getChildCount() == 2, 5000));
		View second = grid.getChildAt(1).findViewById(R.id.buttonChooseClassroom);
		second.performClick();	// the first tap after opening is not taken
		second.performClick();
		// Splitting on ": 513 " gives one more piece than there are joins. Three pieces mean the
		// join from enterClassroom plus exactly one new join.
		assertTrue(m_Run.until(() -> m_Run.printed.toString().split(": 513 ").length == 3, 8000));
		// The new join names L002, the tapped second row, and not L001, the first.
		assertTrue(m_Run.printed.toString(), m_Run.printed.toString().contains(": 513 \"L002\" \"s001\""));
		// The lesson line shows "加入" and the joined lesson's name. 语文 belongs to L002, so the
		// label follows the tapped row as well.
		assertTrue(m_Run.until(() -> lesson.getText().toString().equals("加入语文"), 5000));
	}

	/** A class end (266) that comes before the lesson list, with no lesson joined yet, leaves the screen to join as usual. */
	@Test
	public void classEndBeforeAnyLessonIsJoined() throws Exception {
		// Repeats enterClassroom's steps by hand up to the tap on my class. The helper would
		// create and resume the classroom screen in one go, leaving no point at which a command
		// could be slipped in early.
		AppLocalCache.setGuideReaded(true);
		m_Run.launch();
		Activity login = m_Run.next(5000);
		login.findViewById(R.id.rl_at_school).performClick();
		((EditText) login.findViewById(R.id.edt_account)).setText("s001");
		((EditText) login.findViewById(R.id.edt_password)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Activity main = m_Run.next(8000);
		while (main.getClass() != FirstClassActivity.class)
			main = m_Run.next(5000);
		main.findViewById(R.id.img_my_class).performClick();
		Intent[] open = new Intent[1];
		// The classroom's intent is taken from the queue directly. Going through next would run
		// the whole lifecycle before the class end could be sent.
		assertTrue(m_Run.until(() -> (open[0] = shadowOf(m_Run.app).getNextStartedActivity()) != null, 8000));
		// the classroom created and listening; it asks for the lessons (263) only once the main looper runs, so 266 comes first
		ActivityController<InteractClassroomActivity> screen = Robolectric.buildActivity(InteractClassroomActivity.class, open[0]).create();
		// Sent while the screen exists but has not started: the class end for L001 comes before
		// any lesson list or join.
		m_Run.classroom.command("266 s:L001");
		// The remaining lifecycle steps run here in Android's order. Only once they run does the
		// looper let the screen ask for the lessons and join.
		TextView lesson = (TextView) screen.start().postCreate(null).resume().visible().windowFocusChanged(true).get().findViewById(R.id.textViewLesson);
		sent(": 513 \"L001\" \"s001\"");
		// The screen still joins L001, named 数学, so the early class end did not stop the usual
		// join.
		assertTrue(m_Run.until(() -> lesson.getText().toString().equals("加入数学"), 5000));
	}

	/** Replying to a classmate whose name has brackets, then switching to another: one prefix, the new one, before what was typed. */
	@Test
	public void switchingTheReplyTargetKeepsOnePrefix() throws Exception {
		m_Run.enterClassroom("s001");
		// the classmates' written answers, as the written answer's screen (type 7) opens them once posted
		Activity results = m_Run.show(new Intent(m_Run.app, AnswerWriteResultActivity.class).putExtra("IsPost", false));
		// Two classmates' answers follow the count 2, each as seven fields. The first classmate's
		// name holds square brackets, the case the reply prefix has to survive.
		m_Run.classroom.command("561 i:2 s:s002 s:张三[2班] s:10:00 s:一百八十度 s:1 z:false i:0 s:s003 s:王小刚 s:10:01 s:一百八十 s:1 z:false i:0");
		ListView rows = (ListView) results.findViewById(R.id.listViewAsWriteResult);
		// Rows exist as views only after layout, and the reply buttons are found inside them.
		assertTrue(m_Run.until(() -> rows.getChildCount() == 2, 5000));
		// Tapping a row's reply button puts a 回复<name>： prefix into the reply box.
		rows.getChildAt(0).findViewById(R.id.btn_post).performClick();
		EditText reply = (EditText) results.findViewById(R.id.textRecomment);
		// Appends to what the box already holds, the same as typing after the prefix.
		reply.setText(reply.getText() + "对");
		// Choosing the second classmate must swap the prefix for 王小刚's and keep 对. Adding a second
		// prefix in front would fail this check.
		rows.getChildAt(1).findViewById(R.id.btn_post).performClick();
		assertEquals("回复王小刚：对", reply.getText().toString());
		// The bar's own post button shares its id with the rows' buttons. Looking it up inside
		// LlRecomment picks the bar's button, not the first row's.
		results.findViewById(R.id.LlRecomment).findViewById(R.id.btn_post).performClick();
		// The reply reaches the server as 562 with the target's code, s003, and only the typed
		// text. The prefix is not sent.
		sent("recv s001: 562 \"s003\" \"对\"");
	}

	@Test
	public void askMirrorsTheBoardToTheTeacherAndLocksTheOthers() throws Exception {
		m_Run.enterClassroom("s001");
		// The asker named here is s001 itself, so this pad gets the drawing board, and it reports
		// 524 5 as soon as the board opens.
		Activity ask = teacher("521 s:s001 s:张小明 f:");
		assertEquals(AskQuestionActivity.class, ask.getClass());
		sent("recv s001: 524 5");
		// A single stroke makes the board send 526.
		stroke(ask.findViewById(R.id.paintView));
		sent("recv s001: 526");
		// The second colour button sends 525 followed by Color.RED's int value.
		ask.findViewById(R.id.buttonColor2).performClick();
		sent("recv s001: 525 " + Color.RED);
		SeekBar width = (SeekBar) ask.findViewById(R.id.VerticalSeekBar);
		width.setProgress(50);
		// setProgress alone does not report a finished drag, so onStopTrackingTouch is called by
		// hand. At progress 50 the app sends 524 42.
		shadowOf(width).getOnSeekBarChangeListener().onStopTrackingTouch(width);
		sent("recv s001: 524 42");
		ask.findViewById(R.id.btn_undo).performClick();
		sent("recv s001: 527");
		ask.findViewById(R.id.btn_clear).performClick();
		// the board's size again, as when it opened
		assertTrue(m_Run.until(() -> m_Run.printed.toString().split("recv s001: 523 ").length == 3, 5000));
		// 522 ends the ask, and the board screen finishes itself.
		m_Run.classroom.command("522");
		assertTrue(m_Run.until(ask::isFinishing, 5000));

		// This time another student is the asker. This pad shows the lock screen carrying that
		// student's name instead of a board.
		Activity locked = teacher("521 s:s002 s:李小红 f:");
		assertEquals(AskLockScreenActivity.class, locked.getClass());
		assertTrue(((TextView) locked.findViewById(R.id.textViewAskUser)).getText().toString().contains("李小红"));
		m_Run.classroom.command("522");
		assertTrue(m_Run.until(locked::isFinishing, 5000));
	}

	/** A finger's stroke over the view. */
	private static void stroke(View view) {
		// All three events share the down time t, and the move and the up follow at 20 ms steps.
		// The view sees one continuous stroke from (10,10) to (90,80).
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 60, 40, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 90, 80, 0));
	}

	/** Taps the item of a grid or list screen. */
	private void tap(Activity screen, int list, int position) {
		AbsListView view = (AbsListView) screen.findViewById(list);
		// Runs the list's item listener directly, using a fresh row view from the adapter. The row
		// does not have to be laid out and no touch is needed.
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	@Test
	public void groupDiscussionPostLeaveLeadViewDraftsAndCollect() throws Exception {
		m_Run.enterClassroom("s001");
		// Opens the group chooser for discussion G1 with three groups.
		Activity choose = teacher("528 s:G1 i:3 f:");
		assertEquals(GroupChooseActivity.class, choose.getClass());
		tap(choose, R.id.listViewGroup, 1);
		Activity left = m_Run.next(5000);
		assertEquals(GroupDiscussActivity.class, left.getClass());
		// Joining the group at index 1 sends 530 with that index.
		sent("recv s001: 530 1");
		TextView joined = (TextView) left.findViewById(R.id.textViewGroupName);
		// The wait's result is not asserted. It only gives the screen time to fill in the joined
		// group's name before the post.
		m_Run.until(() -> joined.getText().length() > 0, 5000);
		left.findViewById(R.id.btn_post).performClick();
		// Posting with nothing drawn still sends 533 with the student's code and name.
		sent("recv s001: 533 \"s001\" \"张小明\"");
		View exit = left.findViewById(R.id.btn_exit_group);
		// The exit button may still be disabled right after posting, so up to 10 s is allowed for
		// it to turn on.
		assertTrue(m_Run.until(exit::isEnabled, 10000));
		exit.performClick();
		// Leaving sends 531, and the app starts a new chooser screen.
		sent("recv s001: 531");
		assertEquals(GroupChooseActivity.class, m_Run.next(5000).getClass());
		// The chooser from the start of the test is still live, so the second tap goes to it, this
		// time for group 0.
		tap(choose, R.id.listViewGroup, 0);
		Activity discuss = m_Run.next(5000);
		sent("recv s001: 530 0");
		TextView name = (TextView) discuss.findViewById(R.id.textViewGroupName);
		m_Run.until(() -> name.getText().length() > 0, 5000);
		discuss.findViewById(R.id.btn_become_leader).performClick();
		sent("recv s001: 532");
		// Names s001 leader of group 0, which makes the drafts button visible.
		m_Run.classroom.command("535 i:0 s:s001 s:张小明 z:false");
		View drafts = discuss.findViewById(R.id.btn_view_discuss);
		assertTrue(m_Run.until(() -> drafts.getVisibility() == View.VISIBLE, 5000));
		// A classmate's post arrives. The 500 ms wait on a condition that never holds only moves
		// the clock and looper, so the post is in before the drafts open.
		m_Run.classroom.command("533 s:s002 s:李小红 f:");
		m_Run.until(() -> false, 500);
		drafts.performClick();
		Activity view = m_Run.next(5000);
		assertEquals(DiscussDraftViewActivity.class, view.getClass());
		// Row 1 of the draft list opens a member's draft screen.
		tap(view, R.id.listViewDiscussDraft, 1);
		Activity member = m_Run.next(5000);
		assertEquals(GroupDiscussMemberActivity.class, member.getClass());
		// the leader named again: the member's draft says so with the group's name
		m_Run.classroom.command("535 i:0 s:s001 s:张小明 z:false");
		// Only a dialog whose context wraps this member screen counts, because dialogs shown by
		// earlier screens stay in ShadowDialog's list. Group index 0 reads as 第1组 in the message.
		assertTrue(m_Run.until(() -> ShadowDialog.getShownDialogs().stream().anyMatch(box -> ((ContextWrapper) box.getContext()).getBaseContext() == member
				&& "你已成为第1组的组长".equals(((TextView) box.findViewById(R.id.textViewMsg)).getText().toString())), 5000));
		// 529 ends the discussion. The leader's pad sends 534, and both the discussion and the
		// chooser finish.
		m_Run.classroom.command("529");
		sent("recv s001: 534");
		assertTrue(m_Run.until(() -> discuss.isFinishing() && choose.isFinishing(), 5000));
	}

	@Test
	public void smartScreenDiscussionJoinLeadRenameAndPost() throws Exception {
		m_Run.enterClassroom("s001");
		// 585 opens the smart-screen chooser for G2 with two groups.
		Activity choose = teacher("585 s:G2 i:2 f:");
		assertEquals(SmartScreenGroupChooseActivity.class, choose.getClass());
		tap(choose, R.id.listViewGroup, 1);
		Activity discuss = m_Run.next(5000);
		assertEquals(SmartScreenGroupDiscussActivity.class, discuss.getClass());
		sent("recv s001: 530 1");
		TextView name = (TextView) discuss.findViewById(R.id.textViewGroupName);
		m_Run.until(() -> name.getText().length() > 0, 5000);
		discuss.findViewById(R.id.btn_become_leader).performClick();
		sent("recv s001: 532");
		// 535 names the leader of group 1, the group just joined, so the rename button appears.
		m_Run.classroom.command("535 i:1 s:s001 s:张小明 z:false");
		View rename = discuss.findViewById(R.id.btn_view_discuss);
		assertTrue(m_Run.until(() -> rename.getVisibility() == View.VISIBLE, 5000));
		rename.performClick();
		// The rename button opens an AlertDialog. Its positive button sends 600 with the group
		// index and the new name.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editTextDialogUserInput)).setText("火箭组");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		sent("recv s001: 600 1 \"火箭组\"");
		discuss.findViewById(R.id.btn_insert_text).performClick();
		EditText note = (EditText) discuss.findViewById(R.id.editText);
		note.setText("三角形内角和180度");
		// IME_ACTION_DONE ends editing as the keyboard's done key would, after which the insert
		// button shows.
		note.onEditorAction(EditorInfo.IME_ACTION_DONE);
		View insert = discuss.findViewById(R.id.btn_insert);
		assertTrue(insert.isShown());
		insert.performClick();
		View pad = discuss.findViewById(R.id.canvasview);
		// The canvas gets its size only after layout, so this waits until the stroke can land
		// inside it.
		m_Run.until(() -> pad.getWidth() > 0, 2000);
		stroke(pad);
		View ok = discuss.findViewById(R.id.btn_inserthandok);
		// Lets 1.5 s of clock pass before the handwriting is confirmed. The wait's result is
		// ignored.
		m_Run.until(() -> false, 1500);
		ok.performClick();
		discuss.findViewById(R.id.btn_post).performClick();
		// Posting sends 594 with the author, then 596 with the author and the inserted text.
		sent("recv s001: 594 1 \"s001\" \"张小明\"");
		sent("recv s001: 596 1 \"s001\" \"张小明\" \"三角形内角和180度\"");
		// posted: the board is locked, and the end of the discussion closes it without posting again
		View post = discuss.findViewById(R.id.btn_post);
		assertTrue(m_Run.until(() -> !post.isEnabled(), 5000));
		m_Run.classroom.command("529");
		assertTrue(m_Run.until(discuss::isFinishing, 5000));
		// Two pieces from the split mean exactly one 596, so the 529 after the post sent nothing
		// more.
		assertEquals(2, m_Run.printed.toString().split(": 596 ").length);
		// collected before any post (an empty board: nothing to send): the message shows and the screen closes
		tap(teacher("585 s:G2 i:2 f:"), R.id.listViewGroup, 1);
		Activity collected = m_Run.next(5000);
		TextView group = (TextView) collected.findViewById(R.id.textViewGroupName);
		m_Run.until(() -> group.getText().length() > 0, 5000);
		m_Run.classroom.command("529");
		assertTrue(m_Run.until(collected::isFinishing, 5000));
		// The last dialog shown carries the collected message from the app's own strings.
		assertEquals(collected.getString(R.string.common_post_collected), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMsg)).getText().toString());
	}

	@Test
	public void pushedResourceOpensFromTheList() throws Exception {
		m_Run.enterClassroom("s001");
		// 541 with count 2 carries two pairs, each a title and a URL.
		Activity list = teacher("541 i:2 s:课件 s:http://127.0.0.1/a.pdf s:习题 s:http://127.0.0.1/b.pdf");
		assertEquals(ResourceListActivity.class, list.getClass());
		tap(list, R.id.listViewResource, 1);
		Activity view = m_Run.next(5000);
		assertEquals(ResourceViewActivity.class, view.getClass());
		// The second item's URL reaches the WebView unchanged.
		assertEquals("http://127.0.0.1/b.pdf", shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void pushedTextIsShown() throws Exception {
		m_Run.enterClassroom("s001");
		// 613 carries a text file's URL, and the text screen loads that URL in its WebView.
		Activity text = teacher("613 s:http://127.0.0.1/a.txt");
		assertEquals(TXTActivity.class, text.getClass());
		assertEquals("http://127.0.0.1/a.txt", shadowOf((WebView) text.findViewById(R.id.wv_service)).getLastLoadedUrl());
	}

	@Test
	public void screenImagesAreFetchedIntoTheReview() throws Exception {
		m_Run.enterClassroom("s001");
		// 556 with 2: the receive screen fetches the teacher's images and then finishes by itself.
		Activity receive = teacher("556 i:2");
		assertEquals(ReceiveScreenImageActivity.class, receive.getClass());
		assertTrue(m_Run.until(receive::isFinishing, 5000));
		sent("recv s001: 557 1");
		// Each fetched image is saved in the lesson's review folder as teacher_N.jpg, for N from 1
		// to the count, and a review question with that file name is added.
		String folder = AppFunction.getReviewPath(m_Run.app, AsApp.Classroom.LessonInfo);
		ReviewQuestions review = AsApp.Classroom.ClassroomReviewInfo.getReviewQuestions();
		for (String name : new String[] { "teacher_1.jpg", "teacher_2.jpg" }) {
			assertTrue(new File(folder + name).length() > 0);
			assertTrue(review.stream().anyMatch(question -> name.equals(question.getImageFileName())));
		}
	}

	@Test
	public void screenLockHoldsTheStudentUntilUnlocked() throws Exception {
		m_Run.enterClassroom("s001");
		ShadowApplication android = shadowOf(m_Run.app);
		// 545 starts LockScreenService, not an activity. The service's intent is therefore taken
		// from the started-service queue.
		m_Run.classroom.command("545");
		Intent[] started = new Intent[1];
		assertTrue(m_Run.until(() -> (started[0] = android.getNextStartedService()) != null, 5000));
		// the service runs as Android runs a started service
		ServiceController<LockScreenService> service = Robolectric.buildService(LockScreenService.class, started[0]).create();
		Activity lock = m_Run.next(5000);
		assertEquals(LockScreenActivity.class, lock.getClass());
		// A full back press, down then up, must leave the lock screen open.
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		lock.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(lock.isFinishing());
		// Drains any stopped-service records left over, so the next non-null one comes from 546.
		while (android.getNextStoppedService() != null)
			;
		m_Run.classroom.command("546");
		// 546 unlocks, and the app stops the service.
		assertTrue(m_Run.until(() -> android.getNextStoppedService() != null, 5000));
		// destroy runs the service's teardown, and the assert below shows that the teardown
		// finishes the lock screen.
		service.destroy();
		assertTrue(lock.isFinishing());
	}
}
