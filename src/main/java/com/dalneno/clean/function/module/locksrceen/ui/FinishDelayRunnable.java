/*
 * Runs on its own thread once cleaning finishes: it blocks for 3 seconds in fast mode or 9 seconds
 * otherwise, then sends message what 0, arg1 0 to the layout's outside handler.
 */
package com.dalneno.clean.function.module.locksrceen.ui;

import android.os.SystemClock;

class FinishDelayRunnable implements Runnable
{
    final SuperAccProgressFloatLayout layout;

    FinishDelayRunnable( SuperAccProgressFloatLayout layout )
    {
        this.layout = layout;
    }

    @Override
    public void run()
    {
        if( layout.fastMode )
        {
            SystemClock.sleep( 3000 );
        }
        else
        {
            SystemClock.sleep( 9000 );
        }
        layout.sendToHandler( 0, 0 );
    }
}
