// Stand-in for the company's ad SDK (com.dalneno.ad), an ad service that is not rebuilt here.
package com.dalneno.ad.common;

import android.content.Context;

public class AdSystemValue {
    public static String appKey;

    public static void init(Context context, String key) {
        appKey = key;
    }
}
