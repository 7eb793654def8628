/*
 * Builds a history list of classroom reviews grouped by class date, with a date header row before
 * each group and the groups in reverse order of their first appearance. init reads
 * AsApp.Classroom.ClassroomReviewInfos, skips reviews without questions and flattens the groups
 * into m_Reviews, which ListAdapter then renders. In m_Reviews a header row carries a class date
 * and a review row has a null class date; the adapter picks its styling by that mark, and the
 * click listener opens ClassroomReviewDetailActivity only for review rows.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.ClassroomReview;
import com.jalvodor.active.model.ClassroomReviews;
import com.jalvodor.actives.AsApp;

import java.util.ArrayList;
import java.util.Hashtable;

public class ClassroomReviewActivity extends BaseActivity {
	private ListView m_ListViewClassroom;
	private ListAdapter m_ListAdapter;
	/**
	 * Flattened rows shown by the list: headers hold only a date, review rows are clones whose
	 * date is null.
	 */
	private ClassroomReviews m_Reviews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_classroom_review);

		init();
	}
	
	private void init()
	{
		m_Reviews = new ClassroomReviews();
		
		// A null source leaves m_Reviews empty, so the list shows no rows.
		ClassroomReviews reviews = AsApp.Classroom.ClassroomReviewInfos;
		if (reviews != null)
		{
			int nIndex, nCount;
			ClassroomReview cr;
			ClassroomReviews newReviews = null;
			Hashtable<String, ClassroomReviews> reviewHashtable = new Hashtable<String, ClassroomReviews>();
			ArrayList<String> dateArrayList = new ArrayList<String>();
			// Date of the previous kept review; a new group starts whenever the date differs, so
			// only consecutive reviews with the same date share a group.
			String strDateOld = "";
			
			nCount = reviews.size();
			
			// 按日期分组，每组前加一个只含日期的标题项
			for (int i = 0; i < nCount; i++)
			{
				cr = reviews.get(i);
				// Reviews with no questions are left out and do not update strDateOld.
				if (cr.getReviewQuestions().size() == 0)
					continue;
				// compareTo returns 0 only for equal strings, so any other value means a new date.
				nIndex = strDateOld.compareTo(cr.getClassDate());
				if (nIndex != 0)
				{
					dateArrayList.add(cr.getClassDate());					
					// Header row: a new review holding only the date, placed first in its group.
					ClassroomReview crNew = new ClassroomReview();
					crNew.setClassDate(cr.getClassDate());
					newReviews = new ClassroomReviews();
					newReviews.add(crNew);					
					reviewHashtable.put(cr.getClassDate(), newReviews);
				}
				ClassroomReview crClone = (ClassroomReview) cr.clone();
				// A null date is the mark that the adapter and the click listener use for a review
				// row.
				crClone.setClassDate(null);
				newReviews.add(crClone);
				strDateOld = cr.getClassDate();
			}
			
			nCount = dateArrayList.size();
			// Groups are copied last-first; for dates A, A, B the rows become header B, third
			// review, header A, first review, second review.
			for (int i = nCount - 1; i >= 0; i--)
			{
				String strDate = dateArrayList.get(i);
				ClassroomReviews crs = reviewHashtable.get(strDate);
				nIndex = crs.size();
				for (int j = 0; j < nIndex; j++)
					m_Reviews.add(crs.get(j));
			}
		}
		
		m_ListAdapter = new ListAdapter();
		m_ListViewClassroom = (ListView) findViewById(R.id.listViewHistoryClassroom);
		m_ListViewClassroom.setAdapter(m_ListAdapter);
		m_ListViewClassroom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only review rows, whose date is null, open the detail screen; tapping a header
				// does nothing, and the review travels as a Serializable extra under
				// classroom_review.
				ClassroomReview cr = (ClassroomReview) m_Reviews.get(position);
				if (cr.getClassDate() == null)
				{									
					Bundle bundle = new Bundle();
					bundle.putSerializable("classroom_review", cr);
					Intent activity = new Intent(getApplication(), ClassroomReviewDetailActivity.class);
					activity.putExtras(bundle);
					startActivity(activity);						
				}
			}			
		});
	}
	
	public void onBackClick(View v)
	{
		finish();
	}
	private class ListAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {			
			return m_Reviews.size();
		}

		@Override
		public Object getItem(int position) {

			return m_Reviews.get(position);
		}
		@Override
		public long getItemId(int position) {
			
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder holder = null;
			
			if (view == null) {				
				view = View.inflate(ClassroomReviewActivity.this, R.layout.activity_classroom_review_listview_item, null);
				holder = new ViewHolder();				
				holder.LayoutReviewItem = (LinearLayout) view.findViewById(R.id.layoutReviewItem);
				holder.TextViewItem = (TextView) view.findViewById(R.id.textView);								
				
				// The holder is stored with a keyed tag, so getTag below must use the same
				// resource id as its key.
				view.setTag(com.qiniu.android.R.string.app_name, holder);
			}
			else
			{
				holder = (ViewHolder) view.getTag(com.qiniu.android.R.string.app_name);
			}
			
			ClassroomReview cr = (ClassroomReview) m_Reviews.get(position);
			String strItem;			
			
			if (cr.getClassDate() == null)
			{
				strItem = cr.getLessonSection();
				// Review rows alternate backgrounds by list position, with header rows included in
				// that count.
				if (position % 2 == 0)
				{
					holder.LayoutReviewItem.setBackgroundResource(R.drawable.lesson_section_long);
				}
				else
				{
					holder.LayoutReviewItem.setBackgroundResource(R.drawable.lesson_section_short);
				}
			}
			else
			{
				strItem = cr.getClassDate();
				TextPaint tp = holder.TextViewItem.getPaint();
				// Header text is drawn fake-bold on top of the section_time background.
				tp.setFakeBoldText(true);
				holder.LayoutReviewItem.setBackgroundResource(R.drawable.section_time);
			}
			
			holder.TextViewItem.setText(strItem);					
			
			return view;
		}
	}
	public class ViewHolder {		
		private LinearLayout LayoutReviewItem;
		private TextView TextViewItem;
	}
	
}
