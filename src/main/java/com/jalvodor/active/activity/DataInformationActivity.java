/*
 * Shows answer statistics for one question: a bar per option for right/wrong, single-choice (A–D)
 * and multi-choice (A–E) questions, or a grid of students for a subjective question, plus bars
 * comparing response time and average time with the longest time. Callers fill the public static
 * fields (type, JSON data, totals, times) before starting the screen. onCreate looks up the views,
 * judgeQuestions shows the panel for the type, and parseData reads the JSON into a model and sizes
 * each bar through ChangeWidth. Broadcasts handled in onCallback redraw the statistics or close
 * the screen, either at once or after a short delay. The static s_bTakeUp flag disables the
 * see-question button and grid clicks, and makes the screen close itself when paused.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.JudgeModel;
import com.jalvodor.active.model.MultiSelectModel;
import com.jalvodor.active.model.SingleSelectModel;
import com.jalvodor.active.model.SubjectiveModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Statistics arrive through static fields, not intent extras, so they outlive this instance and
 * are shared between the launch, the broadcast handler and the next launch.
 */
public class DataInformationActivity extends BaseReceiveActivity {
	public static final String SUBJECT_USER_CODE = "subject_user_name";
	/**
	 * Question type: 0 right/wrong, 1 options A–D, 2 options A–E, 3 subjective grid; -1 means
	 * nothing is drawn.
	 */
	public static int m_nQuestionType;
	/**
	 * A JSON object of per-option counts for types 0–2, or a JSON array of student entries for
	 * type 3; null or empty skips all drawing.
	 */
	public static String m_strJsonData;
	/**
	 * Denominator for the per-option bars: a count equal to it fills the whole half-screen width.
	 */
	public static int m_nTotalStudents = 0;
	/**
	 * Denominator for both time bars; onCallback raises it to at least m_nResponseTime.
	 */
	public static int m_nLongestTime = 0;
	public static int m_nAverageTIme = 0;
	public static int m_nResponseTime = 0;
	/**
	 * While true, the see-question button and grid clicks do nothing and onPause schedules a
	 * delayed close; onDestroy resets it.
	 */
	public static boolean s_bTakeUp = false;
	public static boolean m_bIsFromMathToolsActivity = false;
	private GridView m_GridViewSubject = null;
	private SubjectAdapter m_Adapter = null;
	private LinearLayout m_LinearLayoutSingle = null;
	private LinearLayout m_LinearLayoutMulti = null;
	private LinearLayout m_LinearLayoutJudge = null;
	private LinearLayout m_textSubmitFrameA = null;
	private LinearLayout m_textSubmitFrameB = null;
	private LinearLayout m_textSubmitFrameC = null;
	private LinearLayout m_textSubmitFrameD = null;
	private LinearLayout m_textSubmitFrameRight = null;
	private LinearLayout m_textSubmitFrameWrong = null;
	private LinearLayout m_textSubmitMultiFrameA = null;
	private LinearLayout m_textSubmitMultiFrameB = null;
	private LinearLayout m_textSubmitMultiFrameC = null;
	private LinearLayout m_textSubmitMultiFrameD = null;
	private LinearLayout m_textSubmitMultiFrameE = null;
	private TextView m_TextSubmitA = null;
	private TextView m_TextSubmitMultiA = null;
	private TextView m_textSubmitMultiNumberA = null;
	private TextView m_TextSubmitB = null;
	private TextView m_textSubmitNumberA = null;
	private TextView m_TextSubmitC = null;
	private TextView m_textSubmitNumberB = null;
	private TextView m_TextSubmitD = null;
	private TextView m_textSubmitNumberD = null;
	private TextView m_textSubmitNumberC = null;
	private TextView m_textSubmitNumberRight = null;
	private TextView m_textSubmitNumberWrong = null;
	private TextView m_TextSubmitMultiB = null;
	private TextView m_textSubmitMultiNumberB = null;
	private TextView m_TextSubmitMultiC = null;
	private TextView m_textSubmitMultiNumberC = null;
	private TextView m_TextSubmitMultiD = null;
	private TextView m_textSubmitMultiNumberD = null;
	private TextView m_TextSubmitMultiE = null;
	private TextView m_textSubmitMultiNumberE = null;
	private TextView m_textSubmitRight = null;
	private TextView m_textSubmitWrong = null;
	private ImageView m_BtnSeeQuestion = null;

	private TextView m_TvResponseTime = null;
	private TextView m_TvAverageTime = null;
	private View m_ViewResponse = null;
	private View m_ViewAverage = null;
	/**
	 * Screen width in pixels, read in initView; half of it is the longest a bar can be.
	 */
	private int m_width = 0;
	
	/**
	 * Rows for the subjective grid, refilled in place by parseData so the adapter keeps reading
	 * the same list.
	 */
	private List<SubjectiveModel> m_ListModels = new ArrayList<SubjectiveModel>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_datainformation);
		// initView must run before initData, because judgeQuestions and the click listener use the
		// views it looks up.
		initView();
		initData();
	}

	private void initView() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		m_width = wm.getDefaultDisplay().getWidth();
		m_LinearLayoutSingle = (LinearLayout) findViewById(R.id.singleselect);
		m_LinearLayoutMulti = (LinearLayout) findViewById(R.id.multiselect);
		m_LinearLayoutJudge = (LinearLayout) findViewById(R.id.judgequestion);
		m_GridViewSubject = (GridView) findViewById(R.id.gv_subject_data);
		m_TextSubmitA = (TextView) findViewById(R.id.text_submit_A);
		m_textSubmitNumberA = (TextView) findViewById(R.id.text_submit_number_A);
		m_TextSubmitB = (TextView) findViewById(R.id.text_submit_B);
		m_textSubmitNumberB = (TextView) findViewById(R.id.text_submit_number_B);
		m_TextSubmitC = (TextView) findViewById(R.id.text_submit_C);
		m_textSubmitNumberC = (TextView) findViewById(R.id.text_submit_number_C);
		m_TextSubmitD = (TextView) findViewById(R.id.text_submit_D);
		m_textSubmitNumberD = (TextView) findViewById(R.id.text_submit_number_D);
		m_TextSubmitMultiA = (TextView) findViewById(R.id.text_submit_multi_A);
		m_textSubmitMultiNumberA = (TextView) findViewById(R.id.text_submit_multi_number_A);
		m_TextSubmitMultiB = (TextView) findViewById(R.id.text_submit_multi_B);
		m_textSubmitMultiNumberB = (TextView) findViewById(R.id.text_submit_multi_number_B);
		m_TextSubmitMultiC = (TextView) findViewById(R.id.text_submit_multi_C);
		m_textSubmitMultiNumberC = (TextView) findViewById(R.id.text_submit_multi_number_C);
		m_TextSubmitMultiD = (TextView) findViewById(R.id.text_submit_multi_D);
		m_textSubmitMultiNumberD = (TextView) findViewById(R.id.text_submit_multi_number_D);
		m_TextSubmitMultiE = (TextView) findViewById(R.id.text_submit_multi_E);
		m_textSubmitMultiNumberE = (TextView) findViewById(R.id.text_submit_multi_number_E);
		m_textSubmitRight = (TextView) findViewById(R.id.text_submit_right);
		m_textSubmitNumberRight = (TextView) findViewById(R.id.text_submit_number_right);
		m_textSubmitWrong = (TextView) findViewById(R.id.text_submit_wrong);
		m_textSubmitNumberWrong = (TextView) findViewById(R.id.text_submit_number_wrong);
		m_textSubmitFrameA = (LinearLayout) this.findViewById(R.id.text_Single_frame_A);
		m_textSubmitFrameB = (LinearLayout) this.findViewById(R.id.text_Single_frame_B);
		m_textSubmitFrameC = (LinearLayout) this.findViewById(R.id.text_Single_frame_C);
		m_textSubmitFrameD = (LinearLayout) this.findViewById(R.id.text_Single_frame_D);
		m_textSubmitMultiFrameA = (LinearLayout) this.findViewById(R.id.text_Multi_frame_A);
		m_textSubmitMultiFrameB = (LinearLayout) this.findViewById(R.id.text_Multi_frame_B);
		m_textSubmitMultiFrameC = (LinearLayout) this.findViewById(R.id.text_Multi_frame_C);
		m_textSubmitMultiFrameD = (LinearLayout) this.findViewById(R.id.text_Multi_frame_D);
		m_textSubmitMultiFrameE = (LinearLayout) this.findViewById(R.id.text_Multi_frame_E);
		m_textSubmitFrameRight = (LinearLayout) this.findViewById(R.id.text_Judge_frame_right);
		m_textSubmitFrameWrong = (LinearLayout) this.findViewById(R.id.text_Judge_frame_wrong);
		// One params object, half the screen wide and full height, is shared by every option
		// frame, which bounds each bar to half the screen.
		RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams((int) (m_width*0.5), LinearLayout.LayoutParams.FILL_PARENT);
		m_textSubmitFrameA.setLayoutParams(param);
		m_textSubmitFrameB.setLayoutParams(param);
		m_textSubmitFrameC.setLayoutParams(param);
		m_textSubmitFrameD.setLayoutParams(param);
		m_textSubmitMultiFrameA.setLayoutParams(param);
		m_textSubmitMultiFrameB.setLayoutParams(param);
		m_textSubmitMultiFrameC.setLayoutParams(param);
		m_textSubmitMultiFrameD.setLayoutParams(param);
		m_textSubmitMultiFrameE.setLayoutParams(param);
		m_textSubmitFrameRight.setLayoutParams(param);
		m_textSubmitFrameWrong.setLayoutParams(param);

		m_ViewResponse = findViewById(R.id.view_response);
		m_ViewAverage = findViewById(R.id.view_average);
		m_TvResponseTime = (TextView) findViewById(R.id.tv_response_time);
		m_TvAverageTime = (TextView) findViewById(R.id.tv_average_time);
		m_BtnSeeQuestion = (ImageView) findViewById(R.id.tv_see_question_again);
	}

	private void initData() {
		judgeQuestions(m_nQuestionType);
		// The see-question button closes this screen unless s_bTakeUp is set.
		m_BtnSeeQuestion.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!s_bTakeUp) {
					// Before finishing, the m_ClassLast1/m_ContextLast1 pair inherited from the
					// base class moves into m_ClassLast/m_ContextLast, and the 1 and 2 slots are
					// cleared.
					m_ClassLast = m_ClassLast1;
					m_ContextLast = m_ContextLast1;
					m_ClassLast1 = null;
					m_ContextLast1 = null;
					m_ClassLast2 = null;
					m_ContextLast2 = null;
					finish();
				}
			}
		});
	}

	/**
	 * 根据题目类型现实不同的界面
	 */
	private void judgeQuestions(int nNumber) {
		// Nothing is shown or parsed when the type is -1 or there is no data. A type outside 0–3
		// leaves panel visibility as laid out but still reaches parseData, which then draws only
		// the time bars.
		if (nNumber != -1 && m_strJsonData != null && !"".equals(m_strJsonData)) {
			switch (nNumber) {
				case 0:
					m_LinearLayoutSingle.setVisibility(View.GONE);
					m_LinearLayoutMulti.setVisibility(View.GONE);
					m_LinearLayoutJudge.setVisibility(View.VISIBLE);
					m_GridViewSubject.setVisibility(View.GONE);
					break;
				case 1:
					m_LinearLayoutSingle.setVisibility(View.VISIBLE);
					m_LinearLayoutMulti.setVisibility(View.GONE);
					m_LinearLayoutJudge.setVisibility(View.GONE);
					m_GridViewSubject.setVisibility(View.GONE);
					break;
				case 2:
					m_LinearLayoutSingle.setVisibility(View.GONE);
					m_LinearLayoutMulti.setVisibility(View.VISIBLE);
					m_LinearLayoutJudge.setVisibility(View.GONE);
					m_GridViewSubject.setVisibility(View.GONE);
					break;
				case 3:
					m_LinearLayoutSingle.setVisibility(View.GONE);
					m_LinearLayoutMulti.setVisibility(View.GONE);
					m_LinearLayoutJudge.setVisibility(View.GONE);
					m_GridViewSubject.setVisibility(View.VISIBLE);
					break;
			}
			// Passes the static fields, so it draws exactly the data the check above tested.
			parseData(m_nQuestionType, m_strJsonData);
		}
	}

	/**
	 * 根据题目类型json数据根据不同的题目类型实例化不同的Model
	 */
	private void parseData(int nNumber, String strData) {
		// Each case runs in a try block that swallows exceptions: a missing key makes getInt
		// throw, so bars for options read before that key are updated and later ones keep their
		// old size.
		if (nNumber != -1 && strData != null && strData.length() != 0 && !"".equals(strData)) {
			switch (nNumber) {
				case 0:
					try {
						JudgeModel model = new JudgeModel();
						JSONObject jsonobject = new JSONObject(strData);
						model.setSubmitRight(jsonobject.getInt("right"));
						model.setSubmitWrong(jsonobject.getInt("wrong"));
						// Counts are sized against m_nTotalStudents; for example 10 of 40 students
						// on a 1080-pixel screen gives a 135-pixel bar.
						ChangeWidth(model.getSubmitRight(), m_nTotalStudents, m_textSubmitRight, m_textSubmitNumberRight,false);
						ChangeWidth(model.getSubmitWrong(), m_nTotalStudents, m_textSubmitWrong, m_textSubmitNumberWrong,false);
					} catch (Exception ex) {

					}
					break;
				case 1:
					try {
						SingleSelectModel model = new SingleSelectModel();
						JSONObject jsonobject = new JSONObject(strData);
						model.setSubmitA(jsonobject.getInt("A"));
						model.setSubmitB(jsonobject.getInt("B"));
						model.setSubmitC(jsonobject.getInt("C"));
						model.setSubmitD(jsonobject.getInt("D"));
						ChangeWidth(model.getSubmitA(), m_nTotalStudents, m_TextSubmitA,m_textSubmitNumberA,false);
						ChangeWidth(model.getSubmitB(), m_nTotalStudents, m_TextSubmitB,m_textSubmitNumberB,false);
						ChangeWidth(model.getSubmitC(), m_nTotalStudents, m_TextSubmitC,m_textSubmitNumberC,false);
						ChangeWidth(model.getSubmitD(), m_nTotalStudents, m_TextSubmitD,m_textSubmitNumberD,false);
					} catch (Exception ex) {

					}
					break;
				case 2:
					try {
						MultiSelectModel model = new MultiSelectModel();
						JSONObject jsonObject = new JSONObject(strData);
						model.setSubmitA(jsonObject.getInt("A"));
						model.setSubmitB(jsonObject.getInt("B"));
						model.setSubmitC(jsonObject.getInt("C"));
						model.setSubmitD(jsonObject.getInt("D"));
						model.setSubmitE(jsonObject.getInt("E"));
						ChangeWidth(model.getSubmitA(), m_nTotalStudents, m_TextSubmitMultiA,m_textSubmitMultiNumberA,false);
						ChangeWidth(model.getSubmitB(), m_nTotalStudents, m_TextSubmitMultiB,m_textSubmitMultiNumberB,false);
						ChangeWidth(model.getSubmitC(), m_nTotalStudents, m_TextSubmitMultiC,m_textSubmitMultiNumberC,false);
						ChangeWidth(model.getSubmitD(), m_nTotalStudents, m_TextSubmitMultiD,m_textSubmitMultiNumberD,false);
						ChangeWidth(model.getSubmitE(), m_nTotalStudents, m_TextSubmitMultiE,m_textSubmitMultiNumberE,false);
					} catch (Exception ex) {
						
					}
					break;
				case 3:
					try {
						// Parses the static field rather than strData; both callers pass that
						// field, so the text is the same.
						JSONArray jsonarray = new JSONArray(m_strJsonData);
						// Clearing first keeps entries from piling up across refresh broadcasts; a
						// parse failure part way keeps the entries read before it.
						m_ListModels.clear();
						for (int i = 0; i < jsonarray.length(); i++) {
							JSONObject jsonobject = (JSONObject) jsonarray.get(i);
							SubjectiveModel model = new SubjectiveModel(jsonobject);
							m_ListModels.add(model);
						}
					} catch (Exception ex) {

					}
					// The adapter is created on the first parse only; later refreshes just notify
					// it, since it reads m_ListModels directly.
					if (m_Adapter == null) {
						m_Adapter = new SubjectAdapter();
						m_GridViewSubject.setAdapter(m_Adapter);
					} else {
						m_Adapter.notifyDataSetChanged();
					}
					break;
			}
			// Runs for known and unknown types alike, drawing response and average times in
			// seconds against m_nLongestTime.
			ChangeWidth(m_nResponseTime, m_nLongestTime, m_ViewResponse, m_TvResponseTime,true);
			ChangeWidth(m_nAverageTIme, m_nLongestTime, m_ViewAverage, m_TvAverageTime,true);
		}
	}

	/**
	 * 改变每栏数据的宽度，显示学生的总人数，平均思考时间，最长用时 ; false:bIfTime显示数字  true:bIfTime显示时间秒
	 */
	private void ChangeWidth(int nSubmit, int nTotal, View viewSubmit, TextView textViewNumber,boolean bIfTime) {
		// viewSubmit must sit in a LinearLayout and, for counts, the label in a RelativeLayout, or
		// these casts throw ClassCastException.
		LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams)viewSubmit.getLayoutParams();
		// m_width*0.5 is a double, so the division is floating point: width 1080, total 40, submit
		// 10 gives 540/40*10 = 135. A zero total does not throw: zero submissions give NaN, cast
		// to 0, and any other count gives infinity, cast to Integer.MAX_VALUE.
		param1.width = (int)(m_width*0.5 /nTotal*nSubmit);
		viewSubmit.setLayoutParams(param1);
		// Time bars get only a seconds label; their label is not moved.
		if (bIfTime) {
			textViewNumber.setText(nSubmit+ "秒");
		} else{
			textViewNumber.setText(nSubmit + "");
			// The count label is shifted right by the new bar width so it sits at the bar's end.
			RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams)textViewNumber.getLayoutParams();
			// getWidth() is the width from the last layout pass (0 before the first), so on a
			// redraw the old width plus the new one is tested; above half the screen the label is
			// pinned at the half-screen mark.
			if (viewSubmit.getWidth() + (int)(m_width*0.5 /nTotal*nSubmit) > m_width*0.5) {
				param.setMargins((int)(m_width*0.5), 0, 0, 0);
			} else {
				param.setMargins((int)(m_width*0.5 /nTotal*nSubmit), 0, 0, 0);
			}
			textViewNumber.setLayoutParams(param);
		}
	}

	/**
	 * Feeds m_ListModels to the subjective grid, one cell per student showing the name and submit
	 * state.
	 */
	private class SubjectAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_ListModels.size();
		}

		@Override
		public Object getItem(int position) {
			return m_ListModels.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Holder pattern: a new cell is inflated and its views cached in the tag; a recycled
			// cell reuses the cached views.
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(m_Context).inflate(R.layout.subject_grid_item, null, true);
				vh = new ViewHolder();
				vh.LlBg = (RelativeLayout) convertView.findViewById(R.id.ll_subject_grid_item_bg);
				vh.TvUserName = (TextView) convertView.findViewById(R.id.tv_subject_grid_item_name);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			SubjectiveModel model = m_ListModels.get(position);
			vh.TvUserName.setText(model.getUserName());
			// Submit 0 and 1 choose the not-submitted and submitted backgrounds; any other value
			// keeps whatever background a recycled cell had.
			if (model.getSubmit() == 0) {
				vh.LlBg.setBackgroundResource(R.drawable.subject_not_submit);
			} else if (model.getSubmit() == 1) {
				vh.LlBg.setBackgroundResource(R.drawable.subject_submit);
			}
			// A fresh listener is set on every bind so the captured position matches the row a
			// recycled cell now shows.
			convertView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Only a submitted student's cell opens the result screen, and only while
					// s_bTakeUp is false; the user code goes in the SUBJECT_USER_CODE extra.
					if (!s_bTakeUp && m_ListModels.get(position).getSubmit() == 1) {
						Intent intent = new Intent(DataInformationActivity.this, SubjectResultActivity.class);
						intent.putExtra(SUBJECT_USER_CODE, m_ListModels.get(position).getUserCode());
						startActivity(intent);
					}
				}
			});
			return convertView;
		}
		class ViewHolder {
			RelativeLayout LlBg;
			TextView TvUserName;
		}
	}

	/*延时关闭界面并发送广播*/
	private void timingClose() {
		// The Handler binds to the calling thread's looper, the main thread here, so after 500 ms
		// finish runs there, followed by sending the broadcast3 action.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
				sendBroadcast(new Intent("broadcast3"));
			}
		}, 500);
	}

	/**
	 * Three broadcast actions are handled here; any other action is left to the base class.
	 */
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String action = intent.getAction();
		if (action.equals("broadcast" + 576)) {  //刷新学生的统计数据
			// A broadcast for a different question type is ignored, so the reassignment of
			// m_nQuestionType below writes the same value. Missing extras read as -1, and
			// m_nTotalStudents is not refreshed, so option bars keep the old denominator.
			if (intent.getIntExtra("question_type", -1) == m_nQuestionType) {
				m_nQuestionType = intent.getIntExtra("question_type", -1);
				m_nAverageTIme = intent.getIntExtra("average_time", -1);
				m_nLongestTime = intent.getIntExtra("longest_time", -1);
				m_strJsonData = intent.getStringExtra("statistical_data");
				// The longest time read just above is overwritten with the larger of the broadcast
				// value and m_nResponseTime, so the response bar stays within half the screen; for
				// example longest 30 and response 45 gives 45.
				int tempTime = intent.getIntExtra("longest_time", -1);
				int nTempTime2 = m_nResponseTime;
				m_nLongestTime = tempTime>nTempTime2?tempTime:nTempTime2;
				parseData(m_nQuestionType, m_strJsonData);
			}
		} else if (action.equals("broadcast" + 517)) {
			m_BtnSeeQuestion.setVisibility(View.GONE);
			timingClose();
		} else if (action.equals("broadcast" + 577)) {
			finish();
			m_strJsonData = null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// While s_bTakeUp is set, leaving the screen schedules the delayed close and the
		// broadcast3 broadcast.
		if (s_bTakeUp){
			timingClose();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is static and would otherwise carry over into the next launch.
		s_bTakeUp = false;
	}
}
