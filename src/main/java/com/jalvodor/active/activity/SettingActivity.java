/*
 * Lets the user edit the classroom server's IPv4 address as four separate fields plus a port,
 * filled in from the server and port extras. onOKClick checks the address against a regex and the
 * port against 1024 to 65535. It then writes the values into the static fields and
 * AsApp.Classroom, saves the config and finishes with RESULT_OK and the new values. onCancelClick
 * finishes with RESULT_CANCEL. onCallback reacts to connection broadcasts by hiding the waiting
 * view, and on success it closes when the connection's context is of this class.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.baseclass.WaitingView;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.utils.AppFunction;
import com.jalvodor.active.utils.ComFunction;
import com.jalvodor.actives.AsApp;
import com.jalvodor.common.Convert;
import com.jalvodor.socket.connect.NarrateMainConnect;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @category 教室设置
 *
 */
public class SettingActivity extends BaseReceiveActivity {
	/**
	 * The last accepted address and port, shared by all instances and written only by onOKClick.
	 */
	public  static String strServer;
	public static int nports;
	private EditText m_EditTextServerFirst;
	private EditText m_EditTextServerSecond;
	private EditText m_EditTextServerThrid;
	private EditText m_EditTextServerFourth;
	private EditText m_EditTextPort;
	private LinearLayout m_linearLayoutSetting;
	
	/**
	 * Within this class RESULT_OK names 1 and hides Activity.RESULT_OK, which is -1. The caller
	 * receives 1 for confirm and 2 for cancel.
	 */
	public static final int RESULT_OK = 1;
	public static final int RESULT_CANCEL = 2;
	
	// 等待图
	private WaitingView m_WaitingView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_new);
		
		init();
	}

	private void init() {
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		
		//获取屏幕高度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int nHeight = dm.heightPixels;
		// Pushes the form down about 29% of the screen height. For example, a heightPixels of 1920
		// gives 1920 / 3.5 = 548.57, which is cast to 548 px.
		float fTop = (float)(nHeight / 3.5);
		int nTop = (int)fTop;
		
		m_EditTextServerFirst = (EditText) findViewById(R.id.editTextServerFirst);
		m_EditTextServerSecond = (EditText) findViewById(R.id.editTextServerSecond);
		m_EditTextServerThrid = (EditText) findViewById(R.id.editTextServerThird);
		m_EditTextServerFourth = (EditText) findViewById(R.id.editTextServerFourth);
		m_EditTextPort = (EditText) findViewById(R.id.editTextPort);
		
		m_linearLayoutSetting = (LinearLayout)findViewById(R.id.ll_setting_new);
		m_WaitingView = (WaitingView) findViewById(R.id.waiting_view);
		MarginLayoutParams mLayoutParams= (MarginLayoutParams)m_linearLayoutSetting.getLayoutParams(); 
		((MarginLayoutParams) mLayoutParams).setMargins(0, nTop, 0, 0);
		
		// 获取上一层传递过来的参数
		Intent intent = getIntent();
		
		// 服务器IP地址
		String[] strsAdress = intent.getStringExtra("server").split("\\.");
		if (strsAdress.length > 3) {
			m_EditTextServerFirst.setText(strsAdress[0].toString());
			m_EditTextServerSecond.setText(strsAdress[1].toString());
			m_EditTextServerThrid.setText(strsAdress[2].toString());
			m_EditTextServerFourth.setText(strsAdress[3].toString());
		}
		
		// 端口号
		int nPort = intent.getIntExtra("port", 0);		
		m_EditTextPort.setText(Integer.toString(nPort));	
	}

	public void onOKClick(View v) {
		// 保存当前窗口的设置
		
		// 取得输入的的服务器IP地址
		final String strServer1 = m_EditTextServerFirst.getText().toString().trim();
		final String strServer2 = m_EditTextServerSecond.getText().toString().trim();
		final String strServer3 = m_EditTextServerThrid.getText().toString().trim();
		final String strServer4 = m_EditTextServerFourth.getText().toString().trim();
		
		// 判断IP地址输入是否有误
		if(strServer1.length() == 0 && strServer2.length() == 0 && strServer3.length() == 0 && strServer4.length() == 0){
			String info = getResources().getString(R.string.setting_address_empty);
			ComFunction.MsgBox(this, info);
			m_EditTextServerFirst.requestFocus();
			return;
		}
		
		// 拼接IP地址
		String strAddress = strServer1 + "." + strServer2 + "." + strServer3 + "." + strServer4;
		
		boolean bCheck = isboolIp(strAddress);

		if(!bCheck){
			String info = getResources().getString(R.string.setting_address_error);
			ComFunction.MsgBox(this, info);
			m_EditTextServerFirst.requestFocus();
			return;
		}
		  
		// 取得端口
		int nPort = Convert.toInteger(m_EditTextPort.getText().toString(), 0);
		
		// Ports below 1024, including 0, and ports above 65535 are rejected. The port field gets
		// focus so it can be corrected.
		if(nPort < 1024 || nPort > 65535){
			String info = getResources().getString(R.string.setting_port_error);
			ComFunction.MsgBox(this, info);
			m_EditTextPort.requestFocus();
			return;
		}
		
		// 合并IP地址
		String strServerCode = m_EditTextServerFirst.getText().toString() + "."
				+ m_EditTextServerSecond.getText().toString() + "."
				+ m_EditTextServerThrid.getText().toString() + "."
				+ m_EditTextServerFourth.getText().toString();
		
		// The statics and AsApp.Classroom are set before saveServerConfig is called. The same
		// values are returned in the result intent under server and port.
		strServer = strServerCode;
		nports = nPort;
		
		AsApp.Classroom.Server = strServer;
		AsApp.Classroom.Port = nports;
		
		// 保存当前窗口的设置
		AppFunction.saveServerConfig(getApplicationContext());
		setResult(RESULT_OK, new Intent().putExtra("server", strServer).putExtra("port", nports));
		finish();				
	}
	
	// 验证IP地址
	public boolean isboolIp(String ipAddress) {
		String ip = "([1-9]|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])(\\.(\\d|[1-9]\\d|1\\d{2}|2[0-4]\\d|25[0-5])){3}";  
	    Pattern pattern = Pattern.compile(ip);  
	    Matcher matcher = pattern.matcher(ipAddress);  
	    return matcher.matches();  
	}
	
	public void onCancelClick(View v) {
		Intent intent = new Intent();			
		setResult(RESULT_CANCEL, intent);
		finish();	
	}

	@Override
	protected void onCallback(Intent intent) {
		super.onCallback(intent);
		String action = intent.getAction();
		String prefix = "broadcast";

		// 769：连接成功；771：连接失败
		if (action.equals(prefix + 769)) {
			m_WaitingView.hide();
			
			// 连接发起窗口为当前窗口时关闭
			Context context = NarrateMainConnect.getContext();
			// Without a recorded connection context there is nothing to compare, so the screen
			// stays open.
			if(context == null)
				return;
			
			Class<?> classBase = context.getClass();
			// Finishes only when the context's runtime class is exactly this class. A subclass or
			// any other activity leaves this screen open.
			if(classBase == this.getClass()){
				finish();
			}
			
		} else if (action.equals(prefix + 771)) {
			m_WaitingView.hide();
			
			// After a failure the screen stays open, so the user can correct the address or port
			// and try again.
			String info = getResources().getString(R.string.control_connect_failed);
			ComFunction.MsgBox(this, info);		
		} 
	}
}
