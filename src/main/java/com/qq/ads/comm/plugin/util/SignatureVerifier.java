/*
 * Checks a signature by decrypting a Base64 value with a built-in public key and comparing the
 * plaintext to a locally computed string. The singleton parses the key once, and keyLoaded records
 * whether parsing succeeded. verify decrypts through decryptSignature and compares the result with
 * equals. verifyBase64 first reduces its input with HashUtils.stringHash and passes that hash as
 * the computed signature.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.util.GDTLogger;

import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class SignatureVerifier {
    public static final byte[] EMPTY_BYTES =
            new byte[]{};
    public PublicKey publicKey;
    public final boolean keyLoaded;

    /**
     * The holder defers construction until getInstance is first called, and class initialization
     * runs it once even when several threads call at the same time.
     */
    public static final class SingletonHolder {
        public static final SignatureVerifier INSTANCE = new SignatureVerifier();
    }

    /**
     * Every failure while parsing, runtime errors included, is caught, so construction never
     * throws. In that case publicKey stays null and keyLoaded is false.
     */
    public SignatureVerifier() {
        boolean loaded = true;
        try {
            publicKey = parsePublicKey(HexDecryptUtils.decrypt(new byte[]{}, 109));
        } catch (Throwable e) {
            loaded = false;
        }
        keyLoaded = loaded;
    }
    public static SignatureVerifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Returns null when no key is loaded or when decryption fails. Otherwise the decrypted bytes
     * become text and are trimmed before comparison.
     */
    private String decryptSignature(String signatureInBase64) {
        String ret = null;
        if (publicKey != null) {
            byte[] signatureInBytes = Base64.decode(signatureInBase64, Base64.DEFAULT);
            try {
                Cipher cipher =
                        Cipher.getInstance(new String(EMPTY_BYTES, Base64DecryptUtils.decrypt(new byte[]{}, 95)));
                cipher.init(Cipher.DECRYPT_MODE, publicKey);
                byte[] bytesDecrypted = cipher.doFinal(signatureInBytes);
                // 删除两侧空白字符
                ret = new String(bytesDecrypted, Base64DecryptUtils.decrypt(new byte[]{}, 149)).trim();
            } catch (Throwable e) {
                GDTLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 219));
            }
        }
        return ret;
    }
    /**
     * Each listed failure is rethrown as a plain Exception with its own message, and the
     * constructor catches all of them.
     */
    private PublicKey parsePublicKey(String publicKeyInBase64) throws Exception {
        try {
            byte[] publicKeyInBytes = Base64.decode(publicKeyInBase64, Base64.DEFAULT);
            KeyFactory keyFactory =
                    KeyFactory.getInstance(Base64DecryptUtils.decrypt(new byte[]{}, 147));
            return keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyInBytes));
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 67));
        } catch (InvalidKeySpecException e) {
            throw new Exception(Base64DecryptUtils.decrypt(new byte[]{}, 182));
        } catch (NullPointerException e) {
            throw new Exception(HexDecryptUtils.decrypt(new byte[]{}, 79));
        }
    }
    /**
     * @param encryptedSignature
     * 待验证的 Base64 编码的加密签名，用公钥解密后比较
     * @param computedSignature
     * 本地计算的签名
     * @return true 表示验证通过（公钥未加载时也返回 true），false 表示不通过
     */
    public boolean verify(String encryptedSignature, String computedSignature) {
        // An empty computed signature fails before the key state is even checked.
        if (TextUtils.isEmpty(computedSignature)) {
            return false;
        }
        if (!keyLoaded) {
            return true;
        }
        String decryptedSignature = decryptSignature(encryptedSignature);
        // A failed decryption yields null, and equals against null gives false.
        boolean verified = computedSignature.equals(decryptedSignature);
        GDTLogger.d(Base64DecryptUtils.decrypt(new byte[]{}, 214) + verified
                + Base64DecryptUtils.decrypt(new byte[]{}, 107) + computedSignature
                + Base64DecryptUtils.decrypt(new byte[]{}, 169) + decryptedSignature);
        return verified;
    }
    
    /**
     * The hash is taken over the Base64 string as given, not over its decoded bytes.
     */
    public boolean verifyBase64(String encryptedSignature, String toVerifyInBase64) {
        return verify(encryptedSignature, HashUtils.stringHash(toVerifyInBase64));
    }
}
