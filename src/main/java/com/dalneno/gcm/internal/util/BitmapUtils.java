/*
 * Two independent steps with no state: loadBitmap fetches and decodes one image, and scaleBitmap
 * resizes it to the given bounds.
 */
package com.dalneno.gcm.internal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** The notification's images: downloaded on the caller's worker thread and scaled to fit. */
public class BitmapUtils {

    /** Null when the download fails or the data is not an image. */
    public static Bitmap loadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            // Each limit is 15 seconds and applies separately to connecting and to each read, not
            // to the whole download.
            connection.setReadTimeout(15000);
            InputStream in = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            connection.disconnect();
            return bitmap;
        } catch (Exception e) {
            LogController.log("FlPush", "image failed: " + url + " " + e);
            return null;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, double width, double height) {
        // Sizes are truncated and raised to at least 1 px because createScaledBitmap rejects 0;
        // for example, 99.9 by 0.4 becomes 99 by 1.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) width), Math.max(1, (int) height), true);
    }
}
