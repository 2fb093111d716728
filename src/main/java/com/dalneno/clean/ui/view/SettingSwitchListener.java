/*
 * Callback that receives a setting switch's new on or off state.
 */
package com.dalneno.clean.ui.view;

public interface SettingSwitchListener {
    void onToggle(boolean state);
}
