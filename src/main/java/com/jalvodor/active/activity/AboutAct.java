package com.jalvodor.active.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.config.AppConst;
import com.jalvodor.config.AppConfig;
import com.jalvodor.config.BaseAct;
import com.jalvodor.data.DeviceUtil;
import com.jalvodor.dialog.ConfirmCancelDialog;

public class AboutAct extends BaseAct
{
	/**
	 * Counts icon taps; the dialog opens only when it reaches exactly 3, so it must be reset to 0
	 * for a later third tap to open it again.
	 */
	private int m_nCount = 0;

	@Override
	protected void onCreate (Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		init();
	}

	/**
	 * 初始化
	 */
	private void init ()
	{
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View v)
			{
				// Back only closes this screen, with the base class's closing animation.
				finishWithAnim();
			}
		});

		TextView tvVerName = (TextView) findViewById(R.id.tv_version);
		// The label text is the resource prefix followed directly by the version name from
		// DeviceUtil.
		tvVerName.setText(getString(R.string.common_current_version) + DeviceUtil.getVesionName(this));
		ImageView ivIconAbout = (ImageView) findViewById(R.id.iv_icon_about);
		TextView tvOwner = (TextView) findViewById(R.id.tv_owner);
		TextView tvcopyright = (TextView) findViewById(R.id.tv_copyright);
		TextView tvIntro = (TextView) findViewById(R.id.tv_intro);
		ivIconAbout.setImageResource(R.drawable.icon);

		/** 点击图标（logo）3次 */
		ivIconAbout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View arg0)
			{
				m_nCount++;
				// Compared with == rather than >=, so taps after the third do nothing until
				// something resets the counter.
				if (m_nCount == 3)
				{
					new ConfirmCancelDialog(AboutAct.this)
					{

						@Override
						protected void onOkClick ()
						{
							/** 开启log文件 */
							AppConst.SettingMessage.WRITE_LOG = true;
							// Reset so that three more icon taps are needed to bring the dialog
							// back.
							m_nCount = 0;
						}

						@Override
						protected void onCancelClick ()
						{
							/** 开启debug */
							AppConfig.setIsDebug(true);
							m_nCount = 0;
						}
					}.show("选择开启开关", "记录日志", "开启提示");
				}
			}
		});
		tvOwner.setText(com.qiniu.android.R.string.app_name);
		tvcopyright.setText(R.string.common_copyright);

		/** 点击copyright取消log文件和取消debug */
		tvcopyright.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick (View arg0)
			{
				// Turns off both switches in one tap and resets the icon counter, undoing
				// whichever dialog choice was made.
				AppConfig.setIsDebug(false);
				m_nCount = 0;
				AppConst.SettingMessage.WRITE_LOG = false;
			}
		});
		tvIntro.setText(R.string.common_intro);
	}

}
