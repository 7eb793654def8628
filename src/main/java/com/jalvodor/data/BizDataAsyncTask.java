/*
 * Runs a subclass's doExecute off the UI thread and reports the outcome on the UI thread through
 * overridable callbacks. doInBackground stores either the result or the one caught error in
 * fields. onPostExecute then reads those fields to choose onExecuteSucceeded or an error handler,
 * so the fields are the hand-off between the two threads. An optional WaitingView is shown before
 * the work and hidden after it or on cancel. The default handlers show a toast, and a failure
 * whose message matches an auth error string also sends a broadcast.
 */
package com.jalvodor.data;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.jalvodor.active.baseclass.WaitingView;
import com.jalvodor.active.classes.R;
import com.jalvodor.actives.AsApp;
import com.google.gson.JsonSyntaxException;

/**
 * 异步线程处理
 */
public abstract class BizDataAsyncTask<Result> extends AsyncTask<Void, Void, Boolean> {

    private WaitingView mWaitingView;
    private Result mResult;
    private ZYException mException;
    private BizFailure mFailure;
    private boolean mRegistered = true;
    private JsonSyntaxException jsonSyntaxException;

    public BizDataAsyncTask() {
    }

    public BizDataAsyncTask(WaitingView waitingView) {
        mWaitingView = waitingView;
    }

    /**
     * Only one catch can run, so at most one of mException, mFailure and jsonSyntaxException is
     * set per execution; exceptions of other types are not caught here.
     */
    @Override
    protected final Boolean doInBackground(Void... arg0) {

        boolean success = false;
        try {
            if (!mRegistered) {
                throw new RuntimeException("you must register the task ["
                        + getClass().getName() + "] into an activity");
            }

            mResult = doExecute();
            success = true;
        } catch (ZYException e) {
            mException = e;
        } catch (BizFailure bizFailure) {
            mFailure = bizFailure;
        } catch (JsonSyntaxException e) {
            jsonSyntaxException = e;
        }
        return success;
    }

    /**
     * Do not call this unless you know what you are doing :)
     */
    public void setRegistered() {
        mRegistered = true;
    }

    /**
     * AsyncTask calls this instead of onPostExecute after cancellation, so the waiting view has to
     * be hidden here as well.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        // hide waiting for view
        if (mWaitingView != null) {
            mWaitingView.hide();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Auto-show waiting view
        if (mWaitingView != null) {
            mWaitingView.show();
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // Auto-hide waiting view
        if (mWaitingView != null) {
            mWaitingView.hide();
        }

        // Nothing is dispatched for a cancelled task. On failure, the network and timeout checks
        // come before the general ZYException handler, so each stored exception reaches exactly
        // one of those three callbacks.
        if (!isCancelled()) {
            if (success) {
                onExecuteSucceeded(mResult);
            } else {
                // If network is not available, notify the user
                if (mException instanceof NetWorkNotAvailableException) {
                    onNetworkNotAvailable();
                }
                // If the operation has been timeout, notify the user
                else if (mException instanceof OperationTimeOutException) {
                    onOperationTimeout();
                } else if (mException != null) {
                    onExecuteException(mException);
                }

                //if json error
                if (jsonSyntaxException != null) {
                    onJsonerror();
                }
                if (mFailure != null) {
                    onExecuteFailure(mFailure);
                }

            }
        }
    }

    protected void onNetworkNotAvailable() {
        ToastUtil.showShortToast(AsApp.getAppContext(), R.string.network_not_available);
    }

    protected void onExecuteException(ZYException exception) {
        ToastUtil.showShortToast(AsApp.getAppContext(), R.string.opreation_failure);
    }

    protected void onExecuteFailure(BizFailure failure) {
        Toast.makeText(AsApp.getAppContext(), failure.getMessage(), Toast.LENGTH_LONG).show();
        // The failure message is compared as text with the auth_expire and auth_failure strings; a
        // match broadcasts the token exception action in addition to the toast.
        if (AsApp.getAppContext().getString(R.string.auth_expire).equals(mFailure.getMessage())
                || AsApp.getAppContext().getString(R.string.auth_failure).equals(mFailure.getMessage())) {
            Intent intent = new Intent("edumobilestudent.action.token.exception");
            AsApp.getAppContext().sendBroadcast(intent);
        }
    }

    protected void onOperationTimeout() {
        ToastUtil.showShortToast(AsApp.getAppContext(), R.string.msg_operation_timeout);
    }

    protected void onJsonerror() {
        ToastUtil.showShortToast(AsApp.getAppContext(), R.string.msg_jsonerror);
    }

    /**
     * Do the task
     */
    protected abstract Result doExecute() throws ZYException, BizFailure;

    /**
     * If the task has run successfully ({@link #doExecute()} not thrown an
     * exception), then this method will be invoked.
     *
     * @param result
     */

    protected abstract void onExecuteSucceeded(Result result);
}
