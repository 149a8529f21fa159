/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as single-line Base64. Both directions get a freshly initialised Cipher from cipher(), so calls
 * share no cipher state, and decrypt reverses encrypt: Base64-decode, decrypt, then read the bytes
 * as UTF-8.
 */
package com.dradania.casiolib.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * シリアル番号取得サービスとやり取りする値の暗号化・復号(AES/CBC/PKCS5Padding、Base64文字列)。
 * 鍵とIVはアプリとサービスで共有する定数。
 */
public class AWSEncryptionUtil {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final String CHARSET = "UTF-8";
    /**
     * Each constant has 16 ASCII characters and so gives 16 bytes. That is a 128-bit AES key and
     * the one-block IV that CBC needs.
     */
    private static final byte[] KEY = "WatchSerialKey16".getBytes();
    private static final byte[] IV = "WatchSerialIv016".getBytes();

    private AWSEncryptionUtil() {
    }

    public static String encrypt(String value) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // The plaintext is encoded as UTF-8 before encryption, and NO_WRAP keeps the Base64 output
        // free of line breaks.
        return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(value.getBytes(CHARSET)), Base64.NO_WRAP);
    }

    public static String decrypt(String value) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // The input must be Base64 as written by encrypt. Undecodable text, or ciphertext from a
        // different key, fails with an exception instead of returning a string.
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(value, Base64.NO_WRAP)), CHARSET);
    }

    private static Cipher cipher(int mode) throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // A new Cipher is built on every call, so callers on different threads never share one
        // Cipher instance.
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
