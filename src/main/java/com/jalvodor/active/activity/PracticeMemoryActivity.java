/*
 * Runs a memory drill: the words passed in the Intent are laid out in one grid, a once-a-second
 * Handler tick counts elapsed seconds and alternately hides and shows that grid, and the user
 * types recalled words into a matching grid of numbered EditTexts. Answers are sent through
 * NarrateTeacherConnect.postMemoryAnswer in postAnswer, which is reached from the submit button,
 * from the teacher's collection broadcast in onCallback, or from onTime. The flags m_bPosting,
 * m_bPost and m_bPostCollected are shared by these paths to decide whether to post again, close
 * the screen, or which success message to show.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.dialog.ConfirmDialog;
import com.jalvodor.socket.connect.NarrateTeacherConnect;

/**
 * 记忆力训练界面
 */
public class PracticeMemoryActivity extends BaseReceiveActivity implements ConfirmDialog.OnTimeListener {

	private TextView m_TxtTimes;
	private Button m_BtnSubmit;

	private RelativeLayout m_RlPost;

	/**
	 * One runnable re-posts itself every 1000 ms, and it is removed in postAnswer and onDestroy,
	 * so each run is one second of elapsed time.
	 */
	private Handler m_Handler;
	private Runnable m_Runnable;

	private GridLayout m_GridWords;
	private GridLayout m_GridTxtBoxs;

	private int m_nTimes;
	private int m_nTimeFlag;

	private int m_nShowCount; // 词组的显示次数
	private int m_nShowedCount; // 已显示的次数
	private float m_fShowTime; // 显示的时间(秒)
	private boolean m_bIsShow; // 是否显示
	private float m_fShowInterval; // 显示间隔(秒)

	private int m_nWordCount;
	private String[] m_slWords; // 词组

	private boolean m_bPost; // 是否已经提交
	private boolean m_bPostCollected = false;
	private boolean m_bPosting = false; // 是否正在提交

	// 以下字段用来设置TextView的宽度和高度以及字号
	private int nWidthLayoutSystem;
	private int nHeightLayoutSystem;
	private int nWidthLayout;
	/**
	 * Word-cell width computed in getTextView and reused by getTextBox, so a text box must be
	 * created after at least one word cell.
	 */
	private int nWidth;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_memory);

		init();
	}

	@Override
	public void onDestroy() {
		// Stops the self-reposting tick so it no longer updates views after the activity is gone.
		if (m_Handler != null) {
			m_Handler.removeCallbacks(m_Runnable);
		}
		super.onDestroy();
	}

	protected void init() {
		// 初始化字段
		m_nTimes = 0;
		m_nTimeFlag = 0;
		m_nShowedCount = 0;
		m_bPost = false;
		m_bIsShow = true;

		m_BtnSubmit = (Button) findViewById(R.id.btn_post);
		m_TxtTimes = (TextView) findViewById(R.id.txtTimes);
		m_GridWords = (GridLayout) findViewById(R.id.glWords);
		m_RlPost = (RelativeLayout) findViewById(R.id.rl_post);
		m_GridTxtBoxs = (GridLayout) findViewById(R.id.gltxtBoxs);

		m_TxtTimes.setText("用时：" + String.valueOf(m_nTimes) + "秒");

		Intent Intent = getIntent();

		// Intent传递的数据
		m_nShowCount = Intent.getIntExtra("memory_show_count", 0);
		// Millisecond extras become seconds as floats, e.g. 1500 becomes 1.5, and are compared
		// with whole-second counters in the tick.
		m_fShowTime = Intent.getIntExtra("memory_show_time", 0) / 1000f;
		m_nWordCount = Intent.getIntExtra("memory_count", 0);
		m_slWords = Intent.getStringArrayExtra("memory_words");
		m_fShowInterval = Intent.getIntExtra("memory_show_interval", 0) / 1000f;

		Log.e("显示次数", m_nShowCount + "");
		Log.e("显示时间", m_fShowTime + "");
		Log.e("词组数量", m_nWordCount + "");
		Log.e("显示间隔", m_fShowInterval + "");

		m_Runnable = new Runnable() {

			@Override
			public void run() {
				// 用时计算
				m_nTimes++;
				String strTimes = String.valueOf(m_nTimes) + "秒";
				m_TxtTimes.setText("用时：" + strTimes);

				// 词组显示与隐藏的逻辑实现
				if (m_nShowedCount < m_nShowCount) {
					m_nTimeFlag++;
					if (m_bIsShow) {
						if ((m_nTimeFlag) >= m_fShowTime) {
							m_GridWords.setVisibility(View.INVISIBLE);
							m_bIsShow = false;
							m_nShowedCount++;
							m_nTimeFlag = 0;
						}
					} else {
						if ((m_nTimeFlag) >= m_fShowInterval) {
							m_GridWords.setVisibility(View.VISIBLE);
							m_bIsShow = true;
							m_nTimeFlag = 0;
						}
					}
				}

				m_Handler.postDelayed(m_Runnable, 1000);
			}
		};

		m_Handler = new Handler();

		m_Handler.postDelayed(m_Runnable, 1000);

		// Integer division: 16 words give 4 rows.
		m_GridWords.setRowCount(m_nWordCount / 4);
		m_GridTxtBoxs.setRowCount(m_nWordCount / 4);

		// m_slWords needs at least m_nWordCount entries; child i of both grids belongs to word i,
		// which postAnswer and setControlEnabled rely on when reading by index.
		for (int i = 0; i < m_nWordCount; i++) {
			m_GridWords.addView(getTextView(m_slWords[i].toString()));
			m_GridTxtBoxs.addView(getTextBox(i + 1));
		}
	}

	/**
	 * 获取动态TextView
	 * 
	 * @param strText
	 * @return TextView
	 */
	private TextView getTextView(String strText) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int nHeight;
		float fTextSize;

		// Measures the submit area with unspecified specs to get its natural width; the rest of
		// the screen width is split by 5, e.g. (1280 - 280) / 5 = 200 px.
		nWidthLayoutSystem = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		nHeightLayoutSystem = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		m_RlPost.measure(nWidthLayoutSystem, nHeightLayoutSystem);
		nWidthLayout = m_RlPost.getMeasuredWidth();
		nWidth = (dm.widthPixels - nWidthLayout) / 5;

		// 初始化字号和高度
		fTextSize = 20;
		nHeight = 80;

		// 根据词组的数量设置TextView的字号和高度
		switch (m_nWordCount) {
		case 16:
			fTextSize = 20;
			nHeight = 80;
			break;
		case 12:
			fTextSize = 30;
			nHeight = 120;
			break;
		case 8:
			fTextSize = 40;
			nHeight = 150;
			break;
		case 4:
			fTextSize = 50;
			nHeight = 200;
			break;

		default:
			break;
		}

		TextView txtView = new TextView(this);
		txtView.setGravity(Gravity.CENTER);
		txtView.setText(strText);
		txtView.setWidth(nWidth);
		txtView.setHeight(nHeight);
		txtView.setTextSize(fTextSize);
		txtView.setSingleLine(false);
		txtView.setMaxEms(2);

		return txtView;
	}

	/**
	 * 获取动态TextBox
	 * 
	 * @param nId
	 * @return TextView
	 */
	private TextView getTextBox(int nId) {
		EditText txtBox = new EditText(this);
		txtBox.setGravity(Gravity.CENTER);
		// The hint shows the 1-based position that matches word index nId - 1.
		txtBox.setHint(String.valueOf(nId));
		txtBox.setWidth(nWidth);
		txtBox.setHeight(80);
		txtBox.setTextSize(20);

		return txtBox;
	}

	/**
	 * 提交答案
	 */
	private void postAnswer() {
		// Set before the request so a collection broadcast arriving meanwhile does not start a
		// second post.
		m_bPosting = true;
		new EasyThread<Object>() {
			Context context = PracticeMemoryActivity.this;
			@Override
			protected Object doBackground() {
				// 取消线程
				m_Handler.removeCallbacks(m_Runnable);

				String[] slWords = new String[m_nWordCount];

				for (int i = 0; i < m_nWordCount; i++) {
					EditText txtBox = (EditText) m_GridTxtBoxs.getChildAt(i);
					String strRemark = txtBox.getText().toString().replace("\n", "").replace("\t", "");

					slWords[i] = strRemark;
				}

				return NarrateTeacherConnect.postMemoryAnswer(m_nWordCount, m_nTimes, slWords);
			}

			@Override
			protected void onExecuteResult(Object result) {
				m_bPosting = false;
				// A non-null result is treated as the Exception from a failed post; m_bPosting is
				// cleared so another post may be tried, but the stopped tick is not restarted.
				if (result !=null) {
					//提交失败
					String noticInfo = getResources().getString(R.string.common_post_failed);
					String error = ((Exception) result).toString();
					ComFunction.showError(context, noticInfo, error);
				} else {
					// 标记已提交
					m_bPost = true;
					m_GridWords.setVisibility(View.INVISIBLE);
					setControlEnabled(false);
					//提示成功，关闭界面
					if (m_bPostCollected) {
						String strInfo = getResources().getString(R.string.common_post_collected);
						ComFunction.MsgBox(PracticeMemoryActivity.this, strInfo);
					} else {
						String strInfo = getResources().getString(R.string.common_post_successed);
						ComFunction.MsgBox(PracticeMemoryActivity.this, strInfo);
					}
					finishActivity();
				}
			}
		};
	}
	
	/**
	 * 设置控件状态
	 * 
	 * @param bState
	 */
	private void setControlEnabled(boolean bState) {
		for (int i = 0; i < m_nWordCount; i++) {
			TextView txtView = (TextView) m_GridWords.getChildAt(i);
			txtView.setEnabled(bState);

			EditText txtBox = (EditText) m_GridTxtBoxs.getChildAt(i);
			txtBox.setEnabled(bState);
		}

		m_BtnSubmit.setEnabled(bState);
	}

	@Override
	protected void onCallback(Intent data) {
		super.onCallback(data);

		String action = data.getAction();

		// On the teacher's collection request, input is locked and the answer is submitted once,
		// unless a submit is already running. If it was already submitted, the screen just closes.
		if (action.equals("broadcast" + 551)) {// 教师端点击作答收集按钮
			setControlEnabled(false);
			if (!m_bPost) {
				m_bPostCollected = true;
				if (!m_bPosting)
					postAnswer();
			}else{
				finish();
			}
		} else if (action.equals("broadcast" + 545)) {
			hideKeyboard();
		}
	}

	// 提交按钮
	public void onButtonPostClick(View view) {
		// Writes the cleaned text back into each box so the user sees what is sent.
		for (int i = 0; i < m_nWordCount; i++) {
			EditText txtBox = (EditText) m_GridTxtBoxs.getChildAt(i);
			String strRemark = txtBox.getText().toString().replace("\n", "").replace("\t", "");
			txtBox.setText(strRemark);
		}
		postAnswer();
	}
	
	@Override
	public void onTime(int nTimeS) {
		// Posts only when the reported value is 1 and no teacher collection has already taken over
		// submission.
		if (nTimeS == 1 && !m_bPostCollected) {
			postAnswer();
		}
	}

	@Override
	public void hideKeyboard() {
		super.hideKeyboard();
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// getCurrentFocus can return null when nothing has focus, so focus and its window token
		// are checked before hiding.
		if (imm.isActive() && getCurrentFocus() != null) {// 如果开启
			if (getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 关闭软键盘
			}
		}
	}
}
