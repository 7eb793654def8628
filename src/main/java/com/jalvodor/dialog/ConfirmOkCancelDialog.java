/*
 * Shows a dialog with a custom layout: a message plus OK and Cancel buttons whose labels the
 * caller gives. Each click calls OK or Cancel on OnDialogClickListener before dismissing. The
 * listener must be set before a click, and DialogMy must run before CloseDialog.
 */
package com.jalvodor.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvodor.homework.lib.R;

public class ConfirmOkCancelDialog {

    public void setOnTimeListener(OnDialogClickListener onTimeListener) {
        mOnTimeListener = onTimeListener;
    }

    private OnDialogClickListener mOnTimeListener;
    private String	m_Message;
    private TextView textViewMsg;
    private AlertDialog m_dialog;
    private Button m_ButtonCancel;
    private Button m_ButtonOk;


    public void DialogMy(Context context,String msg,String okmsg,String cancelmsg)
    {
        m_Message = msg;

        m_dialog = new AlertDialog.Builder(context).create();
        // Together with setCanceledOnTouchOutside, only the two buttons end the dialog.
        m_dialog.setCancelable(false);
        m_dialog.setCanceledOnTouchOutside(false);
        //不想用AlertDialog自带的视图，而是使用自定义的图层。无论选择哪个布局，都要以下列的代码开始：
        m_dialog.show();
        m_dialog.getWindow().setContentView(R.layout.activity_okcancel_alert_dialog);
        // The views exist only once setContentView has installed the layout.
        textViewMsg = (TextView)m_dialog.findViewById(R.id.textViewMsg);
        textViewMsg.setText(msg);
        m_ButtonCancel = (Button) m_dialog.findViewById(R.id.dialog_cancel);
        m_ButtonOk = (Button) m_dialog.findViewById(R.id.dialog_ok);
        m_ButtonOk.setText(okmsg);
        m_ButtonCancel.setText(cancelmsg);

        m_ButtonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
				// The listener runs before the dialog is dismissed.
				mOnTimeListener.Cancel();
                m_dialog.dismiss();
                m_dialog.cancel();
            }
        });

        m_ButtonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mOnTimeListener.OK();
                m_dialog.dismiss();
                m_dialog.cancel();
            }
        });
    }

    /**
     * Closes without notifying the listener; m_dialog is null until DialogMy runs.
     */
    public void CloseDialog()
    {
        m_dialog.dismiss();
        m_dialog.cancel();
    }

    public interface OnDialogClickListener {
        void Cancel();
        void OK();
    }
}
