package com.jalvodor.homework.activity;

import android.app.Activity;

/**
 * 作业模块的答题页面。作业模块不在本程序中，返回键的处理中只用于比较
 */
public class HomeworkAnswerActivity extends Activity {
}
