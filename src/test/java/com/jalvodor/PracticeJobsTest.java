/*
 * Drives each classroom drill end to end. Every test logs in through AppRun, joins the lesson and
 * sends one teacher command, then checks the screen that command opens. It works that screen by
 * clicks, touches and a substitute microphone, and reads the app's replies from AppRun's printed
 * log. The helpers share the one AppRun held in m_Run and lean on its until(condition, ms)
 * polling, both to wait for a reply and, with a condition that is never true, as a plain pause. A
 * drill ends either when the student posts or when a later teacher command collects it; tests
 * check the line sent, and many then check that the screen finishes.
 */
package com.jalvodor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvodor.active.activity.FoodSetActivity;
import com.jalvodor.active.activity.PracticeActivity;
import com.jalvodor.active.activity.PracticeMemoryActivity;
import com.jalvodor.active.activity.PracticeMentalArithmeticActivity;
import com.jalvodor.active.activity.PracticeSchulteActivity;
import com.jalvodor.active.activity.PracticeSchulteChineseActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.schulte.BlindfoldedActivity;
import com.jalvodor.active.schulte.IntoChaosActivity;
import com.jalvodor.active.schulte.MainActivity;
import com.jalvodor.active.schulte.ReverseActivity;
import com.jalvodor.active.schulte.TroubleActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

/** The practice drills the teacher starts, from the app's start on: login at school, my class, the lesson joined. */
@RunWith(RobolectricTestRunner.class)
public class PracticeJobsTest {

	/**
	 * Created anew for each test in setUp and closed in tearDown; every helper below reaches the
	 * app only through it.
	 */
	private AppRun m_Run;

	@Before
	public void setUp() throws Exception {
		m_Run = new AppRun();
	}

	@After
	public void tearDown() throws Exception {
		// Runs after every test, a failing one included, so each AppRun is closed before the next
		// test builds its own.
		m_Run.close();
	}

	/**
	 * Polls up to 10000 ms for the text anywhere in everything printed so far, so a line printed
	 * by an earlier step matches too.
	 */
	private boolean printed(String text) {
		return m_Run.until(() -> m_Run.printed.toString().contains(text), 10000);
	}

	/** Whether the app's message box (ComFunction.MsgBox) shows the text within 5 s. */
	private boolean shown(String text) {
		// The latest dialog is null until one has opened, and the message must equal the text
		// exactly, not just contain it.
		return m_Run.until(() -> {
			Dialog box = ShadowDialog.getLatestDialog();
			TextView view = box == null ? null : (TextView) box.findViewById(R.id.textViewMsg);
			return view != null && view.getText().toString().equals(text);
		}, 5000);
	}

	/** Login at school as s001, "my class", the lesson joined; then the teacher's command and the screen it opens. */
	private Activity drill(String command) throws Exception {
		// next(5000) hands back the screen the command opened, for the caller to check its class.
		m_Run.enterClassroom("s001");
		m_Run.classroom.command(command);
		return m_Run.next(5000);
	}

	/** Previous (1) or next (2) after the question count PracticeActivity shows in its switch area. */
	private void turn(Activity practice, int button) {
		((ViewGroup) practice.findViewById(R.id.layoutSwitchArea)).getChildAt(button).performClick();
		// The condition is never true, so until only waits the full 300 ms, letting the page
		// switch take effect before the next step.
		m_Run.until(() -> false, 300);
	}

	private boolean checked(Activity screen, int id) {
		// CompoundButton covers both the radio buttons and the check boxes the tests read.
		return ((CompoundButton) screen.findViewById(id)).isChecked();
	}

	/** A stroke on the question's drawing board. */
	private void draw(Activity practice) {
		View paper = practice.findViewById(R.id.paintView);
		// Down, move and up at times 0, 10 and 20 ms make one stroke from (50, 50) to (150, 120)
		// in the board's own coordinates.
		paper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
		paper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 150, 120, 0));
		paper.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 150, 120, 0));
	}

	/** Reads aloud for ms (the microphone hears silence), stopped on the volume button, until the recording can be played. */
	private void record(Activity practice, long ms) {
		// Starts recording, lets ms pass while the microphone source feeds samples, then stops it.
		practice.findViewById(R.id.btn_record).performClick();
		m_Run.until(() -> false, ms);
		practice.findViewById(R.id.btn_record_status).performClick();
		// the MP3 encoding takes a while on its first run
		assertTrue(m_Run.until(() -> practice.findViewById(R.id.btn_sound).getVisibility() == View.VISIBLE, 30000));
	}

	@Test
	public void practiceSet() throws Exception {
		// The test waits for the reply 538 4 before touching the screen, then answers questions 0
		// to 4 in turn: a true/false answer, a letter choice, two recordings and a drawing.
		Activity practice = drill("536 i:5 i:0 i:1 i:4 i:4 i:3");
		assertEquals(PracticeActivity.class, practice.getClass());
		assertTrue(printed("538 4"));
		practice.findViewById(R.id.radioCorrect).performClick();
		// Paging away and back checks that each answer stays with its question: Correct chosen on
		// 0 and B on 1 must still be checked when each is shown again.
		turn(practice, 2);
		practice.findViewById(R.id.radioB).performClick();
		turn(practice, 1);
		assertTrue(checked(practice, R.id.radioCorrect));
		turn(practice, 2);
		assertTrue(checked(practice, R.id.radioB));
		turn(practice, 2);
		// Each read sleeps size / 8 ms and reports the whole request filled, so the microphone
		// delivers 8000 samples a second; a read of 1600 shorts takes 200 ms.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
				try {
					Thread.sleep(size / 8);
				} catch (InterruptedException e) {
				}
				return size;
			}
		});
		// two read-aloud questions, each keeping its own recording when the first is seen again
		record(practice, 2500);
		turn(practice, 2);
		record(practice, 1200);
		// Going back to question 2 and forward again must keep both recordings apart, which the
		// size comparison below relies on.
		turn(practice, 1);
		turn(practice, 2);
		turn(practice, 2);
		// Question 4 gets a drawing, then the student posts.
		draw(practice);
		practice.findViewById(R.id.btn_post).performClick();
		// The post lists each question's index and answer: true, the letter B, and byte counts for
		// the two recordings and the drawing.
		Pattern sent = Pattern.compile("540 0 true 1 \"B\" 2 <([0-9]+) bytes> 3 <([0-9]+) bytes> 4 <[0-9]+ bytes>\n");
		Matcher[] post = new Matcher[1];
		assertTrue(m_Run.until(() -> (post[0] = sent.matcher(m_Run.printed.toString())).find(), 10000));
		// Group 1 is question 2's recording of 2500 ms and group 2 question 3's of 1200 ms, so the
		// first must be larger; equal or swapped sizes would mean one recording overwrote the
		// other.
		assertTrue(Integer.parseInt(post[0].group(1)) > Integer.parseInt(post[0].group(2)));
		// After the post, the teacher's 537 must close the screen.
		m_Run.classroom.command("537");
		assertTrue(m_Run.until(practice::isFinishing, 5000));
	}

	/** Taps the OK button of the app's OK/Cancel box (ConfirmOkCancelDialog). */
	private void confirm() {
		// Uses the latest dialog, so it must run right after the box opens; the OK id comes from
		// the homework library's R class, not the app's.
		ShadowDialog.getLatestDialog().findViewById(com.jalvodor.homework.lib.R.id.dialog_ok).performClick();
	}

	@Test
	public void practiceSetCollected() throws Exception {
		// The test waits for 538 2, ticks A and C on question 0, draws on question 1, and lets the
		// teacher collect with 563 instead of posting.
		Activity practice = drill("536 i:3 i:2 i:3 i:4");
		assertTrue(printed("538 2"));
		practice.findViewById(R.id.checkBoxA).performClick();
		practice.findViewById(R.id.checkBoxC).performClick();
		turn(practice, 2);
		draw(practice);
		turn(practice, 2);
		m_Run.classroom.command("563");
		// (?s) lets . match line breaks so matches() can scan the whole log; the collected line
		// carries AC and the drawing's byte count, and ends in -1.
		assertTrue(m_Run.until(() -> m_Run.printed.toString().matches("(?s).*540 0 \"AC\" 1 <[0-9]+ bytes> -1\\n.*"), 5000));
		// The student then sees the app's box saying the work was collected.
		assertTrue(shown(practice.getString(R.string.common_post_collected)));
	}

	@Test
	public void mentalArithmeticWithTheTeachersQuestions() throws Exception {
		// The command carries a key, a JSON setting of two fixed questions, then each question as
		// three values: the sum, i:0 and its result.
		Activity sums = drill("542 s:K1 s:'{\"QuestionCount\":2,\"IsRandom\":false}' s:1+2 i:0 s:3 s:5-1 i:0 s:4");
		assertEquals(PracticeMentalArithmeticActivity.class, sums.getClass());
		// 3 answers 1+2 correctly; after switching to question 2, 5 answers 5-1 wrongly.
		sums.findViewById(R.id.btn_numpad3).performClick();
		sums.findViewById(R.id.btn_Question2).performClick();
		sums.findViewById(R.id.btn_numpad5).performClick();
		sums.findViewById(R.id.btn_post).performClick();
		confirm();
		// The reply gives the count, then for each question its index, the sum, its result and the
		// digit typed, so question 1 shows result 4 against typed 5.
		assertTrue(printed("544 2 0 \"1+2\" \"3\" \"3\" 1 \"5-1\" \"4\" \"5\""));
		// Only the wrongly answered question has its result added in brackets; the right one keeps
		// its plain text.
		assertTrue(m_Run.until(() -> ((TextView) sums.findViewById(R.id.btn_Question2)).getText().toString().equals("5-1 [4]"), 5000));
		assertEquals("1+2", ((TextView) sums.findViewById(R.id.btn_Question1)).getText().toString());
	}

	@Test
	public void mentalArithmeticGeneratedAndCollected() throws Exception {
		// Here the app makes the questions from the JSON settings; one digit is typed on the first
		// before the teacher's 543 collects.
		Activity sums = drill("542 s:K1 s:'{\"QuestionCount\":25,\"Operations\":\"+-\",\"Min\":1,\"Max\":20,\"ComputCount\":2,\"IsRandom\":true}'");
		assertEquals(PracticeMentalArithmeticActivity.class, sums.getClass());
		sums.findViewById(R.id.btn_numpad7).performClick();
		m_Run.classroom.command("543");
		// All 25 questions are reported, starting with index 0, though only one was touched.
		assertTrue(printed("544 25 0 "));
		assertTrue(shown(sums.getString(R.string.common_post_collected)));
	}

	/** Taps the visible, enabled button showing the text among the screen's views. */
	private void tap(View view, String text) {
		// Walks the whole view tree depth first and clicks every match, not just the first;
		// isShown also requires each ancestor to be visible, so buttons on hidden layers are
		// passed over.
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				tap(((ViewGroup) view).getChildAt(i), text);
		else if (view instanceof Button && view.isShown() && view.isEnabled() && ((Button) view).getText().toString().equals(text))
			view.performClick();
	}

	@Test
	public void schulteNumbers() throws Exception {
		// The test taps 1 to 9 in order across the whole window, after the timer has reached 1秒 so
		// the clock is running.
		Activity schulte = drill("547 i:3");
		assertEquals(PracticeSchulteActivity.class, schulte.getClass());
		assertTrue(m_Run.until(() -> ((TextView) schulte.findViewById(R.id.textView_timer)).getText().toString().equals("1秒"), 5000));
		for (int n = 1; n <= 9; n++)
			tap(schulte.getWindow().getDecorView(), String.valueOf(n));
		// [1-9][0-9]* accepts only a positive number, so neither 0 nor -1 passes.
		assertTrue(m_Run.until(() -> m_Run.printed.toString().matches("(?s).*549 [1-9][0-9]*\\n.*"), 5000));
		// 548 must then close the finished screen.
		m_Run.classroom.command("548");
		assertTrue(m_Run.until(schulte::isFinishing, 5000));
	}

	@Test
	public void schulteNumbersCollectedUnfinished() throws Exception {
		Activity schulte = drill("547 i:4");
		tap(schulte.getWindow().getDecorView(), "1");
		m_Run.classroom.command("548");
		// Collected after only the first number, the screen reports -1 in place of a time.
		assertTrue(printed("549 -1"));
		assertTrue(m_Run.until(schulte::isFinishing, 5000));
	}

	@Test
	public void schulteChinese() throws Exception {
		// Only the ten Chinese characters are tapped; the brackets, _, +, - and punctuation in the
		// content are never tapped, yet the round still completes.
		Activity schulte = drill("564 z:true s:'[{\"title\":\"静夜思\",\"author\":\"李白\",\"content\":\"床前(明月)光，疑是_地上+霜-。\"}]'");
		assertEquals(PracticeSchulteChineseActivity.class, schulte.getClass());
		// m_CountTimeThread is private, so reflection reads it; the thread is taken only once the
		// timer shows 1秒, and 565 must let it end within 5 s.
		Field field = PracticeSchulteChineseActivity.class.getDeclaredField("m_CountTimeThread");
		field.setAccessible(true);
		assertTrue(m_Run.until(() -> ((TextView) schulte.findViewById(R.id.textView_schulte_timer)).getText().toString().equals("1秒"), 5000));
		Thread clock = (Thread) field.get(schulte);
		for (char c : "床前明月光疑是地上霜".toCharArray())
			tap(schulte.getWindow().getDecorView(), String.valueOf(c));
		assertTrue(m_Run.until(() -> m_Run.printed.toString().matches("(?s).*566 [1-9][0-9]*\\n.*"), 5000));
		m_Run.classroom.command("565");
		assertTrue(m_Run.until(() -> !clock.isAlive(), 5000));
	}

	@Test
	public void schulteChineseCollectedPostsItsOwnCode() throws Exception {
		// One tap, then 565 collects and the reply is 566 -1, as with the number grid.
		Activity schulte = drill("564 z:false s:'[{\"title\":\"静夜思\",\"author\":\"李白\",\"content\":\"床前明月光\"}]'");
		tap(schulte.getWindow().getDecorView(), "床");
		m_Run.classroom.command("565");
		assertTrue(printed("566 -1"));
		assertTrue(m_Run.until(schulte::isFinishing, 5000));
	}

	/** The cell of the grid whose text is the number. */
	private Button cell(View grid, String number) {
		// findViewsWithText matches case-insensitive substrings, so 2 also finds 12 and 20 to 25;
		// the filter keeps the exact text, and get() throws if no cell matches.
		ArrayList<View> found = new ArrayList<View>();
		grid.findViewsWithText(found, number, View.FIND_VIEWS_WITH_TEXT);
		return (Button) found.stream().filter(view -> ((Button) view).getText().toString().equals(number)).findFirst().get();
	}

	@Test
	public void funSchulteReversePlayed() throws Exception {
		// 567 opens MainActivity, which opens the mode screen in turn, so next is called twice;
		// i:3 leads to ReverseActivity.
		assertEquals(MainActivity.class, drill("567 i:3").getClass());
		Activity reverse = m_Run.next(5000);
		assertEquals(ReverseActivity.class, reverse.getClass());
		// Tapping 25 down to 1 with a 100 ms pause between taps plays the reverse grid through;
		// [0-9]+ below also allows 0.
		for (int n = 25; n >= 1; n--) {
			m_Run.until(() -> false, 100);
			tap(reverse.getWindow().getDecorView(), String.valueOf(n));
		}
		assertTrue(m_Run.until(() -> m_Run.printed.toString().matches("(?s).*569 [0-9]+\\n.*"), 5000));
	}

	@Test
	public void funSchulteEachModeCollected() throws Exception {
		// The index in this array is the i: value sent with 567: 0 opens TroubleActivity, 1
		// BlindfoldedActivity, and so on.
		Class<?>[] modes = { TroubleActivity.class, BlindfoldedActivity.class, IntoChaosActivity.class, ReverseActivity.class };
		Activity main = drill("567 i:0");
		for (int type = 0; type < modes.length; type++) {
			if (type > 0) {
				// Later rounds resend 567 with the next type while the lesson stays joined, and
				// take the new MainActivity it opens.
				m_Run.classroom.command("567 i:" + type);
				main = m_Run.next(5000);
			}
			assertEquals(MainActivity.class, main.getClass());
			Activity mode = m_Run.next(5000);
			assertEquals(modes[type], mode.getClass());
			// a cell shows its number by its picture only; blindfolded, found 1 swaps the pictures for blanks
			View grid = mode.findViewById(R.id.gridview_schulte);
			assertEquals(Color.TRANSPARENT, cell(grid, "2").getCurrentTextColor());
			assertEquals(R.drawable.schulte_btn_2, shadowOf(cell(grid, "2").getBackground()).getCreatedFromResId());
			if (mode instanceof BlindfoldedActivity) {
				tap(grid, "1");
				assertTrue(m_Run.until(() -> shadowOf(cell(grid, "2").getBackground()).getCreatedFromResId() == R.drawable.btn_schulte_normal, 5000));
			}
			// 568 must close the mode screen before the next round starts.
			m_Run.classroom.command("568");
			assertTrue(m_Run.until(mode::isFinishing, 5000));
		}
		// split drops only trailing empty pieces, so with each 569 -1 followed by a line break,
		// four such lines give five pieces, more than modes.length.
		assertTrue(m_Run.printed.toString().split("569 -1").length > modes.length);
	}

	/** The answer boxes PracticeMemoryActivity adds, filled in order. */
	private void recall(Activity memory, String... words) {
		// Fills the boxes from the first child on; boxes past the last word keep their text, which
		// the collected test posts as empty.
		ViewGroup boxes = (ViewGroup) memory.findViewById(R.id.gltxtBoxs);
		for (int i = 0; i < words.length; i++)
			((EditText) boxes.getChildAt(i)).setText(words[i]);
	}

	@Test
	public void memoryShownThenRecalled() throws Exception {
		// The word grid starts visible and must hide on its own within 5 s; then the boxes are
		// filled with the third and fourth words swapped.
		Activity memory = drill("550 s:0 i:1 i:2000 i:4 s:苹果 s:香蕉 s:梨 s:桃 i:1000");
		assertEquals(PracticeMemoryActivity.class, memory.getClass());
		View words = memory.findViewById(R.id.glWords);
		assertEquals(View.VISIBLE, words.getVisibility());
		assertTrue(m_Run.until(() -> words.getVisibility() == View.INVISIBLE, 5000));
		recall(memory, "苹果", "香蕉", "桃", "梨");
		memory.findViewById(R.id.btn_post).performClick();
		// The reply lists the four boxes in box order, exactly as typed, after the count and a
		// number.
		assertTrue(m_Run.until(() -> m_Run.printed.toString().matches("(?s).*552 4 [0-9]+ \"苹果\" \"香蕉\" \"桃\" \"梨\"\\n.*"), 5000));
		assertTrue(m_Run.until(memory::isFinishing, 5000));
	}

	@Test
	public void memoryCollected() throws Exception {
		Activity memory = drill("550 s:0 i:1 i:2000 i:4 s:苹果 s:香蕉 s:梨 s:桃 i:1000");
		// Only the first box is filled before the teacher's 551 collects; the other three are
		// posted as empty strings.
		recall(memory, "苹果");
		m_Run.classroom.command("551");
		assertTrue(m_Run.until(() -> m_Run.printed.toString().matches("(?s).*552 4 [0-9]+ \"苹果\" \"\" \"\" \"\"\\n.*"), 5000));
		assertTrue(m_Run.until(memory::isFinishing, 5000));
	}

	/** The food views of FoodSetActivity, imageViewFood1 to 12. */
	private List<View> foods(Activity foodSet) {
		// getIdentifier looks each id up by name, so the list keeps the number order 1 to 12.
		List<View> foods = new ArrayList<View>();
		for (int n = 1; n <= 12; n++)
			foods.add(foodSet.findViewById(foodSet.getResources().getIdentifier("imageViewFood" + n, "id", foodSet.getPackageName())));
		return foods;
	}

	/** Drags a view by a finger, from its centre to the point. */
	private void drag(View view, float x, float y) {
		// dx and dy are the offset from the view's centre to the target, in the parent's
		// coordinates; a view at x 100 and 40 wide has its centre at 120, so a target x of 300
		// gives dx 180.
		float dx = x - view.getX() - view.getWidth() / 2f, dy = y - view.getY() - view.getHeight() / 2f;
		// The events use coordinates relative to the view, so going down at (0, 0) and moving to
		// (dx, dy) moves the finger by exactly that offset.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, dx, dy, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, dx, dy, 0));
		m_Run.until(() -> false, 100);
	}

	@Test
	public void foodSetMemorisedAndSetBack() throws Exception {
		Activity foodSet = drill("614 i:1 i:4 i:5");
		assertEquals(FoodSetActivity.class, foodSet.getClass());
		// the foods to remember, shown on the plates
		assertTrue(m_Run.until(() -> foods(foodSet).stream().filter(food -> food.getVisibility() == View.VISIBLE).count() == 4, 5000));
		m_Run.until(() -> false, 100); // laid out on the plates
		// Each food visible now is remembered with its centre as the plate it sits on.
		Map<View, float[]> plates = new HashMap<View, float[]>();
		for (View food : foods(foodSet))
			if (food.getVisibility() == View.VISIBLE)
				plates.put(food, new float[] { food.getX() + food.getWidth() / 2f, food.getY() + food.getHeight() / 2f });
		// Then all twelve foods show, and each remembered food is dragged back to its plate's
		// centre; the reply must be 616 true.
		assertTrue(m_Run.until(() -> foods(foodSet).stream().allMatch(food -> food.getVisibility() == View.VISIBLE), 5000));
		for (Map.Entry<View, float[]> plate : plates.entrySet())
			drag(plate.getKey(), plate.getValue()[0], plate.getValue()[1]);
		assertTrue(printed("616 true"));
	}

	@Test
	public void foodSetEachThemeAndPlateCountCollected() throws Exception {
		Activity foodSet = drill("614 i:1 i:4 i:60");
		for (int theme = 1; theme <= 4; theme++) {
			if (theme > 1) {
				// Each theme is sent with the matching value of { 4, 6, 9, 12 }; theme 3 sends 614
				// i:3 i:9 i:60.
				m_Run.classroom.command("614 i:" + theme + " i:" + new int[] { 4, 6, 9, 12 }[theme - 1] + " i:60");
				foodSet = m_Run.next(5000);
			}
			assertEquals(FoodSetActivity.class, foodSet.getClass());
			// A 500 ms pause, then 615 collects and must close the screen.
			m_Run.until(() -> false, 500);
			m_Run.classroom.command("615");
			assertTrue(m_Run.until(foodSet::isFinishing, 5000));
		}
		// Same split count as with the Schulte modes: four 616 false 0 lines give more than four
		// pieces.
		assertTrue(m_Run.printed.toString().split("616 false 0").length > 4);
	}
}
