/*
 * Positive-button callback of the update dialog: opens the update's file URL through the store
 * helper, then dismisses the dialog.
 */
package com.dalneno.clean.helper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dalneno.clean.data.UpdateInfo;
import com.dalneno.clean.utils.AppStoreUtils;

final class OpenUpdateClickListener implements MaterialDialog.SingleButtonCallback {

    final UpdateInfo info;
    final Context context;
    OpenUpdateClickListener(UpdateInfo info,Context context){
        this.info = info;
        this.context = context;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        // A null UpdateInfo skips the store launch, but the dialog is still dismissed.
        if(info != null){
            AppStoreUtils.startStoreIntent(context, info.fileUrl, info.urlType);
        }

        dialog.dismiss();
    }
}
