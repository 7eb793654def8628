/*
 * Reuses the level page's question display and answer checking but overrides init and the right
 * and wrong hooks. Question ids from six int-array extras are joined, in key order, into one list
 * played in sequence. A right answer adds 10 points and shows a dialog that advances to the next
 * question, or ends after the last, or quits. A wrong answer or quitting saves the result and
 * opens the ranking page.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;

import com.jalvodor.active.utils.PoetryDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 诗词填空无尽模式：按难度 1～6（num1…num6，各自已打乱）依次出题，答对一题加 10 分并显示这首诗；
 * 答错、放弃或题目出完时记入排行榜（GameRanking_PoetryFillBlanks）并打开排行榜。
 */
public class PoetryGameActivity extends PoetryGameStudyActivity {

	private List<Integer> m_ListIds = new ArrayList<Integer>();	// 题目ID
	private int m_nIndex = 0;	// 当前题
	private int m_nScore = 0;	// 分数
	private int m_nPoetryNum = 0;	// 答对首数

	@Override
	protected void init() {
		Bundle b = getIntent().getExtras();
		for (String key : new String[] { "num1", "num2", "num3", "num4", "num5", "num6" }) {
			// Ids keep their order within each array, and the num1 ids come first.
			for (int id : b.getIntArray(key)) {
				m_ListIds.add(id);
			}
		}
		nextQuestion();
	}

	private void nextQuestion() {
		m_TextViewStage.setText("第" + (m_nIndex + 1) + "题  得分：" + m_nScore);
		// Only the first row returned for the id is shown.
		showQuestion(m_DatabaseManager.getPoetryFillIDData(m_ListIds.get(m_nIndex)).get(0));
	}

	@Override
	protected void onAnswerRight() {
		m_nScore += 10;
		m_nPoetryNum++;
		m_TextViewStage.setText("第" + (m_nIndex + 1) + "题  得分：" + m_nScore);
		PoetryDialog dialog = new PoetryDialog(this, m_DatabaseManager.getPoetryIDData(m_FillBlanks.getID()));
		dialog.setClicklistener(new PoetryDialog.ClickListenerInterface() {
			@Override
			public void doConfirm() {
				m_nIndex++;
				if (m_nIndex < m_ListIds.size()) {
					nextQuestion();
				} else {
					gameOver();
				}
			}

			@Override
			public void doCancel() {
				gameOver();
			}
		});
		dialog.show();
	}

	@Override
	protected void onAnswerWrong() {
		gameOver();
	}

	/**
	 * 记录成绩，打开排行榜
	 */
	private void gameOver() {
		// Timestamp to the minute in local time; the player name is the fixed string passed here.
		String strDate = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		m_DatabaseManager.insertPoetryFillBlanks(m_nScore, strDate, "用户", m_nPoetryNum);
		startActivity(new Intent(getApplicationContext(), PoetryRankActivity.class));
		finish();
	}
}
