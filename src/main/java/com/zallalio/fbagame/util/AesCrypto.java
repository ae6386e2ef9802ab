/*
 * Encrypts strings with AES in CBC mode and returns hex text, and decrypts Base64 text back to a
 * string. The constructor hashes ENCRYPT_KEY with SHA-256 into a 256-bit key for a shared Cipher.
 * decrypt, encrypt and encryptAlt each build a fresh Cipher through decryptBytes or encryptBytes
 * instead, keyed by the raw bytes of a key string and the fixed IV in ivBytes.
 */
package com.zallalio.fbagame.util;

import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加密算法
 */
public class AesCrypto {
    public static final String ENCRYPT_KEY = "ENCRYPT_KEY_HERE"; //加密算法key
    public static final String DECRYPT_KEY = "DECRYPT_KEY_HERE";
    /**
     * Sixteen ASCII characters, so its bytes give the 16-byte IV that AES in CBC mode requires.
     */
    private static String IV_TEXT = "0123456789123456";
    private final Cipher cipher;
    private final SecretKeySpec keySpec;
    private final AlgorithmParameterSpec ZERO_IV = new IvParameterSpec(new byte[16]);
    private byte[] ivBytes = IV_TEXT.getBytes();

    public AesCrypto() throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(ENCRYPT_KEY.getBytes());
        byte[] key = new byte[32]; // 256 bit key space
        byte[] passwordDigest = digest.digest();
        // SHA-256 yields exactly 32 bytes, so the copy fills the whole key with the digest.
        System.arraycopy(passwordDigest, 0, key, 0, key.length);


        cipher = Cipher.getInstance("AES/CBC/PKCS7Padding");
        keySpec = new SecretKeySpec(key, "AES");
    }

    /**
     * Returns null instead of throwing when the mode, key, IV or padding is rejected; the
     * exception is only logged.
     */
    private byte[] decryptBytes(String mode, SecretKey key, IvParameterSpec iv,
                                byte[] cipherText) {
        try {
            Cipher cipher = Cipher.getInstance(mode);
            cipher.init(Cipher.DECRYPT_MODE, key, iv);
            return cipher.doFinal(cipherText);
        } catch (Exception e) {
            Log.d("lytest", "AESCrypt decrypt exception: " + e);
        }
        return null;
    }

    private byte[] encryptBytes(String mode, SecretKeySpec key, IvParameterSpec iv,
                                byte[] msg) {
        try {
            Cipher cipher = Cipher.getInstance(mode);
            cipher.init(Cipher.ENCRYPT_MODE, key, iv);
            return cipher.doFinal(msg);
        } catch (Exception e) {
            Log.d("lytest", "AESCrypt encrypt exception: " + e);
        }
        return null;
    }

    public String decrypt(String base64Msg) {
        byte[] messageBytes = Base64.decode(base64Msg, Base64.DEFAULT);
        String png = null;
        try {
            // The string's bytes are used as the key as they stand, so their length must be one
            // AES accepts: 16, 24 or 32.
            SecretKeySpec key = new SecretKeySpec("ENCRYPT_KEY_HERE".getBytes(), "AES");
            IvParameterSpec iv = new IvParameterSpec(ivBytes);
            byte[] decryptBytes = decryptBytes("AES/CBC/PKCS5Padding", key, iv, messageBytes);
            // A null result from decryptBytes makes this constructor throw, and the catch turns
            // that into a null return; malformed Base64 above is outside the try and throws to the
            // caller.
            png = new String(decryptBytes);
        } catch (Exception e) {
            Log.e("lytest", "AESCrypt decrypt exception: " + e);
        }
        return png;
    }

    public String encryptAlt(String msg) throws Exception {
        SecretKeySpec key = new SecretKeySpec("DECRYPT_KEY_HERE".getBytes(), "AES");
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        byte[] encryptedByte = encryptBytes("AES/CBC/PKCS7Padding", key, iv, msg.getBytes());
        return HexUtil.encode(encryptedByte);
    }

    public String encrypt(String msg) throws Exception {
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, ZERO_IV);
        SecretKeySpec key = new SecretKeySpec("ENCRYPT_KEY_HERE".getBytes(), "AES");
        IvParameterSpec iv = new IvParameterSpec(ivBytes);
        // Equal messages give equal hex output, since the key and IV never change between calls.
        byte[] encryptedByte = encryptBytes("AES/CBC/PKCS7Padding", key, iv, msg.getBytes());
        return HexUtil.encode(encryptedByte);
    }
}
