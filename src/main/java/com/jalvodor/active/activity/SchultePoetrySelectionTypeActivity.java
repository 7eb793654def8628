/*
 * Era picker shown after practice mode is chosen. Each era button starts SchultePoetryActivity
 * with "schulte_type" set to the mode from the "schulte_model" extra, a space and the era, for
 * example "practice tang". Back only finishes, which returns to the mode menu below it on the
 * stack.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.jalvodor.active.baseclass.BaseActivity;
import com.jalvodor.active.classes.R;

/*
 * 舒尔特选择类型界面
 */
public class SchultePoetrySelectionTypeActivity extends BaseActivity implements View.OnClickListener{

	private Button m_ButtonBack;							       //返回
	private Button m_ButtonTang;						           //唐
	private Button m_ButtonSong;						           //宋
	private Button m_ButtonOthers;						           //其他
	/**
	 * Mode received from the mode menu, read at the end of init.
	 */
	private String m_strModel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schulte_poetry_selection_type);
		
		init();
	}
	
	private void init(){
		m_ButtonBack = (Button) findViewById(R.id.button_schulte_poetry_back);
		m_ButtonTang = (Button) findViewById(R.id.button_schulte_poetry_type_tang);
		m_ButtonSong = (Button) findViewById(R.id.button_schulte_poetry_type_song);
		m_ButtonOthers = (Button) findViewById(R.id.button_schulte_poetry_type_others);
		
		
		m_ButtonBack.setOnClickListener(this);
		m_ButtonTang.setOnClickListener(this);
		m_ButtonSong.setOnClickListener(this);
		m_ButtonOthers.setOnClickListener(this);
		
		Intent intent = getIntent();
		// The extra is read after the listeners are set; it is in place before any click can be
		// handled.
		m_strModel = intent.getStringExtra("schulte_model");
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.button_schulte_poetry_back:
			// Finishing without starting anything returns to the mode menu, which stayed on the
			// back stack.
			finish();
			break;
		case R.id.button_schulte_poetry_type_tang:
			Intent intentType1 = new Intent(this,SchultePoetryActivity.class);
			// Plain string concatenation: a missing model extra would give "null tang".
			intentType1.putExtra("schulte_type", m_strModel + " " + "tang");
			startActivity(intentType1);
			break;
		case R.id.button_schulte_poetry_type_song:
			Intent intentType2 = new Intent(this,SchultePoetryActivity.class);
			intentType2.putExtra("schulte_type", m_strModel + " " + "song");
			startActivity(intentType2);
			break;
		case R.id.button_schulte_poetry_type_others:
			Intent intentType3 = new Intent(this,SchultePoetryActivity.class);
			intentType3.putExtra("schulte_type", m_strModel + " " + "others");
			startActivity(intentType3);
			break;
		default:
			break;
		}
	}
	
}
