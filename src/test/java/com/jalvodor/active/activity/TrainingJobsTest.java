/*
 * Runs the local training games without the classroom: each test builds its first screen with
 * Robolectric, clicks through it and follows each started intent with next, ending on a ranking,
 * dialog or toast it checks. The main looper is driven by hand, by idle for looper time and by
 * real sleeps where the game counts on a java.util.Timer. One test moves the default time zone,
 * and resetZone puts it back after every test. next and idle are static so TrainingWordJobsTest
 * reuses them.
 */
package com.jalvodor.active.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.db.DatabaseManager;
import com.jalvodor.active.model.PoetryFillBlanks;
import com.jalvodor.active.wholebrain.ReadingSudokuListActivity;
import com.jalvodor.opensudoku.gui.FolderListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Arrays;
import java.util.Map;
import java.util.TimeZone;

/** The local-training jobs of OutwardBoundActivity, each driven through its screens. */
@RunWith(RobolectricTestRunner.class)
public class TrainingJobsTest {

	/** The screen the last one started, created as Android would. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// getNextStartedActivity takes the intent off the queue, so each started screen can be
		// followed once; the class is checked before setup() creates, starts and resumes the new
		// screen with that intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void idle(int seconds) {
		// Advances the main looper's clock by the seconds and runs whatever falls due, without
		// real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	@After
	public void resetZone() {
		// setDefault(null) returns to the zone the JVM started with, so the zone moved by the
		// ranking test does not reach other tests.
		TimeZone.setDefault(null);
	}

	@Test
	public void schulteNumbersAreTimedAndRankedPerSize() throws Exception {
		// a zone where it is now past 15:00, which the ranking shows as such
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(15 - ZonedDateTime.now(ZoneOffset.UTC).getHour())));
		SchulteNumberSelectionActivity selection = Robolectric.setupActivity(SchulteNumberSelectionActivity.class);
		selection.findViewById(R.id.ib_schulte_complete).performClick();
		Intent intent = null;
		// Up to 60 rounds of 100 ms, six seconds in all, each idling the main looper so work the
		// timer posted can run.
		for (int i = 0; i < 60 && (intent = shadowOf(selection).getNextStartedActivity()) == null; i++) {
			Thread.sleep(100);	// the 3-2-1 countdown runs on a java.util.Timer
			shadowOf(Looper.getMainLooper()).idle();
		}
		SchulteNumberPracticeActivity practice = Robolectric.buildActivity(SchulteNumberPracticeActivity.class, intent).setup().get();
		GridLayout grid = practice.findViewById(R.id.glControls);
		// Nine buttons, a 3 × 3 grid, are expected from the default selection.
		assertEquals(9, grid.getChildCount());
		// Two seconds of looper time pass before the taps, matching the 2秒 the ranking shows.
		idle(2);
		for (int n = 1; n <= 9; n++) {
			// Every cell showing n is clicked, and the numbers are distinct, so 1 to 9 are tapped
			// once each in order.
			for (int i = 0; i < 9; i++) {
				if (((Button) grid.getChildAt(i)).getText().toString().equals("" + n)) {
					grid.getChildAt(i).performClick();
				}
			}
		}
		ListView ranking = next(practice, SchulteNumberRankingActivity.class).findViewById(R.id.lvSchulteRanking);
		// A single row: the game just played.
		assertEquals(1, ranking.getAdapter().getCount());
		assertEquals("2秒", ((Map<?, ?>) ranking.getAdapter().getItem(0)).get("Grds_when"));
		// The test takes the hour to start at index 11 of Grds_Date; with the zone set above it
		// must read 15 or later, which a minute or hour passing in the meantime also keeps.
		assertTrue(((String) ((Map<?, ?>) ranking.getAdapter().getItem(0)).get("Grds_Date")).substring(11).compareTo("15") >= 0);
	}

	/** Cancelled during the 3-2-1 countdown, the selection opens no practice afterwards. */
	@Test
	public void schulteCountdownCancelledStartsNoPractice() throws Exception {
		SchulteNumberSelectionActivity selection = Robolectric.setupActivity(SchulteNumberSelectionActivity.class);
		selection.findViewById(R.id.ib_schulte_complete).performClick();
		selection.findViewById(R.id.ib_schulte_cancel).performClick();
		// Cancel finishes the selection at once, before the countdown has run out.
		assertTrue(selection.isFinishing());
		for (int i = 0; i < 50; i++) {
			Thread.sleep(100);	// past the end of the 3-2-1 countdown
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Five seconds later still, no intent has been started.
		assertNull(shadowOf(selection).getNextStartedActivity());
	}

	/** Taps the answer's characters in the word grid. */
	private static void answer(Activity game, String text) {
		// Each character taps the first visible word button showing it, then moves on; a character
		// without one is skipped. getView builds the item from the adapter rather than reading the
		// grid's child.
		GridView grid = game.findViewById(R.id.grid_poetry_words);
		for (char c : text.toCharArray()) {
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View word = grid.getAdapter().getView(i, null, grid);
				if (word.getVisibility() == View.VISIBLE && ((Button) word).getText().toString().equals("" + c)) {
					word.performClick();
					break;
				}
			}
		}
	}

	@Test
	public void poetryCheckpointUnlocksTheNextAndEndlessGameIsRanked() {
		PoetryActivity menu = Robolectric.setupActivity(PoetryActivity.class);
		menu.findViewById(R.id.btn_study).performClick();
		PoetryStudyActivity study = next(menu, PoetryStudyActivity.class);
		ListView map = study.findViewById(R.id.poetry_study_list);
		map.getAdapter().getView(3, null, map).findViewById(R.id.study_list_item3).performClick();	// checkpoint 1
		PoetryGameStudyActivity checkpoint = next(study, PoetryGameStudyActivity.class);
		answer(checkpoint, "低头思故乡");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Winning opens a dialog naming the next poem.
		assertEquals("静夜思", ((TextView) dialog.findViewById(R.id.next_txt_portey_name)).getText().toString());
		DatabaseManager db = new DatabaseManager(checkpoint);
		// The fill states of ids 1, 2 and 3, read from the app's database, must be 0, 1 and 2.
		assertEquals(Arrays.asList(0, 1, 2), Arrays.asList(db.getPoetryFillIDData(1).get(0).getState(),
				db.getPoetryFillIDData(2).get(0).getState(), db.getPoetryFillIDData(3).get(0).getState()));
		dialog.findViewById(R.id.portry_next_btn).performClick();
		// The next button starts the following checkpoint with number 2.
		assertEquals(2, shadowOf(checkpoint).getNextStartedActivity().getIntExtra("number", 0));

		menu = Robolectric.setupActivity(PoetryActivity.class);
		menu.findViewById(R.id.btn_endless).performClick();
		PoetryGameActivity game = next(menu, PoetryGameActivity.class);
		String topic = ((TextView) game.findViewById(R.id.text_poetry_topic)).getText().toString();
		// The topic shown is looked up in the database, and the answer of each row with that topic
		// is entered.
		for (PoetryFillBlanks row : db.getPoetryFillBlanksData()) {
			if (row.getTopic().equals(topic)) {
				answer(game, row.getAnswer());
			}
		}
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_back_next).performClick();
		ListView rank = next(game, PoetryRankActivity.class).findViewById(R.id.poetry_rank_list);
		assertEquals(1, rank.getAdapter().getCount());
		// One ranked game with a score of 10分.
		assertEquals("10分", ((Map<?, ?>) rank.getAdapter().getItem(0)).get("score"));
	}

	@Test
	public void sudokuFromFolderToSolvedPuzzle() {
		FolderListActivity folders = Robolectric.setupActivity(FolderListActivity.class);
		ListView list = folders.findViewById(R.id.folder_list);
		// The first folder opens a list of three puzzles; the first puzzle opens in the same
		// activity class.
		list.performItemClick(null, 0, 0);
		ReadingSudokuListActivity puzzles = next(folders, ReadingSudokuListActivity.class);
		GridView grid = puzzles.findViewById(R.id.Sudulist);
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		ReadingSudokuListActivity play = next(puzzles, ReadingSudokuListActivity.class);
		GridLayout board = play.findViewById(R.id.sudoku_board);
		int[] keys = { R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_5, R.id.button_6,
				R.id.button_7, R.id.button_8, R.id.button_9 };
		String solution = "672185934815394672934762815287951463591643287463827591758419326326578149149236758";
		// Only empty cells are filled, each by tapping the cell, then the key for the solution's
		// digit at the same index; digit 6 gives index 5, R.id.button_6.
		for (int i = 0; i < 81; i++) {
			if (((TextView) board.getChildAt(i)).getText().length() == 0) {
				board.getChildAt(i).performClick();
				play.findViewById(keys[solution.charAt(i) - '1']).performClick();
			}
		}
		assertEquals("恭喜你完成了这道数独！用时0秒", ShadowToast.getTextOfLatestToast());
	}
}
