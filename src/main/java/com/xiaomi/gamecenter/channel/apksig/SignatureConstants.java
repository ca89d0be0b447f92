/*
 * Shared constant of the channel-tag code, read by whatever checks the end of the zip comment.
 */
package com.xiaomi.gamecenter.channel.apksig;

public class SignatureConstants {
    /** Marks the end of a zip comment that carries a channel tag. */
    public static final byte[] MAGIC = {0x21, 0x43, 0x48, 0x4e, 0x4c, 0x21};
}
