/*
 * Shows a question image from a file, lets the student add a text remark of up to 200 characters,
 * and submits the answer together with the current drawing. An optional countdown from the
 * "time_limit" extra is driven by a Timer whose ticks go through the handler, and at zero the
 * answer is submitted automatically. Submission can also start from the confirm dialog's onTime
 * callback or from a "broadcast517" action. All three paths go through postAnswer, with m_bPost
 * preventing a second post while one is running or after one succeeds. A failed post clears
 * m_bPost so another path can retry.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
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

public class TagQuestionActivity extends BaseReceiveActivity implements ConfirmDialog.OnTimeListener {
    private Button m_BtnShow;
    private ZoomImageView m_PaintView;
    private ImageView m_ImageViewLogo;
    private Button m_ButtonPost;
    private EditText m_EtRemark;
    private ConfirmDialog m_AlertDialogPost;
    private TextView m_TextViewTimeLimit;
    private int m_nTimeLimit;
    /**
     * True only when a time limit was given, and it selects how postAnswer measures the response
     * time.
     */
    private boolean m_bIsTimeHave = false;

    /**
     * Set when submission was forced by the countdown or by the "broadcast517" action; it keeps
     * the post button disabled after a failure and makes success show the collected message.
     */
    private boolean m_bPostCollected = false;
    private int m_nResponseTime;
    private String m_strReviewFileName;
    protected String m_strFileName;
    /**
     * Guards postAnswer: set before each post and cleared only when the post fails.
     */
    private boolean m_bPost;
    /**
     * Gates onButtonPostClick; cleared while a confirmed post is running.
     */
    protected boolean m_bEnabled;
    private TextView m_TvLength;
    private Timer m_Timer;
    /**
     * Holds either the start time in milliseconds (untimed) or the initial limit in seconds
     * (timed), as postAnswer expects.
     */
    private long m_lTime;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_question);
        init();
    }

    @Override
    protected void onDestroy() {
        // The timer exists only if a file name was passed, hence the null check; pending handler
        // messages are dropped so no tick reaches destroyed views.
        if (m_Timer != null) m_Timer.cancel();
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    protected void init() {
        // Nothing is set up when the base class reports a failed initialisation, so every view
        // field stays null in that case.
        if (!m_bInitSuccessed) {
            return;
        }

        m_bPost = false;
        m_bEnabled = true;
        m_AlertDialogPost = new ConfirmDialog();

        m_ButtonPost = (Button) findViewById(R.id.btn_post);
        m_TextViewTimeLimit = (TextView) findViewById(R.id.tvTimeLimit);

        m_PaintView = (ZoomImageView) findViewById(R.id.paintView);
        m_TextViewTimeLimit.setVisibility(View.VISIBLE);
        m_lTime = System.currentTimeMillis();

        m_ImageViewLogo = (ImageView) findViewById(R.id.imageview_logo);
        VisibilityLogo(m_bIsLogo);
        m_EtRemark = (EditText) findViewById(R.id.txtRemark);
        // The 200-character cap matches the count the TextWatcher warns at.
        m_EtRemark.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
        m_BtnShow = (Button) findViewById(R.id.btn_show);
        m_TvLength = (TextView) findViewById(R.id.tvLength);
        m_TvLength.setText("0字");
        m_EtRemark.setVisibility(View.GONE);

        m_BtnShow.setBackgroundResource(R.drawable.btn_insert_text_selector);

        m_EtRemark.addTextChangedListener(textWatcher);

        Intent intent = getIntent();
        m_nTimeLimit = intent.getIntExtra("time_limit", 0);
        m_strFileName = intent.getStringExtra("filename");
        m_strReviewFileName = AppFunction.getReviewFileName(m_strFileName);
        File file;
        if (m_strFileName != null) {
            file = new File(m_strFileName);
            if (file.exists()) {
                Bitmap bmp = BitmapFactory.decodeFile(m_strFileName);
                m_PaintView.setImageBitmap(bmp);
                Runnable temp = new Runnable() {
                    @Override
                    public void run() {
                    }
                };
                new Handler().postDelayed(temp, 100);
            }
            // The timer and countdown are only set up when a file name was passed.
            m_Timer = new Timer();
            if (m_nTimeLimit != 0) {
                // In timed mode m_lTime keeps the starting limit so the elapsed seconds can later
                // be derived from the remaining m_nTimeLimit.
                m_lTime = m_nTimeLimit;
                m_bIsTimeHave = true;
                // Count down once per second; the handler shows the remaining time
                m_Timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message message = new Message();
                        // The decrement runs on the timer thread and the value is sent before it
                        // drops; with a limit of 30 the ticks carry 30, 29, … and reach 0 about 31
                        // seconds after start.
                        message.what = m_nTimeLimit--;
                        handler.sendMessage(message);
                    }
                }, 1 * 1000, 1 * 1000);
            } else {
                m_TextViewTimeLimit.setVisibility(View.GONE);
                m_lTime = System.currentTimeMillis();
            }
            m_PaintView.setEnabled(false);
        }
    }

    final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Negative values from ticks that fire before the cancel takes effect are ignored.
            if (msg.what >= 0) {
                m_TextViewTimeLimit.setText(msg.what + "s");
                if (msg.what == 0) {
                    // At zero the answer is posted as collected, unless a post is already running
                    // or has succeeded.
                    if (!m_bPost) {
                        m_Timer.cancel();
                        // Zeroing the limit makes postAnswer count the whole limit as the response
                        // time.
                        m_nTimeLimit = 0;
                        m_bPostCollected = true;
                        m_bPost = true;
                        postAnswer();
                    }
                }
            }
        }
    };
    private void VisibilityLogo(boolean bIsTrue) {
        if (!bIsTrue) {
            m_ImageViewLogo.setVisibility(View.GONE);
        } else {
            m_ImageViewLogo.setVisibility(View.VISIBLE);
        }
    }

    private void addReviewInfo() {
        // The screenshot is written to the lesson's review folder under the name derived from the
        // question file, and the same name is stored in the review entry.
        String strPathName = AppFunction.getReviewPath(getApplicationContext(), AsApp.Classroom.LessonInfo) + m_strReviewFileName;
        ComFunction.screenSnap(this, strPathName);

        ReviewQuestion objReview = new ReviewQuestion();
        objReview.setImageFileName(m_strReviewFileName);
        objReview.setMainType(0);
        objReview.setQuestionType(11);
        try {
            AppFunction.addReviewQuestion(this, objReview);
        } catch (Exception ex) {
            String strInfo = getString(R.string.classroomreview_data_add_failed);
            ComFunction.showError(this, strInfo, ex.getMessage());
        }
    }

    /**
     * Works out the response time in seconds, then saves the review entry and the drawing, and
     * posts the remark.
     */
    private void postAnswer() {
        long nTime = System.currentTimeMillis();
        if (m_bIsTimeHave) {
            // Timed mode gives elapsed seconds as initial limit minus remaining, e.g. 30 − 18 =
            // 12; on expiry the remaining value is 0, so the result is 30.
            m_nResponseTime = (int) (m_lTime - m_nTimeLimit);
        } else {
            // Untimed mode converts the milliseconds since init to seconds.
            m_nResponseTime = (int) (nTime - m_lTime) / 1000;
        }
        // The screenshot for the review is taken on the main thread.
        addReviewInfo();
        new EasyThread<Object>() {
            @Override
            protected Object doBackground() {
                // The drawing is saved to a fixed file name, replacing whatever an earlier answer
                // wrote there.
                String strPathName = ComFunction.getImagePath(getApplicationContext(), ".allrun_active_lesson", "barrage_question.jpg");
                byte[] img_byte = m_PaintView.getDrawData();
                try {
                    ComFunction.byteSaveToFile(strPathName, img_byte);
                } catch (final Exception ex) {
                    final String strInfo = getString(R.string.common_file_save_failed);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            ComFunction.showError(TagQuestionActivity.this, strInfo, ex.getMessage());
                        }
                    });
                }

                String strAnswer = m_EtRemark.getText().toString();
                if (strAnswer == null) {
                    return null;
                }

                // Line breaks in the remark are replaced with full-width spaces before sending.
                strAnswer = strAnswer.replace("\n", "　");
                // The connection call returns an Exception on failure; that object, or null, is
                // the result onExecuteResult checks.
                Exception ex = NarrateTeacherConnect.postAnswer(11, strAnswer, m_nResponseTime);
                return ex;
            }

            @Override
            protected void onExecuteResult(Object result) {
                // On failure the guard is cleared so the countdown, the broadcast or the button
                // can post again; the button comes back only if the answer was not
                // force-collected.
                if (result != null) {
                    m_bPost = false;
                    if (!m_bPostCollected) {
                        m_bEnabled = true;
                        m_ButtonPost.setEnabled(true);
                    }
                    String strInfo = getResources().getString(R.string.common_post_failed);
                    String strError = result.toString();
                    ComFunction.showError(TagQuestionActivity.this, strInfo, strError);
                } else {
                    m_BtnShow.setEnabled(false);
                    m_EtRemark.setEnabled(false);
                    if (m_bPostCollected) {
                        String strInfo = getResources().getString(R.string.common_post_collected);
                        ComFunction.MsgBox(TagQuestionActivity.this, strInfo);
                    }

                    // On success the remark inputs are locked and the base-class references to the
                    // last context and class are cleared before the activity closes.
                    m_ContextLast = null;
                    m_ClassLast = null;
                    finishActivity();
                }
            }
        };
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            m_TvLength.setText(String.valueOf(s.length())+"字");
            // The length filter stops input at 200, so this warning appears when the limit is
            // reached.
            if (s.length() == 200) {
                Toast.makeText(m_Context, "最多200字就够了，你写得太多啦！", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    protected void onCallback(Intent intent) {
        super.onCallback(intent);
        String strAction = intent.getAction();
        String strPrefix = "broadcast";
        // "broadcast517" forces a collected submission: the countdown stops, the post button and
        // any open confirm dialog are closed, and the answer is posted unless a post is running or
        // done.
        if (strAction.equals(strPrefix + 517)) {
            if (!m_bPost) {
                if (m_Timer != null) m_Timer.cancel();
                m_bPostCollected = true;
                m_bPost = true;
                m_ButtonPost.setEnabled(false);
                m_AlertDialogPost.close();
                postAnswer();
            }
        } else if (strAction.equals(strPrefix + 577)) {
            m_AlertDialogPost.close();
            finish();
        } else if (strAction.equals(strPrefix + 545)) {

            hideKeyboard();
        }
    }

    /**
     * Toggles between the drawing and the remark editor, switching the button icon and showing the
     * keyboard only when the editor is visible.
     */
    public void onButtonShowClick(View view) {
        if (m_PaintView.getVisibility() == View.GONE) {
            m_PaintView.setVisibility(View.VISIBLE);
            m_EtRemark.setVisibility(View.GONE);
            m_ImageViewLogo.setVisibility(View.VISIBLE);
            // The logo is made visible above and then reset to the m_bIsLogo setting.
            VisibilityLogo(m_bIsLogo);
            m_BtnShow.setBackgroundResource(R.drawable.btn_insert_text_selector);
            final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(m_EtRemark.getWindowToken(), 0); // 强制隐藏键盘

        } else {
            m_PaintView.setVisibility(View.GONE);
            VisibilityLogo(m_bIsLogo);
            m_EtRemark.setVisibility(View.VISIBLE);
            m_EtRemark.requestFocus();
            m_BtnShow.setBackgroundResource(R.drawable.btn_show_pic_selector);
            ((InputMethodManager) m_EtRemark.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void onButtonPostClick(View view) {
        String checkRemark = m_EtRemark.getText().toString();
        // The confirm dialog opens only when checkAnswerIsNull accepts the remark and no confirmed
        // post is running; its answer comes back through onTime.
        if (!checkAnswerIsNull(checkRemark) && m_bEnabled) {
            String strApp = getString(com.qiniu.android.R.string.app_name);
            String strInfo = getString(R.string.common_post_confirm);
            m_AlertDialogPost.setOnTimeListener(this);
            m_AlertDialogPost.DialogMy(this, strInfo, strApp);
        }
    }

    @Override
    public void onTime(int time) {
        // A value of 1 submits unless a post is running or has succeeded; the countdown keeps
        // running, so it can still submit if this post fails. Any other value re-enables the post
        // button, unless the answer was already collected.
        if (time == 1) {
            if (!m_bPost) {
                m_bPost = true;
                m_bEnabled = false;
                m_ButtonPost.setEnabled(false);
                postAnswer();
            }
        } else {
            if (!m_bPostCollected) {
                m_bEnabled = true;
                m_ButtonPost.setEnabled(true);
            }
        }
    }

    @Override
    public void hideKeyboard() {
        super.hideKeyboard();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden only if the input method is active and a focused view with a
        // window token exists.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }
}
