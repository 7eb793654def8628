/*
 * Shows a series of practice questions one at a time and gathers and posts the student's answers.
 * The question list and count arrive in the launching intent. A handler-driven runnable asks
 * NarrateTeacherConnect for each question in order, and onCallback saves the image that comes
 * back, records the question type and schedules the next request. Moving between questions saves
 * the current answer into the shared PracticeQuestion list, swaps in the layout for the new
 * question's type, then restores that question's saved answer. Posting runs on an EasyThread after
 * any recording ends, and the dialog callbacks decide whether to post or to unlock the controls.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseGraffitiReceiveActivity;
import com.jalvodor.active.baseclass.BaseRecordingReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.PracticeQuestion;
import com.jalvodor.active.model.PracticeQuestions;
import com.jalvodor.active.model.ReviewQuestion;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.data.TextPinat;
import com.jalvodor.dialog.ConfirmDialog;
import com.jalvodor.dialog.ConfirmOkCancelDialog;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.jalvodor.thread.ThreadUtility;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class PracticeActivity extends BaseRecordingReceiveActivity implements ConfirmDialog.OnTimeListener, ConfirmOkCancelDialog.OnDialogClickListener
{
	/**
	 * Holds the counter and the two navigation buttons in the current layout; it is looked up
	 * again after every layout swap.
	 */
	private LinearLayout m_LayoutSwitchArea;
	/**
	 * Shared layout params for both navigation buttons, built once in init and reused on every
	 * question switch.
	 */
	private LinearLayout.LayoutParams m_ParamsButton;
	private LinearLayout.LayoutParams m_ParamsTextView;

	private ConfirmDialog m_ConfirmDialogPost;
	private ConfirmOkCancelDialog m_AlertDialogPost;

	/**
	 * Shows the "current / total" counter; created once and moved into each new switch area.
	 */
	private TextView m_TextViewCount;
	private Button m_ButtonPrevious;
	private Button m_ButtonNext;

	private Context m_Context;
	private Handler m_Handler;
	/**
	 * Set only when a post succeeds, to the value passed to postAnswer. Once true, loadAnswer
	 * keeps drawing and controls disabled and onButtonPostClick returns early.
	 */
	private boolean m_bForcePost;
	/**
	 * Set when the post button is pressed and cleared by Cancel or onTime(0); while true,
	 * loadAnswer locks every control.
	 */
	private boolean m_bPost;
	/**
	 * Question total from the "practive_count" extra; it bounds navigation, the counter and the
	 * request chain, separately from the list size.
	 */
	private int m_nCount;
	/**
	 * Zero-based index of the question on screen; saveAnswer, loadAnswer, releaseData and setData
	 * all act on it.
	 */
	private int m_nIndex;
	/**
	 * Index of the next question to request from the connection; onCallback moves it forward by
	 * one after each received image.
	 */
	private int m_nGetQuestionIndex;
	/**
	 * Last index sent to the connection. -1 means nothing is pending, so the runnable sends its
	 * request; a value equal to m_nGetQuestionIndex makes the runnable skip a duplicate request.
	 */
	private int m_nGetQuestionIndexOld;
	private PracticeQuestions m_PracticeQuestiones;

	/**
	 * Screen bounds that clamp dragged text buttons; init takes 50 pixels off the height.
	 */
	private int screenWidth;
	private int screenHeight;
	/**
	 * Touch-down time and latest move time, compared against a 1000 ms threshold to detect a long
	 * press.
	 */
	private long startTime;
	private long endTime;
	/**
	 * startX/startY are reset after each move so deltas are incremental; startXNew/startYNew keep
	 * the touch-down point for the long-press test.
	 */
	private int startX;
	private int startY;
	private int startXNew;
	private int startYNew;
	private int left;
	private int top;

	private Runnable m_RunnableGetQuestion;
	/**
	 * Retry delay in milliseconds after a failed question request.
	 */
	private final int GET_PRACTIVE_WAIT_TIME = 3000;
	/**
	 * Delay in milliseconds between a navigation click and the save-and-switch runnable.
	 */
	private final int SWITCH_QUESTION_WAIT_TIME = 50;
	/**
	 * True only while the shown question is type 4; getViewByQuestType sets it, and it decides
	 * whether recording is stopped on post or collect.
	 */
	private Boolean m_resq = false;
	/**
	 * Set when the collect broadcast arrives; onTime then ignores dialog timing, and a successful
	 * post shows the collected message.
	 */
	private boolean m_bPostCollected = false;
	/**
	 * Reset to -1 on navigation and seek-bar release, and set to 0 when a text button is released.
	 */
	private int m_nTextID = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		init();
		m_PaintView.setPenStyle(3);
		if (layoutPenStyle != null) {
			layoutPenStyle.setBackgroundResource(R.drawable.btn_pen_selector);
		}
	}

	@Override
	protected void init()
	{
		// m_bInitSuccessed comes from the base class; none of the setup below runs without it.
		if (m_bInitSuccessed)
		{
			DisplayMetrics dm = getResources().getDisplayMetrics();
			screenWidth = dm.widthPixels;
			screenHeight = dm.heightPixels - 50;

			m_Context = this;
			m_bForcePost = false;
			m_bPost = false;
			m_nIndex = 0;
			m_nGetQuestionIndex = 0;
			// Starting at -1 makes the first runnable see 0 != -1 and request question 0.
			m_nGetQuestionIndexOld = -1;

			m_ConfirmDialogPost = new ConfirmDialog();

			Intent intent = getIntent();
			Serializable serializable = intent.getSerializableExtra("practive_questiones");
			@SuppressWarnings("unchecked")
			ArrayList<PracticeQuestion> practives = (ArrayList<PracticeQuestion>) serializable;
			m_PracticeQuestiones = new PracticeQuestions(practives);
			m_nCount = intent.getIntExtra("practive_count", 0);

			int nWidthWrap = LinearLayout.LayoutParams.WRAP_CONTENT;
			int nHeightWrap = LinearLayout.LayoutParams.WRAP_CONTENT;
			m_ParamsTextView = new LinearLayout.LayoutParams(nWidthWrap, nHeightWrap);
			m_ParamsTextView.bottomMargin = 3;

			// Converts 40 dp to pixels, e.g. density 2.0 gives 80 pixels of button height.
			int nHeight = (int) (40 * getApplication().getResources().getDisplayMetrics().density);
			m_ParamsButton = new LinearLayout.LayoutParams(nWidthWrap, nHeight);
			m_ParamsButton.bottomMargin = 5;

			m_TextViewCount = new TextView(m_Context);
			m_TextViewCount.setTextSize(16);
			m_TextViewCount.setTextColor(Color.WHITE);

			String textPrevious = getString(R.string.practive_previous_question);
			// The navigation buttons are created once here and reused; switchQuestion moves them
			// into each new layout.
			m_ButtonPrevious = createButton(this, textPrevious, onPreviousClick);
			String textNext = getString(R.string.practive_next_question);
			m_ButtonNext = createButton(this, textNext, onNextClick);

			// 检查数据是否合法
			if (m_PracticeQuestiones == null || m_PracticeQuestiones.size() == 0 || m_nCount == 0)
			{
				return;
			}

			m_Handler = new Handler();
			// Each run starts one background request for m_nGetQuestionIndex; onCallback or a
			// failure reschedules it.
			m_RunnableGetQuestion = new Runnable()
			{
				@Override
				public void run()
				{
					new EasyThread<Object>()
					{
						@Override
						protected Object doBackground()
						{
							// Skips the request when this index was already sent and has not been
							// reset by a failure.
							if (m_nGetQuestionIndexOld == m_nGetQuestionIndex)
							{
								return null;
							}

							m_nGetQuestionIndexOld = m_nGetQuestionIndex;
							// The connection returns an Exception on failure and null on success;
							// that value becomes the thread's result.
							Exception exception = NarrateTeacherConnect.getPractiveQuestion(m_nGetQuestionIndex);
							return exception;
						}

						@Override
						protected void onExecuteResult(Object result)
						{
							if (result != null)
							{
								// Resetting to -1 lets the retry 3000 ms later send the same index
								// again instead of skipping it as a duplicate.
								m_nGetQuestionIndexOld = -1;
								m_Handler.postDelayed(m_RunnableGetQuestion, GET_PRACTIVE_WAIT_TIME);
							}
						}
					};
				}
			};

			// First request after 300 ms; later ones are chained from onCallback.
			m_Handler.postDelayed(m_RunnableGetQuestion, 300);

			// Builds the layout for m_nIndex, which is 0 here, then applies that question's
			// paint-view setup.
			switchQuestion(m_nIndex);
			setData();
		}
	}

	@Override
	public void onCallback(Intent intent)
	{
		super.onCallback(intent);

		String action = intent.getAction();
		String prefix = "broadcast";
		// "broadcast539" carries one question's image key and type; the image is saved to disk and
		// the next request is chained.
		if (action.equals(prefix + 539))
		{
			int nIndex = intent.getIntExtra("practive_index", -1);
			int nQuestType = intent.getIntExtra("question_type", -1);
			// Both extras default to -1, so a missing index or type, or an index past the list,
			// drops the message.
			if (nIndex >= 0 && nQuestType >= 0 && nIndex < m_PracticeQuestiones.size())
			{
				String key = intent.getStringExtra("image_data");
				byte[] image = NarrateTeacherConnect.getData(key);
				// For example, index 2 gives "practive-2.jpg", resolved under the
				// ".allrun_active_lesson" image directory.
				String strFileName = String.format("practive-%d.jpg", nIndex);
				strFileName = ComFunction.getImagePath(this, ".allrun_active_lesson", strFileName);
				try {
					ComFunction.byteSaveToFile(strFileName, image);
				} catch (Exception e) {
					String info = getString(R.string.common_file_save_failed);
					ComFunction.showError(this, info, e.getMessage());
					// On a save failure the chain ends here, because the next index is never
					// scheduled.
					return;
				}
				PracticeQuestion practive = m_PracticeQuestiones.get(nIndex);
				practive.setQuestionType(nQuestType);
				practive.setImageFileName(strFileName);

				// m_nGetQuestionIndex still holds the index that was requested, so the background
				// changes only if the user is on that question.
				if (m_nGetQuestionIndex == m_nIndex)
				{
					setPaintBackground(strFileName);
				}

				// For example, with a count of 5, receiving index 2 schedules index 3 after 300
				// ms; receiving index 4 sets 5, which is not below 5, so the chain stops.
				m_nGetQuestionIndex = nIndex + 1;
				if (m_nGetQuestionIndex < m_nCount)
				{
					m_Handler.postDelayed(m_RunnableGetQuestion, 300);
				}
			}
		} else if (action.equals(prefix + 563))
		{
			if (null != m_AlertDialogPost)
			{
				m_AlertDialogPost.CloseDialog();
			}

			m_bEnabled = false;
			m_PaintView.setEnabled(false);
			if (m_resq) {
				// On a repeat question, repeatPost stops a recording that is running, or starts
				// one if none is.
				repeatPost();
				m_ButtonSound.setBackgroundResource(R.drawable.btn_soud);
			}
			setControlEnabled(false);

			if (!m_bForcePost) {
				m_bPostCollected = true;
				postAnswer(true);
			}
			hideKeyboard();// 自动隐藏输入法面板
		} else if (action.equals(prefix + 537))
		{
			// "broadcast537" hides the keyboard and closes the activity; "broadcast545" only hides
			// the keyboard.
			hideKeyboard();// 自动隐藏输入法面板
			finishActivity();
		} else if (action.equals(prefix + 545))
		{
			hideKeyboard();// 自动隐藏输入法面板
		}
	}

	/**
	 * Maps question types 0 to 4 to their layouts and, as a side effect, sets m_resq only for type
	 * 4. Any other type returns 0 and leaves m_resq as it was, so switchQuestion changes nothing.
	 */
	private int getViewByQuestType(PracticeQuestion practive)
	{
		int nLayoutID = 0;
		switch (practive.getQuestionType())
		{
		case 0:
			nLayoutID = R.layout.practice_activity_judge_question;
			m_resq = false;
			break;
		case 1:
			nLayoutID = R.layout.practice_activity_single_sel_question;
			m_resq = false;
			break;
		case 2:
			m_resq = false;
			nLayoutID = R.layout.practice_activity_multi_sel_question;
			break;
		case 3:
			nLayoutID = R.layout.activity_subjective_question;
			m_resq = false;
			break;
		case 4:
			nLayoutID = R.layout.practice_activity_repeat_question;
			m_resq = true;
			break;
		default:
			break;
		}

		return nLayoutID;
	}

	private void setPaintBackground(String strFileName)
	{
		Bitmap image = BitmapFactory.decodeFile(strFileName);
		// Records the path in the base class's static field as well as on the paint view;
		// postInvalidate queues a redraw and works off the UI thread.
		BaseGraffitiReceiveActivity.m_strFileNameArtWork = strFileName;
		m_PaintView.setBackgroundImage(image);
		m_PaintView.postInvalidate();
	}

	/**
	 * Rebuilds the screen for the question at m_nIndex: its layout, the seek-bar handlers for
	 * subjective questions, the navigation area, the draggable text buttons and the background
	 * image.
	 */
	private void switchQuestion(int nIndex)
	{
		PracticeQuestion practive = m_PracticeQuestiones.get(m_nIndex);
		// textPinat is the base-class list of inserted texts shared with the paint view and the
		// text-button handlers below.
		textPinat = practive.getTextInsert();

		int nLayoutID = getViewByQuestType(practive);
		if (nLayoutID != 0)
		{
			// Base-class init runs right after the new layout is set; the view fields used below,
			// such as m_SeekBar and m_layout, are read only after it.
			super.setContentView(nLayoutID);
			super.init();

			if (nLayoutID == R.layout.activity_subjective_question)
			{
				m_SeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
				{
					@Override
					public void onStopTrackingTouch(SeekBar v)
					{

					}

					@Override
					public void onStartTrackingTouch(SeekBar v)
					{

					}

					@Override
					public void onProgressChanged(SeekBar v, int progress, boolean arg2)
					{
						DisplayMetrics dm = getResources().getDisplayMetrics();
						m_Canvas.setDrawPoint(v.getProgress() / 100.0f * 76.0f + 4.0f, dm.density);
						m_TextsizeView.setText(new StringBuilder().append((int) (v.getProgress() / 100.0f * 76.0f + 4.0f)).toString());
						m_PaintView.setPenWidth(progress / 100.0f * 76.0f + 4.0f);
						m_PaintView.setPenWidth(progress / 2);
						if (textPinat.size() > 0) {
							// m_nTextViewID is set when a text button is released; while it is
							// set, the seek bar resizes that text and writes its size, position
							// and width back to its record.
							if (m_TextView != null && m_nTextViewID != -1) {
								m_TextView.setTextSize(progress / 2);
								textPinat.get(m_nTextViewID).setStrTextSize(m_TextView.getTextSize());
								textPinat.get(m_nTextViewID).setfX(m_TextView.getLeft());
								textPinat.get(m_nTextViewID).setfY(m_TextView.getTop());
								textPinat.get(m_nTextViewID).setnViewWidth(m_TextView.getMeasuredWidth());
								textPinat.get(m_nTextViewID).setnPenBrush(progress / 2);
							}
							m_PaintView.settextPinat(textPinat);
						}
						m_PaintView.postInvalidate();
					}
				});

				m_SeekBar.setOnTouchListener(new View.OnTouchListener()
				{
					public boolean onTouch(View v, MotionEvent event)
					{
						switch (event.getAction())
						{
						case MotionEvent.ACTION_UP:
							if (m_PopupWindowSeekBar != null && m_PopupWindowSeekBar.isShowing())
							{
								m_PopupWindowSeekBar.dismiss();
							}
							// Releasing the seek bar clears the text selection, so later moves no
							// longer resize the text.
							m_nTextID = -1;
							m_nTextViewID = -1;
							break;
						default:
							break;
						}
						// Returning false lets the seek bar still handle the touch itself.
						return false;
					}
				});
			}

			if (m_LayoutSwitchArea != null)
			{
				// An Android view can have only one parent, so the shared counter and buttons must
				// be removed from the old container before they are added to the new one.
				m_LayoutSwitchArea.removeAllViews();
			}

			// For example, index 0 of 5 questions reads "1 / 5".
			String strTextCount = String.format("%d / %d", m_nIndex + 1, m_nCount);

			m_LayoutSwitchArea = (LinearLayout) findViewById(R.id.layoutSwitchArea);
			// The first question disables Previous and the last disables Next; with a count of 1,
			// both are disabled.
			if (m_nIndex == 0)
			{
				m_ButtonPrevious.setClickable(false);
				m_ButtonPrevious.setBackgroundResource(R.drawable.general_button_disabled);
			}
			else
			{
				m_ButtonPrevious.setClickable(true);
				m_ButtonPrevious.setBackgroundResource(R.drawable.btn_general_selector);

				if (layoutPenStyle != null) {
					layoutPenStyle.setBackgroundResource(R.drawable.btn_pen_selector);
				}
			}
			if (m_nIndex == m_nCount - 1)
			{
				m_ButtonNext.setClickable(false);
				m_ButtonNext.setBackgroundResource(R.drawable.general_button_disabled);
			}
			else
			{
				m_ButtonNext.setClickable(true);
				m_ButtonNext.setBackgroundResource(R.drawable.btn_general_selector);

				if (layoutPenStyle != null) {
					layoutPenStyle.setBackgroundResource(R.drawable.btn_pen_selector);
				}
			}
			m_TextViewCount.setText(strTextCount);
			// Starts at -1 and ends as the last insert's index, i.e. size minus 1.
			m_nInsertNum = -1;
			if (practive.getTextInsert() != null) {
				for (int i = 0; i < practive.getTextInsert().size(); i++) {
					// Each inserted text becomes a borderless button placed by margins at its
					// stored coordinates. Colour 0 is fully transparent, so the text shows only
					// while it is touched.
					final Button texView = new Button(m_Context);
					m_nInsertNum++;
					texView.setId(((TextPinat) practive.getTextInsert().get(i)).getId());
					texView.setText(((TextPinat) practive.getTextInsert().get(i)).getStrText());
					texView.setTextSize(((TextPinat) practive.getTextInsert().get(i)).getnPenBrush());
					texView.setGravity(Gravity.LEFT);
					texView.setPadding(0, 0, 0, 0);
					texView.setTextColor(0);
					texView.setBackgroundDrawable(null);
					final RelativeLayout.LayoutParams Layout = new RelativeLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					Layout.leftMargin = (int) ((TextPinat) practive.getTextInsert().get(i)).getfX();
					Layout.topMargin = (int) ((TextPinat) practive.getTextInsert().get(i)).getfY();
					m_layout.addView(texView, Layout);

					// Down highlights the text and records the start. Move drags it within the
					// screen, or deletes it after a long press. Up hides it again and selects it
					// for seek-bar resizing.
					texView.setOnTouchListener(new View.OnTouchListener() {
						public boolean onTouch(View v, MotionEvent event) {
							// 获取Action
							int action = event.getAction();
							switch (action) {
								case MotionEvent.ACTION_DOWN:
									mIsLongPressed = false;
									startTime = System.currentTimeMillis();
									startX = (int) event.getRawX();
									startY = (int) event.getRawY();
									startXNew = (int) event.getRawX();
									startYNew = (int) event.getRawY();
									endTime = startTime;
									m_TextView = texView;
									// The view id is used as the index into textPinat, so ids must
									// match list positions.
									texView.setTextColor(textPinat.get(v.getId()).getnPenColor());
									texView.setBackgroundResource(R.drawable.textview_bg);

									break;
								case MotionEvent.ACTION_MOVE:

									endTime = System.currentTimeMillis();
									// 计算移动位置
									int mX = (int) event.getRawX();
									int mY = (int) event.getRawY();
									int nDX = mX - startX;
									int nDY = mY - startY;
									left = v.getLeft() + nDX;
									top = v.getTop() + nDY;
									int right = v.getRight() + nDX;
									int bottom = v.getBottom() + nDY;
									// 考虑极端状况下
									if (left < 0) {
										left = 0;
										right = left + v.getWidth();
									}
									if (right > screenWidth) {
										right = screenWidth;
										left = right - v.getWidth();
									}
									if (top < 0) {
										top = 0;
										bottom = top + v.getHeight();
									}
									if (bottom > screenHeight) {
										bottom = screenHeight;
										top = bottom - v.getHeight();
									}

									// 根据偏移量动态改变位置
									int nEventX;
									int nEventY;
									nEventX = (int) event.getRawX();
									nEventY = (int) event.getRawY();
									// The long-press test uses the touch-down point and a 1000 ms
									// threshold; once true, it stays true for the rest of the
									// gesture.
									if (!mIsLongPressed) {
										mIsLongPressed = isLongPressed(startXNew, startYNew, nEventX, nEventY,
												startTime, endTime, 1000L);
									}
									if (mIsLongPressed) {
										// A long press removes the button and blanks its record's
										// text; the entry stays in the list, so the other indices
										// still match their ids.
										m_layout.removeView(texView);
										textPinat.get(v.getId()).setStrText("");
										m_PaintView.postInvalidate();
									} else {
										// Moves the view at once and updates the shared margins,
										// so a later layout pass keeps the new position.
										v.layout(left, top, right, bottom);
										Layout.leftMargin = left;
										Layout.topMargin = top;
										textPinat.get(v.getId()).setfX(left);
										textPinat.get(v.getId()).setfY(top);
										textPinat.get(v.getId()).setnViewWidth(v.getMeasuredWidth());
									}
									startX = (int) event.getRawX();
									startY = (int) event.getRawY();

									break;
								case MotionEvent.ACTION_UP:
									texView.setBackgroundDrawable(null);
									texView.setTextColor(0);
									textPinat.get(v.getId()).setStrText(texView.getText().toString());

									m_nTextID = 0;
									m_nTextViewID = v.getId();
									m_PaintView.postInvalidate();
									m_nTextViewID = v.getId();
									m_PaintView.postInvalidate();
									// m_nTextViewID finally becomes the list position of the
									// record whose id equals the view id; if none matches, it
									// stays the view id.
									for (int j = 0; j < textPinat.size(); j++) {
										if (textPinat.get(j).getId() == v.getId()) {
											m_nTextViewID = j;
											break;
										}
									}
									break;
								default:
									break;
							}
							// 返回true，不让事件继续传递下去
							return true;
						}
					});
				}
			}

			m_LayoutSwitchArea.addView(m_TextViewCount, m_ParamsTextView);
			m_LayoutSwitchArea.addView(m_ButtonPrevious, m_ParamsButton);
			m_LayoutSwitchArea.addView(m_ButtonNext, m_ParamsButton);

			// Restores the background only when this question's image has already been saved to
			// disk.
			String strFileName = practive.getImageFileName();
			if (strFileName != null)
			{
				File file = new File(strFileName);
				if (file.exists())
				{
					setPaintBackground(strFileName);
				}
			}
		}
	}

	private Button createButton(Context context, String text, View.OnClickListener clickListener)
	{
		Button buttonNext = new Button(context);
		buttonNext.setBackgroundResource(R.drawable.btn_general_selector);
		buttonNext.setText(text);
		buttonNext.setTextSize(14);
		buttonNext.setTextColor(Color.BLACK);
		buttonNext.setOnClickListener(clickListener);
		return buttonNext;
	}

	/**
	 * Copies the on-screen answer into the PracticeQuestion at m_nIndex and adds a review entry
	 * with a screenshot. postAnswer calls it from a background thread, and the navigation
	 * runnables call it before changing m_nIndex.
	 */
	private void saveAnswer()
	{
		final Resources resources = this.getResources();
		dm = resources.getDisplayMetrics();

		PracticeQuestion practive = m_PracticeQuestiones.get(m_nIndex);
		ArrayList<String> answer = practive.getAnswer();
		if (m_strFileName != null)
		{
			practive.setImageFileName(m_strFileName);
		}
		if (m_resq)
		{
			// For repeat questions, the recorded duration is stored when none is saved yet or the
			// playing flag is set, then the counters are reset.
			if (practive.getSoudTime() == 0|| m_bIsPlayer)
			{
				practive.setSoudTime(n_playerTime);
				n_playerTime = 0;
				m_bIsPlayer = false;
			}
		}

		if (textPinat.size() != 0) {
			practive.setText(textPinat);
		}

		// The choice reading, screenshot and review entry below all happen only when a review path
		// is available.
		String strReviewFileName = ComFunction.getReviewFileName(practive.getImageFileName());
		String strHistoryPath = AppFunction.getReviewPath(getApplicationContext(), AsApp.Classroom.LessonInfo);
		if (strHistoryPath != null)
		{
			String strFileName = strHistoryPath + strReviewFileName;
			ComFunction.screenSnap(this, strFileName);
			ReviewQuestion question = new ReviewQuestion();
			question.setImageFileName(strReviewFileName);
			question.setMainType(2);

			switch (practive.getQuestionType())
			{
			// Judge question: "0" for correct and "1" for error. With neither checked the list
			// stays empty, which onButtonPostClick reports as unanswered.
			case 0:
				answer.clear();
				RadioButton radioButton = (RadioButton) findViewById(R.id.radioCorrect);
				if (radioButton.isChecked())
				{
					answer.add("0");
				}
				radioButton = (RadioButton) findViewById(R.id.radioError);
				if (radioButton.isChecked())
				{
					answer.add("1");
				}
				question.setQuestionType(0);
				break;
			// Single choice stores the localized letter string; loadAnswer compares against the
			// same strings to restore it.
			case 1:
				answer.clear();
				RadioButton radioSingle = (RadioButton) findViewById(R.id.radioA);
				if (radioSingle.isChecked())
				{
					answer.add(getString(R.string.select_a));
				}
				radioSingle = (RadioButton) findViewById(R.id.radioB);
				if (radioSingle.isChecked())
				{
					answer.add(getString(R.string.select_b));
				}
				radioSingle = (RadioButton) findViewById(R.id.radioC);
				if (radioSingle.isChecked())
				{
					answer.add(getString(R.string.select_c));
				}
				radioSingle = (RadioButton) findViewById(R.id.radioD);
				if (radioSingle.isChecked())
				{
					answer.add(getString(R.string.select_d));
				}
				question.setQuestionType(1);
				break;
			// Multiple choice appends each checked letter in order from A to E.
			case 2:
				answer.clear();
				CheckBox checkboxMulti = (CheckBox) findViewById(R.id.checkBoxA);
				if (checkboxMulti.isChecked())
				{
					answer.add(getString(R.string.select_a));
				}
				checkboxMulti = (CheckBox) findViewById(R.id.checkBoxB);
				if (checkboxMulti.isChecked())
				{
					answer.add(getString(R.string.select_b));
				}
				checkboxMulti = (CheckBox) findViewById(R.id.checkBoxC);
				if (checkboxMulti.isChecked())
				{
					answer.add(getString(R.string.select_c));
				}
				checkboxMulti = (CheckBox) findViewById(R.id.checkBoxD);
				if (checkboxMulti.isChecked())
				{
					answer.add(getString(R.string.select_d));
				}
				checkboxMulti = (CheckBox) findViewById(R.id.checkBoxE);
				if (checkboxMulti.isChecked())
				{
					answer.add(getString(R.string.select_e));
				}
				question.setQuestionType(2);
				break;
			case 3:
				// Subjective answers keep the drawing data and a clone of the graffiti data.
				practive.setData(m_PaintView.getDrawData());
				practive.setGraffitiData(m_PaintView.getDrawGraffiti().clone());
				question.setQuestionType(3);
				break;
			case 4:
				// Repeat answers keep the sound file bytes. When a duration is saved, they are
				// also written to the review path as the image file's MD5 plus ".mp3", the path
				// loadAnswer rebuilds.
				byte[] data = ComFunction.loadFromFile(m_strSoundFile);
				practive.setData(data);
				if (practive.getSoudTime() != 0) {
					String s = strHistoryPath + ComFunction.getFileMd5(practive.getImageFileName()) + ".mp3";
					try {
						ComFunction.byteSaveToFile(s, data);
					} catch (Exception e) {
						String info = getString(R.string.common_file_save_failed);
						ComFunction.showError(this, info, e.getMessage());
					}
				}
				question.setQuestionType(4);
				break;
			default:
				break;
			}

			try {
				// A failure to add the review entry is shown but doesn't undo the answer already
				// stored.
				AppFunction.addReviewQuestion(this, question);
			} catch (Exception e) {
				String info = getString(R.string.classroomreview_data_add_failed);
				ComFunction.showError(this, info, e.getMessage());
			}
		}

	}

	/**
	 * Restores the saved answer for m_nIndex into the freshly built layout and sets the enabled
	 * state from m_bPost and m_bForcePost.
	 */
	private void loadAnswer()
	{
		PracticeQuestion practive = m_PracticeQuestiones.get(m_nIndex);
		ArrayList<String> answer = practive.getAnswer();

		// After the post button, everything stays locked; otherwise controls are enabled unless a
		// post already succeeded.
		if (m_bPost)
		{
			m_PaintView.setEnabled(false);
			m_ButtonPost.setEnabled(false);
			if (m_resq || m_bPostCollected)
			{
				m_ButtonSound.setBackgroundResource(R.drawable.btn_soud);
			}
			setControlEnabled(false);
		}
		else
		{
			m_PaintView.setEnabled(!m_bForcePost);
			m_ButtonPost.setEnabled(!m_bForcePost);
			setControlEnabled(!m_bForcePost);
		}

		switch (practive.getQuestionType())
		{
		case 0:
			if (answer.size() != 0)
			{
				RadioButton radioButton;
				// Only the first stored value counts: "0" checks Correct, and anything else checks
				// Error.
				if (answer.get(0).equals("0"))
				{
					radioButton = (RadioButton) findViewById(R.id.radioCorrect);
				}
				else
				{
					radioButton = (RadioButton) findViewById(R.id.radioError);
				}
				radioButton.setChecked(true);
			}
			break;
		case 1:
			if (answer.size() != 0)
			{
				// Only the first stored letter is restored; an unrecognised letter leaves every
				// option unchecked.
				String select = answer.get(0);
				RadioButton radioSingle = null;
				if (select.equals(getString(R.string.select_a)))
				{
					radioSingle = (RadioButton) findViewById(R.id.radioA);
				}
				else if (select.equals(getString(R.string.select_b)))
				{
					radioSingle = (RadioButton) findViewById(R.id.radioB);
				}
				else if (select.equals(getString(R.string.select_c)))
				{
					radioSingle = (RadioButton) findViewById(R.id.radioC);
				}
				else if (select.equals(getString(R.string.select_d)))
				{
					radioSingle = (RadioButton) findViewById(R.id.radioD);
				}

				if (radioSingle != null)
				{
					radioSingle.setChecked(true);
				}
			}
			break;
		case 2:
			// Each stored letter checks its box; unknown letters are skipped, and an empty list
			// checks nothing.
			int count = answer.size();
			for (int i = 0; i < count; ++i)
			{
				String select = answer.get(i);
				CheckBox checkboxMulti = null;
				if (select.equals(getString(R.string.select_a)))
				{
					checkboxMulti = (CheckBox) findViewById(R.id.checkBoxA);
				}
				else if (select.equals(getString(R.string.select_b)))
				{
					checkboxMulti = (CheckBox) findViewById(R.id.checkBoxB);
				}
				else if (select.equals(getString(R.string.select_c)))
				{
					checkboxMulti = (CheckBox) findViewById(R.id.checkBoxC);
				}
				else if (select.equals(getString(R.string.select_d)))
				{
					checkboxMulti = (CheckBox) findViewById(R.id.checkBoxD);
				}
				else if (select.equals(getString(R.string.select_e)))
				{
					checkboxMulti = (CheckBox) findViewById(R.id.checkBoxE);
				}

				if (checkboxMulti != null)
				{
					checkboxMulti.setChecked(true);
				}
			}
			break;
		case 3:
			// A subjective drawing is restored only when graffiti data was saved, and the image
			// name is resolved through getImagePath again.
			if (practive.getGraffitiData() != null)
			{
				if (practive.getImageFileName() == null)
				{
					m_PaintView.setBackgroundImage(null);
				} else
				{
					String strFileName = practive.getImageFileName();
					strFileName = ComFunction.getImagePath(this, ".allrun_active_lesson", strFileName);
					File file = new File(strFileName);
					if (file.exists())
					{
						Bitmap image = BitmapFactory.decodeFile(file.getAbsolutePath());
						m_PaintView.setBackgroundImage(image);
					}
				}
				if (practive.getTextInsert() != null) {
					m_PaintView.settextPinat(textPinat);
				}
				m_PaintView.setDrawGraffiti(practive.getGraffitiData());
				m_PaintView.invalidate();
			}
			break;
		case 4:
			if (practive.getData() != null)
			{
				// With a saved duration, playback points at the review copy of the recording and
				// shows the time, e.g. "7S"; otherwise the record hint shows.
				if (practive.getSoudTime() != 0) {
					String strHistoryPath = AppFunction.getReviewPath(getApplicationContext(), AsApp.Classroom.LessonInfo);
					m_strSoundFile = strHistoryPath + ComFunction.getFileMd5(practive.getImageFileName()) + ".mp3";
					m_ButtonSound.setVisibility(View.VISIBLE);
					m_RecordTime.setVisibility(View.VISIBLE);
					m_RecordHint.setVisibility(View.GONE);
					m_RecordTime.setText(practive.getSoudTime() + "S");
				}else {
					m_ButtonSound.setVisibility(View.GONE);
					m_RecordTime.setVisibility(View.GONE);
					m_RecordHint.setVisibility(View.VISIBLE);
				}
			}
			break;
		}
	}

	private void releaseData()
	{
		// Only type 4 questions release base-class resources, through super.release().
		PracticeQuestion practive = m_PracticeQuestiones.get(m_nIndex);
		switch (practive.getQuestionType())
		{
		case 0:
			break;
		case 1:
			break;
		case 2:
			break;
		case 3:
			break;
		case 4:
			super.release();
			break;
		default:
			break;
		}
	}

	private void setData()
	{
		// Drawing stays enabled only for subjective questions, which also get vertical alignment
		// 1.
		PracticeQuestion practive = m_PracticeQuestiones.get(m_nIndex);
		switch (practive.getQuestionType())
		{
		case 0:
			m_PaintView.setEnabled(false);
			break;
		case 1:
			m_PaintView.setEnabled(false);
			break;
		case 2:
			m_PaintView.setEnabled(false);
			break;
		case 3:
			m_PaintView.setVerticalAlign(1);
			break;
		case 4:
			m_PaintView.setEnabled(false);
			break;
		default:
			break;
		}
	}

	/**
	 * Blocks the calling thread, polling every 100 ms, until the recorder stops; returns at once
	 * when there is no recorder.
	 */
	private void waitAudioConvert()
	{
		if (m_Recorder == null)
		{
			return;
		}
		if (m_Recorder.isRecording())
		{
			while (m_Recorder.isRecording())
			{
				ThreadUtility.sleep(100);
			}
			return;
		}
	}

	/**
	 * releaseData runs on the calling thread. The background step then waits for recording, saves
	 * the current answer and posts the whole list; a null result means success.
	 */
	private void postAnswer(final boolean bForcePost)
	{
		releaseData();

		new EasyThread<Object>()
		{
			@Override
			protected Object doBackground()
			{
				waitAudioConvert();
				saveAnswer();
				return NarrateTeacherConnect.postPractiveAnswer(m_PracticeQuestiones);
			}

			@Override
			protected void onExecuteResult(Object result)
			{
				if (result != null)
				{
					// On failure the controls are unlocked and the exception text is shown, so the
					// user can post again.
					m_bEnabled = true;
					m_ButtonPost.setEnabled(true);
					setControlEnabled(true);

					String info = getString(R.string.common_post_failed);
					String error = ((Exception) result).toString();
					ComFunction.showError(PracticeActivity.this, info, error);
				}
				else
				{
					// Every call in this file passes true, so any successful post sets
					// m_bForcePost.
					m_bForcePost = bForcePost;
					m_PaintView.setEnabled(false);// 设置不能画画
					if (editText != null)// 自动隐藏输入法面板
					{
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
					}
					if (m_LinearEditText != null)
					{
						m_LinearEditText.setVisibility(RelativeLayout.INVISIBLE);
					}
					if (m_ViewPractice != null)
					{
						m_ViewPractice.setVisibility(View.INVISIBLE);
					}
					if (m_bPostCollected)
					{
						String info = getResources().getString(R.string.common_post_collected);
						ComFunction.MsgBox(PracticeActivity.this, info);
					}
				}
			}
		};
	}

	/**
	 * Locks everything if a post already succeeded. Otherwise it saves the current answer, finds
	 * the first unanswered question and asks for confirmation; the dialog's OK or onTime then
	 * posts.
	 */
	@Override
	public void onButtonPostClick(final View v)
	{
		super.onButtonPostClick(v);
		if (m_bForcePost)
		{
			m_bEnabled = false;
			m_PaintView.setEnabled(false);// 设置不能画画
			setControlEnabled(false);
			return;
		}
		m_bPost = true;
		saveAnswer();

		int nNum = 0;
		boolean bEmpty = false;
		int count = m_PracticeQuestiones.size();
		// The scan stops at the first empty answer, and nNum is one-based, e.g. an empty question
		// at index 2 reports 3. Types 0 to 2 need a non-empty answer list; types 3 and 4 need
		// non-empty data.
		for (int i = 0; i < count; ++i)
		{
			PracticeQuestion practive = m_PracticeQuestiones.get(i);
			ArrayList<String> answer = practive.getAnswer();

			switch (practive.getQuestionType())
			{
			case 0:
			case 1:
			case 2:
				if (answer.size() == 0)
				{
					bEmpty = true;
					nNum = i + 1;
				}
				break;
			case 4:
			case 3:
				byte[] data = practive.getData();
				// m_resq reflects the question on screen, not question i, so this runs once for
				// each type 3 or 4 question the scan reaches while a repeat question is shown.
				if (m_resq) {
					repeatPost();
					m_ButtonSound.setBackgroundResource(R.drawable.btn_soud);
				}
				if (data == null || data.length == 0){
					bEmpty = true;
					nNum = i + 1;
				}
				break;
			default:
				break;
			}

			if (bEmpty)
			{
				break;
			}
		}

		String title = getString(com.qiniu.android.R.string.app_name);
		String info;
		getString(R.string.common_button_yes);
		getString(R.string.common_button_no);
		if (bEmpty)
		{
			// Builds the question label and inserts it into the no-answer message shown in the
			// OK/Cancel dialog.
			String question = String.format(getString(R.string.practive_question_no_), nNum);
			info = String.format(getString(R.string.practive_no_answer), question);
			m_AlertDialogPost = new ConfirmOkCancelDialog();
			m_AlertDialogPost.setOnTimeListener(this);
			m_AlertDialogPost.DialogMy(m_Context, info, getResources().getString(R.string.ok), getResources().getString(R.string.cancel));
		}
		else
		{
			info = getString(R.string.common_post_confirm);
			m_ConfirmDialogPost.setOnTimeListener(this);
			m_ConfirmDialogPost.DialogMy(this, info, title);
		}

	}

	public void onClick(View v){

	}

	/**
	 * Toggles recording while the record-status button is visible. It starts the recorder if idle;
	 * otherwise it shows transcoding, stops the recorder 2000 ms after the start time and shows
	 * the duration.
	 */
	private void repeatPost(){
		if(m_ButtonRecordStatus.getVisibility() == View.VISIBLE){
			if(m_bPlaying){
				stopSound();
			}
			if(!m_Recorder.isRecording()) {
				m_TimeFrom = System.currentTimeMillis();
				m_Recorder.startRecord();
				m_ButtonRecording.setBackgroundResource(R.drawable.btn_select_record);
				m_RecordState.setText(R.string.repeat_play_recording);
				m_ButtonRecordStatus.setVisibility(View.VISIBLE);
				m_ButtonSound.setVisibility(View.GONE);
				m_RecordState.setVisibility(View.VISIBLE);
				m_RecordTime.setVisibility(View.GONE);
			}else{
				m_RecordState.setText(R.string.repeat_play_transcoding);
				// For example, stopping 500 ms after the start waits 1500 ms; after 2500 ms the
				// delay is -500, so the handler runs the stop as soon as possible.
				int nWaitTime = (int) (2000-(System.currentTimeMillis()-m_TimeFrom));
				int nWaitT = (int) (System.currentTimeMillis()-m_TimeFrom);
				m_bPlaying = false;
				new Handler().postDelayed(new Runnable(){
					@Override
					public void run() {
						m_RecordTime.setVisibility(View.VISIBLE);
						m_RecordState.setVisibility(View.GONE);
						m_ButtonRecording.setVisibility(View.VISIBLE);
						m_Recorder.stopRecord();

					}
				}, nWaitTime);
				// Shown seconds from elapsed ms: 500 gives "2S", 1500 gives "2S", 2500 gives "3S",
				// 3000 gives "4S" and 3400 gives "3S".
				int n_playerTime = nWaitT/1000;
				if(n_playerTime<1){
					m_RecordTime.setText((n_playerTime+2)+"S");
				}
				else if(n_playerTime>2){
					if((nWaitT%1000)==0){
						m_RecordTime.setText((n_playerTime+1)+"S");
					}else{
						m_RecordTime.setText(n_playerTime+"S");
					}
				}else{
					m_RecordTime.setText((n_playerTime+1)+"S");
				}
			}
		}
	}
	
	/**
	 * Refused with a message while recording. Otherwise it resets the pen and text selection and,
	 * after 50 ms, saves the answer, steps back with a floor at 0, rebuilds the screen and
	 * restores its answer.
	 */
	private View.OnClickListener onPreviousClick = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			if (m_Recorder != null && m_Recorder.isRecording()) {
				String info = getString(R.string.practive_recording);
				ComFunction.MsgBox(PracticeActivity.this, info);
			} else if (m_nCount != 0) {
				releaseData();
				m_nColor = Color.BLACK;
				m_nPenbrush = 20;
				m_nTextID = -1;
				setIDClear();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						waitAudioConvert();
						saveAnswer();
						m_nIndex--;
						if (m_nIndex < 0) {
							m_nIndex = 0;
						}
						switchQuestion(m_nIndex);
						loadAnswer();
						setData();
					}
				},SWITCH_QUESTION_WAIT_TIME);

				if (editText != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
				if (m_LinearEditText != null){
					m_LinearEditText.setVisibility(RelativeLayout.INVISIBLE);
				}
				if (m_ViewPractice != null) {
					m_ViewPractice.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	/**
	 * Same as Previous, but it steps forward with a cap at m_nCount - 1; e.g. with 5 questions,
	 * index 4 stays 4.
	 */
	private View.OnClickListener onNextClick = new View.OnClickListener()
	{
		@Override
		public void onClick(final View v)
		{
			if (m_Recorder != null && m_Recorder.isRecording()) {
				String info = getString(R.string.practive_recording);
				ComFunction.MsgBox(PracticeActivity.this, info);
			} else if (m_nCount != 0) {
				m_nColor = Color.BLACK;
				m_nPenbrush = 20;
				m_nTextID = -1;
				releaseData();
				setIDClear();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						waitAudioConvert();
						saveAnswer();
						m_nIndex++;
						if (m_nIndex >= m_nCount) {
							m_nIndex = m_nCount - 1;
						}
						switchQuestion(m_nIndex);
						loadAnswer();
						setData();
					}
				},SWITCH_QUESTION_WAIT_TIME);

				if (editText != null) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
				if (m_LinearEditText != null) {
					 m_LinearEditText.setVisibility(RelativeLayout.INVISIBLE);
				}
				if(m_ViewPractice != null){
					m_ViewPractice.setVisibility(View.INVISIBLE);
				}
			}
		}
	};

	/**
	 * 1 posts and locks the controls, and 0 unlocks them and clears m_bPost; other values, or any
	 * value after a collect, do nothing.
	 */
	@Override
	public void onTime(int m_time)
	{
		if (m_time == 1 && !m_bPostCollected)
		{
			postAnswer(true);
			m_ButtonPost.setEnabled(false);
			setControlEnabled(false);
		}else if(m_time == 0 && !m_bPostCollected){
			m_ButtonPost.setEnabled(true);
			setControlEnabled(true);
			m_bPost = false;
			m_bEnabled = true;
		}
	}

	/**
	 * Beyond the base behaviour, also hides the keyboard for whichever view has focus, if there is
	 * one.
	 */
	@Override
	public void hideKeyboard() {
		super.hideKeyboard();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if(imm.isActive()){
			if(getCurrentFocus()!= null && getCurrentFocus().getWindowToken()!= null){
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}


	@Override
	public void OK() {
		postAnswer(true);
	}

	/**
	 * Undoes the post-button state so the user can keep answering.
	 */
	@Override
	public void Cancel() {
		m_bPost = false;
		m_bEnabled = true;
		m_ButtonPost.setEnabled(true);
		setControlEnabled(true);
	}
}
