/*
 * Pages through a list of images, one zoomable MatrixImageView per page, each decoded from the
 * file path that its Bitmaps entry's getImageName gives. The pager keeps one single-tap listener,
 * and the non-static adapter hands it to each page as that page is built. A page keeps the
 * listener it was given, so setOnSingleTapListener reaches only pages instantiated after the call.
 * Pages are added to the container on demand and removed when the pager destroys them.
 */
package com.jalvodor.weight;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.jalvodor.active.model.Bitmaps;
import com.jalvodor.active.model.HackyViewPager;

import java.util.List;

/**
 * 相册式的图片浏览：每页一张可缩放的图片，单击任一页时通知OnSingleTapListener
 */
public class AlbumViewPager extends HackyViewPager {
	private MatrixImageView.OnSingleTapListener m_OnSingleTapListener;

	public AlbumViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
		m_OnSingleTapListener = listener;
	}

	public class ViewPagerAdapter extends PagerAdapter {
		private final List<Bitmaps> m_Bitmaps;

		public ViewPagerAdapter(List<Bitmaps> bitmaps) {
			m_Bitmaps = bitmaps;
		}

		@Override
		public int getCount() {
			return m_Bitmaps.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			MatrixImageView imageView = new MatrixImageView(container.getContext());
			// decodeFile returns null when the file cannot be decoded; the page is still added.
			imageView.setImageBitmap(BitmapFactory.decodeFile(m_Bitmaps.get(position).getImageName()));
			imageView.setOnSingleTapListener(m_OnSingleTapListener);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so an identity check
			// matches a key to its view.
			return view == object;
		}

		// 列表改动（删除、改名）后notifyDataSetChanged要重建所有页
		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
