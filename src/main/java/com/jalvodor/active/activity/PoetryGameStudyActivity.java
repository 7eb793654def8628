/*
 * Level page of the fill-in game. onCreate binds the views and calls the overridable init, which
 * loads the question for the level number and passes it to showQuestion. showQuestion splits the
 * question's character library into single-character WordButtons in shuffled order for the grid.
 * Tapping a grid button hides it and appends a button to the answer row; tapping that button puts
 * it back. Once as many characters are picked as the answer has, their concatenation is compared
 * with the answer and onAnswerRight or onAnswerWrong runs; subclasses override init and both
 * hooks.
 */
package com.jalvodor.active.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.db.DatabaseManager;
import com.jalvodor.active.model.PoetryFillBlanks;
import com.jalvodor.active.utils.IWordButtonClickListener;
import com.jalvodor.active.utils.PoetryStudyDialog;
import com.jalvodor.active.utils.Util;
import com.jalvodor.active.utils.WordButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 诗词填空闯关：第 number 关（从 1 起）。从字库里按顺序点出空缺的诗句，答对后本关完成、解锁下一关，并显示这首诗。
 */
public class PoetryGameStudyActivity extends Activity implements IWordButtonClickListener {

	/**
	 * Protected so the subclass can fetch questions and save results.
	 */
	protected DatabaseManager m_DatabaseManager;
	protected PoetryFillBlanks m_FillBlanks;	// 当前题目
	protected TextView m_TextViewStage;
	private TextView m_TextViewTopic;
	private LinearLayout m_LayoutSelected;		// 已选的字
	private GridView m_GridWords;				// 字库
	private List<WordButton> m_ListWords = new ArrayList<WordButton>();
	private List<WordButton> m_ListSelected = new ArrayList<WordButton>();
	private int m_nNumber;						// 关卡号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_poetry_game);

		m_DatabaseManager = new DatabaseManager(this);
		m_TextViewStage = (TextView) findViewById(R.id.text_current_stage);
		m_TextViewTopic = (TextView) findViewById(R.id.text_poetry_topic);
		m_LayoutSelected = (LinearLayout) findViewById(R.id.word_select_container);
		m_GridWords = (GridView) findViewById(R.id.grid_poetry_words);
		findViewById(R.id.btn_bar_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
	}

	protected void init() {
		// Defaults to level 1 when the extra is missing; the first row returned for that id is
		// used.
		m_nNumber = getIntent().getIntExtra("number", 1);
		m_TextViewStage.setText("第" + m_nNumber + "关");
		showQuestion(m_DatabaseManager.getPoetryFillIDData(m_nNumber).get(0));
	}

	/**
	 * 显示题目，字库里的字打乱后排成按钮
	 */
	protected void showQuestion(PoetryFillBlanks fillBlanks) {
		m_FillBlanks = fillBlanks;
		m_TextViewTopic.setText(fillBlanks.getTopic());
		// Clears the previous question's picks and buttons so showQuestion can run again for a
		// later question.
		m_LayoutSelected.removeAllViews();
		m_ListSelected.clear();
		m_ListWords.clear();
		List<String> words = new ArrayList<String>();
		// One button per character, so a character repeated in the library gets separate buttons.
		for (int i = 0; i < fillBlanks.getLibrary().length(); i++) {
			words.add(fillBlanks.getLibrary().substring(i, i + 1));
		}
		Collections.shuffle(words);
		for (int i = 0; i < words.size(); i++) {
			WordButton wordButton = new WordButton();
			// mIndex is the position after shuffling.
			wordButton.mIndex = i;
			wordButton.mIsVisiable = true;
			wordButton.mWordString = words.get(i);
			m_ListWords.add(wordButton);
		}
		// A new adapter for each question; its buttons are created lazily in getView.
		m_GridWords.setAdapter(new WordAdapter());
	}

	/**
	 * 字库的字：选入答案；答案里的字：退回字库
	 */
	@Override
	public void onWordButtonClick(final WordButton wordButton) {
		// Picks are appended in click order, and the answer string is built in that same order.
		wordButton.mIsVisiable = false;
		wordButton.mViewButton.setVisibility(View.INVISIBLE);
		m_ListSelected.add(wordButton);

		Button selected = new Button(this);
		selected.setText(wordButton.mWordString);
		selected.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_LayoutSelected.removeView(v);
				// The captured wordButton links this answer-row button to its grid button.
				// Removing it shortens m_ListSelected, so the length check can fire again on a
				// later pick.
				m_ListSelected.remove(wordButton);
				wordButton.mIsVisiable = true;
				wordButton.mViewButton.setVisibility(View.VISIBLE);
			}
		});
		m_LayoutSelected.addView(selected);

		// Judged only when the counts match exactly; a 5-character answer is checked on the fifth
		// pick and not before.
		if (m_ListSelected.size() == m_FillBlanks.getAnswer().length()) {
			StringBuilder answer = new StringBuilder();
			for (WordButton word : m_ListSelected) {
				answer.append(word.mWordString);
			}
			if (answer.toString().equals(m_FillBlanks.getAnswer())) {
				onAnswerRight();
			} else {
				onAnswerWrong();
			}
		}
	}

	/**
	 * 本关完成（0），下一关未解锁（2）时解锁（1），再显示这首诗
	 */
	protected void onAnswerRight() {
		m_DatabaseManager.UpdatePoetryFillIDData(0, m_nNumber);
		final List<PoetryFillBlanks> listNext = m_DatabaseManager.getPoetryFillIDData(m_nNumber + 1);
		// An empty result means there is no next level, and confirm then opens PoetryStudyActivity
		// instead of level number + 1.
		if (!listNext.isEmpty() && listNext.get(0).getState() == 2) {
			m_DatabaseManager.UpdatePoetryFillIDData(1, m_nNumber + 1);
		}
		// 诗词列表从 0 起，关卡号从 1 起
		PoetryStudyDialog dialog = new PoetryStudyDialog(this, m_nNumber - 1);
		dialog.setClicklistener(new PoetryStudyDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				// listNext is final so the dialog callback can read it.
				Intent intent = new Intent(getApplicationContext(), listNext.isEmpty() ? PoetryStudyActivity.class : PoetryGameStudyActivity.class);
				intent.putExtra("number", m_nNumber + 1);
				startActivity(intent);
				finish();
			}

			@Override
			public void doCancel() {
				startActivity(new Intent(getApplicationContext(), PoetryStudyActivity.class));
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * 答错：提示并把选出的字退回字库
	 */
	protected void onAnswerWrong() {
		Toast.makeText(getApplicationContext(), "答案不对，再试一次", Toast.LENGTH_SHORT).show();
		// Restores every picked grid button and empties both the list and the answer row, so the
		// player starts the line again.
		for (WordButton word : m_ListSelected) {
			word.mIsVisiable = true;
			word.mViewButton.setVisibility(View.VISIBLE);
		}
		m_ListSelected.clear();
		m_LayoutSelected.removeAllViews();
	}

	/**
	 * Returns each WordButton's own cached Button instead of using convertView, so every character
	 * keeps one view whose visibility follows mIsVisiable.
	 */
	class WordAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_ListWords.size();
		}

		@Override
		public Object getItem(int position) {
			return m_ListWords.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final WordButton wordButton = m_ListWords.get(position);
			// The Button is inflated once and stored on the WordButton so onWordButtonClick and
			// onAnswerWrong can change its visibility directly.
			if (wordButton.mViewButton == null) {
				wordButton.mViewButton = (Button) Util.getView(PoetryGameStudyActivity.this, R.layout.activity_poetry_game_gridview_item);
				wordButton.mViewButton.setText(wordButton.mWordString);
				wordButton.mViewButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onWordButtonClick(wordButton);
					}
				});
			}
			wordButton.mViewButton.setVisibility(wordButton.mIsVisiable ? View.VISIBLE : View.INVISIBLE);
			return wordButton.mViewButton;
		}
	}
}
