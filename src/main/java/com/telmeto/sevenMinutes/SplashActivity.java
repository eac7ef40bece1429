/*
 * Shows the splash layout, then posts a message to SplashHandler after 1.5 seconds. BaseLib is
 * initialised before super.onCreate runs. A failure while starting crash reporting, whether an
 * Exception or an Error, is only logged, so startup goes on.
 */
package com.telmeto.sevenMinutes;

import android.os.Bundle;
import android.os.Handler;

import com.zenlenix.utils.BaseLib;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends ParentActivity {
    private final int openMainMessage = 0;
    private Handler splashHandler;

    public SplashActivity() {
        // The handler is built in the constructor, so it exists before onCreate posts to it.
        splashHandler = new SplashHandler(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        BaseLib.init(this);

        super.onCreate(savedInstanceState);

        try {
            Fabric.with(this, new Crashlytics());
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        setContentView(R.layout.splash);

        // message delay
        splashHandler.sendEmptyMessageDelayed(openMainMessage, 1500);
    }

    @Override
    public void onDestroy() {
        // A splash left with Back opens no main screen later.
        splashHandler.removeMessages(openMainMessage);
        super.onDestroy();
    }
}
