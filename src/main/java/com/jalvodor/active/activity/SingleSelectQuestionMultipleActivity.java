/*
 * Shows a single-choice answer sheet for a question image. The image path, time limit and question
 * count come from the launching Intent: the image fills a ZoomImageView, and an
 * AnswerCardSingleAdapter shows one answer row per question. postAnswer is reached three ways: the
 * student confirms in ConfirmDialog (onTime), the countdown in handler reaches zero, or a collect
 * broadcast arrives in onCallback. It saves a screenshot review record, sends the answer on an
 * EasyThread and, on success, finishes the screen. Later statistics broadcasts fill static fields
 * of DataInformationActivity and open it, with flags set in onResume and onPause deciding whether
 * that happens at once or on return.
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
import com.jalvodor.active.adapter.AnswerCardSingleAdapter;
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
 * Implements ConfirmDialog.OnTimeListener so the post confirmation dialog reports the student's
 * choice back through onTime.
 */
public class SingleSelectQuestionMultipleActivity extends BaseReceiveActivity implements ConfirmDialog.OnTimeListener
{
    /**************** Controls *********************/
    private RelativeLayout layoutToolBar;
    
    /** 提交按钮*/
    private Button m_ButtonPost;
    
    /** 随堂测试*/
    private ZoomImageView m_PaintView;
    
    /** 倒计时TextView*/
    private TextView m_TextViewTimeLimit;
    
    /** 后退按钮*/
    private Button m_BtnQuestionBack;
    
    /** 答案卡选项*/
    private ListView m_listViewAnswerCard;
    
    /**
     * Hidden once the first accepted statistics broadcast arrives.
     */
    private WaitingView m_WaitingView;
    /**************** Variables *******************/
    
    /** 确认提交提示框*/
    private ConfirmDialog m_AlertDialogPost;
    
    /** 设置开始时间*/
    private long m_lTime;
    
    /** 设置提交*/
    private boolean m_bPost;
    
    /** 设置按钮是否可用*/
    private boolean m_bEnabled;
    
    /** 是否已被收卷*/
    private boolean m_bPostCollected = false;

    /** 是否正在提交*/
    private boolean m_bPosting = false;
    
    /**倒计时用*/
    
    private boolean m_bIsTimeHave = false;

    /** Timer*/
    private Timer m_Timer;
    
    /** 倒计时*/
    private int m_nTimeLimit;
    
    /**授课端Logo*/
    private ImageView m_ImageViewLogo;
    
    /** 记录答题时间*/
    private int m_nResponseTime;
    
    /**记录前后台状态*/
    private boolean m_bIsPause = false;
    
    /**
     * Holds the student's selections; GetAnswer is read only at the moment an answer is posted.
     */
    private AnswerCardAdapter m_AnswerCardAdapter;
    
    /**
     * Starts true and is cleared by onPause or by the first accepted statistics broadcast; while
     * true, a statistics broadcast opens DataInformationActivity immediately.
     */
    private boolean m_bIsBack = true;
    
    /**
     * Set once DataInformationActivity has been opened automatically, so the pause branch in
     * onCallback and onResume do not open it a second time.
     */
    private boolean m_bIsGenerate = false;
    
    /**
     * Derived in init from the question image path and reused by addReviewInfo for both the
     * screenshot file and the review record.
     */
    private String m_strReviewFileName;
    
    /**
     * Counts accepted statistics broadcasts; onResume only opens statistics after at least one.
     */
    private int m_nCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        super.setContentView(R.layout.activity_single_sel_question_multiple);
        init();
    }
    
    @Override
    protected void onDestroy()
    {
        // Cleared first so a post click arriving during teardown does not open the dialog.
        m_bEnabled = false;
        if (m_Timer != null)
        {
            m_Timer.cancel();
        }
        // Drops countdown messages queued before the timer was cancelled, so handleMessage cannot
        // post an answer after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * 初始化并且取得控件对象
     * 
     */
    @SuppressWarnings("static-access")
    private void init()
    {
        // All setup depends on the base class flag; when it is false every view field stays null.
        if (m_bInitSuccessed)
        {
            m_ImageViewLogo = (ImageView)findViewById(R.id.imageview_logo);
            VisibilityLogo(m_bIsLogo);
            m_bPost = false;
            m_bEnabled = true;
            m_AlertDialogPost = new ConfirmDialog();
            layoutToolBar = (RelativeLayout)findViewById(R.id.layoutToolBar);
            m_PaintView = (ZoomImageView) findViewById(R.id.paintView);
            m_ButtonPost = (Button)findViewById(R.id.btn_post);
            m_TextViewTimeLimit = (TextView)findViewById(R.id.tvTimeLimit);
            m_BtnQuestionBack = (Button)findViewById(R.id.btn_question_bcak);
            m_WaitingView = (WaitingView) findViewById(R.id.waiting_view);
            m_TextViewTimeLimit.setVisibility(View.VISIBLE);
            m_listViewAnswerCard = (ListView)findViewById(R.id.listViewAnswerCard);
            
            
            m_lTime = System.currentTimeMillis();
            
            m_PaintView.setEnabled(false);
            setControlEnabled(true);
            
            Intent intent = getIntent();
            String strFileName = intent.getStringExtra("filename"); 
            m_nTimeLimit = intent.getIntExtra("time_limit", 0);
            int nQuestionCount = intent.getIntExtra("question_num", 0);
            
            m_Timer = new Timer();
            
            // With a limit, m_lTime holds the initial limit in seconds instead of a clock time,
            // and postAnswer subtracts the remaining seconds from it. The first tick fires after
            // one second, then every second.
            if (m_nTimeLimit != 0){
                m_lTime = m_nTimeLimit;
                m_bIsTimeHave = true;
                m_Timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = new Message();
                        // The post-decrement sends the current value and then lowers it. With a
                        // limit of 30, the first message shows "30s" and leaves 29, so the message
                        // carrying 0 arrives on the 31st tick.
                        msg.what = m_nTimeLimit--;
                        handler.sendMessage(msg);
                    }
                }, 1000, 1000);
            }else{
                m_TextViewTimeLimit.setVisibility(View.GONE);
                m_lTime = System.currentTimeMillis();
            }
            
            // A missing or absent file leaves the image empty and m_strReviewFileName null.
            if (strFileName != null)
            {
                File file = new File(strFileName);
                if (file.exists())
                {
                    Bitmap image = BitmapFactory.decodeFile(strFileName);
                    m_PaintView.setImageBitmap(image);
                    m_strReviewFileName = AppFunction.getReviewFileName(strFileName);
                }
            }
                        
        	m_BtnQuestionBack.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The button stays hidden until a statistics broadcast shows it, so it only
					// reopens statistics that already exist.
					if(m_BtnQuestionBack.getVisibility() == View.VISIBLE){
        			Intent cIntent = new Intent(SingleSelectQuestionMultipleActivity.this, DataInformationActivity.class);
					startActivity(cIntent);
					}
				}
			});
        	
            // The question count defaults to 0 when the extra is missing.
            m_AnswerCardAdapter = new AnswerCardSingleAdapter(this, nQuestionCount);
            m_listViewAnswerCard.setAdapter(m_AnswerCardAdapter);
        }
    }
    
    private void VisibilityLogo(boolean bool)
    {
        if(!bool)
        {
            m_ImageViewLogo.setVisibility(View.GONE);
        }
    }
    
    private void setControlEnabled(boolean enabled)
    {
        m_ButtonPost.setEnabled(enabled);
    }
    
    private void addReviewInfo()
    {
        // The screen is captured into the review folder of the current lesson under the name
        // derived in init.
        String strFileName = AppFunction.getReviewPath(getApplicationContext(), AsApp.Classroom.LessonInfo) + m_strReviewFileName;
        ComFunction.screenSnap(this, strFileName);
        
        ReviewQuestion question = new ReviewQuestion();
        question.setImageFileName(m_strReviewFileName);
        question.setMainType(0);
        question.setQuestionType(1);
        // A failure to store the review record is reported, but the answer is still posted
        // afterwards.
        try {
            AppFunction.addReviewQuestion(this, question);
        } catch (Exception e) {
            String info = getString(R.string.classroomreview_data_add_failed);
            ComFunction.showError(this, info, e.getMessage());
        }
    }

    
    /**
     * 上传答案
     */
    private void postAnswer(final String answer)
    {
        //计算回答时间
        long lTime = System.currentTimeMillis();
        if (m_bIsTimeHave){
            // Initial limit minus remaining seconds. With a limit of 60 and 45 left, the response
            // time is 15. After a timeout the handler sets the remaining time to 0, so the result
            // is the full 60.
            m_nResponseTime = (int)(m_lTime - (int)m_nTimeLimit);
        }else{
            // Elapsed milliseconds, cast to int and then divided by 1000. For example, 12500 ms
            // becomes 12 seconds.
            m_nResponseTime = (int)(lTime - m_lTime) / 1000;
        }
        
        // The screenshot and review record are written on the main thread before the answer is
        // sent.
        addReviewInfo();
        // While set, onTime and the collect broadcast do not start a second post.
        m_bPosting = true;
        new EasyThread<Object>()
        {
            @Override
            protected Object doBackground()
            {
                // onExecuteResult treats a null result as success and casts any other result to
                // Exception.
                return NarrateTeacherConnect.postAnswerMultiple(1, answer, m_nResponseTime);
            }
            @Override
            protected void onExecuteResult(Object result)
            {
                m_bPosting = false;
                if(result != null)
                {
                    // On failure the button is enabled again so the student can resubmit.
                    m_bEnabled = true;
                    m_ButtonPost.setEnabled(true);
                    String info = getResources().getString(R.string.common_post_failed);
                    String error = ((Exception)result).toString();
                    ComFunction.showError(SingleSelectQuestionMultipleActivity.this, info, error);
                }
                else
                {
                    m_bEnabled = false;
                    m_bPost = true;
                    setControlEnabled(false);
                    // Set when the post came from a collect broadcast or a timeout, so the student
                    // is told the paper was collected before the screen closes.
                    if (m_bPostCollected)
                    {
                        String info = getResources().getString(R.string.common_post_collected);
                        ComFunction.MsgBox(SingleSelectQuestionMultipleActivity.this, info);
                    }
                    finishActivity();
                }
            }
        };
    }
    
    @Override
    protected void onCallback(Intent intent)
    {
        super.onCallback(intent);

        String action = intent.getAction();
        String prefix = "broadcast";
        // Each action is the text "broadcast" followed by a number.
        if (action.equals(prefix + 517))
        {
            m_bEnabled = false;
            
            // Not yet posted: stop the countdown, close the dialog and send whatever is selected
            // now. If a post is already running, no second one starts.
            if (!m_bPost) {           
            	m_Timer.cancel();
                m_bPostCollected = true;
                m_AlertDialogPost.close();
                String strAnswer = m_AnswerCardAdapter.GetAnswer();
                if (!m_bPosting)
                    postAnswer(strAnswer);
            } else {
            	// Already posted, so the screen simply closes.
            	finish();
            }
        }
        else if (action.equals(prefix + 576))
        {
        	// Statistics are accepted only before collection and only when question_type is 1.
        	if (!m_bPostCollected && !m_bPostCollected && intent.getIntExtra("question_type", 0) == 1){
        		m_nCount++;
            	DataInformationActivity.m_nQuestionType = intent.getIntExtra("question_type", -1);
            	DataInformationActivity.m_nTotalStudents = intent.getIntExtra("answers_total_students", -1);
            	DataInformationActivity.m_nAverageTIme = intent.getIntExtra("average_time", -1);
            	DataInformationActivity.m_nResponseTime = m_nResponseTime;
            	// The reported longest time is raised to at least this student's own time. For
            	// example, a class longest of 20 and an own time of 25 gives 25.
            	int nLongest = intent.getIntExtra("longest_time", -1);
            	if (m_nResponseTime > nLongest){
            		nLongest = m_nResponseTime;
            	}
            	DataInformationActivity.m_nLongestTime = nLongest;
            	DataInformationActivity.m_strJsonData = intent.getStringExtra("statistical_data");
            	// Still in front since creation: open the statistics immediately.
            	if(m_bIsBack){
                	m_bIsGenerate = true;
		    		Intent cIntent = new Intent(this, DataInformationActivity.class);
					startActivity(cIntent);
				}
            	// m_bIsPause is true between onResume and onPause, so this opens the statistics
            	// while the screen is in front, unless they were already opened.
            	if (m_bIsPause && !m_bIsGenerate) {
            		m_bIsGenerate = true;
            		Intent cIntent = new Intent(this, DataInformationActivity.class);
					startActivity(cIntent);
				}
            	// After the first broadcast, later ones no longer open statistics through the
            	// m_bIsBack path.
            	m_bIsBack = false;
            	m_WaitingView.hide();
            	m_BtnQuestionBack.setVisibility(View.VISIBLE);
        	}
        }
        else if (action.equals(prefix + 577))
        {
            // Closes the dialog and the screen.
            m_AlertDialogPost.close();
            finish();
        }
        else if (action.equals(prefix + 3))
        {
        	finish();
        }
        else if (action.equals(prefix + 1)
        		|| action.equals(prefix + 2))
        {
            // These actions only close the confirmation dialog; the screen stays open.
            m_AlertDialogPost.close();
        }

    }

    /**
     * 确认提交弹框
     */
    public void onButtonPostClick(View v)
    {
        // m_bEnabled is false after a successful post, a collection or destroy, so no dialog
        // appears then.
        if (m_bEnabled)
        {
            String title = getString(com.qiniu.android.R.string.app_name);
            String info = getString(R.string.common_post_confirm);
            m_AlertDialogPost.setOnTimeListener(this);
            m_AlertDialogPost.DialogMy(this, info, title);
        }
    }
    
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Negative values are ignored.
            if (msg.what >= 0){
                m_TextViewTimeLimit.setText(msg.what + "s");
                // Zero without a successful post: stop the timer and set the remaining time to 0
                // so the response time equals the full limit. The paper is also marked collected
                // so the collected message shows.
                if (msg.what == 0 && !m_bPost){
                    m_Timer.cancel();
                    m_nTimeLimit = 0;
                    m_bPostCollected = true;
                    String strAnswer = m_AnswerCardAdapter.GetAnswer();
                    postAnswer(strAnswer);
                }
            }
        }
    };

    @Override
    public void onTime(int m_time) {
        // Value 1 from the dialog means the student confirmed. It is ignored while another post
        // is running or after one has succeeded.
        if (m_time == 1 && !m_bPosting && !m_bPost){
            // The countdown is stopped and the button disabled before posting, so a timeout cannot
            // start another post.
            m_Timer.cancel();
            m_bEnabled = false;
            setControlEnabled(false);
            String strAnswer = m_AnswerCardAdapter.GetAnswer();
            postAnswer(strAnswer);
        }
    }

    @Override
    protected void onResume() {
    	super.onResume();
    	// True while the screen is in front; onPause clears it.
    	m_bIsPause = true;
    	// Returning after a successful post: open statistics that arrived while away, if they were
    	// not opened yet.
    	if (m_bPost && !m_bPostCollected && !m_bIsBack && !m_bIsGenerate && m_nCount > 0){
            m_bIsGenerate = true;
  	  		Intent cIntent = new Intent(this, DataInformationActivity.class);
  	  		startActivity(cIntent);
  	  	}
    }
    
    @Override
    protected void onPause() {
    	super.onPause();
        // Once the screen leaves the front, later statistics no longer open through the m_bIsBack
        // path.
        m_bIsBack = false;
        m_bIsPause = false;
    }

}
