/*
 * Callback base for a dialog's OK and cancel choices; a subclass must implement both hooks.
 */
package com.jalvodor.dialog;

/**
 * 对话框的确定、取消回调
 */
public abstract class DialogListener {
	protected abstract void onOkClick();

	protected abstract void onCancelClick();
}
