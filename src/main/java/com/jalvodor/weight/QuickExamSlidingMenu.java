/*
 * A custom frame layout that shows an answer sheet for a quick exam: a grid with one cell per
 * question, an input box and an on-screen pad that switches between digits and letter choices. Key
 * presses go through onClick into the input box (or the molecule/denominator boxes when
 * m_nFraction is 1 or 2). setAnswer then stores the text as an AnswerInfo at index m_nID, reports
 * it to the AnswerCard listener and moves on to the next question, wrapping to the first after the
 * last. setQuestionCount must run before answers can be stored, because it fills the answer list
 * and attaches the grid adapter. SetResult swaps the grid to a marking view that compares each
 * given answer with its correct answer.
 */
package com.jalvodor.weight;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.jalvodor.active.model.ExamQuestionInfo;
import com.jalvodor.active.model.ExamQuestionInfos;

import java.util.ArrayList;
import java.util.List;

public class QuickExamSlidingMenu extends FrameLayout implements
		View.OnClickListener {
	/**
	 * 上下文
	 */
	private Context m_Context;
	/**
	 * Root of the inflated layout; every child view in init is looked up through it.
	 */
	private View m_MenuView;
	private GridView m_GridView;
	private Button m_Button1;
	private Button m_Button2;
	private Button m_Button3;
	private Button m_Button4;
	private Button m_Button5;
	private Button m_Button6;
	private Button m_Button7;
	private Button m_Button8;
	private Button m_Button9;
	private Button m_Button0;
	private Button m_ButtonA;
	private Button m_ButtonB;
	private Button m_ButtonC;
	private Button m_ButtonD;
	private Button m_ButtonE;
	private Button m_ButtonF;
	private Button m_Buttonadd;
	private Button m_Buttonpoint;
	private Button m_ButtonFraction;
	private Button m_ButtonRight;
	private Button m_ButtonWrong;
	private Button m_ButtonNumberOK;
	private ImageView m_ButtonNumberBack;
	private Button m_ButtonLetterOK;
	private Button m_ButtonLetterBack;
	private Button m_ButtonHide;
	private ImageView m_ButtonChange;
	private ImageView m_ButtonSystemChange;
	private TextView m_TextviewInput;
	private TextView m_TextviewMolecule;
	private TextView m_TextviewDenominator;
	private RelativeLayout m_RelativeNumber;
	private RelativeLayout m_RelativeLetter;
	private RelativeLayout m_RelativeMolecule;
	private TextView m_TextViewAnswerNumber;
	private LinearLayout m_llKeyBoard;
	private GridAdapter adapter;
	/**
	 * Receives each confirmed answer; it must be set through setAnswerCard before the first OK
	 * press, because setAnswer calls it without a check.
	 */
	private AnswerCard m_AnswerCard;
	private TextView m_TextViewTimeShow;
	/**
	 * Number of questions set by setQuestionCount; setAnswer uses it to wrap m_nID from the last
	 * question back to the first.
	 */
	private int m_nQuestionCount;
	/**
	 * Zero-based index of the question being answered, which is also the index written in
	 * m_arrAnswerInfos; the label shows it plus one.
	 */
	private int m_nID;
	/**
	 * True while the digit pad is shown, false for the letter pad; it also decides how setAnswer
	 * normalises the input.
	 */
	private boolean m_bIsNumber = true;
	private boolean m_bIsHide = false;
	/**
	 * Set when the current entry began with a letter (A to F), cleared when it began with
	 * right/wrong, so the two kinds of entry can't be mixed until the box is empty.
	 */
	private boolean m_bIsLetter = false;
	private List<AnswerInfo> m_arrAnswerInfos = new ArrayList<AnswerInfo>();
	/**
	 * Entry target for digit keys and backspace: 0 is the main input box, 1 the molecule box, 2
	 * the denominator box.
	 */
	private int m_nFraction = 0;
	/**
	 * Length limit for the main box: 7 characters, or 8 once a leading minus sign is added, so the
	 * sign doesn't use up a digit.
	 */
	private int m_nTextSize = 7;
	private ExamQuestionInfos m_Questions = new ExamQuestionInfos();

	public QuickExamSlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Context = context;
		m_MenuView = LayoutInflater.from(m_Context).inflate(
				R.layout.activity_examsildingmenu, this);
		init();
	}

	/**
	 * Caches the child views of one grid cell in the cell's tag; both adapters use it, but
	 * GridResultAdapter only fills the number and answer views.
	 */
	public class ViewHolder {
		private TextView mTextViewNumber;
		private TextView mTextViewAnswer;
		private TextView mTestAnswerMolecule;
		private TextView mTestAnswerDenominator;
		private RelativeLayout mRelativeAnswerMolecule;
	}

	/**
	 * Feeds m_arrAnswerInfos to the grid while answering, one cell per question, with the chosen
	 * cell highlighted.
	 */
	public class GridAdapter extends BaseAdapter {
		/**
		 * Position painted with the highlight colour; setAnswer and the item click listener update
		 * it, then call notifyDataSetChanged.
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
		public View getView(int position, View convertView, ViewGroup parents) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(m_Context).inflate(
						R.layout.activity_batchanswergridview_item, parents,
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
			// Question numbers are stored from zero, so one is added for display, e.g. number 4
			// shows as "5)".
			vh.mTextViewNumber.setText(m_arrAnswerInfos.get(position)
					.getNumber() + 1 + ")");
			vh.mTextViewAnswer.setText(m_arrAnswerInfos.get(position)
					.getAnswer());
			// Style 1 marks an answer stored with molecule and denominator parts; other styles
			// hide that sub-layout so a recycled cell doesn't keep old fraction text.
			if (m_arrAnswerInfos.get(position).getStyle() == 1) {
				vh.mRelativeAnswerMolecule.setVisibility(View.VISIBLE);
				vh.mTestAnswerMolecule.setText(m_arrAnswerInfos.get(position)
						.getAnswerMolecute());
				vh.mTestAnswerDenominator.setText(m_arrAnswerInfos
						.get(position).getAnswerDoneminator());
			} else {
				vh.mRelativeAnswerMolecule.setVisibility(View.GONE);
			}

			// The background is reset on every bind because recycled cells keep whatever colour
			// they were last given.
			if (nSelectPosition == position) {
				convertView.setBackgroundColor(getResources().getColor(
						R.color.grid_select));
			} else {
				convertView.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}
	}

	/**
	 * 初始化所有控件
	 */
	private void init() {
		// Finds all views and wires listeners; it runs from the constructor, before any question
		// count is known, so the grid gets its adapter later, in setQuestionCount.
		m_GridView = (GridView) m_MenuView.findViewById(R.id.gridview); // 获取控件对象
		adapter = new GridAdapter(); // 新建一个适配器
		m_TextviewInput = (TextView) m_MenuView.findViewById(R.id.textinputbox);
		m_TextviewMolecule = (TextView) m_MenuView
				.findViewById(R.id.textinputboxmolecule);
		m_TextviewDenominator = (TextView) m_MenuView
				.findViewById(R.id.textinputboxdenominator);
		m_ButtonChange = (ImageView) m_MenuView
				.findViewById(R.id.keyboardchange);
		m_ButtonSystemChange = (ImageView) m_MenuView
				.findViewById(R.id.keyboardSystemchange);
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
		m_ButtonNumberOK = (Button) m_MenuView.findViewById(R.id.buttonnumberok);
		m_ButtonNumberBack = (ImageView) m_MenuView.findViewById(R.id.buttonnumberback);
		m_ButtonLetterOK = (Button) m_MenuView.findViewById(R.id.buttonletterok);
		m_ButtonLetterBack = (Button) m_MenuView.findViewById(R.id.buttonletterback);
		m_llKeyBoard = (LinearLayout) m_MenuView
				.findViewById(R.id.linearKeyBoard);
		m_TextViewAnswerNumber = (TextView) m_MenuView
				.findViewById(R.id.answercardnumber);
		// m_nID is still 0 here, so the label starts at question 1.
		m_TextViewAnswerNumber.setText("正在作答第" + (m_nID + 1) + "题");
		// Plain keys and the OK/backspace keys share this class's onClick, which tells them apart
		// by view id.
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
		// Switching pads first clears all three entry boxes and leaves fraction mode, so a
		// half-typed entry never carries over into the other pad.
		m_ButtonChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_TextviewInput.setText("");
				m_TextviewDenominator.setText("");
				m_TextviewMolecule.setText("");
				m_nFraction = 0;

				m_RelativeMolecule.setVisibility(View.GONE);
				if (m_bIsNumber) {
					m_RelativeLetter.setVisibility(View.VISIBLE);
					m_RelativeNumber.setVisibility(View.GONE);
					m_bIsNumber = false;
					// INVISIBLE rather than GONE keeps the icon's space, so the layout doesn't
					// shift when the letter pad is shown.
					m_ButtonSystemChange.setVisibility(View.INVISIBLE);
				} else {
					m_RelativeLetter.setVisibility(View.GONE);
					m_RelativeNumber.setVisibility(View.VISIBLE);
					m_bIsNumber = true;
					m_ButtonSystemChange.setVisibility(View.VISIBLE);
				}
				HideSystemKeyBoard();
			}
		});
		m_ButtonSystemChange.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				m_TextviewInput.setText("");
				// Gives the box a text input type and focus before asking for the soft keyboard,
				// so that keyboard has a target to type into.
				m_TextviewInput.setInputType(InputType.TYPE_CLASS_TEXT);
				m_TextviewInput.requestFocus();
				ShowSystemKeyBoard();
			}
		});
		// Toggles the pads away and back; on restore it shows whichever pad m_bIsNumber selects,
		// so the digit/letter choice survives hiding.
		m_ButtonHide.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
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
			// An empty box starts a new entry and fixes it as a letter choice; letters are
			// appended only if not already present, so pressing B, A, B gives "BA".
			if (m_TextviewInput.getText().toString().length() == 0) {
				m_bIsLetter = true;
			}
			if (m_bIsLetter) {
				Button btn = (Button) v;
				String strletter = btn.getText().toString();
				if (!m_TextviewInput.getText().toString().contains(strletter)) {
					m_TextviewInput.setText(m_TextviewInput.getText()
							+ strletter);
				}
			}
			break;
		case R.id.buttonwrong:
		case R.id.buttonright:
			// An empty box marks the entry as right/wrong; the pressed key replaces the text
			// instead of being appended, so only one mark is kept, and letters typed afterwards
			// are ignored until the box is cleared.
			if (m_TextviewInput.getText().toString().length() == 0) {
				m_bIsLetter = false;
			}
			if (!m_bIsLetter) {
				Button btnselet = (Button) v;
				String strselet = btnselet.getText().toString();
				m_TextviewInput.setText(strselet);
			}
			break;
		case R.id.buttonpoint:
			Button btn1 = (Button) v;
			String strletter1 = btn1.getText().toString();
			// A point on an empty box becomes "0." so the value never starts with the separator; a
			// second point is ignored because the text already contains one.
			if (m_TextviewInput.getText().toString().length() == 0) {
				m_TextviewInput.setText("0" + strletter1);
			} else {
				if (!m_TextviewInput.getText().toString().contains(strletter1)) {
					m_TextviewInput.setText(m_TextviewInput.getText()
							+ strletter1);
				}
			}
			break;
		case R.id.buttonfraction:
			break;
		// Toggles a leading minus: "12" becomes "-12" and back to "12". Removing it drops the
		// first character, which is the sign because this is the only place a minus is added, and
		// only at the front.
		case R.id.buttonadd:
			if (m_TextviewInput.getText().toString().contains("-")) {
				m_TextviewInput.setText(m_TextviewInput.getText()
						.toString()
						.subSequence(
								1,
								m_TextviewInput.getText().toString().length()));
				m_nTextSize = 7;

			} else {
				m_TextviewInput.setText("-"
						+ m_TextviewInput.getText().toString());
				m_nTextSize = 8;
			}
			break;
		case R.id.buttonletterback:
		case R.id.buttonnumberback:
			setCancle();
			break;
		case R.id.buttonnumberok:
		case R.id.buttonletterok:
			setAnswer();
			break;
		// Digit keys and any other key without its own case end up here; in the main box they
		// append only while the text is shorter than m_nTextSize, while the molecule and
		// denominator boxes have no limit.
		default:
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
	 * Hides the whole key area and the system soft keyboard together.
	 */
	public void setHideKeyBoard() {
		m_llKeyBoard.setVisibility(View.GONE);
		HideSystemKeyBoard();
	}

	private void HideSystemKeyBoard() {
		InputMethodManager im = (InputMethodManager) m_Context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null) {
			// Uses the input box's window token, which is only valid while the view is attached to
			// a window.
			im.hideSoftInputFromWindow(m_TextviewInput.getWindowToken(), 0);
		}
	}

	private void ShowSystemKeyBoard() {
		InputMethodManager im = (InputMethodManager) m_Context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (im != null) {
			im.showSoftInput(m_TextviewInput, 0);
		}
	}

	/**
	 * Stores the typed answer for question m_nID and moves to the next one; it does nothing when
	 * the box is empty or setQuestionCount has not filled the list yet.
	 */
	private void setAnswer() {
		if (m_TextviewInput.getText().toString() == null
				|| m_TextviewInput.getText().toString().equals("")) {
			return;
		}
		if (m_arrAnswerInfos.size() == 0) {
			return;
		}
		AnswerInfo answerInfo = new AnswerInfo();
		answerInfo.setNumber(m_nID);
		// In letter mode a right/wrong mark is kept as typed; otherwise the letters are rebuilt in
		// A to F order, so "DBA" is stored as "ABD" whatever order they were pressed in.
		if (!m_bIsNumber) {
			if (m_TextviewInput.getText().toString().contains("√")
					|| m_TextviewInput.getText().toString().contains("×")) {
				answerInfo.setAnswer(m_TextviewInput.getText().toString());
			} else {
				String str = "";
				if (m_TextviewInput.getText().toString().contains("A")) {
					str += "A";
				}
				if (m_TextviewInput.getText().toString().contains("B")) {
					str += "B";
				}
				if (m_TextviewInput.getText().toString().contains("C")) {
					str += "C";
				}
				if (m_TextviewInput.getText().toString().contains("D")) {
					str += "D";
				}
				if (m_TextviewInput.getText().toString().contains("E")) {
					str += "E";
				}
				if (m_TextviewInput.getText().toString().contains("F")) {
					str += "F";
				}
				answerInfo.setAnswer(str);
			}
		} else {
			answerInfo.setAnswer(m_TextviewInput.getText().toString());
		}
		// When a fraction was being entered, its two parts go on the answer with style 1 and all
		// fraction state and views are reset for the next question.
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
		// Replaces the placeholder that setQuestionCount created at this index; m_nID must be
		// within the list size.
		m_arrAnswerInfos.set(m_nID, answerInfo);
		m_AnswerCard.OnClickOK(m_nID, answerInfo.getAnswer());
		// Wrap-around: with 10 questions, confirming question index 9 sets m_nID to -1, so the
		// highlight moves to 0 and m_nID becomes 0.
		if (m_nID >= m_nQuestionCount - 1) {
			m_nID = -1;
		}
		adapter.setSelectedPosition(m_nID + 1);
		m_nID++;
		m_TextViewAnswerNumber.setText("正在作答第" + (m_nID + 1) + "题");
		// Scrolls the grid so the next question's cell is at the top before the grid is redrawn.
		m_GridView.smoothScrollToPositionFromTop(m_nID, 0);
		m_TextviewInput.setText("");
		adapter.notifyDataSetChanged();

	}

	/**
	 * Backspace: removes the last character of whichever box m_nFraction selects; an empty box
	 * stays empty.
	 */
	private void setCancle() {
		if (m_nFraction == 0) {
			String str = m_TextviewInput.getText().toString();
			if (str.length() > 0) {
				m_TextviewInput
						.setText(str.substring(0, str.length() - 1));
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
				m_TextviewDenominator.setText(str.substring(0,
						str.length() - 1));
			} else {
				m_TextviewDenominator.setText("");
			}
		}
	}

	public void setAnswerCard(AnswerCard answerCard) {
		m_AnswerCard = answerCard;
	}

	/**
	 * Callback for the host: OnClickOK gets the zero-based question index and the normalised
	 * answer text from setAnswer.
	 */
	public interface AnswerCard {
		void OnClickOK(int nID, String strAnswer);

		void OnPost();
	}

	/**
	 * Makes the time label visible on first use and shows the given text unchanged.
	 */
	public void setTime(String strTime) {
		m_TextViewTimeShow.setVisibility(View.VISIBLE);
		m_TextViewTimeShow.setText(strTime);
	}

	public int getQuestionCount() {
		return m_nQuestionCount;
	}

	/**
	 * Fills the answer list with one empty AnswerInfo per question, numbered from 0, then attaches
	 * the grid adapter; each call appends that many more entries, so it is meant to run once.
	 */
	public void setQuestionCount(int nQuestionCount) {

		m_nQuestionCount = nQuestionCount;
		for (int i = 0; i < m_nQuestionCount; i++) {
			AnswerInfo answerInfo = new AnswerInfo();
			answerInfo.setNumber(i);
			answerInfo.setAnswer("");
			m_arrAnswerInfos.add(answerInfo);
		}
		m_GridView.setAdapter(adapter); // 为GridView设置适配器
		// Tapping a cell jumps to that question: the next OK press stores its answer at this
		// position.
		m_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				m_nID = position;

				adapter.setSelectedPosition(position);
				adapter.notifyDataSetChanged();
				m_GridView.smoothScrollToPositionFromTop(position, 0);
				m_TextViewAnswerNumber.setText("正在作答第" + (m_nID + 1) + "题");
			}
		});
	}

	/**
	 * Switches the grid to marking mode; the answering adapter and its list are left untouched but
	 * no longer shown.
	 */
	public void SetResult(ExamQuestionInfos questions) {
		m_Questions = questions;
		GridResultAdapter adapter = new GridResultAdapter();
		m_GridView.setAdapter(adapter);
	}

	/**
	 * Shows each question's given answer against its correct answer, coloured green on a match and
	 * red otherwise.
	 */
	public class GridResultAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_Questions.size();
		}

		/**
		 * Has no effect; it only mirrors GridAdapter's method so callers can treat both adapters
		 * alike.
		 */
		public void setSelectedPosition(int position) {
		}

		@Override
		public Object getItem(int position) {
			return m_Questions.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parents) {
			ViewHolder vh;
			if (convertView == null) {
				vh = new ViewHolder();
				convertView = LayoutInflater.from(m_Context).inflate(
						R.layout.activity_batchanswergridview_item, parents,
						false);
				vh.mTextViewNumber = (TextView) convertView
						.findViewById(R.id.testnumber);
				vh.mTextViewAnswer = (TextView) convertView
						.findViewById(R.id.testanswer);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// Unlike GridAdapter, the question number is shown as returned, with no one added.
			vh.mTextViewNumber.setText(((ExamQuestionInfo) m_Questions.get(position))
					.getQuestionNum() + ")");
			String strAnswer = ((ExamQuestionInfo) m_Questions.get(position)).getAnswer();
			String strCorrectAnswer = ((ExamQuestionInfo) m_Questions.get(position))
					.getCorrectAnswer();
			// Plain string equality decides the mark; a mismatch shows both values, e.g. given "B"
			// and correct "C" displays "B(C)".
			if (strCorrectAnswer.equals(strAnswer)) {
				vh.mTextViewAnswer.setText(strAnswer);
				convertView.setBackgroundColor(getResources().getColor(
						R.color.Green));
			} else {
				vh.mTextViewAnswer.setText(strAnswer + "(" + strCorrectAnswer
						+ ")");
				convertView.setBackgroundColor(getResources().getColor(
						com.jalvodor.homework.lib.R.color.red));
			}

			return convertView;
		}
	}
}
