/*
 * Background loop that, every 500 ms until the layout's finished flag is set, sends message what 1
 * to the layout's progressHandler, which steps the text animation on the main thread.
 */
package com.dalneno.clean.function.module.locksrceen.ui;

import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

class PollingRunnable implements Runnable
{
    final SuperAccProgressFloatLayout layout;

    PollingRunnable( SuperAccProgressFloatLayout layout )
    {
        this.layout = layout;
    }

    @Override
    public void run()
    {
        while( !layout.finished )
        {
            SystemClock.sleep( 500 );
            // Checked again after the sleep so that a finish during the wait sends no further
            // tick.
            if( layout.finished )
            {
                break;
            }

            Log.d( SuperAccProgressFloatLayout.TAG + " Thread sendMessage ", Thread.currentThread().getId() + "" );
            Message msg = new Message();
            msg.what = 1;
            // release() sets progressHandler to null, so ticks after release are dropped instead
            // of being sent.
            if( null != layout.progressHandler )
            {
                layout.progressHandler.sendMessage( msg );
            }
        }
    }
}
