/*
 * Reports true when the system default proxy host is non-empty; null and empty both count as no
 * proxy, and the context is not used.
 */
package com.dalneno.analytics.upload;

import android.content.Context;
import android.net.Proxy;
import android.text.TextUtils;

/**
 * Tells whether the system has an HTTP proxy set.
 */
public class ProxyDetector {
    public static boolean isProxyEnabled(Context context) {
        return !TextUtils.isEmpty(Proxy.getDefaultHost());
    }
}
