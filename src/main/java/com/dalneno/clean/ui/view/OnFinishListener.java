/*
 * Callback with a single method, onFinish, called when a flow is done.
 */
package com.dalneno.clean.ui.view;

public interface OnFinishListener {

    void onFinish();
}
