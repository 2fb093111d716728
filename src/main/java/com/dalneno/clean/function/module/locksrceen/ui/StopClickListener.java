/*
 * Click listener for the stop button; it calls the layout's stopAndBack, which stops an unfinished
 * clean or closes a finished one.
 */
package com.dalneno.clean.function.module.locksrceen.ui;

import android.view.View;

class StopClickListener implements View.OnClickListener
{
    final SuperAccProgressFloatLayout layout;

    StopClickListener( SuperAccProgressFloatLayout layout )
    {
        this.layout = layout;
    }

    @Override
    public void onClick( View v )
    {
        layout.stopAndBack();
    }
}
