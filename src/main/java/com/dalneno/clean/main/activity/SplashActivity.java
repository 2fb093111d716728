/*
 * Hosts the splash view from SplashAdManager and moves on to MainActivity once its finish callback
 * fires.
 */
package com.dalneno.clean.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalneno.clean.ui.view.OnFinishListener;
import com.dalneno.clean.ui.view.SplashAdManager;

/**
 * The launcher: shows SplashAdManager's view and goes on to the main screen when it ends.
 */
public class SplashActivity extends Activity implements OnFinishListener {
    private SplashAdManager splashAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashAdManager = new SplashAdManager(this, this);
        setContentView(splashAdManager.getView());
    }

    @Override
    public void onFinish() {
        // Skips the launch if the activity is already finishing, so a callback that arrives after
        // the user has left does not open MainActivity.
        if (isFinishing()) {
            return;
        }
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, so the manager's resources are freed along with the
        // activity.
        splashAdManager.release();
        super.onDestroy();
    }
}
