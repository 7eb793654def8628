/*
 * Checks which screen follows the launcher in three cases: no stored login, a stored login with
 * the guide unread, and one with the guide marked read. Each test gets a fresh AppRun, sets up the
 * stored state before launch(), and takes the next screen with next(5000).
 */
package com.jalvodor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvodor.active.activity.FirstClassActivity;
import com.jalvodor.active.activity.GuideAct;
import com.jalvodor.active.baseclass.LoginNewActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.utils.AppLocalCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The three ways the app starts, from the launcher screen on. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private AppRun m_Run;

	@Before
	public void setUp() throws Exception {
		m_Run = new AppRun();
	}

	@After
	public void tearDown() throws Exception {
		m_Run.close();
	}

	@Test
	public void noLoginOpensTheLoginScreen() {
		m_Run.launch();
		assertEquals(LoginNewActivity.class, m_Run.next(5000).getClass());
	}

	@Test
	public void storedLoginOnTheFirstRunGoesThroughTheGuide() throws Exception {
		m_Run.storeLogin();
		m_Run.launch();
		Activity guide = m_Run.next(5000);
		assertEquals(GuideAct.class, guide.getClass());
		ViewPager pager = (ViewPager) guide.findViewById(R.id.hvp_guide);
		// Jumps to page 3 and pauses 200 ms so the pager has the page ready; the loop then clicks
		// the start button of whichever page shows it, without relying on the pager's child order.
		pager.setCurrentItem(3);
		m_Run.until(() -> false, 200);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View start = pager.getChildAt(i).findViewById(R.id.btn_start);
			if (start.getVisibility() == View.VISIBLE)
				start.performClick();
		}
		assertEquals(FirstClassActivity.class, m_Run.next(5000).getClass());
	}

	@Test
	public void storedLoginAfterwardsGoesStraightToTheMainScreen() throws Exception {
		m_Run.storeLogin();
		// With the guide marked read, the same stored login skips GuideAct.
		AppLocalCache.setGuideReaded(true);
		m_Run.launch();
		assertEquals(FirstClassActivity.class, m_Run.next(5000).getClass());
	}
}
