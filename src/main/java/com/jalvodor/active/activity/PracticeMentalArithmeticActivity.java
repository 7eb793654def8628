/*
 * Runs a paged mental-arithmetic drill: the question list and total count come from the launching
 * Intent, are split into pages of 20, and are shown on up to 20 question buttons plus a text view
 * for the current question. The keypad edits the current question's answer directly on the shared
 * model, OK steps to the next question, and page buttons move between pages. Page index, question
 * index within the page and page question count are shared state, and switchPage or switchNextPage
 * must set them before loadQuestion reads them. Posting sends the whole list in the background;
 * after success the pages are shown again with wrong answers marked. A broadcast can also force a
 * post or close the screen.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.PracticeMentalArithmetic;
import com.jalvodor.active.model.PracticeMentalArithmetics;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.common.Convert;
import com.jalvodor.dialog.ConfirmOkCancelDialog;
import com.jalvodor.socket.connect.NarrateTeacherConnect;

import java.io.Serializable;
import java.util.ArrayList;

public class PracticeMentalArithmeticActivity  extends BaseReceiveActivity implements ConfirmOkCancelDialog.OnDialogClickListener {

	private Button m_ButtonQuestion;
	/**
	 * The previously highlighted question button, so its background can be reset to normal when
	 * another question becomes current.
	 */
	private Button m_ButtonQuestionOld;
	private TextView m_TextViewStatus;
	private TextView m_TextViewQuestion;
	private PracticeMentalArithmetic m_PracticeMentalArithmetic;
	private PracticeMentalArithmetics m_PracticeMentalArithmetics;
	
	/**
	 * Total number of questions taken from the Intent; paging is derived from this, not from the
	 * list size.
	 */
	private int m_nQuestionCount;

	private int m_nPageIndex;
	private int m_nPageCount;
	/**
	 * Number of visible question buttons on the current page, from 1 to 20.
	 */
	private int m_nPageQuestCount;
	/**
	 * Zero-based position of the current question within the current page; the absolute index is
	 * m_nPageIndex*20 plus this.
	 */
	private int m_nQuestionIndex;
	/**
	 * Set when a broadcast forced the post, so the success message says the answers were collected
	 * rather than posted.
	 */
	private boolean m_bPostCollected = false;
	
	/**
	 * True after a successful post; setQuestion then marks answers against results and
	 * setButtonState stops highlighting.
	 */
	private boolean m_bPost;
	private ConfirmOkCancelDialog m_AlertDialogPost;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_practice_mental_arithmetic);

		init();
	}
	
	@SuppressWarnings("unchecked")
	protected void init() {
		if (m_bInitSuccessed == false)
			return;
		
		m_bPost = false;
		m_nQuestionIndex = 0;
		m_TextViewStatus = (TextView)findViewById(R.id.textViewStatus);
		m_TextViewQuestion = (TextView)findViewById(R.id.textViewQuestion);
		m_ButtonQuestion =(Button) findViewById(R.id.btn_Question1);
		m_ButtonQuestionOld = m_ButtonQuestion;
		
		Intent intent = getIntent();
		Serializable extras = intent.getSerializableExtra("practive_questiones");
		ArrayList<PracticeMentalArithmetic> practives  = (ArrayList<PracticeMentalArithmetic>)extras;
		m_PracticeMentalArithmetics = new PracticeMentalArithmetics(practives);
		m_nQuestionCount = intent.getIntExtra("practive_count", 0);
		// 20 questions per page
		m_nPageCount = m_nQuestionCount /20;
		if (m_nQuestionCount % 20>0)
			m_nPageCount++;
		m_nPageIndex = 0;
		// Set before the first loadQuestion, which needs a count before switchPage has run.
		m_nPageQuestCount = (m_nPageCount>1? 20:m_nQuestionCount);
		loadQuestion();
		
		// switchPage increments first, so starting at -1 lands on page 0 and sets button
		// visibility for it.
		m_nPageIndex = -1;
		switchPage(true);
	}
	
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String action = intent.getAction();
		String prefix = "broadcast";
		// This action closes any open confirm dialog, locks the controls and posts once, unless a
		// post has already succeeded.
		if (action.equals(prefix + 543)) {
			if (m_AlertDialogPost!=null)
				m_AlertDialogPost.CloseDialog();
			
			setControlEnabled(false);
			if (!m_bPost) {
				m_bPostCollected = true;
				postAnswer();
			}
		}
		else if (action.equals(prefix + 577)) {
			hideKeyboard();
			finish();
		}
	}
	
	private void postAnswer() {
		setControlEnabled(false);
		// The background step sends all answers; a null result means success and any other result
		// is treated as an Exception.
		new EasyThread<Object>() {
			protected Object doBackground() {
				return NarrateTeacherConnect.postPractiveMentalArithmeticAnswer(m_PracticeMentalArithmetics);
			}
			protected void onExecuteResult(Object t) {
				if (t !=null) {
					// On failure the controls are unlocked again so the user can retry.
					setControlEnabled(true);
					String info = getResources().getString(R.string.common_post_failed);
					String error = ((Exception)t).toString();
					ComFunction.showError(PracticeMentalArithmeticActivity.this, info, error);
				}
				else {
					m_bPost = true;
					if (m_bPostCollected) {
						String info = getResources().getString(R.string.common_post_collected);
						ComFunction.MsgBox(PracticeMentalArithmeticActivity.this, info);
					}
					else {
						String info = getResources().getString(R.string.common_post_successed);
						ComFunction.MsgBox(PracticeMentalArithmeticActivity.this, info);
					}
					// Returns to the first page and reloads it, so every question is redrawn in
					// posted mode with errors marked.
					m_nPageIndex = -1;
					switchPage(true);
					loadQuestion();
				}
			}
		};
	}
	
	/**
	 * Buttons are found by building their resource names: btn_Question1 to btn_Question20 and
	 * btn_numpad0 to btn_numpad9, then OK, delete and post.
	 */
	protected void setControlEnabled(boolean enabled) {
		int count = 20;
		int i;
		for (i=0; i<count; i++) {
			String strButton = String.format("btn_Question%d", i+1);
			int nButtonId = getResources().getIdentifier(strButton, "id", getPackageName());
			Button ButtonQuestion =(Button) findViewById(nButtonId);
			ButtonQuestion.setEnabled(enabled);
		}

		for (i=0; i<10; i++) {
			String strButton = String.format("btn_numpad%d", i);
			int nButtonId = getResources().getIdentifier(strButton, "id", getPackageName());
			Button ButtonNum =(Button) findViewById(nButtonId);
			ButtonNum.setEnabled(enabled);
		}
		((Button) findViewById(R.id.btn_numpad_ok)).setEnabled(enabled);
		((Button) findViewById(R.id.btn_numpad_del)).setEnabled(enabled);
		((Button) findViewById(R.id.btn_post)).setEnabled(enabled);
	}
	
	private void setButtonState()
	{
		// Resolves the button for m_nQuestionIndex by name, because the index is zero-based and
		// the names start at 1.
		String strButton = String.format("btn_Question%d", m_nQuestionIndex+1);
		int nButtonId = getResources().getIdentifier(strButton, "id", getPackageName());
		m_ButtonQuestion =(Button) findViewById(nButtonId);

		if (!m_bPost) {
			m_ButtonQuestionOld.setBackgroundResource(R.drawable.btn_quest_normal_selector);
			m_ButtonQuestion.setBackgroundResource(R.drawable.btn_quest_current_selector);
		}
		m_ButtonQuestionOld = m_ButtonQuestion;
	}

	/**
	 * Moves one page forward (true) or back (false), clamping to the first and last page, then
	 * resets to the first question and hides unused buttons.
	 */
	private void switchPage(boolean bDirection) {
		if (bDirection) {
			m_nPageIndex++;
			if (m_nPageIndex>=m_nPageCount)
				m_nPageIndex = m_nPageCount-1;
		}
		else {
			m_nPageIndex--;
			if (m_nPageIndex<0)
				m_nPageIndex = 0;
		}
		
		m_nQuestionIndex = 0;
		if (m_nPageCount == 1)
			m_nPageQuestCount = m_nQuestionCount;
		else if (m_nPageIndex<m_nPageCount-1)
			m_nPageQuestCount = 20;
		else {
			// For 45 questions the last page holds 45 % 20 = 5; for 40 the remainder is 0, so the
			// last page is full with 20.
			m_nPageQuestCount = m_nQuestionCount % 20;
			if (m_nPageQuestCount == 0)
				m_nPageQuestCount = 20;
		}
		setButtonState();

		int count = 20;
		for (int i=0; i<count; i++) {
			String strButton = String.format("btn_Question%d", i+1);
			int nButtonId = getResources().getIdentifier(strButton, "id", getPackageName());
			Button ButtonQuestion =(Button) findViewById(nButtonId);
			if (i+1>m_nPageQuestCount)
				ButtonQuestion.setVisibility(View.GONE);
			else
				ButtonQuestion.setVisibility(View.VISIBLE);
		}
	}
	
	// Like switchPage, but wraps around to the first page after the last one
	private void switchNextPage(boolean bDirection) {
		// After the last page the index goes back to 0, so OK on the final question cycles to the
		// start.
		if (bDirection) {
			m_nPageIndex++;
			if (m_nPageIndex>=m_nPageCount)
				m_nPageIndex = 0;
		}
		else {
			m_nPageIndex--;
			if (m_nPageIndex<0)
				m_nPageIndex = 0;
		}
		
		m_nQuestionIndex = 0;
		if (m_nPageCount == 1)
			m_nPageQuestCount = m_nQuestionCount;
		else if (m_nPageIndex<m_nPageCount-1)
			m_nPageQuestCount = 20;
		else {
			m_nPageQuestCount = m_nQuestionCount % 20;
			if (m_nPageQuestCount == 0)
				m_nPageQuestCount = 20;
		}
		setButtonState();

		int count = 20;
		for (int i=0; i<count; i++) {
			String strButton = String.format("btn_Question%d", i+1);
			int nButtonId = getResources().getIdentifier(strButton, "id", getPackageName());
			Button ButtonQuestion =(Button) findViewById(nButtonId);
			if (i+1>m_nPageQuestCount)
				ButtonQuestion.setVisibility(View.GONE);
			else
				ButtonQuestion.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Fills the page's buttons from absolute index m_nPageIndex*20 and stops early at a null entry
	 * or a missing button.
	 */
	private void loadQuestion() {
		int nIndex = 1;
		int begin = m_nPageIndex*20;
		int count = begin + m_nPageQuestCount;

		m_PracticeMentalArithmetic = m_PracticeMentalArithmetics.get(begin);				
		

		String strStatus = getString(R.string.practive_mental_status);
		// The status format receives the total count, the one-based page number and the page
		// count, in that order.
		strStatus = String.format(strStatus, m_nQuestionCount, m_nPageIndex+1, m_nPageCount);
		m_TextViewStatus.setText(strStatus);
		
		for (int i=begin; i<count; i++) {
			PracticeMentalArithmetic practice = m_PracticeMentalArithmetics.get(i);
			if (practice == null)
				break;

			String strButton = String.format("btn_Question%d", nIndex);
			int nButtonId = getResources().getIdentifier(strButton, "id", getPackageName());
			Button buttonQuestion =(Button) findViewById(nButtonId);
			if (buttonQuestion == null)
				break;
			String strAnswer = practice.getAnswer();
			String strResult = practice.getResult();
			setQuestion(buttonQuestion, practice, strAnswer, strResult);
			nIndex++;			
		}
		
		// The loop leaves the text view showing the page's last question, so the page's first
		// question is shown again as the current one.
		String strAnswer = m_PracticeMentalArithmetic.getAnswer();
		String strResult = m_PracticeMentalArithmetic.getResult();
		setQuestion(m_ButtonQuestion, m_PracticeMentalArithmetic, strAnswer, strResult);
	
	}
	
	private void setQuestion(Button buttonQuestion, PracticeMentalArithmetic practice, String strAnswer,String strResult) {		
		String strQuestion = practice.getQuestion();
		
		// A blank answer keeps a spaced placeholder; otherwise the answer replaces the "__" in the
		// question.
		if (strAnswer.trim().length()==0){
			strQuestion = strQuestion.replaceAll("\\__"," __ ");
		}
		else{
			strQuestion = strQuestion.replaceAll("\\__",strAnswer);
		}
		
		if (m_bPost){
			Drawable drawable;
			// After posting, a wrong answer gets the correct result appended in brackets, for
			// example "7+5=13 [12]".
			if (!strAnswer.equals(strResult)){				
				strQuestion += " [" + strResult + "]";
				drawable = getResources().getDrawable(R.drawable.btn_quest_error_selector);				
			}
			else
				drawable = getResources().getDrawable(R.drawable.btn_quest_normal_selector);		
			
			buttonQuestion.setBackgroundDrawable(drawable);
		}
			
		buttonQuestion.setText(strQuestion);
		m_TextViewQuestion.setText(strQuestion);
	}

	public void onButtonQuestionClick(View v) {
		m_ButtonQuestionOld.setBackgroundResource(R.drawable.btn_quest_normal_selector);
		m_ButtonQuestion = (Button)v;
		int nTag = 1;
		// The button tag holds its one-based position on the page as a string; Convert falls back
		// to 0 if it cannot be read.
		String strTag = (String)m_ButtonQuestion.getTag();
		nTag = Convert.toInteger(strTag, 0);
		m_nQuestionIndex = nTag -1;
		m_ButtonQuestion.setBackgroundResource(R.drawable.btn_quest_current_selector);
		m_ButtonQuestionOld = m_ButtonQuestion;

		int index = m_nPageIndex*20;
		index += m_nQuestionIndex;
		m_PracticeMentalArithmetic = m_PracticeMentalArithmetics.get(index);		
		
		String strAnswer = m_PracticeMentalArithmetic.getAnswer();
		String strResult = m_PracticeMentalArithmetic.getResult();
		setQuestion(m_ButtonQuestion, m_PracticeMentalArithmetic, strAnswer, strResult);
	}
	
	public void onButtonNumClick(View v) {
		Button button = (Button)v;
		String strAnswer = m_PracticeMentalArithmetic.getAnswer();
		// Answers are capped at five characters; digits pressed past that are ignored.
		if (strAnswer.length()<5) {
			strAnswer += button.getText().toString();
			m_PracticeMentalArithmetic.setAnswer(strAnswer);
			String strResult = m_PracticeMentalArithmetic.getResult();
			setQuestion(m_ButtonQuestion, m_PracticeMentalArithmetic, strAnswer, strResult);
		}
	}
	
	public void onButtonDelClick(View v) {
		
		String strAnswer = m_PracticeMentalArithmetic.getAnswer();
		
		int length = strAnswer.length();
		// Deleting from an empty answer leaves it empty.
		if (length>0)
			strAnswer = strAnswer.substring(0, length-1);
	
		m_PracticeMentalArithmetic.setAnswer(strAnswer);
		String strResult = m_PracticeMentalArithmetic.getResult();
		setQuestion(m_ButtonQuestion, m_PracticeMentalArithmetic, strAnswer, strResult);
	}
	
	public void onButtonPreviousPageClick(View v) {
		switchPage(false);
		loadQuestion();
	}

	public void onButtonNextPageClick(View v) {
		switchNextPage(true);
		loadQuestion();
	}

	public void onButtonPageClick(View v) {
		switchPage(true);
		loadQuestion();
	}
	
	/**
	 * Advances to the next question; past the last one on the page, the index stays on that
	 * question and the next page is loaded.
	 */
	public void onButtonOKClick(View v) {
		boolean bSwitchPage = false;
		m_nQuestionIndex++;
		if (m_nQuestionIndex>=m_nPageQuestCount) {
			bSwitchPage = true;
			m_nQuestionIndex = m_nPageQuestCount-1;
		}
		int index = m_nPageIndex*20;
		index += m_nQuestionIndex;
		m_PracticeMentalArithmetic = m_PracticeMentalArithmetics.get(index);		
		setButtonState();
		String strAnswer = m_PracticeMentalArithmetic.getAnswer();
		String strResult = m_PracticeMentalArithmetic.getResult();
		setQuestion(m_ButtonQuestion, m_PracticeMentalArithmetic, strAnswer, strResult);
		
		if (bSwitchPage)
			onButtonNextPageClick(null);
	}
	
	public void onButtonPostClick(View v) {
		String info;
		getString(com.qiniu.android.R.string.app_name);
		getString(R.string.common_button_yes);
		getString(R.string.common_button_no);
		int number=0;
		boolean bEmpty = false;
		int count = m_PracticeMentalArithmetics.size();
		// Finds the first question, across all pages, whose answer is empty.
		for (int i=0; i<count; i++) {
			PracticeMentalArithmetic practive = m_PracticeMentalArithmetics.get(i);
			if (practive.getAnswer().length() == 0) {
				number = i;
				bEmpty = true;
				break;
			}
		}

		if (bEmpty) {
			// jump to the first unanswered question
			String question = String.format(getString(R.string.practive_question_no_), number+1);
			info = String.format(getString(R.string.practive_no_answer), question);
			// For number 23: page 23/20 = 1, decremented because switchPage increments it, and
			// question 23%20 = 3, which is button btn_Question4.
			m_nPageIndex = number/20;
			m_nPageIndex--;
			switchPage(true);
			loadQuestion();
			m_nQuestionIndex = number%20;
			String strButton = String.format("btn_Question%d", m_nQuestionIndex+1);
			int nButtonId = getResources().getIdentifier(strButton, "id", getPackageName());
			Button buttonQuestion =(Button) findViewById(nButtonId);
			onButtonQuestionClick(buttonQuestion);
		}
		else {
			info = getString(R.string.common_post_cancle_confirm);
		}
		
		// The dialog is shown in both cases; OK posts through OK() and Cancel unlocks the
		// controls.
		m_AlertDialogPost = new ConfirmOkCancelDialog();
		m_AlertDialogPost.setOnTimeListener(this);
		m_AlertDialogPost.DialogMy(m_Context, info, getResources().getString(R.string.ok), getResources().getString(R.string.cancel));		
	}

	@Override
	public void OK() {
		postAnswer();
	}

	@Override
	public void Cancel() {
		setControlEnabled(true);
	}
}
