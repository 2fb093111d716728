/*
 * Splits a URL into a base and an ordered map of query parameters with lower-cased keys, lets
 * callers add and read parameters, and rebuilds the URL. The LinkedHashMap keeps parameters in the
 * order they were first parsed or added, and toUrl writes them back in that order. Values are
 * stored and written without any encoding.
 */
package com.dalneno.common.clean.net;

import android.text.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class ParamBuilder {
    /**
     * getParams returns this same map, so changes made through it show up in toUrl.
     */
    protected Map<String, String> params = new LinkedHashMap<String, String>();
    private StringBuilder baseUrl;

    public ParamBuilder() {
        // No URL yet: an empty base, as parse gives an empty URL.
        this.baseUrl = new StringBuilder("");
    }

    public ParamBuilder(String url) {
        this.parse(url);
    }

    /**
     * Returns the default when the key is missing, the value is empty or it is not an integer:
     * "page=3" gives 3, "page=x" gives the default.
     */
    public int getInt(String key, int defaultVal) {
        String str = get(key);
        if (!TextUtils.isEmpty(str)) {
            try {
                return Integer.valueOf(str);
            } catch (Exception e) {

            }
        }
        return defaultVal;
    }

    public ParamBuilder put(String key, String value) {
        // A null key or value is ignored. A repeated key overwrites but keeps its first position:
        // "A=1&b=2&a=3" yields a=3 then b=2.
        if (key == null || value == null) {

        } else {
            params.put(key.toLowerCase(), value);
        }
        return this;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void parse(String url) {
        // An empty URL resets only the base; unlike the non-empty case, existing parameters are
        // kept.
        if (TextUtils.isEmpty(url)) {
            this.baseUrl = new StringBuilder("");
        } else {
            this.params.clear();
            int paraIdx = url.indexOf("?");
            if (paraIdx == -1) {
                this.baseUrl = new StringBuilder(url);
            } else {
                this.baseUrl = new StringBuilder(url.substring(0, paraIdx));
                String paraStr = url.substring(paraIdx + 1);
                StringTokenizer stringTokenizer = new StringTokenizer(paraStr, "&", false);
                while (stringTokenizer.hasMoreElements()) {
                    String param = stringTokenizer.nextToken();
                    // Only tokens that split into exactly two parts are kept: "a=1" stays, while
                    // "a", "a=" (trailing empty part dropped) and "a=1=2" are skipped.
                    String[] pair = param.split("=");
                    if (pair != null && pair.length == 2) {
                        this.put(pair[0], pair[1]);
                    }
                }
            }
        }
    }

    public String get(String key) {
        // Lower-casing makes lookup case-insensitive; a null key throws NullPointerException.
        return params.get(key.toLowerCase());
    }

    /**
     * Returns the live builder, so appending to it changes later toUrl results.
     */
    public StringBuilder getBaseUrl() {
        return baseUrl;
    }

    public String toUrl() {
        StringBuilder sb = new StringBuilder(baseUrl);
        String paras = buildQuery();
        if (!TextUtils.isEmpty(paras)) {
            sb.append("?").append(paras);
        }
        return sb.toString();
    }

    public String buildQuery() {

        StringBuilder query = new StringBuilder();

        for (String key : params.keySet()) {
            query.append(key).append("=").append(params.get(key));
            query.append("&");
        }

        //delete the last '&'
        return query.length() > 0 ? query.substring(0, query.length() - 1) : query.toString();
    }

    @Override
    public String toString() {
        return toUrl();
    }

}
