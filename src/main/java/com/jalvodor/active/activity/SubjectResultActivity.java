/*
 * Shows one student's answer result. It takes the user code from the "subject_user_name" extra and
 * requests that student's result in the background. The result arrives as a broadcast to
 * onCallback. An action of "broadcast579" for the same user fills in the name and decodes the
 * image data into the background image. Two other actions only close the screen. The close button
 * shifts the inherited m_ClassLast/m_ContextLast history back one slot before finishing.
 */
package com.jalvodor.active.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.baseclass.BaseReceiveActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.socket.connect.NarrateTeacherConnect;

/**
 * 答题结果界面
 *
 */
public class SubjectResultActivity extends BaseReceiveActivity
{

	private ImageView m_ViewBackground;
	private TextView m_TvUserName; //用于显示用户姓名
	
	private String m_strUserCode; //用户账号
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject_result);
		init();
	}
	
	/**
	 * 初始化数据
	 */
	private void init()
	{
		m_ViewBackground = (ImageView)findViewById(R.id.view_background_image);
		m_TvUserName = (TextView)findViewById(R.id.tv_subject_user_name);
		//关闭本Activity
		findViewById(R.id.btn_subject_colse).setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Shifts the three-slot history down: Last takes Last1, Last1 takes Last2, and
				// Last2 is cleared.
				m_ClassLast = m_ClassLast1;
				m_ContextLast = m_ContextLast1;
				m_ClassLast1 = m_ClassLast2;
				m_ContextLast1 = m_ContextLast2;
				m_ClassLast2 = null;
				m_ContextLast2 = null;
				SubjectResultActivity.this.finish();
				
			}
		});
		
		m_strUserCode = getIntent().getStringExtra("subject_user_name");
		// This runs only for a non-null, non-empty code; "".equals(null) is false, so the null
		// check after it still applies.
		if(!"".equals(m_strUserCode) && m_strUserCode != null && m_strUserCode.length() != 0)
		{
			getUserResult();
		}
	}
	
	/**
	 * 获取该用户的答题结果
	 */
	private void getUserResult()
	{
		new EasyThread<Object>(){

			@Override
			protected Object doBackground()
			{
				// onExecuteResult ignores the returned value. The answer image is handled when the
				// broadcast reaches onCallback.
				return NarrateTeacherConnect.getSubjectResult(m_strUserCode);
			}
			@Override
			protected void onExecuteResult(Object t)
			{
				
			}
		};
		
	}
	
	@SuppressLint("ShowToast")
	@Override
	protected void onCallback(Intent intent)
	{
		super.onCallback(intent);
		String ac = intent.getAction();
		// The concatenation gives the action string "broadcast579".
		if(ac.equals("broadcast" + 579))
		{
			String strUserCode = intent.getStringExtra("user_code");
			String strRealName = intent.getStringExtra("user_name");
			// Broadcasts for other students are ignored.
			if(strUserCode.equals(m_strUserCode))
			{
				m_TvUserName.setText("学生姓名：" + strRealName);
				String strOrder = intent.getStringExtra("image_data");
				byte[] imageData = NarrateTeacherConnect.getData(strOrder);
				try
				{
					// If the byte array is null, reading its length throws and the toast is shown.
					// If the bytes cannot be decoded, decodeByteArray returns null and the image
					// is left unchanged without a message.
					Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
					if(bitmap != null)
					{
						m_ViewBackground.setImageBitmap(bitmap);
					}
				}
				catch(Exception e)
				{
					// 0 is the value of Toast.LENGTH_SHORT.
					Toast.makeText(this, "答题图片获取失败，请重试", 0).show();
				}
			}
		}
		else if(ac.equals("broadcast" + 517))
		{
			// This sets the static flag on DataInformationActivity before closing. Action 577
			// closes without setting it.
			DataInformationActivity.s_bTakeUp = true;
			this.finish();
		}
		else if(ac.equals("broadcast" + 577))
		{	
			this.finish();
		}
	}
}
