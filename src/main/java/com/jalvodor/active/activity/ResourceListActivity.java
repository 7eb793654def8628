/*
 * Shows the titles of a list of resources passed in through the "resources" intent extra and opens
 * ResourceViewActivity with the tapped item's URL. init first binds the adapter to an empty
 * ResourceInfos, then swaps in the list from the intent and notifies the adapter. The adapter and
 * the click listener both read m_ResourceInfos each time they run, so they see the swapped list.
 * onCallback closes the screen when an intent with action "broadcast529" arrives.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.ResourceInfo;
import com.jalvodor.active.model.ResourceInfos;

import java.io.Serializable;
import java.util.ArrayList;

public class ResourceListActivity extends BaseReceiveActivity {
	private ListView m_ListViewResource;
	private ListAdapter m_ListAdapter;
	private ResourceInfos m_ResourceInfos;

	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_resource_list);
		
		init();
	}

	
	private void init(){
		// When the inherited m_bInitSuccessed flag is false, nothing is bound and the list view
		// stays without an adapter or click listener.
		if(!m_bInitSuccessed){
			return;
		}
		
		m_ListViewResource = (ListView) findViewById(R.id.listViewResource);
		
		// Starts empty so getCount returns 0 if the intent carries no list; the replacement below
		// is picked up because the adapter reads the field on every call.
		m_ResourceInfos = new ResourceInfos();
		m_ListAdapter = new ListAdapter();
		m_ListViewResource.setAdapter(m_ListAdapter);
		
		m_ListViewResource.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id){
				// The click position indexes m_ResourceInfos directly, the same index getItemId
				// returns.
				ResourceInfo info = (ResourceInfo) m_ResourceInfos.get(position);
				
				Bundle bundle = new Bundle();
				bundle.putSerializable("resource_url", info.getUrl());
				
				Intent intent = new Intent(getApplication(), ResourceViewActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		Intent intent = getIntent();
		Serializable ser = intent.getSerializableExtra("resources");
		// With no "resources" extra the screen simply shows an empty list.
		if(ser == null){
			return;
		}
		
		// The sender must have put an ArrayList under "resources"; any other Serializable type
		// fails this cast.
		@SuppressWarnings("unchecked")
		ArrayList<ResourceInfo> arrLst = (ArrayList<ResourceInfo>)ser;
		m_ResourceInfos = new ResourceInfos(arrLst);
		// Needed because the adapter was attached before the data changed; without it the list
		// keeps showing zero rows.
		m_ListAdapter.notifyDataSetChanged();
	}
	
	
	private class ListAdapter extends BaseAdapter{
		@Override
		public int getCount(){
			return m_ResourceInfos.size();
		}

		@Override
		public Object getItem(int position){
			return m_ResourceInfos.get(position);
		}

		@Override
		public long getItemId(int position){
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewHolder holder = null;
			
			if(convertView == null){
				convertView = View.inflate(ResourceListActivity.this, R.layout.activity_resource_listview_item, null);
				
				holder = new ViewHolder();
				holder.m_TextView = (TextView) convertView.findViewById(R.id.textView);
				// The holder is stored under a keyed tag, with a string resource id as the key;
				// the else branch must read it back with the same key.
				convertView.setTag(com.qiniu.android.R.string.app_name, holder);
			}else{
				holder = (ViewHolder) convertView.getTag(com.qiniu.android.R.string.app_name);
			}
			
			ResourceInfo info = (ResourceInfo) m_ResourceInfos.get(position);
			holder.m_TextView.setText(info.getTitle());
			
			return convertView;
		}
	}
	
	public class ViewHolder{
		private TextView m_TextView;
	}
	
	
	/**
	 * Closes the screen; the View argument is not used.
	 */
	public void onBackClick(View view){
		finish();
	}
	
	
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		
		String strAction = intent.getAction();
		if(strAction.equals("broadcast" + 529)){
			
			finish();
		}
	}
}
