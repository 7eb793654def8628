/*
 * One activity serves two screens, chosen by the sudoku_id extra. Without it, a grid lists a
 * folder's puzzles, and tapping one starts this same activity with that id. With it, the stored
 * puzzle is built into a board of 81 TextViews. The player selects an empty cell and enters digits
 * with the number buttons; every entry triggers a full check of all rows, columns and boxes. A
 * Handler-posted runnable counts seconds during play; reset, solving and onDestroy remove it.
 */
package com.jalvodor.active.wholebrain;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.classes.R;
import com.jalvodor.opensudoku.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数独：folder_id 目录（1 简单，2 一般，3 困难）的题目列表；带 sudoku_id 时做这道题。
 */
public class ReadingSudokuListActivity extends Activity {

	private int m_nFolderId;
	private String m_strPuzzle;						// 81 位，0 为空格
	/**
	 * Cells are in row-major order: index = row * 9 + column.
	 */
	private TextView[] m_Cells = new TextView[81];
	/**
	 * While this is -1, onNumberClick ignores every key.
	 */
	private int m_nSelected = -1;					// 选中的格子
	/**
	 * Once set, this blocks selection and input until onResetClick clears it.
	 */
	private boolean m_bSolved;
	private int m_nTimes;							// 用时（秒）
	/**
	 * Only showPuzzle sets this, so it stays null on the list screen, where the timer is never
	 * posted.
	 */
	private TextView m_TextViewTime;
	/**
	 * Created during construction on the main thread, so the runnable also runs there and may
	 * update views.
	 */
	private Handler m_Handler = new Handler();
	/**
	 * Ticks once a second by reposting itself. Each start first removes any pending post, so only
	 * one chain runs; two chains would add two seconds per second.
	 */
	private Runnable m_Runnable = new Runnable() {
		@Override
		public void run() {
			m_nTimes++;
			m_TextViewTime.setText("用时：" + m_nTimes + "秒");
			m_Handler.postDelayed(this, 1000);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_nFolderId = getIntent().getIntExtra("folder_id", 0);
		// -1 selects the list screen; any other value is taken as a row _id.
		long lSudokuId = getIntent().getLongExtra("sudoku_id", -1);

		// The database is closed at the end of onCreate, so both screens must read everything they
		// need from it before onCreate returns.
		SQLiteDatabase db = new DatabaseHelper(this, "Schulte_Ranklist_Database", null, 1).getReadableDatabase();
		if (lSudokuId == -1) {
			showList(db);
		} else {
			Cursor cursor = db.rawQuery("SELECT data FROM sudoku WHERE _id = ?", new String[] { String.valueOf(lSudokuId) });
			// The row is read right after moveToFirst, so the id must match a row in sudoku.
			cursor.moveToFirst();
			m_strPuzzle = cursor.getString(0);
			cursor.close();
			showPuzzle();
		}
		db.close();
	}

	private void showList(SQLiteDatabase db) {
		setContentView(R.layout.reading_sudoku_list);
		final List<Map<String, Object>> listSudoku = new ArrayList<Map<String, Object>>();
		Cursor cursor = db.rawQuery("SELECT _id FROM sudoku WHERE folder_id = ? ORDER BY _id", new String[] { String.valueOf(m_nFolderId) });
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", cursor.getLong(0));
			// Labels come from the cursor position, not the id: the third row is labelled 3
			// whatever its _id.
			map.put("name", "第" + (cursor.getPosition() + 1) + "题");
			listSudoku.add(map);
		}
		cursor.close();

		GridView gridView = (GridView) findViewById(R.id.Sudulist);
		gridView.setAdapter(new SimpleAdapter(getApplicationContext(), listSudoku, R.layout.reading_sudoku_gridview_item,
				new String[] { "name" }, new int[] { R.id.sudoku_item_name }));
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Starts a new instance of this activity with sudoku_id set, which onCreate routes
				// to the puzzle screen; the list stays below it on the back stack.
				Intent intent = new Intent(ReadingSudokuListActivity.this, ReadingSudokuListActivity.class);
				intent.putExtra("folder_id", m_nFolderId);
				intent.putExtra("sudoku_id", (Long) listSudoku.get(position).get("id"));
				startActivity(intent);
			}
		});
	}

	private void showPuzzle() {
		setContentView(R.layout.reading_sudoku_play);
		m_TextViewTime = (TextView) findViewById(R.id.time_label);
		GridLayout board = (GridLayout) findViewById(R.id.sudoku_board);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Each cell side is one fourteenth of the shorter screen edge; for example, a 1080-pixel
		// edge gives 1080 / 14 = 77 pixels.
		int nSize = Math.min(dm.widthPixels, dm.heightPixels) / 14;
		for (int i = 0; i < 81; i++) {
			final int index = i;
			m_Cells[i] = new TextView(this);
			m_Cells[i].setGravity(Gravity.CENTER);
			m_Cells[i].setTextSize(22);
			GridLayout.LayoutParams lp = new GridLayout.LayoutParams();
			lp.width = nSize;
			lp.height = nSize;
			// 宫与宫之间留宽一点的缝
			lp.setMargins(i % 9 % 3 == 0 ? 4 : 1, i / 9 % 3 == 0 ? 4 : 1, 1, 1);
			m_Cells[i].setLayoutParams(lp);
			m_Cells[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onCellClick(index);
				}
			});
			board.addView(m_Cells[i]);
		}
		// onResetClick does not use its view argument, so null lets the first fill and timer start
		// reuse it.
		onResetClick(null);
	}

	private void onCellClick(int index) {
		// Given cells (non-zero in the puzzle) cannot be selected, and no cell can be selected
		// once the puzzle is solved.
		if (m_bSolved || m_strPuzzle.charAt(index) != '0') {
			return;
		}
		if (m_nSelected != -1) {
			m_Cells[m_nSelected].setBackgroundColor(Color.WHITE);
		}
		m_nSelected = index;
		m_Cells[index].setBackgroundColor(Color.YELLOW);
	}

	/**
	 * 数字键填入选中的格子，清除键清空
	 */
	public void onNumberClick(View v) {
		if (m_bSolved || m_nSelected == -1) {
			return;
		}
		// A button's position in this array is the digit it writes: index 0 is the clear button,
		// and index 5 is button_5.
		int[] ids = { R.id.button_clear, R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4,
				R.id.button_5, R.id.button_6, R.id.button_7, R.id.button_8, R.id.button_9 };
		for (int n = 0; n < ids.length; n++) {
			if (v.getId() == ids[n]) {
				m_Cells[m_nSelected].setText(n == 0 ? "" : String.valueOf(n));
			}
		}
		// The whole board is checked after every key, including clear.
		if (isSolved()) {
			m_bSolved = true;
			// Removing the tick keeps m_nTimes at the final time shown in the toast.
			m_Handler.removeCallbacks(m_Runnable);
			Toast.makeText(getApplicationContext(), "恭喜你完成了这道数独！用时" + m_nTimes + "秒", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 填满且每行、每列、每宫的数字都不重复
	 */
	private boolean isSolved() {
		for (int k = 0; k < 9; k++) {
			boolean[] row = new boolean[10], col = new boolean[10], box = new boolean[10];
			for (int j = 0; j < 9; j++) {
				// For example, k = 4 and j = 5 give row cell 41, column cell 49 and box cell (3 +
				// 1) * 9 + 3 + 2 = 41.
				int[] cells = { k * 9 + j, j * 9 + k, (k / 3 * 3 + j / 3) * 9 + k % 3 * 3 + j % 3 };
				boolean[][] seen = { row, col, box };
				for (int s = 0; s < 3; s++) {
					String text = m_Cells[cells[s]].getText().toString();
					// An empty cell fails the check at once, so only a full board can pass; a
					// repeated digit in any row, column or box also fails it.
					if (text.isEmpty() || seen[s][Integer.parseInt(text)]) {
						return false;
					}
					seen[s][Integer.parseInt(text)] = true;
				}
			}
		}
		return true;
	}

	/**
	 * 重新开始这道题
	 */
	public void onResetClick(View v) {
		for (int i = 0; i < 81; i++) {
			char c = m_strPuzzle.charAt(i);
			m_Cells[i].setText(c == '0' ? "" : String.valueOf(c));
			// Givens are black on grey and blanks are blue on white, so the digits a player enters
			// show in blue.
			m_Cells[i].setTextColor(c == '0' ? Color.BLUE : Color.BLACK);
			m_Cells[i].setBackgroundColor(c == '0' ? Color.WHITE : Color.LTGRAY);
		}
		m_nSelected = -1;
		m_bSolved = false;
		m_nTimes = 0;
		m_TextViewTime.setText("用时：0秒");
		// Removing before posting keeps a single tick chain when reset is pressed during a game.
		m_Handler.removeCallbacks(m_Runnable);
		m_Handler.postDelayed(m_Runnable, 1000);
	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		// Without this, the pending tick would keep running and would hold this activity after it
		// is destroyed.
		m_Handler.removeCallbacks(m_Runnable);
		super.onDestroy();
	}
}
