/*
 * Login screen that, on creation, connects to the classroom server in the background, fills the
 * fields with stored credentials and clicks the login button the first time the window gains
 * focus. onLoginClick sends the request; the verdict arrives later as a 258 broadcast, which on
 * success stores the identity and specification globally and opens InteractClassroomActivity. A
 * settings screen can return a new server and port, which are saved only after a reconnect to them
 * succeeds. Repeated failures end the screen with a result carrying an "info" message: when an
 * onLoginClick failure brings m_nIsErow to 3, or on the second login rejected in broadcast 258.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.cache.KvPreferencer;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.EduIdentity;
import com.jalvodor.active.model.EduSpecification;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.data.IKvRepertory;
import com.jalvodor.socket.connect.NarrateMainConnect;

import java.net.InetSocketAddress;

public class LoginActivity extends BaseReceiveActivity {
	private static final int REQUEST_SETTING = 1;
	/**
	 * Shadows Activity.RESULT_OK with 1; both the result handed to the caller and the check in
	 * onActivityResult use this value.
	 */
	public static final int RESULT_OK = 1;

	private EditText m_EditTextUserName;
	private EditText m_EditTextPassword;
	private Button m_ButtonLogin;
	private LinearLayout login_layout;
	
	/**
	 * 上次误操作次数
	 */
	private int m_nIsErow;
	
	// 登录失败次数
	private int erow = 0;
	
	// 是否已自动登录
	private boolean m_bAutoLogined = false;
	
	
	/** 创建此Activity */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		init();
	}

	/** 销毁Activity前的回调事件处理方法 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		NarrateMainConnect.disconnect();
		NarrateMainConnect.stopCheck();
	}

	/** 初始化 */
	@SuppressWarnings("deprecation")
	private void init() {
		if (m_bInitSuccessed) {
			ComFunction.showError(this,"正在验证身份","");
			// 查找View
			m_EditTextUserName = (EditText) findViewById(R.id.editTextUserName);
			m_EditTextPassword = (EditText) findViewById(R.id.editTextPassword);
			m_ButtonLogin = (Button) findViewById(R.id.buttonLogin);
			login_layout=(LinearLayout) findViewById(R.id.login_layout);
			
			
			// 连接服务器
			new EasyThread<Object>() {
				@Override
				protected Object doBackground() {
					String strServer = AsApp.Classroom.Server;
					int nPort = AsApp.Classroom.Port;

					// Without a configured server, the saved server config is loaded first, and
					// the screen size is recorded into AsApp.ScreenSize on this path.
					if (strServer == null) {
						Display display = getWindowManager().getDefaultDisplay();
						display.getSize(AsApp.ScreenSize);
						AppFunction.loadServerConfig(getApplicationContext());
						strServer = AsApp.Classroom.Server;
						nPort = AsApp.Classroom.Port;
					}

					NarrateMainConnect.setContext(LoginActivity.this);
					InetSocketAddress address = new InetSocketAddress(strServer, nPort);
					NarrateMainConnect.setContext(LoginActivity.this);
					NarrateMainConnect.setAddress(address);

					// 断开旧连接，并建立新连接
					NarrateMainConnect.disconnect();
					return NarrateMainConnect.connect();
				}

				@Override
				protected void onExecuteResult(Object t) {
					if (t != null) {
						if(m_nIsErow!=0){
							String info = getString(R.string.login_connect_failed);
							String error = ((Exception) t).toString();
							ComFunction.showError(LoginActivity.this, info, error);
						}else{
							String error = ((Exception) t).toString();
							ComFunction.showError(LoginActivity.this,"正在验证身份",error);
						}
						m_nIsErow++;
					}
				}
			};

			// 加载用户配置
			IKvRepertory storage = new KvPreferencer(getApplicationContext(),	"muser");
			// Empty strings are used when nothing has been saved, leaving both fields blank.
			String usercode = storage.readString("usercode", "");
			String password = storage.readString("password", "");
			m_EditTextUserName.setText(usercode);
			m_EditTextPassword.setText(password);
		}
	}

	// 重写广播方法
	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String action = intent.getAction();
		String prefix = "broadcast";
		// 258 carries the login verdict; errcode 0 is success, and every other value, including
		// the -1 default when the extra is missing, counts as a rejection.
		if (action.equals(prefix + 258)) {
			int errcode = intent.getIntExtra("errcode", -1);
			if (errcode != 0) {
				String info;
				switch (errcode) {
				case 1:
					info = getResources().getString(R.string.common_parameter_error);
					++erow;
					break;
				case 2:
					info = getResources().getString(R.string.login_user_types_not_match);
					++erow;
					break;
				case 3:
					info = getResources().getString(R.string.login_user_password_error);
					++erow;
					break;
				default:
					info = getResources().getString(R.string.common_unknown_error);
					++erow;
					break;
				}
				// The first rejection is shown in a message box; the second ends the screen and
				// hands the message to the caller.
				if (erow>1) {
					 Intent intent2 = new Intent();
					 
					  intent2.putExtra("info", info);
					  setResult(RESULT_OK, intent2);
					  finish();
				}else{
				ComFunction.MsgBox(this, info);
				}
			} else {
				// 获取身份和规格
				AsApp.Classroom.Identity = (EduIdentity) intent.getSerializableExtra("identity");
				AsApp.Classroom.Specification = (EduSpecification) intent.getSerializableExtra("specification");

				Intent newintent = new Intent();
				newintent.setClass(this.getApplication(), InteractClassroomActivity.class);
				newintent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(newintent);
				finish();

				// finish only schedules the shutdown, so this broadcast is still sent from the
				// finishing screen.
				intent = new Intent(prefix + 4);
				sendBroadcast(intent);
			}
		} else if (action.equals(prefix + 770)) {
			m_ButtonLogin.setEnabled(true);
		}
	}

	// 启动其它的Activity 回调监听
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A server and port returned from settings are applied only if the reconnect succeeds; on
		// failure the old values stay in AsApp and the button state is left unchanged.
		if (requestCode == REQUEST_SETTING) {
			if (resultCode == RESULT_OK) {
				final String strServer = data.getStringExtra("server");
				final int nPort = data.getIntExtra("port", 0);

				new EasyThread<Object>() {
					@Override
					protected Object doBackground() {
						InetSocketAddress address = new InetSocketAddress(strServer, nPort);

						NarrateMainConnect.setContext(LoginActivity.this);
						NarrateMainConnect.setAddress(address);

						// 断开旧连接，并建立新连接
						NarrateMainConnect.disconnect();
						return NarrateMainConnect.connect();
					}

					@Override
					protected void onExecuteResult(Object t) {
						if (t != null) {
							String info = getString(R.string.login_connect_failed);
							String error = ((Exception) t).toString();
							ComFunction.showError(LoginActivity.this, info, error);
						} else {
							// 设置新的服务器参数
							AsApp.Classroom.Server = strServer;
							AsApp.Classroom.Port = nPort;
							AppFunction.saveServerConfig(getApplicationContext());

							// 启用登录按钮
							m_ButtonLogin.setEnabled(true);
						}
					}
				};
			}
		}
	}

	/** 登陆 */
	public void onLoginClick(View v) {
		// Only the user name is trimmed; the password is used as typed.
		final String username = m_EditTextUserName.getText().toString().trim();
		final String password = m_EditTextPassword.getText().toString();

		if (username.length() == 0) {
			String info = getResources().getString(R.string.login_enter_user_name);
			ComFunction.MsgBox(this, info);
			 if(++m_nIsErow==3){
				 Intent intent = new Intent();
				 
				  intent.putExtra("info", info);
				  setResult(RESULT_OK, intent);
				  finish();
		     }
		} else if (password.length() == 0) {
			String info = getResources().getString(R.string.login_enter_password);
			ComFunction.MsgBox(this, info);
			 if(++m_nIsErow==3){
				 Intent intent = new Intent();
				 
				  intent.putExtra("info", info);
				  setResult(RESULT_OK, intent);
				  finish();
			    }
		} else {
			// 禁用登录按钮
			m_ButtonLogin.setEnabled(false);

			// 请求登录
			new EasyThread<Object>() {
				@Override
				protected Object doBackground() {
					return NarrateMainConnect.userLogin(null, username, password);
				}

				@Override
				protected void onExecuteResult(Object t) {
					m_ButtonLogin.setEnabled(true);
					if (t != null) {
						String info = getString(R.string.login_connect_failed);
						String error = ((Exception) t).toString();
						ComFunction.showError(LoginActivity.this, info, error);
						 if(++m_nIsErow==3){
							 Intent intent = new Intent();
							 
							  intent.putExtra("info", info);
							  setResult(RESULT_OK, intent);
							  finish();
						    }
					}
					else {
						// 保存登录信息
						IKvRepertory storage = new KvPreferencer(getApplicationContext(), "muser");
						storage.writeString("usercode", username);
						storage.writeString("password", password);
					}
				}
			};
		}
	}

	/** 设置 */
	public void onSettingClick(View v) {
		Intent intent = new Intent(getApplication(), SettingActivity.class);
		// The current server and port are passed to the settings screen as defaults, and its
		// result is handled in onActivityResult.
		intent.putExtra("server", AsApp.Classroom.Server);
		intent.putExtra("port", AsApp.Classroom.Port);
		startActivityForResult(intent, REQUEST_SETTING);
	}
	
	/**
	 * 首次获得焦点时自动登录
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The null check covers the case where init skipped the view lookup; m_bAutoLogined limits
		// the automatic click to the first focus gain.
		if(hasFocus && !m_bAutoLogined && m_ButtonLogin != null){
			m_bAutoLogined = true;
			m_ButtonLogin.performClick();
		}
	}
}
