/*
 * Click listener on the top area that logs the tap and calls stopAndBack, so a tap there acts like
 * the stop button.
 */
package com.dalneno.clean.function.module.locksrceen.ui;

import android.util.Log;
import android.view.View;

class TopClickListener implements View.OnClickListener
{
    final SuperAccProgressFloatLayout layout;

    TopClickListener( SuperAccProgressFloatLayout layout )
    {
        this.layout = layout;
    }

    @Override
    public void onClick( View v )
    {
        Log.d( SuperAccProgressFloatLayout.TAG, "lyTop" );
        layout.stopAndBack();
    }
}
