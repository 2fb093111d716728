/*
 * Appends URL-encoded query parameters to a URL, starting the query with "?" or, when the URL
 * already contains one, continuing it with "&".
 */
package com.dalneno.common.clean.net;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class UrlBuilder {

    public static String appendParams(String url, Map<String, String> params) throws UnsupportedEncodingException {

        StringBuffer sbAppendUrl = null;
        Set<String> keys = params.keySet();
        Iterator<String> iterator = keys.iterator();
        sbAppendUrl = new StringBuffer();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = params.get(key);
            // Values are UTF-8 encoded ("a b" becomes "a+b") but keys are not, and parameters
            // whose encoded value is empty are skipped.
            value = URLEncoder.encode(value, "utf-8");
            if (!TextUtils.isEmpty(value)) {
                sbAppendUrl.append("&").append(key).append("=").append(value);
            }
        }

        String append = sbAppendUrl.toString();
        if (!TextUtils.isEmpty(append)) {
            if (url.contains("?")) {
                url = url + sbAppendUrl.toString();
            } else {
                if (append.startsWith("&")) {
                    sbAppendUrl.deleteCharAt(0);
                }
                url = url + "?" + sbAppendUrl.toString();
            }
        }
        return url;
    }
}
