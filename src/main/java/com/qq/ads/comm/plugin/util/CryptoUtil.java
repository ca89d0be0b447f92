package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.util.Base64;

import com.android.lib.string.decrypt.HexDecryptUtils;

import javax.crypto.Cipher;

import yaq.gdtadv;

public class CryptoUtil {
    public static final byte[] header = {(byte) 0x5b, (byte) 0xc2};
    /**
     * Both values are computed once during class initialization. A failure in formatting or in
     * Base64 decoding therefore surfaces as ExceptionInInitializerError the first time the class
     * is used.
     */
    public static final String formatted = String.format(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 148));
    public static final byte[] keyBytes = Base64.decode(HexDecryptUtils.decrypt(new byte[]{}, 65), 0);

    public static Cipher encryptCipher;

    public static Cipher getEncryptCipher() throws CipherException {
        // The returned Object is cast directly, so any other return type throws ClassCastException
        // at this call.
        return (Cipher) gdtadv.getobjresult(225, 1);
    }

    public static byte[] encrypt(byte[] data) throws CipherException {
        // The input array is passed as the only element of an Object array of arguments.
        return (byte[]) gdtadv.getobjresult(226, 1, new Object[]{data});
    }

    public static Cipher decryptCipher;

    @SuppressLint("TrulyRandom")
    public static Cipher getSecureCipher() throws CipherException {
        return (Cipher) gdtadv.getobjresult(227, 1);
    }

    public static byte[] decrypt(byte[] data) throws CipherException {
        return (byte[]) gdtadv.getobjresult(228, 1, new Object[]{data});
    }

    public static byte[] generateKey() {
        return (byte[]) gdtadv.getobjresult(229, 1);
    }

    /**
     * Pairs a message with its underlying cause, so callers of the cipher methods catch a single
     * checked type.
     */
    public static class CipherException extends Exception {
        public CipherException(String string, Throwable throwable) {
            super(string, throwable);
        }
    }

    public static class EncryptionException extends Exception {
        public EncryptionException(final String pDetailMessage, Throwable throwable) {
            super(pDetailMessage, throwable);
        }
    }

    /**
     * Declares EncryptionException rather than CipherException, so callers of the checked pair
     * need a separate catch clause.
     */
    public static byte[] encryptChecked(byte[] data) throws EncryptionException {
        return (byte[]) gdtadv.getobjresult(230, 1, new Object[]{data});
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static byte[] decryptChecked(byte[] data) throws EncryptionException {
        return (byte[]) gdtadv.getobjresult(231, 1, new Object[]{data});
    }

    public static byte[] encode(byte []data) {
        return (byte[]) gdtadv.getobjresult(232, 1, new Object[]{data});
    }


    public static byte[] decode(final byte []base64data) {
        return (byte[]) gdtadv.getobjresult(233, 1, new Object[]{base64data});
    }
}
