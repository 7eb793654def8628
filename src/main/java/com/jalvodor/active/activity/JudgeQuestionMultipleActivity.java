/*
 * Shows a judgement question image with an answer card list, collects the student's answers and
 * submits them over the teacher connection in one of three ways: on confirmation, when the
 * countdown reaches zero, or when a 517 broadcast collects answers. init reads the image path,
 * time limit and question count from the launching Intent and starts a one-second Timer whose
 * ticks are forwarded through handler to the UI thread. postAnswer computes the response time,
 * saves a screenshot and review record, then sends in the background; m_bPost and m_bPosting keep
 * a second submission from starting. Later 576 broadcasts carry class statistics that are copied
 * into static fields of DataInformationActivity before that page is opened.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.adapter.AnswerCardAdapter;
import com.jalvodor.active.adapter.AnswerCardJudgeAdapter;
import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.baseclass.WaitingView;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.ReviewQuestion;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.dialog.ConfirmDialog;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.jalvodor.weight.ZoomImageView;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 判断(多选)题
 */
public class JudgeQuestionMultipleActivity extends BaseReceiveActivity implements ConfirmDialog.OnTimeListener {


    /**
     * 提交答案
     */
    private Button m_ButtonPost;
    private RelativeLayout layoutToolBar;
    /**
     * Answer card built in init for the question count; its GetAnswer result is the string each of
     * the three submission paths sends.
     */
    private AnswerCardAdapter m_AnswerCardAdapter;
    /**
     * 做题中的图片
     */
    private ZoomImageView m_PaintView;
    // 提交确认对话框
    private ConfirmDialog m_AlertDialogPost;
    /**
     * 等待框
     */
    private WaitingView m_WaitingView;
    /**
     * 倒计时文字
     */
    private TextView m_TextViewTimeLimit;
    /**
     * 答卷单选按钮组
     */
    private RadioGroup m_RadioGroup;
    /**
     * 复习图片文件名
     */
    private String m_strReviewFileName;
    /**
     * 控制提交按钮
     */
    private boolean m_bEnabled;
    /**
     * 提交标志
     */
    private boolean m_bPost;
    /**
     * 是否正在提交
     */
    private boolean m_bPosting = false;

    /**
     * Opens the statistics page; it is made visible when a statistics broadcast is handled, and
     * its click listener does nothing while it is not visible.
     */
    private Button m_BtnQuestionBack;

    /**
     * In timed mode this holds the starting limit in seconds, so subtracting the remaining seconds
     * gives elapsed time; in untimed mode it holds the start time in milliseconds.
     */
    private long m_lTime;

    /**
     * Set when submission is forced by collection or countdown expiry; it stops later statistics
     * broadcasts from being handled and makes a successful post show the collected notice.
     */
    private boolean m_bPostCollected = false;

    private ListView m_listViewAnswerCard;

    /**
     * Seconds spent answering, computed in postAnswer and also handed to the statistics page.
     */
    private int m_nResponseTime;

    /**
     * True when a non-zero time limit was passed, which selects the countdown formula in
     * postAnswer.
     */
    private boolean m_bIsTimeHave = false;

    /**
     * Drives the countdown; it is created in init even when no limit is set, and cancelled before
     * forced or confirmed posts and in onDestroy.
     */
    private Timer timer;

    /**
     * True between onResume and onPause.
     */
    private boolean m_bIsPause = false;
    /**
     * Starts true and is cleared by the first onPause or the first statistics broadcast; while
     * true, a statistics broadcast opens the statistics page at once.
     */
    private boolean m_bIsBack = true;
    /**
     * Set once the statistics page has been opened automatically, so the broadcast and resume
     * paths do not open it again.
     */
    private boolean m_bIsGenerate = false;

    /**
     * Number of question type 0 statistics broadcasts handled; onResume opens the statistics page
     * only when it is positive.
     */
    private int m_nCount = 0;

    /**
     * Remaining seconds, decremented on the timer thread each tick and reset to 0 when the
     * countdown expires.
     */
    private int m_nTimeLimit;

    /**
     * logo图标
     */
    private ImageView m_ImageViewLogo;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        super.setContentView(R.layout.activity_judge_question_multiple);

        init();
    }

    @SuppressWarnings("deprecation")
    private void init() {
        // Everything below runs only if the inherited m_bInitSuccessed flag is set; otherwise the
        // views and the timer stay null.
        if (m_bInitSuccessed) {
            //实例化成员变量
            m_bPost = false;
            m_bEnabled = true;
            m_ImageViewLogo = (ImageView) findViewById(R.id.imageview_logo);
            VisibilityLogo(m_bIsLogo);
            m_AlertDialogPost = new ConfirmDialog();
            layoutToolBar = (RelativeLayout) findViewById(R.id.layoutToolBar);
            m_PaintView = (ZoomImageView) findViewById(R.id.paintView);
            m_RadioGroup = (RadioGroup) findViewById(R.id.radioGroupAnswer);
            m_ButtonPost = (Button) findViewById(R.id.btn_post);
            m_TextViewTimeLimit = (TextView) findViewById(R.id.tvTimeLimit);
            m_BtnQuestionBack = (Button) findViewById(R.id.btn_question_bcak);
            m_WaitingView = (WaitingView) findViewById(R.id.waiting_view);
            m_TextViewTimeLimit.setVisibility(View.VISIBLE);
            m_listViewAnswerCard = (ListView) findViewById(R.id.listViewAnswerCard);
            //初始化画布
            m_PaintView.setEnabled(false);
            //初始化控件，启用控件
            setControlEnabled(true);
            //获得Intent对象
            Intent intent = getIntent();

            String strFileName = intent.getStringExtra("filename");
            m_nTimeLimit = intent.getIntExtra("time_limit", 0);// 倒计时
            int nQuestionCount = intent.getIntExtra("question_num", 0);
            timer = new Timer();
            // With a limit of 60, ticks start after one second; each posts the current value and
            // then decrements, so the label shows 60s, 59s and so on, and the handler sees 0 on
            // the 61st tick.
            if (m_nTimeLimit != 0) {
                m_bIsTimeHave = true;
                m_lTime = m_nTimeLimit;
                m_bIsTimeHave = true;
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        msg.what = m_nTimeLimit--;
                        handler.sendMessage(msg);
                    }
                }, 1000, 1000);
            } else {
                m_TextViewTimeLimit.setVisibility(View.GONE);
                // Without a limit the label is hidden and elapsed time is measured from this
                // timestamp.
                m_lTime = System.currentTimeMillis();
            }
            // 获得图片文件名称
            if (strFileName != null) {
                File file = new File(strFileName);
                if (file.exists()) {
                    Bitmap image = BitmapFactory.decodeFile(strFileName);
                    m_PaintView.setImageBitmap(image);
                    // The derived review file name is kept for addReviewInfo; it stays null when
                    // no existing image path was passed.
                    m_strReviewFileName = ComFunction.getReviewFileName(strFileName);
                }
            }
            m_BtnQuestionBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (m_BtnQuestionBack.getVisibility() == View.VISIBLE) {
                        startActivity(new Intent(JudgeQuestionMultipleActivity.this, DataInformationActivity.class));
                    }
                }
            });
            m_AnswerCardAdapter = new AnswerCardJudgeAdapter(this, nQuestionCount);
            m_listViewAnswerCard.setAdapter(m_AnswerCardAdapter);
        }
    }

    /**
     * 可见或不可见logo
     */
    private void VisibilityLogo(boolean isGone) {
        if (!isGone) {
            m_ImageViewLogo.setVisibility(View.GONE);
        }
    }

    /**
     * 设置控件编辑状态
     */
    private void setControlEnabled(boolean bEnabled) {
        m_ButtonPost.setEnabled(bEnabled);
    }

    /**
     * 添加到复习资料
     */
    private void addReviewInfo() {

        // 设置参数
        String strFileName = AppFunction.getReviewPath(getApplicationContext(), AsApp.Classroom.LessonInfo);
        strFileName += m_strReviewFileName;
        // 保存屏幕截图
        ComFunction.screenSnap(this, strFileName);
        // The record refers to the screenshot by its file name; main type and question type are
        // both fixed at 0 here.
        ReviewQuestion question = new ReviewQuestion();
        question.setImageFileName(m_strReviewFileName);// 图片文件名称
        question.setMainType(0);// 主类型
        question.setQuestionType(0);// 子类型 题型
        // A failure to store the record is reported, but the answer is still posted afterwards.
        try {
            AppFunction.addReviewQuestion(this, question);
        } catch (Exception e) {
            String info = getString(R.string.classroomreview_data_add_failed);
            ComFunction.showError(this, info, e.getMessage());
        }
    }

    private void postAnswer(final String answer) {
        // 处理数据
        final long lTime = System.currentTimeMillis();
        if (m_bIsTimeHave) {
            // Example: a limit of 60 with 45 seconds left gives 60 - 45 = 15; after expiry the
            // handler sets m_nTimeLimit to 0, so the full 60 is reported.
            m_nResponseTime = (int) (m_lTime - m_nTimeLimit);
        } else {
            // The cast applies to the millisecond difference before the division, so 12,500 ms
            // gives 12 seconds.
            m_nResponseTime = (int) (lTime - m_lTime) / 1000;
        }
        addReviewInfo();
        // Set before the background send so a collection broadcast arriving meanwhile does not
        // start another post.
        m_bPosting = true;
        new EasyThread<Object>() {
            Context context = JudgeQuestionMultipleActivity.this;

            @Override
            protected Object doBackground() {
                return NarrateTeacherConnect.postAnswerMultiple(0, answer, m_nResponseTime);
            }

            @Override
            protected void onExecuteResult(Object t) {
                m_bPosting = false;
                // A non-null result is treated as the exception from the send; the button is
                // re-enabled so the student can retry.
                if (t != null) {
                    m_bEnabled = true;
                    m_ButtonPost.setEnabled(true);
                    String info = JudgeQuestionMultipleActivity.this.getResources().getString(R.string.common_post_failed);
                    String error = ((Exception) t).toString();
                    ComFunction.showError(context, info, error);
                } else {
                    // Success locks the answer, and m_bPost makes a later collection broadcast
                    // finish the activity instead of posting again.
                    m_bEnabled = false;
                    m_bPost = true;
                    setControlEnabled(false);
                    if (m_bPostCollected) {
                        String info = JudgeQuestionMultipleActivity.this.getResources().getString(R.string.common_post_collected);
                        ComFunction.MsgBox(JudgeQuestionMultipleActivity.this, info);
                    }
                    finishActivity();
                }
            }
        };
    }

    @Override
    protected void onCallback(Intent intent) {
        super.onCallback(intent);
        String action = intent.getAction();
        String prefix = "broadcast";
        // 答案被收取
        if (action.equals(prefix + 517)) {
            m_bEnabled = false;
            if (!m_bPost) {
                timer.cancel();
                m_bPostCollected = true;
                m_AlertDialogPost.close();
                String strAnswer = m_AnswerCardAdapter.GetAnswer();
                if (!m_bPosting)
                    postAnswer(strAnswer);

            } else {
                finish();
            }
        }
        // 统计数据响应
        else if (action.equals(prefix + 576)) {
            if (!m_bPostCollected) {
                // Only statistics for question type 0 are used, so the type stored on the next
                // line is always 0.
                if (intent.getIntExtra("question_type", 0) == 0) {
                    m_nCount++;
                    // 获取数据
                    DataInformationActivity.m_nQuestionType = intent.getIntExtra("question_type", -1);
                    DataInformationActivity.m_nTotalStudents = intent.getIntExtra("answers_total_students", -1);/*题目总人数*/
                    DataInformationActivity.m_nAverageTIme = intent.getIntExtra("average_time", -1);/*平均耗时*/
                    DataInformationActivity.m_nResponseTime = m_nResponseTime;/*本人答题耗时*/
                    /* 取本人耗时与最长耗时中的较大值 */
                    DataInformationActivity.m_nLongestTime = m_nResponseTime > intent.getIntExtra("longest_time", -1) ? m_nResponseTime : intent.getIntExtra("longest_time", -1);
                    DataInformationActivity.m_strJsonData = intent.getStringExtra("statistical_data");/*json数据*/
                    // The first statistics broadcast before any pause opens the page directly;
                    // later ones open it only while the activity is resumed and the page has not
                    // been opened yet.
                    if (m_bIsBack) {
                        m_bIsGenerate = true;
                        startActivity(new Intent(JudgeQuestionMultipleActivity.this, DataInformationActivity.class));
                    }
                    if (m_bIsPause && !m_bIsGenerate) {
                        m_bIsGenerate = true;
                        startActivity(new Intent(JudgeQuestionMultipleActivity.this, DataInformationActivity.class));
                    }
                    m_bIsBack = false;
                    // 隐藏等待框
                    m_WaitingView.hide();
                    m_BtnQuestionBack.setVisibility(View.VISIBLE);
                }
            }
        }
        else if (action.equals(prefix + 577)) {
            m_AlertDialogPost.close();
            JudgeQuestionMultipleActivity.this.finish();
        }
        else if (action.equals(prefix + 3)) {
            JudgeQuestionMultipleActivity.this.finish();
        }
        else if (action.equals(prefix + 1)
                || action.equals(prefix + 2)) {
            m_AlertDialogPost.close();
        }
    }

    public void onButtonPostClick(View v) {
        // Ignored once posting is locked or answers were collected; the actual post happens in
        // onTime when the dialog reports 1.
        if (m_bEnabled) {
            String title = getString(com.qiniu.android.R.string.app_name);
            String info = getString(R.string.common_post_confirm);
            m_AlertDialogPost.setOnTimeListener(this);
            m_AlertDialogPost.DialogMy(this, info, title);
        }
    }

    /**
     * 接口回调实现
     */
    @Override
    public void onTime(int m_time) {
        // Only the value 1 from the confirm dialog submits, and only when no post has succeeded or
        // is in flight.
        if (m_time == 1) {
            if (!m_bPosting && !m_bPost) {
                timer.cancel();
                m_bEnabled = false;
                setControlEnabled(false);
                String strAnswer = m_AnswerCardAdapter.GetAnswer();
                postAnswer(strAnswer);
            }
        }
    }

    final Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            super.handleMessage(msg);
            // Negative tick values are ignored, so a tick queued after the countdown passed zero
            // changes nothing.
            if (msg.what >= 0) {
                m_TextViewTimeLimit.setText("" + msg.what + "s");
                // At zero the answers are submitted automatically and marked as collected, the
                // same as a collection broadcast.
                if (msg.what == 0) {
                    if (!m_bPost) {
                        timer.cancel();
                        m_nTimeLimit = 0;
                        m_bPostCollected = true;
                        String strAnswer = m_AnswerCardAdapter.GetAnswer();
                        postAnswer(strAnswer);
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        m_bIsPause = true;
        // When returning from another screen, the statistics page opens if answers were posted,
        // statistics already arrived, the page was not opened automatically and no collection
        // happened.
        if (m_bPost) {
            if (!m_bPostCollected && !m_bIsBack) {
                if (!m_bIsGenerate) {
                    if (m_nCount > 0) {
                        m_bIsGenerate = true;
                        startActivity(new Intent(JudgeQuestionMultipleActivity.this, DataInformationActivity.class));
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_bIsBack = false;
        m_bIsPause = false;
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer and clearing queued messages keeps a late tick from posting answers
        // after the activity is gone.
        m_bEnabled = false;
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
