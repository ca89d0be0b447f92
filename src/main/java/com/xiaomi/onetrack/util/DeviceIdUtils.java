/*
 * Creates a new provider on every call and maps its null result to an empty string, so callers
 * never need a null check.
 */
package com.xiaomi.onetrack.util;

import android.content.Context;

import com.xiaomi.ad.common.device.ReflectDeviceIdProvider;

public class DeviceIdUtils {
    /** The OAID read from the vendor id class on supported devices; "" when there is none. */
    public static String getOaid(Context context) {
        String id = new ReflectDeviceIdProvider().getDeviceId(context);
        return id == null ? "" : id;
    }
}
