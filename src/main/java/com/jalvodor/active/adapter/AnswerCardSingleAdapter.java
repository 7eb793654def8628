/*
 * Shows each single-choice question as a row with a number label and a four-option radio group,
 * and stores the chosen option string per position. Recycled rows get their listener removed, the
 * group cleared and the saved choice re-checked, and only then a new listener bound to the current
 * position.
 */
package com.jalvodor.active.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvodor.active.classes.R;

public class AnswerCardSingleAdapter extends AnswerCardAdapter {
	public AnswerCardSingleAdapter(Context _context, int nQuestionCount) {
		super(_context, nQuestionCount);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(m_context,
					R.layout.custom_single_select_card, null);
			viewHolder.textViewQuestionNum = (TextView) convertView
					.findViewById(R.id.textViewQuestionNum);
			viewHolder.radioGroup = (RadioGroup) convertView
					.findViewById(R.id.radioGroupAnswer);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		viewHolder.textViewQuestionNum.setText("第" + (position + 1) + "题");

		// Show the answer recorded for this position without triggering the listener.
		viewHolder.radioGroup.setOnCheckedChangeListener(null);
		// Clearing resets whatever the recycled row showed, so a position whose answer matches
		// none of the four options shows nothing.
		viewHolder.radioGroup.clearCheck();
		Object savedAnswer = m_Answers.get(position);
		// The saved answer is matched against each option string resource in turn. Only an exact
		// match re-checks its button.
		if (m_context.getResources().getString(R.string.select_a).equals(savedAnswer))
			viewHolder.radioGroup.check(R.id.radioA);
		else if (m_context.getResources().getString(R.string.select_b).equals(savedAnswer))
			viewHolder.radioGroup.check(R.id.radioB);
		else if (m_context.getResources().getString(R.string.select_c).equals(savedAnswer))
			viewHolder.radioGroup.check(R.id.radioC);
		else if (m_context.getResources().getString(R.string.select_d).equals(savedAnswer))
			viewHolder.radioGroup.check(R.id.radioD);

		viewHolder.radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						String strAnswer = "";
						// Any other id, including the -1 a cleared group reports, stores an empty
						// answer.
						switch (checkedId) {
						case R.id.radioA:
							strAnswer = m_context.getResources().getString(
									R.string.select_a);
							break;
						case R.id.radioB:
							strAnswer = m_context.getResources().getString(
									R.string.select_b);
							break;
						case R.id.radioC:
							strAnswer = m_context.getResources().getString(
									R.string.select_c);
							break;
						case R.id.radioD:
							strAnswer = m_context.getResources().getString(
									R.string.select_d);
							break;
						}

						// setValueAt uses an index, which equals the key here because every
						// position from 0 to n-1 was put in the constructor.
						if (m_Answers.indexOfKey(position) >= 0)
							m_Answers.setValueAt(position, strAnswer);
						else
							m_Answers.put(position, strAnswer);
					}
				});
		return convertView;
	}

	private class ViewHolder {
		TextView textViewQuestionNum;// 问题编号
		RadioGroup radioGroup;// 单选框
	}

}
