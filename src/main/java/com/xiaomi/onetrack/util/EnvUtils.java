/*
 * Constant switch: since it returns false, any code guarded by it never runs.
 */
package com.xiaomi.onetrack.util;

public class EnvUtils {
    /** True only inside the SDK's own unit-test environment, which this build never is. */
    public static boolean isTestEnv() {
        return false;
    }
}
