/*
 * Fetches the device OAID on demand and caches it in a process-wide singleton. On supported
 * devices it uses a device-specific utility; otherwise it tries a service helper and then a legacy
 * helper. Each uncached lookup counts as one attempt, and after three attempts without caching a
 * non-empty value, getOaid stops querying and returns the empty cached value. Test environments
 * are refused outright.
 */
package com.xiaomi.onetrack.util.oaid;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.DeviceIdUtils;
import com.xiaomi.onetrack.util.EnvUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.oaid.helpers.LegacyOaidHelper;
import com.xiaomi.onetrack.util.oaid.helpers.ServiceOaidHelper;

public class OaidManager {
    private static final String TAG = "";
    /**
     * The volatile instance plus the second null check inside the lock make getInstance create
     * exactly one OaidManager, even when threads race on the first call.
     */
    private static volatile OaidManager instance = null;
    private volatile boolean initialized = false;
    private volatile String oaid = "";
    private final int MAX_RETRY_COUNT = 3;
    /**
     * Incremented by every lookup that reaches a helper, whether it succeeds or not.
     */
    private volatile int retryCount = 0;

    public OaidManager() {
    }

    public static OaidManager getInstance() {
        if (instance == null) {
            synchronized (OaidManager.class) {
                if (instance == null) {
                    instance = new OaidManager();
                }
            }
        }
        return instance;
    }

    private boolean isRetryLimitReached() {
        return retryCount >= 3;
    }

    public String getOaid(Context context) {
        synchronized (oaid) {
            // In test environments with debug logging the refusal is an IllegalStateException.
            // Otherwise it is logged and an empty string is returned, and nothing is cached or
            // counted.
            if (EnvUtils.isTestEnv()) {
                if (Logger2.DEBUG) {
                    throw new IllegalStateException(Base64DecryptUtils.decrypt(new byte[]{}, 244));
                }
                Logger2.error(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 82));
                return "";
            } else if (oaid != null && !oaid.equals("")) {
                return oaid;
            } else {
                // Example: three calls that each come back empty leave retryCount at 3, so the
                // fourth call returns the empty value without touching any helper.
                if (isRetryLimitReached()) {
                    Logger2.info(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 194));
                    return oaid;
                } else if (CommonUtil.isSupportedDevice()) {
                    oaid = DeviceIdUtils.getOaid(context);
                    retryCount++;
                    return oaid;
                } else {
                    // The service helper is tried first, and the legacy helper only when the
                    // service helper returns null or empty. The first non-empty result is cached.
                    String serviceOaid = new ServiceOaidHelper().getOaid(context);
                    if (serviceOaid != null && !serviceOaid.equals("")) {
                        oaid = serviceOaid;
                        retryCount++;
                        return serviceOaid;
                    }
                    String legacyOaid = new LegacyOaidHelper().getOaid(context);
                    if (legacyOaid != null && !legacyOaid.equals("")) {
                        oaid = legacyOaid;
                        retryCount++;
                        return legacyOaid;
                    }
                    // Both helpers failed, so the attempt still counts and the still-empty cached
                    // value is returned.
                    retryCount++;
                    return oaid;
                }
            }
        }
    }
}
