/*
 * Base list adapter for an answer card that keeps one answer string per question, keyed by
 * zero-based position and filled with empty strings in the constructor. Subclasses draw the rows
 * and update these strings from their widgets, and GetAnswer turns them into a JSON list.
 */
package com.jalvodor.active.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jalvodor.active.model.MultipleQuestionInfo;
import com.jalvodor.data.JsonList;
import com.jalvodor.data.JsonMap;
import com.jalvodor.data.JsonResolver;

public class AnswerCardAdapter extends BaseAdapter {

	protected Context m_context;
	protected SparseArray<String> m_Answers; // 各题答案
	private int m_nQuestionCount; // 题目总数

	public AnswerCardAdapter(Context _context, int nQuestionCount) {
		super();

		this.m_context = _context;
		this.m_nQuestionCount = nQuestionCount;

		m_Answers = new SparseArray<String>();
		for (int i = 0; i < m_nQuestionCount; i++)
			m_Answers.put(i, "");
	}

	public int getCount() {
		return m_nQuestionCount;
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		return null;
	}

	// 获取答题卡答案
	public String GetAnswer() {
		String strAnswers = "";

		int nSize = m_Answers.size();
		if (nSize != 0) {
			JsonList list = new JsonList();
			for (int i = 0; i < nSize; i++) {
				// The loop reads keys 0 to size-1, so it depends on the constructor having put
				// every position. Key 0 becomes question 1, and zero questions give an empty
				// string.
				String strAnswerSelect = m_Answers.get(i, "");
				MultipleQuestionInfo q = new MultipleQuestionInfo();
				q.setQuestionNum(i + 1);
				q.setAnswer(strAnswerSelect);

				String str = JsonResolver.encode(q.jsonExport());
				JsonMap map = JsonResolver.decodeJsonMap(str);
				list.addMap(map);
			}
			strAnswers = JsonResolver.encode(list);
		}
		return strAnswers;
	}

}
