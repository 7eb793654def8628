/*
 * Shows each multiple-choice question as a row with a number label and five check boxes, and keeps
 * the chosen option strings joined together in one answer string per position. Checking a box
 * appends its option string through SetAnswer, and unchecking strips it out through RemoveAnswer.
 * On recycled rows, the listeners are rebound to the current position before the boxes are set
 * from the stored string.
 */
package com.jalvodor.active.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.jalvodor.active.classes.R;

public class AnswerCardMultiSingleAdapter extends AnswerCardAdapter {

	public AnswerCardMultiSingleAdapter(Context _context, int nQuestionCount) {
		super(_context, nQuestionCount);
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(m_context,
					R.layout.custom_multi_select_card, null);
			viewHolder.textViewQuestionNum = (TextView) convertView
					.findViewById(R.id.textViewQuestionNum);
			viewHolder.CheckBoxA = (CheckBox) convertView
					.findViewById(R.id.checkBoxA);
			viewHolder.CheckBoxB = (CheckBox) convertView
					.findViewById(R.id.checkBoxB);
			viewHolder.CheckBoxC = (CheckBox) convertView
					.findViewById(R.id.checkBoxC);
			viewHolder.CheckBoxD = (CheckBox) convertView
					.findViewById(R.id.checkBoxD);
			viewHolder.CheckBoxE = (CheckBox) convertView
					.findViewById(R.id.checkBoxE);
			convertView.setTag(viewHolder);
		} else
			viewHolder = (ViewHolder) convertView.getTag();

		viewHolder.textViewQuestionNum.setText("第" + (position + 1) + "题");

		// The listeners are bound before the boxes are restored below, so a box whose state
		// changes during the restore fires with the current position. That write changes nothing,
		// because a box turned on has its option string already stored and a box turned off has it
		// absent.
		viewHolder.CheckBoxA
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked)
							SetAnswer(
									position,
									m_context.getResources().getString(
											R.string.select_a));
						else
							RemoveAnswer(
									position,
									m_context.getResources().getString(
											R.string.select_a));
					}
				});

		viewHolder.CheckBoxB
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked)
							SetAnswer(
									position,
									m_context.getResources().getString(
											R.string.select_b));
						else
							RemoveAnswer(
									position,
									m_context.getResources().getString(
											R.string.select_b));
					}
				});

		viewHolder.CheckBoxC
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked)
							SetAnswer(
									position,
									m_context.getResources().getString(
											R.string.select_c));
						else
							RemoveAnswer(
									position,
									m_context.getResources().getString(
											R.string.select_c));
					}
				});

		viewHolder.CheckBoxD
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked)
							SetAnswer(
									position,
									m_context.getResources().getString(
											R.string.select_d));
						else
							RemoveAnswer(
									position,
									m_context.getResources().getString(
											R.string.select_d));
					}
				});

		viewHolder.CheckBoxE
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked)
							SetAnswer(
									position,
									m_context.getResources().getString(
											R.string.select_e));
						else
							RemoveAnswer(
									position,
									m_context.getResources().getString(
											R.string.select_e));
					}
				});
		// Show the stored answer of the current position on the recycled row.
		String strStored = m_Answers.get(position);
		// SparseArray.get returns null for an absent key, and the empty string leaves all five
		// boxes unchecked.
		if (strStored == null)
			strStored = "";
		// Each box is checked when its option string appears anywhere in the stored answer. Order
		// does not matter, so a stored string with the C option before the A option still checks
		// both.
		viewHolder.CheckBoxA.setChecked(strStored.contains(m_context
				.getResources().getString(R.string.select_a)));
		viewHolder.CheckBoxB.setChecked(strStored.contains(m_context
				.getResources().getString(R.string.select_b)));
		viewHolder.CheckBoxC.setChecked(strStored.contains(m_context
				.getResources().getString(R.string.select_c)));
		viewHolder.CheckBoxD.setChecked(strStored.contains(m_context
				.getResources().getString(R.string.select_d)));
		viewHolder.CheckBoxE.setChecked(strStored.contains(m_context
				.getResources().getString(R.string.select_e)));
		return convertView;
	}

	// 设置
	private void SetAnswer(int position, String strCheckedAnswer) {
		// When the position is missing, the answer becomes just this option string.
		if (m_Answers.indexOfKey(position) >= 0) {
			String strAnswer = m_Answers.get(position);
			if (!strAnswer.contains(strCheckedAnswer)) {
				// Option strings pile up in click order without sorting. Checking C and then A
				// stores the C string followed by the A string.
				strAnswer += strCheckedAnswer;
			}
			// setValueAt takes an index, not a key. It hits the right entry because the
			// constructor puts keys 0 to n-1, making each key equal to its index.
			m_Answers.setValueAt(position, strAnswer);
		} else
			m_Answers.put(position, strCheckedAnswer);
	}

	// 移除
	private void RemoveAnswer(int position, String strCheckedAnswer) {
		// replace strips every occurrence of the option string. A position with no entry is left
		// untouched.
		if (m_Answers.indexOfKey(position) >= 0) {
			String strAnswer = m_Answers.get(position).replace(
					strCheckedAnswer, "");
			m_Answers.setValueAt(position, strAnswer);
		}
	}

	private class ViewHolder {
		TextView textViewQuestionNum;// 问题编号
		CheckBox CheckBoxA;
		CheckBox CheckBoxB;
		CheckBox CheckBoxC;
		CheckBox CheckBoxD;
		CheckBox CheckBoxE;
	}

}
