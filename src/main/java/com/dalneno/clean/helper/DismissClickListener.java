/*
 * Dialog button callback that only dismisses the dialog; UpdateNotifier uses it for the update
 * dialog's negative button.
 */
package com.dalneno.clean.helper;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import android.support.annotation.NonNull;


final class DismissClickListener implements MaterialDialog.SingleButtonCallback {
    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        dialog.dismiss();
    }
}
