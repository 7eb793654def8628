/*
 * Shows a question image loaded from the "filename" extra, an answer card with "question_num" rows
 * and an optional countdown from "time_limit", then sends the student's answers to the teacher.
 * Answers go through postAnswer, which is reached three ways: the user confirming the post dialog
 * (onTime), the countdown reaching zero (handler), or a collection broadcast (onCallback). Each
 * post first saves a screenshot and a review entry, then sends the answer text and response time
 * through an EasyThread; success locks the post button, failure re-enables it. Statistics
 * broadcasts are copied into static fields of DataInformationActivity before that screen opens,
 * and the lifecycle flags decide whether it opens at once or on the next onResume.
 */
package com.jalvodor.active.activity;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.adapter.AnswerCardAdapter;
import com.jalvodor.active.adapter.AnswerCardMultiSingleAdapter;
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

public class MultiSelectQuestionMultipleActivity extends BaseReceiveActivity implements ConfirmDialog.OnTimeListener {

    private RelativeLayout layoutToolBar;
    private ZoomImageView m_PaintView;
    private TextView m_TextViewTimeLimit;
    private Button m_ButtonPost;
    private Button m_BtnQuestionBack;
    /**
     * Gates the post dialog; cleared when a post starts, on collection and on destroy, and set
     * again only after a failed post so the user can retry.
     */
    private boolean m_bEnabled;
    private int m_nTimeLimit;
    private ConfirmDialog m_AlertDialogPost;
    private WaitingView m_WaitingView;
    /**
     * Set by a collection broadcast or by the countdown reaching zero; once set, statistics
     * broadcasts are ignored.
     */
    private boolean m_bPostCollected = false;
    /**
     * True while a post request is in flight, so neither a collection broadcast nor the dialog
     * starts a second one.
     */
    private boolean m_bPosting = false;
    private Timer timer;
    private boolean m_bIsTimeHave = false;
    /**
     * Despite its name, true while the activity is resumed: onResume sets it and onPause clears
     * it.
     */
    private boolean m_bIsPause = false;
    /**
     * True until the first onPause or the first statistics broadcast; while true, statistics open
     * DataInformationActivity immediately.
     */
    private boolean m_bIsBack = true;
    /**
     * Marks that DataInformationActivity has already been opened automatically, so onResume and
     * later broadcasts do not open it again.
     */
    private boolean m_bIsGenerate = false;
    /**
     * Counts statistics broadcasts for this question type; onResume opens statistics only after at
     * least one has arrived.
     */
    private int m_nCount = 0;

    private AnswerCardAdapter m_AnswerCardAdapter;
    private ListView m_listViewAnswerCard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_multi_sel_question_multiple);
        init();
    }

    private String m_strReviewFileName;
    /**
     * Holds the time limit in seconds when a countdown runs, otherwise the start time in
     * milliseconds; postAnswer reads it according to m_bIsTimeHave.
     */
    private long m_lTime;
    private int m_nResponseTime;
    /**
     * True only after a successful post; it stops the countdown from posting again and makes a
     * later collection just close the screen.
     */
    private boolean m_bPost;
    private ImageView m_ImageViewLogo;

    private void init() {
        // When the base class reports a failed start-up, nothing is looked up or set, so every
        // view field stays null.
        if (!m_bInitSuccessed) {
            return;
        }
        m_ImageViewLogo = (ImageView) findViewById(R.id.imageview_logo);
        VisibilityLogo(m_bIsLogo);
        m_bPost = false;
        m_bEnabled=true;
        m_AlertDialogPost = new ConfirmDialog();
        layoutToolBar = (RelativeLayout) findViewById(R.id.layoutToolBar);
        m_PaintView = (ZoomImageView) findViewById(R.id.paintView);
        m_ButtonPost = (Button) findViewById(R.id.btn_post);
        m_TextViewTimeLimit = (TextView) findViewById(R.id.tvTimeLimit);
        m_BtnQuestionBack = (Button) findViewById(R.id.btn_question_bcak);
        m_WaitingView = (WaitingView) findViewById(R.id.waiting_view);
        m_TextViewTimeLimit.setVisibility(View.VISIBLE);
        m_listViewAnswerCard = (ListView) findViewById(R.id.listViewAnswerCard);
        m_PaintView.setEnabled(false);
        setControlEnabled(true);
        Intent intent = getIntent();
        String strFileName = intent.getStringExtra("filename");
        m_nTimeLimit = intent.getIntExtra("time_limit", 0);
        int nQuestionCount = intent.getIntExtra("question_num", 0);

        timer = new Timer();
        if (m_nTimeLimit != 0) {
            m_bIsTimeHave = true;
            m_lTime = m_nTimeLimit;
            // Counts the remaining seconds down once per second
            timer.schedule(new TimerTask() {
                public void run() {
                    Message msg = new Message();
                    // Post-decrement sends the value before lowering it: with a 60 s limit the
                    // first tick, after one second, shows 60 and leaves 59.
                    msg.what = m_nTimeLimit--;
                    handler.sendMessage(msg);
                }
            }, 1000, 1000);
        } else {
            m_TextViewTimeLimit.setVisibility(View.GONE);
            // With no limit the countdown label is hidden and the start time is kept so the
            // response time can be measured in milliseconds.
            m_lTime = System.currentTimeMillis();
        }

        if (strFileName != null) {
            File file = new File(strFileName);
            if (file.exists()) {
                Bitmap image = BitmapFactory.decodeFile(strFileName);
                m_PaintView.setImageBitmap(image);
                // The review file name is derived from the question file and is used later by
                // addReviewInfo for the screenshot.
                m_strReviewFileName = ComFunction.getReviewFileName(strFileName);
            }
        }
        m_BtnQuestionBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The button is made visible only once statistics have arrived, so before that a
                // tap does nothing.
                if (m_BtnQuestionBack.getVisibility() == View.VISIBLE) {
                    Intent intent = new Intent(MultiSelectQuestionMultipleActivity.this,
                            DataInformationActivity.class);
                    startActivity(intent);
                }
            }
        });
        m_AnswerCardAdapter = new AnswerCardMultiSingleAdapter(this, nQuestionCount);
        m_listViewAnswerCard.setAdapter(m_AnswerCardAdapter);
    }

    private void VisibilityLogo(boolean m_bIsLogo) {
        if (!m_bIsLogo) {
            m_ImageViewLogo.setVisibility(View.GONE);
        }
    }

    private void setControlEnabled(boolean bEnabled) {
        m_ButtonPost.setEnabled(bEnabled);
    }

    private void addReviewInfo() {
        // Saves a screenshot of the current screen in the lesson's review folder and records it as
        // a review item of main type 0, question type 2.
        String strAltas = AppFunction.getReviewPath(getApplicationContext(), AsApp.Classroom.LessonInfo);
        String strFileName = strAltas + m_strReviewFileName;
        ComFunction.screenSnap(this, strFileName);
        ReviewQuestion review = new ReviewQuestion();

        review.setImageFileName(m_strReviewFileName);
        review.setMainType(0);
        review.setQuestionType(2);
        try {
            AppFunction.addReviewQuestion(this, review);
        } catch (Exception ex) {
            String strMessage = this.getString(R.string.classroomreview_data_add_failed);
            ComFunction.showError(this, strMessage, ex.getMessage());
        }
    }

    private void postAnswer(final String strAnswer) {
        final long lTime = System.currentTimeMillis();
        if (m_bIsTimeHave) {
            // Elapsed seconds are the starting limit minus what is left: a 60 s limit with 45 left
            // gives 15.
            m_nResponseTime = (int) (m_lTime - m_nTimeLimit);
        } else {
            // Elapsed milliseconds become whole seconds: 12,500 ms gives 12.
            m_nResponseTime = (int) (lTime - m_lTime) / 1000;
        }
        // The review is saved before the request, so it is kept even when the post fails.
        addReviewInfo();
        m_bPosting = true;
        new EasyThread<Object>() {

            @Override
            protected Object doBackground() {
                return NarrateTeacherConnect.postAnswerMultiple(2, strAnswer, m_nResponseTime);
            }

            @Override
            protected void onExecuteResult(Object t) {
                m_bPosting = false;
                // A null result from postAnswerMultiple means success; any other value is cast to
                // Exception and shown as a failure.
                if (t != null) {
                    m_bEnabled = true;
                    m_ButtonPost.setEnabled(true);
                    String strMessage = getResources().getString(R.string.common_post_failed);
                    String strDetails = ((Exception) t).toString();
                    ComFunction.showError(MultiSelectQuestionMultipleActivity.this, strMessage, strDetails);
                } else {

                    m_bPost = true;
                    m_bEnabled = false;
                    setControlEnabled(false);
                    // On a collection or timeout the user is told the answers were collected
                    // before the screen hands off to finishActivity.
                    if (m_bPostCollected) {
                        String strMessage = getResources().getString(R.string.common_post_collected);
                        ComFunction.MsgBox(MultiSelectQuestionMultipleActivity.this, strMessage);
                    }
                    finishActivity();
                }
            }
        };
    }

    @Override
    protected void onCallback(Intent intent) {
        super.onCallback(intent);

        String strAction = intent.getAction();
        // Collection: unsent answers are posted as they stand, unless a post is already running;
        // if they were already posted, the screen just closes.
        if (strAction.equals("broadcast" + 517)) {
            // Clearing m_bEnabled first keeps the post dialog from opening while the collected
            // answers are sent.
            m_bEnabled = false;
            if (!m_bPost) {
                timer.cancel();
                m_bPostCollected = true;
                m_AlertDialogPost.close();
                String strAnswer = m_AnswerCardAdapter.GetAnswer();
                // A post already in flight is left to finish; its result sets the flags and closes
                // the screen.
                if (!m_bPosting)
                    postAnswer(strAnswer);

            } else {
                this.finish();
            }

        } else if (strAction.equals("broadcast" + 576)) {
            if (m_bPostCollected) {
                return;
            }
            int intQuestionType = intent.getIntExtra("question_type", 0);
            if (intQuestionType == 2) {
                m_nCount++;
                DataInformationActivity.m_nQuestionType = intent.getIntExtra("question_type", -1);
                DataInformationActivity.m_nTotalStudents = intent.getIntExtra("answers_total_students", -1);
                DataInformationActivity.m_nAverageTIme = intent.getIntExtra("average_time", -1);
                DataInformationActivity.m_nResponseTime = m_nResponseTime;
                int nRet = intent.getIntExtra("longest_time", -1);
                // The longest time shown is the larger of the class value and this student's own:
                // class 40 s and own 55 s give 55.
                if (m_nResponseTime > nRet) {
                    nRet = m_nResponseTime;
                }
                DataInformationActivity.m_nLongestTime = nRet;
                DataInformationActivity.m_strJsonData = intent.getStringExtra("statistical_data");
                // The statistics screen opens immediately only if the activity has never paused;
                // otherwise only while it is resumed and none was opened yet.
                if (m_bIsBack) {
                    m_bIsGenerate = true;
                    Intent intentDataInfor = new Intent(this, DataInformationActivity.class);
                    startActivity(intentDataInfor);
                }
                if (m_bIsPause && !m_bIsGenerate) {
                    m_bIsGenerate = true;
                    Intent intentDataInfor = new Intent(this, DataInformationActivity.class);
                    startActivity(intentDataInfor);
                }
                m_bIsBack = false;
                m_WaitingView.hide();
                // From now on the back button can reopen the statistics screen.
                m_BtnQuestionBack.setVisibility(View.VISIBLE);
            }

        } else if (strAction.equals("broadcast" + 577)) {
            m_AlertDialogPost.close();
            finish();
        } else if (strAction.equals("broadcast" + 3)) {
            finish();
        } else if (strAction.equals("broadcast" + 1) || strAction.equals("broadcast" + 2)) {
            m_AlertDialogPost.close();
        }

    }


    public void onButtonPostClick(View view) {
        if (m_bEnabled) {
            // 弹出对话框
            String strTitle = getString(com.qiniu.android.R.string.app_name);
            String strMessage = getString(R.string.common_post_confirm);
            m_AlertDialogPost.setOnTimeListener(this);
            m_AlertDialogPost.DialogMy(this, strMessage, strTitle);

        }
    }

    @Override
    public void onTime(int m_time) {
        // Only the value 1 leads to posting, and never while another post runs or after one
        // succeeded.
        if (m_time == 1 && !m_bPosting && !m_bPost) {
            timer.cancel();
            m_bEnabled = false;
            setControlEnabled(false);
            String strAnswer = m_AnswerCardAdapter.GetAnswer();
            postAnswer(strAnswer);
        }
    }

    final Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Counts below zero are ignored.
            if (msg.what >= 0) {
                m_TextViewTimeLimit.setText(msg.what + "s");
                // Reaching zero submits the current answers once; m_bPostCollected then hides the
                // statistics broadcast.
                if (msg.what == 0 && !m_bPost) {
                    timer.cancel();
                    // Setting the count to zero makes the response time equal the full limit: 30 -
                    // 0 = 30; without it, post-decrement would leave -1 and give 31.
                    m_nTimeLimit = 0;
                    m_bPostCollected = true;
                    String strAnswer = m_AnswerCardAdapter.GetAnswer();
                    postAnswer(strAnswer);
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        m_bIsPause = true;
        // Opens statistics that arrived while the activity was paused, but only after a successful
        // post that was not a collection, and only once.
        if (m_bPost && !m_bPostCollected && !m_bIsBack && !m_bIsGenerate && m_nCount > 0) {
            m_bIsGenerate = true;
            Intent intentDataInfor = new Intent(this, DataInformationActivity.class);
            startActivity(intentDataInfor);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any later statistics broadcast then waits for onResume or the resumed branch instead of
        // opening the screen at once.
        m_bIsBack = false;
        m_bIsPause = false;
    }

    @Override
    protected void onDestroy() {
        m_bEnabled = false;
        if (timer != null) {
            timer.cancel();
        }
        // The null token removes every queued countdown message, so no tick reaches the views
        // after destruction.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
