/*
 * Drives the login screen, which has two modes. In home mode the typed account is checked over
 * HTTP: an OAuth2-style token request, then a user-info lookup. In school mode the app opens a
 * socket connection to a classroom server instead. When the connection broadcast arrives, it sends
 * a student login, and a later result broadcast opens the splash screen. The fields account and
 * password are captured in login() and read afterwards by those background tasks and callbacks.
 * The selected mode is kept in m_bIsSchool and saved to AppLocalCache, so the next launch can
 * restore it.
 */
package com.jalvodor.active.baseclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvodor.active.activity.SettingActivity;
import com.jalvodor.active.activity.SplashActivity;
import com.jalvodor.active.cache.KvPreferencer;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.EduIdentity;
import com.jalvodor.active.model.EduSpecification;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.AppLocalCache;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.active.utils.StringUtil;
import com.jalvodor.actives.AsApp;
import com.jalvodor.common.DateUtility;
import com.jalvodor.config.ActivityUtil;
import com.jalvodor.config.AppConfig;
import com.jalvodor.config.AppSession;
import com.jalvodor.config.Auth;
import com.jalvodor.config.BaseReceiverAct;
import com.jalvodor.config.User;
import com.jalvodor.data.BizDataAsyncTask;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.DeviceUtil;
import com.jalvodor.data.IKvRepertory;
import com.jalvodor.data.Oauth2Biz;
import com.jalvodor.data.SoftInputUtil;
import com.jalvodor.data.Token;
import com.jalvodor.data.UserBiz;
import com.jalvodor.data.ZYException;
import com.jalvodor.dialog.ConfirmOkCancelDialog;
import com.jalvodor.socket.connect.NarrateMainConnect;

import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.Date;

/**
 * 登录页面
 */
public class LoginNewActivity extends BaseReceiverAct implements
		View.OnClickListener, ConfirmOkCancelDialog.OnDialogClickListener {
	private RelativeLayout m_RlAtHome;
	private RelativeLayout m_RlAtSchool;
	private ImageView m_imageCloseText;
	private ImageView m_imageClosePassword;
	private TextView m_TvAtHome;
	private TextView m_TvAtSchool;
	private EditText m_EdtAccount;
	private EditText m_EdtPassword;
	private Button m_BtnLogin;
	/**
	 * True while the school tab is selected; set only through resetAtSchool, and it decides in
	 * login() which login path runs.
	 */
	private boolean m_bIsSchool; // 是否从教学中心进入
	/**
	 * Trimmed copies of the two inputs, taken when login() passes validation; onLoginClick and the
	 * "muser" store writes reuse them later.
	 */
	private String account, password;
	private BizDataAsyncTask<Auth> loginTask;// 登录
	private WaitingView m_WaitingView;

	private ConfirmOkCancelDialog m_DialogIsPad;
	/**
	 * Written only by the settings click listener, which reads them from the loaded server config
	 * before opening the settings screen.
	 */
	private String server;
	private int port;
	/**
	 * Used both as the request code and as the result code that onActivityResult expects back from
	 * SettingActivity.
	 */
	private static final int REQUEST_SETTING = 1;
	private TextView m_set;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_new);
		AsApp.addActivity(this);
		init();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			// A "user" extra pre-fills both fields, so a relaunch can carry credentials into an
			// already open screen.
			User user = (User) intent.getParcelableExtra("user");
			if (user != null) {
				m_EdtAccount.setText(user.getPhoneNumber());
				m_EdtPassword.setText(user.getPassword());
			}
		}
	}

	@SuppressLint("HandlerLeak")
	private void init() {
		m_RlAtHome = (RelativeLayout) findViewById(R.id.rl_at_home);
		m_RlAtSchool = (RelativeLayout) findViewById(R.id.rl_at_school);
		m_imageCloseText = (ImageView) findViewById(R.id.btn_clearText);
		m_imageClosePassword = (ImageView) findViewById(R.id.btn_clearPassWord);
		m_TvAtHome = (TextView) findViewById(R.id.tv_at_home);
		m_TvAtSchool = (TextView) findViewById(R.id.tv_at_school);
		m_EdtAccount = (EditText) findViewById(R.id.edt_account);
		m_EdtPassword = (EditText) findViewById(R.id.edt_password);
		m_BtnLogin = (Button) findViewById(R.id.btn_login);
		m_WaitingView = (WaitingView) findViewById(R.id.waiting_view);
		m_set = (TextView) findViewById(R.id.tv_set);

		m_BtnLogin.setOnClickListener(this);
		m_RlAtHome.setOnClickListener(this);
		m_RlAtSchool.setOnClickListener(this);
		m_imageClosePassword.setOnClickListener(this);
		m_imageCloseText.setOnClickListener(this);
		m_set.setOnClickListener(selectSet);

		TextView tvVersion = (TextView) findViewById(R.id.tv_version);
		tvVersion.setText("V" + DeviceUtil.getVesionName(this));

		m_TvAtHome.setText("  " + getResources().getString(R.string.in_home));
		m_TvAtSchool.setText("  "
				+ getResources().getString(R.string.in_school));

		// The pattern keeps today's date but fixes the clock part, giving today's 5:59:59 and
		// 16:59:59 as the edges of the school day.
		String strMorning = DateUtility.format(new Date(), "yyyy-MM-dd 5:59:59");
		String strNight = DateUtility
				.format(new Date(), "yyyy-MM-dd 16:59:59");

		Date dtMorning;
		Date dtNight;
		try {
			dtMorning = DateUtility.parse(strMorning);
			dtNight = DateUtility.parse(strNight);
		} catch (Exception e) {
			// If parsing fails, both edges fall back to the current moment.
			dtMorning = new Date();
			dtNight = new Date();
		}

		long nMorning = DateUtility.getUnixTime(dtMorning);
		long nNight = DateUtility.getUnixTime(dtNight);
		long nNow = DateUtility.getUnixTime();
		boolean isWeekend;

		// getWeek returns 0 for Sunday and 6 for Saturday. For example, Wednesday at 10:00 selects
		// school mode, while Wednesday at 18:00 or any Saturday selects home mode.
		int nWeek = getWeek(null);
		if (nWeek == 0 || nWeek == 6)
			isWeekend = true;
		else
			isWeekend = false;

		// 工作日白天默认选中在校，否则选中在家
		if (nNow < nMorning || nNow > nNight || isWeekend)
			resetAtSchool(false);
		else
			resetAtSchool(true);

		// A mode the user picked before, if one was recorded, overrides the time-based default
		// just chosen.
		if (AppLocalCache.getChangeSchoolState()) {
			if (AppLocalCache.getIsSchool()) {
				resetAtSchool(true);
			} else {
				resetAtSchool(false);
			}
		}

		// 从教学中心进入
		if (m_bIsSchool) {
			// App用户信息
			IKvRepertory storage = new KvPreferencer(getApplicationContext(),
					"muser");
			String username = storage.readString("usercode", "");
			String password = storage.readString("password", "");
			m_EdtAccount.setText(username);
			m_EdtPassword.setText(password);
		} else {
			// 从在家学习进入
			m_EdtAccount.setText(AppConfig.getPhoneNumber());
		}
	}

	/**
	 * Switches both the tab highlight and the inputs. School mode fills in the last classroom
	 * credentials that onLoginClick saved in the "muser" store. Home mode shows the saved phone
	 * number and clears the password.
	 */
	private void resetAtSchool(boolean isSchool) {
		m_TvAtHome.setSelected(false);
		m_TvAtSchool.setSelected(false);
		if (isSchool) {
			m_TvAtSchool.setSelected(true);
			m_bIsSchool = true;
			IKvRepertory storage5 = new KvPreferencer(getApplicationContext(),
					"muser");
			String username = storage5.readString("usercode", "");
			String password = storage5
					.readString("password", "");
			m_EdtAccount.setText(username);
			m_EdtPassword.setText(password);
		} else {
			m_TvAtHome.setSelected(true);
			m_bIsSchool = false;
			m_EdtAccount.setText(AppConfig.getPhoneNumber());
			m_EdtPassword.setText("");
		}
	}

	/**
	 * Connects to the classroom server in the background and does not log in by itself. The
	 * student login starts from onCallback once the connection broadcast comes back. A non-null
	 * result from connect() is treated as an Exception and shown as an error.
	 */
	private void setServerSetting() {
		new EasyThread<Object>() {
			@SuppressLint("NewApi")
			@Override
			protected Object doBackground() {
				// 第一步获取服务器IP和端口
				String server = AsApp.Classroom.Server;
				int port = AsApp.Classroom.Port;

				// With no server known yet, the screen size is recorded and the saved server
				// config is loaded; only then is Classroom.Server read again.
				if (server == null) {
					Display display = getWindowManager().getDefaultDisplay();
					display.getSize(AsApp.ScreenSize);

					AppFunction
							.loadServerConfig(getApplicationContext());
					server = AsApp.Classroom.Server;
					port = AsApp.Classroom.Port;
				}

				// 第二步，创建连接服务器的Socket连接
				NarrateMainConnect.setContext(LoginNewActivity.this);
				InetSocketAddress address = new InetSocketAddress(server, port);
				NarrateMainConnect.setContext(LoginNewActivity.this);
				NarrateMainConnect.setAddress(address);
				// The old connection is dropped before connecting, so the new address takes
				// effect.
				NarrateMainConnect.disconnect();
				return NarrateMainConnect.connect();
			}

			@Override
			protected void onExecuteResult(Object t) {
				if (t != null) {
					String info = getString(R.string.login_connect_failed);
					String error = ((Exception) t).toString();
					ComFunction.showError(LoginNewActivity.this, info, error);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_at_home:
			resetAtSchool(false);
			break;
		case R.id.rl_at_school:
			resetAtSchool(true);
			break;
		case R.id.btn_clearText:
			m_EdtAccount.setText(null);
			break;
		case R.id.btn_clearPassWord:
			m_EdtPassword.setText(null);
			break;
		case R.id.btn_login:
			login();
			break;
		}
	}

	/**
	 * The account is checked before the password, so only the first empty field gets a message and
	 * focus.
	 */
	private void login() {
		account = m_EdtAccount.getText().toString().trim();// 账号
		password = m_EdtPassword.getText().toString().trim();// 密码
		// 账号或者密码为空时
		if (StringUtil.isEmpty(account)) {
			AsApp.Logger.t(AsApp.getAppContext(), R.string.msg_account_empty);
			m_EdtAccount.requestFocus();
		} else if (StringUtil.isEmpty(password)) {
			AsApp.Logger.t(AsApp.getAppContext(), R.string.msg_password_empty);
			m_EdtPassword.requestFocus();
		} else {
			SoftInputUtil.hideSoftKeyboard(m_EdtAccount);
			if (!m_bIsSchool) {
				// 从在家学习进入登录
				doLogin();
			} else {
				// 连接教室网络
				setServerSetting();
			}
			// The mode is stored as soon as a login attempt starts, before its result is known.
			AppLocalCache.setIsSchool(m_bIsSchool);
		}
	}

	/**
	 * Fetches a token, then the user's profile with that token, and wraps both in an Auth. The
	 * waiting overlay covers the screen from onPreExecute until onPostExecute.
	 */
	private void doLogin() {
		loginTask = new BizDataAsyncTask<Auth>() {
			@Override
			protected Auth doExecute() throws ZYException, BizFailure {
				User user = new User(account, password);
				// Phone number and password are saved before the token request, so they persist
				// even if authentication then fails.
				AppConfig.savePhoneNumber(account);
				AppConfig.savePassword(password);
				Token token = Oauth2Biz.accessToken(user);
				user = UserBiz.getUserInfo(token.getAccessToken());
				return new Auth(token.getAccessToken(), user);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				m_WaitingView.show();
			}

			@Override
			protected void onPostExecute(Boolean result) {
				super.onPostExecute(result);
				m_WaitingView.hide();
			}

			@Override
			protected void onExecuteSucceeded(Auth result) {
				User user = result.getUser();
				// Users of type "T" are turned away with a message, and nothing is cached for
				// them.
				if ("T".equals(user.getUserType())) {
					AsApp.Logger.t(LoginNewActivity.this,
							R.string.msg_user_twi_teacher_type);
				} else {
					// An account whose inited flag is not 1 gets only a non-persistent session
					// cache and stays on this screen. Only inited == 1 persists the auth, opens
					// the splash screen and closes this one.
					if (user.getInited() != 1)
						cacheAuthInfo(result, false);
					else {
						cacheAuthInfo(result, true);
						Intent intent = new Intent(LoginNewActivity.this,
								SplashActivity.class);
						ActivityUtil.startActivity(LoginNewActivity.this,
								intent);
						AppLocalCache.setIsSchoolGoIn(false);
						LoginNewActivity.this.finish();
					}
				}
			}
		};
		loginTask.execute();
	}

	public void cacheAuthInfo(Auth auth, boolean persistence) {
		AppSession session = getAppSession();
		session.cacheAuthInfo(auth, persistence);
	}

	@Override
	public void onBackPressed() {
		// Back exits the whole app rather than returning to a previous screen.
		AsApp.exit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling the task and closing the classroom connection stops late callbacks from
		// reaching a destroyed activity.
		if (loginTask != null)
			loginTask.cancel(true);
		NarrateMainConnect.disconnect();
		NarrateMainConnect.stopCheck();
	}

	/**
	 * Third step of the school path, triggered from onCallback. On success it saves the
	 * credentials to "muser", where resetAtSchool reads them back. Opening the next screen is left
	 * to the result broadcast handled in onCallback.
	 */
	public void onLoginClick() {
		new EasyThread<Object>() {
			@Override
			protected Object doBackground() {
				// 第三步，登录学生账户
				return NarrateMainConnect.userLogin(null, account, password);
			}

			@Override
			protected void onExecuteResult(Object t) {
				if ((t != null)) {
					String info = getString(R.string.login_connect_failed);
					String error = ((Exception) t).toString();
					ComFunction.showError(LoginNewActivity.this, info, error);
				} else {
					// 第四步，保存登录账号和密码
					IKvRepertory storage = new KvPreferencer(
							getApplicationContext(), "muser");
					storage.writeString("usercode", account);
					storage.writeString("password", password);

					AppLocalCache.setIsSchoolGoIn(true);
				}
			}
		};
	}

	/**
	 * Loads the saved server config and hands its host and port to SettingActivity for editing.
	 */
	View.OnClickListener selectSet = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			AppFunction
					.loadServerConfig(getApplicationContext());
			server = AsApp.Classroom.Server;
			port = AsApp.Classroom.Port;
			Intent intent = new Intent(getApplication(), SettingActivity.class);
			intent.putExtra("server", server);
			intent.putExtra("port", port);
			startActivityForResult(intent, REQUEST_SETTING);
		}

	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result code must equal REQUEST_SETTING (1), not the platform's RESULT_OK. A missing
		// port extra falls back to 0.
		if (requestCode == REQUEST_SETTING && resultCode == REQUEST_SETTING) {
			final String strServer = data.getStringExtra("server");
			final int nPort = data.getIntExtra("port", 0);
			new EasyThread<Object>() {

				@Override
				protected Object doBackground() {

					// 第二步，创建连接服务器的Socket连接
					InetSocketAddress address = new InetSocketAddress(
							strServer, nPort);
					NarrateMainConnect.setContext(LoginNewActivity.this);
					NarrateMainConnect.setAddress(address);
					NarrateMainConnect.disconnect();
					return NarrateMainConnect.connect();
				}

				@Override
				protected void onExecuteResult(Object t) {
					if (t != null) {
						String info = getString(R.string.login_connect_failed);
						String error = ((Exception) t).toString();
						ComFunction.showError(LoginNewActivity.this, info,
								error);
					} else {
						// The new address is stored and saved only after a successful connect, so
						// an unreachable server is not kept.
						AsApp.Classroom.Server = strServer;
						AsApp.Classroom.Port = nPort;

						AppFunction.saveServerConfig(getApplicationContext());
					}
				}
			};

		}
	}

	/**
	 * Actions are compared as "broadcast" followed by a number, e.g. "broadcast258". Each of the
	 * three handled actions triggers one step: showing a login result, starting the student login,
	 * or reporting a connection failure.
	 */
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String action = intent.getAction();
		String prefix = "broadcast";
		if (action.equals(prefix + 258)) {
			// A missing errcode reads as -1 and falls to the unknown-error message.
			int errcode = intent.getIntExtra("errcode", -1);
			if (errcode == 0) {

				// On success the classroom identity and specification become global state, and the
				// user name is written to "muser" before this screen finishes.
				AsApp.Classroom.Identity = (EduIdentity) intent
						.getSerializableExtra("identity");
				AsApp.Classroom.Specification = (EduSpecification) intent
						.getSerializableExtra("specification");

				Intent inBulter = new Intent(this, SplashActivity.class);
				startActivity(inBulter);

				IKvRepertory storage = new KvPreferencer(
						getApplicationContext(), "muser");
				storage.writeString("name", AsApp.Classroom.Identity
						.getUserName());
				this.finish();
			} else {
				String info;
				switch (errcode) {
				case 1:
					info = getResources().getString(
							R.string.common_parameter_error);
					break;
				case 2:
					info = getResources().getString(
							R.string.login_user_types_not_match);
					break;
				case 3:
					info = getResources().getString(
							R.string.login_user_password_error);
					break;
				default:
					info = getResources().getString(
							R.string.common_unknown_error);
					break;
				}
				ComFunction.MsgBox(this, info);
			}
		} else if (action.equals(prefix + 769)) {
			Context context = NarrateMainConnect.getContext();
			if (context != null) {
				// The exact class is compared, so the login runs only when this screen set the
				// connection's context; a subclass would not match.
				if (context.getClass() == this.getClass())
					onLoginClick();
			}
		} else if (action.equals(prefix + 771)) {
			String info = getResources().getString(
					R.string.control_connect_failed);
			ComFunction.MsgBox(this, info);
		}
	}

	/**
	 * Calendar's DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so subtracting 1 gives 0 to 6.
	 * A null argument means today.
	 */
	public static int getWeek(Date dt) {
		Date date = new Date();
		if (dt != null) {
			date = dt;
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(date);

		int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (w < 0) {
			w = 0;
		}
		return w;
	}

	/**
	 * Builds an OK/Cancel dialog with this activity as its listener. Both answers end in
	 * AsApp.exit().
	 */
	public void onTextMsg() {
		String info = "当前版本是平板端版本，不适应手机设备，是否下载最新的手机端？";
		String buttonYes = "下载";
		String buttonNo = "退出";
		m_DialogIsPad = new ConfirmOkCancelDialog();
		m_DialogIsPad.setOnTimeListener(this);
		m_DialogIsPad.DialogMy(this, info, buttonYes, buttonNo);
	}

	/**
	 * Opens the download page in whatever app handles VIEW, then exits the app.
	 */
	@Override
	public void OK() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri
				.parse("http://downloads.example/mobile_client.php");
		intent.setData(content_url);
		startActivity(intent);
		AsApp.exit();
	}

	@Override
	public void Cancel() {
		AsApp.exit();
	}
}
