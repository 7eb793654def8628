/*
 * Shows the settings menu and sends each row tap to its action: classroom server settings,
 * password reset, the about screen, an update check, or a cache wipe. onCreate looks up every row
 * and registers the activity itself as the one click listener, so onClick dispatches on the view
 * id. The classroom row passes the current AsApp.Classroom server and port on to SettingActivity.
 * Clearing the cache asks for confirmation first, then runs a BizDataAsyncTask that deletes the
 * app folder on external storage while a waiting view is shown.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalvodor.active.baseclass.WaitingView;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.utils.AppLocalCache;
import com.jalvodor.active.utils.FileUtil;
import com.jalvodor.active.utils.MethodUtil;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.AppConfig;
import com.jalvodor.config.BaseAct;
import com.jalvodor.config.PromptOkCancel;
import com.jalvodor.config.User;
import com.jalvodor.data.BizDataAsyncTask;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.CheckVersionUtil;
import com.jalvodor.data.ToastUtil;
import com.jalvodor.data.ZYException;

import java.io.File;

public class SettingAct  extends BaseAct implements OnClickListener {
	private Button m_BtnBack;										// 返回按钮
	private LinearLayout m_llChangePassword;						// 修改密码	
	private LinearLayout m_llAbout;									// 关于
	private LinearLayout m_llClearCache;							// 清理缓存
	private LinearLayout m_llsetting;								// 教室设置
	private LinearLayout m_llCheckVersion;							// 检查更新
	private LinearLayout m_llSetPhoneNumber;						// 设置手机号
	private WaitingView m_WaitingView;		
	/**
	 * A new task is created on each confirmed clear, so this field holds only the most recent one.
	 */
	BizDataAsyncTask<Void> clearCacheTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_first_class_setting);
		
		// Registers this activity with the application-wide activity list kept by AsApp.
		AsApp.addActivity(this);

		m_llsetting       = (LinearLayout) findViewById(R.id.ll_set_control);                    // 教室设置
		m_BtnBack         = (Button) findViewById(R.id.btn_back);								// 返回按钮       
		m_llCheckVersion  = (LinearLayout) findViewById(R.id.ll_check_version);                 // 检查更新
		m_llChangePassword= (LinearLayout)findViewById(R.id.ll_change_password);				// 修改密码
		m_llClearCache    = (LinearLayout) findViewById(R.id.ll_clear_cache);                   // 清除缓存
		m_llAbout         = (LinearLayout) findViewById(R.id.ll_about);							// 关于
		m_llSetPhoneNumber= (LinearLayout) findViewById(R.id.ll_set_phone_number);              // 设置手机号
		m_WaitingView	  = (WaitingView) findViewById(R.id.waiting_view);					    // 等待视图
		
        // OnClickListener  
		m_llsetting.setOnClickListener(this);
		m_BtnBack.setOnClickListener(this);
	    m_llChangePassword.setOnClickListener(this);
	    m_llClearCache.setOnClickListener(this);
	    m_llAbout.setOnClickListener(this);
	    m_llCheckVersion.setOnClickListener(this);
	    m_llSetPhoneNumber.setOnClickListener(this);
	    
	    // “设置手机号”始终隐藏
	    if(AppLocalCache.getIsSchool()){
	    	m_llSetPhoneNumber.setVisibility(View.GONE);
	    }else {
	    	m_llSetPhoneNumber.setVisibility(View.GONE);
		}  
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * @category 点击事件处理
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		// The server and port go under the keys server and port, which SettingActivity.init reads
		// back to fill its four address fields and its port field.
		case R.id.ll_set_control:
			String server = AsApp.Classroom.Server;
			int port = AsApp.Classroom.Port;
			
			Intent intent = new Intent(getApplication(), SettingActivity.class);			
			intent.putExtra("server", server);
			intent.putExtra("port", port);		
			
			startActivity(intent);
			break;

		case R.id.ll_change_password:
			User user = AsApp.getCurrentUser();
			// The reset screen opens only for a signed-in user with a non-blank phone number who
			// is not in school mode. Every other case shows the never-logged-in toast and does
			// nothing more.
			if (user == null || AppConfig.getPhoneNumber().trim().isEmpty() || TextUtils.isEmpty(AppConfig.getPhoneNumber()) || AppLocalCache.getIsSchool()) {
				ToastUtil.showShortToast(SettingAct.this, R.string.feed_never_login_in_home);
				break;
			} else {
				Intent resetIntent = new Intent(this, PasswordResetAct.class);
				resetIntent.putExtra("account", AppConfig.getPhoneNumber()); // 帐号
				startActivity(resetIntent);
			}
			break;
			
		case R.id.ll_clear_cache:
			clearCache();
			break;
			
		case R.id.ll_about:
			startActivity(new Intent(this, AboutAct.class));
			break;
			
		case R.id.ll_check_version:
			// The toast is shown before the check starts, so the user gets feedback before any
			// result arrives.
			ToastUtil.showShortToast(SettingAct.this, R.string.setting_detecting_new_version);
			CheckVersionUtil checkTask = new CheckVersionUtil(this);
			checkTask.checkVersion(false);
			break;
			
		case R.id.ll_set_phone_number:
			MethodUtil.showSetPhoneDialog(this);             //  设置手机号
			break;
		}
	}
	
	/**
	 * @category 清除缓存
	 */
	private void clearCache() {
		// Nothing is deleted until the user confirms the prompt, because only onOk creates and
		// starts the task.
		new PromptOkCancel(this) {
			@Override
			protected void onOk() {
				/** 清除缓存ＡｓｙｎｃＴａｓｋ */
				clearCacheTask = new BizDataAsyncTask<Void>() {
					@Override
					protected void onExecuteSucceeded(Void result) {
						ToastUtil.showShortToast(SettingAct.this, R.string.setting_clear_cache_succeed);							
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
					protected Void doExecute() throws ZYException, BizFailure {
						// The target is the edumobilestudent folder at the root of external
						// storage. When that folder does not exist there is nothing to delete, and
						// doExecute still returns normally.
						File dir = new File(Environment.getExternalStorageDirectory(), "edumobilestudent");
						if (dir.exists()) {
							FileUtil.deleteDir(dir, false);
						}
						return null;
					}							
				};
				clearCacheTask.execute();	
			}							
		}.show(R.string.prompt, R.string.setting_confirm_clear_cache);	
	}	
}
