/*
 * Dispatches on creation. It reads the qw_schulte_type extra and opens the matching game screen,
 * or shows a toast for an unknown value, then finishes itself in either case. CustomTimer is a
 * static helper that formats a time given in hundredths of a second.
 */
package com.jalvodor.active.schulte;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;

/**
 * 趣味舒尔特表：打开老师发来的 qw_schulte_type 对应的玩法
 */
public class MainActivity extends BaseReceiveActivity {

	// qw_schulte_type 依次为：捣蛋鬼、蒙眼、乱入、逆序（玩法菜单 activity_main 的按钮顺序）
	private static final Class<?>[] TYPES = { TroubleActivity.class, BlindfoldedActivity.class,
			IntoChaosActivity.class, ReverseActivity.class };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// m_bInitSuccessed is inherited; when it is false, no game is started and this activity
		// stays open.
		if (m_bInitSuccessed) {
			int nType = getIntent().getIntExtra("qw_schulte_type", 0);
			// A missing extra defaults to 0 and opens the first game; any index outside the array
			// gets the toast instead.
			if (nType >= 0 && nType < TYPES.length) {
				startActivity(new Intent(this, TYPES[nType]));
			} else {
				Toast.makeText(this, R.string.qw_schulte_unknown, Toast.LENGTH_SHORT).show();
			}
			finish();
		}
	}

	/**
	 * 显示用时，nTime 为百分之一秒：1234 显示为 00:12.34
	 */
	public static void CustomTimer(TextView textView, int nTime) {
		// For example, 7525 gives 7525 / 6000 = 1 minute, 7525 / 100 % 60 = 15 seconds and 7525 %
		// 100 = 25, shown as 01:15.25; the minutes are not capped at 99.
		textView.setText(String.format("%02d:%02d.%02d", nTime / 6000, nTime / 100 % 60, nTime % 100));
	}
}
