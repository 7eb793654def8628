/*
 * Runs a timed or untimed subjective-question screen where the student draws an answer on a
 * graffiti board and submits it to the teacher connection. init starts two loops:
 * m_RunnableRefresh uploads the board at the interval from getRefreshTime, and an optional
 * countdown Timer feeds the remaining seconds to handler, which forces a submit at zero. A manual
 * submit goes through the confirm dialog to onTime and then postAnswer; broadcasts in onCallback
 * can also force a submit, change the upload mode, close the screen or deliver statistics. The
 * flags m_bPost, m_bPosting and m_bPostCollected are shared by all these paths to decide whether a
 * submit may start and what happens after it succeeds.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseGraffitiReceiveActivity;
import com.jalvodor.active.baseclass.WaitingView;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.graffiti.BitmapDataInfo;
import com.jalvodor.active.graffiti.GraffitiPaintView;
import com.jalvodor.active.model.ReviewQuestion;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.dialog.ConfirmDialog;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.jalvodor.weight.InsertHandView;

import java.util.Timer;
import java.util.TimerTask;

/*************************************************************************
 * 描述：主观题答题界面
 *************************************************************************/
public class SubjectiveQuestionActivity extends BaseGraffitiReceiveActivity
        implements ConfirmDialog.OnTimeListener {
    /**
     * Hidden by VisibilityLogo when m_bIsLogo is false; otherwise its layout visibility is kept.
     */
    private ImageView m_ImageViewLogo;
    /**
     * Confirm dialog opened by onButtonPostClick; its answer comes back through onTime. Closed on
     * collect, on the 577, 1 and 2 broadcasts, and in onDestroy.
     */
    private ConfirmDialog m_AlertDialogPost;
    private TextView m_TextViewTimeLimit;
    /**
     * Derived from m_strFileName in init; addReviewInfo saves the review screenshot under this
     * name.
     */
    private String m_strReviewFileName;
    /**
     * Seconds remaining when a limit is given. The timer thread sends the current value and then
     * decrements it, and postAnswer subtracts it from m_lTime to get the elapsed time.
     */
    private int m_nTimeLimit;
    /**
     * Chooses both the upload size (full board or thumbnail) and which Specification refresh
     * interval getRefreshTime reads; the 518 broadcast can change it while the screen runs.
     */
    private int m_nRefreshMode; //0原始图片,1缩略图
    /**
     * Created in init even without a limit. Once cancelled (on submit, collect, zero or destroy)
     * it cannot be rescheduled, so a failed submit leaves no countdown running.
     */
    private Timer m_Timer;
    /**
     * Set to true only after postAnswer gets a successful result; a failed post leaves it false so
     * the student can try again.
     */
    private boolean m_bPost;//控制提交事件只触发一次
    /**
     * True from the start of postAnswer until its result arrives, so onTime and the collect
     * broadcast do not start a second submit meanwhile.
     */
    private boolean m_bPosting = false;
    /**
     * Main-thread handler that runs m_RunnableRefresh; set to null in onDestroy.
     */
    private Handler m_Handler = null;
    private Runnable m_RunnableRefresh;
    private int m_nMagnifyFrs;
    /**
     * Holds two kinds of value: with a time limit it is the initial limit in seconds, otherwise
     * the start time in milliseconds. postAnswer reads it according to m_bIsTimeHave.
     */
    private long m_lTime;
    /**
     * True when the submit was forced by collect or by the countdown reaching zero. After such a
     * submit succeeds the screen finishes instead of waiting, and later statistics broadcasts are
     * ignored.
     */
    private boolean m_bPostCollected = false;
    private boolean m_bIsTimeHave = false;
    /**
     * Seconds the student took, computed in postAnswer and copied into the statistics screen data.
     */
    private int m_nResponseTime;
    private ImageView m_BtnBackToDataInfo;
    /**
     * Starts true and is cleared by onPause or by the first statistics broadcast; while still
     * true, the first statistics open DataInformationActivity at once.
     */
    private boolean m_bIsBack = true;
    /**
     * True between onResume and onPause, i.e. while the screen is in the foreground.
     */
    private boolean m_bIsPause = false;
    /**
     * Marks that DataInformationActivity has been launched by the statistics logic, so it is
     * opened automatically at most once.
     */
    private boolean m_bIsGenerate = false;
    /**
     * Number of type-3 statistics broadcasts received; onResume only opens the statistics screen
     * when it is above zero.
     */
    private int m_nCount = 0;
    private WaitingView m_WaitingView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before init, because init looks up its views with findViewById.
        super.setContentView(R.layout.activity_subjective_question);
        // 初始化 选用普通笔
        init();
        // 选中第一个按钮
        if (layoutPenStyle != null) {
            layoutPenStyle.setBackgroundResource(R.drawable.btn_pen_selector);
        }
    }

    /**
     * @功能：返回刷新间隔
     * @return 获取刷新时间
     */
    private int getRefreshTime() {
        // Converts the Specification value from seconds to milliseconds, e.g. a thumbnail refresh
        // of 3 gives 3000. It stays 0 when Specification is null or the value is not positive, and
        // a 0 stops the upload loop from rescheduling itself.
        int nRtn = 0;
        if (m_nRefreshMode == 0) {
            if (AsApp.Classroom.Specification != null
                    && AsApp.Classroom.Specification.getArtworkRefresh() > 0) {
                nRtn = AsApp.Classroom.Specification.getArtworkRefresh() * 1000;
            }
        } else {
            if (AsApp.Classroom.Specification != null
                    && AsApp.Classroom.Specification.getThumbnailRefresh() > 0) {
                nRtn = AsApp.Classroom.Specification.getThumbnailRefresh() * 1000;
            }
        }
        return nRtn;
    }

    @Override
    protected void init() {
        // All setup, including the timers and upload loop, is skipped unless the base class
        // reports a successful init.
        if (m_bInitSuccessed) {
            super.init();
            // 显示切换背景按钮
            m_ButtonSwitchBackground.setVisibility(View.VISIBLE);

            // 设置未执行提交事件
            m_bPost = false;
            m_AlertDialogPost = new ConfirmDialog();
            // 获取logo显隐可见性
            m_ImageViewLogo = (ImageView) findViewById(R.id.imageview_logo);
            VisibilityLogo(m_bIsLogo);

            m_TextViewTimeLimit = (TextView) findViewById(R.id.tvTimeLimit);
            m_BtnBackToDataInfo = (ImageView) findViewById(R.id.btn_question_bcak);
            m_WaitingView = (WaitingView) findViewById(R.id.waiting_view);
            m_TextViewTimeLimit.setVisibility(View.VISIBLE);

            // 设置垂直对齐
            m_PaintView.setVerticalAlign(1);
            // 设置接口
            m_PaintView.setMoveImage(moveImageView);
            // 插入手势
            m_InsertHandView.setInsertHand(insertHand);
            m_PaintView.setisSubjectiveQuestion(true);
            // 画板接口
            setHandlerset(m_Handlerset);
            Intent intent = getIntent();

            // 获取刷新方式
            m_nRefreshMode = intent.getIntExtra("refresh_mode", 1);
            // 设置限定时间
            m_nTimeLimit = intent.getIntExtra("time_limit", 0);

            if (m_ButtonInsert != null) {
                m_ButtonInsert.setVisibility(View.VISIBLE);
            }
            m_Timer = new Timer();
            // The timer thread starts after 1 s and fires every second, sending the current count
            // and then decrementing it. With a 60 s limit the first message shows 60, and the
            // message carrying 0 arrives after 61 s, which triggers the forced submit in handler.
            if (m_nTimeLimit != 0) {
                m_bIsTimeHave = true;
                // Keeps the initial limit so postAnswer can compute elapsed time as initial minus
                // remaining.
                m_lTime = m_nTimeLimit;
                m_Timer.schedule(new TimerTask() {
                    public void run() {
                        Message msg = new Message();
                        msg.what = m_nTimeLimit--;
                        handler.sendMessage(msg);
                    }

                }, 1000, 1000);
            } else {
                m_TextViewTimeLimit.setVisibility(View.GONE);
                // Without a limit the countdown text is hidden and the start time is recorded
                // instead.
                m_lTime = System.currentTimeMillis();
            }

            m_strReviewFileName = ComFunction
                    .getReviewFileName(m_strFileName);
            m_Handler = new Handler();
            // Each run uploads the board once and reschedules itself only while the interval is
            // positive and the board is enabled, so disabling the board or a zero interval ends
            // the loop.
            m_RunnableRefresh = new Runnable() {
                @Override
                public void run() {
                    postAnswerProcess();
                    int nRefresh = getRefreshTime();
                    if (nRefresh > 0 && m_bEnabled) {
                        m_Handler.postDelayed(m_RunnableRefresh, nRefresh);
                    }
                }
            };
            // The first upload happens 500 ms after init, regardless of the configured interval.
            m_Handler.postDelayed(m_RunnableRefresh, 500);
            m_BtnBackToDataInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button only becomes visible after a statistics broadcast, so the click
                    // does nothing before then.
                    if (m_BtnBackToDataInfo.getVisibility() == View.VISIBLE) {
                        startActivity(new Intent(SubjectiveQuestionActivity.this, DataInformationActivity.class));
                    }
                }
            });
        }
    }

    /**
     * @param isGone
     * @功能：是否显示LOGO图标
     */
    private void VisibilityLogo(boolean isGone) {
        // Only hides the logo, and only when the argument is false; true leaves the layout's
        // visibility unchanged.
        if (!isGone) {
            m_ImageViewLogo.setVisibility(View.GONE);
        }
    }

    // 上传当前画板内容
    private void postAnswerProcess() {
        new EasyThread<Object>() {
            @Override
            protected Object doBackground() {
                // Mode 0 uploads the full-size board; any other mode uploads a thumbnail sized by
                // Specification.
                boolean bIsOriginal;
                if (m_nRefreshMode == 0) {
                    bIsOriginal = true;
                } else {
                    bIsOriginal = false;
                }
                Object nRtn = null;
                byte[] bData;
                if (bIsOriginal) {
                    bData = m_PaintView.getDrawData();
                } else {
                    int nWidth = AsApp.Classroom.Specification.getThumbnailWidth();
                    int nHeight = AsApp.Classroom.Specification.getThumbnailHeight();
                    bData = m_PaintView.getDrawData(nWidth, nHeight);
                }
                // Nothing is saved or sent when the board returns no data, and the result stays
                // null.
                if (bData != null) {
                    // Every upload overwrites the same local file that postAnswer also writes.
                    String strFileNameOriginal2 = ComFunction.getImagePath(getApplicationContext(), ".allrun_active_lesson", "subjective_graffiti.jpg");
                    try {
                        ComFunction.byteSaveToFile(strFileNameOriginal2, bData);
                    } catch (Exception ex) {
                        String tip2 = getString(R.string.common_file_save_failed);
                        ComFunction.showError(SubjectiveQuestionActivity.this, tip2, ex.getMessage());
                    }
                    // The connection's return value is the result: null means success, and
                    // anything else is cast to Exception in onExecuteResult.
                    nRtn = NarrateTeacherConnect.postAnswerProcess(bIsOriginal, bData);

                }
                return nRtn;
            }

            protected void onExecuteResult(Object tResult) {
                if (tResult != null) {
                    String strTip = getResources().getString(
                            R.string.subjective_post_answer_process_failed);
                    ComFunction.showError(SubjectiveQuestionActivity.this,
                            strTip, ((Exception) tResult).toString());
                }
            }
        };
    }

    /**
     * @功能：添加温故知新数据
     */
    private void addReviewInfo() {
        String strFileName;
        // The screenshot path is the lesson's review folder plus the name derived in init. The
        // question record uses type 3, the same value the statistics branch filters on.
        strFileName = AppFunction.getReviewPath(getApplicationContext(),
                AsApp.Classroom.LessonInfo);
        strFileName += m_strReviewFileName;
        ComFunction.screenSnap(SubjectiveQuestionActivity.this, strFileName);
        ReviewQuestion question = new ReviewQuestion();
        question.setImageFileName(m_strReviewFileName);
        question.setMainType(0); // 问题
        question.setQuestionType(3);
        // 添加
        try {
            // A failure here is only reported; postAnswer still goes on to send the answer.
            AppFunction.addReviewQuestion(SubjectiveQuestionActivity.this,
                    question);
        } catch (Exception ex) {
            String strTip = getString(R.string.classroomreview_data_add_failed);
            ComFunction
                    .showError(SubjectiveQuestionActivity.this, strTip, ex.getMessage());
        }
    }

    /**
     * 提交答案
     */
    private void postAnswer() {
        // With a limit, elapsed seconds are initial minus remaining, e.g. 60 − 45 = 15; on timeout
        // handler sets the remaining count to 0 first, so the response time equals the full 60.
        // Without a limit the millisecond difference is cast to int and then divided, e.g. 95 400
        // ms gives 95 s.
        long lTime = System.currentTimeMillis();
        if (m_bIsTimeHave) {
            m_nResponseTime = (int) (m_lTime - m_nTimeLimit);
        } else {
            m_nResponseTime = (int) (lTime - m_lTime) / 1000;
        }
        // 添加温故知新数据
        addReviewInfo();
        // Set before the background work starts and cleared in onExecuteResult for both outcomes.
        m_bPosting = true;
        new EasyThread<Object>() {
            @Override
            protected Object doBackground() {
                String strFileName = ComFunction.getImagePath(getApplicationContext(), ".allrun_active_lesson", "subjective_graffiti.jpg");
                int width = AsApp.Classroom.Specification.getThumbnailWidth();
                int height = AsApp.Classroom.Specification.getThumbnailHeight();
                // Both the thumbnail and the full-size image are sent, whatever the refresh mode.
                byte[] Thumb = m_PaintView.getDrawData(width, height);
                byte[] Original = m_PaintView.getDrawData();
                try {
                    // The full-size image is saved locally, then the answer is sent.
                    ComFunction.byteSaveToFile(strFileName, Original);
                } catch (final Exception ex) {
                    final String tip2 = getString(R.string.common_file_save_failed);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ComFunction.showError(SubjectiveQuestionActivity.this, tip2, ex.getMessage());
                        }
                    });
                }
                // The answer is sent even if saving the local copy failed.
                return NarrateTeacherConnect.postAnswer(Original, Thumb, m_nResponseTime);
            }

            protected void onExecuteResult(Object tResult) {
                m_bPosting = false;
                // On failure the board and post button are re-enabled and m_bPost stays false, so
                // the student can submit again.
                if (tResult != null) {
                    m_bEnabled = true;
                    m_ButtonPost.setEnabled(true);
                    String info = getResources().getString(R.string.common_post_failed);
                    String error = ((Exception) tResult).toString();
                    ComFunction.showError(SubjectiveQuestionActivity.this, info, error);
                } else {
                    // On success the upload loop stops, the board is marked posted, and the tools,
                    // keyboard, seek bar and toolbar are disabled or hidden.
                    if (m_RunnableRefresh != null) {
                        m_Handler.removeCallbacks(m_RunnableRefresh);
                    }
                    m_bEnabled = false;
                    m_bPost = true;
                    m_PaintView.setEnabled(false);
                    m_ButtonColor.setBackgroundResource(R.drawable.btn_color_selector);
                    //隐藏键盘
                    InputMethodManager InputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    InputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                    setControlEnabled(false);
                    if (m_RelativeLayoutSeekBar != null) {
                        m_RelativeLayoutSeekBar.setVisibility(View.GONE);
                    }
                    if (layoutToolBar != null) {
                        layoutToolBar.setVisibility(View.GONE);
                    }
                    if (m_bPostCollected) {
                        String info = getResources().getString(R.string.common_post_collected);
                        ComFunction.MsgBox(SubjectiveQuestionActivity.this, info);
                    }
                    // The board is enabled only long enough to reset its background to the artwork
                    // file and clear the strokes, then disabled again.
                    m_PaintView.setEnabled(true);
                    m_PaintView.setBackgroundImage(BitmapFactory.decodeFile(m_strFileNameArtWork), false);
                    m_PaintView.clear();
                    m_PaintView.setEnabled(false);
                    CleanImgData();
                    m_PaintView.clear();
                    // A voluntary submit waits for the statistics broadcast, which hides the
                    // waiting view; a forced submit ends the screen instead.
                    if (!m_bPostCollected) {
                        m_WaitingView.show();
                    } else {
                        finishActivity();
                    }
                }
            }
        };
    }

    @Override
    protected void onCallback(Intent intent) {
        super.onCallback(intent);
        String action = intent.getAction();
        // Actions are matched as "broadcast" followed by a numeric code.
        String prefix = "broadcast";
        if (action.equals(prefix + 518)) // 按新的刷新方式重新上传画板
        {
            // Changes the upload mode and uploads once immediately in the new mode, ignoring the
            // result. The running loop is not restarted; its next run uses the new mode because
            // getRefreshTime reads m_nRefreshMode.
            m_nRefreshMode = intent.getIntExtra(
                    "refresh_mode", 1);

            new EasyThread<Object>() {
                @Override
                protected Object doBackground() {
                    boolean bIsOriginal;
                    if (m_nRefreshMode == 0)
                        bIsOriginal = true;
                    else
                        bIsOriginal = false;
                    Object nRtn = null;
                    byte[] bData;
                    if (bIsOriginal) {
                        bData = m_PaintView.getDrawData();
                    } else {
                        int nWidth = AsApp.Classroom.Specification.getThumbnailWidth();
                        int nHeight = AsApp.Classroom.Specification.getThumbnailHeight();
                        bData = m_PaintView.getDrawData(nWidth, nHeight);
                    }
                    if (bData != null) {
                        String strFileNameOriginal2 = ComFunction.getImagePath(getApplicationContext(), ".allrun_active_lesson", "subjective_graffiti.jpg");
                        try {
                            ComFunction.byteSaveToFile(strFileNameOriginal2, bData);
                        } catch (Exception ex) {
                            String tip2 = getString(R.string.common_file_save_failed);
                            ComFunction.showError(SubjectiveQuestionActivity.this, tip2, ex.getMessage());
                        }
                        nRtn = NarrateTeacherConnect.postAnswerProcess(bIsOriginal, bData);
                    }
                    return nRtn;
                }

                protected void onExecuteResult(Object tResult) {
                }
            };
        }

        // 收卷：未提交则自动提交
        else if (action.equals(prefix + 517))
        {
            // Open editing dialogs and popups are dismissed, the board is locked and uploads stop
            // before the submit decision.
            if (m_DialogShearCapySelect != null) {
                m_DialogShearCapySelect.dismiss();
            }
            if (m_DialogInsertText != null) {
                m_DialogInsertText.dismiss();
            }
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            m_bEnabled = false;
            m_PaintView.setEnabled(false);
            m_Handler.removeCallbacks(m_RunnableRefresh);
            // When the answers are collected before any post, the countdown stops and the answer
            // is submitted automatically, unless a post is already running. Otherwise the screen
            // just closes.
            if (!m_bPost) {
                m_Timer.cancel();
                // If a submit is already running, this flag makes its success finish the screen
                // instead of showing the waiting view.
                m_bPostCollected = true;
                // 隐藏所有对话框
                m_AlertDialogPost.close();
                if (!m_bPosting) {
                    postAnswer();
                }
            } else {
                finish();
            }
        }
        // 接收到答题统计数据
        else if (action.equals(prefix + 576)) {
            // Statistics are ignored after a forced submit and for any question type other than 3.
            // The values are handed to DataInformationActivity through its static fields rather
            // than the Intent.
            if (!m_bPostCollected) {
                int nStaticsId = intent.getIntExtra("question_type", 0);
                if (nStaticsId == 3) {
                    m_nCount++;
                    DataInformationActivity.m_nQuestionType = intent
                            .getIntExtra("question_type", -1);
                    DataInformationActivity.m_nTotalStudents = intent
                            .getIntExtra("answers_total_students", -1);
                    DataInformationActivity.m_nAverageTIme = intent
                            .getIntExtra("average_time", -1);
                    DataInformationActivity.m_nResponseTime = m_nResponseTime;
                    int nLongestTime = intent.getIntExtra("longest_time", -1);
                    // The longest time is raised to this student's own time when that is larger,
                    // e.g. 40 from the teacher and 55 here gives 55.
                    if (m_nResponseTime > nLongestTime) {
                        nLongestTime = m_nResponseTime;
                    }
                    DataInformationActivity.m_nLongestTime = nLongestTime;
                    DataInformationActivity.m_strJsonData = intent
                            .getStringExtra("statistical_data");

                    // The statistics screen opens at once if this screen has never been paused.
                    // Otherwise it opens only if the screen is in the foreground and has not
                    // opened it yet; if it is in the background, onResume opens it later.
                    if (m_bIsBack) {
                        m_bIsGenerate = true;
                        startActivity(new Intent(this,
                                DataInformationActivity.class));
                    }
                    if (m_bIsPause && !m_bIsGenerate) {
                        m_bIsGenerate = true;
                        startActivity(new Intent(this,
                                DataInformationActivity.class));
                    }
                    // After any accepted statistics the waiting view is hidden and the back button
                    // is shown so the student can reopen the statistics.
                    m_bIsBack = false;
                    m_WaitingView.hide();
                    m_BtnBackToDataInfo.setVisibility(View.VISIBLE);
                }
            }
        }
        // 老师提前向全体学生发送降级，或升级通知
        else if (action.equals(prefix + 577)) //577
        {
            // Stops uploads and closes the screen without submitting.
            m_AlertDialogPost.close();
            m_Handler.removeCallbacks(m_RunnableRefresh);
            hideKeyboard();
            finish();
        }
        // 老师提前下课
        else if (action.equals(prefix + 3)) {
            // Class over: uploads stop and the screen closes without submitting.
            m_Handler.removeCallbacks(m_RunnableRefresh);
            hideKeyboard();
            finish();
        }
        // 老师发送自由问答，并限定开始时间	545
        else if (action.equals(prefix + 545)) {
            hideKeyboard();
        }
        // 老师发送点赞时
        else if (action.equals(prefix + 1)
                || action.equals(prefix + 2)) {
            m_AlertDialogPost.close();

        }
    }

    @Override
    public void onButtonPostClick(View v) {
        // Pending selection and insertion state is cleared before asking for confirmation; the
        // answer arrives in onTime.
        removeButtonFour();
        setClearLine();
        setRemoveLine();
        setRemovePic();
        String strTitle = getString(com.qiniu.android.R.string.app_name);
        String strTip = getString(R.string.common_post_confirm);
        m_AlertDialogPost.setOnTimeListener(SubjectiveQuestionActivity.this);
        // 显示自定义对话框
        m_AlertDialogPost.DialogMy(SubjectiveQuestionActivity.this, strTip,strTitle);
    }

    @Override
    public void onButtonClearClick(View v) {
        // Does nothing once the board is disabled, e.g. after a successful submit or collect.
        if (m_bEnabled) {
            m_nClickImageId = 0;
            removeButtonFour();
            setClearLine();
            setRemoveLine();
            setRemovePic();
            CleanImgData();
            if (m_layout != null) {
                m_layout.removeAllViews();
            }
            textPinat.removeAll(textPinat);
            m_nInsertNum = -1;
            final Bitmap image = BitmapFactory.decodeFile(m_strFileNameArtWork);
            // Resets the working file to the original artwork so later saves start from it.
            m_strFileName = m_strFileNameArtWork;
            // The background is set on a separate thread and then postInvalidate redraws the view.
            // In blackboard mode the artwork bitmap is used with the switch flag set.
            new Thread(new Runnable() {
                public void run() {
                    // 判断是否为黑板
                    if (m_bIsSwitchBackground) {
                        m_PaintView.setBackgroundImage(m_bitmapArtWork, true);
                        m_PaintView.postInvalidate();
                    } else {
                        m_PaintView.setBackgroundImage(image, false);
                        m_PaintView.postInvalidate();
                    }
                }
            }).start();
            m_PaintView.clear();
            // Both branches reset the magnify count to 1 and the flag to 0; the scale is reset to
            // 1 only when the flag was not 1.
            if (m_nMagnifyFrs == 1) {
                m_nCurrentMagnifyCount = 1;
                m_nMagnifyFrs = 0;
            } else {
                m_PaintView.setScaleX(1f);
                m_PaintView.setScaleY(1f);
                m_nCurrentMagnifyCount = 1;
                m_nMagnifyFrs = 0;
            }
        }
    }

    /**
     * 文字输入
     */
    @Override
    public void onButtonInsertTextClick(View v) {
        super.onButtonInsertTextClick(v);
        // Focus and the soft keyboard are requested only while the board is enabled.
        if (m_bEnabled) {
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
            editText.setFocusable(true);
            InputMethodManager InputManager = (InputMethodManager) editText.getContext().getSystemService(INPUT_METHOD_SERVICE);
            InputManager.showSoftInput(editText, 0);
            if (m_nMagnifyFrs == 1) {
                m_nCurrentMagnifyCount = 1;
                m_nMagnifyFrs = 0;
            } else {
                m_PaintView.setScaleX(1f);
                m_PaintView.setScaleY(1f);
                m_nCurrentMagnifyCount = 1;
                m_nMagnifyFrs = 0;
            }
        }
    }

    @Override
    public void onTime(int m_time) {
        // A value of 1 from the confirm dialog submits, unless another post is still running or
        // one has succeeded. Any other value re-enables the controls.
        if (m_time == 1) {
            if (!m_bPosting && !m_bPost) {
                // Cancelling here ends the countdown for good, even if the post later fails.
                m_Timer.cancel();
                postAnswer();
                m_bEnabled = false;
                setControlEnabled(false);
            }
        } else {
            // Covers the dialog being dismissed without confirming: the board and tools become
            // usable again.
            m_bEnabled = true;
            setControlEnabled(true);
        }
    }

    /**
     * Created on the main thread, so the timer thread's messages are handled there. Negative
     * counts, which can arrive before the timer is cancelled, are ignored.
     */
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what >= 0) {
                m_TextViewTimeLimit.setText(String.valueOf(msg.what) + "s");
                if (msg.what == 0) {
                    // Zero forces a submit unless one has already succeeded. Setting the remaining
                    // count to 0 makes the response time equal the full limit.
                    if (!m_bPost) {
                        m_Timer.cancel();
                        m_nTimeLimit = 0;
                        m_bPostCollected = true;
                        postAnswer();
                    }
                }
            }
        }
    };

    /**
     * 图片移动与删除接口
     */
    public GraffitiPaintView.MoveImageView moveImageView = new GraffitiPaintView.MoveImageView() {
        @Override
        public void moveimage(BitmapDataInfo m_BitmapDataInfo) {
            // Image move and delete events from the board are passed to base-class helpers.
            setimagepostion(m_BitmapDataInfo);
        }

        @Override
        public void removeimage(int Pic_id) {
            removeimg(Pic_id);
        }

    };

    /**
     * 手写插入接口
     */
    public InsertHandView.InsertHand insertHand = new InsertHandView.InsertHand() {
        @Override
        public void onClickOk(Bitmap bitmap, int width, int height) {
            // A confirmed handwriting bitmap is inserted with its reported size.
            addInsertHand(bitmap, width, height);
        }

        @Override
        public void outLength() {
            // A duration of 0 is Toast.LENGTH_SHORT.
            Toast.makeText(m_Context, getString(R.string.out_length), 0).show();
        }

    };

    /**
     * 画板的接口
     */
    public Handlerset m_Handlerset = new Handlerset() {
        @Override
        public void waithandler() {
            // Pausing removes the pending upload. Resuming schedules the next one 5 s later,
            // independent of getRefreshTime.
            m_Handler.removeCallbacks(m_RunnableRefresh);
        }

        @Override
        public void notifyhandler() {
            m_Handler.postDelayed(m_RunnableRefresh, 5000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the screen as in the foreground, which the statistics branch checks.
        m_bIsPause = true;
        // Opens statistics that arrived while the screen was in the background, but only after a
        // voluntary submit, if the screen has been paused, and if nothing has been launched yet.
        if (m_bPost && !m_bPostCollected && !m_bIsBack && !m_bIsGenerate && m_nCount > 0) {
            m_bIsGenerate = true;
            startActivity(new Intent(this, DataInformationActivity.class));
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Once paused, the immediate launch of the statistics screen no longer applies.
        m_bIsBack = false;
        m_bIsPause = false;
    }

    @Override
    protected void onDestroy() {
        // Stops the upload loop, the countdown thread and any queued countdown messages so nothing
        // touches the board after destruction.
        if (m_Handler != null) {
            m_Handler.removeCallbacks(m_RunnableRefresh);
        }
        if (m_Timer != null) {
            m_Timer.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        if (m_AlertDialogPost != null) {
            m_AlertDialogPost.close();
        }
        m_bEnabled = false;
        m_RunnableRefresh = null;
        m_Handler = null;
        super.onDestroy();
    }

    /**
     * @功能：隐藏键盘
     */
    @Override
    public void hideKeyboard() {
        InputMethodManager imm =
                (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Hides the keyboard only when a focused view with a window token exists; flag 2 is
        // InputMethodManager.HIDE_NOT_ALWAYS.
        if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
        }
    }

}
