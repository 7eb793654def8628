/*
 * Runs one student's screen during a group discussion on a shared graffiti canvas. On start it
 * joins the group in the background, and it lets the user become leader, browse members' drafts,
 * open resources, leave the group and post the drawing. Posting saves the drawing as a JPEG,
 * records a screenshot for review, and sends the bytes either as the group result (leader) or as a
 * personal draft. Teacher broadcasts handled in onCallback end the discussion, deliver drafts to
 * the leader, change the leader, supply resources or close the screen. Leader identity and group
 * index are shared through AsApp.Classroom, while m_bPost, m_bPostCollected and m_bForceEnd decide
 * what follows a post.
 */
package com.jalvodor.active.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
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
import com.jalvodor.dialog.ConfirmDialog;
import com.jalvodor.socket.connect.NarrateTeacherConnect;
import com.jalvodor.weight.InsertHandView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;

public class GroupDiscussActivity extends BaseGraffitiReceiveActivity
		implements ConfirmDialog.OnTimeListener {
	/**
	 * Milliseconds a non-leader waits after a confirmed post before m_Runnable makes the canvas
	 * editable again.
	 */
	private final int POST_ENABLED_WAIT_TIME = 5000;
	/**
	 * Request code that onActivityResult matches to read the chosen draft from the returned
	 * Intent.
	 */
	private final static int REQUEST_DISCUSS_DRAFT = 2;
	/**
	 * Set when the teacher ends the discussion; onTime then skips scheduling the delayed
	 * re-enable.
	 */
	private boolean m_bForceEnd;
	/**
	 * True when the post is forced, at start or on the end broadcast; after such a post succeeds a
	 * message is shown and the activity finishes, and onTime ignores the dialog while it is set.
	 */
	private boolean m_bPostCollected;
	private View m_ViewMask;
	private TextView m_TextViewGroupName;
	private Button m_ButtonResourceList;
	private Button m_ButtonBecomeLeader;
	private Button m_ButtonViewDiscuss;
	private Button m_ButtonExitGroup;
	private Groups m_Groups;
	private ResourceInfos m_ResourceInfos;
	private DiscussDrafts m_DiscussDrafts;
	/**
	 * Code of the member whose draft was last picked; null until the first pick, and compared with
	 * the user's own code to decide which canvas is on screen.
	 */
	private String m_strMemberCode;

	private Handler m_Handler;
	private Runnable m_Runnable;
	private ConfirmDialog m_AlertDialogPost;
	/**
	 * True after a successful post until m_Runnable clears it; the end broadcast uses it to choose
	 * between posting now and just finishing.
	 */
	private boolean m_bPost;
	/**
	 * Taken from the leader-change broadcast's "post_flag" extra; when true, onTime does not
	 * schedule the re-enable.
	 */
	private boolean m_bPostFlag;
	/**
	 * Set when the draft viewer is opened; it suppresses the out-of-length toast, and onResume
	 * clears the insert-hand canvas and resets it.
	 */
	private boolean m_bIsStart=false;
	/**
	 * Copy of the user's own strokes, taken before viewing drafts and redrawn when the user picks
	 * their own draft again.
	 */
	private GraffitiData m_GraffitiData;
	/**
	 * Static so the group name outlives this instance; the leader-success message formats it in.
	 */
	public static String m_strGroupName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_group_discuss);
		// Listens for the "discuss_exit" action that onButtonExitGroupClick itself broadcasts, so
		// any instance registered for it finishes.
		IntentFilter tempFilter=new IntentFilter("discuss_exit");
		// From API 33, dynamic receivers must state whether they are exported;
		// RECEIVER_NOT_EXPORTED keeps the receiver to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, tempFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, tempFilter);
		}
		init();
	}

	@Override
	protected void onDestroy() {
		m_bEnabled = false;
		// Leader data is cleared so a later group screen does not start with this group's leader.
		AsApp.Classroom.GroupLeaderCode = "";
		AsApp.Classroom.GroupLeaderName = "";
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	protected void init() {
		// The whole setup is skipped unless m_bInitSuccessed is already true.
		if (m_bInitSuccessed) {
			super.init();
			m_ButtonSwitchBackground.setVisibility(View.VISIBLE);
			m_bPost = false;
			m_bPostFlag = false;
			m_bForceEnd = false;
			m_bPostCollected = false;
			m_AlertDialogPost = new ConfirmDialog();
			m_ViewMask = (View) findViewById(R.id.view_Practice);
			m_TextViewGroupName = (TextView) findViewById(R.id.textViewGroupName);
			m_ButtonResourceList = (Button) findViewById(R.id.btn_resource_list);
			m_ButtonBecomeLeader = (Button) findViewById(R.id.btn_become_leader);
			m_ButtonViewDiscuss = (Button) findViewById(R.id.btn_view_discuss);
			m_ButtonExitGroup = (Button) findViewById(R.id.btn_exit_group);
			m_ButtonZoomState.setVisibility(View.GONE);
			m_PaintView.setPenStyle(0);

			m_PaintView.setMoveImage(moveImageView);
			m_RelativeLayoutSeekBar.setVisibility(View.VISIBLE);
			m_InsertHandView.setInsertHand(insertHand);

			m_PaintView.setMoveImage(moveImageView);
			// 设置主观题答案
			m_PaintView.setisSubjectiveQuestion(true);
			// The user's own draft goes into the list first, so a leader's draft list always
			// includes themself.
			m_DiscussDrafts = new DiscussDrafts();
			// add my discuss draft
			final DiscussDraft discussdraft = new DiscussDraft();
			discussdraft.setUserCode(AsApp.Classroom.Identity.getUserCode());
			discussdraft.setUserName(AsApp.Classroom.Identity.getUserName());
			m_DiscussDrafts.add(discussdraft);

			Intent intent = getIntent();
			// The "group" extra is required; if it is null, getGroupName throws a
			// NullPointerException.
			final Group group = (Group) intent.getSerializableExtra("group");
			boolean bCollected = intent.getBooleanExtra("discuss_collect",
					false);
			m_strGroupName = group.getGroupName();
			// 提交答案
			if (bCollected) {
				m_bPostCollected = true;
				postAnswer();
			}

			// doBackground runs the network call and onExecuteResult receives its return value; a
			// non-null value is treated as an Exception, and null means success.
			new EasyThread<Object>() {
				protected Object doBackground() {
					// The group code must parse as an int, otherwise NumberFormatException is
					// thrown inside the background call.
					return NarrateTeacherConnect.joinGroup(Integer.parseInt(group.getGroupCode()));
				}

				protected void onExecuteResult(Object t) {
					if (t != null) {
						final String info = getResources().getString(
						      R.string.groupdiscuss_join_group_failed);
						final String error = ((Exception) t).toString();
						ComFunction.showError(GroupDiscussActivity.this, info,
								error);
					} else {
						// Drawing is enabled, and the group index and name are set, only after the
						// server accepts the join.
						m_bEnabled = true;
						m_PaintView.setEnabled(m_bEnabled);
						AsApp.Classroom.GroupIndex = Integer.parseInt(group.getGroupCode());
						m_TextViewGroupName.setText(group.getGroupName());
					}
				}
			};

			// The Handler binds to the thread running init, so m_Runnable later runs on the UI
			// thread.
			m_Handler = new Handler();
			m_Runnable = new Runnable() {
				public void run() {
					// 提交答案后等5秒后再使画板可编辑
					m_bPost = false;
					m_bEnabled = true;
					m_ButtonPost.setEnabled(m_bEnabled);
					m_PaintView.setPenStyle(0);
					m_PaintView.setEnabled(true);

					setControlEnabled(true);
					if (m_RelativeLayoutSeekBar != null) {
						m_RelativeLayoutSeekBar.setVisibility(View.VISIBLE);
					}
					if (layoutToolBar != null) {
						layoutToolBar.setVisibility(View.VISIBLE);
					}

				}
			};
			// groupChoose acts only if m_bEnabled is already true at this point.
			groupChoose();
		}
	}

	protected void onActivityResult(int requestCode, int resultCode,
	                                Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case REQUEST_DISCUSS_DRAFT:
				// Picking another member's draft shows their saved JPEG as the background, and a
				// missing file leaves the canvas cleared. Picking the user's own draft redraws the
				// m_GraffitiData copy.
				if (requestCode == REQUEST_DISCUSS_DRAFT
						&& resultCode == RESULT_OK) {
					m_PaintView.clear();

					final DiscussDraft discussdraft = (DiscussDraft) data
							.getSerializableExtra("discuss_draft");
					m_strMemberCode = discussdraft.getUserCode();
					if (!m_strMemberCode.equals(AsApp.Classroom.Identity
							.getUserCode())) {
						// For member code "12" this gives "discuss_graffiti-12.jpg" in the
						// ".allrun_active_lesson" image folder, the same name the leader writes in
						// onCallback.
						String strFileName = String.format(
								"discuss_graffiti-%s.jpg", m_strMemberCode);
						strFileName = ComFunction.getImagePath(
								GroupDiscussActivity.this,
								".allrun_active_lesson", strFileName);
						File file = new File(strFileName);
						if (file.exists()) {
							Bitmap image = BitmapFactory
									.decodeFile(strFileName);

							m_PaintView.setBackgroundImage(image);
						}
					} else {
						m_PaintView.setBackgroundImage(null);
						m_PaintView.setDrawGraffiti(m_GraffitiData);
						m_PaintView.invalidate();
					}
				}
		}
	}

	// 添加复习信息
	private void addReviewInfo() {
		// The screenshot is named after the group key, so later snaps for the same key reuse that
		// file name.
		final String strReviewFileName = AsApp.Classroom.GroupKey + ".jpg";
		String strFileName = AppFunction.getReviewPath(
				GroupDiscussActivity.this.getApplicationContext(),
				AsApp.Classroom.LessonInfo)
				+ strReviewFileName;
		ComFunction.screenSnap(GroupDiscussActivity.this, strFileName);

		final ReviewQuestion rvQuestion = new ReviewQuestion();
		rvQuestion.setImageFileName(strReviewFileName);
		rvQuestion.setMainType(3);

		try {
			AppFunction.addReviewQuestion(GroupDiscussActivity.this,
					rvQuestion);
		} catch (Exception e) {
			final String info = getString(R.string.classroomreview_data_add_failed);
			ComFunction.showError(GroupDiscussActivity.this, info,
					e.getMessage());
		}
	}

	private void postAnswer() {
		 
		new EasyThread<Object>() {
			protected Object doBackground() {
				final String usercode = AsApp.Classroom.Identity.getUserCode();
				final String username = AsApp.Classroom.Identity.getUserName();

				String strFileName = String.format("discuss_graffiti-%s.jpg",
						usercode);
				strFileName = ComFunction.getImagePath(
						GroupDiscussActivity.this.getApplicationContext(),
						".allrun_active_lesson", strFileName);

				// The same bytes are saved locally and then sent, so the stored JPEG matches what
				// the server receives.
				byte[] image = m_PaintView.getDrawData();

					try {
						ComFunction.byteSaveToFile(strFileName, image);
					} catch (final Exception e) {
						final String info = getString(R.string.common_file_save_failed);
						GroupDiscussActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								ComFunction.showError(GroupDiscussActivity.this, info,
										e.getMessage());
							}
						});
					}
					
					// The review snapshot is taken on the UI thread, since it captures the screen.
					GroupDiscussActivity.this.runOnUiThread(new Runnable() {
						public void run() {
							addReviewInfo();
						}
					});

					// A leader sends the group result; any other member sends a draft tagged with
					// their code and name.
					return AsApp.Classroom.isLeader() == true ? NarrateTeacherConnect
							.postDiscussResult(image) : NarrateTeacherConnect
							.postDiscussDraft(usercode, username, image);
				}

				protected void onExecuteResult(Object t) {

					// On failure only the post button is re-enabled, so the user can try again.
					if (t != null) {
						m_bEnabled = true;
						m_ButtonPost.setEnabled(m_bEnabled);
						final String info = getResources().getString(
								R.string.common_post_failed);
						final String error = ((Exception) t).toString();
						ComFunction.showError(GroupDiscussActivity.this, info,
								error);
					} else {
						// 提交答案后使画板不可编辑
						m_bEnabled = false;
						m_bPost = true;
						m_ButtonColor.setBackgroundResource(R.drawable.btn_color_selector);
						m_PaintView.setEnabled(false);
						setControlEnabled(false);
						if (m_RelativeLayoutSeekBar != null) {
							m_RelativeLayoutSeekBar.setVisibility(View.GONE);
						}
						if (layoutToolBar != null) {
							layoutToolBar.setVisibility(View.GONE);
						}
						InputMethodManager imm = (InputMethodManager)GroupDiscussActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(),
								0);
						m_LinearEditText.setVisibility(View.INVISIBLE);
						m_ViewPractice.setVisibility(View.INVISIBLE);
						// A forced post (collected) ends the screen once it succeeds.
						if (m_bPostCollected) {
							final String info = getResources().getString(
									R.string.common_post_collected);
							ComFunction.MsgBox(GroupDiscussActivity.this, info);
							finishActivity();
						}
					}
				}
			};
		}
	
	@Override
	protected void setControlEnabled(boolean bEnabled) {
		super.setControlEnabled(bEnabled);
		// Each view is null-checked because these fields are assigned in init only after
		// super.init has run.
		if (m_PaintView != null) {
			m_PaintView.setEnabled(bEnabled);
		}
		if (m_ButtonResourceList != null) {
			m_ButtonResourceList.setEnabled(bEnabled);
		}
		if (m_ButtonViewDiscuss != null) {
			m_ButtonViewDiscuss.setEnabled(bEnabled);
		}
		if (m_ButtonBecomeLeader != null) {
			m_ButtonBecomeLeader.setEnabled(bEnabled);
		}
		if (m_ButtonExitGroup != null) {
			m_ButtonExitGroup.setEnabled(bEnabled);
		}
	}

	protected void onCallback(Intent intent) {
		super.onCallback(intent);

		final String action = intent.getAction();
		// End of discussion: mask the screen and lock input. If nothing has been posted yet, post
		// as collected, which finishes after success; otherwise finish right away.
		if (action.equals("broadcast" + 529)) {// 小组讨论结束
			m_ViewMask.setVisibility(View.VISIBLE);
			m_bForceEnd = true;
			m_bEnabled = false;
			setControlEnabled(false);
			m_AlertDialogPost.close();
			if (!m_bPost) {
				m_bPostCollected = true;
				postAnswer();
			} else {
				finish();
			}
		} else if (action.equals("broadcast" + 533)) {// 小组讨论交草稿
			// Only the leader gathers drafts. Any earlier draft from the same user is removed
			// before the new one is added, so each user appears once.
			if (AsApp.Classroom.isLeader()) {
				final DiscussDraft discussdraftIn = (DiscussDraft) intent
						.getSerializableExtra("discuss_draft");
				final String userCode = discussdraftIn.getUserCode();

				int ilength = m_DiscussDrafts.size();
				for (int i = 0; i < ilength; i++) {
					if (m_DiscussDrafts.get(i).getUserCode().equals(userCode)) {
						m_DiscussDrafts.remove(i);
						break;
					}
				}
				m_DiscussDrafts.add(discussdraftIn);

				String strFileName = String.format("discuss_graffiti-%s.jpg",
						userCode);
				strFileName = ComFunction.getImagePath(
				      GroupDiscussActivity.this,
						".allrun_active_lesson", strFileName);
				try {
					// The member's image bytes are fetched by user code and stored under the file
					// name that onActivityResult reads.
					ComFunction.byteSaveToFile(strFileName, NarrateTeacherConnect.getData(discussdraftIn.getUserCode()));
				} catch (Exception e) {
					final String info = getString(R.string.common_file_save_failed);
					ComFunction.showError(GroupDiscussActivity.this, info,
							e.getMessage());
				}
			}
		} else if (action.equals("broadcast" + 535)) {// 小组讨论变更组长
			final int groupIndex = intent.getIntExtra("group_index", 0);
			final String userCode = intent.getStringExtra("user_code");
			final String UserName = intent.getStringExtra("user_name");
			// An empty user code for this group means it has no leader, so the become-leader
			// button is offered again. Broadcasts for other groups are ignored.
			if (userCode.equals("") && groupIndex == AsApp.Classroom.GroupIndex) {
				m_ButtonBecomeLeader.setVisibility(View.VISIBLE);
				m_ButtonViewDiscuss.setVisibility(View.GONE);
				AsApp.Classroom.GroupLeaderCode = "";
				AsApp.Classroom.GroupLeaderName = "";
			} else if (groupIndex == AsApp.Classroom.GroupIndex) {
				AsApp.Classroom.GroupIndex = groupIndex;
				AsApp.Classroom.GroupLeaderCode = userCode;
				AsApp.Classroom.GroupLeaderName = UserName;
				m_bPostFlag = intent.getBooleanExtra("post_flag", false);
				m_ButtonBecomeLeader.setVisibility(View.GONE);
				// The view-discuss button appears only for the user who is now leader.
				if (AsApp.Classroom.isLeader()) {
					m_ButtonViewDiscuss.setVisibility(View.VISIBLE);
					final String info = String.format(getString(R.string.groupdiscuss_become_leader_successed),m_strGroupName);
					ComFunction.MsgBox(GroupDiscussActivity.this, info);
				} else {
					m_ButtonViewDiscuss.setVisibility(View.GONE);
				}
			}
		} else if (action.equals("broadcast" + 541)) {// 小组讨论资源文件下载
			// Each resource broadcast replaces the whole list and reveals the resource button.
			Serializable serializable = intent.getSerializableExtra("resources");
			@SuppressWarnings("unchecked")
			ArrayList<ResourceInfo> resources = (ArrayList<ResourceInfo>) serializable;
			m_ResourceInfos = new ResourceInfos(resources);
			m_ButtonResourceList.setVisibility(View.VISIBLE);
		} else if (action.equals("broadcast" + 577)) {// 客户端关闭
			AsApp.Classroom.GroupLeaderCode = "";
			AsApp.Classroom.GroupLeaderName = "";
			m_AlertDialogPost.close();
			hideKeyboard();
			finish();
		} else if (action.equals("broadcast" + 545)) {// EditText关闭
			hideKeyboard();
		}
	}

	private void groupChoose() {
		// Shows the become-leader option and enables controls only when drawing is already
		// enabled.
		if (m_bEnabled) {

			m_ButtonBecomeLeader.setVisibility(View.VISIBLE);
			m_ButtonViewDiscuss.setVisibility(View.GONE);
			setControlEnabled(true);
		}
	}

	public void onButtonResourceListClick(View v) {
		// Does nothing until a resource broadcast has arrived.
		if (m_ResourceInfos != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("resources", m_ResourceInfos);
			Intent intent = new Intent(this, ResourceListActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	public void onButtonBecomeLeaderClick(View v) {
		// An empty group name means no group is joined: it is set only on a successful join and
		// cleared on exit.
		if (m_TextViewGroupName.getText().equals("")) {
			String info = getString(R.string.groupdiscuss_group_empty);
			ComFunction.MsgBox(GroupDiscussActivity.this, info);
		} else {
			// The button is hidden before the request. On failure an error is shown, but the
			// button stays hidden until a leader-change broadcast shows it again.
			m_ButtonBecomeLeader.setVisibility(View.GONE);
			new EasyThread<Object>() {
				protected Object doBackground() {
					return NarrateTeacherConnect.becomeLeader();
				}

				protected void onExecuteResult(Object t) {
					if (t != null) {
						final String info = getString(R.string.groupdiscuss_become_leader_failed);
						final String error = ((Exception) t).toString();
						ComFunction.showError(GroupDiscussActivity.this, info,
								error);
					}
				}
			};
		}
	}

	public void onButtonViewDiscussClick(View v) {
		// Own strokes are copied only while the user's own canvas is on screen, so another
		// member's image is never saved as their own.
		if (m_strMemberCode == null
				|| m_strMemberCode.equals(AsApp.Classroom.Identity
						.getUserCode())) {
			m_GraffitiData = m_PaintView.getDrawGraffiti().clone();
		}
		Bundle extras = new Bundle();
		extras.putSerializable("discuss_drafts", m_DiscussDrafts);
		Intent intent = new Intent(this, DiscussDraftViewActivity.class);
		// REORDER_TO_FRONT brings an existing viewer forward instead of stacking a new one.
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.putExtras(extras);
		startActivity(intent);
		m_bIsStart = true;
	}

	public void onButtonExitGroupClick(View v) {
		new EasyThread<Object>() {
			protected Object doBackground() {
				return NarrateTeacherConnect.exitGroup();
			}

			protected void onExecuteResult(Object t) {
				if (t != null) {
					final String info = getString(R.string.groupdiscuss_exit_group_failed);
					final String error = ((Exception) t).toString();
					ComFunction.showError(GroupDiscussActivity.this, info,
							error);
				} else {
					m_TextViewGroupName.setText("");
					AsApp.Classroom.GroupLeaderCode = "";
					AsApp.Classroom.GroupLeaderName = "";

					// Tells every receiver of "discuss_exit" to finish, including the one
					// registered in onCreate.
					Intent intent2 = new Intent("discuss_exit");
					intent2.putExtra("discuss_exit", "exit");
					sendBroadcast(intent2);

					Bundle bundle = new Bundle();
					bundle.putSerializable("groups", m_Groups);
					Intent intent = new Intent(getApplicationContext(),
							GroupChooseActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtras(bundle);
					startActivity(intent);
					finish();
					m_bEnabled = false;
					m_PaintView.setEnabled(m_bEnabled);
				}
			}
		};
	}

	@Override
	public void onButtonPostClick(View v) {
		// Posting needs a joined group, the same test as becoming leader.
		if (m_TextViewGroupName.getText().equals("")) {
			String info = getString(R.string.groupdiscuss_group_empty);
			ComFunction.MsgBox(GroupDiscussActivity.this, info);
		} else {
			final String title = getString(com.qiniu.android.R.string.app_name);
			final String info = getString(R.string.common_post_confirm);
			// The dialog reports the user's choice back through onTime.
			m_AlertDialogPost.setOnTimeListener(this);
			m_AlertDialogPost.DialogMy(this, info, title);
		}
	}

	public void onTime(int m_time) {
		// A value of 1 posts the drawing, and 0 gives editing back; both are ignored once a forced
		// post is under way.
		if (m_time == 1 && !m_bPostCollected) {
			postAnswer();// 按照提交答案处理
			// Leaders, a set post flag, or a forced end keep the canvas locked; any other user
			// gets editing back after 5000 ms through m_Runnable.
			if (AsApp.Classroom.isLeader() || m_bPostFlag
					|| m_bForceEnd) {
			} else {
				m_Handler.postDelayed(m_Runnable, POST_ENABLED_WAIT_TIME);// 等待5秒后使手写板可编辑
			}
		} else if (m_time == 0 && !m_bPostCollected) {
			m_bEnabled = true;
			m_PaintView.setEnabled(m_bEnabled);
			setControlEnabled(true);
		}
	}

	public void hideKeyboard() {
		super.hideKeyboard();
		InputMethodManager imm = (InputMethodManager) GroupDiscussActivity.this
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the input method is active and a focused view has a
		// window token, which avoids null dereferences.
		if (imm.isActive() == true
				&& (GroupDiscussActivity.this.getCurrentFocus() != null)) {
			if (GroupDiscussActivity.this.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(
						GroupDiscussActivity.this.getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Finishes this screen on any "discuss_exit" broadcast.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			finish();
		};
	};


	public InsertHandView.InsertHand insertHand = new InsertHandView.InsertHand() {
		// Hands the accepted handwriting bitmap and its size to addInsertHand.
		public void onClickOk(Bitmap mBitmap, int width, int height) {
			addInsertHand(mBitmap,width,height);
		}

		public void outLength() {
			// The length warning is muted while the draft viewer has been opened from here.
			if (!m_bIsStart) {
				Toast.makeText(m_Context,
						getString(R.string.out_length), Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	public GraffitiPaintView.MoveImageView moveImageView = new GraffitiPaintView.MoveImageView() {
		// Relays image removal and movement from the paint view to the base class handlers.
		public void removeimage(int id) {
			removeimg(id);
		}

		public void moveimage(BitmapDataInfo mBitmapDataInfo) {
			setimagepostion(mBitmapDataInfo);
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// On return from the draft viewer the insert-hand canvas is cleared, and the flag is then
		// reset for the next time.
		if (m_bIsStart) {
			m_InsertHandView.clearCanvas();
		}
		m_bIsStart = false;
	}

}
