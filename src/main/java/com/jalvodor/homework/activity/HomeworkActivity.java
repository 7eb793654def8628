package com.jalvodor.homework.activity;

import android.app.Activity;

/**
 * 作业模块的主页面。作业模块不在本程序中，返回键的处理中只用于比较
 */
public class HomeworkActivity extends Activity {
}
