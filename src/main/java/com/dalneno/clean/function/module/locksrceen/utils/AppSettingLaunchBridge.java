package com.dalneno.clean.function.module.locksrceen.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;

import com.dalneno.common.clean.util.Logger;

public class AppSettingLaunchBridge extends Activity {

    boolean launchedFromIntent = false;
    boolean firstResume = true;

    @Override
    protected void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.error("AppSettingLaunchBridge", "onDestroy");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        String action = intent.getAction();
        Log.e("AppSettingLaunchBridge", "onNewIntent " + action);

        if("reset".equals(action)){
            Log.e("AppSettingLaunchBridge", "onNewIntent finish");
            finish();
        } else {
            try{
                if("android.intent.action.STARTACTIVITY".equals(action)){
                    startForwardedActivity((Intent)intent.getParcelableExtra("android.intent.action.STARTACTIVITY_EXTRA"));
                }else if("android.intent.action.STARTACTIVITY2".equals(action)){
                    launchedFromIntent = true;
                    startForwardedActivity((Intent)intent.getParcelableExtra("android.intent.action.STARTACTIVITY_EXTRA"));
                }
            } catch(Exception e) {
                e.printStackTrace();
            }

        }
    }

    private void startForwardedActivity(Intent target) {
        if (target == null) {
            return;
        }
        target.setFlags(target.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
        ActivityInfo info = target.resolveActivityInfo(getPackageManager(), 0);
        if (info != null && !info.exported && getPackageName().equals(info.packageName)) {
            Log.e("AppSettingLaunchBridge", "onNewIntent target not exported");
            return;
        }
        startActivity(target);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(getIntent() == null) {
            finish();
        }else
            setIntent(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("AppSettingLaunchBridge", "onResume");

        if(!firstResume && launchedFromIntent) {
            finish();
            Log.e("AppSettingLaunchBridge", "onResume finish");
        } else if(firstResume) {
            firstResume = false;
        }
    }
}
