package com.jalvodor.config;

import android.os.AsyncTask;

/**
 * 本地后台任务（数据库等），不需要进度的AsyncTask
 */
public abstract class EasyLocalTask<Params, Result> extends AsyncTask<Params, Void, Result> {
}
