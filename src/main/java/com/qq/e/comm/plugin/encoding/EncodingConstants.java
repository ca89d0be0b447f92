/*
 * Both constants are the same UTF-8 Charset, so code using either encodes identically.
 */
package com.qq.e.comm.plugin.encoding;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

// Character set of the SDK's texts.
public class EncodingConstants {
    public static final Charset CHARSET = StandardCharsets.UTF_8;
    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;
}
