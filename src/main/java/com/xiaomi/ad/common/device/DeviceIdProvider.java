/*
 * Subclasses supply a device id string for a given context.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;

public abstract class DeviceIdProvider {
    public abstract String getDeviceId(Context context);
}
