/*
 * Computes a hex digest of each signing signature of the running app and joins them with a
 * separator. The result is cached in a volatile static field. A failed lookup returns null and
 * caches nothing, so the next call tries again. Concurrent first callers may each compute the
 * value.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SignatureHasher {

    public static final char[] HEX_DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

    public static volatile String cachedSignature;

    public static String getSignatureHash(Context context) {
        // Only a non-empty cached value is reused. An app whose signature list yields an empty
        // string is recomputed on every call.
        if (TextUtils.isEmpty(cachedSignature)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                        PackageManager.GET_SIGNATURES);

                Signature[] signatures = packageInfo.signatures;
                int length = signatures.length;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < length; i++) {
                    Signature signature = signatures[i];
                    try {
                        // A fresh digest instance is made per signature. If the algorithm is
                        // unavailable, that signature is logged and skipped.
                        MessageDigest messageDigest = MessageDigest.getInstance(HexDecryptUtils.decrypt(new byte[] {}, 120));
                        byte[] digest = messageDigest.digest(signature.toByteArray());
                        sb.append(toHexString(digest));
                        // The separator goes between entries, not after the last one.
                        if (i != length - 1) {
                            sb.append(HexDecryptUtils.decrypt(new byte[] {}, 59));
                        }
                    } catch (NoSuchAlgorithmException e) {
                        Logger2.debug(Base64DecryptUtils.decrypt(new byte[] {}, 157) + e.getMessage());
                    }
                }
                cachedSignature = sb.toString();
                return cachedSignature;
            } catch (Exception e) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[] {}, 42) + e.getMessage());
            }
            return null;
        } else {
            return cachedSignature;
        }
    }

    /**
     * Each byte becomes two uppercase hex characters, high nibble first: 0xAB gives "AB" and -1
     * gives "FF". The masks stop sign extension from producing out-of-range indexes.
     */
    public static String toHexString(byte[] bytes) {
        int length = bytes.length;
        char[] out = new char[length << 1];

        int i = 0;
        for (int n = 0; i < bytes.length; i++) {
            out[n++] = HEX_DIGITS[(0xF0 & bytes[i]) >>> 4];
            out[n++] = HEX_DIGITS[0x0F & bytes[i]];
        }

        return new String(out);
    }

}
