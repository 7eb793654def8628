/*
 * Home screen of the classroom app, in either school or home login mode. It shows the user's name,
 * avatar and a daily sentence, and turns unread-count broadcasts into badges. Each tile opens a
 * feature screen. At startup it loads cached classroom reviews, deletes reviews older than 120
 * days and log files older than 30 days, and offers an update when the server version string
 * differs. Entering "my class" connects to the main control, authenticates and then opens
 * InteractClassroomActivity. That flow is driven by broadcasts handled in onCallback and by shared
 * state: two retry counters, a loading dialog and a timeout runnable.
 */
package com.jalvodor.active.activity;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.baseclass.LoginNewActivity;
import com.jalvodor.active.cache.KvPreferencer;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.config.AppConst;
import com.jalvodor.active.db.ToolTypeManager;
import com.jalvodor.active.model.ClassroomReviews;
import com.jalvodor.active.model.EduIdentity;
import com.jalvodor.active.model.EduSpecification;
import com.jalvodor.active.model.ImageHolder;
import com.jalvodor.active.model.UmengEventKey;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.AppLocalCache;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.api.biz.DailyTalkBiz;
import com.jalvodor.config.ActivityUtil;
import com.jalvodor.config.AppConfig;
import com.jalvodor.config.EasyLocalTask;
import com.jalvodor.config.HttpUtil;
import com.jalvodor.config.PromptOkCancel;
import com.jalvodor.config.User;
import com.jalvodor.data.BizDataAsyncTask;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.CircleImageView;
import com.jalvodor.data.IKvRepertory;
import com.jalvodor.data.JsonMap;
import com.jalvodor.data.JsonResolver;
import com.jalvodor.data.NetworkFileUtil;
import com.jalvodor.data.ToastUtil;
import com.jalvodor.data.UserSqlHelper;
import com.jalvodor.data.ZYException;
import com.jalvodor.dialog.ConfirmCancelDialog;
import com.jalvodor.net.WebHttpClient;
import com.jalvodor.poll.MessageCountPollThread;
import com.jalvodor.socket.connect.NarrateMainConnect;
import com.jalvodor.thread.ThreadUtility;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.Date;
import java.util.Random;

/**
 * 课堂首页
 */
public class FirstClassActivity extends BaseReceiveActivity implements View.OnClickListener {

	/**
	 * Extra key under which mainCtrlAuthCallback passes the phone number to
	 * InteractClassroomActivity.
	 */
	public static final String APP_CONFIG_PHONE = "app_config_phone";
	/** 总控连接最大次数 */
	private static final int MAIN_CTRL_TRY_COUNT = 3;
	/** 总控连接超时时间 */
	private static final int MAIN_CTRL_CONNECT_TIMEOUT = 60 * 1000;
	/** 连接总控次数 */
	private int m_nMainCtrlConnectCount = 0;
	/** 登录用户次数 */
	private int m_nMainCtrlAuthCount = 0;

	/**
	 * When false, authUser's last failed attempt disconnects without showing reLoginConfirm; one
	 * broadcast clears it and a connect-success broadcast sets it back to true.
	 */
	private boolean m_bAuthUserPrompt = true;
	/** 下载文件地址 */
	private String m_strDownloadUrl;

	private CircleImageView m_CimgUserIcon;
	private TextView m_TvUserName;
	private TextView m_TvDaily;
	private ImageView m_ImgAtSchool;
	private ImageView m_ImgAtHome;
	/**
	 * Unread badges, hidden whenever the matching count from the latest broadcast is zero or less.
	 */
	private TextView m_TvClassCircleUnread;
	private TextView m_TvHomeworkUnread;
	/**
	 * Written on checkVersion's background thread and read afterwards in its onExecuteResult.
	 */
	private String m_strVersion = null;
	private String m_strMessage = null;
	/**
	 * Latest counts taken from the message-count broadcast; the badges are redrawn from them each
	 * time.
	 */
	private int m_nHomeworkUnread = 0;
	private int m_nClassCircleUnread = 0;

	/**
	 * Request code used only for the course-space page; onActivityResult refreshes the name and
	 * avatar whatever code comes back.
	 */
	private static final int REQUEST_SETTING = 101;

	/**
	 * Fallback sentences when not logged in; init picks one with nextInt(3), so the bound must
	 * match the array length if entries change.
	 */
	private String[] m_arrDailyTalk = { "学在苦中求，艺在勤中练。", "上如阶尽管费力，却一步比一步高。", "不怕学问浅，就怕志气短。" };
	private BizDataAsyncTask<File> apkDownloadTask;
	/**
	 * Created by enterMyClass; dismissed by the timeout runnable, reLoginConfirm,
	 * mainCtrlAuthCallback and the connect-failure broadcast, each checking for null first.
	 */
	private AlertDialog m_LoadingDialog;

	/**
	 * Built while the activity is constructed, so runnables posted to it run on the UI thread,
	 * where dialogs may be shown.
	 */
	private Handler m_Handler = new Handler();
	/**
	 * Armed for 60 seconds once the socket connect returns without error, and cancelled by either
	 * connect broadcast; if it fires, the loading dialog closes and a connection-failed message is
	 * shown.
	 */
	private Runnable m_RunnableConnectTimeout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Server config is loaded before anything else so AsApp.Classroom holds a server and port
		// before connectMainCtrl can run.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_class);
		AppFunction.loadServerConfig(getApplicationContext());
		AsApp.addActivity(this);

		// init binds the views first; the cache, cleanup and version steps that follow touch files
		// and the network, not the views.
		init();
		loadClassroomReviews();
		removeClassroomReview();
		removeLogMessage();
		checkVersion();
	}

	// 初始化参数
	private void init() {
		// The message poll thread is started before the m_bInitSuccessed check, so it runs even
		// when the views are never bound.
		initPollThread();
		// Views, listeners, user info and the timeout runnable are only set up when the inherited
		// init flag is true; otherwise they all stay null.
		if (m_bInitSuccessed) {
			m_TvUserName = (TextView) findViewById(R.id.tv_user_name);
			m_TvDaily = (TextView) findViewById(R.id.tv_user_daily);
			m_CimgUserIcon = (CircleImageView) findViewById(R.id.img_user_icon);
			m_ImgAtSchool = (ImageView) findViewById(R.id.img_at_school);
			m_ImgAtHome = (ImageView) findViewById(R.id.img_at_home);
			m_TvClassCircleUnread = (TextView) findViewById(R.id.tv_class_circle_unread_count);
			m_TvHomeworkUnread = (TextView) findViewById(R.id.tv_homework_unread_count);

			m_CimgUserIcon.setOnClickListener(this);
			m_ImgAtSchool.setOnClickListener(this);
			m_ImgAtHome.setOnClickListener(this);
			findViewById(R.id.img_feedbcak).setOnClickListener(this);
			findViewById(R.id.img_setting).setOnClickListener(this);
			findViewById(R.id.img_logout).setOnClickListener(this);
			// ** 我的班级*//
			findViewById(R.id.img_my_class).setOnClickListener(this);
			// ** 课程空间页面 *//
			findViewById(R.id.img_class_space).setOnClickListener(this);
			// ** 真知发现 魔法学校*//
			findViewById(R.id.img_class_discovery).setOnClickListener(this);
			// ** 课堂集锦*//
			findViewById(R.id.img_class_review).setOnClickListener(this);
			// ** 课堂讲堂*//
			findViewById(R.id.img_class_course).setOnClickListener(this);
			// *** 班级圈*//
			findViewById(R.id.rl_class_circle).setOnClickListener(this);
			// *** 品德发现*//
			findViewById(R.id.img_magic_school).setOnClickListener(this);
			// *** 好习惯养成*//
			findViewById(R.id.img_goodhabit).setOnClickListener(this);
			// *** 作业展示*//
			findViewById(R.id.rl_homework).setOnClickListener(this);

			findViewById(R.id.btn_math_tools).setOnClickListener(this);

			findViewById(R.id.btn_magic_school).setOnClickListener(this);
			ToolTypeManager typeManager = new ToolTypeManager(m_Context);
			typeManager.QueryToolType();

			// Home mode takes the name and avatar from the current user; school mode only shows
			// the name stored under "name" in the "muser" preferences.
			if (!AppLocalCache.getIsSchool()) {
				ImageHolder.setAvatar(m_CimgUserIcon, AsApp.getCurrentUser().getFace(), R.drawable.default_avatar);

				m_TvUserName.setText(AsApp.getCurrentUser().getUserName());

				resetLogWay(false);
			} else {
				KvPreferencer pre = new KvPreferencer(getApplicationContext(), "muser");

				String username = pre.readString("name", "");
				m_TvUserName.setText(username);

				resetLogWay(true);
			}

			// 已登录时从服务器获取每日一句
			// 如果未登录，就本地随机每日一句
			if (!"nothing".equals(AppLocalCache.getToken())) {
				new AsyncTask<Void, Void, String>() {

					@Override
					protected String doInBackground(Void... params) {
						String strDaily = null;
						try {
							strDaily = DailyTalkBiz.getDailyTalk();
						} catch (Exception e) {
						}
						return strDaily;
					}

					@Override
					protected void onPostExecute(String result) {
						if (result != null) {
							m_TvDaily.setText(result);
						}
					}

				}.execute();

			} else {
				// nextInt(3) returns 0, 1 or 2, one index per entry of the fallback array.
				m_TvDaily.setText(m_arrDailyTalk[new Random().nextInt(3)]);
			}

			// Shows the failure message if neither connect broadcast arrives within
			// MAIN_CTRL_CONNECT_TIMEOUT after a successful socket connect.
			m_RunnableConnectTimeout = new Runnable() {

				@Override
				public void run() {
					if (m_LoadingDialog != null) {
						m_LoadingDialog.dismiss();
					}

					String info = FirstClassActivity.this.getResources().getString(R.string.common_connect_failed);
					ComFunction.MsgBox(FirstClassActivity.this, info);
				}
			};
		}
	}

	/**
	 * 重置登录标识
	 * 
	 * @param isSchool
	 *            是否在学校
	 */
	private void resetLogWay(boolean isSchool) {
		// Both flags are cleared first so that exactly one of the two mode icons ends up selected.
		m_ImgAtSchool.setSelected(false);
		m_ImgAtHome.setSelected(false);

		if (isSchool) {
			m_ImgAtSchool.setSelected(true);
		} else {
			m_ImgAtHome.setSelected(true);
		}
	}

	// 重新登录提示
	private void reLoginConfirm() {
		if (m_LoadingDialog != null) {
			m_LoadingDialog.dismiss();
		}

		new AlertDialog.Builder(this).setTitle("确认").setMessage("登入课堂有误是否退出重新登入")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// "Yes" replaces this screen with the login screen; "No" only closes the
						// dialog and keeps the connection state as it is.
						Intent intent2 = new Intent(FirstClassActivity.this, LoginNewActivity.class);

						startActivity(intent2);
						finish();
					}
				}).setNegativeButton("否", null).show();
	}

	/**
	 * Opens the main-control socket, retrying up to MAIN_CTRL_TRY_COUNT times; a non-null result
	 * means failure. For example, enterMyClass sets the count to 0. The first attempt skips the
	 * sleep and sets the count to 1. On a failure 1 < 3, so it retries after one second with the
	 * count at 2, then again at 3. A third failure satisfies 3 >= 3 and shows reLoginConfirm.
	 */
	private void connectMainCtrl() {
		new EasyThread<Object>() {
			@Override
			protected Object doBackground() {
				if (m_nMainCtrlConnectCount > 0) {
					ThreadUtility.sleep(1000);
				}
				m_nMainCtrlConnectCount++;

				String server = AsApp.Classroom.Server;
				int port = AsApp.Classroom.Port;

				// A missing server means the config was not loaded yet, so it is reloaded before
				// the address is built.
				if (server == null) {
					AppFunction.loadServerConfig(getApplicationContext());
					server = AsApp.Classroom.Server;
					port = AsApp.Classroom.Port;
				}

				NarrateMainConnect.setContext(FirstClassActivity.this);

				InetSocketAddress address = new InetSocketAddress(server, port);

				NarrateMainConnect.setAddress(address);
				// Any earlier connection is dropped before connecting so that only one
				// main-control link is active.
				NarrateMainConnect.disconnect();
				return NarrateMainConnect.connect();
			}

			@Override
			protected void onExecuteResult(Object result) {
				if (result != null) {
					if (m_nMainCtrlConnectCount >= MAIN_CTRL_TRY_COUNT) {
						reLoginConfirm();
					} else {
						connectMainCtrl();
					}
				} else {
					// The socket is up, but the outcome is reported by broadcast; the timeout
					// fires if no broadcast arrives within 60 seconds.
					m_Handler.postDelayed(m_RunnableConnectTimeout, MAIN_CTRL_CONNECT_TIMEOUT);
				}
			}
		};
	}

	/**
	 * Logs in to the main control with the stored usercode and password and retries up to
	 * MAIN_CTRL_TRY_COUNT times. If the connection's stop-check flag is false, it disconnects
	 * instead. The counter is incremented before the thread starts, so every attempt, the first
	 * included, waits one second. After a third non-null result it disconnects and prompts only if
	 * m_bAuthUserPrompt is set. A null result does nothing here; the login answer arrives later as
	 * a broadcast.
	 */
	private void authUser() {
		if (!NarrateMainConnect.isStopCheck()) {
			NarrateMainConnect.disconnect();
		} else {
			m_nMainCtrlAuthCount++;

			IKvRepertory storage = new KvPreferencer(getApplicationContext(), "muser");
			final String user = storage.readString("usercode", "");
			final String pwd = storage.readString("password", "");

			new EasyThread<Object>() {
				@Override
				protected Object doBackground() {
					if (m_nMainCtrlAuthCount > 0) {
						ThreadUtility.sleep(1000);
					}

					return NarrateMainConnect.userLogin(null, user, pwd);
				}

				@Override
				protected void onExecuteResult(Object result) {
					if (result != null) {
						if (m_nMainCtrlAuthCount >= MAIN_CTRL_TRY_COUNT) {
							NarrateMainConnect.disconnect();

							if (m_bAuthUserPrompt) {
								reLoginConfirm();
							}
						} else {
							authUser();
						}
					}
				}
			};
		}
	}

	/**
	 * Handles the login answer broadcast. The loading dialog is dismissed in every case, and a
	 * false stop-check flag only disconnects.
	 */
	private void mainCtrlAuthCallback(int errcode, Intent intent) {
		if (m_LoadingDialog != null) {
			m_LoadingDialog.dismiss();
		}

		if (!NarrateMainConnect.isStopCheck()) {
			NarrateMainConnect.disconnect();
		} else {
			// errcode 0 is success. onCallback supplies -1 when the extra is missing, which falls
			// into the default branch and shows the unknown-error message.
			if (errcode == 0) {
				// 成功
				// 取得用户身份信息
				AsApp.Classroom.Identity = (EduIdentity) intent.getSerializableExtra("identity");
				AsApp.Classroom.Specification = (EduSpecification) intent.getSerializableExtra("specification");

				// Subscription runs in parallel with opening the classroom screen and is only
				// attempted when the interactive classroom flag is on.
				if (AsApp.IsOpenInteractClassroom) {
					subscribeClassroom();
				}
				// 启动课堂
				Intent newintent = new Intent();

				newintent.setClass(getApplication(), InteractClassroomActivity.class);

				// Reorder-to-front brings an existing InteractClassroomActivity forward instead of
				// stacking another copy.
				newintent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				newintent.putExtra(APP_CONFIG_PHONE, AppConfig.getPhoneNumber());

				startActivity(newintent);

			} else {
				String info = "";

				switch (errcode) {
				case 1:
					// 参数错误
					info = getResources().getString(R.string.common_parameter_error);
					break;
				case 2:
					// 用户类型不匹配
					info = getResources().getString(R.string.login_user_types_not_match);
					break;
				case 3:
					// 用户名或密码不正确
					info = getResources().getString(R.string.login_user_password_error);
					break;
				default:
					// 未知错误
					info = getResources().getString(R.string.common_unknown_error);
					break;
				}
				ComFunction.MsgBox(this, info);
			}
		}
	}

	// 进入班级
	private void enterMyClass() {
		// Resetting the counter gives every tap on "my class" a fresh set of three connect
		// attempts.
		m_nMainCtrlConnectCount = 0;

		String info = getString(R.string.firstclass_auth_user);

		m_LoadingDialog = ComFunction.loadingView(m_Context, info);

		connectMainCtrl();
	}

	/** 订阅课堂 */
	private void subscribeClassroom() {
		// A non-null result is cast to Exception and shown together with the subscribe-failed
		// text.
		new EasyThread<Object>() {
			Context context = FirstClassActivity.this;

			@Override
			protected Object doBackground() {
				return NarrateMainConnect.subscribeClassroom();
			}

			@Override
			protected void onExecuteResult(Object result) {
				if (result != null) {
					String info = FirstClassActivity.this.getResources()
							.getString(R.string.login_subscribe_classroom_failed);
					String error = ((Exception) result).toString();

					ComFunction.showError(context, info, error);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_feedbcak:// 帮助与反馈
		{
			Intent intentFeed = new Intent(FirstClassActivity.this, WebActivity.class);
			User user = AsApp.getCurrentUser();
			// Feedback needs a home-mode login with a non-zero user id and organisation id; school
			// mode always gets the toast.
			if (user == null || user.getId() == 0 || user.getDefaultOrgId() == 0 || AppLocalCache.getIsSchool()) {
				ToastUtil.showShortToast(FirstClassActivity.this, R.string.feed_never_login_in_home);
			} else {
				// The page URL carries the user id and default organisation id as path segments
				// under AppConfig.WEB_URL.
				intentFeed.putExtra("web_url",
						AppConfig.WEB_URL + "/mobile/index.php?s=/Idea/index/uid/"
								+ AsApp.getCurrentUser().getId() + "/company_id/" + user.getDefaultOrgId());
				intentFeed.putExtra("web_title", "帮助与反馈");
				startActivity(intentFeed);
			}
		}
			break;
		case R.id.img_setting:// 设置
			Intent intent = new Intent(this, SettingAct.class);
			startActivity(intent);
			break;
		case R.id.img_logout:// 注销
			if (AppLocalCache.getIsSchool()) {
				logoOutInSchool();
			} else {
				logout();
			}
			break;
		case R.id.img_at_school:// 在校
			// Tapping the mode that is already selected does nothing; only the other icon asks to
			// switch.
			if (!m_ImgAtSchool.isSelected()) {
				changeState();
			}
			break;
		case R.id.img_at_home:// 在家
			if (!m_ImgAtHome.isSelected()) {
				changeState();
			}
			break;
		case R.id.img_user_icon:// 头像
			User user = AsApp.getCurrentUser();
			// 在家登陆，查看个人信息
			if (user != null && !AppLocalCache.getIsSchool()) {
				intent = new Intent(this, MyDetailInfoAct.class);
				intent.putExtra("key_user_instance", user);
				ActivityUtil.startActivityForResult(this, intent, 1);
			}
			break;
		case R.id.img_my_class:// 我的班级
			// Entering the class needs school mode, because the main-control login uses the
			// usercode and password saved under "muser".
			if (!AppLocalCache.getIsSchool()) {
				Toast.makeText(this, R.string.feed_never_login_in_school, Toast.LENGTH_LONG).show();
			} else {
				MobclickAgent.onEvent(m_Context, UmengEventKey.MYCLASS);
				enterMyClass();
			}

			break;
		case R.id.img_class_space: // 课程空间
			MobclickAgent.onEvent(m_Context, UmengEventKey.CURRICULUM_SPACE);
			// The web entries all open WebAct and differ only in the integer "type" extra; this
			// one alone starts for a result, so the header is refreshed on return.
			intent = new Intent(getApplication(), WebAct.class);
			intent.putExtra("type", 0);
			startActivityForResult(intent, REQUEST_SETTING);
			break;
		case R.id.img_class_discovery: // 真知发现 魔法学校
			MobclickAgent.onEvent(m_Context, UmengEventKey.DISCOVERY_KINGDOW);
			intent = new Intent(getApplication(), WebAct.class);
			intent.putExtra("type", 6);
			startActivity(intent);
			break;
		case R.id.img_class_review: // 课堂集锦
			MobclickAgent.onEvent(m_Context, UmengEventKey.CLASSROOM_REVIEW);
			intent = new Intent(this, ClassroomReviewActivity.class);

			startActivity(intent);
			break;
		case R.id.img_class_course: // 课堂讲堂
			// Features that need an account check the "nothing" token and show a toast instead of
			// opening the page.
			if (AppLocalCache.getToken().equals("nothing")) {
				ToastUtil.showShortToast(m_Context, R.string.feed_never_login_hit);
			} else {
				MobclickAgent.onEvent(m_Context, UmengEventKey.CLASSROOM_LECTURE);
				intent = new Intent(getApplication(), WebAct.class);
				intent.putExtra("type", 4);
				startActivity(intent);
			}

			break;
		case R.id.img_magic_school: // 品德发现
			Toast.makeText(this, R.string.whole_message, Toast.LENGTH_LONG).show();
			break;
		case R.id.btn_math_tools: // 工具数学
			Intent toMathTools = new Intent(getApplicationContext(), MathToolsActivity.class);
			startActivity(toMathTools);
			break;
		case R.id.btn_magic_school:
			if (AppLocalCache.getToken().equals("nothing")) {
				Toast.makeText(this, R.string.feed_never_login_hit, Toast.LENGTH_LONG).show();
			} else {
				intent = new Intent(getApplication(), WebAct.class);
				intent.putExtra("type", 5);
				startActivity(intent);
			}
			break;
		case R.id.rl_class_circle: // 班级圈
			if (AppLocalCache.getToken().equals("nothing")) {
				Toast.makeText(this, R.string.feed_never_login_hit, Toast.LENGTH_LONG).show();
			} else {
				MobclickAgent.onEvent(m_Context, UmengEventKey.CLASS_CRICLE);
				intent = new Intent(getApplication(), WebAct.class);
				intent.putExtra("type", 8);
				startActivity(intent);
			}
			break;
		case R.id.img_goodhabit: // 好习惯
			if (AppLocalCache.getToken().equals("nothing")) {
				Toast.makeText(this, R.string.feed_never_login_hit, Toast.LENGTH_LONG).show();
			} else {
				MobclickAgent.onEvent(m_Context, UmengEventKey.GOOD_HABIT);
				intent = new Intent(getApplication(), WebAct.class);
				intent.putExtra("type", 9);
				startActivity(intent);
			}
			break;
		case R.id.rl_homework: // 作业展示
			if (AppLocalCache.getToken().equals("nothing")) {
				Toast.makeText(this, R.string.feed_never_login_hit, Toast.LENGTH_LONG).show();
			} else {
				MobclickAgent.onEvent(m_Context, UmengEventKey.HOMEWORK);
				intent = new Intent(getApplication(), WebAct.class);
				intent.putExtra("type", 7);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * School-mode logout blanks only the stored password and keeps the usercode. It then exits the
	 * app's activities and opens the login screen.
	 */
	private void logoOutInSchool() {

		new PromptOkCancel(this) {

			@Override
			protected void onOk() {

				KvPreferencer pre = new KvPreferencer(FirstClassActivity.this.getApplicationContext(), "muser");
				pre.writeString("password", "");
				AsApp.exit();
				ActivityUtil.startActivity(FirstClassActivity.this,
						new Intent(FirstClassActivity.this, LoginNewActivity.class), false);

			}
		}.show(R.string.logout, R.string.confirm_logout);
	}

	// 注销
	private void logout() {

		new PromptOkCancel(this) {

			@Override
			protected void onOk() {
				doLogout();
			}
		}.show(R.string.logout, R.string.confirm_logout);

	}

	/**
	 * Clears the stored user and session off the UI thread. Once that finishes, it loads the
	 * logout URL in a throwaway WebView to end the web login, opens the login screen, finishes
	 * this screen and exits.
	 */
	private void doLogout() {
		new EasyLocalTask<Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				UserSqlHelper uh = UserSqlHelper.getInstance(FirstClassActivity.this);
				uh.clearUser();
				getAppSession().clear();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				new WebView(FirstClassActivity.this).loadUrl(AppConfig.WEB_URL + "/api/index.php/Oauth2/logout");

				ActivityUtil.startActivity(FirstClassActivity.this,
						new Intent(FirstClassActivity.this, LoginNewActivity.class), false);

				finish();

				AsApp.exit();
			}
		}.execute();
	}

	// 转换登录状态
	private void changeState() {
		// Switches between school and home mode after confirmation by flipping the stored flag and
		// marking that a switch happened. It then exits and restarts from SplashActivity, so the
		// new mode is read again from the beginning.
		String nowState;
		String otherState;
		if (AppLocalCache.getIsSchool()) {
			nowState = "我在学校";
			otherState = "我在家";
		} else {
			nowState = "我在家";
			otherState = "我在学校";
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
		builder.setTitle("切换登录状态");
		builder.setMessage("当前是【" + nowState + "】登录状态，确认切换到【" + otherState + "】登录状态吗？");

		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				if (AppLocalCache.getIsSchool()) {
					AppLocalCache.setIsSchool(false);
				} else {
					AppLocalCache.setIsSchool(true);
				}

				AppLocalCache.setChangeSchoolState(true);

				AsApp.exit();
				startActivity(new Intent(FirstClassActivity.this, SplashActivity.class));
			}
		});

		builder.setNegativeButton("取消", null);

		AlertDialog dialog = builder.create();
		dialog.show();
	}

	// 初始化轮询消息的线程
	private void initPollThread() {
		// Polls every 30 seconds; the thread is started only when it is not alive yet, because
		// calling start twice on a Thread throws IllegalThreadStateException.
		int interval = 30 * 1000; // 30秒
		MessageCountPollThread tempThread = MessageCountPollThread.getInstance(FirstClassActivity.this, interval);
		if (tempThread != null && !tempThread.isAlive()) {
			tempThread.start();
		}
	}

	// 加载课堂集锦数据
	private void loadClassroomReviews() {
		// The empty reviews object is published to AsApp.Classroom before parsing, so it stays
		// there even when the file is absent or parsing fails.
		ClassroomReviews reviews = new ClassroomReviews();
		AsApp.Classroom.ClassroomReviewInfos = reviews;

		String strFileName = ComFunction.getStorageDirectory(this, ".allrun_active_lesson")
				+ "classroom_review.dat";
		byte[] data = ComFunction.loadFromFile(strFileName);

		// Data is decoded with the platform default charset; a parse error shows a message instead
		// of failing onCreate.
		if (data != null) {
			try {
				String strJson = new String(data);
				reviews.jsonDecompose(strJson);
			} catch (Exception e) {
				String info = getString(R.string.common_parse_failed);
				ComFunction.showError(this, info, e.getMessage());
			}
		}
	}

	// 删除过期的课堂集锦数据
	private void removeClassroomReview() {
		long nTimeStamp = new Date().getTime();
		// 120 days in milliseconds is 120 × 86,400,000 = 10,368,000,000. The long literal keeps
		// this product from overflowing int, which tops out at 2,147,483,647.
		nTimeStamp = nTimeStamp - 120L * 24 * 60 * 60 * 1000;
		Date delDate = new Date(nTimeStamp);

		try {
			AppFunction.removeClassroomReview(getApplicationContext(), delDate);
		} catch (Exception e) {
			String info = getString(R.string.classroomreview_data_delete_failed);
			ComFunction.showError(this, info, e.getMessage());
		}
	}

	// 删除过期的日志文件
	private void removeLogMessage() {

		String strPath = ComFunction.getLogMessage(m_Context, ".allrun_active_lesson");

		// 30 days is 2,592,000,000 ms, already above the int maximum, so the long suffix is
		// required here too.
		long lRetainTime = 30L * 24 * 60 * 60 * 1000; // 30天

		long lNowTime = System.currentTimeMillis();
		File file = new File(strPath);
		File[] files = file.listFiles();

		// listFiles returns null when the path is not a directory or cannot be read, so there is
		// nothing to delete.
		if (files == null) {
			return;
		}

		for (int i = 0; i < files.length; i++) {
			// A file last modified 31 days ago is older than now minus 30 days and is deleted; one
			// from 29 days ago is kept. The result of delete is ignored.
			if ((lNowTime - lRetainTime) > files[i].lastModified()) {
				files[i].delete();
			}
		}
	}

	// 检测版本
	private void checkVersion() {
		// Fetches the version JSON and stores its version, url and message fields. Any exception
		// is returned as the result and silently skips the prompt.
		new EasyThread<Object>() {
			@Override
			protected Object doBackground() {
				WebHttpClient http = new WebHttpClient("application/json", "UTF-8");

				http.setHttpMethod("GET");

				try {
					http.setAddress(AppConst.VersionInfo.VERSION_URL);
					http.execute();
				} catch (Exception e) {
					return e;
				}

				String json = http.getResponseString();

				JsonMap map = JsonResolver.decodeJsonMap(json);

				try {
					m_strVersion = map.getString("version");
					m_strDownloadUrl = map.getString("url");
					m_strMessage = map.getString("message");
				} catch (Exception e) {
					return e;
				}

				return null;
			}

			@Override
			protected void onExecuteResult(Object result) {
				if (result == null) {
					// 比对版本信息
					if (!ComFunction.getVesion(FirstClassActivity.this).equals(m_strVersion)) {

						String buttonYes = getString(R.string.common_button_yes);
						String buttonNo = getString(R.string.common_button_no);
						new ConfirmCancelDialog(FirstClassActivity.this) {
							@Override
							protected void onOkClick() {
								downloadApk(m_strDownloadUrl);
							}

							@Override
							protected void onCancelClick() {
							}

						}.show(m_strMessage, buttonYes, buttonNo);
					}
				}
			}
		};
	}

	// 升级下载
	@SuppressWarnings("unused")
	private void downloadSetupFile(String strUrl) {
		// Downloads an APK with a plain GET, treats any status other than 200 as failure, saves it
		// under the app storage folder and starts installing it; failures are shown in an error
		// dialog.
		new EasyThread<Object>() {
			@Override
			protected Object doBackground() {
				WebHttpClient http = new WebHttpClient("application/octet-stream");
				http.setHttpMethod("GET");

				try {
					http.setAddress(strUrl);
					http.execute();
				} catch (Exception e) {
					return e;
				}

				if (http.getResponseCode() != 200) {
					return new Exception(getString(R.string.main_down_failed));
				} else {
					String strFileName = ComFunction.getStorageDirectory(getApplicationContext(),
							".allrun_active_lesson") + "allrun.active.class.apk";
					byte[] data = http.getResponseContent();

					try {
						ComFunction.byteSaveToFile(strFileName, data);
					} catch (Exception e) {
						return e;
					}

					ComFunction.installApk(getApplicationContext(), strFileName);
				}
				return null;
			}

			@Override
			protected void onExecuteResult(Object result) {
				if (result != null) {
					String info = getString(R.string.main_down_failed);
					String error = ((Exception) result).toString();

					ComFunction.showError(FirstClassActivity.this, info, error);
				}
			}
		};
	}

	private void downloadApk(String newApkUrl) {
		// Downloads the APK into a fixed file inside the cache directory, replacing any earlier
		// download of the same name. An IOException becomes a ZYException so onExecuteException
		// shows the toast, and success hands the file to the installer.
		apkDownloadTask = new BizDataAsyncTask<File>() {
			@Override
			protected void onExecuteSucceeded(File result) {
				NetworkFileUtil.installApk(m_Context, result);
			}

			@Override
			protected void onExecuteException(ZYException exception) {
				ToastUtil.showShortToast(m_Context, R.string.setting_msg_new_version_detect_exception);

			}

			@Override
			protected void onExecuteFailure(BizFailure failure) {
				ToastUtil.showShortToast(m_Context, R.string.setting_msg_new_version_detect_exception);
			}

			@Override
			protected File doExecute() throws ZYException, BizFailure {

				// The folder must exist before the download writes the file into it.
				File file = new File(m_Context.getCacheDir() + File.separator + "edumobilestudent");// 新建一个用于存放app的文件夹
				if (!file.exists()) {
					file.mkdirs(); // 生成文件夹
				}

				final File newApkFile = new File(m_Context.getCacheDir() + File.separator + "edumobilestudent",
						"EduMobileStudent.apk");

				try {
					HttpUtil.downloadFile(newApkUrl, newApkFile, new ApkDownloadCallback());
					return newApkFile;
				} catch (IOException e) {
					throw new ZYException("download apk failure");
				}
			}
		};

		apkDownloadTask.execute();
	}

	/**
	 * Shows download progress as one notification with id 0, so each notify replaces the previous
	 * one instead of adding a new one.
	 */
	private class ApkDownloadCallback implements HttpUtil.IDownloadCallback {
		private NotificationManager updateNotificationManager = null;
		private Notification updateNotification = null;
		private Intent updateIntent = null;
		private PendingIntent updatePendingIntent = null;
		private int m_nProgress = 0;
		private boolean m_bFrist = true;

		@Override
		public void onProgress(long currentSize, long totalSize) {
			updateNotificationManager = (NotificationManager) m_Context.getSystemService(Context.NOTIFICATION_SERVICE);
			updateNotification = new Notification();

			updateIntent = new Intent(Intent.ACTION_VIEW);
			updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			updateIntent.setType("application/vnd.android.package-archive");

			updatePendingIntent = PendingIntent.getActivity(m_Context, 0, updateIntent, 0);

			if (Build.VERSION.SDK_INT <= 11) {
				updateNotification.contentIntent = updatePendingIntent;
			}

			updateNotification.icon = R.drawable.ic_icon;
			updateNotification.tickerText = "开始下载";

			// Equal sizes mean the download is complete. That notification cancels itself when
			// tapped and carries the install-view pending intent.
			if (currentSize != totalSize) {
				// The percentage is computed in long before the int cast, for example 500 × 100 /
				// 2000 = 25.
				updateNotification.setLatestEventInfo(m_Context, "正在下载", (int) (currentSize * 100 / totalSize) + "%", null);
			} else {
				updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
				updateNotification.setLatestEventInfo(m_Context, "下载完成", "100%", updatePendingIntent);
			}

			// The first call always posts. Later calls post only when the whole percentage rises,
			// so going from 25% at 500 of 2000 to 510 of 2000 (still 25) posts nothing.
			if (m_bFrist) {
				m_bFrist = false;
				updateNotificationManager.notify(0, updateNotification);
			} else {
				if ((int) (currentSize * 100 / totalSize) > m_nProgress) {
					m_nProgress = (int) (currentSize * 100 / totalSize);
					updateNotificationManager.notify(0, updateNotification);
				}
			}

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 修改用户头像，修改用户名称
		if (!AppLocalCache.getIsSchool()) {
			// The header is redrawn for every returning request, because a profile screen may have
			// changed the name or avatar.
			ImageHolder.setAvatar(m_CimgUserIcon, AsApp.getCurrentUser().getFace(), R.drawable.default_avatar);
			m_TvUserName.setText(AsApp.getCurrentUser().getUserName());
		} else {
			KvPreferencer pre = new KvPreferencer(getApplicationContext(), "muser");
			String username = pre.readString("name", "");
			m_TvUserName.setText(username);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);

		// Unread counts use their own action name; main-control events are matched as "broadcast"
		// followed by a number, for example "broadcast258".
		String action = intent.getAction();
		String prefix = "broadcast";

		if (action.equals("edumobilestudent.action.new.message.count.changed")) {
			// Missing extras default to 0, which hides the badge.
			m_nHomeworkUnread = intent.getIntExtra("n_homework", 0);
			m_nClassCircleUnread = intent.getIntExtra("classcount", 0);
			if (m_nHomeworkUnread > 0) {
				m_TvHomeworkUnread.setVisibility(View.VISIBLE);
				m_TvHomeworkUnread.setText(m_nHomeworkUnread + "");
			} else {
				m_TvHomeworkUnread.setVisibility(View.GONE);
			}
			if (m_nClassCircleUnread > 0) {
				m_TvClassCircleUnread.setVisibility(View.VISIBLE);
				m_TvClassCircleUnread.setText(m_nClassCircleUnread + "");
			} else {
				m_TvClassCircleUnread.setVisibility(View.GONE);
			}
		}

		if (action.equals(prefix + 258)) {
			// 验证用户返回
			int errcode = intent.getIntExtra("errcode", -1);

			// The auth answer goes to mainCtrlAuthCallback together with the intent, which carries
			// the identity and specification.
			mainCtrlAuthCallback(errcode, intent);
		} else if (action.equals(prefix + 770)) {
			// 不再提示重新登录
			m_bAuthUserPrompt = false;
		} else if (action.equals(prefix + 771)) {
			// 连接课堂失败
			if (m_LoadingDialog != null) {
				// Cancelling the timeout as well keeps the connection-failed message from
				// appearing a second time 60 seconds later.
				m_LoadingDialog.dismiss();
			}
			m_Handler.removeCallbacks(m_RunnableConnectTimeout);

			String info = getResources().getString(R.string.common_connect_failed);
			ComFunction.MsgBox(this, info);
		} else if (action.equals(prefix + 769)) {
			// 连接课堂成功
			m_nMainCtrlAuthCount = 0;
			m_bAuthUserPrompt = true;

			Context context = NarrateMainConnect.getContext();

			if (context != null) {
				// Only reacts when the connection's context has this activity's class, as set in
				// connectMainCtrl; connections made for other screens are ignored here.
				if (context.getClass() == this.getClass()) {
					m_Handler.removeCallbacks(m_RunnableConnectTimeout);

					// 验证用户
					authUser();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
