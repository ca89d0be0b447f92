/*
 * Keeps a process-wide map from a verification type string to whether it has been verified, with
 * static synchronized methods to mark a type verified or unverified and to read it back. Each read
 * also records a tracking count. Types never marked read as not verified.
 */
package com.xiaomi.gamecenter.sdk.ui;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;
import com.xiaomi.gamecenter.sdk.robust.PatchProxyResult;
import com.xiaomi.gamecenter.sdk.statistics.DataCollectFactory;
import com.xiaomi.gamecenter.sdk.statistics.OneTrackNumBean;

import java.util.HashMap;
import java.util.Map;

public class VerifyStateCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Accessed only inside methods locked on the class object, since HashMap itself is not
     * synchronized.
     */
    private static Map<String, Boolean> states = new HashMap<>();
    private static boolean loaded = false;
    private static final String tag = Base64DecryptUtils.decrypt(new byte[0], 237);

    private VerifyStateCache() {
    }

    public static synchronized void markUnverified(String type) {
        if (PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 1090, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Overwrites any earlier true, so the latest mark wins.
        states.put(type, false);
    }

    /**
     * The flag does not change the answer; it only picks the tracking event, 2094 with an event
     * type when true and 2092 without one when false.
     */
    public static synchronized boolean isVerified(boolean allowCache, String type) {
        Boolean status;
        OneTrackNumBean number;
        // This block takes the same class monitor the synchronized method already holds; Java
        // monitors are reentrant, so it does not block.
        synchronized (VerifyStateCache.class) {
            PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(allowCache ? (byte) 1 : (byte) 0), type}, null, changeQuickRedirect, true, 1089, new Class[]{Boolean.TYPE, String.class}, Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            if (allowCache) {
                number = new OneTrackNumBean.Builder().num(2094).eventType(HexDecryptUtils.decrypt(new byte[0], 237)).build();
            } else {
                number = new OneTrackNumBean.Builder().num(2092).build();
            }
            DataCollectFactory.getInstance().trackNum(number);
            status = states.get(type);
            // A type never marked, e.g. one queried before markVerified runs, yields false rather
            // than null.
            if (status == null) {
                status = false;
            }
            return status.booleanValue();
        }
    }

    public static synchronized void markVerified(String type) {
        if (PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 1091, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        states.put(type, true);
    }
}
