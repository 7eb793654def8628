/*
 * Root activity that gives subclasses a context field, an exit helper and a double-press exit
 * check. exitPrompt shows a hint and returns false on the first press, then returns true if it is
 * called again within 2000 ms.
 */
package com.jalvodor.active.baseclass;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.jalvodor.active.classes.R;
import com.jalvodor.actives.AsApp;

/**
 * 所有 Activity 的根类
 */
public class BaseClassActivity extends Activity {

	protected Context m_Context;

	private long m_lExitPromptTime = 0;	// 上次提示退出的时间

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		m_Context = this;
	}

	/**
	 * 退出
	 * @param isMainActivity true 退出程序（关闭所有登记的页面），false 只关闭当前页面
	 */
	protected void exit(boolean isMainActivity) {
		if (isMainActivity) {
			// The current page is finished after AsApp.exit as well, and it is the only page
			// closed when isMainActivity is false.
			AsApp.exit();
		}

		this.finish();
	}

	/**
	 * 退出提示：2 秒内再按一次才退出
	 * @return true 表示可以退出
	 */
	protected boolean exitPrompt() {
		long lNow = System.currentTimeMillis();

		// Because m_lExitPromptTime starts at 0, the first call always prompts. For example, a
		// press at t=0 sets the mark and returns false, one at t=1500 returns true, and one at
		// t=2500 counts as a new first press.
		if (lNow - m_lExitPromptTime > 2000) {
			m_lExitPromptTime = lNow;
			Toast.makeText(this, R.string.common_exit_hint, Toast.LENGTH_SHORT).show();

			return false;
		}

		return true;
	}
}
