/*
 * Returns TitanParam.getSign's result for the value without changing it.
 */
package com.dalneno.gcm.internal.util;

import com.dalneno.common.sign.TitanParam;

/** Signs the push server's requests through the native TitanParam. */
public class SignatureUtil {

    public static String sign(String value) {
        return TitanParam.getSign(value);
    }
}
