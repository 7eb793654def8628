/*
 * Plays one round of a Schulte grid: an n×n grid of buttons labelled 1 to n² in random order,
 * which the user must tap in ascending order. The size n comes from the "schulte_size" extra, a
 * Handler-posted Runnable counts elapsed seconds, and m_nSelectCount tracks the next expected
 * label. Each getButton call draws its label from m_Numbers, so the pool is empty once the grid is
 * built. When the last label is tapped, postAnswer stops the timer, inserts a row into
 * GameRanking_DigitalSchulte and opens SchulteNumberRankingActivity with the time, the size and
 * the start timestamp.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.opensudoku.db.DatabaseHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class SchulteNumberPracticeActivity extends BaseActivity {

    /**
     * Read from the intent; getButton has sizing cases only for 3 to 9, and other values keep its
     * 50-pixel default.
     */
    private int m_nSchulteSize;  // 3 - 9
    /**
     * Number of correctly tapped buttons; the next label accepted is m_nSelectCount + 1.
     */
    private int m_nSelectCount;  // 0 - max
    /**
     * Whole seconds since init, advanced once per Runnable tick.
     */
    private int m_nTimes; // no select = 0 -----> max time

    /**
     * Labels not yet given to a button; getButton removes one per call.
     */
    private ArrayList<Integer> m_Numbers;
    private GridLayout m_GridControls;
    private TextView m_tvTimer;
    private ImageButton m_ibSchultePracticeClose;
    private RelativeLayout m_rlSchultePractice;

    private Runnable m_Runnable;
    private Handler m_Handler;
    private DatabaseHelper m_DatabaseHelper;
    private SQLiteDatabase m_Database;
    private String m_strCurrentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schulte_number_practice);
     
        init();
    }

    @Override
    protected void onDestroy() {
        // Removes the pending tick so the Runnable does not keep reposting itself after the
        // activity is gone.
        m_Handler.removeCallbacks(m_Runnable);
        super.onDestroy();
    }

    
    /**
     * 初始变量空间
     */
    protected void init() {
        m_nTimes = 0;
        if (m_DatabaseHelper == null) {
            // Opens the same database name and version that SchulteNumberRankingActivity reads the
            // rankings from.
            m_DatabaseHelper = new DatabaseHelper(m_Context, "Schulte_Ranklist_Database", null, 1);
        }
        // 记录当前用户闯关的时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Taken once when the grid is built; it becomes the row's date and is passed on to the
        // ranking screen.
        m_strCurrentDate = sdf.format(new Date());

        m_tvTimer = (TextView) this.findViewById(R.id.tvTimer);
        m_GridControls = (GridLayout) findViewById(R.id.glControls);
        m_rlSchultePractice = (RelativeLayout) this.findViewById(R.id.rlSchultePractice);
        m_ibSchultePracticeClose = (ImageButton) this.findViewById(R.id.ibSchultePracticeClose);
        m_ibSchultePracticeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // 设置页面背景
        m_rlSchultePractice.setBackgroundResource(R.drawable.schulte_practice_bg);
        // 显示总时间
        m_tvTimer.setText("用时：" + String.valueOf(m_nTimes) + "秒");

        // Reposts itself every 1000 ms until postAnswer or onDestroy removes it. At 75 seconds it shows
        // "1分15秒"; at exactly 60 it still shows "60秒" because the test is > 60.
        m_Runnable = new Runnable() {
            @Override
            public void run() {
                m_nTimes ++;
                String strTimes = "";
                if (m_nTimes > 60) {
                    strTimes = "用时：" + String.valueOf(m_nTimes / 60) + "分" + String.valueOf(m_nTimes % 60) + "秒";
                } else {
                    strTimes = "用时：" + String.valueOf(m_nTimes) + "秒";
                }
                m_tvTimer.setText(strTimes);
                m_Handler.postDelayed(m_Runnable, 1000);
            }
        };
        m_Handler = new Handler();
        // The first tick comes one second after init, which is when the display moves from 0 to 1.
        m_Handler.postDelayed(m_Runnable, 1000);

        // 初始化数字舒尔特
        m_nSchulteSize = getIntent().getIntExtra("schulte_size", 0);
        // 设置总列数
        m_GridControls.setColumnCount(m_nSchulteSize);
        // 设置总行数
        m_GridControls.setRowCount(m_nSchulteSize);

        m_Numbers = new ArrayList<>();
        // 准备数据
        for (int i = 0; i < m_nSchulteSize * m_nSchulteSize; i++) {
            m_Numbers.add(i + 1);
        }
        // 根据舒尔特章编号显示按钮  数字类型
        for (int i = 0; i < m_nSchulteSize * m_nSchulteSize; i++) {
            m_GridControls.addView(getButton());
        }
    }

    // 动态布局按钮
    private Button getButton() {
        Button btn = null;

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Button side is the screen height divided by a per-size factor; on a 1920-pixel-tall
        // screen at size 5 it is 1920 / 7 = 274 pixels with font size 35.
        int nHeight = dm.heightPixels;
        int nbtnSize = 50;
        int nbtnFontSize = 50;
        switch (m_nSchulteSize) {
            case 3:
                nbtnSize = nHeight / 5;
                nbtnFontSize = 60;
                break;
            case 4:
                nbtnSize = nHeight / 6;
                nbtnFontSize = 45;
                break;
            case 5:
                nbtnSize = nHeight / 7;
                nbtnFontSize = 35;
                break;
            case 6:
                nbtnSize = nHeight / 8;
                nbtnFontSize = 30;
                break;
            case 7:
                nbtnSize = nHeight / 10;
                nbtnFontSize = 25;
                break;
            case 8:
                nbtnSize = nHeight / 13;
                nbtnFontSize = 22;
                break;
            case 9:
                nbtnSize = nHeight / 15;
                nbtnFontSize = 19;
                break;
        }
        // btn新建一个按钮
        btn = new Button(this);
        btn.setText(String.valueOf(getRandomNumber()));// 随机舒尔特数字，每次随机的值都会改变
        btn.setTextSize(nbtnFontSize);
        btn.setWidth(nbtnSize);
        btn.setHeight(nbtnSize);
        Drawable dNormal = getResources().getDrawable(R.color.schulte_button_color);
        btn.setBackgroundDrawable(dNormal);

        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Button btn = (Button) v;
                // Compares the label text with the next expected number as a string; wrong taps
                // are ignored, and a correct button is disabled so it cannot be counted twice.
                if (btn.getText().equals(String.valueOf(m_nSelectCount + 1))) {
                    m_nSelectCount++;
                    btn.setEnabled(false);
                    Drawable dNormal = getResources().getDrawable(R.drawable.sky_click);
                    btn.setBackgroundDrawable(dNormal);

                    // 判断是否完成schulte的选择
                    if (m_nSelectCount == (m_nSchulteSize * m_nSchulteSize)) {
                        postAnswer();
                    }
                }
            }
        });
        return btn;
    }

    // 从剩余的数字中随机取出一个
    private int getRandomNumber() {
        Random r = new Random();
        int nPostion = 0;
        // With one label left the index stays 0; otherwise a uniform index into the remaining
        // labels is drawn, so each label is placed once.
        if (m_Numbers.size() > 1) {
            // 得到一个位置   你要取得position位置上的数字，要用get
            nPostion = r.nextInt(m_Numbers.size());
        }
        // 得到该位置对应的整数
        int nRetNumber = m_Numbers.get(nPostion);
        // 删除指定位置的数字
        m_Numbers.remove(nPostion);
        return nRetNumber;
    }

    // 已完成提交
    private void postAnswer() {
        // Disables the grid and stops the Runnable before recording, so m_nTimes cannot change
        // after the result is saved.
        setControlEnabled(false);
        m_Handler.removeCallbacks(m_Runnable);
        // 记录当前用户闯关的时间
        recordRankings(m_strCurrentDate, m_nTimes, m_nSchulteSize);

        // 页面跳转
        Intent intent = new Intent(getApplicationContext(), SchulteNumberRankingActivity.class);
        // 用户闯关用时和关卡数
        intent.putExtra("schulte_complete_time", m_nTimes);
        intent.putExtra("schulte_size", m_nSchulteSize);
        intent.putExtra("schulte_complete_current_date", m_strCurrentDate);
        startActivity(intent);
        // 结束当前activity，准备进入下个页面
        finish();
    }

    // 记录每个关卡的排名，通过用时，按照升序排列
    private void recordRankings(String currentDate, int completeTime, int schulteLevel) {
        // Opens the writable database lazily, on the first result only.
        if (m_Database == null) {
            m_Database = m_DatabaseHelper.getWritableDatabase();
        }
        // Stores the start timestamp, the elapsed seconds and the grid size as quoted literals;
        // the ranking screen filters on Grds_Tyoe and sorts on Grds_when.
        String sql = "insert into GameRanking_DigitalSchulte (Grds_Date, Grds_when, Grds_Tyoe) VALUES ('"
                + currentDate + "','" + completeTime + "','" + schulteLevel + "')";
        m_Database.execSQL(sql);
    }

    // 所有的Button 不可选
    private void setControlEnabled(boolean enabled) {
        // Relies on the grid holding exactly the n² buttons added in init, in index order.
        for (int i = 0; i < m_nSchulteSize * m_nSchulteSize; i++) {
            Button btn = ((Button) m_GridControls.getChildAt(i));
            btn.setEnabled(enabled);
        }
    }

}
