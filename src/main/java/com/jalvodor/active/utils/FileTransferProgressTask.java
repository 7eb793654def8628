/*
 * Base for file upload or download tasks that run behind a progress dialog. A subclass puts the
 * transfer in doExecute, which doInBackground runs off the UI thread. Its result, or the
 * ZYException or BizFailure it throws, is stored in the fields below. onPostExecute then reads
 * those fields on the UI thread and calls onExecuteSucceeded or one of the overridable toast
 * handlers. Nothing is reported if the inherited mTaskCancelled flag is set.
 */
package com.jalvodor.active.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvodor.active.classes.R;
import com.jalvodor.actives.AsApp;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.NetWorkNotAvailableException;
import com.jalvodor.data.OperationTimeOutException;
import com.jalvodor.data.ZYException;

/**
 * @param <Result>
 * @Description 文件操作(上传、下载)异步任务</br>
 */
public abstract class FileTransferProgressTask<Result> extends
		ProgressTask<Void, Void, Boolean> {

	/**
	 * Set only when doExecute throws a ZYException, and read later in onPostExecute to choose
	 * which toast to show.
	 */
	private ZYException mException;

	private Result mResult;

	private BizFailure mFailure;

	public FileTransferProgressTask(Context context, String message,
			int cancelMessage) {
		super(context, 0, message, cancelMessage);
	}

	public FileTransferProgressTask(Context context, int message,
			int cancelMessage) {
		super(context, 0, message, cancelMessage);
	}

	public FileTransferProgressTask(Context context, String message) {
		this(context, message, 0);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Runs after the superclass setup, since setProgressStyle looks up views in the inherited
		// progressDialog.
		setProgressStyle();
	}

	/**
	 * @Description 通过反射调整进度对话框中消息文字的大小和颜色</br>
	 */
	@SuppressWarnings("rawtypes")
	protected void setProgressStyle() {
		try {
			// Looks up the platform's internal message view id through reflection. Any failure is
			// ignored, so the default text style stays.
			Class androidInternalRIdClass = ReflectUtil.getInnerClass(
					Class.forName("com.android.internal.R"), "id");
			if (androidInternalRIdClass != null) {
				View view = progressDialog.getWindow().getDecorView();

				Integer messageId = (Integer) ReflectUtil.getFieldValue(
						androidInternalRIdClass, "message");
				TextView progressNumber = (TextView) view
						.findViewById(messageId);
				progressNumber.setTextColor(Color.GRAY);
				progressNumber.setTextSize(20);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * @Description 捕获ZYException和BizFailure并记录下来，再在onPostExecute中显示提示信息</br>
	 */
	@Override
	protected Boolean doInBackground(Void... params) {
		// Only one of mResult, mException and mFailure is set per run, and true means doExecute
		// returned normally.
		try {
			mResult = doExecute();
			return true;
		} catch (ZYException e) {
			mException = e;
		} catch (BizFailure e) {
			mFailure = e;
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);

		// A cancelled task reports neither success nor failure.
		if (!mTaskCancelled) {
			if (result) {
				onExecuteSucceeded(mResult);
			} else {
				// Network and timeout exceptions get their own handlers, and any other ZYException
				// falls through to onExecuteException.
				if (mException instanceof NetWorkNotAvailableException) {
					onNetworkNotAvailable();
				} else if (mException instanceof OperationTimeOutException) {
					onOperationTimeout();
				} else
					if (mException != null) {
					// 其他异常做统一提示框
					onExecuteException(mException);
				}

				// This is checked on its own, and it is the branch taken when doExecute threw a
				// BizFailure.
				if (mFailure != null) {
					onExecuteFailure(mFailure);
				}
			}
		}
	}

	/**
	 * @Description 网络异常提示</br>
	 */
	protected void onNetworkNotAvailable() {
		Toast.makeText(AsApp.getAppContext(), R.string.network_not_available,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * @Description 通用异常提示</br>
	 */
	protected void onExecuteException(ZYException exception) {
		Toast.makeText(AsApp.getAppContext(),
				R.string.msg_file_transfer_exception, Toast.LENGTH_SHORT)
				.show();
	}

	/**
	 * @Description 超时提示</br>
	 */
	protected void onOperationTimeout() {
		Toast.makeText(AsApp.getAppContext(), R.string.msg_operation_timeout,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * @param failure
	 * @Description 失败提示</br>
	 */
	protected void onExecuteFailure(BizFailure failure) {
		Toast.makeText(AsApp.getAppContext(), R.string.msg_file_may_be_deleted,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * @Description 具体执行文件上传下载任务的代码写在此方法内</br>
	 *              <p/>
	 *              方法本身可抛出ZYException或BizFailure异常</br>
	 */
	protected abstract Result doExecute() throws ZYException, BizFailure;

	/**
	 * @param result
	 * @Description 文件上传或下载成功后调用</br>
	 */
	protected abstract void onExecuteSucceeded(Result result);
}
