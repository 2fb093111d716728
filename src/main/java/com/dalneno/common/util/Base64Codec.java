/*
 * Encodes bytes to Base64 text and decodes Base64 bytes back. encodeToString packs each group of
 * three input bytes into four 6-bit indexes into the alphabet table, adds a line break after every
 * 76 characters and pads the tail with '='. decodeBytes strips trailing whitespace and padding,
 * maps each character to its 6-bit value, skips embedded whitespace, and unpacks every four values
 * into three bytes before it handles the padded last group.
 */
package com.dalneno.common.util;

import java.io.UnsupportedEncodingException;

public class Base64Codec {

    private static final byte[] alphabet = new byte[]{65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};

    public static String encodeToString(byte[] binaryData, String charSetName) {
        int lineBreaks = 0;
        int lengthDataBits = binaryData.length * 4 / 3;
        // Sized from the data length plus room for line breaks and padding; e.g. 4 input bytes
        // give 5 + 0 + 3 = 8 slots for 8 output characters.
        byte[] out = new byte[lengthDataBits + (lengthDataBits / 76 + 3)];
        // Counts the bytes in whole 3-byte groups; the remaining 0, 1 or 2 bytes are encoded after
        // the loop.
        int fullLength = binaryData.length - binaryData.length % 3;
        int positionOnLine = 0;

        for (int i = 0; i < fullLength; i += 3) {
            out[positionOnLine++] = alphabet[(binaryData[i] & 0xff) >> 2];
            out[positionOnLine++] = alphabet[(binaryData[i] & 3) << 4 | (binaryData[i + 1] & 0xff) >> 4];
            out[positionOnLine++] = alphabet[(binaryData[i + 1] & 0xf) << 2 | (binaryData[i + 2] & 0xff) >> 6];
            out[positionOnLine++] = alphabet[binaryData[i + 2] & 0x3f];
            // 每76个字符换一行
            if ((positionOnLine - lineBreaks) % 76 == 0 && positionOnLine != 0) {
                out[positionOnLine] = 10;
                lineBreaks++;
                positionOnLine++;
            }
        }

        switch (binaryData.length % 3) {
            case 1:
                // One leftover byte gives two characters and two '='; e.g. 0xFF gives indexes 63
                // and 48.
                out[positionOnLine++] = alphabet[(binaryData[fullLength] & 0xff) >> 2];
                out[positionOnLine++] = alphabet[(binaryData[fullLength] & 3) << 4];
                out[positionOnLine++] = '=';
                out[positionOnLine++] = '=';
                break;
            case 2:
                // Two leftover bytes give three characters and one '='.
                out[positionOnLine++] = alphabet[(binaryData[fullLength] & 0xff) >> 2];
                out[positionOnLine++] = alphabet[(binaryData[fullLength] & 3) << 4 | (binaryData[fullLength + 1] & 0xff) >> 4];
                out[positionOnLine++] = alphabet[(binaryData[fullLength + 1] & 0xf) << 2];
                out[positionOnLine++] = '=';
                break;
            default:
                break;
        }

        String finalOutput;
        try {
            finalOutput = new String(out, 0, positionOnLine, charSetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An unknown charset name yields an empty string rather than an exception.
            finalOutput = "";
        }
        return finalOutput;
    }

    public static byte[] decode(byte[] base64) {
        return decodeBytes(base64, base64.length);
    }

    public static byte[] decodeBytes(byte[] base64, int originLength) {
        // This is an upper bound on the output size; input shorter than 4 bytes decodes to an
        // empty array.
        int len34 = originLength / 4 * 3;
        if (len34 == 0) {
            return new byte[0];
        }
        byte[] outBuff = new byte[len34];

        // 去掉末尾的空白字符和填充符，并记录填充符个数
        int padding = 0;
        while (true) {
            byte last = base64[originLength - 1];
            // Whitespace is dropped without being counted, each '=' increments padding, and any
            // other byte ends the scan.
            if (last != 10 && last != 13 && last != 32 && last != 9) {
                if (last != 61) {
                    break;
                }
                padding++;
            }
            originLength--;
        }

        int accumulator = 0;
        int count = 0;
        int outBuffPosn = 0;
        for (int i = 0; i < originLength; i++) {
            int value = base64[i];
            if (value == 10 || value == 13 || value == 32 || value == 9) {
                continue;
            }
            if (value >= 'A' && value <= 'Z') {
                value -= 'A';
            } else if (value >= 'a' && value <= 'z') {
                value = value - 'a' + 26;
            } else if (value >= '0' && value <= '9') {
                value = value - '0' + 52;
            } else if (value == '+') {
                value = 62;
            } else if (value == '/') {
                value = 63;
            } else {
                // Any byte that is neither in the alphabet nor whitespace makes the whole decode
                // return null.
                return null;
            }
            // Only the low 24 bits matter, because older characters shift out above them; e.g.
            // values 19, 22, 5, 46 give 0x4D616E, which is written as bytes 0x4D 0x61 0x6E.
            accumulator = accumulator << 6 | (byte) value;
            if (count % 4 == 3) {
                outBuff[outBuffPosn++] = (byte) ((accumulator & 0xFF0000) >> 16);
                outBuff[outBuffPosn++] = (byte) ((accumulator & 0xFF00) >> 8);
                outBuff[outBuffPosn++] = (byte) (accumulator & 0xFF);
            }
            count++;
        }

        // 处理带填充符的最后一组
        if (padding > 0) {
            // Shifting by 6 bits for each missing character aligns the partial group to 24 bits:
            // values 19 and 16 with padding 2 become 0x4D0000, which gives one byte 0x4D; padding
            // 1 gives two bytes.
            int shifted = accumulator << padding * 6;
            outBuff[outBuffPosn++] = (byte) ((shifted & 0xFF0000) >> 16);
            if (padding == 1) {
                outBuff[outBuffPosn++] = (byte) ((shifted & 0xFF00) >> 8);
            }
        }

        // Trims the output to the bytes actually written, since len34 also counted padding and
        // whitespace.
        byte[] result = new byte[outBuffPosn];
        System.arraycopy(outBuff, 0, result, 0, outBuffPosn);

        return result;
    }
}
