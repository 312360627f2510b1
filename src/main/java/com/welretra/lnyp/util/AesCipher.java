/*
 * Wraps javax.crypto AES so callers can turn raw key bytes into a Key and then encrypt or decrypt
 * whole byte arrays in one call, using AES/ECB/PKCS5Padding by default. Encryption passes every
 * checked exception to the caller, while decrypt catches any failure, logs it and returns null.
 */
package com.welretra.lnyp.util;

import android.util.Log;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCipher {
    /**
     * The byte array becomes the AES key unchanged; a length that AES does not accept shows up
     * later, when Cipher.init throws InvalidKeyException.
     */
    public static Key buildKey(byte[] key) {
        return new SecretKeySpec(key, "AES");
    }

    public static byte[] encrypt(byte[] data, Key key) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return AesCipher.encryptWith(data, key, "AES/ECB/PKCS5Padding");
    }

    /**
     * A new Cipher is obtained on each call, so no cipher state is shared between calls or
     * threads.
     */
    public static byte[] encryptWith(byte[] data, Key key, String cipherPadding) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(cipherPadding);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return cipher.doFinal(data);

    }

    /**
     * Returns null on any exception, for example a wrong key or corrupted padding. Callers must
     * check for null, because nothing is thrown.
     */
    public static byte[] decrypt(byte[] data, Key key) {
        byte[] result = null;
        try {
            result = AesCipher.decryptWith(data, key, "AES/ECB/PKCS5Padding");
        } catch (Exception ex) {
            Log.e("ZXSSOCipher", ex.toString());
        }
        return result;

    }

    public static byte[] decryptWith(byte[] data, Key key, String cipherPadding) throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        Cipher cipher = Cipher.getInstance(cipherPadding);
        cipher.init(Cipher.DECRYPT_MODE, key);

        return cipher.doFinal(data);
    }

}
