/*
 * Lays out every item of a ListAdapter in one horizontal row inside a scroll view. setAdapter
 * moves the data observer from the old adapter to the new one and fills the row at once; each
 * later data change rebuilds the whole row, calling getView with no view to reuse.
 */
package com.jalvodor.weight;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * 横向滚动的列表：按Adapter的顺序横排它的每一项，数据变化时重排
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout m_Layout;
	private ListAdapter m_Adapter;
	private final DataSetObserver m_Observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fill();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_Layout = new LinearLayout(context);
		m_Layout.setOrientation(LinearLayout.HORIZONTAL);
		addView(m_Layout);
	}

	public void setAdapter(ListAdapter adapter) {
		if (m_Adapter != null) {
			m_Adapter.unregisterDataSetObserver(m_Observer);
		}
		m_Adapter = adapter;
		// The adapter must not be null, because the observer is registered on it here.
		m_Adapter.registerDataSetObserver(m_Observer);
		fill();
	}

	private void fill() {
		// Dropping every child first keeps the row in step with the adapter's current count; no
		// old view is recycled.
		m_Layout.removeAllViews();
		for (int i = 0; i < m_Adapter.getCount(); i++) {
			m_Layout.addView(m_Adapter.getView(i, null, m_Layout));
		}
	}
}
