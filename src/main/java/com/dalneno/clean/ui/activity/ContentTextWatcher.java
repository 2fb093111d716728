/*
 * Connects edits in a feedback field to FeedbackActivity's submit-state check.
 */
package com.dalneno.clean.ui.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Re-checks whether feedback can be submitted whenever the content field changes.
 */
class ContentTextWatcher implements TextWatcher {
    final FeedbackActivity activity;

    ContentTextWatcher(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only afterTextChanged acts, once the edit has been applied, so updateSubmitState sees
        // the new text. The other two callbacks are empty.
        activity.updateSubmitState();
    }
}
