/*
 * Shows each true/false question as a row with a number label and a radio group, and stores the
 * choice as "TRUE" or "FALSE" in the inherited answer map. Rows are recycled through a view holder
 * kept in the tag. Each getView therefore detaches the old listener, restores the stored choice,
 * then attaches a new listener bound to the current position.
 */
package com.jalvodor.active.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.jalvodor.active.classes.R;

public class AnswerCardJudgeAdapter extends AnswerCardAdapter {

	public AnswerCardJudgeAdapter(Context _context, int nQuestionCount) {
		super(_context, nQuestionCount);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(m_context, R.layout.custom_judge_card,
					null);
			viewHolder.textViewQuestionNum = (TextView) convertView
					.findViewById(R.id.textViewQuestionNum);
			viewHolder.radioGroup = (RadioGroup) convertView
					.findViewById(R.id.radioGroupAnswer);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		viewHolder.textViewQuestionNum.setText("第" + (position + 1) + "题");

		// Show this position's stored answer without writing it back.
		viewHolder.radioGroup.setOnCheckedChangeListener(null);
		Object storedAnswer = m_Answers.get(position);
		// The constructor's default "" or any other value clears the group, so a recycled row does
		// not keep the previous question's choice.
		if ("TRUE".equals(storedAnswer))
			viewHolder.radioGroup.check(R.id.radioCorrect);
		else if ("FALSE".equals(storedAnswer))
			viewHolder.radioGroup.check(R.id.radioError);
		else
			viewHolder.radioGroup.clearCheck();

		viewHolder.radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						String strAnswer = "";
						// Any other id, such as the -1 a cleared group reports, stores an empty
						// answer.
						switch (checkedId) {
						case R.id.radioCorrect:
							strAnswer = "TRUE";
							break;
						case R.id.radioError:
							strAnswer = "FALSE";
							break;
						}

						if (m_Answers.indexOfKey(position) >= 0)
							m_Answers.put(position, strAnswer);
						else
							m_Answers.put(position, strAnswer);
					}
				});
		return convertView;
	}

	private class ViewHolder {
		TextView textViewQuestionNum;// 问题编号
		RadioGroup radioGroup;// 答案

	}

}
