/*
 * Shows a list of students' written answers that arrives by broadcast, and lets the user post a
 * reply to one of them. A broadcast intent carries the list into m_listResult, and ListAdapter
 * redraws the rows from it. Each row's reply button fills the shared input bar with a "回复Name："
 * prefix and stores the target's user code as the tag of m_btnPost. Pressing m_btnPost strips that
 * prefix, and postAnswer sends the text with that tag and a timestamp. Replies are possible only
 * while m_bIsPost is false; the starting intent sets it, and one broadcast forces it back to true.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.AsWriteResult;
import com.jalvodor.active.model.AsWriteResultComment;
import com.jalvodor.active.model.AsWriteResultList;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.socket.connect.NarrateTeacherConnect;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AnswerWriteResultActivity extends BaseReceiveActivity {

	/**
	 * Current rows; a new list replaces the whole object, so the adapter always reads the latest
	 * instance through this field.
	 */
	private AsWriteResultList m_listResult;
	private ListAdapter m_ListAdapter;
	private ListView m_ListViewResult;
	private Button m_btnPost;
	/**
	 * Prefix last written into the input box, such as "回复A："; it is removed with replace() before
	 * the text is kept or sent, and it stays empty until the first reply button press.
	 */
	private String m_strReplyCharacter = "";
	private EditText m_EtRecomment;
	private LinearLayout m_llRecomment;
	/**
	 * When true, the row reply buttons do nothing; it is read from the "IsPost" extra with true as
	 * the default, and one broadcast sets it true again.
	 */
	private boolean m_bIsPost;
	/**
	 * Text typed before switching reply target, carried over under the new prefix.
	 */
	private String m_strReplyContent = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_answerwrite_list);
		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	protected void init() {
		m_llRecomment = (LinearLayout) findViewById(R.id.LlRecomment);
		m_EtRecomment = (EditText) findViewById(R.id.textRecomment);
		// Caps input at 5000 characters; the text watcher warns when this limit is reached
		// exactly.
		m_EtRecomment.setFilters(new InputFilter[] { new InputFilter.LengthFilter(5000) });
		m_EtRecomment.addTextChangedListener(textWatcher); // 绑定计数监听器
		m_bIsPost =  getIntent().getBooleanExtra("IsPost",true);
		m_btnPost = (Button) findViewById(R.id.btn_post);
		m_btnPost.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Removing the reply prefix means a box holding only "回复A：" is passed to
				// checkAnswerIsNull as an empty string.
				String answer = m_EtRecomment.getText().toString().replace(m_strReplyCharacter, "");
				if (!checkAnswerIsNull(answer)) {
					postAnswer(); // 提交答案
				}

				// 影藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is hidden whether or not anything was posted.
				imm.hideSoftInputFromWindow(m_btnPost.getWindowToken(), 0);
			}
		});

		m_listResult = new AsWriteResultList();
		m_ListAdapter = new ListAdapter();
		m_ListViewResult = (ListView) findViewById(R.id.listViewAsWriteResult);
		m_ListViewResult.setAdapter(m_ListAdapter);
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);

		String strAction = intent.getAction();
		String strPrefix = "broadcast";
		// The list arrives as a serializable ArrayList under "aswrite_result_list"; wrapping it in
		// a new AsWriteResultList and notifying the adapter makes getCount and getView read the
		// new rows.
		if (strAction.equals(strPrefix + 561)) {
			Serializable tmpListResult = intent.getSerializableExtra("aswrite_result_list");
			ArrayList<AsWriteResult> practives = (ArrayList<AsWriteResult>) tmpListResult;
			m_listResult = new AsWriteResultList(practives);
			m_ListAdapter.notifyDataSetChanged();
		}

		// Stops replying: sets m_bIsPost so the row buttons are ignored, then hides the reply bar
		// and the keyboard.
		if (strAction.equals(strPrefix + 563)) {
			m_bIsPost = true;
			m_llRecomment.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(m_btnPost.getWindowToken(), 0);

		} else if (strAction.equals(strPrefix + 517)) {
			hideKeyboard();
			finish();
		} else if (strAction.equals(strPrefix + 577)) {
			hideKeyboard();
			finish();
		} else if (strAction.equals(strPrefix + "close_answer")) {
			hideKeyboard();
			finish();
		} else if (!strAction.equals(strPrefix + 563)) {
			if (strAction.equals(strPrefix + 545)) {
				hideKeyboard();
			}
		}
	}

	/**
	 * Feeds m_listResult into the ListView, one row per answer, and rebuilds each row's comment
	 * views every time the row is bound.
	 */
	private class ListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return m_listResult.size();
		}

		@Override
		public Object getItem(int position) {
			return m_listResult.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int nPosition, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled; the ViewHolder is kept under a resource-id key because
			// View.setTag(int, Object) requires the key to be a resource id.
			if (convertView == null) {
				convertView = View.inflate(AnswerWriteResultActivity.this, R.layout.activity_answerwrite_info, null);
				viewHolder = new ViewHolder();
				viewHolder.TextViewName = (TextView) convertView.findViewById(R.id.textName);
				viewHolder.TextViewLength = (TextView) convertView.findViewById(R.id.textLength);
				viewHolder.TextViewTime = (TextView) convertView.findViewById(R.id.textTime);
				viewHolder.TextViewAnswer = (TextView) convertView.findViewById(R.id.textAnswer);
				viewHolder.textIsReCommend = (TextView) convertView.findViewById(R.id.textIsReCommend);
				viewHolder.LinearLayoutAnswer = (LinearLayout) convertView.findViewById(R.id.LinearLayoutAnswer);
				viewHolder.LinearLayoutComments = (LinearLayout) convertView.findViewById(R.id.LinearLayoutComments);
				viewHolder.LinearLayoutRecomment = (LinearLayout) convertView.findViewById(R.id.LinearLayoutRecomment);
				viewHolder.ButtonPost = (Button) convertView.findViewById(R.id.btn_post);
				convertView.setTag(com.qiniu.android.R.string.app_name, viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag(com.qiniu.android.R.string.app_name);
			}

			final AsWriteResult review = (AsWriteResult) m_listResult.get(nPosition); // 获得某一个点评对象
			viewHolder.TextViewName.setText(review.getUserName());
			// An empty answer means the student has not submitted yet, so the row shows a writing
			// notice and hides the answer, the reply area and the reply button.
			if (review.getAnswer().equals("")) {
				viewHolder.TextViewLength.setText("正在答写...");
				viewHolder.ButtonPost.setVisibility(View.GONE);
				viewHolder.LinearLayoutAnswer.setVisibility(View.GONE);
				viewHolder.LinearLayoutRecomment.setVisibility(View.GONE);
			} else {
				// A single space is shown as 0 characters; any other answer shows its length, so
				// "abc" gives "3字".
				if (String.valueOf(review.getAnswer().toString()).equals(" ")) {
					viewHolder.TextViewLength.setText("0字");
				} else {
					viewHolder.TextViewLength
							.setText(String.valueOf(String.valueOf(review.getAnswer().toString().length())) + "字");
				}

				viewHolder.ButtonPost.setVisibility(View.VISIBLE);
				viewHolder.LinearLayoutAnswer.setVisibility(View.VISIBLE);
				viewHolder.LinearLayoutRecomment.setVisibility(View.VISIBLE);
			}

			viewHolder.TextViewTime.setText(review.getTime());
			viewHolder.TextViewAnswer.setText(review.getAnswer());
			if (review.getIsRecommend()) {
				viewHolder.textIsReCommend.setVisibility(View.VISIBLE);
			} else {
				viewHolder.textIsReCommend.setVisibility(View.GONE);
			}

			List<AsWriteResultComment> coments = review.getListResult();
			// Cleared first because a recycled row still holds the comment views of the item it
			// showed before.
			viewHolder.LinearLayoutComments.removeAllViews();
			if (coments != null) {
				for (int nCount = 0; nCount < coments.size(); nCount++) {
					AsWriteResultComment item = coments.get(nCount);
					viewHolder.LinearLayoutComments.addView(GetCommentLinearLayout(item));
				}
			}
			viewHolder.ButtonPost.setOnClickListener(new Button.OnClickListener() {

				public void onClick(View p) {

					if (!m_bIsPost) { // 如果不是正在发布时，才可以回复

						m_strReplyContent = m_EtRecomment.getText().toString()
								.replace(m_strReplyCharacter, ""); // 把上一个的回复内容记录下来
						// Example: switching target from A to B with "回复A：ok" in the box saves
						// "ok", stores the prefix "回复B：", and sets the box to "回复B：ok".
						m_strReplyCharacter = "回复" + review.getUserName() + "：";
						m_llRecomment.setVisibility(View.VISIBLE);
						// The target's user code travels as the tag of m_btnPost; postAnswer reads
						// it back as the recipient.
						m_btnPost.setTag(review.getUserCode());
						m_EtRecomment.setText("回复" + review.getUserName() + "：" + m_strReplyContent);
						m_EtRecomment.setSelection(m_EtRecomment.getText().length()); //设置焦点 
						m_EtRecomment.requestFocus();
						//显示软键盘 
						((InputMethodManager) m_EtRecomment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
								.toggleSoftInput(0, 2);
						
					}

				}
			});

			return convertView;
		}

	}

	public class ViewHolder {

		private TextView TextViewName;
		private TextView TextViewLength;
		private TextView TextViewTime;
		private TextView TextViewAnswer;
		private TextView textIsReCommend;
		private LinearLayout LinearLayoutAnswer;
		private LinearLayout LinearLayoutComments;
		private LinearLayout LinearLayoutRecomment;
		private Button ButtonPost;

	}

	/**
	 * Builds one comment line: an 18x18 pixel icon with a 6 pixel top margin, then "name：content"
	 * at text size 20 with 12 pixels of left padding.
	 */
	private LinearLayout GetCommentLinearLayout(AsWriteResultComment mItem) {
		LinearLayout LinearLayoutReply = new LinearLayout(this);
		LinearLayoutReply.setOrientation(LinearLayout.HORIZONTAL);
		ImageView ivComment = new ImageView(this);
		TextView tvComment = new TextView(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(18, 18);
		layoutParams.setMargins(0, 6, 0, 0);
		ivComment.setBackgroundResource(R.drawable.img_answer_write_comment);
		ivComment.setLayoutParams(layoutParams);
		tvComment.setTextSize(20);
		tvComment.setPadding(12, 0, 0, 0);
		tvComment.setText(mItem.getUserName() + "：" + mItem.getContent());
		LinearLayoutReply.addView(ivComment);
		LinearLayoutReply.addView(tvComment);
		return LinearLayoutReply;
	}

	@Override
	public void hideKeyboard() {

		super.hideKeyboard();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}

		}
	}

	/**
	 * Sends the reply text, with the current time, to the recipient stored on m_btnPost. A null
	 * result counts as success and hides the reply bar, then empties the box, its hint and the
	 * tag.
	 */
	private void postAnswer() {

		new EasyThread<Object>() {
			protected Object doBackground() {

				String strReUserCode = (String) m_btnPost.getTag();
				String strRecomment = m_EtRecomment.getText().toString().replace(m_strReplyCharacter, "");
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String strPostTime = simpleDateFormat.format(new Date());
				// Each "\n" becomes a full-width space, so no line break is sent.
				strRecomment = strRecomment.replace("\n", "　");
				Exception ex = NarrateTeacherConnect.postAsWriteRecomment(strReUserCode, strRecomment, strPostTime);
				return ex;
			}

			protected void onExecuteResult(Object t) {
				if (t == null) {
					m_llRecomment.setVisibility(View.GONE);
					m_btnPost.setTag("");
					m_EtRecomment.setHint("");
					m_EtRecomment.setText("");

				}

			}
		};
	}

	/**
	 * Shows a toast whenever a change leaves the text at exactly 5000 characters, the same cap as
	 * the LengthFilter, so the warning appears when further input is cut off.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			if (s.length() == 5000) {
				Toast.makeText(m_Context, "最多5000字就够了，你写得太多啦！", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

}
