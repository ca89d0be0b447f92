/*
 * A random version-4 UUID with its four dashes removed, leaving 32 characters.
 */
package com.qq.ads.comm.plugin.util;

import java.util.UUID;

// A new random id (32 hex digits).
public class IdGenerator {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
