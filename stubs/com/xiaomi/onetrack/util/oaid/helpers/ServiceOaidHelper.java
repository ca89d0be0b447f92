// Stand-in: reads the OAID from a phone maker's device-id service (bound over the AIDL proxies in
// util.oaid.aidl). No such device service exists here, so there is no OAID: it answers "".
package com.xiaomi.onetrack.util.oaid.helpers;

import android.content.Context;

public class ServiceOaidHelper {
    public String getOaid(Context context) {
        return "";
    }
}
