/*
 * Keeps the window's system UI visibility pinned to a fixed flag value. onCreate posts a runnable
 * that applies the value to the decor view. A visibility listener reposts the same runnable on
 * every change, so whatever the system changes is set back.
 */
package com.jalvodor.active.baseclass;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

public class ImmersiveActivity extends BaseClassActivity{

    /**
     * Static, so all instances share it; each onCreate replaces it with a handler on the creating
     * thread.
     */
    private static Handler m_HandlerImmersive;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        immersiveMenu();
    }


    private void immersiveMenu(){
        m_HandlerImmersive = new Handler();
        m_HandlerImmersive.post(runnableImmersive);
        View viewImmersive =  getWindow().getDecorView();
        viewImmersive.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                m_HandlerImmersive.post(runnableImmersive);
            }
        });
    }

    Runnable runnableImmersive = new Runnable(){
        @Override
        public void run() {
            int nFlag;
            // Uses one flag value from API 19 on and a different one below it.
            if (Build.VERSION.SDK_INT >= 19){
                nFlag = 5894;
            }else{
                nFlag = 2;
            }
            getWindow().getDecorView().setSystemUiVisibility(nFlag);
        }
    };
}
