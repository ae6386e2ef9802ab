/*
 * Turns bytes, or a string's UTF-8 bytes, into lowercase hexadecimal text, two characters per
 * byte.
 */
package com.zallalio.fbagame.util;

import java.nio.charset.Charset;

/**
 * 十六进制编码
 */
public class HexUtil {
    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String encode(byte[] data) {
        StringBuilder builder = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask after the shift drops sign extension, so byte -1 gives "ff" rather than a
            // negative index.
            builder.append(DIGITS[(b >> 4) & 0x0f]).append(DIGITS[b & 0x0f]);
        }
        return builder.toString();
    }

    /**
     * 字符串的 UTF-8 字节转为十六进制
     */
    public static String toHexString(String text) {
        return encode(text.getBytes(Charset.forName("UTF-8")));
    }
}
