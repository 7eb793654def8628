/*
 * Checks a version endpoint, asks the user whether to update, then downloads and installs the new
 * package. checkVersion fetches JSON with version, url and message fields into the instance
 * fields. On the result it compares that version with the installed version name; any difference,
 * not only a higher number, opens a confirmation dialog, and confirming runs downloadApk. The
 * download runs as a BizDataAsyncTask that writes into the app cache directory, reports progress
 * through ApkDownloadCallback notifications and installs the file on success.
 */
package com.jalvodor.data;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jalvodor.active.classes.R;
import com.jalvodor.active.config.AppConst;
import com.jalvodor.active.thread.EasyThread;
import com.jalvodor.config.HttpUtil;
import com.jalvodor.dialog.ConfirmCancelDialog;
import com.jalvodor.net.WebHttpClient;

import java.io.File;
import java.io.IOException;

import org.json.JSONObject;

/**
 * 版本更新管理
 */
public class CheckVersionUtil {
    private Context m_Context = null;

    private String m_strVersion = null;
    private String m_strMessage = null;
    private String m_strDownloadUrl;

    private BizDataAsyncTask<File> apkDownloadTask;

    public CheckVersionUtil(Context context) {
        m_Context = context;
    }

    public void checkVersion(final boolean silent) {
        new EasyThread<Object>() {

            @Override
            protected Object doBackground() {
                // Errors are returned as the result instead of thrown. onExecuteResult treats null
                // as success, shows a network toast for a ZYException and ignores any other
                // object, such as a JSON parsing error.
                if (!NetworkDetector.isNetworkAvailable(m_Context)) {
                    return new ZYException("network_not_available");
                } else {
                    Object result = null;
                    WebHttpClient http = new WebHttpClient("application/json", "UTF-8");
                    http.setHttpMethod("GET");
                    try {
                        http.setAddress(AppConst.VersionInfo.VERSION_URL);
                        http.execute();
                    } catch (Exception e) {
                        return e;
                    }
                    try {
                        String strSuccess = http.getResponseString();

                        JSONObject jsonObj = new JSONObject(strSuccess);
                        // getString throws when a key is missing, so a reply lacking version, url
                        // or message is returned as an error and no dialog appears.
                        m_strVersion = jsonObj.getString("version");
                        m_strDownloadUrl = jsonObj.getString("url");
                        m_strMessage = jsonObj.getString("message");
                        result = null;
                    } catch (Exception e) {
                        result = e;
                    }
                    return result;
                }
            }

            @Override
            protected void onExecuteResult(Object result) {
                if (result == null) {
                    // 取当前的版本
                    String strVersion = DeviceUtil.getVesionName(m_Context);
                    // This is plain string equality, so a server version of 1.2 against an
                    // installed 1.3 still prompts an update.
                    if (!strVersion.equals(m_strVersion)) {
                        String positiveText = m_Context.getString(R.string.common_button_yes);
                        String negativeText = m_Context.getString(R.string.common_button_no);
                        new ConfirmCancelDialog(m_Context) {

                            @Override
                            protected void onOkClick() {
                                downloadApk(m_strDownloadUrl);
                            }

                            @Override
                            protected void onCancelClick() {
                            }
                        }.show(m_strMessage, positiveText, negativeText);
                    } else {
                        // With silent set, an up-to-date result shows nothing; otherwise the user
                        // is told the version is current.
                        if (!silent) {
                            ToastUtil.showShortToast(m_Context, R.string.setting_already_new_version);
                        }
                    }
                } else if (result instanceof ZYException) {
                    ToastUtil.showShortToast(m_Context, R.string.network_not_available);
                }
            }
        };
    }

    /**
     * 版本更新下载
     */
    private void downloadApk(final String url) {

        apkDownloadTask = new BizDataAsyncTask<File>() {
            @Override
            protected void onExecuteSucceeded(File result) {
                NetworkFileUtil.installApk(m_Context, result);
            }

            @Override
            protected File doExecute() throws ZYException, BizFailure {
                // The directory is created first so the package file can be written inside it. An
                // IOException from the download becomes a ZYException, which this task's
                // onExecuteException turns into a toast.
                File sdcardDir = new File(
                        m_Context.getCacheDir() + File.separator
                                + "edumobilestudent");
                if (!sdcardDir.exists()) {
                    sdcardDir.mkdirs();
                }

                File file = new File(m_Context.getCacheDir() + File.separator
                        + "edumobilestudent", "EduMobileStudent.apk");
                try {
                    HttpUtil.downloadFile(url, file, new ApkDownloadCallback());
                } catch (IOException e) {
                    throw new ZYException("download apk failure");
                }

                return file;
            }

            @Override
            protected void onExecuteException(ZYException exception) {
                ToastUtil.showShortToast(m_Context, R.string.setting_msg_new_version_detect_exception);
            }

            @Override
            protected void onExecuteFailure(BizFailure failure) {
                ToastUtil.showShortToast(m_Context, R.string.setting_msg_new_version_detect_exception);
            }

        };
        apkDownloadTask.execute();
    }

    /**
     * Receives download progress and keeps a single notification, id 0, up to date; a fresh
     * Notification is built on every call and replaces the earlier one.
     */
    private class ApkDownloadCallback implements HttpUtil.IDownloadCallback {
        private NotificationManager updateNotificationManager = null;
        private Notification updateNotification = null;
        private Intent updateIntent = null;
        private PendingIntent updatePendingIntent = null;
        private int m_nProgress = 0;
        private boolean m_bFrist = true;

        @Override
        public void onProgress(long readSize, long count) {
            updateNotificationManager = (NotificationManager) m_Context.getSystemService(Context.NOTIFICATION_SERVICE);
            updateNotification = new Notification();
            // 设置点击通知栏时的意图
            updateIntent = new Intent(Intent.ACTION_VIEW);
            updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            updateIntent.setType("application/vnd.android.package-archive");
            updatePendingIntent = PendingIntent.getActivity(m_Context, 0, updateIntent, 0);
            if (Build.VERSION.SDK_INT <= 11) {
                updateNotification.contentIntent = updatePendingIntent;
            }
            // 设置通知栏显示内容
            updateNotification.icon = R.drawable.ic_icon;
            updateNotification.tickerText = "开始下载";
            // 发出通知
            if (readSize != count) {
                // The percentage is readSize * 100L / count, cast to int: 512 of 2048 bytes gives
                // 51200 / 2048 = 25.
                updateNotification.setLatestEventInfo(m_Context, "正在下载", (int) (readSize * 100L / count) + "%", null);
            } else {
                // Once every byte has arrived, the notification switches to a finished state that
                // cancels itself when tapped and opens the package view intent.
                updateNotification.flags = Notification.FLAG_AUTO_CANCEL;
                updateNotification.setLatestEventInfo(m_Context, "下载完成", "100%", updatePendingIntent);
            }
            // The first call always posts. Later calls post only when the whole-number percentage
            // rises above the last posted value, so a 25 to 25 update is skipped and at most 100
            // further posts follow.
            if (m_bFrist) {
                m_bFrist = false;
                updateNotificationManager.notify(0, updateNotification);
            } else {
                if ((int) (readSize * 100L / count) > m_nProgress) {
                    m_nProgress = (int) (readSize * 100L / count);
                    updateNotificationManager.notify(0, updateNotification);
                }
            }
        }
    }
}
