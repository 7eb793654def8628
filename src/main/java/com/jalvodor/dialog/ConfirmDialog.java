/*
 * Shows a dialog with a custom layout: a countdown message and a cancel button, reporting the
 * outcome through OnTimeListener. A Timer posts a falling count each second to the Handler, which
 * rewrites the message with m_Message as a format string. When the count reaches 0, the Handler
 * reports onTime(1) and closes the dialog; the cancel button reports onTime(0). The listener is
 * called on both paths, so setOnTimeListener must come before DialogMy.
 */
package com.jalvodor.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalvodor.homework.lib.R;

import java.util.Timer;
import java.util.TimerTask;

public class ConfirmDialog {

    public interface OnTimeListener {
        void onTime(int nState);
    }

    public void setOnTimeListener(OnTimeListener onTimeListener) {
        mOnTimeListener = onTimeListener;
    }

    private OnTimeListener mOnTimeListener;
    /**
     * Count start in seconds; reset to 3 after each ending so the object can show again.
     */
    private int m_nTimer = 3;
    private String	m_Message;
    private int m_nState = 0;
    private TextView textViewMsg;
    private AlertDialog m_dialog;
    private Button m_ButtonCancel;
    private Timer m_Timer;

    /**
     * 全局的停止字段
     */
    public static int m_nTime = 213;
    /**
     * The no-argument Handler runs handleMessage on the looper of the thread that created this
     * object. When the static m_nTime is 0, a positive tick closes the dialog without calling the
     * listener.
     */
    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: ticks carry 3, 2, 1, 0 one second apart, so the text shows 3, 2, 1 and the
            // listener fires about three seconds after showing.
            if (msg.what > 0) {
                textViewMsg.setText(String.format(m_Message,msg.what));
                if(m_nTime == 0){
                    m_dialog.dismiss();
                    m_dialog.cancel();
                    m_Timer.cancel();
                }
            }
            if (msg.what == 0) {
                mOnTimeListener.onTime(1);
                m_dialog.dismiss();
                m_Timer.cancel();
                m_nTimer = 3;
            }
        }
    };

    public void DialogMy(Context context,String msg,String cancelmsg)
    {
        m_Message = msg;
        m_Timer = new Timer();

        m_dialog = new AlertDialog.Builder(context).create();
        m_dialog.setCancelable(false);
        m_dialog.setCanceledOnTouchOutside(false);
        //不想用AlertDialog自带的视图，而是使用自定义的图层。无论选择哪个布局，都要以下列的代码开始：
        m_dialog.show();
        m_dialog.getWindow().setContentView(R.layout.activity_cancel_alert_dialog);
        // findViewById finds the layout's views only after setContentView.
        textViewMsg = (TextView)m_dialog.findViewById(R.id.textViewMsg);
        textViewMsg.setText(msg);
        m_ButtonCancel = (Button) m_dialog.findViewById(R.id.dialog_cancel);
        m_ButtonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_dialog.dismiss();
                m_nTimer = 3;
                m_dialog.cancel();
                m_Timer.cancel();
                mOnTimeListener.onTime(0);
            }
        });
        m_Timer.schedule(new TimerTask() {
            public void run() {
                android.os.Message msg = new android.os.Message();
                // The post-decrement sends the current value and then lowers it; this runs on the
                // Timer thread.
                msg.what = m_nTimer--;
                handler.sendMessage(msg);
            }
        }, 0, 1000);
    }





    /**
     * Checks both fields for null so it works before DialogMy; it neither calls the listener nor
     * resets m_nTimer.
     */
    public void close(){
        if (m_Timer != null){
            m_Timer.cancel();
        }
        if(m_dialog != null){
            m_dialog.cancel();
            m_dialog.dismiss();
        }
     }
}
