/*
 * Drives the ring animation of a PowerSavingClearingView: each message 0 redraws the view and,
 * while the view's animating flag stays set, reposts itself 10 ms later, making a frame loop on
 * the given looper.
 */
package com.dalneno.clean.function.module.locksrceen.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class ClearingViewHandler extends Handler
{
    final PowerSavingClearingView view;

    ClearingViewHandler( PowerSavingClearingView view, Looper looper )
    {
        super( looper );
        this.view = view;
    }

    @Override
    public void handleMessage( Message msg )
    {
        if( msg.what == 0 )
        {
            view.invalidate(); //重写绘制

            if( view.animating )
            {
                sendEmptyMessageDelayed( 0, 10 );
            }
        }
    }
}
