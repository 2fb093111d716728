package com.dalneno.clean.base.activity;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the system settings screen when the offline banner is tapped. The intent carries
 * FLAG_ACTIVITY_NEW_TASK, so settings start in a separate task.
 */
class NetworkSettingsClickListener implements View.OnClickListener{

    final NetWorkPromptActivity activity;

    NetworkSettingsClickListener(NetWorkPromptActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
