/*
 * Base for database helpers: each constructor call gets dbHelper from SqlHelper.getInstance with
 * the fixed database name and version 1, and leaves db unset for subclasses.
 */
package com.jalvodor.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库存api基类
 */
public abstract class BaseSqlHelper {
	/**
	 * 当前数据库版本
	 */
	protected static final int VERSION = 1;

	/**
	 * 存储名
	 */
	protected static final String DB_NAME = "edumobilestudent.db";

	/**
	 * 数据库帮助类实例
	 */
	protected SqlHelper dbHelper;
	protected SQLiteDatabase db;

	protected BaseSqlHelper(Context context) {
		dbHelper = SqlHelper.getInstance(context, DB_NAME, null, VERSION);
	}
}
