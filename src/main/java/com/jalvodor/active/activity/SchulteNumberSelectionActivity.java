/*
 * Lets the user pick a grid size from 3 to 9, then plays a 3-2-1 countdown before opening
 * SchulteNumberPracticeActivity with that size. The plus and minus buttons change m_nColumns and
 * copy it into both number labels. The complete button lays a countdown view over the settings. A
 * Timer task lowers m_nCountDownTimes once a second on the Timer's own thread and sends message 1
 * to a Handler, which changes the image or, at 0, starts the game. stopCountDown cancels the timer
 * and any queued messages when the user cancels or the activity is destroyed.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseActivity;
import com.jalvodor.active.classes.R;

import java.util.Timer;
import java.util.TimerTask;

public class SchulteNumberSelectionActivity extends BaseActivity implements View.OnClickListener {

    private ImageButton m_ibIncrease;
    private ImageButton m_ibDecrease;
    private ImageButton m_ibComplete;
    private ImageButton m_ibCancel;
    private ImageView m_ivCountDownTime;
    private TextView m_tvNumLeft;
    private TextView m_tvNumRight;
    private RelativeLayout m_rlSchulteConfig;

    private int m_nColumns;

    /**
     * Created once per activity instance in the constructor; once cancel() has been called,
     * java.util.Timer accepts no new tasks.
     */
    Timer m_Timer;
    private TimerTask m_TimerTask;
    /**
     * Starts at 4 because the first tick runs with no delay and lowers it to 3 straight away, so
     * image 3 appears at once.
     */
    private int m_nCountDownTimes = 4;
    private Handler m_HanderCountDown;

    public SchulteNumberSelectionActivity() {
        m_Timer = new Timer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schulte_number_selection);

        init();
    }

    @Override
    protected void onDestroy() {
        stopCountDown();
        super.onDestroy();
    }

    private void stopCountDown() {
        m_Timer.cancel();
        // The handler exists only after the countdown view has been built.
        if (m_HanderCountDown != null) {
            // Drops queued tick messages so a pending 0 cannot launch the game after cancelling.
            m_HanderCountDown.removeMessages(1);
        }
    }

    /**
     * 初始化变量空间
     */
    private void init() {
        // Default size 3, the lower bound the minus button enforces.
        m_nColumns = 3;
        String strColumns = String.valueOf(m_nColumns);

        m_tvNumLeft = (TextView) this.findViewById(R.id.tv_schulte_select_num_left);
        m_tvNumLeft.setText(strColumns);
        m_tvNumRight = (TextView) this.findViewById(R.id.tv_schulte_select_num_right);
        m_tvNumRight.setText(strColumns);
        m_rlSchulteConfig = (RelativeLayout) this.findViewById(R.id.rlSchulteConfig);

        m_ibIncrease = (ImageButton) this.findViewById(R.id.ib_schulte_increase);
        m_ibIncrease.setOnClickListener(this);
        m_ibDecrease = (ImageButton) this.findViewById(R.id.ib_schulte_decrease);
        m_ibDecrease.setOnClickListener(this);
        m_ibComplete = (ImageButton) this.findViewById(R.id.ib_schulte_complete);
        m_ibComplete.setOnClickListener(this);
        m_ibCancel = (ImageButton) this.findViewById(R.id.ib_schulte_cancel);
        m_ibCancel.setOnClickListener(this);
    }

    // 显示倒计时
    private View addCountDownView() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        View schulteCountDownView;

        schulteCountDownView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_schulte_number_countdown, null);
        m_ivCountDownTime = (ImageView) schulteCountDownView.findViewById(R.id.ivSchulteCountDownTime);

        schulteCountDownView.setLayoutParams(lp);

        // 无延迟倒计时
        m_HanderCountDown = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        // Trace: ticks at 0, 1000, 2000 and 3000 ms leave the counter at 3, 2, 1
                        // and 0, so the game opens about three seconds after the tap.
                        if (m_nCountDownTimes == 3) {
                            m_ivCountDownTime.setBackgroundResource(R.drawable.schulte_countdown_03);
                        } else if (m_nCountDownTimes == 2) {
                            m_ivCountDownTime.setBackgroundResource(R.drawable.schulte_countdown_02);
                        } else if (m_nCountDownTimes == 1) {
                            m_ivCountDownTime.setBackgroundResource(R.drawable.schulte_countdown_01);
                        } else if (m_nCountDownTimes == 0) {
                            // Stops further ticks so the counter does not go below zero and the
                            // game does not open twice.
                            m_Timer.cancel();
                            // 页面跳转
                            Intent intent = new Intent(getApplicationContext(), SchulteNumberPracticeActivity.class);
                            intent.putExtra("schulte_size", m_nColumns);
                            startActivity(intent);
                            finish();
                        }
                    }
                    break;

                }
            }

        };

        m_TimerTask = new TimerTask() {
            @Override
            public void run() {
                // Decremented on the Timer thread and read by the handler on the UI thread.
                m_nCountDownTimes--;
                Message msg = new Message();
                msg.what = 1;
                m_HanderCountDown.sendMessage(msg);
            }
        };

        // No initial delay, then one tick every 1000 ms.
        m_Timer.schedule(m_TimerTask, 0, 1000);

        return schulteCountDownView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 加码
            case R.id.ib_schulte_increase: {
                //添加舒尔特用户选择的关卡数
                if (m_nColumns < 9) {
                    m_nColumns++;
                }
                String strColumnsIncrease = String.valueOf(m_nColumns);
                m_tvNumLeft.setText(strColumnsIncrease);
                m_tvNumRight.setText(strColumnsIncrease);
                break;
            }
            // 减码
            case R.id.ib_schulte_decrease: {
                // Floor of 3, the smallest grid size.
                if (m_nColumns > 3) {
                    m_nColumns--;
                }
                String strColumnsDecrease = String.valueOf(m_nColumns);
                m_tvNumLeft.setText(strColumnsDecrease);
                m_tvNumRight.setText(strColumnsDecrease);
                break;
            }
            // 开始倒计时
            case R.id.ib_schulte_complete: {

                // The inflated view fills the settings layout, and adding it also starts the timer
                // inside addCountDownView.
                m_rlSchulteConfig.addView(addCountDownView());
                break;
            }
            // 取消
            case R.id.ib_schulte_cancel: {
                // Stops the countdown first so no queued tick opens the game after this screen
                // closes.
                stopCountDown();
                finish();
                break;
            }
        }
    }

}
