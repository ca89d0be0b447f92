/*
 * Device id provider that delegates to ReflectDeviceIdLoader, with a static check callers can run
 * before choosing it.
 */
package com.xiaomi.ad.common.device;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.ad.common.util.StringUtils;

public class ReflectDeviceIdProvider extends DeviceIdProvider {

    // Supported only when both lookups yield a non-empty value
    public static boolean isSupported() {
        // Each decoded key is passed to StringUtils.getValue, and an empty or null result from
        // either one makes this return false.
        return !TextUtils.isEmpty(StringUtils.getValue(HexDecryptUtils.decrypt(new byte[]{}, 102)))
                && !TextUtils.isEmpty(StringUtils.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 58)));
    }

    @Override
    public String getDeviceId(Context context) {
        return ReflectDeviceIdLoader.getDeviceId(context);
    }
}
