/*
 * crypt takes the key and IV as text and returns output the same length as the data, since OFB
 * needs no padding.
 */
package com.dalneno.common.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * DES in output-feedback mode: the key stream is XORed onto the data, so the same call both
 * encrypts and decrypts. The key and the IV take the first 8 bytes of their strings.
 */
public class DesCipher {

    public static byte[] crypt(String key, String iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/OFB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE,
                SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key.getBytes("UTF-8"))),
                new IvParameterSpec(iv.getBytes("UTF-8"), 0, 8));
        return cipher.doFinal(data);
    }
}
