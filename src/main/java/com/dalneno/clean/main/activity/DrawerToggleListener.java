/*
 * Subclasses the drawer toggle only to keep a reference to the main screen; it adds no behaviour
 * of its own.
 */
package com.dalneno.clean.main.activity;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;

/**
 * The toolbar's drawer button on the main screen.
 */
class DrawerToggleListener extends ActionBarDrawerToggle {
    final MainActivity owner;

    /**
     * Takes the hosting activity and the MainActivity separately. The first goes to the toggle and
     * the second is only stored.
     */
    DrawerToggleListener(Activity activity, MainActivity owner, DrawerLayout drawerLayout, Toolbar toolbar,
                         int openRes, int closeRes) {
        super(activity, drawerLayout, toolbar, openRes, closeRes);
        this.owner = owner;
    }
}
