/*
 * Signs requests with the MD5 of the key followed by the data, hashed as UTF-8 bytes and turned
 * into hex by HexUtil.
 */
package com.zallalio.fbagame.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 请求签名
 */
public class CryptoUtil {

    /**
     * 签名：key 与 data 拼接后的 MD5，十六进制小写
     */
    public static String sign(String key, String data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return HexUtil.encode(digest.digest((key + data).getBytes(Charset.forName("UTF-8"))));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this empty fallback should not be reached.
            return "";
        }
    }
}
