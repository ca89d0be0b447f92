// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.deviceid.DeviceIdType): the SDK's device id providers.
package com.qq.e.comm.plugin.deviceid;

import android.content.Context;
import android.provider.Settings;

import com.qq.e.comm.plugin.deviceid.provider.AllIdProvider;

public enum DeviceIdType {
    // The IMEI is not read here (no phone state on this host).
    IMEI(new Provider() {
        @Override
        public String getValue(Context context) {
            return null;
        }
    }),
    ANDROIDID(new Provider() {
        @Override
        public String getValue(Context context) {
            return context == null ? null
                    : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }),
    ALLID(new AllIdProvider());

    public interface Provider {
        String getValue(Context context);
    }

    private final Provider provider;

    DeviceIdType(Provider provider) {
        this.provider = provider;
    }

    public Provider getProvider() {
        return provider;
    }

    public String getValue(Context context) {
        return provider.getValue(context);
    }

    public String get(Context context) {
        return getValue(context);
    }
}
