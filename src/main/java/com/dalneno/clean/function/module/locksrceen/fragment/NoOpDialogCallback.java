/*
 * Single-button callback for MaterialDialog whose onClick has an empty body, so pressing that
 * button runs no code of this program.
 */
package com.dalneno.clean.function.module.locksrceen.fragment;

import com.afollestad.materialdialogs.DialogAction;

import com.afollestad.materialdialogs.MaterialDialog;

import android.support.annotation.NonNull;


class NoOpDialogCallback implements MaterialDialog.SingleButtonCallback {
    final SavePowerContentFragment fragment;

    NoOpDialogCallback(SavePowerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
    }
}
