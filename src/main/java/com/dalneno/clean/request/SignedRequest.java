/*
 * Adds the common client parameters to a request and signs every parameter added so far.
 */
package com.dalneno.clean.request;

import com.dalneno.common.clean.config.DeviceInfo;
import com.dalneno.common.clean.net.ApiRequest;
import com.dalneno.common.util.DigestUtils;

import java.util.Map;
import java.util.TreeMap;

/**
 * An ApiRequest that carries the client's common parameters and a sign: the MD5 of the
 * parameters sorted by key and joined as k=v&amp;k=v.
 */
public class SignedRequest extends ApiRequest {

    public SignedRequest(String url) {
        super(url);
    }

    public void signAndBuild() {
        addParam("version", DeviceInfo.appVersion);
        addParam("lang", DeviceInfo.language);
        addParam("uid", DeviceInfo.userId);
        // The timestamp is in seconds, not milliseconds.
        addParam("ts", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder text = new StringBuilder();
        // A TreeMap orders the keys, so the signed text does not depend on insertion order. For
        // example, b=2 and a=1 become a=1&b=2.
        for (Map.Entry<String, String> entry : new TreeMap<String, String>(getParams()).entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        // sign is added after hashing, so it is not part of its own input. Parameters added after
        // this call are unsigned, so call it last.
        addParam("sign", DigestUtils.md5Hex(text.toString().getBytes(), false));
    }
}
