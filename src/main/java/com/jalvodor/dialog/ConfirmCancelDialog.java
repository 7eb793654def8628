/*
 * Shows an AlertDialog with a title, a message and two buttons, calling onOkClick or onCancelClick
 * inherited from DialogListener before closing. Subclasses supply the two callbacks, and every
 * dialog is built from the constructor's context.
 */
package com.jalvodor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public abstract class ConfirmCancelDialog extends DialogListener
{

	private Context m_Context;
	public ConfirmCancelDialog(Context context)
	{
		m_Context =context;
	}

	public AlertDialog show(String Message,String title,String button_ok,String button_cancel)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(m_Context);
		builder.setTitle(title);
		// setCancelable(false) keeps the back key from closing it, so only a button click ends it.
		builder.setMessage(Message)
				.setCancelable(false)
				.setPositiveButton(button_ok, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog,
										int id) {
						onOkClick();
						dialog.dismiss();
					}
				}).setNegativeButton(button_cancel, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int id) {
				onCancelClick();
				dialog.cancel();
			}
		});
		return builder.show();
	}
	public AlertDialog show(String Message,String button_ok,String button_cancel)
	{
		// Uses an empty title.
		return show(Message, "", button_ok, button_cancel);
	}
}
