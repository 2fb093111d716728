/*
 * Handler on the main looper that passes every message it gets to the layout's onProgressMessage,
 * so ticks from PollingRunnable change views on the thread that owns them.
 */
package com.dalneno.clean.function.module.locksrceen.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ProgressMessageHandler extends Handler
{
    final SuperAccProgressFloatLayout layout;

    ProgressMessageHandler( SuperAccProgressFloatLayout layout, Looper looper )
    {
        super( looper );
        this.layout = layout;
    }

    @Override
    public void handleMessage( Message msg )
    {
        super.handleMessage( msg );
        layout.onProgressMessage( msg );
    }
}
