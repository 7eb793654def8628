/*
 * Walks through every kind of question the teacher sends, starting from a real login. Each test
 * enters lesson L001 as s001. The question helper then sends a command to the classroom server,
 * takes the screen the app opens and checks that it shows the question's picture. Answers are
 * given by clicking the real views. post waits for the time limit to count down and presses the
 * screen's post button. The server's printed log shows that the reply left the pad, and closes
 * sends 577 and waits for the screen to finish. The run and the entered classroom are shared by
 * the helpers; enterClassroom sets the classroom.
 */
package com.jalvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ViewFlipper;
import android.widget.TextView;

import com.jalvodor.active.activity.AnswerWriteActivity;
import com.jalvodor.active.activity.AnswerWriteResultActivity;
import com.jalvodor.active.activity.BarrageQuestionActivity;
import com.jalvodor.active.activity.BatchAnswerActivity;
import com.jalvodor.active.activity.ClassroomReviewDetailActivity;
import com.jalvodor.active.activity.DataInformationActivity;
import com.jalvodor.active.activity.SubjectResultActivity;
import com.jalvodor.active.activity.GrabAnswerActivity;
import com.jalvodor.active.activity.MathToolsActivity;
import com.jalvodor.active.activity.RepeatQuestionActivity;
import com.jalvodor.active.activity.TagQuestionActivity;
import com.jalvodor.active.activity.VoteActivity;
import com.jalvodor.active.activity.ExamActivity;
import com.jalvodor.active.activity.JudgeQuestionMultipleActivity;
import com.jalvodor.active.activity.MultiSelectQuestionMultipleActivity;
import com.jalvodor.active.activity.SingleSelectQuestionMultipleActivity;
import com.jalvodor.active.activity.SubjectiveQuestionActivity;
import com.jalvodor.active.activity.FirstClassActivity;
import com.jalvodor.active.activity.InteractClassroomActivity;
import com.jalvodor.active.activity.JudgeQuestionActivity;
import com.jalvodor.active.activity.MultiSelectQuestionActivity;
import com.jalvodor.active.activity.SingleSelectQuestionActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.graffiti.GeeDrawView;
import com.jalvodor.active.graffiti.GraffitiPaintView;
import com.jalvodor.active.model.ReviewQuestions;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.AppLocalCache;
import com.jalvodor.common.BitConvert;
import com.jalvodor.dialog.ConfirmDialog;
import com.jalvodor.socket.client.NarrateFigure;
import com.jalvodor.socket.client.NarrateMessage;
import com.jalvodor.weight.QuickExamSlidingMenu;
import com.jalvodor.actives.AsApp;

import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;


/** Joining a lesson and every question the teacher sends, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class ClassroomQuestionJobsTest {

	/**
	 * One run per test: both servers, the printed reply log and the live screens.
	 */
	private AppRun m_Run;
	/**
	 * Set only by enterClassroom, so a test has to enter before reading it.
	 */
	private InteractClassroomActivity m_Classroom;

	@Before
	public void setUp() throws Exception {
		m_Run = new AppRun();
		// Marks the guide as read so the launcher moves on toward login. enterClassroom sets it
		// too, but setting it here covers every test.
		AppLocalCache.setGuideReaded(true);
	}

	@After
	public void tearDown() throws Exception {
		m_Run.close();
	}

	private String printed() {
		// Read afresh on each call, since the server keeps appending replies to the buffer.
		return m_Run.printed.toString();
	}

	private boolean until(String text) {
		// Waits up to 8 s of clock for the text to show up in the server's log.
		return m_Run.until(() -> printed().contains(text), 8000);
	}

	private InteractClassroomActivity enterClassroom() {
		return m_Classroom = m_Run.enterClassroom("s001");
	}

	private String shownMessage() {
		// The latest dialog from any screen, so this is read right after the action that shows the
		// dialog.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewMsg)).getText().toString();
	}

	/** The teacher's command, and the screen the classroom turns it into, with the picture shown. */
	private Activity question(String command, Class<? extends Activity> screen) throws Exception {
		m_Run.classroom.command(command);
		// Takes the next started screen within 8 s, or null, in which case the class check fails.
		Activity shown = m_Run.next(8000);
		assertEquals(screen, shown.getClass());
		View picture = null;
		// The question screens name their picture view differently. The first of these ids found
		// on the screen is used, in the order listed.
		for (int id : new int[] { R.id.paintView, R.id.zoomImageView, R.id.imageViewGrab, R.id.drawView })
			if (picture == null)
				picture = shown.findViewById(id);
		// Board and drawing views keep the picture as a background bitmap, the other screens as an
		// ImageView drawable. Null from either means the question's picture was not shown.
		assertNotNull(picture instanceof GraffitiPaintView ? ((GraffitiPaintView) picture).getBackgroundImage()
				: picture instanceof GeeDrawView ? ((GeeDrawView) picture).getBackgroundImage()
				: ((ImageView) picture).getDrawable());
		return shown;
	}

	/** The row of a list on the screen, once laid out. */
	private View row(Activity shown, int list, int index) {
		ListView rows = (ListView) shown.findViewById(list);
		// Rows exist only once the ListView has laid them out. Index 1, for example, needs at
		// least two children.
		assertTrue(m_Run.until(() -> rows.getChildCount() > index, 5000));
		return rows.getChildAt(index);
	}

	private View withText(View parent, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// FIND_VIEWS_WITH_TEXT matches views whose text contains the given text. The first match
		// is returned, and if there is none, get(0) throws.
		parent.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	/** The time limit counts down, the answer is confirmed and reaches the teacher. */
	private void post(Activity shown, String answer) {
		TextView time = (TextView) shown.findViewById(R.id.tvTimeLimit);
		// The limit text is a number of seconds from 0 to 59 followed by s, such as 59s or 7s. A
		// match shows the countdown is running.
		assertTrue(m_Run.until(() -> time.getText().toString().matches("[0-5]?\\ds"), 5000));
		View button = shown.findViewById(R.id.btn_post);
		(button != null ? button : shown.findViewById(R.id.buttonpostanswer)).performClick();
		assertTrue(until(answer));
	}

	/** 577 closes the question screen. */
	private void closes(Activity shown) throws Exception {
		m_Run.classroom.command("577");
		// Up to 5 s for the screen to finish.
		assertTrue(m_Run.until(shown::isFinishing, 5000));
	}

	@Test
	public void joiningFollowsTheLessonListAndClassBeginAndEnd() throws Exception {
		enterClassroom();
		GridView grid = (GridView) m_Classroom.findViewById(R.id.listViewClassroom);
		// The server lists two lessons, L001 and L002.
		assertEquals(2, grid.getAdapter().getCount());
		TextView lesson = (TextView) m_Classroom.findViewById(R.id.textViewLesson);
		m_Run.classroom.command("266 s:L001");
		// 266 ends L001. It drops out of the list, leaving one lesson, and the joined lesson's
		// name clears.
		assertTrue(m_Run.until(() -> grid.getAdapter().getCount() == 1 && lesson.getText().length() == 0, 5000));
		m_Run.classroom.command("265 l:L001");
		// After 265 the app joins L002, the one lesson left, without any tap.
		assertTrue(until(": 513 \"L002\" \"s001\""));
		assertTrue(m_Run.until(() -> lesson.getText().toString().equals("加入语文"), 5000));
	}

	@Test
	public void joinFeedbackShowsItsError() throws Exception {
		enterClassroom();
		m_Run.classroom.command("514 i:5 i:3 i:1");
		// Join feedback carrying an error shows its message in a dialog.
		assertTrue(m_Run.until(() -> "服务端版本不匹配，请使用3X.X。".equals(shownMessage()), 5000));
	}

	/** The teacher's PC goes away and comes back; the student taps the lesson to join again. */
	@Test
	public void teacherLinkDropsAndComesBack() throws Exception {
		enterClassroom();
		TextView lesson = (TextView) m_Classroom.findViewById(R.id.textViewLesson);
		// The server drops every link. The app clears the lesson name and lists both lessons
		// again.
		m_Run.classroom.dropLinks();
		assertTrue(m_Run.until(() -> lesson.getText().length() == 0, 5000));
		GridView grid = (GridView) m_Classroom.findViewById(R.id.listViewClassroom);
		assertTrue(m_Run.until(() -> grid.getChildCount() == 2, 5000));
		View choose = grid.getChildAt(0).findViewById(R.id.buttonChooseClassroom);
		choose.performClick();	// the first tap after opening is not taken
		choose.performClick();
		// Three pieces from the split mean the join from enterClassroom plus the rejoin.
		assertTrue(m_Run.until(() -> printed().split(": 513 ").length == 3, 8000));
		// Row 0 is L001, so the rejoined lesson reads 加入数学.
		assertTrue(m_Run.until(() -> lesson.getText().toString().equals("加入数学"), 5000));
	}

	/** Types 0, 1, 2 and 8 (vote): a choice on the picture, confirmed, posted, closed. */
	@Test
	public void choiceQuestions() throws Exception {
		enterClassroom();
		// 516's second field picks the question type: 0 opens the judge screen, 1 single choice, 2
		// multiple choice, 8 vote. The last field is the time limit in seconds.
		Activity judge = question("516 i:0 s: i:0 f: i:60", JudgeQuestionActivity.class);
		judge.findViewById(R.id.radioCorrect).performClick();
		// Sent as 520 with the type, then TRUE for the correct choice.
		post(judge, ": 520 0 \"TRUE\"");
		closes(judge);
		Activity single = question("516 i:1 s: i:0 f: i:60", SingleSelectQuestionActivity.class);
		single.findViewById(R.id.radioC).performClick();
		post(single, ": 520 1 \"C\"");
		closes(single);
		Activity multi = question("516 i:2 s: i:0 f: i:60", MultiSelectQuestionActivity.class);
		multi.findViewById(R.id.checkBoxA).performClick();
		multi.findViewById(R.id.checkBoxD).performClick();
		// Checked options join in letter order, here A and D as AD.
		post(multi, ": 520 2 \"AD\"");
		closes(multi);
		Activity vote = question("516 i:8 s: i:0 f: i:60", VoteActivity.class);
		vote.findViewById(R.id.radioB).performClick();
		// The vote's reply ends with a 0 that the other choice replies here do not carry.
		post(vote, ": 520 8 \"B\" 0");
		closes(vote);
	}

	/** An answer not confirmed is posted when the time runs out or when the teacher collects (517); the screen closes. */
	@Test
	public void timedOutAndCollectedAnswersArePosted() throws Exception {
		enterClassroom();
		// A 2 s limit. The chosen answer is never confirmed and goes out when the time runs out,
		// as 520 0 "FALSE" 2.
		Activity judge = question("516 i:0 s: i:0 f: i:2", JudgeQuestionActivity.class);
		judge.findViewById(R.id.radioError).performClick();
		assertTrue(until(": 520 0 \"FALSE\" 2"));
		assertTrue(m_Run.until(judge::isFinishing, 5000));
		Activity single = question("516 i:1 s: i:0 f: i:60", SingleSelectQuestionActivity.class);
		single.findViewById(R.id.radioA).performClick();
		// 517 collects well before the 60 s limit, and the chosen A goes out at once.
		m_Run.classroom.command("517");
		assertTrue(until(": 520 1 \"A\""));
		assertTrue(m_Run.until(single::isFinishing, 5000));
	}

	/** A timed question closed (577) before its time runs out posts nothing when the time would have run out. */
	@Test
	public void closedTimedQuestionPostsNothing() throws Exception {
		enterClassroom();
		// A 3 s limit, closed right after the choice.
		Activity single = question("516 i:1 s: i:0 f: i:3", SingleSelectQuestionActivity.class);
		single.findViewById(R.id.radioA).performClick();
		closes(single);
		// Five seconds of clock carry the run past the 3 s limit. No 520 1 may appear in that
		// time.
		m_Run.until(() -> false, 5000);
		assertFalse(printed().contains(": 520 1 "));
	}

	/** A confirmed vote and a collect (517) in the same turn post the vote once; the collected screen closes. */
	@Test
	public void confirmThenCollectPostsOnce() throws Exception {
		enterClassroom();
		Activity vote = question("516 i:8 s: i:0 f: i:60", VoteActivity.class);
		vote.findViewById(R.id.radioB).performClick();
		((ConfirmDialog.OnTimeListener) vote).onTime(1);	// what the confirm dialog reports when its count ends
		m_Run.app.sendBroadcast(new Intent("broadcast517"));	// as the teacher link delivers 517
		assertTrue(until(": 520 8 \"B\" 0"));
		assertTrue(m_Run.until(vote::isFinishing, 5000));
		// One more second lets any second post arrive. Two pieces from the split mean exactly one
		// vote was posted.
		m_Run.until(() -> false, 1000);
		assertEquals(2, printed().split(": 520 8 ").length);
	}

	/** Type 3: the board sends snapshots by the refresh mode (thumbnail, then on 518 the original), then the answer. */
	@Test
	public void subjectiveQuestion() throws Exception {
		enterClassroom();
		// With refresh mode 1, the board sends a thumbnail, 519 false, on its own.
		Activity board = question("516 i:3 s: i:1 f: i:60", SubjectiveQuestionActivity.class);
		assertTrue(until(": 519 false <"));
		// 518 asks for the original, and the next snapshot is 519 true.
		m_Run.classroom.command("518 i:0");
		assertTrue(until(": 519 true <"));
		// The log prints byte fields as <N bytes>, so the expected text stops at the opening
		// bracket.
		post(board, ": 520 3 <");
		closes(board);
	}

	/** Type 9: each card of the answer board is posted on its own. */
	@Test
	public void batchAnswer() throws Exception {
		enterClassroom();
		Activity batch = question("516 i:9 s: i:0 f: i:60", BatchAnswerActivity.class);
		batch.findViewById(R.id.button4).performClick();
		batch.findViewById(R.id.button2).performClick();
		batch.findViewById(R.id.buttonnumberok).performClick();
		// Keys 4 and 2 build 42 on card 1, posted by the confirm key.
		assertTrue(until(": 520 9 1 \"42\" 0"));
		closes(batch);
	}

	/** 611: several questions on one answer card, by type. */
	@Test
	public void multipleQuestions() throws Exception {
		enterClassroom();
		// 611 puts two answer rows of one type on a single card.
		Activity judge = question("611 i:0 s: i:0 f: i:60 i:0 s: i:2", JudgeQuestionMultipleActivity.class);
		row(judge, R.id.listViewAnswerCard, 0).findViewById(R.id.radioCorrect).performClick();
		row(judge, R.id.listViewAnswerCard, 1).findViewById(R.id.radioError).performClick();
		// The answer goes out as one JSON list of question number and answer, in card order.
		post(judge, ": 612 0 \"[{\"QuestionNum\":1,\"Answer\":\"TRUE\"},{\"QuestionNum\":2,\"Answer\":\"FALSE\"}]\"");
		assertTrue(m_Run.until(judge::isFinishing, 5000));
		Activity single = question("611 i:1 s: i:0 f: i:60 i:0 s: i:2", SingleSelectQuestionMultipleActivity.class);
		row(single, R.id.listViewAnswerCard, 1).findViewById(R.id.radioB).performClick();
		// A row left unanswered stays in the list with an empty answer.
		post(single, ": 612 1 \"[{\"QuestionNum\":1,\"Answer\":\"\"},{\"QuestionNum\":2,\"Answer\":\"B\"}]\"");
		assertTrue(m_Run.until(single::isFinishing, 5000));
		Activity multi = question("611 i:2 s: i:0 f: i:60 i:0 s: i:2", MultiSelectQuestionMultipleActivity.class);
		row(multi, R.id.listViewAnswerCard, 0).findViewById(R.id.checkBoxA).performClick();
		// A and E on the same row join as AE; row 2 stays empty.
		row(multi, R.id.listViewAnswerCard, 0).findViewById(R.id.checkBoxE).performClick();
		post(multi, ": 612 2 \"[{\"QuestionNum\":1,\"Answer\":\"AE\"},{\"QuestionNum\":2,\"Answer\":\"\"}]\"");
		assertTrue(m_Run.until(multi::isFinishing, 5000));
	}

	/** Types 5 and 11: a remark beside the picture, posted; the screen then closes by itself. */
	@Test
	public void remarkQuestions() throws Exception {
		enterClassroom();
		Activity barrage = question("516 i:5 s: i:0 f: i:60", BarrageQuestionActivity.class);
		remark(barrage, "弹幕");
		// The barrage reply ends with a 0; the tag reply below does not.
		post(barrage, ": 520 5 \"弹幕\" 0");
		assertTrue(m_Run.until(barrage::isFinishing, 5000));
		Activity tag = question("516 i:11 s: i:0 f: i:60", TagQuestionActivity.class);
		remark(tag, "标签");
		post(tag, ": 520 11 \"标签\"");
		assertTrue(m_Run.until(tag::isFinishing, 5000));
	}

	private void remark(Activity shown, String text) {
		// btn_show reveals the remark box. The text is then set directly rather than typed.
		shown.findViewById(R.id.btn_show).performClick();
		((EditText) shown.findViewById(R.id.txtRemark)).setText(text);
	}

	/** Type 4: the student records the answer aloud (at least 2 s); the recording is sent. */
	@Test
	public void repeatQuestion() throws Exception {
		enterClassroom();
		Activity repeat = question("516 i:4 s: i:0 f: i:60", RepeatQuestionActivity.class);
		// the microphone: a quiet 8 kHz voice, given as fast as it is spoken
		int[] spoken = { 0 };
		// Each read sleeps size/8 ms, that is 8 samples per millisecond as at 8 kHz. For example,
		// 1600 samples take 200 ms. The samples handed over are counted for the size check.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
					return 0;
				}
				spoken[0] += size;
				return size;
			}
		});
		repeat.findViewById(R.id.btn_record).performClick();
		View stop = repeat.findViewById(R.id.btn_record_status);
		// Recording has started: the stop button is showing.
		assertEquals(View.VISIBLE, stop.getVisibility());
		// 2.5 s of recording, over the 2 s minimum.
		m_Run.until(() -> false, 2500);
		stop.performClick();
		View post = repeat.findViewById(R.id.btn_post);
		// Up to 8 s for posting to be enabled and the playback button to show, both after the
		// recording stops.
		assertTrue(m_Run.until(() -> post.isEnabled() && repeat.findViewById(R.id.btn_sound).getVisibility() == View.VISIBLE, 8000));
		post.performClick();
		assertTrue(until(": 520 4 <"));
		// the whole recording is encoded, to its end: 64 kbit/s MP3 is 8 bytes for each millisecond's 8 samples
		int bytes = Integer.parseInt(printed().replaceAll("(?s).*: 520 4 <([0-9]+) bytes>.*", "$1"));
		assertTrue(bytes + " bytes for " + spoken[0] + " samples", bytes >= spoken[0]);
		assertTrue(m_Run.until(repeat::isFinishing, 5000));
	}

	/** Type 6: after the 3-2-1 countdown the student grabs the question. */
	@Test
	public void grabAnswer() throws Exception {
		enterClassroom();
		Activity grab = question("516 i:6 s: i:0 f: i:60", GrabAnswerActivity.class);
		View button = grab.findViewById(R.id.tv_post);
		// The button turns on after the 3-2-1 countdown, and 5 s covers it.
		assertTrue(m_Run.until(button::isEnabled, 5000));
		button.performClick();
		// The newline right after 520 6 shows the grab carries no fields.
		assertTrue(until(": 520 6\n"));
		closes(grab);
	}

	/** Type 10: the math board on the question picture sends snapshots and its drawing as the answer. */
	@Test
	public void mathToolsInClass() throws Exception {
		enterClassroom();
		// Type 10 with refresh mode 1. Its answer goes out as a type 3 board answer.
		Activity tools = question("516 i:10 s: i:1 f: i:60 i:0 s:", MathToolsActivity.class);
		assertTrue(until(": 519 false <"));
		post(tools, ": 520 3 <");
		closes(tools);
	}

	/** Type 7: the written answer is posted with its text, then the classmates' answers (561) can be replied to; 563 ends replies. */
	@Test
	public void answerWrite() throws Exception {
		enterClassroom();
		Activity write = question("516 i:7 s: i:0 f: i:60", AnswerWriteActivity.class);
		remark(write, "三角形内角和");
		post(write, ": 520 7 \"三角形内角和\" 0");
		// After the post the app sends 560 with the text and opens the results screen.
		assertTrue(until(": 560 \"三角形内角和\""));
		Activity results = m_Run.next(5000);
		assertEquals(AnswerWriteResultActivity.class, results.getClass());
		// One classmate's answer, seven fields after the count.
		m_Run.classroom.command("561 i:1 s:s002 s:李小红 s:10:00 s:一百八十度 s:1 z:false i:0");
		row(results, R.id.listViewAsWriteResult, 0).findViewById(R.id.btn_post).performClick();
		EditText reply = (EditText) results.findViewById(R.id.textRecomment);
		reply.setText(reply.getText() + "对");
		View bar = results.findViewById(R.id.LlRecomment);
		bar.findViewById(R.id.btn_post).performClick();
		assertTrue(until(": 562 \"s002\" \"对\""));
		m_Run.classroom.command("563");
		// 563 ends replies, and the reply bar is hidden.
		assertTrue(m_Run.until(() -> bar.getVisibility() == View.GONE, 5000));
		closes(results);
	}

	/** An answered question leaves a review record with its screenshot, shown by the classroom review. */
	@Test
	public void answeredQuestionIsReviewed() throws Exception {
		enterClassroom();
		Activity tag = question("516 i:11 s: i:0 f: i:60", TagQuestionActivity.class);
		remark(tag, "标签");
		post(tag, ": 520 11 ");
		ReviewQuestions questions = AsApp.Classroom.ClassroomReviewInfo.getReviewQuestions();
		// The newest review question is the last in the list. Its screenshot must exist in the
		// lesson's review folder.
		String shot = questions.get(questions.size() - 1).getImageFileName();
		assertNotNull(shot);
		assertTrue(new File(AppFunction.getReviewPath(m_Run.app, AsApp.Classroom.LessonInfo) + shot).exists());
		// FirstClassActivity is shown directly to reach the class review entry.
		m_Run.show(new Intent(m_Run.app, FirstClassActivity.class)).findViewById(R.id.img_class_review).performClick();
		Activity review = m_Run.next(5000);
		ListView lessons = (ListView) review.findViewById(R.id.listViewHistoryClassroom);
		// Clicks position 1 of the lesson history with a null view.
		lessons.performItemClick(null, 1, 1);
		Activity detail = m_Run.next(5000);
		assertEquals(ClassroomReviewDetailActivity.class, detail.getClass());
		assertTrue(((ViewFlipper) detail.findViewById(R.id.viewFlipperReview)).getChildCount() > 0);
	}

	/** 576 opens the statistics of the answered question; a submitted subjective answer is fetched with 578 → 579. */
	@Test
	public void statistics() throws Exception {
		enterClassroom();
		Activity judge = question("516 i:0 s: i:0 f: i:60", JudgeQuestionActivity.class);
		judge.findViewById(R.id.radioCorrect).performClick();
		post(judge, ": 520 0 ");
		// Judge statistics carry a JSON object, and its right count, 20, shows in the
		// right-answers field.
		m_Run.classroom.command("576 i:0 i:30 i:12 i:20 i:40 s:'{\"right\":20,\"wrong\":10}'");
		Activity judged = m_Run.next(5000);
		assertEquals(DataInformationActivity.class, judged.getClass());
		assertEquals("20", ((TextView) judged.findViewById(R.id.text_submit_number_right)).getText().toString());
		closes(judged);
		Activity board = question("516 i:3 s: i:1 f: i:60", SubjectiveQuestionActivity.class);
		post(board, ": 520 3 ");
		// a classmate, 李小红, in the lesson on her own pad, posts her board, a 16x16 picture
		byte[] drawn = Files.readAllBytes(new File("src/main/res/drawable/schulte_btn_1.png").toPath());
		Socket pad = new Socket("127.0.0.1", m_Run.classroom.getPort());
		// A second pad connects as the app's link does: the handshake header first, then 513
		// joining L001 as s002.
		pad.getOutputStream().write(NarrateFigure.ShakeHeader);
		send(pad.getOutputStream(), 513, "L001", "s002", "c01", 1, 1, 1);
		// Her board answer: type 3, the picture in both byte fields, then an int.
		send(pad.getOutputStream(), 520, 3, drawn, drawn, 9);
		assertTrue(until("recv s002: 520 3 <"));
		// Board statistics list both students as having submitted, one grid cell each.
		m_Run.classroom.command("576 i:3 i:30 i:12 i:20 i:40 s:'[{\"username\":\"张小明\",\"usercode\":\"s001\",\"submit\":1},"
				+ "{\"username\":\"李小红\",\"usercode\":\"s002\",\"submit\":1}]'");
		Activity boards = m_Run.next(5000);
		GridView students = (GridView) boards.findViewById(R.id.gv_subject_data);
		assertTrue(m_Run.until(() -> students.getChildCount() == 2, 5000));
		// Tapping 李小红's cell makes the app ask for her answer with 578. The server answers with
		// 579.
		students.getChildAt(1).performClick();
		Activity result = m_Run.next(5000);
		assertEquals(SubjectResultActivity.class, result.getClass());
		assertTrue(until(": 578 \"s002\""));
		ImageView answer = (ImageView) result.findViewById(R.id.view_background_image);
		assertTrue(m_Run.until(() -> answer.getDrawable() != null, 5000));
		assertEquals("学生姓名：李小红", ((TextView) result.findViewById(R.id.tv_subject_user_name)).getText().toString());
		// A width of 16 shows that the picture shown is the one she sent.
		assertEquals(16, ((BitmapDrawable) answer.getDrawable()).getBitmap().getWidth());
		pad.close();
	}

	/** A message from a pad of its own, framed as the app's link frames it: the code, then each String, int or byte[] field. */
	private static void send(OutputStream pad, int code, Object... fields) throws Exception {
		NarrateMessage msg = new NarrateMessage();
		// The body starts with the message code; each field is then written by its Java type.
		msg.WriteInt16(code);
		for (Object field : fields)
			if (field instanceof String)
				msg.WriteString((String) field);
			else if (field instanceof Integer)
				msg.WriteInt32((Integer) field);
			else
				msg.WriteBytes((byte[]) field);
		// A vacant header gets the body's size written at HeaderSize, and the body's bytes follow
		// it.
		byte[] header = NarrateFigure.CreateVacantMessage();
		BitConvert.int32ToBytes(msg.getSize(), true, header, NarrateFigure.HeaderSize);
		pad.write(header);
		pad.write(msg.getBuffer(), 0, msg.getSize());
	}

	/** The board's background: the chooser's pick replaces the question picture. */
	@Test
	public void switchingTheBoardBackground() throws Exception {
		enterClassroom();
		Activity board = question("516 i:3 s: i:1 f: i:60", SubjectiveQuestionActivity.class);
		GraffitiPaintView paint = (GraffitiPaintView) board.findViewById(R.id.paintView);
		Bitmap picture = paint.getBackgroundImage();
		board.findViewById(R.id.btn_switch_background).performClick();
		Activity chooser = m_Run.next(5000);
		GridView choices = (GridView) chooser.findViewById(R.id.gridview_background_switch);
		// Picks choice 2 in the grid; the dialog's OK then finishes the chooser.
		choices.performItemClick(null, 2, 2);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
		assertTrue(chooser.isFinishing());
		// Robolectric does not hand results back by itself, so the chooser's result goes to the
		// board by hand.
		shadowOf(board).receiveResult(chooser.getIntent(), shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
		assertNotSame(picture, paint.getBackgroundImage());
		assertNotNull(paint.getBackgroundImage());
	}

	/** 609: the exam card; the answers go back as one list and the card shows the result. */
	@Test
	public void exam() throws Exception {
		enterClassroom();
		// 609 carries a picture field and the exam card as JSON: one question of type 1 whose
		// correct answer is A.
		Activity exam = question("609 f: s:'[{\"QuestionNum\":1,\"QuestionType\":1,\"CorrectAnswer\":\"A\",\"Answer\":\"\"}]'", ExamActivity.class);
		exam.findViewById(R.id.buttonA).performClick();
		exam.findViewById(R.id.buttonletterok).performClick();
		// The submit button is found by its text, 提交, within the answer layout.
		withText(exam.findViewById(R.id.answer_layout), "提交").performClick();
		// The card comes back with Answer filled in as A.
		assertTrue(until(": 610 \"[{\"QuestionNum\":1,\"QuestionType\":1,\"CorrectAnswer\":\"A\",\"Answer\":\"A\"}]\""));
		GridView card = (GridView) exam.findViewById(R.id.gridview);
		// Once the answers are posted, the grid's adapter switches to the result adapter.
		assertTrue(m_Run.until(() -> card.getAdapter() instanceof QuickExamSlidingMenu.GridResultAdapter, 5000));
		closes(exam);
	}

	/** An exam closed (577) while its confirm dialog counts down posts nothing. */
	@Test
	public void examClosedWhileConfirmingPostsNothing() throws Exception {
		enterClassroom();
		Activity exam = question("609 f: s:'[{\"QuestionNum\":1,\"QuestionType\":1,\"CorrectAnswer\":\"A\",\"Answer\":\"\"}]'", ExamActivity.class);
		exam.findViewById(R.id.buttonA).performClick();
		exam.findViewById(R.id.buttonletterok).performClick();
		withText(exam.findViewById(R.id.answer_layout), "提交").performClick();
		// Closed while the confirm dialog is still counting down.
		closes(exam);
		// 4.5 s of clock lets any countdown run out, and still no 610 may appear.
		m_Run.until(() -> false, 4500);
		assertFalse(printed().contains(": 610 "));
	}
}
