/*
 * Receives the new state after a tap on ToggleButton, never after setToggle.
 */
package com.dalneno.clean.ui.view.toggleButton;

public interface ToggleChangeListener {
    void onToggleChanged(boolean enabled);
}
