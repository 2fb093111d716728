package com.dalneno.clean.function.module.locksrceen.fragment;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.c;
import com.afollestad.materialdialogs.h;
import com.afollestad.materialdialogs.v;

/**
 * Button callback with an empty body; the fragment reference is stored but never read here.
 */
class NoOpDialogCallback implements v {
    final SavePowerContentFragment fragment;

    NoOpDialogCallback(SavePowerContentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void a(@NonNull h dialog, @NonNull c which) {
    }
}
