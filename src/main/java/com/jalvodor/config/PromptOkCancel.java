/*
 * Builds and shows a two-button AlertDialog from string resources and routes the clicks to hooks:
 * the positive button calls onOk, which every subclass must supply, and the negative button calls
 * onCancel, which does nothing unless overridden.
 */
package com.jalvodor.config;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jalvodor.active.classes.R;

/**
 * 确定/取消提示框，标题、内容和按钮文字都取自字符串资源
 */
public abstract class PromptOkCancel {
	private final Context m_Context;

	public PromptOkCancel(Context context) {
		m_Context = context;
	}

	protected abstract void onOk();

	protected void onCancel() {
	}

	public AlertDialog show(int nTitleRes, int nMsgRes) {
		return show(nTitleRes, nMsgRes, R.string.ok, R.string.cancel);
	}

	/**
	 * setCancelable(false) stops the back key and outside touches from closing the dialog, so the
	 * user leaves through one of the two buttons.
	 */
	public AlertDialog show(int nTitleRes, int nMsgRes, int nOkRes, int nCancelRes) {
		return new AlertDialog.Builder(m_Context)
				.setTitle(nTitleRes)
				.setMessage(nMsgRes)
				.setCancelable(false)
				.setPositiveButton(nOkRes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onOk();
					}
				})
				.setNegativeButton(nCancelRes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						onCancel();
					}
				})
				.show();
	}
}
