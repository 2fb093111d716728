/*
 * Receives the click type each time IntentLauncher handles an ad click.
 */
package com.dalneno.clean.helper;

public interface ActionCallback {
    void onAction(int actionType);
}
