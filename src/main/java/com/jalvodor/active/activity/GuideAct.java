/*
 * Shows a four-page image guide. When the user leaves it from the last page, it records that the
 * guide was read and opens FirstClassActivity. The last page can be left by its start button or by
 * dragging past its end, which the page listener detects from scroll-state changes. The back key
 * is swallowed, so it cannot close the guide.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.HackyViewPager;
import com.jalvodor.active.utils.AppLocalCache;
import com.jalvodor.config.ActivityUtil;
import com.jalvodor.config.BaseAct;
import com.jalvodor.config.User;
import com.jalvodor.data.UserSqlHelper;

public class GuideAct extends BaseAct {
	/**
	 * Each page's key object is the inflated view itself, so isViewFromObject compares identity
	 * and destroyItem removes that same view.
	 */
	private PagerAdapter adapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return 4;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View v = View.inflate(container.getContext(),
					R.layout.activity_guide_item, null);

			ImageView ivPic = (ImageView) v.findViewById(R.id.iv_guide_item);
			Button btnStart = (Button) v.findViewById(R.id.btn_start);
			ImageView ivProg = (ImageView) v.findViewById(R.id.iv_prog);
			// Each position sets its own picture and progress image; only position 3 shows the
			// start button.
			switch (position) {
			case 0:
				ivPic.setImageResource(R.drawable.guide1_new);
				ivProg.setImageResource(R.drawable.guide_prog_1);
				break;

			case 1:
				ivPic.setImageResource(R.drawable.guide2_new);
				ivProg.setImageResource(R.drawable.guide_prog_2);
				break;

			case 2:
				ivPic.setImageResource(R.drawable.guide3_new);
				ivProg.setImageResource(R.drawable.guide_prog_3);
				break;

			case 3:
				ivPic.setImageResource(R.drawable.guide4_new);
				ivProg.setImageResource(R.drawable.guide_prog_4);
				btnStart.setVisibility(View.VISIBLE);
				btnStart.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppLocalCache.setGuideReaded(true);
						ActivityUtil.startActivity(GuideAct.this, new Intent(
								GuideAct.this, FirstClassActivity.class));
						finish();
					}
				});
				break;

			default:
				break;
			}
			container.addView(v);

			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		HackyViewPager viewPager = (HackyViewPager) findViewById(R.id.hvp_guide);

		viewPager.setAdapter(adapter);

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// Listener state: the last reported page position, plus the current and previous
			// scroll states.
			int scrollPosition;
			int scrollState;
			int previousScrollState;

			@Override
			public void onPageSelected(int arg0) {
				jump();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				scrollPosition = arg0;
				jump();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				previousScrollState = scrollState;
				scrollState = state;
				jump();
			}

			// 在最后一页继续拖动后进入主界面
			private void jump() {
				// Fires only when a drag on page 3 ends without settling. Dragging past the end
				// goes from DRAGGING straight to IDLE. A normal swipe onto page 3 passes through
				// SETTLING, so previousScrollState is SETTLING and nothing happens.
				if (scrollPosition == 3 && scrollState == ViewPager.SCROLL_STATE_IDLE && previousScrollState == ViewPager.SCROLL_STATE_DRAGGING) {
					AppLocalCache.setGuideReaded(true);
					ActivityUtil.startActivity(GuideAct.this, new Intent(
							GuideAct.this, FirstClassActivity.class));
					finish();
				}				
			}
		});
	}

	/**
	 * True when there is no logged-in user or the user code is null or empty.
	 */
	protected boolean needLogin() {		
		UserSqlHelper uh = UserSqlHelper.getInstance(this);
		User user = uh.getLoginedUser();
		
		return user == null || user.getUsercode() == null || "".equals(user.getUsercode());
		
	}

	@Override
	public void onBackPressed() {
		// 引导页屏蔽返回键
	}

}
