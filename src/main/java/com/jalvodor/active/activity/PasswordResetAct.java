/*
 * Sets a new password for the account passed in the "account" extra, then logs the device out. The
 * input is checked in order: not empty, then 6 to 20 characters, then equal to the repeat. Only
 * then does TrustAppBiz.updatePassword run in a background task. On success it broadcasts the
 * reset with the account, finishes, and runs a local logout. That logout clears the stored users
 * and the session, broadcasts a logout and opens LoginNewActivity.
 */
package com.jalvodor.active.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalvodor.active.baseclass.LoginNewActivity;
import com.jalvodor.active.baseclass.WaitingView;
import com.jalvodor.active.classes.R;
import com.jalvodor.data.SoftInputUtil;
import com.jalvodor.active.utils.StringUtil;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.ActivityUtil;
import com.jalvodor.config.BaseReceiverAct;
import com.jalvodor.config.EasyLocalTask;
import com.jalvodor.data.BizDataAsyncTask;
import com.jalvodor.data.BizFailure;
import com.jalvodor.data.TrustAppBiz;
import com.jalvodor.data.UserSqlHelper;
import com.jalvodor.data.ZYException;

/**
 * 重置密码
 */
public class PasswordResetAct extends BaseReceiverAct {

    private BizDataAsyncTask<Void> updatePasswordTask;

    private String accountPhone;
    private EditText edtPwd;

    private EditText edtPwdRepeat;
    private WaitingView waitingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        // The account is also echoed back in the success broadcast.
        accountPhone = getIntent().getStringExtra("account");
        waitingView = (WaitingView) findViewById(R.id.waiting_view);
        edtPwd = (EditText) findViewById(R.id.edt_password);
        edtPwdRepeat = (EditText) findViewById(R.id.edt_password_repeat);
        Button btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before validation so that messages and focus changes are
                // visible.
                SoftInputUtil.hideSoftKeyboard(edtPwd);
                updatePassword();
            }
        });
        Button btnBack = (Button) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithAnim();
            }
        });
    }

    private void updatePassword() {
        // Both fields are trimmed, so surrounding spaces never count toward length or the match.
        String password = edtPwd.getText().toString().trim();
        String passwordRepeat = edtPwdRepeat.getText().toString().trim();
        if (StringUtil.isEmpty(password)) {
            AsApp.Logger.t(this, R.string.msg_password_empty);
            edtPwd.requestFocus();
        } else if (edtPwd.getText().toString().trim().length() < 6 || edtPwd.getText().toString().trim().length() > 20) {
            AsApp.Logger.t(this, R.string.msg_pwd_out_range);
            edtPwd.requestFocus();
        } else if (!password.equals(passwordRepeat)) {
            AsApp.Logger.t(this, R.string.msg_password_not_same);
            edtPwdRepeat.requestFocus();
        } else {
            doUpdatePassword(password);
        }
    }

    private void doUpdatePassword(final String password) {
        updatePasswordTask = new BizDataAsyncTask<Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                waitingView.show();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                super.onPostExecute(result);
                waitingView.hide();
            }

            @Override
            protected void onExecuteSucceeded(Void result) {
                // On success, a message is shown, the broadcast is sent, then finish() runs, and
                // only then does the logout task start.
                AsApp.Logger.t(PasswordResetAct.this, R.string.reset_password_success);
                Intent intent = new Intent("edumobilestudent.action.reset.password.ok");
                intent.putExtra("account", accountPhone);
                sendBroadcast(intent);
                finish();
                doLogout();
            }

            @Override
            protected Void doExecute() throws BizFailure, ZYException {
                TrustAppBiz.updatePassword(accountPhone, password);
                return null;
            }
        };
        updatePasswordTask.execute();
    }

    @Override
    protected void onPreFinish() {
        super.onPreFinish();
        // Leaving while the update still runs cancels it, so its success steps do not follow.
        if (updatePasswordTask != null) {
            updatePasswordTask.cancel(true);
        }
    }

    private void doLogout() {
        new EasyLocalTask<Void, Void>() {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                waitingView.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Clearing runs in doInBackground, off the main thread; the logout broadcast and
                // navigation wait for onPostExecute.
                UserSqlHelper uh = UserSqlHelper.getInstance(PasswordResetAct.this);
                uh.clearUser(); // 登出时清除所有用户数据
                getAppSession().clear();
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                super.onPostExecute(result);
                waitingView.hide();
                // Listeners hear the logout only after both the stored users and the session are
                // cleared.
                sendBroadcast(new Intent("edumobilestudent.action.logout"));
                ActivityUtil.startActivity(PasswordResetAct.this, new Intent(PasswordResetAct.this, LoginNewActivity.class), false);
                PasswordResetAct. this.finish();
            }

        }.execute();
    }
}
