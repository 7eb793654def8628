/*
 * Plays a flash-reading drill from a FlashModle received as the Intent extra "flashModle". For
 * type "Article", each content item is typed out in a TypeTextView, then the questions are typed
 * one by one with the earlier ones passed along, and finally the answer. For other types, each
 * item is shown in a TextView for the model's show time and then hidden. The timing is a chain of
 * Handler runnables. For article content, the end of typing posts m_Runnable, which posts
 * m_RunnableNext one second later, which either types the next item or enables replay and posts
 * the prompt. For phrases, m_RunnableHide hides the item and posts m_RunnablePrompt after 500 ms.
 * m_nContentIndex is shared by all of these steps and points at the next item to show.
 */
package com.jalvodor.active.wholebrain;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.FlashModle;
import com.jalvodor.weight.TypeTextView;

public class FlashShowActivity extends Activity implements View.OnClickListener {

	private FlashModle flashModle;

	private TextView m_TvContent;
	private TypeTextView m_TypeTextView;

	private LinearLayout m_LinearLayout;
	private Button m_BtnNext, m_BtnRePlay;
	// 返回按钮
	private ImageView m_ImgBack;
	// 显示提示
	private Runnable m_RunnablePrompt;
	// 倒计时设置隐藏的
	private Handler m_Handler = new Handler();
	// 内容下标
	private int m_nContentIndex;
	// 内容总数
	private int m_nContentCount;
	/**
	 * Display time from the model in milliseconds, cast to long each time it is posted as a delay.
	 */
	private double m_nShowTime;
	// 类型
	private String m_strType;
	/**
	 * Number of questions already typed, and the index of the next one.
	 */
	private int m_nQuestionIndex;

	private Runnable m_Runnable;

	private Runnable m_RunnableNext;

	private String m_strPrompt;
	private Runnable m_RunnableHide;
	/**
	 * 0 while article content is typing, so that the end of typing schedules the hide-and-advance
	 * chain; 1 for questions and the answer, so their text stays on screen.
	 */
	private int m_nType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flash_show);
		init();
	}

	private void init() {
		m_TvContent = (TextView) findViewById(R.id.tv_text);
		m_TypeTextView = (TypeTextView) findViewById(R.id.tv_texttype);

		m_TypeTextView.setOnTypeViewListener(new TypeTextView.OnTypeViewListener() {

			@Override
			public void onTypeStart() {

			}

			@Override
			public void onTypeOver() {
				if (m_nType == 0) {
					// 倒计时隐藏
					m_Handler.postDelayed(m_Runnable, (long) m_nShowTime);
				}
			}
		});

		m_LinearLayout = (LinearLayout) findViewById(R.id.linearlayout);
		m_BtnNext = (Button) findViewById(R.id.btn_next);
		m_ImgBack = (ImageView) findViewById(R.id.reading_back);
		m_BtnRePlay = (Button) findViewById(R.id.btn_replay);

		m_ImgBack.setBackgroundResource(com.jalvodor.opensudoku.R.drawable.reding_back);

		m_ImgBack.setOnClickListener(this);
		m_BtnRePlay.setOnClickListener(this);
		m_BtnNext.setOnClickListener(this);
		m_TvContent.setOnClickListener(this);
		// 返回事件
		findViewById(R.id.reading_back).setOnClickListener(this);

		m_BtnRePlay.setEnabled(false);

		// 接收数据集合
		flashModle = (FlashModle) getIntent().getSerializableExtra("flashModle");

		// The intent must carry the model, because its fields are read straight away here.
		m_nShowTime = flashModle.getShowTime();
		m_strType = flashModle.getType();

		m_nContentCount = flashModle.getListContent().size();

		// m_strPrompt is only set for these two types and is inserted into the red prompt text.
		if ("Phrase".equals(m_strType)) { // 词组
			m_strPrompt = "词语";
		} else if ("Eigram".equals(m_strType)) { // 短句
			m_strPrompt = "短句";
		}

		// 倒计时隐藏控件
		m_RunnableHide = new Runnable() {

			@Override
			public void run() {
				m_TvContent.setVisibility(View.INVISIBLE);
				// 点击下一个内容的按钮
				m_BtnNext.setEnabled(true);
				// 延长显示提示
				m_Handler.postDelayed(m_RunnablePrompt, 500);
			}
		};

		m_Runnable = new Runnable() {

			@Override
			public void run() {
				// 隐藏动画控件
				m_TypeTextView.setVisibility(View.INVISIBLE);
				m_Handler.postDelayed(m_RunnableNext, 1000);
			}
		};

		m_RunnableNext = new Runnable() {

			@Override
			public void run() {
				// The size is read again from the model rather than using m_nContentCount.
				int nContentCount = flashModle.getListContent().size();
				// 判断当前内容是否播放完毕
				if (m_nContentIndex < nContentCount) { // 是 换到下一文开始播放
					articleNext();

				} else { // 否、显示重播按钮
					m_BtnRePlay.setEnabled(true);
					m_BtnNext.setEnabled(true);

					m_TypeTextView.setVisibility(View.GONE);
					m_TypeTextView.setText("");

					// 提示
					m_Handler.postDelayed(m_RunnablePrompt, 500);
				}
			}
		};

		m_RunnablePrompt = new Runnable() {

			@Override
			public void run() {
				if (m_TvContent.getVisibility() == View.INVISIBLE
						|| m_TvContent.getVisibility() == View.GONE) { // 显示提示

					m_TvContent.setVisibility(View.VISIBLE);

					// Phrase types get a "continue" prompt while items remain and a "show answer"
					// prompt after the last one; articles get a single fixed prompt.
					if (!"Article".equals(m_strType)) {
						if (m_nContentIndex < m_nContentCount) {
							m_TvContent.setTextColor(Color.RED);
							m_TvContent
									.setText(getString(R.string.flash_show_prompt_last)
											+ m_strPrompt
											+ getString(R.string.flash_show_prompt_content)
											+ getString(R.string.flash_show_prompt_continue));

						} else {
							m_TvContent.setTextColor(Color.RED);
							m_TvContent
									.setText(getString(R.string.flash_show_prompt_last)
											+ m_strPrompt
											+ getString(R.string.flash_show_prompt_content)
											+ getString(R.string.flash_show_prompt_show_answer));

							m_TypeTextView.setText("");
						}
					} else {
						m_TvContent.setTextColor(Color.RED);
						m_TvContent
								.setText(getString(R.string.flash_show_prompt_article));
					}
				}

			}
		};

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 重播
		case R.id.btn_replay:
			// For articles, replay restarts from item 0. For phrases, the index is stepped back
			// one, so phraseNext shows the same item again: after item 2 the index is 3, replay
			// sets it to 2, and phraseNext shows item 2 and returns the index to 3.
			m_BtnRePlay.setEnabled(true);

			if (m_strType.equals("Article")) {
				m_nContentIndex = 0;
				m_BtnRePlay.setEnabled(false);
				articleNext();
			} else {
				m_nContentIndex--;
				phraseNext();
			}

			break;
		// 下一个
		case R.id.btn_next:
			if (m_strType.equals("Article")) {
				articleNext();
			} else {
				phraseNext();
			}
			break;
		case R.id.reading_back:

			finish();
			break;
		}
	}

	/*
	 * 词组/短句
	 */
	private void phraseNext() {
		// Next stays disabled until m_RunnableHide re-enables it after the show time, which stops
		// the user from skipping an item mid-display.
		m_BtnNext.setEnabled(false);
		if (m_nContentIndex < m_nContentCount) {
			m_TvContent.setVisibility(View.VISIBLE);
			m_TvContent.setTextColor(Color.parseColor("#835020"));
			m_TvContent.setText(flashModle.getListContent().get(m_nContentIndex));
			m_nContentIndex++;
			// 开始倒计时隐藏控件
			m_Handler.postDelayed(m_RunnableHide, (long) m_nShowTime);
			m_BtnRePlay.setEnabled(true);
		} else {
			// 全文内容
			m_BtnRePlay.setEnabled(false);

			// After the last item, the layout is centred horizontally and the full text from
			// getContent() is shown in place of single items.
			android.widget.FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					m_LinearLayout.getLayoutParams());
			params.gravity = android.view.Gravity.CENTER_HORIZONTAL;
			m_LinearLayout.setLayoutParams(params);

			m_TvContent.setVisibility(View.VISIBLE);
			m_TvContent.setTextColor(Color.parseColor("#835020"));
			m_TvContent.setText(flashModle.getContent());
		}
	}

	/*
	 * 文章
	 */
	private void articleNext() {

		// 隐藏提示的textview 显示动画的控件

		m_TvContent.setVisibility(View.GONE);
		m_TypeTextView.setText("");
		m_TypeTextView.setVisibility(View.VISIBLE);
		int nQuestionCount = flashModle.getListQuestion().size();

		// 判断是否播放文章
		if (m_nContentIndex < m_nContentCount) {

			m_nType = 0;

			// 字体颜色
			m_TypeTextView.setTextColor(Color.parseColor("#835020"));

			m_BtnNext.setEnabled(false);

			// 文章开始播放
			m_TypeTextView.start(
					flashModle.getListContent().get(m_nContentIndex), "0");
			m_nContentIndex++;

		} else { // 判断是否有问题
			m_nType = 1;

			m_BtnRePlay.setEnabled(true);
			if (m_nQuestionIndex < nQuestionCount) {

				// 下一问
				m_BtnNext.setEnabled(true);
				if (m_nQuestionIndex == 0) {
					m_TvContent.setText("");
				}
				m_TypeTextView.setVisibility(View.VISIBLE);
				// 字体颜色
				m_TvContent.setTextColor(Color.parseColor("#835020"));
				String question = flashModle.getListQuestion().get(
						m_nQuestionIndex);

				// Earlier questions are joined in order and passed alongside the current one; for
				// example, at question index 2 this passes question 0 followed by question 1.
				String str = "";
				for (int i = 0; i < m_nQuestionIndex; i++) {
					str += flashModle.getListQuestion().get(i);
				}
				m_TypeTextView.start(question, str, "2");
				m_nQuestionIndex++;
			} else { // 显示答案
				// All questions are done, so Next is disabled and only replay stays available
				// while the answer is typed.
				m_BtnNext.setEnabled(false);

				m_TypeTextView.start(flashModle.getAnswer(), "1");
			}
		}
	}

}
