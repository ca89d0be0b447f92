/*
 * Checked exception that carries only a message text; no cause is kept.
 */
package com.xiaomi.gamecenter.channel.apksig.util;

public class ApkSignatureException extends Exception {
    public ApkSignatureException(String message) {
        super(message);
    }
}
