/*
 * Stand-in for the outside string-hiding library, which cannot be had here.
 * It decodes nothing: decrypt(data, key) never reads the bytes and returns a
 * placeholder made of this utility's letter and the key, so hidden strings stay hidden.
 */
package com.android.lib.string.decrypt;

public final class Base64DecryptUtils {
    private Base64DecryptUtils() {
    }

    public static String decrypt(byte[] data, int key) {
        return "b" + key;
    }
}
