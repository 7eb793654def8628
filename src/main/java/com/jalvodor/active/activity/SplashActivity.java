/*
 * Shows a splash screen for 1.5 seconds and then moves to the next screen. Whether a login is
 * needed is worked out at once in onCreate. When the delay ends, the screen size and the app's
 * declared activities are stored in AsApp. The next screen is then login, the guide or the main
 * class screen. A back press sets m_bFinished, and the delayed task checks it so it does not
 * navigate after the user has left.
 */
package com.jalvodor.active.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;

import com.jalvodor.active.baseclass.BaseActivity;
import com.jalvodor.active.baseclass.LoginNewActivity;
import com.jalvodor.active.cache.KvPreferencer;
import com.jalvodor.active.classes.R;
import com.jalvodor.active.utils.AppLocalCache;
import com.jalvodor.actives.AsApp;
import com.jalvodor.config.ActivityUtil;
import com.jalvodor.config.User;
import com.jalvodor.data.IKvRepertory;
import com.jalvodor.data.UserSqlHelper;

public class SplashActivity extends BaseActivity {

    /**
     * This flag is written by onBackPressed and read by the delayed task.
     */
    private boolean m_bFinished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        final boolean needLogin = this.needLogin();

        // The task still runs after a back press. It still records the screen size and the
        // activity list, and only the navigation is skipped.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                Display display = SplashActivity.this.getWindowManager().getDefaultDisplay();
                // getSize fills the shared AsApp.ScreenSize object in place.
                display.getSize(AsApp.ScreenSize);

                initActivities();

                // 是否已经跳转
                if (!m_bFinished) {
                    if (needLogin) {
                        ActivityUtil.startActivity(SplashActivity.this, new Intent(SplashActivity.this, LoginNewActivity.class));
                    } else {
                        if (AppLocalCache.isGuideReaded()) {
                        	ActivityUtil.startActivity(SplashActivity.this, new Intent(SplashActivity.this, FirstClassActivity.class));
                        } else {
                        	ActivityUtil.startActivity(SplashActivity.this, new Intent(SplashActivity.this, GuideAct.class));
                        }

                    }

                    // The splash finishes so that Back from the next screen does not return to it.
                    SplashActivity.this.finish();
                }
            }
        }, 1500);
    }

    // 初始化所有Activity
    private void initActivities() {
        String package_name = this.getPackageName();
        PackageManager pm = this.getPackageManager();
        PackageInfo pack = null;

        try {
            // GET_ACTIVITIES is needed for pack.activities to be filled. If the lookup fails, pack
            // stays null and AsApp is not updated.
            pack = pm.getPackageInfo(package_name, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        if (pack != null) {
            ActivityInfo ais[] = pack.activities;
            AsApp.setActivities(ais);
        }
    }

    /**
     * 检测是否需要登录
     * 
     * @return 需要登录时为true
     */
    private boolean needLogin() {
        // The check depends on school mode. In school mode, the usercode and password saved in the
        // "muser" store must both be non-blank; whitespace such as "  " counts as missing.
        // Otherwise, the logged-in user from the database must exist and have a non-empty
        // usercode, with no trimming. The database user is read in both modes.
        IKvRepertory storage = new KvPreferencer(getApplicationContext(), "muser");
        String usercode = storage.readString("usercode", "");
        String password = storage.readString("password", "");
        UserSqlHelper uh = UserSqlHelper.getInstance(this);
        User user = uh.getLoginedUser();
        boolean isSchool = AppLocalCache.getIsSchool();
        if (isSchool) {
            if ((usercode == null || usercode.trim().equals("")) || (password == null || password.trim().equals(""))) {
                return true;
            }
            return false;
        } else {
            if (user == null || user.getUsercode() == null || "".equals(user.getUsercode())) {
                return true;
            }
            return false;
        }
    }


    @Override
    public void onBackPressed() {
        this.m_bFinished = true;
        this.finish();
    }

    public static boolean isPad(Context context) {
        // The size bits of screenLayout are compared against LARGE, so large and xlarge screens
        // count as a pad and small and normal screens do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
