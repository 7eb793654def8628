/*
 * Shows discussion drafts passed in through the launching intent as a grid, and opens a tapped
 * member's draft in GroupDiscussMemberActivity. The adapter, the click handler and onCallback all
 * share m_DiscussDrafts. A broadcast update replaces any entry with the same user code and then
 * redraws the grid. The screen closes on a local "discuss_exit" broadcast, which is registered in
 * onCreate and unregistered in onDestroy, and also on two of the callback actions.
 */
package com.jalvodor.active.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.DiscussDraft;
import com.jalvodor.active.model.DiscussDrafts;
import com.jalvodor.actives.AsApp;

import java.io.Serializable;
import java.util.ArrayList;

public class DiscussDraftViewActivity extends BaseReceiveActivity {

	private GridView m_GridViewGroup;
	private ListAdapter m_ListAdapter;
	private DiscussDrafts m_DiscussDrafts;
	private boolean m_bPostCollected;
	private String m_strMemberCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_discuss_draft_view);
		IntentFilter filter = new IntentFilter("discuss_exit");
		// From Tiramisu on, registration accepts an export flag; RECEIVER_NOT_EXPORTED limits
		// delivery to broadcasts sent by this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
		init();
	}

	private void init() {
		// Setup is skipped when the base activity reports failed initialisation, which leaves the
		// grid without an adapter or click listener.
		if (!m_bInitSuccessed)
			return;
		m_bPostCollected = false;
		Intent intent = getIntent();
		Serializable serializable = (Serializable) intent.getSerializableExtra("discuss_drafts");
		// A missing extra gives an empty list rather than null, so getCount returns 0 and the grid
		// shows nothing.
		if (serializable == null) {
			m_DiscussDrafts = new DiscussDrafts();
		}
		else {
			// The extra is cast without a check to ArrayList<DiscussDraft>, so an extra of any
			// other type throws ClassCastException here.
			@SuppressWarnings("unchecked")
			ArrayList<DiscussDraft> discussdrafts = (ArrayList<DiscussDraft>)serializable;
			m_DiscussDrafts = new DiscussDrafts(discussdrafts);
		}
		m_GridViewGroup = (GridView) findViewById(R.id.listViewDiscussDraft);
		m_ListAdapter = new ListAdapter();
		m_GridViewGroup.setAdapter(m_ListAdapter);
		m_ListAdapter.notifyDataSetChanged();

		m_GridViewGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DiscussDraft discussdraft = (DiscussDraft) m_DiscussDrafts.get(position);
				m_strMemberCode = discussdraft.getUserCode();
				// Tapping a draft whose user code matches the signed-in identity closes the screen
				// instead of opening the member view.
				if (m_strMemberCode.equals(AsApp.Classroom.Identity.getUserCode())) {
					finish();
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putSerializable("discuss_draft", discussdraft);
				// This flag is reset to false in init and set to true only just before finish, so
				// the member screen receives the value held at the moment of the tap.
				bundle.putBoolean("discuss_collect", m_bPostCollected);
				Intent intent = new Intent(getApplicationContext(), GroupDiscussMemberActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String action = intent.getAction();
		// Action names are "broadcast" followed by a number, for example "broadcast533". Only a
		// leader applies incoming draft updates; everyone else ignores them.
		if (action.equals("broadcast" + 533)) {
			if (!AsApp.Classroom.isLeader()) {
				return;
			}
			DiscussDraft discussdraft = (DiscussDraft)intent.getSerializableExtra("discuss_draft");
			String usercode = discussdraft.getUserCode();
			// Only the first entry with the same user code is removed, and the new draft is then
			// appended. A resubmitted draft therefore moves to the last cell, and a draft from a
			// new user simply adds a cell.
			int count = m_DiscussDrafts.size();
			for (int i = 0; i < count; i++) {
				DiscussDraft item = (DiscussDraft) m_DiscussDrafts.get(i);
				if (item.getUserCode().equals(usercode)) {
					m_DiscussDrafts.remove(i);
					break;
				}
			}
			m_DiscussDrafts.add(discussdraft);
			m_ListAdapter.notifyDataSetChanged();
		}
		else if (action.equals("broadcast" + 529)) {
			// The collected flag is set before finish, while this activity is still alive.
			m_bPostCollected = true;
			finish();
		}
		else if (action.equals("broadcast" + 577)) {
			finish();
		}
	}

	/**
	 * The adapter reads m_DiscussDrafts directly with no copy, so every change to that list must
	 * be followed by notifyDataSetChanged.
	 */
	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return m_DiscussDrafts.size();
		}

		@Override
		public Object getItem(int position) {
			return m_DiscussDrafts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh = null;
			if (convertView == null) {
				convertView = View.inflate(DiscussDraftViewActivity.this, R.layout.activity_discuss_draft_listview_item, null);
				vh = new ViewHolder();
				vh.m_TextView = (TextView) convertView.findViewById(R.id.textView);
				// The ViewHolder is stored under a keyed tag, and recycled cells must read it back
				// with the same key.
				convertView.setTag(com.qiniu.android.R.string.app_name, vh);
			}
			else {
				vh = (ViewHolder) convertView.getTag(com.qiniu.android.R.string.app_name);
			}
			DiscussDraft discussdraft = (DiscussDraft) m_DiscussDrafts.get(position);
			vh.m_TextView.setText(discussdraft.getUserName());
			return convertView;
		}
	}

	public class ViewHolder {
		private TextView m_TextView;
	}

	@Override
	protected void onDestroy() {
		// The receiver field is initialised at declaration, so this check always passes and the
		// receiver is always unregistered.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	/**
	 * Any "discuss_exit" broadcast finishes the activity, whatever extras it carries.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

}
