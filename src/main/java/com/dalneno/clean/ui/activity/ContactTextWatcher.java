/*
 * Reuses the content watcher's behaviour unchanged. Only the class differs, so each field gets its
 * own watcher instance.
 */
package com.dalneno.clean.ui.activity;

/**
 * Re-checks whether feedback can be submitted whenever the contact field changes, as
 * ContentTextWatcher does for the content field.
 */
class ContactTextWatcher extends ContentTextWatcher {

    ContactTextWatcher(FeedbackActivity activity) {
        super(activity);
    }
}
