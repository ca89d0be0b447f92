/*
 * Routes events to one static Listener and declares native entry points that take strings and
 * ints. dispatchEvent reads the listener once into a local, calls it if one is set, and otherwise
 * only logs an error. Events arriving before setListener are therefore lost.
 */
package com.obvara;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class NativeEventBridge {
    public interface Listener {
        void onEvent(int code, String name, String json);
    }

    private static Listener listener;

    /**
     * A later call replaces the earlier listener, and passing null turns dispatches back into
     * error logs.
     */
    public static void setListener(Listener l) {
        listener = l;
    }

    public static void dispatchEvent(int code, String name, String json) {
        Listener l = listener;
        if (l != null) {
            l.onEvent(code, name, json);
        } else {
            android.util.Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 190), HexDecryptUtils.decrypt(new byte[]{}, 76));
        }
    }

    public static native void DblDAcLHqxe(String str);
    
    public static native void qeyXNLZDuPEvIMm(String str);
    
    public static native void JcbkOLjhpr(int type);
    
    public static native void BUXEdc(int ratio, int interval);
    
    public static native void JsANiOpeb(String str1, String str2, String str3);
    
    public static native void ueeNHk(String str1, String str2, String str3);
    
    public static native void NEMIgzLp(int type, int interval);

    public static native void zFYZrHqNWLIgEXxp(String str);
}
