/*
 * Encrypts a string with a public key held in Base64 X.509 form and returns the ciphertext as
 * unwrapped Base64. The input is cut into blocks of at most 245 bytes. Each block is encrypted
 * with its own doFinal call, and the outputs are concatenated in order.
 */
package com.qq.ads.comm.plugin.util;

import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PublicKeyEncryptor {

    /**
     * Uses the platform default charset. Any failure is logged and leaves the empty array, so the
     * result is then an empty string.
     */
    public static String encryptToBase64(String encryptText) {
        byte[] originData = encryptText.getBytes();

        byte[] encryptData = new byte[0];
        try {
            encryptData = encryptWithPublicKey(originData, HexDecryptUtils.decrypt(new byte[] {}, 176));
        } catch (Exception e) {
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 57) + e.getMessage());
        }

        return Base64.encodeToString(encryptData, Base64.NO_WRAP);
    }

    /**
     * For 600 input bytes, the loop encrypts 245, then 245, then 110 bytes, writing three cipher
     * outputs back to back. Empty input produces an empty array with no cipher call.
     */
    public static byte[] encryptWithPublicKey(byte[] originData, String publicKey)
            throws NoSuchAlgorithmException, InvalidKeySpecException, NoSuchPaddingException, InvalidKeyException,
            BadPaddingException, IllegalBlockSizeException, IOException {
        X509EncodedKeySpec encodedKeySpec2 = new X509EncodedKeySpec(Base64.decode(publicKey, Base64.DEFAULT));
        PublicKey publicKeyKey = KeyFactory.getInstance(HexDecryptUtils.decrypt(new byte[] {}, 200)).generatePublic(encodedKeySpec2);
        Cipher cipher = Cipher.getInstance(Base64DecryptUtils.decrypt(new byte[] {}, 104));
        cipher.init(Cipher.ENCRYPT_MODE, publicKeyKey);
        // 每次最多加密245字节，分段加密
        int dataLen = 245;

        int length = originData.length;

        int offSet = 0;
        int i = 0;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // offSet advances by exactly one block each pass, so the loop ends once it reaches or
        // passes length.
        while (length - offSet > 0) {
            byte[] tempData;
            if (length - offSet > dataLen) {
                tempData = cipher.doFinal(originData, offSet, dataLen); // 从offset开始
                byteArrayOutputStream.write(tempData, 0, tempData.length);
                i++;
                offSet = i * dataLen;// 下一组数据的开始字节
            } else {
                // The final, shorter block. A length that is an exact multiple of 245 never
                // reaches here.
                tempData = cipher.doFinal(originData, offSet, length - offSet);
                byteArrayOutputStream.write(tempData, 0, tempData.length);
                i++;
                offSet = i * dataLen;
            }
        }

        byte byteArray[] = byteArrayOutputStream.toByteArray();
        byteArrayOutputStream.close();
        return byteArray;
    }

}
