/*
 * Shows the groups passed in the "groups" intent extra as a grid, with each cell labelled by its
 * group name. Tapping a cell opens GroupDiscussActivity with that group, the "filename" extra and
 * the collected flag. The inner adapter reads m_Groups on each call, so replacing that field and
 * then notifying the adapter refreshes the grid. Two broadcast actions delivered through
 * onCallback close the screen, and one of them sets the flag first.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.Group;
import com.jalvodor.active.model.Groups;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupChooseActivity extends BaseReceiveActivity {

	private GridView m_GridViewGroup;
	private Groups m_Groups;
	private ListAdapter m_ListAdapter;
	private boolean m_bPostCollected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_group_choose);
		init();
	}

	private void init() {
		// When the base class reports a failed init, setup stops here and the grid never gets an
		// adapter or a click listener.
		if (m_bInitSuccessed == false) {
			return;
		}

		Intent intent = getIntent();
		Serializable groups = intent.getSerializableExtra("groups");
		final String strFileName = intent.getStringExtra("filename");
		m_bPostCollected = false;
		m_GridViewGroup = (GridView) findViewById(R.id.listViewGroup);
		// Starts with an empty Groups so the adapter reports zero items until the extra is read.
		m_Groups = new Groups();
		m_ListAdapter = new ListAdapter();
		m_GridViewGroup.setAdapter(m_ListAdapter);
		m_GridViewGroup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The grid position indexes m_Groups directly, matching getItemId, which returns
				// the position.
				Group group = (Group) m_Groups.get(position);

				Bundle bundle = new Bundle();
				bundle.putSerializable("group", group);
				bundle.putBoolean("discuss_collect", m_bPostCollected);

				Intent intent = new Intent(getApplication(),
						GroupDiscussActivity.class);
				// Brings an existing discussion activity to the front instead of stacking a new
				// one.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("filename", strFileName);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});

		// A missing extra leaves the grid empty; a present one is cast as an ArrayList of Group.
		if (groups != null) {
			ArrayList<Group> list_groups = (ArrayList<Group>) groups;
			m_Groups = new Groups(list_groups);
			m_ListAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String strAction = intent.getAction();

		if (strAction.equals("broadcast" + 529)) {
			// The flag is set before finishing; the other action finishes without changing it.
			m_bPostCollected = true;
			finish();
		} else if (strAction.equals("broadcast" + 577)) {
			finish();
		}
	}

	private class ListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return m_Groups.size();
		}

		@Override
		public Object getItem(int position) {
			return m_Groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = View.inflate(GroupChooseActivity.this,
						R.layout.activity_group_choose_listview_item, null);
				viewHolder = new ViewHolder();
				viewHolder.m_TextView = (TextView) convertView
						.findViewById(R.id.textView);
				// The holder is stored under a resource-id key, so the recycled branch must read
				// it back with the same key.
				convertView.setTag(com.qiniu.android.R.string.app_name, viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView
						.getTag(com.qiniu.android.R.string.app_name);
			}

			Group group = (Group) m_Groups.get(position);

			viewHolder.m_TextView.setText(group.getGroupName());

			return convertView;
		}
	}

	public class ViewHolder {

		private TextView m_TextView;

	}
}
