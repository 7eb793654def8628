/*
 * Plays the two word games through their screens with Robolectric, borrowing next and idle from
 * TrainingJobsTest. The poetry test picks the top mode and the song type, taps the hint's
 * characters in the grid, and checks the finishing dialog and the complete screen. It then feeds
 * two hand-built complete intents to check the ranking order. The letter hunt test seeds five
 * scores, plays one round on looper time, and checks the round's score, the best score and the
 * five rows kept.
 */
package com.jalvodor.active.activity;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.db.DatabaseManager;
import com.jalvodor.active.model.TopsData;
import com.jalvodor.active.model.WordQuestionData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** The local-training word games: Schulte poetry (its back button leads to OutwardBound) and the letter hunt. */
@RunWith(RobolectricTestRunner.class)
public class TrainingWordJobsTest {

	@Test
	public void schultePoetryPracticeAndInfinityRanking() {
		SchultePoetrySelectionModelActivity model = Robolectric.setupActivity(SchultePoetrySelectionModelActivity.class);
		model.findViewById(R.id.button_schulte_poetry_top).performClick();
		SchultePoetrySelectionTypeActivity type = TrainingJobsTest.next(model, SchultePoetrySelectionTypeActivity.class);
		type.findViewById(R.id.button_schulte_poetry_type_song).performClick();
		SchultePoetryActivity game = TrainingJobsTest.next(type, SchultePoetryActivity.class);
		LinearLayout hint = game.findViewById(R.id.linearLayout_schulte_poetry_hint);
		GridLayout grid = game.findViewById(R.id.gridLayout_schulte_poetry);
		// For each hint character in order, the first enabled cell showing it is tapped; cells
		// turned off are passed over.
		for (int k = 0, n = hint.getChildCount(); k < n; k++) {
			String character = ((TextView) hint.getChildAt(k)).getText().toString();
			for (int i = 0; i < grid.getChildCount(); i++) {
				if (grid.getChildAt(i).isEnabled() && ((TextView) grid.getChildAt(i)).getText().toString().equals(character)) {
					grid.getChildAt(i).performClick();
					break;
				}
			}
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String title = ((TextView) dialog.findViewById(R.id.textView_schulte_poetry_title)).getText().toString();
		// The title must be one of three poems; a failing assert reports the title itself.
		assertTrue(title, Arrays.asList("菩萨蛮·书江西造口壁", "声声慢", "望海潮").contains(title));
		dialog.findViewById(R.id.button_schulte_poetry_exit).performClick();
		SchultePoetryCompleteActivity complete = TrainingJobsTest.next(game, SchultePoetryCompleteActivity.class);
		assertEquals("您今天完成了1首古诗的舒尔特练习", ((TextView) complete.findViewById(R.id.textView_schulte_poetry_score)).getText().toString());

		// the infinity countdown hands its totals to the complete screen, and sharing ranks them
		SchultePoetryRankingActivity ranking = null;
		// Scores 10 and 30 go with numbers 1 and 3; each share ranks one, and the ranking opened
		// last must list 30 first.
		for (int score : new int[] { 10, 30 }) {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), SchultePoetryCompleteActivity.class)
					.putExtra("schulte_type", "infinity").putExtra("schulte_score", score).putExtra("schulte_name", "用户")
					.putExtra("schulte_number", score / 10).putExtra("schulte_complete_current_date", "2026-01-01 10:00:00")
					.putStringArrayListExtra("schulte_info", new ArrayList<String>());
			complete = Robolectric.buildActivity(SchultePoetryCompleteActivity.class, intent).setup().get();
			complete.findViewById(R.id.button_schulte_poetry_share).performClick();
			ranking = TrainingJobsTest.next(complete, SchultePoetryRankingActivity.class);
		}
		ListView list = ranking.findViewById(R.id.listView_schulte_poetry_ranking_list);
		assertEquals("30", ((Map<?, ?>) list.getAdapter().getItem(0)).get("Grps_Score"));
	}

	@Test
	public void letterHuntScoresAndKeepsFiveGames() {
		DatabaseManager db = new DatabaseManager(RuntimeEnvironment.getApplication());
		// Five seeded rows with scores 20, 40, 60, 80 and 100.
		for (int i = 1; i <= 5; i++) {
			db.insert("2026-01-0" + i, 20 * i);
		}
		MostbrainActivity menu = Robolectric.setupActivity(MostbrainActivity.class);
		menu.onStartClick(null);
		ThridLevelActivity game = TrainingJobsTest.next(menu, ThridLevelActivity.class);
		// Four seconds of looper time pass before the grid is read.
		TrainingJobsTest.idle(4);
		GridView grid = game.findViewById(R.id.GridThr);
		String target = ((TextView) game.findViewById(R.id.textview_topic1)).getText().toString().toLowerCase();
		// letter_pic is indexed by letter from a: a target c reads index 2.
		int picture = new WordQuestionData().letter_pic[target.charAt(0) - 'a'];
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Only the first grid item holding that picture is tapped.
			if ((Integer) grid.getAdapter().getItem(i) == picture) {
				grid.getAdapter().getView(i, null, grid).findViewById(R.id.textview_abc).performClick();
				break;
			}
		}
		// 61 seconds of looper time let the round run out and open the scores.
		TrainingJobsTest.idle(61);
		ScoresActivity scores = TrainingJobsTest.next(game, ScoresActivity.class);
		// This round scored 10, and the best stays the seeded 100.
		assertEquals("10", ((TextView) scores.findViewById(R.id.textview_this)).getText().toString());
		assertEquals("100", ((TextView) scores.findViewById(R.id.textview_best)).getText().toString());
		// the five best are kept: the game's 10 is the score dropped, not a seeded one
		assertEquals(Arrays.asList(20, 40, 60, 80, 100), db.getAllData().stream().map(TopsData::getScores).sorted().toList());
	}
}
