/*
 * Shows the first Poetry of a supplied list in a full-width dialog: its name, author, content and
 * breakdown text, with two image buttons. onCreate inflates the layout and looks up the views
 * first, because init and setData both write into them. Each button calls doConfirm or doCancel on
 * the registered ClickListenerInterface and then dismisses the dialog, so setClicklistener must be
 * called before a button is tapped.
 */
package com.jalvodor.active.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.Poetry;

import java.util.List;

public class PoetryDialog extends Dialog {
	private ImageView next_btn;
	private ImageView next_back;
	private TextView txtIntroduce;
	private Context mContext;
	private TextView name;
	private TextView author;
	/**
	 * Must hold at least one entry; only index 0 is read.
	 */
	private List<Poetry> mlistPoetry=null;
	private TextView poetryCentext;
	
	private ClickListenerInterface clickListenerInterface;
	
	public interface ClickListenerInterface {
		public void doConfirm();
		public void doCancel();
	}
	
	/**
	 * The list is only stored here and is read later, in onCreate.
	 */
	public PoetryDialog(Context context,List<Poetry> listPoetry) {
		super(context);
		this.mContext = context;
		mlistPoetry=listPoetry;
	}

	@Override
	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 获取Dialog布局
		View view = LayoutInflater.from(mContext).inflate(R.layout.activity_poetry_dialog, null);
		
			// 获取自定义Dialog布局中的控件
			next_btn = (ImageView) view.findViewById(R.id.portry_next_btn);
			next_back = (ImageView) view.findViewById(R.id.dialog_btn_back_next);
			txtIntroduce = (TextView) view.findViewById(R.id.dialog_txt_introduce);
			name=(TextView) view.findViewById(R.id.next_txt_portey_name);
			author=(TextView) view.findViewById(R.id.next_txt_portey_author);	
			poetryCentext=(TextView) view.findViewById(R.id.dialog_centext);
			
			setContentView(view);
			
			init();		
			setData();
	}


	private void setData() {
		name.setText(mlistPoetry.get(0).getName());
		author.setText(mlistPoetry.get(0).getMakeMan());	
		String content=mlistPoetry.get(0).getContent();
		poetryCentext.setText(content);
	}

	private void init() {	
		// 显示数据
		txtIntroduce.setText(mlistPoetry.get(0).getBreakDown());
		// 获取Dialog所在的窗体
		Window dialogWindow = getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// 获取屏幕宽、高用
		DisplayMetrics d = mContext.getResources().getDisplayMetrics(); 
		// Sets the width to the full screen width in pixels and leaves the height unchanged.
		lp.width = (int) (d.widthPixels * 1);
		dialogWindow.setAttributes(lp);
		
		// 确认按钮：回调确认并关闭对话框
		next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListenerInterface.doConfirm();
				PoetryDialog.this.dismiss();
			}
		});
		// 返回按钮：回调取消并关闭对话框
		next_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListenerInterface.doCancel();
				PoetryDialog.this.dismiss();
			}
		});
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}
}
