/*
 * Runs a Schulte grid exercise: an N×N grid of buttons holds the numbers 1 to N·N in random order,
 * and the user taps them in ascending order. onCreate reads N from the "schulte_size" intent
 * extra, and init passes it to onInetntSchulte. That method hides the other content panels, sizes
 * the GridLayout and fills it with buttons from createButton. Each button draws its number from
 * m_ArrayListNumber through getRandomNumber, and m_nSelectCount tracks how many numbers have been
 * tapped correctly. Cell and font sizes come from 90% of the screen height, and onClickEnd empties
 * the grid and shows the other panels again.
 */
package com.jalvodor.active.wholebrain;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jalvodor.active.classes.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * 阅读中的舒尔特方格 Schulte
 * 
 */
public class ReadingSchulteActivity extends ConcentrationTraining {

	/**
	 * Count of numbers tapped correctly; the next number expected is this value plus one.
	 */
	private int m_nSelectCount;
	private int nButtonId;
	/**
	 * Grid side length N, taken from the intent extra.
	 */
	private int m_nSchulteSize;
	/**
	 * getRandomNumber removes each number it hands out, so the pool is empty once all N×N buttons
	 * exist.
	 */
	private ArrayList<Integer> m_ArrayListNumber; // 尚未分配的数字

	private Button m_ButtonHelp;

	private LinearLayout m_LinearLayout_Schulte_Content;
	private LinearLayout m_LinearLayout_Sudoku_Content;

	private RelativeLayout m_RelativeLayout_Schulte;
	private GridLayout m_GridLayoutSchulte;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        nButtonId = getIntent().getIntExtra("schulte_size", -1);
		this.init();
	}

	/**
	 * 初始化
	 */
	private void init() {
		this.setContentType(4);
		m_LinearLayout_Sudoku_Content = (LinearLayout) this.findViewById(R.id.reading_sudoku_content);
		m_LinearLayout_Schulte_Content = (LinearLayout) this.findViewById(R.id.reading_schulte_content);
		m_RelativeLayout_Schulte = (RelativeLayout) this.findViewById(R.id.relativeLayout_background);
		m_GridLayoutSchulte = (GridLayout) this.findViewById(R.id.gridLayout_schulte);
		m_ButtonHelp = (Button) this.findViewById(R.id.btn_help);
		m_ButtonHelp.setVisibility(View.GONE);

		this.onInetntSchulte(nButtonId);
	}
	
	/**
	 * 接受外面容器传递过来的初始化值
	 */
	public void onInetntSchulte(int nColumns) {
		m_nSchulteSize = nColumns;
		// Resets progress so that tapping starts again at 1.
		m_nSelectCount = 0;
		m_LinearLayout_Schulte_Content.setVisibility(View.GONE);
		m_LinearLayout_Sudoku_Content.setVisibility(View.GONE);
		m_RelativeLayout_Schulte.setVisibility(View.VISIBLE);
		m_GridLayoutSchulte.setColumnCount(m_nSchulteSize);
		m_GridLayoutSchulte.setRowCount(m_nSchulteSize);

		// A fresh pool of 1..N·N is built before any button is created, because each createButton
		// call takes one number from it. For N = 3 the pool is 1..9.
		m_ArrayListNumber = new ArrayList<Integer>();

		for (int i = 0; i < m_nSchulteSize * m_nSchulteSize; i++) {
			m_ArrayListNumber.add(i + 1);
		}

		// Adds N·N buttons without removing any existing ones, so the grid must be emptied, as
		// onClickEnd does, before this runs again.
		for (int i = 0; i < m_nSchulteSize * m_nSchulteSize; i++) {
			m_GridLayoutSchulte.addView(createButton());
		}
	}

	/**
	 * 结束Schulte
	 */
	public void onClickEnd(View v) {
		// Removing the buttons leaves the grid ready for another onInetntSchulte call.
		m_GridLayoutSchulte.removeAllViews();
		m_RelativeLayout_Schulte.setVisibility(View.GONE);
		m_LinearLayout_Schulte_Content.setVisibility(View.VISIBLE);
		m_LinearLayout_Sudoku_Content.setVisibility(View.VISIBLE);
	}

	/**
	 * createButton Schulte
	 * 
	 * @return 要创建的Schulte按钮
	 */
	private Button createButton() {
		ColorStateList colors = getApplicationContext().getResources().getColorStateList(R.color.schulte_text_normal_color);
		LinearLayout.LayoutParams LinearLayoutLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		GridLayout.LayoutParams GridLayoutLayoutParams = new GridLayout.LayoutParams(LinearLayoutLayoutParams);
		int nButtonSize = 50;
		int nButtonFontSize = 50;
		Button ButtonSchulte = new Button(this);
		// Larger grids get smaller margins, smaller cells (90% of the screen height divided by
		// N+2) and a smaller font. For a screen 1280 pixels high, N = 3 gives 1152 / 5 = 230-pixel
		// cells with 18-pixel margins. Sizes outside 3..9 keep the wrap-content params and a font
		// size of 50.
		switch (m_nSchulteSize) {
		case 3:
			nButtonFontSize = this.setButtonTextSize(60, 40);
			GridLayoutLayoutParams.topMargin = 18;
			GridLayoutLayoutParams.rightMargin = 18;
			GridLayoutLayoutParams.bottomMargin = 18;
			GridLayoutLayoutParams.leftMargin = 18;
			GridLayoutLayoutParams.width = this.getDisplayMetrics() / 5;
			GridLayoutLayoutParams.height = this.getDisplayMetrics() / 5;
			break;
		case 4:
			GridLayoutLayoutParams.topMargin = 12;
			GridLayoutLayoutParams.rightMargin = 12;
			GridLayoutLayoutParams.bottomMargin = 12;
			GridLayoutLayoutParams.leftMargin = 12;
			GridLayoutLayoutParams.width = this.getDisplayMetrics() / 6;
			GridLayoutLayoutParams.height = this.getDisplayMetrics() / 6;
			nButtonFontSize = this.setButtonTextSize(50, 35);
			break;
		case 5:
			GridLayoutLayoutParams.topMargin = 6;
			GridLayoutLayoutParams.rightMargin = 6;
			GridLayoutLayoutParams.bottomMargin = 6;
			GridLayoutLayoutParams.leftMargin = 6;
			GridLayoutLayoutParams.width = this.getDisplayMetrics() / 7;
			GridLayoutLayoutParams.height = this.getDisplayMetrics() / 7;
			nButtonFontSize = this.setButtonTextSize(40, 30);
			break;
		case 6:
			GridLayoutLayoutParams.topMargin = 5;
			GridLayoutLayoutParams.rightMargin = 5;
			GridLayoutLayoutParams.bottomMargin = 5;
			GridLayoutLayoutParams.leftMargin = 5;
			GridLayoutLayoutParams.width = this.getDisplayMetrics() / 8;
			GridLayoutLayoutParams.height = this.getDisplayMetrics() / 8;
			nButtonFontSize = this.setButtonTextSize(35, 25);
			break;
		case 7:
			GridLayoutLayoutParams.topMargin = 3;
			GridLayoutLayoutParams.rightMargin = 3;
			GridLayoutLayoutParams.bottomMargin = 3;
			GridLayoutLayoutParams.leftMargin = 3;
			GridLayoutLayoutParams.width = this.getDisplayMetrics() / 9;
			GridLayoutLayoutParams.height = this.getDisplayMetrics() / 9;
			nButtonFontSize = this.setButtonTextSize(30, 20);
			break;
		case 8:
			GridLayoutLayoutParams.topMargin = 2;
			GridLayoutLayoutParams.rightMargin = 2;
			GridLayoutLayoutParams.bottomMargin = 2;
			GridLayoutLayoutParams.leftMargin = 2;
			GridLayoutLayoutParams.width = this.getDisplayMetrics() / 10;
			GridLayoutLayoutParams.height = this.getDisplayMetrics() / 10;
			nButtonFontSize = this.setButtonTextSize(25, 18);
			break;
		case 9:
			GridLayoutLayoutParams.topMargin = 1;
			GridLayoutLayoutParams.rightMargin = 1;
			GridLayoutLayoutParams.bottomMargin = 1;
			GridLayoutLayoutParams.leftMargin = 1;
			GridLayoutLayoutParams.width = this.getDisplayMetrics() / 11;
			GridLayoutLayoutParams.height = this.getDisplayMetrics() / 11;
			nButtonFontSize = this.setButtonTextSize(25, 15);
			break;
		default:
			break;
		}
		// 设置粗体
		TextPaint TextPaintBold = ButtonSchulte.getPaint();
		TextPaintBold.setFakeBoldText(true);
		ButtonSchulte.setBackgroundResource(R.drawable.btn_schulte_normal);
		ButtonSchulte.setLayoutParams(GridLayoutLayoutParams);
		// Sets a width and height of 50 on the button itself, alongside the layout params chosen
		// above.
		ButtonSchulte.setWidth(nButtonSize);
		ButtonSchulte.setHeight(nButtonSize);
		ButtonSchulte.setText(String.valueOf(this.getRandomNumber()));
		ButtonSchulte.setGravity(Gravity.CENTER);
		ButtonSchulte.setTextSize(nButtonFontSize);
		ButtonSchulte.setTextColor(colors);
		ButtonSchulte.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				Button ButtonSchulte = (Button) v;
				// A tap counts only when the button's text is the next number expected. It then
				// raises the count, disables the button so it can't be tapped again, and shows it
				// in white on the clicked background. A wrong tap only changes the background.
				if (ButtonSchulte.getText().equals(
						String.valueOf(m_nSelectCount + 1))) {
					m_nSelectCount++;
					ColorStateList colors = getApplicationContext()
							.getResources()
							.getColorStateList(
									com.jalvodor.homework.lib.R.color.white);
					ButtonSchulte.setEnabled(false);
					ButtonSchulte.setTextColor(colors);
					ButtonSchulte
							.setBackgroundResource(R.drawable.btn_schulte_click);
				} else {
					ButtonSchulte
							.setBackgroundResource(R.drawable.btn_schulte_selector);
				}
			}
		});

		return ButtonSchulte;
	}

	/**
	 * 设置Schulte字体大小
	 */
	private int setButtonTextSize(int bigSize, int size) {
		int nButtonFontSize;
		// Picks the small size when 90% of the screen height is under 800. This holds for heights
		// of 888 pixels or less: a height of 800 gives 720, so the smaller value is used.
		if (this.getDisplayMetrics() < 800) {
			nButtonFontSize = size;
		} else {
			nButtonFontSize = bigSize;
		}

		return nButtonFontSize;
	}

	/**
	 * 获取屏幕高度的90%
	 */
	@SuppressWarnings("deprecation")
	private int getDisplayMetrics() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Uses the display height in pixels, not the width, and truncates 90% of it to an int; a
		// height of 1280 gives 1152.
		int nDisplayWidth = dm.heightPixels;
		return (int) (nDisplayWidth * 0.9);
	}

	/**
	 * 获取1至N*N之间的不重复的随机数
	 * 
	 * @return 生成1至N*N之间的不重复的随机数
	 */
	private int getRandomNumber() {
		Random random = new Random();
		int nPostion = 0;
		// Picks a random index into the remaining pool and removes that entry, so no number
		// repeats; with one entry left, index 0 is used directly. The pool never runs dry, because
		// onInetntSchulte creates exactly as many buttons as there are numbers.
		if (m_ArrayListNumber.size() > 1) {
			nPostion = random.nextInt(m_ArrayListNumber.size());
		}
		int nRetNumber = m_ArrayListNumber.get(nPostion);
		m_ArrayListNumber.remove(nPostion);
		return nRetNumber;
	}

}
