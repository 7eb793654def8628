/*
 * Runs a group-discussion drawing screen. init joins the group named in the launching intent on a
 * background task, then unlocks the paint view and controls when the join succeeds. Posting goes
 * from a confirm dialog to onTime and then to postAnswer, which uploads canvas pages, handwriting
 * images and text notes. A delayed runnable may later unlock the board again. onCallback handles
 * classroom broadcasts for forced end, member drafts, leader changes, resource lists, closing and
 * hiding the keyboard. These paths share the flags m_bEnabled, m_bPost, m_bPostCollected and
 * m_bForceEnd and the global AsApp.Classroom leader fields.
 */
package com.jalvodor.active.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseGraffitiReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.graffiti.BitmapDataInfo;
import com.jalvodor.active.graffiti.GraffitiData;
import com.jalvodor.active.graffiti.GraffitiPaintView;
import com.jalvodor.active.model.DiscussDraft;
import com.jalvodor.active.model.DiscussDrafts;
import com.jalvodor.active.model.Group;
import com.jalvodor.active.model.Groups;
import com.jalvodor.active.model.ResourceInfo;
import com.jalvodor.active.model.ResourceInfos;
import com.jalvodor.active.model.ReviewQuestion;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.data.TextPinat;
import com.jalvodor.dialog.ConfirmDialog;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.jalvodor.weight.InsertHandView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements ConfirmDialog.OnTimeListener so that the post confirmation dialog reports its answer
 * through onTime.
 */
public class SmartScreenGroupDiscussActivity extends BaseGraffitiReceiveActivity implements ConfirmDialog.OnTimeListener
{
	/**
	 * Request code that onActivityResult checks, together with RESULT_OK, before it loads a chosen
	 * member draft.
	 */
	private static final int REQUEST_DISCUSS_DRAFT = 2;
	
	private Groups m_Groups;
	private DiscussDrafts m_DiscussDrafts;
	private ResourceInfos m_ResourceInfos;
	private String m_strMemberCode;
	/**
	 * Set to true by a successful post and cleared by m_Runnable. A forced end reads it to choose
	 * between posting first and closing at once.
	 */
	private boolean m_bPost;
	/**
	 * Comes from the leader-change broadcast. When it is true, onTime does not schedule the timed
	 * unlock after posting.
	 */
	private boolean m_bPostFlag;
	/**
	 * Marks a post as collected. A successful post then shows a message and closes the screen, and
	 * onTime ignores further dialog answers.
	 */
	private boolean m_bPostCollected;
	private View m_ViewMask;
	/**
	 * Static, so the value is shared by all instances. The leader-success message formats it in.
	 */
	public static String m_strGroupName;
	/**
	 * Graffiti that is redrawn when the user picks their own draft in the draft list.
	 */
	private GraffitiData m_GraffitiData;
	private Handler m_Handler;
	private Runnable m_Runnable;
    /**
     * 5 * 1000 = 5000 ms wait before m_Runnable unlocks posting and drawing again.
     */
    private final int POST_ENABLED_WAIT_TIME = 5 * 1000;
    private ConfirmDialog m_AlertDialogPost;
    private boolean m_bForceEnd;
	private TextView m_TextViewGroupName;
	private Button m_ButtonResourceList;
	private Button m_ButtonBecomeLeader;
	private Button m_ButtonViewDiscuss;
	private Button m_ButtonExitGroup;
	/**
	 * Group id used for every submission and for renaming. It comes from the "smart_screen_index"
	 * extra and defaults to -1, which blocks renaming.
	 */
	private int m_nGroupIndex;
	/**
	 * While this is true, outLength shows no toast, and onResume clears the insert-hand canvas
	 * before resetting it to false.
	 */
	private boolean m_bIsStart = false;
	private AlertDialog m_alertDialog;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_smart_group_discuss);
		
		// The same "discuss_exit" action is sent by this screen when the user exits the group, so
		// any receipt closes the screen.
		IntentFilter intentFilter = new IntentFilter("discuss_exit");
		// From API 33 registration must state export; RECEIVER_NOT_EXPORTED keeps other apps from
		// delivering this action.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, intentFilter);
		}

		init();
	}
	
	@Override
	protected void onDestroy()
	{
		// Clears the shared leader identity so it does not outlive this screen in the global
		// classroom state.
		m_bEnabled = false;
		AsApp.Classroom.GroupLeaderCode = "";
		AsApp.Classroom.GroupLeaderName = "";
		
		if (null != receiver)
			unregisterReceiver(receiver);
		
		super.onDestroy();
	}

	@Override
	protected void init()
	{
		// When the base class reports that initialization failed, all setup is skipped, including
		// the join request.
		if (!m_bInitSuccessed) return;
		super.init();
		
		m_ButtonSwitchBackground.setVisibility(View.VISIBLE);
		
		// Every posting flag starts false, so the first forced end posts before closing.
		m_bPost = false;
		m_bPostFlag = false;
		m_bForceEnd = false;
		m_bPostCollected = false;
		
		m_AlertDialogPost = new ConfirmDialog();
		m_ViewMask = findViewById (R.id.view_Practice);
		m_TextViewGroupName = (TextView)findViewById(R.id.textViewGroupName);
		m_ButtonResourceList = (Button)findViewById(R.id.btn_resource_list);
		m_ButtonBecomeLeader = (Button)findViewById(R.id.btn_become_leader);
		m_ButtonViewDiscuss = (Button)findViewById(R.id.btn_view_discuss);
		m_ButtonExitGroup = (Button)findViewById(R.id.btn_exit_group);

		m_ButtonZoomState.setVisibility(View.GONE);
		// Pen style 0 is also the style that m_Runnable restores after a post.
		m_PaintView.setPenStyle (0);
		m_PaintView.setMoveImage(moveImageView);
		m_RelativeLayoutSeekBar.setVisibility(View.VISIBLE);
		m_InsertHandView.setInsertHand(insertHand);
		m_PaintView.setMoveImage(moveImageView);
		m_PaintView.setisSubjectiveQuestion(true);
		
		// The draft list starts with the current user's own entry. Drafts from other members
		// arrive later through broadcast 533.
		m_DiscussDrafts = new DiscussDrafts();
		DiscussDraft discussdraft = new DiscussDraft();
		discussdraft.setUserCode(AsApp.Classroom.Identity.getUserCode());
		discussdraft.setUserName(AsApp.Classroom.Identity.getUserName());
		m_DiscussDrafts.add(discussdraft);

		Intent intent = getIntent();
		// The "group" extra is required; its name and code are read without a null check.
		final Group group = (Group)intent.getSerializableExtra("group");
		boolean bCollected = intent.getBooleanExtra("discuss_collect", false);
		m_strGroupName = group.getGroupName();
		m_nGroupIndex = intent.getIntExtra("smart_screen_index", -1);
		// A launch that is already marked as collected posts straight away, and the screen closes
		// once that post succeeds.
		if (bCollected)
		{
			m_bPostCollected = true;
			postAnswer();
		}
		
		// joinGroup returns null on success; any non-null result is treated as the Exception to
		// report.
		new EasyThread<Object>()
        {
			@Override
            protected Object doBackground()
            {
				// The group code must be numeric, for example "3" becomes 3. Otherwise parseInt
				// throws inside the background task.
				int nGroupID = Integer.parseInt(group.getGroupCode());			
				return NarrateTeacherConnect.joinGroup(nGroupID);
            }
			@Override
            protected void onExecuteResult(Object result)
            {
                if (result != null)
                {
					String strMsg = getResources().getString(R.string.groupdiscuss_join_group_failed);
					String strError = ((Exception)result).toString();
					ComFunction.showError(SmartScreenGroupDiscussActivity.this, strMsg, strError);
                }
                else
                {
                	// Only a successful join enables drawing and records GroupIndex, and the
                	// leader broadcast compares against that value.
                	m_bEnabled = true;
					m_PaintView.setEnabled(true);
					
					AsApp.Classroom.GroupIndex = Integer.parseInt(group.getGroupCode());
					m_TextViewGroupName.setText(group.getGroupName());
	            }
	        }
        };
		
		// The Handler is created on the UI thread in init, so m_Runnable later runs on the main
		// thread.
		m_Handler = new Handler();
        // Undoes the lock that a post applies: it clears m_bPost, re-enables posting and drawing,
        // resets the pen and shows the seek bar and tool bar again.
        m_Runnable = new Runnable()
        {
			@Override
			public void run()
			{
				m_bPost = false;
				m_bEnabled = true;
	            m_ButtonPost.setEnabled(true);   
	            
	    		m_PaintView.setPenStyle(0);
	    		m_PaintView.setEnabled(true);
	    		
	    		setControlEnabled(true);
	    		
	        	if(m_RelativeLayoutSeekBar != null){
					m_RelativeLayoutSeekBar.setVisibility(View.VISIBLE);//显示最下方的笔粗细和透明度
	        	}
				if(layoutToolBar != null){
					layoutToolBar.setVisibility(View.VISIBLE);//显示右侧的撤销等按钮
				}
			}
        };
		
		// Runs right after the join task is created, so it sees m_bEnabled as it stands before the
		// join result sets it.
		groupChoose();
	}
	
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == REQUEST_DISCUSS_DRAFT && resultCode == RESULT_OK)
		{
			// The canvas is cleared first, so if the member's image file is missing the canvas
			// stays blank.
			m_PaintView.clear();
			
			DiscussDraft discussdraft = (DiscussDraft)data.getSerializableExtra("discuss_draft");
			m_strMemberCode = discussdraft.getUserCode();
			
			// The user's own draft redraws the local graffiti with no background. Any other
			// member's draft is shown as a background image read from the file that broadcast 533
			// cached.
			if (m_strMemberCode.equals(AsApp.Classroom.Identity.getUserCode()))
			{
				m_PaintView.setBackgroundImage(null);
				m_PaintView.setDrawGraffiti(m_GraffitiData);
				m_PaintView.invalidate();
			}
			else
			{
				// For example, member code "1002" gives "discuss_graffiti-1002.jpg", resolved
				// inside the ".allrun_active_lesson" image folder.
				String strFileName = String.format("discuss_graffiti-%s.jpg", m_strMemberCode);
				strFileName =  ComFunction.getImagePath(this, ".allrun_active_lesson", strFileName);
				File file = new File(strFileName);
				if (file.exists())
				{
					Bitmap bitmap = BitmapFactory.decodeFile(strFileName);
					m_PaintView.setBackgroundImage(bitmap);
				}
			}					
		}
	}
	
	/**
	 * Saves a screenshot named GroupKey + ".jpg" into the lesson review folder, for example
	 * "g7.jpg", then records a review question of main type 3 that points to that file name.
	 */
	private void addReviewInfo()
	{
		String strReviewFileName = AsApp.Classroom.GroupKey + ".jpg";
		String strFileName = AppFunction.getReviewPath(this.getApplicationContext(), AsApp.Classroom.LessonInfo) + strReviewFileName;
		ComFunction.screenSnap(this, strFileName);

		ReviewQuestion reviewquestion = new ReviewQuestion();
		reviewquestion.setImageFileName(strReviewFileName);
		reviewquestion.setMainType(3);
		try
		{
			// A failure to record the question is shown to the user; the screenshot file is left
			// in place.
			AppFunction.addReviewQuestion(this, reviewquestion);
		}
		catch (Exception e)
		{
			String strMsg = getString(R.string.classroomreview_data_add_failed);
			ComFunction.showError(this, strMsg, e.getMessage());
		}
	}
	
	/**
	 * Renames the group on a background task. Only a failure is reported; success changes nothing
	 * on screen.
	 */
	private void updateGroupName(final int nGruopID, final String strGroupName)
    {
		new EasyThread<Object>()
	    {
			@Override
	        protected Object doBackground()
	        {	
				return NarrateTeacherConnect.UpdateGroupName(nGruopID, strGroupName);
	        }

			@Override
	        protected void onExecuteResult(Object result)
	        {
	            if (result != null)
	            {
	            	String strMsg = getString(R.string.update_group_name_fail);
					String strError = ((Exception)result).toString();
					ComFunction.showError(SmartScreenGroupDiscussActivity.this, strMsg, strError);   
	            }
	        }
	    };
    }
	
	/**
	 * Submits in a fixed order: canvas page bitmaps, then handwriting annotation bitmaps, then
	 * text annotations. The first failure stops the loop and is returned, so items sent before it
	 * stay submitted and a retry sends them again. Success marks the answer posted and locks the
	 * board (a collected post then closes the screen); failure re-enables posting.
	 */
	private void postAnswer()
	{			
		new EasyThread<Object>()
	    {
			@Override
	        protected Object doBackground()
	        {
				Exception exception = null;
				
				//提交传统作业
				List<Bitmap> m_Bitmaps = m_PaintView.getBitmaps();
				// The identity is read once, and the same code and name go with every item
				// submitted.
				String usercode = AsApp.Classroom.Identity.getUserCode();
				String username = AsApp.Classroom.Identity.getUserName();
				// Each page is turned into bytes with getImageData and sent as image material
				// under m_nGroupIndex.
				if(m_Bitmaps!=null && m_Bitmaps.size()>0){
					for (int i = 0; i < m_Bitmaps.size(); i++) 
					{
						Bitmap bitmap = m_Bitmaps.get(i);
						byte[] picture = AppFunction.getImageData(bitmap);
						exception = NarrateTeacherConnect.SubmitImageMaterial(m_nGroupIndex, usercode, username, picture);
						if (exception != null) return exception;
					}
				}
				
				//提交书写批注
				m_Bitmaps = GetShouXieBitmas();
				// Handwriting annotation bitmaps come from the base class through GetShouXieBitmas
				// and are sent the same way as pages.
				if (m_Bitmaps != null && m_Bitmaps.size() > 0) 
				{
					for (int i = 0; i < m_Bitmaps.size(); i++) 
					{
						Bitmap bitmap = m_Bitmaps.get(i);
						byte[] picture = AppFunction.getImageData(bitmap);
						exception = NarrateTeacherConnect.SubmitImageMaterial(m_nGroupIndex, usercode, username, picture);
						if (exception != null) return exception;
					}
				}
				
				//提交文字批注
				List<TextPinat> m_textPinats = textPinat;
				// textPinat is the base class's list of text annotations.
				if (m_textPinats != null && m_textPinats.size() > 0) 
				{
					for (int i = 0; i < m_textPinats.size(); i++) 
					{
						TextPinat textPinat = m_textPinats.get(i);
						String info = textPinat.getStrText().trim();
						// A note that is blank after trimming is skipped, but a non-blank note is
						// sent untrimmed, for example " hi " is sent as " hi ".
						if (info.length() == 0) continue;
						
						exception = NarrateTeacherConnect.SubmitStringMaterial(m_nGroupIndex, usercode, username, textPinat.getStrText());
						if (exception != null)return exception;
					}
				}
								
				return null;
	        }
	        
	        @Override
	        protected void onExecuteResult(Object result)
	        {
	            if (result != null)
	            {
					m_bEnabled = true;
		            m_ButtonPost.setEnabled(true);
					
					String strMsg = getResources().getString(R.string.common_post_failed);
					String strError = ((Exception)result).toString();
					ComFunction.showError(SmartScreenGroupDiscussActivity.this, strMsg, strError);
	            }
	            else
	            {
					// Posted state blocks drawing and controls until m_Runnable or a new screen
					// unlocks them.
					m_bPost = true;
					m_bEnabled = false;
					setControlEnabled(false);
					if (m_bPostCollected)
					{
						ComFunction.MsgBox(SmartScreenGroupDiscussActivity.this, getString(R.string.common_post_collected));
						finishActivity();
					}
	            }
	        }
	    };
	}
	
	/**
	 * Adds this screen's paint view and four buttons to the base enabling. The null checks skip
	 * views that have not been looked up yet.
	 */
	@Override
	protected void setControlEnabled(boolean bEnabled)
	{
		super.setControlEnabled(bEnabled);
		
		if (m_PaintView != null)
			m_PaintView.setEnabled(bEnabled);
		
		if (m_ButtonResourceList != null)
			m_ButtonResourceList.setEnabled(bEnabled);
		
		if (m_ButtonViewDiscuss != null)
			m_ButtonViewDiscuss.setEnabled(bEnabled);
		
		if (m_ButtonBecomeLeader != null)
			m_ButtonBecomeLeader.setEnabled(bEnabled);
		
		if (m_ButtonExitGroup != null)
			m_ButtonExitGroup.setEnabled(bEnabled);
	}
	
	@Override
	protected void onCallback(Intent intent)
	{
		super.onCallback(intent);
		
		String action = intent.getAction();
		// The action name is built by appending the number, for example "broadcast" + 529 gives
		// "broadcast529". On a forced end the board is masked and locked and the confirm dialog is
		// closed.
		if (action.equals("broadcast" + 529))
		{
			m_ViewMask.setVisibility(View.VISIBLE);
			m_bForceEnd = true;
			m_bEnabled = false;
			
			setControlEnabled(false);
			m_AlertDialogPost.close();
			
			// An answer not yet posted is sent as collected and closes the screen on success; an
			// answer already posted closes the screen at once.
			if (!m_bPost)
			{
				m_bPostCollected = true;
				postAnswer();
			}
			else
			{
				finish();
			}
		}
		else if (action.equals("broadcast" + 533))
		{
			// Only the group leader stores member drafts.
			if (AsApp.Classroom.isLeader())
			{
				DiscussDraft discussdraft = (DiscussDraft)intent.getSerializableExtra("discuss_draft");
				String strUserCode = discussdraft.getUserCode();
				
				int nCount = m_DiscussDrafts.size();
				// Removes the first entry with the same user code before appending, so a newer
				// draft replaces the old one and moves to the end of the list.
				for (int i=0; i<nCount; i++)
				{
					if (m_DiscussDrafts.get(i).getUserCode().equals(strUserCode))
					{
						m_DiscussDrafts.remove(i);
						break;
					}
				}
				m_DiscussDrafts.add(discussdraft);

				String strFileName = String.format("discuss_graffiti-%s.jpg", strUserCode);
				strFileName =  ComFunction.getImagePath(this, ".allrun_active_lesson", strFileName);

				// The draft image is fetched by user code and written to the file that
				// onActivityResult later reads for that member.
				try
				{
					byte[] buffer = NarrateTeacherConnect.getData(discussdraft.getUserCode());
					ComFunction.byteSaveToFile(strFileName, buffer);
				}
				catch (Exception e)
				{
					String strMsg = getString(R.string.common_file_save_failed);
					ComFunction.showError(this, strMsg, e.getMessage());
				}
			}
		}
		else if (action.equals("broadcast" + 535))
		{
			int nGroupID = intent.getIntExtra("group_index", 0);
			String strLeaderCode = intent.getStringExtra("user_code");
			String strLeaderName = intent.getStringExtra("user_name");
			// An empty leader code for this group means no leader is set, so "become leader" is
			// offered again. Broadcasts for other group ids fall through both branches.
			if (strLeaderCode.equals("") && nGroupID == AsApp.Classroom.GroupIndex)
			{
				m_ButtonBecomeLeader.setVisibility(View.VISIBLE);	
				m_ButtonViewDiscuss.setVisibility(View.GONE);
				AsApp.Classroom.GroupLeaderCode = "";
				AsApp.Classroom.GroupLeaderName = "";
			}
			else if (nGroupID == AsApp.Classroom.GroupIndex)
			{
				AsApp.Classroom.GroupIndex = nGroupID;
				AsApp.Classroom.GroupLeaderCode = strLeaderCode;
				AsApp.Classroom.GroupLeaderName = strLeaderName;
				// post_flag is kept for onTime, where it stops the timed unlock.
				m_bPostFlag = intent.getBooleanExtra("post_flag", false);
				
				m_ButtonBecomeLeader.setVisibility(View.GONE);
				// Only the user who became leader gets the view-discuss button and the success
				// message.
				if (AsApp.Classroom.isLeader())
				{
					m_ButtonViewDiscuss.setVisibility(View.VISIBLE);
					String strInfo = String.format(getString(R.string.groupdiscuss_become_leader_successed), m_strGroupName);
		            ComFunction.MsgBox(this, strInfo);
				}
			}
		}
		else if (action.equals("broadcast" + 541))
		{
			Serializable serializable = intent.getSerializableExtra("resources");
			// The resource list replaces any earlier one, and the resource button stays visible
			// from then on.
			ArrayList<ResourceInfo> resources = (ArrayList)serializable;
			m_ResourceInfos = new ResourceInfos(resources);
			
			m_ButtonResourceList.setVisibility(View.VISIBLE);
		}
		else if (action.equals("broadcast" + 577))
		{
			// A close order clears the leader state and the open confirm dialog before the screen
			// finishes.
			AsApp.Classroom.GroupLeaderCode = "";
			AsApp.Classroom.GroupLeaderName = "";
			
			m_AlertDialogPost.close();
			
			hideKeyboard();
			finish();
		}
		else if (action.equals("broadcast" + 545))
		{
			hideKeyboard();
		}
	}
	
	//小组规划
	private void groupChoose()
	{
		// Offers "become leader" and unlocks controls only when the board is already enabled.
		if (m_bEnabled)
		{
			m_ButtonBecomeLeader.setVisibility(View.VISIBLE);
			m_ButtonViewDiscuss.setVisibility(View.GONE);
			
			setControlEnabled(true);
		}
	}
	
	public void onButtonResourceListClick (View view)
	{
		// Does nothing until broadcast 541 has delivered resources.
		if (m_ResourceInfos != null)
		{
			Bundle bundle = new Bundle();
			bundle.putSerializable("resources", m_ResourceInfos);
			
			Intent intent = new Intent(this, ResourceListActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	public void onButtonBecomeLeaderClick (View view)
	{
		// The group name text is set only by a successful join and cleared by an exit, so posting
		// and becoming leader are refused until the join has succeeded.
		if (m_TextViewGroupName.getText().equals(""))
		{
			String strInfo = getString(R.string.groupdiscuss_group_empty);
			ComFunction.MsgBox(this, strInfo);
		}
		else
		{
			new EasyThread<Object>()
            {
				@Override
                protected Object doBackground()
                {
					// Only a failure is handled here; success changes nothing in this callback.
					return NarrateTeacherConnect.becomeLeader();
                }
				@Override
                protected void onExecuteResult(Object result)
                {
                    if (result != null)
	                {
						String strMsg = getString(R.string.groupdiscuss_become_leader_failed);
						String strError = ((Exception)result).toString();
						ComFunction.showError(SmartScreenGroupDiscussActivity.this, strMsg, strError);
	                }
	            }
	        };
		}
	}
	
	public void onButtonViewDiscussClick (View view)
	{
		// Opens a dialog with a text field for a new group name, and the rename is sent when the
		// user confirms.
		View promptsView = LayoutInflater.from(this).inflate(R.layout.smart_screen_update_group_name_prompt, null);
		
		 // 创建Builder对象  
        AlertDialog.Builder alertDialogBuilder =  
                new AlertDialog.Builder(this);  
  
       
        // 用户填写文本设置到对话框  
        alertDialogBuilder.setView(promptsView);  
        final EditText userInput = (EditText) promptsView  
                .findViewById(R.id.editTextDialogUserInput);  
  
        // 设置其他属性,在Builder里面设置的属性，会保存到AlertDialog中  
         alertDialogBuilder  
                .setCancelable(false)  
                .setPositiveButton("确定",  
                  new DialogInterface.OnClickListener() {  
                    @Override
                    public void onClick(DialogInterface dialog,int id) {  
                    	 // Renaming needs a real group id; with the default -1 nothing is sent.
                    	 if(m_nGroupIndex > -1){
                    		 String strGroupName = userInput.getText().toString();
                    		 int nGruopID = m_nGroupIndex;                       	 
                    		 updateGroupName(nGruopID, strGroupName);
                    		 HideUpdateGroupNameInput();
                    	 }
                    	
                    }  
                  })  
                .setNegativeButton("取消",  
                  new DialogInterface.OnClickListener() {  
                	//点取消就关闭，不做其他操作
                    @Override
                    public void onClick(DialogInterface dialog,int id) {  
                    	dialog.cancel(); 
                    	
                    }  
                  });
  
        // 创建对话框并显示出来   
        m_alertDialog = alertDialogBuilder.create();  
        m_alertDialog.show();
	}
	
	private void HideUpdateGroupNameInput(){
		if(m_alertDialog != null)
       {  
            // Uses the window token of the dialog's focused view, because the keyboard belongs to
            // the dialog's window, not the activity's.
            InputMethodManager inputMeManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE); // 获取输入法管理对象 
            inputMeManager.hideSoftInputFromWindow(m_alertDialog.getCurrentFocus()  
                    .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS); // 隐藏输入法  
       } 
	}
	
	/**
	 * Leaves the group on a background task. On success it clears the name and leader, broadcasts
	 * "discuss_exit", opens the group choice screen and finishes.
	 */
	public void onButtonExitGroupClick (View view)
	{
		new EasyThread<Object>()
		{
			@Override
            protected Object doBackground()
            {				
				return NarrateTeacherConnect.exitGroup();
            }
			@Override
            protected void onExecuteResult(Object result)
            {
                if (result != null)
                {
					String strMsg = getString(R.string.groupdiscuss_exit_group_failed);
					String strError = ((Exception)result).toString();
					ComFunction.showError(SmartScreenGroupDiscussActivity.this, strMsg, strError);
                }
                else
                {
                	m_TextViewGroupName.setText("");                    
                    
                    AsApp.Classroom.GroupLeaderCode = "";
                    AsApp.Classroom.GroupLeaderName = "";
                    
					Intent broadcastIntent = new Intent ("discuss_exit");
					broadcastIntent.putExtra("discuss_exit", "exit");
					sendBroadcast(broadcastIntent);
					
					Bundle bundle = new Bundle();
					bundle.putSerializable("groups", m_Groups);
					Intent intent = new Intent(getApplicationContext(), SmartScreenGroupChooseActivity.class);
					// REORDER_TO_FRONT brings an existing group choice screen forward instead of
					// stacking a new one.
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
					m_bEnabled = false;
					m_PaintView.setEnabled(false);
                }
            }
        };
	}
	
	/**
	 * Asks for confirmation; the answer reaches onTime through the listener set here.
	 */
	@Override
	public void onButtonPostClick (View view)
	{
		if (m_TextViewGroupName.getText().equals(""))
		{
			String strInfo = getString(R.string.groupdiscuss_group_empty);
			ComFunction.MsgBox(this, strInfo);
		}
		else
		{
			String strTitle = getString(com.qiniu.android.R.string.app_name);
			String strInfo = getString(R.string.common_post_confirm);
			m_AlertDialogPost.setOnTimeListener(this);
			m_AlertDialogPost.DialogMy(this, strInfo,strTitle);
		}
	}
	
	@Override
	public void onTime(int m_time) 
	{
		if(m_time == 1 && !m_bPostCollected){
			postAnswer();
			
			// Only a non-leader, with no post flag and no forced end, gets the 5000 ms unlock. It
			// is scheduled even if the post later fails.
			if (!AsApp.Classroom.isLeader() && !m_bPostFlag && !m_bForceEnd)
	            m_Handler.postDelayed(m_Runnable, POST_ENABLED_WAIT_TIME);
		}else if(m_time == 0 && !m_bPostCollected){
    		m_bEnabled = true;
    		m_PaintView.setEnabled(true);
    		setControlEnabled(true);
		}
	}
	
	@Override
	public void hideKeyboard()
	{
		super.hideKeyboard();
		
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Returns without hiding when nothing has focus or the focused view has no window token.
		if (imm.isActive() && getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
		{
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	    }
	}
	
	/**
	 * Finishes on any delivery of "discuss_exit", including the one this screen sends itself.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			finish();
		}
	};
	
	/**
	 * Inserts a confirmed handwriting bitmap through the base addInsertHand, and warns about
	 * overlong input unless m_bIsStart is set.
	 */
	public InsertHandView.InsertHand insertHand = new InsertHandView.InsertHand()
	{
		
		@Override
		public void onClickOk(Bitmap bitmap,int width,int height) {
			addInsertHand(bitmap,width,height);
		}

		@Override
		public void outLength() {
			if(!m_bIsStart){
				Toast.makeText(m_Context, getString(R.string.out_length), Toast.LENGTH_SHORT).show();
			}
		}
	};
	
	
	/**
	 * Forwards image moves and removals from the paint view to the base class handlers.
	 */
	public GraffitiPaintView.MoveImageView moveImageView = new GraffitiPaintView.MoveImageView()
	{

		@Override
		public void moveimage(BitmapDataInfo bitmapDataInfo) {
			setimagepostion(bitmapDataInfo);
		}
		@Override
		public void removeimage(int number) {
			removeimg(number);
		}
	};

	@Override
	protected void onResume()
	{
		super.onResume();
		// The insert-hand canvas is cleared only when m_bIsStart is true, and the flag is reset on
		// every resume.
		if (m_bIsStart)
		{
			m_InsertHandView.clearCanvas();
		}
		m_bIsStart = false;
	}
}
