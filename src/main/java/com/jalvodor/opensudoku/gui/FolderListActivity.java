/*
 * Lists each folder of the local puzzle database with its puzzle count and opens the chosen
 * folder's puzzles. onCreate reads all rows into m_ListFolders, closes the database, then shows
 * that list through a SimpleAdapter. A tap sends the folder's id as the "folder_id" extra to
 * ReadingSudokuListActivity. The list is filled once and not reloaded.
 */
package com.jalvodor.opensudoku.gui;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.wholebrain.ReadingSudokuListActivity;
import com.jalvodor.opensudoku.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 数独题目目录；点一个目录打开它的题目列表
 */
public class FolderListActivity extends Activity {

	/**
	 * Each map holds "id" (the folder id as an Integer), "name" and "detail". Its positions match
	 * the ListView rows, which is how the click handler finds a row's id.
	 */
	private List<Map<String, Object>> m_ListFolders = new ArrayList<Map<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.folder_list);

		SQLiteDatabase db = new DatabaseHelper(this, "Schulte_Ranklist_Database", null, 1).getReadableDatabase();
		// LEFT JOIN keeps folders that have no puzzles. count(sudoku._id) skips the null rows the
		// join adds, so such a folder counts 0; a folder with 3 puzzles shows "3 道题".
		Cursor cursor = db.rawQuery("SELECT folder._id, folder.name, count(sudoku._id) FROM folder LEFT JOIN sudoku ON sudoku.folder_id = folder._id GROUP BY folder._id ORDER BY folder._id", null);
		while (cursor.moveToNext()) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("id", cursor.getInt(0));
			map.put("name", cursor.getString(1));
			map.put("detail", cursor.getInt(2) + " 道题");
			m_ListFolders.add(map);
		}
		// Closing here is possible because every value has already been copied into the maps.
		cursor.close();
		db.close();

		ListView listView = (ListView) findViewById(R.id.folder_list);
		listView.setAdapter(new SimpleAdapter(getApplicationContext(), m_ListFolders, R.layout.folder_list_item,
				new String[] { "name", "detail" }, new int[] { R.id.folder_title, R.id.detail }));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(FolderListActivity.this, ReadingSudokuListActivity.class);
				// The position indexes m_ListFolders directly, since the adapter was built on that
				// same list.
				intent.putExtra("folder_id", (Integer) m_ListFolders.get(position).get("id"));
				startActivity(intent);
			}
		});
	}

	public void onBackClick(View v) {
		finish();
	}
}
