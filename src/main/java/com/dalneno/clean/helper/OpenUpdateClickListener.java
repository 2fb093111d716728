package com.dalneno.clean.helper;

import android.content.Context;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.v;
import com.dalneno.clean.data.UpdateInfo;
import com.dalneno.clean.utils.AppStoreUtils;

/**
 * Passes the update's fileUrl and urlType to AppStoreUtils.startStoreIntent, then dismisses. With
 * null info it only dismisses.
 */
final class OpenUpdateClickListener implements v {

    final UpdateInfo info;
    final Context context;
    OpenUpdateClickListener(UpdateInfo info,Context context){
        this.info = info;
        this.context = context;
    }

    @Override
    public void a(@NonNull com.afollestad.materialdialogs.h dialog, @NonNull com.afollestad.materialdialogs.c which) {
        if(info != null){
            AppStoreUtils.startStoreIntent(context, info.fileUrl, info.urlType);
        }

        dialog.dismiss();
    }
}
