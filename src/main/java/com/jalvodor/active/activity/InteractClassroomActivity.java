/*
 * Runs the student-side classroom screen: it checks the main-server link, subscribes to classroom
 * announcements, keeps the offered lessons in the shared AsApp.Classroom.LessonInfos list shown in
 * a grid, and joins one lesson over a teacher connection. Broadcasts arrive in onCallback with the
 * action "broadcast" plus a number. Each one either updates that list and the connection state, or
 * opens a task screen, often after saving an image fetched by key from the teacher connection. A
 * join runs in order: joinClassroom connects to the lesson's address, broadcast 800 makes
 * teacherConnectSuccessed send the join request, and broadcast 514 reports the outcome. A handler
 * loop checks once a second and brings the app back to the front while leaving is being watched.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.Lesson;
import com.jalvodor.active.model.Lessons;
import com.jalvodor.active.model.ResourceInfo;
import com.jalvodor.active.model.ResourceInfos;
import com.jalvodor.active.schulte.MainActivity;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.service.LockScreenService;
import com.jalvodor.socket.client.NarrateClient;
import com.jalvodor.socket.connect.NarrateMainConnect;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.jalvodor.thread.ThreadUtility;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.util.ArrayList;

public class InteractClassroomActivity
               extends BaseReceiveActivity
{
	private TextView     m_TextViewUserName;                 //用户名
	private TextView     m_TextViewLesson;                   //课程名
	private GridView     m_GridViewClassroom;                //课堂列表
	private ListAdapter  m_ListAdapter;                      //适配器
	/**
	 * True until the first grid click, which onChooseClassroomClick swallows without joining; init
	 * sets it true again each time it runs.
	 */
	private boolean      m_bFirstJoinClass;                  //第一次无用的点击
	/**
	 * Button of a join in progress. joinClassroom reads its position tag while it is disabled,
	 * failure paths re-enable it, and a successful join re-enables and then clears it.
	 */
	private Button       m_ButtonJoinClassroom;              //加入课堂按钮
	/**
	 * Delay in milliseconds between two runs of the foreground check in m_Runnable.
	 */
	private final int    BACKGROUND_DETECT_TIME = 1000;      //定时进入App时间
	private Handler      m_Handler;                          //处理
	private Runnable     m_Runnable;                         //运行
	/**
	 * Set by viewClassroom whenever a lesson is shown; onKeyDown runs the exit prompt only while
	 * it is false.
	 */
	private boolean      m_bHaveClass;                       //是否有选择的课堂标志
	/**
	 * Starts true. onCallback clears it after the first join-feedback broadcast, so the success
	 * message box appears at most once per screen.
	 */
	private boolean      m_bJoinClassroomPrompt;             //加入课堂提示标志
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_interact_classroom);
		init();
	}

	@Override
	protected void onDestroy()
	{
		AsApp.IsOpenInteractClassroom=false;
		// Clearing the check flag first keeps an already queued run of m_Runnable from bringing
		// the app forward, and nulling m_Handler stops it from reposting itself.
		m_bCheckLeaveApp=false;
		m_Handler=null; m_Runnable=null;
		super.onDestroy(); 
	}

	//初始化
	private void init()
	{
		// The shared flag is raised before the early returns below, so it is set even when the
		// screen finishes at once; onDestroy lowers it again.
		AsApp.IsOpenInteractClassroom=true;
		DisplayMetrics dm=new DisplayMetrics(); getWindowManager().getDefaultDisplay().getMetrics(dm);
		// m_bInitSuccessed comes from the base class; when it is false no views, adapter or timer
		// are set up.
		if(this.m_bInitSuccessed==false)return;
		// Without the main-server client no lessons can arrive, so the screen logs the reason and
		// closes.
		if(NarrateMainConnect.getClient()==null)//主控端未连接
		{
			ComFunction.writeRuntime(m_Context, "主控端未连接，关闭黑板页面！"); 
			finish(); return;
		}
		m_ButtonJoinClassroom=null;
		m_bFirstJoinClass=true; m_bCheckLeaveApp=true;
		m_bHaveClass=false; m_bJoinClassroomPrompt=true;
		// The adapter reads this shared list directly, so the list must exist before the grid is
		// bound.
		if(AsApp.Classroom.LessonInfos==null)AsApp.Classroom.LessonInfos=new Lessons();
		m_TextViewUserName=(TextView)findViewById(R.id.textViewUserName);
		m_TextViewLesson=(TextView)findViewById(R.id.textViewLesson);
		m_GridViewClassroom=(GridView)findViewById(R.id.listViewClassroom);
		m_ListAdapter=new ListAdapter(); m_GridViewClassroom.setAdapter(m_ListAdapter);
		m_TextViewUserName.setText(AsApp.Classroom.Identity.getUserName());//用户名
		subscribeClassroom();//订阅课堂
		// An existing teacher client means a lesson is already joined, so the current lesson is
		// shown and the chooser grid is hidden.
		NarrateClient nc=NarrateTeacherConnect.getClient();
		if(nc!=null)
		{
			viewClassroom(AsApp.Classroom.LessonInfo);
			m_GridViewClassroom.setVisibility(View.GONE);
		}
		m_Handler=new Handler();
        //定时检测是否离开App，离开则切回前台
        m_Runnable=new Runnable() 
        {
        	public void run() 
        	{
        		// The app is brought back only while m_bCheckLeaveApp is true and the app is not
        		// in the foreground.
        		if(m_bCheckLeaveApp&&!ComFunction.isAppOnForeground(m_Context))
				{
					setActivityForeground();
				}
        		// Reposting only while m_Handler is non-null ends the loop once onDestroy clears
        		// the handler.
        		if(m_Handler!=null)m_Handler.postDelayed(m_Runnable, BACKGROUND_DETECT_TIME); 
        	}
        };
        // The first check runs at once; later ones follow every BACKGROUND_DETECT_TIME ms.
        m_Handler.post(m_Runnable);
	}
	
	//移除课程
	private ArrayList<Lesson> removeLessons(String strClassCode, ArrayList<Lesson> lessons)
	{
		// Walking from the end keeps the indices still to visit valid after a removal: for [A,B,C]
		// with only B lacking the class code, i=2 keeps C, i=1 removes B and i=0 keeps A.
		int count=lessons.size();
		for(int i=count-1;i>=0;i--)
		{
			Lesson lesson=lessons.get(i);
			if(lesson.existClassCode(strClassCode)==false)lessons.remove(i);
		}
		// The same list is edited in place and returned.
		return lessons;
	}
	
	//订阅课堂
	private void subscribeClassroom()
	{
		// onExecuteResult treats a non-null value as the exception from the subscribe call and
		// shows it with the failure text; null shows nothing.
		new EasyThread<Object>()
		{
			Context context=InteractClassroomActivity.this;

			@Override
			protected Object doBackground()
			{
				return NarrateMainConnect.subscribeClassroom();
			}
			
			@Override
			protected void onExecuteResult(Object t)
			{
				if(t!=null)
				{
					String info=InteractClassroomActivity.this.getResources().getString(R.string.login_subscribe_classroom_failed);
					String error=((Exception)t).toString();
					ComFunction.showError(context, info, error);
				}
			}
		};
	}
	
	//课堂发布
	private void publishClassRoom(Intent intent)
	{
		Serializable obj=intent.getSerializableExtra("lessons");
		// A missing lessons extra leaves the current list and grid unchanged.
		if(obj==null)return;
		@SuppressWarnings("unchecked")
		ArrayList<Lesson> lessons=(ArrayList<Lesson>) obj;
		String strClassCode=AsApp.Classroom.Identity.getClassCode();//根据登录的身份
		lessons=removeLessons(strClassCode, lessons);//移除项
		// The filtered list replaces the shared one as a whole, and the adapter then redraws from
		// it.
		AsApp.Classroom.LessonInfos=new Lessons(lessons);
		this.m_ListAdapter.notifyDataSetChanged();
		m_GridViewClassroom.setVisibility(View.VISIBLE);
		// Joining follows at once; with no grid click pending, the first remaining lesson is
		// joined.
		joinClassroom();
	}
	
	//课堂开始
	private void publishClassBegin(Intent intent)
	{
		Lesson lesson=(Lesson)intent.getSerializableExtra("lesson");
		if(AsApp.Classroom.LessonInfos==null)AsApp.Classroom.LessonInfos=new Lessons();
		String strClassCode=AsApp.Classroom.Identity.getClassCode();//根据登录的身份
		// Lessons whose class codes do not include the logged-in class are ignored.
		if(lesson.existClassCode(strClassCode)==false)return;//不存在不增加
		Lessons lessons=AsApp.Classroom.LessonInfos; int nCount=lessons.size();
		// A lesson with the same code is dropped first, so a re-announced lesson is replaced
		// rather than duplicated. The new copy always goes to the end, e.g. [A,B] with a new B
		// becomes [A,B'].
		for(int i=0;i<nCount;i++)
		{
			Lesson item=lessons.get(i);
			if(item.getLessonCode().equals(lesson.getLessonCode()))
			{
				lessons.remove(i); break;//移除原来的
			}
		}
		lessons.add(lesson);
		this.m_ListAdapter.notifyDataSetChanged();
		m_GridViewClassroom.setVisibility(View.VISIBLE);
		// With index 0 as the default, the lesson joined here is the list's first one, which is
		// the new lesson only when it is the sole entry.
		joinClassroom();
	}
	
	//连接教师端
	private void joinClassroom()
	{
		final int size=AsApp.Classroom.LessonInfos.size();
		// An empty list means nothing to join, so no connection is attempted.
		if(size==0)return;
		// The lesson of the grid button that started the join becomes the current one. Without a
		// pending button click the first lesson in the list is used.
		int index=0;//第一个默认进入
		if(m_ButtonJoinClassroom!=null&&!m_ButtonJoinClassroom.isEnabled()&&m_ButtonJoinClassroom.getTag() instanceof Integer)
			index=(Integer)m_ButtonJoinClassroom.getTag();
		// The list may have shrunk since the click, so an out-of-range position falls back to the
		// first lesson, e.g. tag 3 with two lessons gives 0.
		if(index<0||index>=size)index=0;
		// The chosen lesson becomes the shared current lesson that teacherConnectSuccessed and
		// viewClassroom read later.
		AsApp.Classroom.LessonInfo=AsApp.Classroom.LessonInfos.get(index);
		new EasyThread<Object>()
		{
			@Override
			protected Object doBackground()
			{
				NarrateTeacherConnect.setContext(InteractClassroomActivity.this.getApplicationContext());
				InetSocketAddress address=new InetSocketAddress(AsApp.Classroom.LessonInfo.getAddress(), 
						                                        AsApp.Classroom.LessonInfo.getPort());
				NarrateTeacherConnect.setAddress(address);
				// Any previous teacher connection is dropped before connecting to the new address.
				NarrateTeacherConnect.disconnect();
				Exception err=NarrateTeacherConnect.connect();
				// On success the background step waits 500 ms before returning.
				if(err==null)ThreadUtility.sleep(500);
				return err;
			}
			
			@Override
			protected void onExecuteResult(Object t)
			{
				// A connect error re-enables the clicked button so the student can retry. Success
				// shows nothing here; the join request is sent by teacherConnectSuccessed when
				// broadcast 800 arrives.
				if(t!=null)
				{
					if(m_ButtonJoinClassroom!=null)
					    m_ButtonJoinClassroom.setEnabled(true);
					String info=InteractClassroomActivity.this.getResources().getString(R.string.main_connect_teacher_failed);
					String error=((Exception)t).toString();
					ComFunction.showError(InteractClassroomActivity.this, info, error);
				}
			}
		};
	}
	
	//加入课程回馈
    private void joinClassroomFeedback(Intent intent)
    {
    	// errcode defaults to -1 when absent, which falls into the unknown-error branch.
    	final int errcode=intent.getIntExtra("errcode", -1);
    	int VersionNumber=intent.getIntExtra("version_number", -1);
    	int VersionType=intent.getIntExtra("version_type", -1);//-1 1=服务端 2=属性
    	if(errcode!=0)//失败
    	{
    		String info=null;
    		switch(errcode)
    		{
    		case 1: info=this.getResources().getString(R.string.common_parameter_error); break;
    		case 2: info=this.getResources().getString(R.string.common_operation_failed); break;
    		case 3: info=this.getResources().getString(R.string.class_close); break;
    		// Codes 4 and 5 build the text from the version. VersionType 1 with version_number 3
    		// gives the service string followed by "3X.X。", type 2 uses the property string the
    		// same way, and any other type leaves info null.
    		case 4:
    		case 5:
    			if(VersionType==0)break;
    			else if(VersionType==1)
    			{info=getResources().getString(R.string.VersionType_service)+VersionNumber+"X.X。"; break;}
    			else if(VersionType==2)
    			{info=getResources().getString(R.string.VersionType_Property)+VersionNumber+"X.X。"; break;}
    			break;
    		case 6: info=this.getResources().getString(R.string.equipment_moble); break;
    		// Code 7 picks a fixed text by VersionType in the same way, leaving info null for
    		// other types.
    		case 7:
    			if(VersionType==0)break;
    			else if(VersionType==1)
    			{info=this.getResources().getString(R.string.PC_EQUIPMENT_Service); break;}
    			else if(VersionType==2)
    			{info=this.getResources().getString(R.string.PC_EQUIPMENT_Property); break;}
    			break;
    		case 8: info=this.getResources().getString(R.string.equipment_null); break;
    		default: info=this.getResources().getString(R.string.common_unknown_error);
    		}
    		// Any failure clears the lesson display, shows the grid again, re-enables the pending
    		// button and drops the teacher client before the message is shown.
    		viewClassroom(null);
    		m_GridViewClassroom.setVisibility(View.VISIBLE);
    		if(m_ButtonJoinClassroom!=null)m_ButtonJoinClassroom.setEnabled(true);
    		NarrateTeacherConnect.setClient(null);
    		ComFunction.MsgBox(this, info);//提示
    		return;
    	}
    	else
    	if(m_bJoinClassroomPrompt)
    	{
    		String info=this.getResources().getString(R.string.main_join_choose_classroom_successed);
    		ComFunction.MsgBox(this, info); return;//提示
    	}
    }
    
    //退出课堂
    private void exitClassroom()
    {
    	// Clearing the display also sets m_bHaveClass to false, so keys lead to the exit prompt
    	// again.
    	viewClassroom(null);
    	NarrateTeacherConnect.disconnect();//断开
    	unlockScreen();
    }
    
    //课堂结束
  	private void publishClassEnd(Intent intent)
  	{
  		String lessoncode=intent.getStringExtra("lesson_code");
  		if(lessoncode==null)return;
  		if(AsApp.Classroom.LessonInfos==null)return;
  		// If the ending lesson is the one shown, the display is cleared; the teacher connection is
  		// left as it is.
  		if(AsApp.Classroom.LessonInfo!=null&&lessoncode.equals(AsApp.Classroom.LessonInfo.getLessonCode()))
  		{
  			viewClassroom(null);
  		}
  		Lessons lessons=AsApp.Classroom.LessonInfos; int count=lessons.size();
  		// Only the first lesson with the code is removed, and the grid then redraws.
  		for(int i=0;i<count;i++)
  		{
  			Lesson item=lessons.get(i);
  			if(item.getLessonCode().equals(lessoncode))
  			{
  				lessons.remove(i); break;
  			}
  		}
  		this.m_ListAdapter.notifyDataSetChanged();
  	}
  	
  //单个答疑信息
  	private void answerQuestionBegin(Intent intent)
  	{
  		// A missing question_type defaults to 3, the subjective question.
  		int type=intent.getIntExtra("question_type", 3);//问题类型
  		int nTimeLimit=intent.getIntExtra("time_limit",0);//限时
  		String usercode=intent.getStringExtra("user_code");
  		// A null user_code addresses every student; a non-null one must match the logged-in user,
  		// or the message is ignored.
  		if(usercode!=null&&usercode.equals(AsApp.Classroom.Identity.getUserCode())==false)return;
  		
  		String strAppName=".allrun_active_lesson"; String strFileName=null;
  		Intent newintent=null;
  		// Each type picks a screen and a fixed image name. Types 1 and 8 share single_select.jpg,
  		// and grab answers (6) get no time limit.
  		switch(type)
  		{
  		case 0: //判断
  			strFileName=ComFunction.getImagePath(this, strAppName, "judge.jpg");
  			newintent=new Intent(this,JudgeQuestionActivity.class); 
  			newintent.putExtra("time_limit", nTimeLimit);
  			break;
  		case 1: //单选择
  			strFileName=ComFunction.getImagePath(this, strAppName, "single_select.jpg");
  			newintent=new Intent(this,SingleSelectQuestionActivity.class);
  			newintent.putExtra("time_limit", nTimeLimit);
  			break;
  		case 2: //多选择
  			strFileName=ComFunction.getImagePath(this, strAppName, "multi_select.jpg");
  			newintent=new Intent(this,MultiSelectQuestionActivity.class);
  			newintent.putExtra("time_limit", nTimeLimit);
  			break;
  		case 3: //主观题
  			int refresh=intent.getIntExtra("refresh_mode", 1);//刷新方式
  			strFileName=ComFunction.getImagePath(this, strAppName, "subjective.jpg");
  			newintent=new Intent(this,SubjectiveQuestionActivity.class);
  			newintent.putExtra("refresh_mode", refresh);
  			newintent.putExtra("time_limit", nTimeLimit);
  			break;
  		case 4: //跟读题
  			strFileName=ComFunction.getImagePath(this, strAppName, "repeat.jpg");
  			newintent=new Intent(this,RepeatQuestionActivity.class);
  			newintent.putExtra("time_limit", nTimeLimit);
  			break;
  		case 5: //弹幕题
  			strFileName=ComFunction.getImagePath(this, strAppName, "barrage.jpg");
  			newintent=new Intent(this,BarrageQuestionActivity.class);
  			newintent.putExtra("time_limit", nTimeLimit);
  			break;
  		case 6: //抢答
  			strFileName=ComFunction.getImagePath(this, strAppName, "grab.jpg");
  			newintent=new Intent(this,GrabAnswerActivity.class); 
  			break;
  		case 7: //板演
  			strFileName=ComFunction.getImagePath(this, strAppName, "answerwrite.jpg");
  			newintent=new Intent(this,AnswerWriteActivity.class); 
  			newintent.putExtra("time_limit", nTimeLimit);
  			break;
  		case 8: //投票
  			strFileName=ComFunction.getImagePath(this, strAppName, "single_select.jpg");
  			newintent=new Intent(this,VoteActivity.class);
  			newintent.putExtra("time_limit", nTimeLimit);
  			break;
  		case 9: //答疑板
  			strFileName=ComFunction.getImagePath(this, strAppName, "batchanswer.jpg");
  			newintent=new Intent(this,BatchAnswerActivity.class);
  			newintent.putExtra("time_limit", nTimeLimit);
  			break;
  		case 10: //学生数学作图
  			int refresh1=intent.getIntExtra("refresh_mode", 1);//刷新方式
  			strFileName=ComFunction.getImagePath(this, strAppName, "mathtool_filename.jpg");
  			newintent=new Intent(this,MathToolsActivity.class);
  			newintent.putExtra("comefrom", 1);
  			newintent.putExtra("refresh_mode", refresh1);
  			newintent.putExtra("tool_type", intent.getIntExtra("tool_type", 0));
  			newintent.putExtra("configuration_item", intent.getStringExtra("configuration_item"));
  			newintent.putExtra("time_limit", nTimeLimit);
  			break;
  		case 11: //标签
  			strFileName=ComFunction.getImagePath(this, strAppName, "tag.jpg");
  			newintent=new Intent(this,TagQuestionActivity.class);
  			newintent.putExtra("time_limit", nTimeLimit);
  			break;
  		// Unknown types return before any image is fetched.
  		default: return;
  		}
  		String key=intent.getStringExtra("image_data");
  		// The image bytes are looked up in the teacher connection by the key sent in image_data.
  		byte[] img=NarrateTeacherConnect.getData(key);
  		try
  		{
  			// A failed save shows an error, and the task screen is not opened.
  			ComFunction.byteSaveToFile(strFileName, img);
  		}
  		catch(Exception err)
  		{
  			String info=getString(R.string.common_file_save_failed);
  			ComFunction.showError(this, info, err.getMessage());
  			return;
  		}
  		// The started screen receives the file path rather than the bytes.
  		newintent.putExtra("filename", strFileName);
  		startActivity(newintent);
  	}
  	
  //批量答疑信息
  	private void answerQuestionBeginMultiple(Intent intent)
  	{
  		// question_num is passed on to the multiple-question screens; only types 0 to 2 are
  		// handled here.
  		int nQuestionCount=intent.getIntExtra("question_num", 0);
  		int type=intent.getIntExtra("question_type", 3);//问题类型
  		int nTimeLimit=intent.getIntExtra("time_limit",0);//限时
  		String usercode=intent.getStringExtra("user_code");
  		if(usercode!=null&&usercode.equals(AsApp.Classroom.Identity.getUserCode())==false)return;
  		if(usercode!=null&&usercode.equals(AsApp.Classroom.Identity.getUserCode())==false)return;
  		
  		String strAppName=".allrun_active_lesson"; String strFileName=null;
  		Intent newintent=null;
  		switch(type)
  		{
  		case 0: //判断
  			strFileName=ComFunction.getImagePath(this, strAppName, "judge.jpg");
  			newintent=new Intent(this,JudgeQuestionMultipleActivity.class); 
  			newintent.putExtra("time_limit", nTimeLimit);
  			newintent.putExtra("question_num", nQuestionCount);
  			break;
  		case 1: //单选择
  			strFileName=ComFunction.getImagePath(this, strAppName, "single_select.jpg");
  			newintent=new Intent(this,SingleSelectQuestionMultipleActivity.class);
  			newintent.putExtra("time_limit", nTimeLimit);
  			newintent.putExtra("question_num", nQuestionCount);
  			break;
  		case 2: //多选择
  			strFileName=ComFunction.getImagePath(this, strAppName, "multi_select.jpg");
  			newintent=new Intent(this,MultiSelectQuestionMultipleActivity.class);
  			newintent.putExtra("time_limit", nTimeLimit);
  			newintent.putExtra("question_num", nQuestionCount);
  			break;
  		default: return;
  		}
  		String key=intent.getStringExtra("image_data");
  		byte[] img=NarrateTeacherConnect.getData(key);
  		try
  		{
  			ComFunction.byteSaveToFile(strFileName, img);
  		}
  		catch(Exception err)
  		{
  			String info=getString(R.string.common_file_save_failed);
  			ComFunction.showError(this, info, err.getMessage());
  			return;
  		}
  		newintent.putExtra("filename", strFileName);
  		startActivity(newintent);
  	}
  	
  //发布Txt信息提示
  	private void beginTxt(Intent intent)
  	{
  		// The text URL is passed on as is, with no image step.
  		String strUrl=intent.getStringExtra("txt_url");
  		Intent newIntent=new Intent(this,TXTActivity.class);
		newIntent.putExtra("txt_url", strUrl);
		startActivity(newIntent);
  	}
  	
  	//考试信息
  	private void beginExam(Intent intent)
  	{
  		Serializable questions=intent.getSerializableExtra("exam_questiones");
  		String strFileName=ComFunction.getImagePath(this, ".allrun_active_lesson", "ask_question_graffiti.jpg");
  		String key=intent.getStringExtra("image_data");
  		byte[] img=NarrateTeacherConnect.getData(key);
  		// An absent or empty image sets the file name to null, and ExamActivity then receives that
  		// null as its filename.
  		if(img==null||img.length==0)strFileName=null;//长度为0不需要
  		try
  		{
  			ComFunction.byteSaveToFile(strFileName, img);
  		}
		catch(Exception err)
		{
			String info=getString(R.string.common_file_save_failed);
			ComFunction.showError(this, info, err.getMessage());
			return;
		}
  		Bundle bundle=new Bundle();
		bundle.putSerializable("exam_questiones", questions);
		//新建
		Intent newIntent=new Intent(this,ExamActivity.class);
		//把bundle设置到intent
		newIntent.putExtras(bundle);
		newIntent.putExtra("filename", strFileName);
		startActivity(newIntent);
  	}

	//开始答疑
	private void askQuestionBegin(Intent intent)
	{
		String usercode=intent.getStringExtra("user_code");
		// Unlike answerQuestionBegin, a null user_code here counts as another student's turn, so
		// the lock screen shows the asking student's name instead of the question.
		if(usercode==null||usercode.equals(AsApp.Classroom.Identity.getUserCode())==false)
		{
			String username=intent.getStringExtra("user_name");
			Intent newintent=new Intent(this,AskLockScreenActivity.class);
			newintent.putExtra("user_name", username); startActivity(newintent); return;
		}
		String strFileName=ComFunction.getImagePath(this, ".allrun_active_lesson", "ask_question_graffiti.jpg");
		String key=intent.getStringExtra("image_data");
		byte[] img=NarrateTeacherConnect.getData(key);
		// As in beginExam, an empty image leaves AskQuestionActivity with a null filename.
		if(img==null||img.length==0)strFileName=null;//长度为0不需要
		try
		{
			ComFunction.byteSaveToFile(strFileName, img);
		}
		catch(Exception err)
		{
			String info=getString(R.string.common_file_save_failed);
			ComFunction.showError(this, info, err.getMessage());
			return;
		}
		Intent newintent=new Intent(this,AskQuestionActivity.class);
		newintent.putExtra("filename", strFileName); startActivity(newintent); 
	}
	
	//课堂实录互动讨论
	private void discussBegin(Intent intent)
	{
		// The groups extra is copied into a Bundle, so it reaches GroupChooseActivity together
		// with the image file name.
		Serializable groups=intent.getSerializableExtra("groups");
		Bundle bundle=new Bundle();
		bundle.putSerializable("groups", groups);
		
		String strFileName=ComFunction.getImagePath(this, ".allrun_active_lesson", "discuss_filename.jpg");
		String key=intent.getStringExtra("image_data");
		byte[] img=NarrateTeacherConnect.getData(key);
		if(img==null||img.length==0)strFileName=null;
		try
		{
			ComFunction.byteSaveToFile(strFileName, img);
		}
		catch(Exception err)
		{
			String info=getString(R.string.common_file_save_failed);
			ComFunction.showError(this, info, err.getMessage());
			return;
		}
		Intent newintent=new Intent(this,GroupChooseActivity.class);
		newintent.putExtras(bundle);
		newintent.putExtra("filename", strFileName);
		startActivity(newintent); 
	}
	
	//大屏互动讨论
	private void discussSmartScreenBegin(Intent intent)
	{
		// Same steps as discussBegin, with its own image name and the smart-screen group screen.
		Serializable groups=intent.getSerializableExtra("groups");
		Bundle bundle=new Bundle();
		bundle.putSerializable("groups", groups);
		
		String strFileName=ComFunction.getImagePath(this, ".allrun_active_lesson", "smart_screen_discuss.jpg");
		String key=intent.getStringExtra("image_data");
		byte[] img=NarrateTeacherConnect.getData(key);
		if(img==null||img.length==0)strFileName=null;
		
		try
		{
			ComFunction.byteSaveToFile(strFileName, img);
		}
		catch(Exception err)
		{
			String info=getString(R.string.common_file_save_failed);
			ComFunction.showError(this, info, err.getMessage());
			return;
		}
		Intent newintent=new Intent(this,SmartScreenGroupChooseActivity.class);
		newintent.putExtras(bundle);
		newintent.putExtra("filename", strFileName);
		startActivity(newintent); 
	}
	
	
	//练习
	private void practiceBegin(Intent intent)
	{
		// Count and questions are forwarded under the same keys they arrived with; a missing count
		// arrives as 0.
		int count=intent.getIntExtra("practive_count", 0);
		Serializable questions=intent.getSerializableExtra("practive_questiones");
		Bundle bundle=new Bundle();
		bundle.putSerializable("practive_questiones", questions);
		Intent newIntent=new Intent(this,PracticeActivity.class);
		newIntent.putExtra("practive_count", count);
		newIntent.putExtras(bundle);
		startActivity(newIntent);
	}
	
	//口算训练练习
	private void practiceMentalArithmeticBegin(Intent intent)
	{
		// The unique key is forwarded along with the count and the questions.
		String key=intent.getStringExtra("practive_unique_key");
		int count=intent.getIntExtra("practive_count", 0);
		Serializable questions=intent.getSerializableExtra("practive_questiones");
		Bundle bundle=new Bundle();
		bundle.putSerializable("practive_questiones", questions);
		Intent newIntent=new Intent(this,PracticeMentalArithmeticActivity.class);
		newIntent.putExtra("practive_unique_key", key);
		newIntent.putExtra("practive_count", count);
		newIntent.putExtras(bundle);
		startActivity(newIntent);
	}
	
	//舒尔特表
	private void practiceSchulteBegin(Intent intent)
	{
		// schulte_size defaults to 0 when absent and is forwarded unchanged.
		int nSchulteSize=intent.getIntExtra("schulte_size",0);
		Intent newIntent=new Intent(this,PracticeSchulteActivity.class);
		newIntent.putExtra("schulte_size", nSchulteSize);
		startActivity(newIntent);
	}
	
	//玩WEI舒尔特表
	private void qwSchulteBegin(Intent intent)
	{
		// The type defaults to 0 and is handed to the schulte MainActivity unchanged.
		int nSchulteType=intent.getIntExtra("qw_schulte_type", 0);
		Intent newIntent=new Intent(this,MainActivity.class);
		newIntent.putExtra("qw_schulte_type", nSchulteType);
		startActivity(newIntent);
	}
	
	//中文舒尔特表
	private void practiceSchulteChineseBegin(Intent intent)
	{
		// The tip flag defaults to true when the broadcast omits it.
		boolean bSchulteTip=intent.getBooleanExtra("schulte_chn_tip", true);
		String strSchulteArticle=intent.getStringExtra("schulte_chn_article");
		Intent newIntent=new Intent(this,PracticeSchulteChineseActivity.class);
		newIntent.putExtra("schulte_chn_tip", bSchulteTip);
		newIntent.putExtra("schulte_chn_article", strSchulteArticle);
		startActivity(newIntent);
	}
	
	//记忆练习
	private void practiceMemoryBegin(Intent intent)
	{
		// All memory settings are copied one to one into the new intent; missing numbers arrive as
		// 0.
		String strType=intent.getStringExtra("memory_input_type");
		int nShowCount=intent.getIntExtra("memory_show_count", 0);
		int nShowTime=intent.getIntExtra("memory_show_time",0);
		int nCount=intent.getIntExtra("memory_count",0);
		int nShowInterval=intent.getIntExtra("memory_show_interval", 0);
		String[] slWords=intent.getStringArrayExtra("memory_words");
		Intent newIntent=new Intent(this,PracticeMemoryActivity.class);
		newIntent.putExtra("memory_input_type", strType);
		newIntent.putExtra("memory_show_count", nShowCount);
		newIntent.putExtra("memory_show_time", nShowTime);
		newIntent.putExtra("memory_count", nCount);
		newIntent.putExtra("memory_words", slWords);
		newIntent.putExtra("memory_show_interval", nShowInterval);
		startActivity(newIntent);
	}
	
	//食物词汇
	private void practiceFoodSetBegin(Intent intent)
	{
		// Theme, count and time default to 0 when absent and are forwarded under the same keys.
		int nTheme=intent.getIntExtra("foodset_theme", 0);
		int nMemoryCount=intent.getIntExtra("foodset_count", 0);
		int nMemoryTime=intent.getIntExtra("foodset_time", 0);
		Intent newIntent=new Intent(this,FoodSetActivity.class);
		newIntent.putExtra("foodset_theme", nTheme);
		newIntent.putExtra("foodset_count", nMemoryCount);
		newIntent.putExtra("foodset_time", nMemoryTime);
		startActivity(newIntent);
	}
	
	//推送截屏图片
	private void pushScreenImageBegin(Intent intent)
	{
		// Only the image count is forwarded; the receiving screen gets no image data from here.
		int nCount=intent.getIntExtra("screen_image_count", 0);
		Intent newIntent=new Intent(this,ReceiveScreenImageActivity.class);
		newIntent.putExtra("screen_image_count", nCount);
		startActivity(newIntent);
	}
	
	//推送课件
	private void pushResourceBegin(Intent intent)
	{
		Serializable obj=intent.getSerializableExtra("resources");
		@SuppressWarnings("unchecked")
		ArrayList<ResourceInfo> resources=(ArrayList<ResourceInfo>)obj;
		// The plain list is wrapped in ResourceInfos before it is put in the Bundle.
		ResourceInfos m_ResourceInfos=new ResourceInfos(resources);
		Bundle bundle=new Bundle();
		bundle.putSerializable("resources",m_ResourceInfos);
		Intent newIntent=new Intent(this,ResourceListActivity.class);
		newIntent.putExtras(bundle);//intent传递bundle数据
		startActivity(newIntent);
	}
	
  //教师连接成功发送加入课堂
	private void teacherConnectSuccessed()
	{
		new EasyThread<Object>()
		{
			@Override
			protected Object doBackground()
			{
				// The major version is the first character of the app version string, e.g. "3.2.1"
				// gives 3. It is sent with the lesson code, user code and class code.
				int nVersionNmber=Integer.valueOf(ComFunction.getVesion(InteractClassroomActivity.this).substring(0,1)); 
				Exception err=NarrateTeacherConnect.joinClassroom(AsApp.Classroom.LessonInfo.getLessonCode(), 
						         AsApp.Classroom.Identity.getUserCode(), AsApp.Classroom.Identity.getClassCode(),
						         nVersionNmber, 1);
				return err;
			}
			
			@Override
			protected void onExecuteResult(Object t)
			{
				// On failure the button is released and the error text gets the lesson address
				// appended.
				if(t!=null)
				{
					if(m_ButtonJoinClassroom!=null)m_ButtonJoinClassroom.setEnabled(true);
					String info=InteractClassroomActivity.this.getResources().getString(R.string.main_join_choose_classroom_failed);
					String error=((Exception)t).toString()+":"+AsApp.Classroom.LessonInfo.getAddress();
					ComFunction.showError(InteractClassroomActivity.this,info,error);
				}
				else
				{
					// On success the lesson is shown and the pending button is released and
					// cleared, so later joins fall back to index 0. The grid is then hidden.
					AppFunction.addClassroomReview();
					Lesson lesson=AsApp.Classroom.LessonInfo;
					viewClassroom(lesson);//状态显示
					if(m_ButtonJoinClassroom!=null){m_ButtonJoinClassroom.setEnabled(true); m_ButtonJoinClassroom=null;}
					m_GridViewClassroom.setVisibility(View.GONE);
				}
			}
		};
	}

	@Override
	protected void onCallback(Intent intent)
	{
		// The base class handles the intent first.
		super.onCallback(intent);
		String action=intent.getAction();
		String prefix="broadcast";
		// Actions are "broadcast" followed by a message number, e.g. "broadcast264" for a
		// classroom push.
		if(action.equals(prefix+264))//推送课堂
		{
			publishClassRoom(intent);
		}
		else if(action.equals(prefix+265))//课堂开始
		{
			publishClassBegin(intent);
		}
		else if(action.equals(prefix+514))
		{
			// The prompt flag is cleared after the first feedback, whether it reports success or
			// failure.
			joinClassroomFeedback(intent); m_bJoinClassroomPrompt=false;//加入课堂
		}
		else if(action.equals(prefix+515))//退出课堂消息
		{
			exitClassroom();
			unlockScreen();
		}
		else if(action.equals(prefix+266))//课堂结束
		{
			publishClassEnd(intent);
		}
		else if(action.equals(prefix+516))//答疑开始
		{
        	// Each task broadcast from here on opens its screen and then calls unlockScreen.
        	answerQuestionBegin(intent);
        	unlockScreen();
        }
		else if(action.equals(prefix+611))//批量答疑开始
		{
        	answerQuestionBeginMultiple(intent);
        	unlockScreen();
        }
		else if(action.equals(prefix+609))//考试开始
		{
			beginExam(intent);
			unlockScreen(); 
		}
		else if(action.equals(prefix+613))//发送TxT信息 前台显示页面。
		{
			beginTxt(intent);
			unlockScreen();
		}
		else if(action.equals(prefix+521))//答问开始
		{
        	askQuestionBegin(intent);
        	unlockScreen();
        }
		else if(action.equals(prefix+528))//课堂实录讨论开始
		{
        	discussBegin(intent);
        	unlockScreen();
		}
		else if(action.equals(prefix+585))//大屏互动讨论开始
		{
        	discussSmartScreenBegin(intent);
        	unlockScreen();
		}
		else if(action.equals(prefix+536))//练习
		{
			practiceBegin(intent);
			unlockScreen();
		}
		else if(action.equals(prefix+542))//口算训练练习
		{
			practiceMentalArithmeticBegin(intent);
			unlockScreen();
		}
		else if(action.equals(prefix+547))//舒尔特表
		{
			practiceSchulteBegin(intent);
			unlockScreen();
		}
		else if(action.equals(prefix+567))//玩WEI舒尔特表
		{
			qwSchulteBegin(intent);
			unlockScreen();
		}
		else if(action.equals(prefix+564))//中文舒尔特表
		{
			practiceSchulteChineseBegin(intent);
			unlockScreen();
		}
		else if(action.equals(prefix+550))//记忆练习
		{
			practiceMemoryBegin(intent);
			unlockScreen();
		}	
		else if(action.equals(prefix+614))//食物词汇
		{
			practiceFoodSetBegin(intent);
			unlockScreen();
		}
		else if(action.equals(prefix+556))//推送截屏图片
		{
			pushScreenImageBegin(intent);
			unlockScreen();
		}
		else if(action.equals(prefix+545))//锁屏
		{
			// Locking happens only on this broadcast, while most task broadcasts unlock.
			ComFunction.lockScreen(this, LockScreenService.class);
		}
		else if(action.equals(prefix+546))//解屏
		{
			unlockScreen();
		}
		else if(action.equals(prefix+541))//推送文档
		{
			pushResourceBegin(intent);
			unlockScreen();
		}
		else if(action.equals(prefix+4))//唤醒学生端到前台
		{
			setActivityForeground();
		}
		else if(action.equals(prefix+800))//教师连接成功发送加入课堂
		{
			teacherConnectSuccessed();
			// The grid is shown at once; teacherConnectSuccessed hides it again only when the join
			// request succeeds.
			m_GridViewClassroom.setVisibility(View.VISIBLE);
		}
		else if(action.equals(prefix+802))//教师连接失败通知失败
		{
			String info=getResources().getString(R.string.common_connect_failed);
			ComFunction.MsgBox(this, info);
		}
		else if(action.equals(prefix+801))//教师连接断开
		{
			ComFunction.writeRuntime(m_Context, "黑板页面，接收到教师断开消息");
			// On a teacher disconnect the client is cleared, the screen unlocked and the chooser
			// shown again, so another lesson can be picked.
			NarrateTeacherConnect.setClient(null);
			unlockScreen();
			viewClassroom(null);
			m_GridViewClassroom.setVisibility(View.VISIBLE);
		}
	}
	
	//显示课堂信息
	private void viewClassroom(Lesson lesson)
	{
		m_bHaveClass=(lesson!=null?true:false);//是否有选择的
		DisplayMetrics dm=new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int n_width=dm.widthPixels;
		int n_height=dm.heightPixels;
		// Both sizes are ints, so the division truncates: 1280x800 and 1920x1080 give 1.0 and a
		// lesson text size of 30. A portrait screen, which would give 0, keeps 1.0 too.
		float f_textSize=Math.max(1, n_width/n_height);//绘制字体
		// A null lesson only blanks the lesson text; the welcome line set earlier stays.
		if(lesson==null)m_TextViewLesson.setText("");
		else
		{
			m_TextViewLesson.setTextColor(Color.WHITE);
			m_TextViewLesson.setTextSize(30*f_textSize);
			m_TextViewUserName.setText("欢迎"+AsApp.Classroom.Identity.getUserName()+"同学");//用户名
			// The caption names the lesson being shown, which joinClassroom picked as current.
			String caption="加入"+lesson.getLessonName();//设置课程名
			m_TextViewLesson.setText(caption);
		}
	}
	
	private void unlockScreen()
	{
		ComFunction.unlockScreen(this, LockScreenService.class);
	}
	
	//设置Activity前台激活
	private void setActivityForeground()
	{
		// With no recorded last screen, this activity is brought forward.
		if(m_ContextLast==null)ComFunction.setForeground(m_Context, InteractClassroomActivity.class);
		else
		{
			try
			{
				// The last screen is restored only while AsApp still lists its class; otherwise,
				// or if the lookup throws, this activity is used.
				if(AsApp.inActivities(m_ClassLast.getName())==false)
						ComFunction.setForeground(m_Context,InteractClassroomActivity.class);
				else    ComFunction.setForeground(m_ContextLast,m_ClassLast);
			}
			catch(Exception err)
			{
				ComFunction.setForeground(m_Context, InteractClassroomActivity.class);
			}
		}
	}
	
	//点击事件
    public void onChooseClassroomClick(View v)
    {
    	// The first click after init is consumed without joining.
    	if(m_bFirstJoinClass){m_bFirstJoinClass=false; return;}//第一次进入不响应
    	m_ButtonJoinClassroom=(Button)v;
    	// A disabled button means its join is still running, so repeated clicks are dropped.
    	if(m_ButtonJoinClassroom.isEnabled()==false)return;
    	m_ButtonJoinClassroom.setEnabled(false);//防重复
    	joinClassroom();
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    }
    
  //按键
  	@Override
  	public boolean onKeyDown(int keyCode, KeyEvent event)
  	{
  		// While no lesson is shown, any key goes through exitPrompt. A false answer returns false
  		// without passing the key on; otherwise exit(false) runs before the default handling.
  		if(this.m_bHaveClass==false)//还没选择科目
  		{
  			if(exitPrompt()==false)return false;
  			exit(false);
  		}
  		return super.onKeyDown(keyCode, event);
  	}
  	
  	/**
  	 * Holds the row's button, so a recycled row is not searched again.
  	 */
  	public class ViewHolder
	{
  		private Button     m_Button;                           //按钮
  	}
  	
  	//列表适配器
	private class ListAdapter extends BaseAdapter
	{
		@Override
		public int getCount(){return AsApp.Classroom.LessonInfos.size();}

		@Override
		public Object getItem(int position){return AsApp.Classroom.LessonInfos.get(position);}

		@Override
		public long getItemId(int position){return position;}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder vh; View view=convertView;
			if(convertView==null)
			{
				// A new row's holder is stored under a keyed tag and read back with the same key
				// when the row is recycled.
				view=View.inflate(InteractClassroomActivity.this,R.layout.activity_classroom_listview_item, null);
				vh=new ViewHolder();
				vh.m_Button=(Button)view.findViewById(R.id.buttonChooseClassroom);
				view.setTag(com.qiniu.android.R.string.app_name,vh);
			}
			else vh=(ViewHolder)convertView.getTag(com.qiniu.android.R.string.app_name);
			// The button's plain tag carries the row position that joinClassroom reads after a
			// click.
			vh.m_Button.setTag(position);
			Lesson lesson=(Lesson)this.getItem(position);
			vh.m_Button.setText(lesson.getLessonName());
			return view;
		}
	}
}
