/*
 * Plain holder pairing a Button with its text, index and visibility flag.
 */
package com.jalvodor.active.utils;

import android.widget.Button;

public class WordButton {
	public int mIndex;
	public boolean mIsVisiable = false;
	public Button mViewButton;
	public String mWordString = "";
}
