package com.dalneno.gcm.internal.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a GET URL: append takes the base (ending in "?"), and each parameter after the first is
 * joined with "&". Values are URL-encoded; a null value is sent empty.
 */
public class QueryBuilder {
    private final StringBuilder url = new StringBuilder();

    public QueryBuilder append(String text) {
        url.append(text);
        return this;
    }

    public QueryBuilder addParam(String key, String value) {
        char last = url.length() == 0 ? '?' : url.charAt(url.length() - 1);
        if (last != '?' && last != '&') {
            url.append('&');
        }
        try {
            // Only the value is encoded; the key goes in as given.
            url.append(key).append('=').append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return this;
    }

    public QueryBuilder addIntParam(String key, int value) {
        return addParam(key, String.valueOf(value));
    }

    @Override
    public String toString() {
        return url.toString();
    }
}
