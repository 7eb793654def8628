/*
 * Shows a phone-number dialog prefilled from AppConfig and writes the entry back through AppConfig
 * only when the confirm button is pressed.
 */
package com.jalvodor.active.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import com.jalvodor.config.AppConfig;

/**
 * 界面上用到的一些公用操作
 */
public class MethodUtil {

	/**
	 * 弹出设置手机号的对话框，确定后保存
	 */
	public static void showSetPhoneDialog(Activity activity) {
		final EditText editText = new EditText(activity);
		// The phone input type brings up a phone keypad but does not check what is typed.
		editText.setInputType(InputType.TYPE_CLASS_PHONE);
		editText.setText(AppConfig.getPhoneNumber());
		new AlertDialog.Builder(activity)
				.setTitle("设置手机号")
				.setView(editText)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The trimmed text is saved as it is, so an empty entry stores an empty
						// string; the cancel button leaves the saved number unchanged.
						AppConfig.savePhoneNumber(editText.getText().toString().trim());
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
