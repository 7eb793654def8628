/*
 * Base class for background tasks that show a ProgressDialog while they run: onPreExecute shows
 * the dialog and onPostExecute closes it if it is still visible. When the user cancels the dialog,
 * the task is cancelled, mTaskCancelled is set and the onTaskCancelled hook runs for subclasses to
 * override.
 */
package com.jalvodor.active.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

public abstract class ProgressTask<Params, Progress, Result> extends AsyncTask<Params, Integer, Result> {
	protected Context context;
	protected ProgressDialog progressDialog;
	protected String progressMessage;
	protected int progressTitle;
	protected boolean mTaskCancelled = false;
	
	public ProgressTask(Context ctx, int progress_style, String msg, int title){
		context = ctx;
		progressMessage = msg;
		progressTitle = title;
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(progress_style);
		progressDialog.setMessage(msg);
		// A title of 0 or less means no title; any other value is passed to setTitle as a string
		// resource id.
		if(title>0)
			progressDialog.setTitle(title);
		
		// 取消进度对话框时同时取消任务
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				// cancel(true) may interrupt doInBackground, and AsyncTask then skips
				// onPostExecute; the dialog has already closed by being cancelled.
				ProgressTask.this.cancel(true);
				mTaskCancelled = true;
				onTaskCancelled();
			}
		});
	}
	
	public ProgressTask(Context ctx, int progress_style, int msg, int title){
		// msg is a string resource id, resolved through the context.
		this(ctx, progress_style, ctx.getString(msg), title);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();		
	}
	
	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		if(mTaskCancelled) {}
	}
	
	protected void onTaskCancelled(){
		
	}
}
