/*
 * RSA-encrypts a byte array with a public key, either a hex-encoded X.509 key built into the class
 * or DER bytes supplied by the caller. Both public methods catch every exception, log it and
 * return null rather than propagate it.
 */
package com.xiaomi.onetrack.config2;

import android.os.Build;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaEncryptor {
    public static final String DEFAULT_KEY_HEX = null;
    private static final String CIPHER_TRANSFORM = null;
    private static final String KEY_ALGORITHM = null;
    private static final String KEY_SPEC_NAME = null;
    private static final String PADDING_MODE = null;

    public static byte[] encryptWithDefaultKey(byte[] data) throws Exception {
        try {
            RSAPublicKey publicKey = decodeHexPublicKey(HexDecryptUtils.decrypt(new byte[]{}, 67));
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 165));
            // 1 is Cipher.ENCRYPT_MODE, so the public key encrypts and only the holder of the
            // private key can recover the data.
            cipher.init(1, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            // Despite the throws clause, failures surface as a null return, which callers must
            // check before using the result.
            Logger2.error(Logger2.makeTag(Base64DecryptUtils.decrypt(new byte[]{}, 179)), HexDecryptUtils.decrypt(new byte[]{}, 36), e);
            return null;
        }
    }

    /**
     * keyData must be DER-encoded X.509 SubjectPublicKeyInfo bytes; a non-RSA key makes the cast
     * throw ClassCastException.
     */
    private static RSAPublicKey parsePublicKey(byte[] keyData) throws Exception {
        KeyFactory kf = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 255));
        PublicKey publicKey = kf.generatePublic(new X509EncodedKeySpec(keyData));
        return (RSAPublicKey) publicKey;
    }

    public static byte[] encryptWithKey(byte[] keyData, byte[] data) {
        try {
            RSAPublicKey publicKey = parsePublicKey(keyData);
            // RSA encrypts a single block, so data longer than the key size minus the padding
            // overhead makes doFinal throw, and the method then returns null.
            Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 19));
            cipher.init(1, publicKey);
            return cipher.doFinal(data);
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 49), Base64DecryptUtils.decrypt(new byte[]{}, 218), e);
            return null;
        }
    }

    private static RSAPublicKey decodeHexPublicKey(String hexKey) throws Exception {
        KeyFactory kf;
        if (Build.VERSION.SDK_INT >= 28) {
            // From API 28 on, the platform picks the provider.
            kf = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[]{}, 128));
        } else {
            // Below API 28 the key factory is requested from an explicit provider
            kf = KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 75), Base64DecryptUtils.decrypt(new byte[]{}, 23));
        }
        // The hex string is turned back into bytes before parsing, so an odd-length or non-hex key
        // fails here.
        return (RSAPublicKey) kf.generatePublic(new X509EncodedKeySpec(DataCodec.hexString2Bytes(hexKey)));
    }
}
