package com.melmenia.worker.utils.aes;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the "account" field the server expects: AES/CBC/PKCS5Padding with the app's fixed key
 * and IV over the UTF-8 text, sent as standard Base64 without line breaks.
 */
public class AESCipher {

    private AESCipher() {
    }

    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final byte[] KEY = "MelmeniaWorkerK1".getBytes(Charset.forName("US-ASCII"));
    private static final byte[] IV = "MelmeniaWorkerIV".getBytes(Charset.forName("US-ASCII"));

    /**
     * Encrypts plain (a JSON object such as {"phone":..,"password":..}) and returns Base64.
     */
    public static String encryptString(String plain) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
            byte[] encrypted = cipher.doFinal(plain.getBytes(UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // AES/CBC/PKCS5Padding is available on every Android version.
            throw new IllegalStateException("AES encryption failed", e);
        }
    }
}
