/*
 * Lets a group-discussion member draw an answer on the graffiti canvas, post it, and follow group
 * events that arrive as broadcast actions. init loads the member's saved drawing and may post at
 * once when the screen is opened for collection. It also prepares a delayed task that reopens
 * editing. onButtonPostClick shows a confirm dialog, and its onTime callback runs postAnswer and
 * schedules that task. Leadership, draft and resource updates come through onCallback and change
 * the shared AsApp.Classroom fields GroupIndex, GroupLeaderCode and GroupLeaderName, which posting
 * and the button handlers read. Network calls run in EasyThread, where a null result means success
 * and a non-null result is the Exception.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseGraffitiReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.graffiti.BitmapDataInfo;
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
import com.jalvodor.dialog.ConfirmDialog;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.jalvodor.weight.InsertHandView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

/**********************************
 * 讨论-成员
 *
 */
public class GroupDiscussMemberActivity extends BaseGraffitiReceiveActivity implements ConfirmDialog.OnTimeListener {
	/**
	 * Request codes checked in onActivityResult: a group choice leads to a join call, and a draft
	 * choice loads that member's drawing.
	 */
	private static final int REQUEST_GROUP_CHOOSE = 1;
    private static final int REQUEST_DISCUSS_DRAFT = 2;
	/**
	 * Milliseconds before m_Runnable reopens editing after a post; onTime passes it to
	 * postDelayed.
	 */
	private final int POST_ENABLED_WAIT_TIME = 5000;
	/**
	 * True when the screen was opened with the discuss_collect extra. The answer is then posted at
	 * once, onTime ignores dialog results, and a successful post shows a notice and closes the
	 * screen.
	 */
	private boolean m_bPostCollected = false;

    private String m_strMemberCode;

	private TextView m_TextViewGroupName;
	
	private Button m_ButtonResourceList;
	private Button m_ButtonBecomeLeader;
	private Button m_ButtonViewDiscuss;
	private Button m_ButtonExitGroup;
	
	private ResourceInfos m_ResourceInfos;
	
	private DiscussDrafts m_DiscussDrafts;
	private Groups m_Groups;
	
	private boolean m_bPost;
	/**
	 * Copied from the post_flag extra of the 535 action; when true, onTime does not schedule
	 * re-enabling after a post.
	 */
	private boolean m_bPostFlag;
	/**
	 * Confirm dialog for posting; this activity is its OnTimeListener, so the user's choice comes
	 * back through onTime.
	 */
	private ConfirmDialog m_AlertDialogPost;
	/**
	 * Set by the 529 action so that a later confirmed post does not schedule re-enabling.
	 */
	private boolean m_bForceEnd;
	private Handler m_Handler;
	private Runnable m_Runnable;
	
	/**
	 * Passes canvas image moves and removals to the base class handlers; init registers it on
	 * m_PaintView.
	 */
	public GraffitiPaintView.MoveImageView moveImageView = new GraffitiPaintView.MoveImageView(){

		@Override
		public void moveimage(BitmapDataInfo bitmapdatainfo) {
			setimagepostion(bitmapdatainfo);
		}
		@Override
		public void removeimage(int id) {
			removeimg(id);
		}
		
	};
	
	/**
	 * Receives the insert-hand view's result: a confirmed bitmap is added to the canvas, and input
	 * that is too long shows a toast.
	 */
	public InsertHandView.InsertHand insertHand=new InsertHandView.InsertHand(){

		@Override
		public void onClickOk(Bitmap bitmap, int width, int height) {
			addInsertHand(bitmap, width, height);
		}

		@Override
		public void outLength() {
			Toast.makeText(m_Context, getString(R.string.out_length), 0).show();
		}
		
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_group_discuss);
		
		init();
	}

	@Override
	protected void onDestroy() {
		m_bEnabled = false;
		super.onDestroy();
	}
	
	protected void init() {
		// If base setup failed (m_bInitSuccessed false), this returns before any view lookup and
		// leaves the widget fields null.
		if (!m_bInitSuccessed) { return; }
		
		super.init();
		
		m_ButtonSwitchBackground.setVisibility(View.VISIBLE); 
		m_RelativeLayoutSeekBar.setVisibility(View.VISIBLE);
		m_bPost = m_bPostFlag = m_bForceEnd = false;
		m_AlertDialogPost = new ConfirmDialog();
		
		m_TextViewGroupName=(TextView) findViewById(R.id.textViewGroupName);
	
		m_TextViewGroupName.setText(GroupDiscussActivity.m_strGroupName);
		
		m_ButtonResourceList = (Button)findViewById(R.id.btn_resource_list);
		m_ButtonBecomeLeader = (Button)findViewById(R.id.btn_become_leader);
		m_ButtonViewDiscuss = (Button)findViewById(R.id.btn_view_discuss);
		m_ButtonExitGroup = (Button)findViewById(R.id.btn_exit_group);
		m_PaintView.setMoveImage(moveImageView);
		m_PaintView.setisSubjectiveQuestion(true);
		m_DiscussDrafts = new DiscussDrafts();
		m_PaintView.setPenStyle(0);
		m_PaintView.setMoveImage(moveImageView);
		m_InsertHandView.setInsertHand(insertHand);
		Intent intent = getIntent();
		// The draft extra supplies the member code whose saved drawing is shown. getUserCode is
		// called on it directly, so callers are expected to pass it.
		DiscussDraft discussdraft = (DiscussDraft) intent.getSerializableExtra("discuss_draft");
		 boolean bCollected = intent.getBooleanExtra("discuss_collect", false);
		 // A collection request starts postAnswer here, before the saved drawing below is set as
		 // background; postAnswer reads the canvas on its background thread.
		 if (bCollected) {
			 m_bPostCollected = true;
			 postAnswer();
		 }
		
		 //显示用户涂鸦
		  m_strMemberCode = discussdraft.getUserCode();
		  
		  //filePath
		String strFileName = String.format("discuss_graffiti-%s.jpg", m_strMemberCode);
        strFileName = ComFunction.getImagePath(this, ".allrun_active_lesson", strFileName);
        File file = new File(strFileName);
        // If the file is missing, that member has no stored drawing and the canvas keeps its
        // current background.
        if (file.exists()) {
            Bitmap image = BitmapFactory.decodeFile(strFileName);
            m_PaintView.setBackgroundImage(image);
        }
        
        
        //提交后延时恢复可编辑状态
        m_Handler = new Handler();      
        // Undoes the post lock: clears m_bPost, re-enables the canvas, post button and controls,
        // resets the pen style, and shows the seek bar and toolbar again. It runs only through the
        // delayed post in onTime.
        m_Runnable = new Runnable(){
        	 public void run(){
	        	 m_bPost = false;
	        	 m_bEnabled = true;
	        	 m_PaintView.setPenStyle(0);
		 		 m_ButtonPost.setEnabled(true);
		 		 m_PaintView.setEnabled(true);
		 		 setControlEnabled(true);
					   
		 		 if (m_RelativeLayoutSeekBar != null) { 
		 			 m_RelativeLayoutSeekBar.setVisibility(View.VISIBLE);
		 		 }
		 		 
		 		 if (layoutToolBar != null) { layoutToolBar.setVisibility(View.VISIBLE); }
        	 }
        };
        
        // Acts only if the base class left m_bEnabled true.
        groupChoose(); 
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_GROUP_CHOOSE) {
			
			if (resultCode == RESULT_OK) {
				// The chosen group code must be a numeric string; it is parsed inside doBackground
				// for the join call, and again on success for GroupIndex.
				final Group group = (Group)data.getSerializableExtra("group");
				
				new EasyThread<Object>(){
					@Override
					protected Object doBackground() {
						return NarrateTeacherConnect.joinGroup(Integer.parseInt(group.getGroupCode()));
					}
					@Override
					protected void onExecuteResult(Object t) {
						// A non-null result is the join failure as an Exception. On success the
						// canvas opens and GroupIndex is set, and the 535 handler compares
						// incoming events against it.
						if (t != null) {
							String info = getResources().getString(R.string.groupdiscuss_join_group_failed);
							String error = ((Exception)t).toString();
							ComFunction.showError(GroupDiscussMemberActivity.this, info, error);
						} else {
							m_bEnabled = true;
							m_PaintView.setEnabled(true);
							AsApp.Classroom.GroupIndex = Integer.parseInt(group.getGroupCode());
							m_TextViewGroupName.setText(group.getGroupName());
						}
					}
				};
			}
		} else if (requestCode == REQUEST_DISCUSS_DRAFT) {
		    if (resultCode == RESULT_OK) {
                DiscussDraft discussdraft = (DiscussDraft) data.getSerializableExtra("discuss_draft");
                // Switches to the returned member code and loads that member's saved drawing as
                // background, with the same file naming as init.
                m_strMemberCode = discussdraft.getUserCode();
                String strFileName = String.format("discuss_graffiti-%s.jpg", m_strMemberCode);
                strFileName = ComFunction.getImagePath(this, ".allrun_active_lesson", strFileName);
                File file = new File(strFileName);
                if (file.exists()) {
                    Bitmap image = BitmapFactory.decodeFile(strFileName);
                    m_PaintView.setBackgroundImage(image);
                }
            }
		}
	}
	/**
	 * Screenshots the screen to the review path plus GroupKey.jpg and records it as a review
	 * question of main type 3; if the record fails, an error is shown.
	 */
	private void addReviewInfo() {
		String strReviewFileName = AsApp.Classroom.GroupKey
				+ ".jpg";
		String strFileName = AppFunction.getReviewPath(
				getApplicationContext(), AsApp.Classroom.LessonInfo)
				+ strReviewFileName;
		ComFunction.screenSnap(this, strFileName);
		
		ReviewQuestion question = new ReviewQuestion();
		question.setImageFileName(strReviewFileName);
		question.setMainType(3);
		try {
			AppFunction.addReviewQuestion(this,question );
		} catch (Exception e) {
			String info = getString(R.string.classroomreview_data_add_failed);
			ComFunction.showError(this, info, e.getMessage());
		}
		
		
	}
	
	// 提交答案
	private final void postAnswer() {				
		  // Runs in this order on the background thread: save the canvas bytes under the current
		  // user's code, queue the review snapshot on the UI thread, then send the bytes. A leader
		  // sends them as the group result; anyone else sends them as a draft with code and name.
		  new EasyThread<Object>(){
				@Override
				protected Object doBackground() {
					String usercode = AsApp.Classroom.Identity.getUserCode();
					String username = AsApp.Classroom.Identity.getUserName();
					
					String strFileName = String.format("discuss_graffiti-%s.jpg", usercode);
					strFileName = ComFunction.getImagePath(getApplicationContext(), ".allrun_active_lesson", strFileName);
					byte[] image = m_PaintView.getDrawData();
					
					// A failed save is only reported; the post still goes ahead with the same
					// bytes.
					try {
						ComFunction.byteSaveToFile(strFileName, image);
					} catch (final Exception e) {
						final String info = getString(R.string.common_file_save_failed);
						GroupDiscussMemberActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								ComFunction.showError(GroupDiscussMemberActivity.this, info, e.getMessage());
							}
						});
					}
					
					// addReviewInfo works with views and takes a screenshot, so it is posted to
					// the UI thread.
					GroupDiscussMemberActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							addReviewInfo();
						}
					});
					
					return AsApp.Classroom.isLeader() ? 
								NarrateTeacherConnect.postDiscussResult(image):
								NarrateTeacherConnect.postDiscussDraft(usercode,username,image); 
				}
				@Override
				protected void onExecuteResult(Object t) {
					// On failure posting reopens so the user can retry. On success the canvas and
					// controls lock.
					if (t != null) {
						m_bEnabled = true;
						m_ButtonPost.setEnabled(true);
						
						String info = getResources().getString(R.string.common_post_failed);
						String error = ((Exception)t).toString();
						ComFunction.showError(GroupDiscussMemberActivity.this, info, error);
					} else {
						
						m_bEnabled = false;
						m_bPost = true;
						
						// A leader's post ends their leadership locally by clearing the shared
						// leader fields.
						if (AsApp.Classroom.isLeader()) {
							AsApp.Classroom.GroupLeaderCode = "";
							AsApp.Classroom.GroupLeaderName = "";
						}
						
						m_ButtonColor.setBackgroundResource(R.drawable.btn_color_selector);
						m_PaintView.setEnabled(false);
						setControlEnabled(false);
						// 隐藏虚拟键盘
						InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// The keyboard is dismissed and the text input and practice views hidden,
						// because the canvas no longer accepts edits after a post.
						inputManager.hideSoftInputFromWindow(
								editText.getWindowToken(), 0);
						m_LinearEditText.setVisibility(View.INVISIBLE);
						m_ViewPractice.setVisibility(View.INVISIBLE);
						
						
						// A collected post closes the screen right after the notice.
						if (m_bPostCollected) {
							String info = getResources().getString(R.string.common_post_collected);
							ComFunction.MsgBox(GroupDiscussMemberActivity.this, info);
							finishActivity();
						}
						
						if (AsApp.Classroom.isLeader()) { 
							layoutToolBar.setVisibility(View.GONE);
						}
					}
				}	
			};
	   
	} 

	/**
	 * Extends the base enable switch to the canvas and the four group buttons. The null checks
	 * allow calls before init has found the views.
	 */
	@Override
	protected void setControlEnabled(boolean bEnabled) {
		super.setControlEnabled(bEnabled);
		
		if (m_PaintView != null) { m_PaintView.setEnabled(bEnabled); }
		if (m_ButtonResourceList != null) { m_ButtonResourceList.setEnabled(bEnabled); }
		if (m_ButtonViewDiscuss != null) { m_ButtonViewDiscuss.setEnabled(bEnabled); }
		if (m_ButtonBecomeLeader != null) { m_ButtonBecomeLeader.setEnabled(bEnabled); }
		if (m_ButtonExitGroup != null) { m_ButtonExitGroup.setEnabled(bEnabled); }
	}
	
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		
		String action = intent.getAction();
		
		// The 529 action forces the discussion to end: controls lock, m_bForceEnd blocks any
		// re-enable scheduling, and the screen closes.
		if (action.equals("broadcast529")) {
			m_bForceEnd = true;
			m_bEnabled = false;
			setControlEnabled(false);
			
			finishActivity();
		} else if (action.equals("broadcast533")) {
			// The 533 action delivers a member's draft, and only a leader keeps it.
			if (AsApp.Classroom.isLeader()) {
				DiscussDraft discussdraft = (DiscussDraft) intent.getSerializableExtra("discuss_draft");
				String usercode = discussdraft.getUserCode();
				int count = m_DiscussDrafts.size();
				// Removes the first stored draft with the same user code, then appends the new
				// one, so a resend replaces the old entry. For example, drafts [A, B] plus a new A
				// become [B, A].
				for (int i = 0; i < count; i++) {
					if (m_DiscussDrafts.get(i).getUserCode().equals(usercode)) {
						m_DiscussDrafts.remove(i);
						break;
					}
				}
				m_DiscussDrafts.add(discussdraft);
				String strFileName = String.format("discuss_graffiti-%s.jpg", usercode);
                strFileName = ComFunction.getImagePath(this, ".allrun_active_lesson", strFileName);
                try {
                    // The draft image is fetched by user code and written under the shared file
                    // name, so a later REQUEST_DISCUSS_DRAFT result can show it.
                    ComFunction.byteSaveToFile(strFileName, NarrateTeacherConnect.getData(discussdraft.getUserCode()));
                } catch (Exception e) {
                    String info = getString(R.string.common_file_save_failed);
                    ComFunction.showError(GroupDiscussMemberActivity.this, info, e.getMessage());
                }
			}
		} else if (action.equals("broadcast535")) {
			// The 535 action names the leader of a group, and events for groups other than
			// GroupIndex are ignored. An empty user code means the group has no leader, so the
			// become-leader button comes back and the shared leader fields are cleared.
			int group = intent.getIntExtra("group_index", 0);
			String usercode = intent.getStringExtra("user_code");
			String username = intent.getStringExtra("user_name");
			
			if (usercode.equals("") && group == AsApp.Classroom.GroupIndex) { 
				m_ButtonBecomeLeader.setVisibility(View.VISIBLE);
				m_ButtonViewDiscuss.setVisibility(View.GONE);
				
				AsApp.Classroom.GroupLeaderCode = "";
				AsApp.Classroom.GroupLeaderName = "";
			}  else if (group == AsApp.Classroom.GroupIndex) {
				AsApp.Classroom.GroupIndex = group;
				AsApp.Classroom.GroupLeaderCode = usercode;
				AsApp.Classroom.GroupLeaderName = username;
				m_bPostFlag = intent.getBooleanExtra("post_flag", false);
				
				m_ButtonBecomeLeader.setVisibility(View.GONE);
				
				if (AsApp.Classroom.isLeader()) {
					m_ButtonViewDiscuss.setVisibility(View.VISIBLE);
					
					String info = String.format(getString(R.string.groupdiscuss_become_leader_successed), GroupDiscussActivity.m_strGroupName);
					ComFunction.MsgBox(GroupDiscussMemberActivity.this, info);
				}
			}
		} else if (action.equals("broadcast541")) {
			// The 541 action carries the resource list; it is wrapped in ResourceInfos and the
			// button that opens it is shown.
			Serializable extras = intent.getSerializableExtra("resources");
			@SuppressWarnings("unchecked")
			ArrayList<ResourceInfo> resources = (ArrayList<ResourceInfo>)extras;
			m_ResourceInfos = new ResourceInfos(resources);
			m_ButtonResourceList.setVisibility(View.VISIBLE);
		} else if (action.equals("broadcast577")) {
			// The 577 action closes the screen with a plain finish, without the locking that 529
			// does.
			finish();
		}
	}
	
	/**
	 * If the base class left editing enabled, shows the member layout: view-discuss instead of
	 * become-leader, with all controls on.
	 */
	private void groupChoose() {
		if (m_bEnabled) {
			m_ButtonBecomeLeader.setVisibility(View.GONE);
			m_ButtonViewDiscuss.setVisibility(View.VISIBLE);
		
			setControlEnabled(true);
		}
	}
	
	/**
	 * Does nothing until a 541 action has supplied resources.
	 */
	public void onButtonResourceListClick(View v) {
		if (m_ResourceInfos != null) {
			Bundle bundle = new Bundle();
	        bundle.putSerializable("resources", m_ResourceInfos);
			
			Intent intent = new Intent(this, ResourceListActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	/**
	 * Needs a group name on screen. Only failure is handled here; leader state in this class
	 * changes only through the 535 action.
	 */
	public void onButtonBecomeLeaderClick(View v) {
		if (m_TextViewGroupName.getText().equals("")) {
			String info = getString(R.string.groupdiscuss_group_empty);
			ComFunction.MsgBox(this, info);
		}else{
			new EasyThread<Object>(){
				@Override
				protected Object doBackground() {
					return NarrateTeacherConnect.becomeLeader();
				}
				@Override
				protected void onExecuteResult(Object t) {
					if (t != null) {
						String info = getString(R.string.groupdiscuss_become_leader_failed);
						String error = ((Exception)t).toString();
						ComFunction.showError(GroupDiscussMemberActivity.this, info, error);
					}
				}	
			};
		}
	}
	
	/**
	 * Passes the collected drafts to the viewer, bringing an existing instance to the front, and
	 * closes this screen.
	 */
	public void onButtonViewDiscussClick(View v) {
		Bundle bundle = new Bundle();
        bundle.putSerializable("discuss_drafts", m_DiscussDrafts);

		Intent intent = new Intent(this, DiscussDraftViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtras(bundle);
		startActivity(intent);
		
		finish();
	}
	
	/**
	 * A successful exit clears the group name and leader fields, broadcasts discuss_exit, returns
	 * to the group chooser with m_Groups and closes this screen. A failure only shows an error.
	 */
	public void onButtonExitGroupClick(View v) {
		
		new EasyThread<Object>(){
			@Override
			protected Object doBackground() {
				return NarrateTeacherConnect.exitGroup();
			}
			@Override
			protected void onExecuteResult(Object t) {
				if (t != null) {
					String info = getString(R.string.groupdiscuss_exit_group_failed);
					String error = ((Exception)t).toString();
					ComFunction.showError(GroupDiscussMemberActivity.this, info, error);
				} else {
					m_TextViewGroupName.setText("");
					AsApp.Classroom.GroupLeaderCode = "";
					AsApp.Classroom.GroupLeaderName = "";
					
					Intent intent = new Intent("discuss_exit");
			        intent.putExtra("discuss_exit", "exit");
			        sendBroadcast(intent);
			        
			        Bundle bundle = new Bundle();
			        bundle.putSerializable("groups", m_Groups);
			        Intent intent1 = new Intent(getApplicationContext(), GroupChooseActivity.class);
			        
			        intent1.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			        intent1.putExtras(bundle);
			        startActivity(intent1);

					finish();
					m_bEnabled = false;
					m_PaintView.setEnabled(false);
				}
			}
	   
		};
	}
	
	/**
	 * Posting needs a group. With one, the confirm dialog appears and the user's answer arrives in
	 * onTime.
	 */
	@Override
	public void onButtonPostClick(View v) {
		if (m_TextViewGroupName.getText().equals("")) {
			String info = getString(R.string.groupdiscuss_group_empty);
			ComFunction.MsgBox(this, info);
		} else {
            super.onButtonPostClick(v);
			String title = getString(com.qiniu.android.R.string.app_name);
			String info = getString(R.string.common_post_confirm);
			m_AlertDialogPost.setOnTimeListener(this);
			m_AlertDialogPost.DialogMy(this, info,
					title);
		}
	}

	/**
	 * The dialog result 1 posts the answer and 0 cancels and reopens editing; both are ignored
	 * when the screen was opened for collection. After a post, a non-leader gets editing back
	 * after POST_ENABLED_WAIT_TIME unless post_flag or force-end is set.
	 */
	@Override
	public void onTime(int m_time) {
		if (m_time == 1 && m_bPostCollected == false) {
			postAnswer();
			
			if (!AsApp.Classroom.isLeader() && !m_bPostFlag && !m_bForceEnd) {
				m_Handler.postDelayed(m_Runnable,POST_ENABLED_WAIT_TIME);
			}
		} else if (m_time == 0 && m_bPostCollected == false) {	
        			m_bEnabled = true;
        			m_PaintView.setEnabled(true);
        			setControlEnabled(true);
        		}	
		
	}
}
