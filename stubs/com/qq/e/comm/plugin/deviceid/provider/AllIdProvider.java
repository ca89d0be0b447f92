// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.deviceid.provider.AllIdProvider): the SDK's all-ids provider. Plain.
package com.qq.e.comm.plugin.deviceid.provider;

import android.content.Context;

import com.qq.e.comm.plugin.deviceid.DeviceIdType;

public class AllIdProvider implements DeviceIdType.Provider {
    private String value;

    // Loading all ids needs the SDK's id services; none is here.
    public void load(Context context, boolean force) {
    }

    @Override
    public String getValue(Context context) {
        return value;
    }
}
