/*
 * Applies drawables loaded by Glide to their ImageViews on the handler's thread. Each Glide
 * listener in this package posts an ImageMessage whose what is the code passed to loadImage, and
 * all four known codes are handled the same way.
 */
package com.dalneno.clean.ad.view;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class AdMessageHandler extends Handler {
    final AdViewBuilder builder;

    AdMessageHandler(AdViewBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each case casts obj to ImageMessage and sets its drawable as the image source; only the
        // logged label differs. A what outside these four codes is dropped without any action.
        switch (msg.what) {
            case AdViewBuilder.ADITEM_ONE_SHOT_DRAWBLE:
                ImageMessage imageMessage = (ImageMessage) msg.obj;
                imageMessage.imageView.setImageDrawable(imageMessage.drawable);
                Log.d("ceshi", "ADITEM_ONE_SHOT_DRAWBLE");
                break;
            case AdViewBuilder.ADITEM_ONE_ICON_DRAWBLE:
                imageMessage = (ImageMessage) msg.obj;
                imageMessage.imageView.setImageDrawable(imageMessage.drawable);
                Log.d("ceshi", "ADITEM_ONE_ICON_DRAWBLE");
                break;
            case AdViewBuilder.ADITEM_TWO_ICON_DRAWBLE:
                imageMessage = (ImageMessage) msg.obj;
                imageMessage.imageView.setImageDrawable(imageMessage.drawable);
                Log.d("ceshi", "ADITEM_TWO_ICON_DRAWBLE");
                break;
            case AdViewBuilder.ADITEM_THREE_SHOT_DRAWBLE:
                imageMessage = (ImageMessage) msg.obj;
                imageMessage.imageView.setImageDrawable(imageMessage.drawable);
                Log.d("ceshi", "ADITEM_THREE_SHOT_DRAWBLE");
                break;
        }

    }

}
