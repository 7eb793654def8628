/*
 * Shows short toasts through one shared Toast object, so a new message replaces the text of the
 * toast already shown instead of queuing another behind it.
 */
package com.jalvodor.data;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtil {

	private static Toast m_Toast;
	/**
	 * Created when the class loads, so the class must first be used on a thread that has a Looper,
	 * normally the main thread.
	 */
	private static Handler m_Handler = new Handler();
	private static Runnable m_Runnable = new Runnable() {
		@Override
		public void run() {
			m_Toast.cancel();
			m_Toast = null;
		}
	};

	public static void showShortToast(Context context, int msgId) {
		m_Handler.removeCallbacks(m_Runnable);
		if (m_Toast == null) {
			m_Toast = Toast.makeText(context, msgId, Toast.LENGTH_SHORT);
		} else {
			m_Toast.setText(context.getText(msgId));
			m_Toast.setDuration(Toast.LENGTH_SHORT);
		}
		m_Toast.show();
	}
}
