/*
 * Incoming text goes through decode first, then decrypt. The app key serves as both the DES key
 * and the IV, so it needs at least 8 UTF-8 bytes.
 */
package com.dalneno.gcm.internal.util;

import com.dalneno.common.util.Base64Codec;
import com.dalneno.common.util.DesCipher;
import com.dalneno.gcm.internal.config.Config;

import java.io.IOException;

/**
 * The push protocol's message encoding: MsgContext is Base64 of the JSON message encrypted with
 * DesCipher under the app key.
 */
public class MessageCrypto {

    public static byte[] decode(String message) {
        return Base64Codec.decode(message.getBytes());
    }

    public static String decrypt(byte[] data) throws IOException {
        try {
            return new String(DesCipher.crypt(Config.appKey, Config.appKey, data), "UTF-8");
        } catch (Exception e) {
            // Any cipher failure, including a short key, reaches callers as one IOException with
            // the cause kept.
            throw new IOException("cannot decrypt the message", e);
        }
    }
}
