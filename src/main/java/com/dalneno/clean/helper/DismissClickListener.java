package com.dalneno.clean.helper;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.v;

/**
 * Dialog button handler that only dismisses the dialog.
 */
final class DismissClickListener implements v {
    @Override
    public void a(@NonNull com.afollestad.materialdialogs.h dialog, @NonNull com.afollestad.materialdialogs.c which) {
        dialog.dismiss();
    }
}
