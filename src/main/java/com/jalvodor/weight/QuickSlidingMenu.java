/*
 * Provides an on-screen answer sheet for 50 numbered questions, pairing a grid of answer slots
 * with a switchable numeric or letter keypad that types into an input box. Key presses go through
 * onClick, which edits the input text. An OK press goes to setAnswer, which stores the answer in
 * the shared m_arrAnswerInfos list, reports it through the AnswerCard callback and moves to the
 * next question. GridAdapter renders that same list and highlights the current question.
 * setAnswerCard must be called before any OK press, because setAnswer calls the callback without a
 * null check.
 */
package com.jalvodor.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.AnswerInfo;

import java.util.ArrayList;
import java.util.List;

public class QuickSlidingMenu extends FrameLayout implements View.OnClickListener {
	private GridView m_GridView;
	/**
	 * Single adapter instance shared by the grid's item-click handler and setAnswer, so both keep
	 * the highlighted slot in step with m_nID.
	 */
	private GridAdapter adapter;
	private TextView m_TextviewInput, m_TextViewAnswerNumber,
			m_TextviewMolecule, m_TextviewDenominator, m_TextViewTimeShow;
	private ImageView m_ButtonChange;
	private RelativeLayout m_RelativeNumber, m_RelativeLetter,
			m_RelativeMolecule;
	private Button m_Button1, m_Button2, m_Button3, m_Button4, m_Button5,
			m_Button6, m_Button7, m_Button8, m_Button9, m_Button0,
			m_Buttonadd, m_Buttonpoint, m_ButtonFraction;
	private Button m_ButtonA, m_ButtonB, m_ButtonC, m_ButtonD, m_ButtonE,
			m_ButtonF;
	private Button m_ButtonNumberOK, m_ButtonLetterOK;
	private ImageView m_ButtonNumberBack;
	private Button m_ButtonLetterBack;
	private Button m_ButtonHide, m_ButtonRight, m_ButtonWrong;
	private LinearLayout m_llKeyBoard;
	private View m_MenuView;
	private Context m_Context;
	/**
	 * m_bIsNumber tracks which keypad is showing, so hiding and re-showing restores the same one.
	 * m_bIsLetter is fixed by the first key typed into an empty input: letters (true) or
	 * right/wrong marks (false).
	 */
	private boolean m_bIsNumber = true, m_bIsHide = false,
			m_bIsLetter = false;
	/**
	 * Zero-based index of the question being answered, ranging over 0..49 to match the 50 slots
	 * built in init.
	 */
	private int m_nID;
	private AnswerCard m_AnswerCard;
	private List<AnswerInfo> m_arrAnswerInfos = new ArrayList<AnswerInfo>();
	/**
	 * m_nFraction selects the field that digits and backspace edit: 0 is the main input, 1 the
	 * upper fraction box, 2 the lower one. m_nTextSize caps the main input length and becomes 8
	 * while a minus sign is present, so the sign does not cost a digit.
	 */
	private int m_nFraction = 0, m_nTextSize = 7;

	public QuickSlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;
		// Inflating with this FrameLayout as root attaches the layout directly, so all later
		// findViewById calls resolve inside it.
		m_MenuView = LayoutInflater.from(m_Context).inflate(
				R.layout.activity_batchanswersildingmenu, this);
		init();
	}

	private void init() {
		m_GridView = (GridView) m_MenuView.findViewById(R.id.gridview);
		adapter = new GridAdapter();
		m_TextviewInput = (TextView) m_MenuView.findViewById(R.id.textinputbox);
		m_TextviewMolecule = (TextView) m_MenuView
				.findViewById(R.id.textinputboxmolecule);
		m_TextviewDenominator = (TextView) m_MenuView
				.findViewById(R.id.textinputboxdenominator);
		m_ButtonChange = (ImageView) m_MenuView
				.findViewById(R.id.keyboardchange);
		m_ButtonHide = (Button) m_MenuView.findViewById(R.id.hide);
		m_RelativeNumber = (RelativeLayout) m_MenuView
				.findViewById(R.id.relative_number);
		m_RelativeLetter = (RelativeLayout) m_MenuView
				.findViewById(R.id.relative_letter);
		m_RelativeMolecule = (RelativeLayout) m_MenuView
				.findViewById(R.id.relative_molecule);
		m_TextViewTimeShow = (TextView) findViewById(R.id.tvTimeLimit);
		m_Button1 = (Button) m_MenuView.findViewById(R.id.button1);
		m_Button2 = (Button) m_MenuView.findViewById(R.id.button2);
		m_Button3 = (Button) m_MenuView.findViewById(R.id.button3);
		m_Button4 = (Button) m_MenuView.findViewById(R.id.button4);
		m_Button5 = (Button) m_MenuView.findViewById(R.id.button5);
		m_Button6 = (Button) m_MenuView.findViewById(R.id.button6);
		m_Button7 = (Button) m_MenuView.findViewById(R.id.button7);
		m_Button8 = (Button) m_MenuView.findViewById(R.id.button8);
		m_Button9 = (Button) m_MenuView.findViewById(R.id.button9);
		m_Button0 = (Button) m_MenuView.findViewById(R.id.button0);
		m_Buttonadd = (Button) m_MenuView.findViewById(R.id.buttonadd);
		m_Buttonpoint = (Button) m_MenuView.findViewById(R.id.buttonpoint);
		m_ButtonFraction = (Button) m_MenuView.findViewById(R.id.buttonfraction);
		m_ButtonA = (Button) m_MenuView.findViewById(R.id.buttonA);
		m_ButtonB = (Button) m_MenuView.findViewById(R.id.buttonB);
		m_ButtonC = (Button) m_MenuView.findViewById(R.id.buttonC);
		m_ButtonD = (Button) m_MenuView.findViewById(R.id.buttonD);
		m_ButtonE = (Button) m_MenuView.findViewById(R.id.buttonE);
		m_ButtonF = (Button) m_MenuView.findViewById(R.id.buttonF);
		m_ButtonRight = (Button) m_MenuView.findViewById(R.id.buttonright);
		m_ButtonWrong = (Button) m_MenuView.findViewById(R.id.buttonwrong);
		m_ButtonNumberOK = (Button) m_MenuView
				.findViewById(R.id.buttonnumberok);
		m_ButtonNumberBack = (ImageView) m_MenuView
				.findViewById(R.id.buttonnumberback);
		m_ButtonLetterOK = (Button) m_MenuView
				.findViewById(R.id.buttonletterok);
		m_ButtonLetterBack = (Button) m_MenuView
				.findViewById(R.id.buttonletterback);
		m_llKeyBoard = (LinearLayout) m_MenuView
				.findViewById(R.id.linearKeyBoard);
		m_TextViewAnswerNumber = (TextView) m_MenuView
				.findViewById(R.id.answercardnumber);
		// m_nID is still 0 here, so the label starts at question 1.
		m_TextViewAnswerNumber.setText("正在作答第" + (m_nID + 1) + "题");

		m_Button1.setOnClickListener(this);
		m_Button2.setOnClickListener(this);
		m_Button3.setOnClickListener(this);
		m_Button4.setOnClickListener(this);
		m_Button5.setOnClickListener(this);
		m_Button6.setOnClickListener(this);
		m_Button7.setOnClickListener(this);
		m_Button8.setOnClickListener(this);
		m_Button9.setOnClickListener(this);
		m_Button0.setOnClickListener(this);
		m_Buttonadd.setOnClickListener(this);
		m_Buttonpoint.setOnClickListener(this);
		m_ButtonFraction.setOnClickListener(this);
		m_ButtonA.setOnClickListener(this);
		m_ButtonB.setOnClickListener(this);
		m_ButtonC.setOnClickListener(this);
		m_ButtonD.setOnClickListener(this);
		m_ButtonE.setOnClickListener(this);
		m_ButtonF.setOnClickListener(this);
		m_ButtonRight.setOnClickListener(this);
		m_ButtonWrong.setOnClickListener(this);
		m_ButtonNumberOK.setOnClickListener(this);
		m_ButtonNumberBack.setOnClickListener(this);
		m_ButtonLetterOK.setOnClickListener(this);
		m_ButtonLetterBack.setOnClickListener(this);
		m_ButtonChange.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switching keypads clears all input fields and leaves fraction mode, so text
				// typed on one keypad is never submitted from the other.
				m_TextviewInput.setText("");
				m_TextviewDenominator.setText("");
				m_TextviewMolecule.setText("");
				m_nFraction = 0;
				m_RelativeMolecule.setVisibility(View.GONE);
				if (m_bIsNumber) {
					m_RelativeLetter.setVisibility(View.VISIBLE);
					m_RelativeNumber.setVisibility(View.GONE);
					m_bIsNumber = false;
				} else {
					m_RelativeLetter.setVisibility(View.GONE);
					m_RelativeNumber.setVisibility(View.VISIBLE);
					m_bIsNumber = true;
				}

			}
		});
		m_ButtonHide.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When showing the keypads again, m_bIsNumber decides which one comes back, since
				// hiding sets both to GONE.
				if (m_bIsHide) {
					if (!m_bIsNumber) {
						m_RelativeLetter.setVisibility(View.VISIBLE);
						m_RelativeNumber.setVisibility(View.GONE);
					} else {
						m_RelativeLetter.setVisibility(View.GONE);
						m_RelativeNumber.setVisibility(View.VISIBLE);
					}
					m_bIsHide = false;
				} else {
					m_RelativeLetter.setVisibility(View.GONE);
					m_RelativeNumber.setVisibility(View.GONE);
					m_bIsHide = true;
				}
			}
		});

		// Pre-fills 50 empty answers numbered 0..49, so getCount is 50 and setAnswer's set(m_nID,
		// ...) always has a slot to replace.
		for (int i = 0; i < 50; i++) {
			AnswerInfo answerInfo = new AnswerInfo();
			answerInfo.setNumber(i);
			answerInfo.setAnswer("");
			m_arrAnswerInfos.add(answerInfo);
		}

		m_GridView.setAdapter(adapter);
		m_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Tapping a slot only moves the current question; any text already typed stays in
				// the input and will be stored for the newly chosen question.
				m_nID = position;
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				m_GridView.smoothScrollToPositionFromTop(position, 0);
				m_TextViewAnswerNumber.setText("正在作答第" + (m_nID + 1) + "题");

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buttonA:
		case R.id.buttonB:
		case R.id.buttonC:
		case R.id.buttonD:
		case R.id.buttonE:
		case R.id.buttonF:
			// A letter typed into an empty box switches to letter mode. Each letter is added at
			// most once, so pressing B twice still gives one B. Letters are ignored while the box
			// holds a right/wrong mark.
			if (m_TextviewInput.getText().toString().length() == 0) {
				m_bIsLetter = true;
			}
			if (m_bIsLetter) {
				Button btn = (Button) v;
				String strletter = btn.getText().toString();
				if (!m_TextviewInput.getText().toString()
						.contains(strletter)) {
					m_TextviewInput.setText(m_TextviewInput.getText()
							+ strletter);
				}
			}
			break;
		case R.id.buttonletterback:
			setCancle();
			break;
		case R.id.buttonright:
		case R.id.buttonwrong:
			// A right/wrong mark replaces the whole input rather than appending, so only one mark
			// is kept. If letters were typed first, m_bIsLetter stays true and the mark is
			// ignored.
			if (m_TextviewInput.getText().toString().length() == 0) {
				m_bIsLetter = false;
			}
			if (!m_bIsLetter) {
				Button btnselet = (Button) v;
				String strselet = btnselet.getText().toString();
				m_TextviewInput.setText(strselet);
			}
			break;
		case R.id.buttonletterok:
			setAnswer();
			break;
		case R.id.buttonpoint:
			// On an empty box the point is prefixed with "0". Otherwise it is appended only if the
			// text has no point yet, so a number has at most one.
			Button btn1 = (Button) v;
			String strletter1 = btn1.getText().toString();
			if (m_TextviewInput.getText().toString().length() == 0) {
				m_TextviewInput.setText("0" + strletter1);
			} else {
				if (!m_TextviewInput.getText().toString()
						.contains(strletter1)) {
					m_TextviewInput.setText(m_TextviewInput.getText()
							+ strletter1);
				}
			}
			break;
		case R.id.buttonadd:
			// Toggles the sign. The minus is always prepended, so dropping the first character
			// removes it: "-12" becomes "12" with the limit back at 7, and "12" becomes "-12" with
			// the limit raised to 8.
			if (m_TextviewInput.getText().toString().contains("-")) {
				m_TextviewInput.setText(m_TextviewInput.getText()
						.toString()
						.subSequence(
								1,
								m_TextviewInput.getText().toString()
										.length()));
				m_nTextSize = 7;
			} else {
				m_TextviewInput.setText("-"
						+ m_TextviewInput.getText().toString());
				m_nTextSize = 8;
			}
			break;
		case R.id.buttonnumberok:
			setAnswer();
			break;
		case R.id.buttonnumberback:
			setCancle();
			break;
		case R.id.buttonfraction:
			break;
		default:
			// Digit keys fall through to here. In the main field a key is appended only while the
			// length is below m_nTextSize, so at most 7 characters fit (8 with a minus). The
			// fraction fields have no length limit.
			if (m_nFraction == 0) {
				if (m_TextviewInput.getText().length() < m_nTextSize) {
					Button s = (Button) v;
					String str = s.getText().toString();

					m_TextviewInput.setText(m_TextviewInput.getText() + str);

				}
			} else if (m_nFraction == 1) {
				Button s = (Button) v;
				String str = s.getText().toString();
				m_TextviewMolecule.setText(m_TextviewMolecule.getText() + str);
			} else if (m_nFraction == 2) {
				Button s = (Button) v;
				String str = s.getText().toString();
				m_TextviewDenominator.setText(m_TextviewDenominator.getText()
						+ str);
			}
			break;

		}

	}

	/**
	 * 
	 * @Description:设置隐藏键盘
	 */
	public void setHideKeyBoard() {
		// Hides the whole keyboard container, unlike the hide button, which toggles only the two
		// keypads inside it.
		m_llKeyBoard.setVisibility(View.GONE);
	}

	private void setAnswer() {
		// An empty input is ignored entirely, so OK never stores a blank answer or advances the
		// question.
		if (m_TextviewInput.getText().toString() == null
				|| m_TextviewInput.getText().toString().equals("")) {
		} else {
			AnswerInfo answerInfo = new AnswerInfo();
			answerInfo.setNumber(m_nID);
			if (!m_bIsNumber) {
				if (m_TextviewInput.getText().toString().contains("√")
						|| m_TextviewInput.getText().toString()
								.contains("×")) {
					answerInfo.setAnswer(m_TextviewInput.getText().toString());
				} else {
					// Letter answers are rebuilt in A–F order, whatever order they were typed in,
					// so typing "DBA" stores "ABD".
					String str = "";
					if (m_TextviewInput.getText().toString().contains("A")) {
						str = str + "A";
					}
					if (m_TextviewInput.getText().toString().contains("B")) {
						str = str + "B";
					}
					if (m_TextviewInput.getText().toString().contains("C")) {
						str = str + "C";
					}
					if (m_TextviewInput.getText().toString().contains("D")) {
						str = str + "D";
					}
					if (m_TextviewInput.getText().toString().contains("E")) {
						str = str + "E";
					}
					if (m_TextviewInput.getText().toString().contains("F")) {
						str = str + "F";
					}

					answerInfo.setAnswer(str);
				}

			} else {
				answerInfo.setAnswer(m_TextviewInput.getText().toString());
			}
			// A fraction answer is marked with style 1 so GridAdapter shows both parts. Fraction
			// state is reset here so the next question starts in the main field.
			if (m_nFraction != 0) {
				answerInfo.setStyle(1);
				answerInfo.setAnswerMolecute(m_TextviewMolecule.getText()
						.toString());
				answerInfo.setAnswerDoneminator(m_TextviewDenominator.getText()
						.toString());
				m_nFraction = 0;
				m_ButtonFraction.setText("");
				m_TextviewMolecule.setText("");
				m_TextviewDenominator.setText("");
				m_RelativeMolecule.setVisibility(View.GONE);
			} else {
				answerInfo.setStyle(0);
			}
			m_arrAnswerInfos.set(m_nID, answerInfo);
			m_AnswerCard.OnClickOK(m_nID + 1, answerInfo.getAnswer());
			// Wraps after the last question: at m_nID 49 it becomes -1, so the increment below
			// selects slot 0 and the label reads question 1.
			if (m_nID >= 49) {
				m_nID = -1;
			}
			adapter.setSelectedPosition(m_nID + 1);
			m_nID = m_nID + 1;
			m_TextViewAnswerNumber.setText("正在作答第" + (m_nID + 1) + "题");
			m_GridView.smoothScrollToPositionFromTop(m_nID, 0);
			m_TextviewInput.setText("");
			adapter.notifyDataSetChanged();
		}

	}

	// 取消
	private void setCancle() {
		// Deletes the last character of whichever field m_nFraction selects. An empty field stays
		// empty.
		if (m_nFraction == 0) {
			String str = m_TextviewInput.getText().toString();
			if (str.length() > 0) {
				m_TextviewInput.setText(str.substring(0, str.length() - 1));
			} else {
				m_TextviewInput.setText("");
			}
		} else if (m_nFraction == 1) {
			String str = m_TextviewMolecule.getText().toString();
			if (str.length() > 0) {
				m_TextviewMolecule.setText(str.substring(0, str.length() - 1));
			} else {
				m_TextviewMolecule.setText("");
			}
		} else if (m_nFraction == 2) {
			String str = m_TextviewDenominator.getText().toString();
			if (str.length() > 0) {
				m_TextviewDenominator.setText(str.substring(0, str.length() - 1));
			} else {
				m_TextviewDenominator.setText("");
			}
		}
	}

	/**
	 * @ClassName: AnswerCard
	 * @Description: 提供接口用于点击确定按钮之后哦跳转题目
	 * 
	 */
	public interface AnswerCard {
		/**
		 * Receives the one-based question number and the stored answer string, called once per
		 * successful OK press.
		 */
		public void OnClickOK(int iD, String strAnswer);

	}

	/**
	 * 
	 * @Description: 设置接口方法
	 */
	public void setAnswerCard(AnswerCard answerCard) {
		this.m_AnswerCard = answerCard;
	}
	public void setTime(String strTime) {
		// The time label is only made visible here, so it appears once a caller first supplies a
		// time.
		m_TextViewTimeShow.setVisibility(View.VISIBLE);
		m_TextViewTimeShow.setText(strTime);
	}

	/**
	 * Renders m_arrAnswerInfos as the answer grid and highlights nSelectPosition. The enclosing
	 * class updates that position and calls notifyDataSetChanged after every change.
	 */
	public class GridAdapter extends BaseAdapter {
		/**
		 * Starts at 0 to match m_nID's initial value, so question 1 is highlighted before any
		 * input.
		 */
		private int nSelectPosition = 0;

		@Override
		public int getCount() {
			return m_arrAnswerInfos.size();
		}

		public void setSelectedPosition(int position) {
			nSelectPosition = position;
		}

		@Override
		public Object getItem(int position) {
			return m_arrAnswerInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder vh;
			// Item views are recycled. The holder stored in the tag avoids repeated lookups, so
			// every visual property set below must be assigned in both branches to clear values
			// left by a previously shown slot.
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(m_Context).inflate(
						R.layout.activity_batchanswergridview_item, parent,
						false);
				vh.mTextViewNumber = (TextView) convertView
						.findViewById(R.id.testnumber);
				vh.mTextViewAnswer = (TextView) convertView
						.findViewById(R.id.testanswer);
				vh.mTestAnswerMolecule = (TextView) convertView
						.findViewById(R.id.testanswermolecule);
				vh.mTestAnswerDenominator = (TextView) convertView
						.findViewById(R.id.testanswerdenominator);
				vh.mRelativeAnswerMolecule = (RelativeLayout) convertView
						.findViewById(R.id.relative_answermolecule);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			vh.mTextViewNumber.setText(""
					+ (m_arrAnswerInfos.get(position).getNumber() + 1) + ")");
			vh.mTextViewAnswer.setText(m_arrAnswerInfos.get(position)
					.getAnswer());
			if (m_arrAnswerInfos.get(position).getStyle() == 1) {
				vh.mRelativeAnswerMolecule.setVisibility(View.VISIBLE);
				vh.mTestAnswerMolecule.setText(m_arrAnswerInfos.get(position)
						.getAnswerMolecute());
				vh.mTestAnswerDenominator.setText(m_arrAnswerInfos.get(
						position).getAnswerDoneminator());
			} else {
				vh.mRelativeAnswerMolecule.setVisibility(View.GONE);
			}
			if (nSelectPosition == position) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.grid_select)); // 设置选中效果
			} else {
				// A fully transparent color removes any highlight left on a recycled view that
				// previously showed the selected slot.
				convertView.setBackgroundColor(0x00000000);
			}
			return convertView;
		}

	}

	/**
	 * Caches the child views of one grid item. It is attached as the item view's tag in getView.
	 */
	public class ViewHolder {
		private TextView mTextViewNumber;
		private TextView mTextViewAnswer;
		private TextView mTestAnswerMolecule;
		private TextView mTestAnswerDenominator;
		private RelativeLayout mRelativeAnswerMolecule;
	}

}
