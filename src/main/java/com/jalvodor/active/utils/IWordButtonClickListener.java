package com.jalvodor.active.utils;

/**
 * 作用：WordButton点击接口
 */ 
public interface IWordButtonClickListener {
	/**
	 * 
	 * @description 文字按钮被点击
	 * @param wordButton
	 */
	void onWordButtonClick(WordButton wordButton);
}
