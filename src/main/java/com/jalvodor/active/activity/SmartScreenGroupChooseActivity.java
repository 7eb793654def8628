/*
 * Lists the discussion groups passed in the launching Intent in a grid and opens
 * SmartScreenGroupDiscussActivity for the tapped group. init reads the "groups" and "filename"
 * extras. The inner ListAdapter reads group names from the m_Groups field on every call, so
 * replacing that field and calling notifyDataSetChanged refreshes the grid. Broadcasts handled in
 * onCallback close the screen.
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

public class SmartScreenGroupChooseActivity extends BaseReceiveActivity
{
	/**************** Controls *********************/
    private GridView m_GridViewGroup;
    
    /**************** Variables *******************/
    private Groups m_Groups;
    /**
     * Reads m_Groups on every call rather than keeping its own copy.
     */
    private ListAdapter m_ListAdapter;
    
    /**
     * Passed to the discussion screen as "discuss_collect"; it is set only just before finishing
     * on broadcast 529.
     */
    private boolean m_bPostCollected;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_group_choose);
        
        init();
    }
    
    private void init()
    {
        // All setup depends on the base class flag; otherwise the grid is never bound.
        if(m_bInitSuccessed)
        {
        	Intent intent = getIntent();
        	Serializable extras = intent.getSerializableExtra("groups");
        	String strFileName = intent.getStringExtra("filename");
        	
        	m_bPostCollected = false; 
        	
            m_GridViewGroup = (GridView)findViewById(R.id.listViewGroup);
            
            // Starts with an empty Groups so the adapter has a list to count before the extras are
            // applied.
            m_Groups = new Groups();
            m_ListAdapter = new ListAdapter();
            m_GridViewGroup.setAdapter(m_ListAdapter);
            m_GridViewGroup.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // m_Groups is read at tap time, so the list set from the extras is used, and
                    // the grid position indexes it directly.
                    Group group = (Group) m_Groups.get(position);
                    
                    Bundle bundle=new Bundle(); 
                    bundle.putSerializable("group", group);
                    bundle.putBoolean("discuss_collect", m_bPostCollected);
                    bundle.putInt("smart_screen_index", position);
                    Intent newintent = new Intent(getApplication(), SmartScreenGroupDiscussActivity.class);
                    // Brings an existing discussion screen to the front instead of stacking a new
                    // one.
                    newintent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                    newintent.putExtras(bundle);
                    newintent.putExtra("filename", strFileName);
                    startActivity(newintent);
                }
            });
            // A missing "groups" extra leaves the grid empty; the cast expects an ArrayList of
            // Group.
            if (null != extras)
            {
            	ArrayList<Group> groups = (ArrayList<Group>)extras;
                m_Groups = new Groups(groups);
                m_ListAdapter.notifyDataSetChanged();
            }
        }
    }
    
    @Override
    protected void onCallback(Intent intent)
    {
        super.onCallback(intent);
        
        String action = intent.getAction();
        String prefix = "broadcast";
        // Broadcast 529 marks the discussion as collected and closes the screen; broadcast 577
        // only closes it.
        if (action.equals(prefix + 529))
        {
            m_bPostCollected = true;
            finish();
        }
        else if (action.equals(prefix + 577))
        {
            finish();
        }
    }
    
    /***********************
     * GridView控件适配器 *
     **********************/
    private class ListAdapter extends BaseAdapter
    {
        @Override
        public int getCount()
        {
            return m_Groups.size();
        }

        @Override
        public Object getItem(int position)
        {
            return m_Groups.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The position itself serves as the row id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
        	ViewHolder vh;
            if (convertView == null)
            {
                convertView = View.inflate(SmartScreenGroupChooseActivity.this, R.layout.activity_group_choose_listview_item, null);
                vh = new ViewHolder();
                vh.m_TextView =(TextView)convertView.findViewById(R.id.textView);
                // The holder is stored as a keyed tag, so the get below must use the same resource
                // id as its key.
                convertView.setTag(com.qiniu.android.R.string.app_name, vh);
            }
            else
            {
                vh = (ViewHolder)convertView.getTag(com.qiniu.android.R.string.app_name);
            }
            
            // Each cell shows only the group's name.
            Group group = (Group) m_Groups.get(position);
            vh.m_TextView.setText(group.getGroupName());
            return convertView;
        }
    }
    
    public class ViewHolder
    {
        private TextView m_TextView;
    }
}
