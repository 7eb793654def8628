/*
 * Menu of training exercises. Each public onButton method takes the clicked View and starts one
 * activity. Some pass the button's view id under REDING_TYPE so the target can tell which button
 * opened it. onCreate stores the launching Intent and the shared AsApp.Whole.wholeBrains in fields
 * before calling setContentType(0) from the base class.
 */
package com.jalvodor.active.wholebrain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvodor.active.activity.WebAct;
import com.jalvodor.active.baseclass.BaseWholeBrainReadingActivity;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.model.WholeBrains;
import com.jalvodor.actives.AsApp;

/**
 * @Description 脑阅读列表
 * 
 */
public class WholeBrainReadingActivity extends BaseWholeBrainReadingActivity
{

	/**
	 * Extra key whose value is the view id of the button that was tapped, not a fixed type code.
	 */
	public final static String REDING_TYPE = "reding_type";
	WholeBrains brains;

	private Intent m_Intent;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.activity_whole_brain_reading);
		m_Intent = getIntent();
		brains = AsApp.Whole.wholeBrains;
		init();
	}

	private void init()
	{
		setContentType(0);
	}

	/**
	 * @description 闪视训练
	 * @param v
	 */
	public void onButtonFlashVisionClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(this, FlashVisionTraining.class);
		startActivity(intent);
	}

	/**
	 * @description 注意力集中
	 * @param v
	 */
	public void onButtonConcentrationClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(this, ConcentrationTraining.class);
		startActivity(intent);
	}

	/**
	 * @description 脑机制训练
	 * @param v
	 */
	public void onButtonBrainMechanismClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(this, BrainMechanismTrainingActivity.class);
		startActivity(intent);
	}

	/**
	 * @description 快速阅读
	 * @param v
	 */
	public void onButtonChineseClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(this, ReadingChineseActivity.class);
		// The reading screen gets the tapped button's id so it can tell the entries apart.
		intent.putExtra(REDING_TYPE, v.getId());
		startActivity(intent);
	}
	/**
	 * @description 聆听美文
	 * @param v
	 */
	
	public void onButtonHearChineseClick(View v){
		Intent intent = new Intent();
		intent.setClass(this, HearBellesLettresActivity.class);
		startActivity(intent);
	}

	/**
	 * @description 调息冥想
	 * @param v
	 */
	public void onButtonPranayamaMeditationClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(this, PranayamaMeditationTraining.class);
		// PranayamaMeditationTraining is also opened by onButtonRelieveVisual; the view id passed
		// here is what separates the two.
		intent.putExtra(REDING_TYPE, v.getId());
		startActivity(intent);
	}

	/**
	 * @description 纾缓视觉
	 * @param v
	 */
	public void onButtonRelieveVisual(View v)
	{
		Intent intent = new Intent();
		intent.setClass(this, PranayamaMeditationTraining.class);
		// Same target as onButtonPranayamaMeditationClick; only this button's view id differs.
		intent.putExtra(REDING_TYPE, v.getId());
		startActivity(intent);
	}

	/**
	 * @description 手指操
	 * @param v
	 */
	public void onButtonFinger(View v){
		Intent intent = new Intent();
		intent.setClass(this, FingerActivity.class);
		startActivity(intent);
	}
	
	public void onButtonMindMap(View v){
		Intent intent = new Intent();
		intent.setClass(this, MindMapActivity.class);
		startActivity(intent);
	}
	public void onButtonMindMapCommunication(View v){
		Intent intent1 = new Intent(this,WebAct.class);
		// WebAct is opened with an int "type" of 0.
		intent1.putExtra("type", 0);
		startActivity(intent1);
	}
}
