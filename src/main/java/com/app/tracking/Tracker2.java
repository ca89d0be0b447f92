/*
 * Holds process-wide tracking state and passes calls between Java callers, native methods and the
 * SDK manager. That state is a session string, an enabled flag, a debug flag and four listener
 * slots. Incoming data maps enter through handleDataMap. It either hands them to the manager as
 * extra parameters or, when the current activity's class name contains the configured app key,
 * copies them, adds a channel entry and processes them on the main thread. The dispatch and
 * deliver methods forward to whichever listener was set last, and log an error when none is set.
 * Most other static methods are one-line forwards to SdkBridge's manager, and the fields are plain
 * statics with no locking.
 */
package com.app.tracking;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.ads.util.MainThreadRunner;
import app.sdk.bridge.SdkBridge;
import app.config.json.SplashConfig;
import app.config.UpdateDialogHelper;

import java.util.HashMap;

import org.json.JSONObject;

public final class Tracker2 {

    public interface CodeCallback {
        void onResponse(String name, int code);
    }

    public interface StringCallback {
        void onResponse(String id);
    }

    public interface EventListener {
        void onEvent(int callType, String channel, String code);
    }

    public interface LogListener {
        void onLog(String tag, int level, String msg);
    }

    private static EventListener eventListener;
    private static LogListener logListener;
    private static CodeCallback codeCallback;
    private static StringCallback stringCallback;
    private static boolean enabled;
    private static String sessionId = "";
    private static boolean debugMode;

    private Tracker2() {
    }

    /**
     * The map is logged in its toString form before the branch is chosen.
     */
    public static void handleDataMap(HashMap<String, String> dataMap) {
        String json = "" + dataMap;
        Log.v(Base64DecryptUtils.decrypt(new byte[]{}, 43), json);

        // The check is false when no activity is current, so the map then goes to setExtraParams
        // instead of the upload path.
        boolean isSplashActive = SdkBridge.getManager().getActivity() != null
                && SdkBridge.getManager().getActivity().getLocalClassName().contains(SplashConfig.getInstance().getAppKey());
        if (isSplashActive) {
            uploadMapAsync(dataMap);
        } else {
            SdkBridge.getManager().setExtraParams(dataMap);
        }
    }

    public static void uploadMapAsync(final HashMap<String, String> dataMap) {
        // Works on a copy, so the channel entry added later does not change the caller's map.
        final HashMap<String, String> map = new HashMap<>(dataMap);
        Runnable uploadTask = new Runnable() {
            @Override
            public void run() {
                // Prefixing with an empty string turns whatever the call returns into text before
                // it is stored in the map.
                String channelId = "" + az.pjnUEvlIJtOVIloJxKgd();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 127), channelId);

                JSONObject jsonObject = new JSONObject(map);
                // The session id becomes the whole augmented map serialized as a JSON object. For
                // example, an input of {a=1} gives a JSON text holding key a plus the added
                // channel key.
                setSessionId(String.valueOf(jsonObject));

                String logMsg = String.valueOf(dataMap) + Base64DecryptUtils.decrypt(new byte[]{}, 90) + String.valueOf(map);
                Log.v(Base64DecryptUtils.decrypt(new byte[]{}, 210), logMsg);

                // The string callback gets the session id just stored, before the enabled check,
                // so it fires whether or not the update step below runs.
                if (getStringCallback() != null) {
                    getStringCallback().onResponse(getSessionId());
                }

                // Once enable() has been called, the task stops after logging and the update
                // dialog helper is never reached.
                if (isEnabled()) {
                    Log.i(Base64DecryptUtils.decrypt(new byte[]{}, 185), Base64DecryptUtils.decrypt(new byte[]{}, 106));
                    return;
                }
                getDebugMode();
                Log.i(HexDecryptUtils.decrypt(new byte[]{}, 56), Base64DecryptUtils.decrypt(new byte[]{}, 56));
                // Receives the augmented copy, not the caller's original map, together with the
                // manager's current activity.
                UpdateDialogHelper.getSharedInstance().onUpdateReceived(map, SdkBridge.getManager().getActivity(), true);
            }
        };
        // Everything in the task, including the callback and the dialog helper, runs on the main
        // thread, not on the caller's thread.
        MainThreadRunner.runOnMain(uploadTask);
    }

    /**
     * These are bound to a native library at run time. Calling any of them before that library is
     * loaded throws UnsatisfiedLinkError.
     */
    public static native void ADMnyi(String value);
    public static native String ANexx(String filter, int maxCount);
    public static native void BpkqTdYcfgXBjUCrkJK();
    public static native void DBAdHjyIgMf(String key, String value);
    public static native void ErcNbJwzbPduRn(String key, String value);
    public static native void KMUNbBEhNYvxxheyM(boolean flag);
    public static native void NFUkrliwRbcp();
    public static native void NTiwJ(int value);
    public static native String NUqwOV(String key, String defaultValue);
    public static native void NWOwC();
    public static native void NiKjNLjCkr(String value);
    public static native String PiJF(String input);
    public static native String QXqpKcLDFA(String filter);
    public static native void RIuwfKtVghLUeiCZRY();
    public static native void RKWMJHNnYxzjzyFi(String eventId, String category, String properties, String userId, String customIds, int reportLevel);
    public static native String SrWvYiAiZIgxkdYR(String input);
    public static native void TuxLUr(int eventId, String name, String userId, String channel, String deviceId, int width,
                                     int height, int ratio, int orientation, String model, String brand, String sdkVersion,
                                     String androidVersion);
    public static native void UgLLkz(String value);
    public static native String VhpMhi();
    public static native void WuwYoD(boolean flag);
    public static native void XwUnHHCr();
    public static native void YsWADhVB();
    public static native void YtreJ(String value);
    public static native String ZvheK();
    public static native void bSApgLgofwe();
    public static native void cEdDOHyrXoeuMifyTGdd(int value);
    public static native String cMWA(String input);
    public static native void eLSRUmhpA(String value);
    public static native void eQbstqNUYSTm();
    public static native String fjgxCwkByedKXLi(String input);
    public static native void hEsfh(String value);
    public static native void jBcvHqPrdvKZyZ();
    public static native void mSSrPXcszfIBRsoOxq(String value);
    public static native void pFpmwSxPIbmdEv(Context context);
    public static native String pjWFHYJLxYpUVANYmB();
    public static native void rTkLhs();
    public static native void rsfpwAYoqnDjNKxhUdm();
    public static native String swPulpJr(String input);
    public static native void syNePfOmfEgrkE(int value);
    public static native void uLftQlzsmmdBOeZoL(int eventId, String name, int category, int reportLevel,
                                                int timeoutMs, String uuid, String extra,
                                                String androidId);
    public static native String vMzjcessBTnIJDvWWBg(String data, int mode);
    public static native void xfScyKBDvCOIQ();
    public static native void zNkbDvyprl();
    public static native void zUPJPS();
    public static native String zehqcDxVgmLAxwrzbWW();
    public static native String zkhK();

    /**
     * A null result and a zero-length result both become "", so callers can test with isEmpty
     * alone.
     */
    public static String fetchOrEmpty(String filter) {
        String val = QXqpKcLDFA(filter);
        return (val != null && val.length() > 0) ? val : "";
    }

    /**
     * Reads the same field as getSessionId. It stays "" until uploadMapAsync or setSessionId
     * stores a value.
     */
    public static String getCachedSessionId() {
        return sessionId;
    }

    /**
     * Returns its argument so the call can be used inline.
     */
    public static String setSessionId(String id) {
        sessionId = id;
        return id;
    }

    public static String getSessionId() {
        return sessionId;
    }

    /**
     * No method in this class clears the flag, so once it is set every later upload task skips the
     * update dialog.
     */
    public static void enable() {
        enabled = true;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEventListener(EventListener listener) {
        eventListener = listener;
    }



    public static void setDebugMode(boolean mode) {
        debugMode = mode;
    }

    public static boolean getDebugMode() {
        return debugMode;
    }

    /**
     * Reads the listener once into a local. With no listener set, the event is dropped after an
     * error log.
     */
    public static void dispatchEvent(int callType, String channel, String code) {
        EventListener listener = eventListener;
        if (listener != null) {
            listener.onEvent(callType, channel, code);
        } else {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 130), Base64DecryptUtils.decrypt(new byte[]{}, 42));
        }
    }

    /**
     * The argument order changes on forwarding: level moves from the third position here to the
     * second in onLog.
     */
    public static void dispatchLog(String tag, String msg, int level) {
        LogListener listener = logListener;
        if (listener != null) {
            listener.onLog(tag, level, msg);
        } else {
            Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 95), HexDecryptUtils.decrypt(new byte[]{}, 239));
        }
    }

    /**
     * Discards both arguments and has no effect.
     */
    public static void noOpLog(String tag, String msg) {
    }

    public static void setLogListener(LogListener listener) {
        logListener = listener;
    }

    public static void setCodeCallback(CodeCallback callback) {
        codeCallback = callback;
    }

    /**
     * Same pattern as dispatchEvent: the response is delivered to the current callback, or dropped
     * after an error log.
     */
    public static void deliverCodeResponse(String id, int code) {
        CodeCallback cb = codeCallback;
        if (cb != null) {
            cb.onResponse(id, code);
        } else {
            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 68));
        }
    }

    public static void setStringCallback(StringCallback callback) {
        stringCallback = callback;
    }

    public static StringCallback getStringCallback() {
        return stringCallback;
    }

    /**
     * The context comes from the SDK manager on each call and is not cached here.
     */
    public static Context getContext() {
        return SdkBridge.getManager().getContext();
    }

    public static void dispatchAdState(int adType, int requestId) {
        SdkBridge.getManager().onAdStateChanged(adType, requestId);
    }

    public static void reportEvent(String events, String params) {
        SdkBridge.getManager().showPrompt(events, params);
    }

    /**
     * Passes the key to the manager's openBrowser.
     */
    public static void setUserKey(String key) {
        SdkBridge.getManager().openBrowser(key);
    }

    public static void forwardString(String url) {
        SdkBridge.getManager().requestBanner(url);
    }

    /**
     * This and the next four methods take no arguments and only call one manager method. Go by
     * each body, not the method name: resumeSession calls reportError and stopTracking calls
     * reportHome.
     */
    public static void resumeSession() {
        SdkBridge.getManager().reportError();
    }

    public static void stopTracking() {
        SdkBridge.getManager().reportHome();
    }

    public static void clearSession() {
        SdkBridge.getManager().uploadAppInfo();
    }

    public static void refreshSession() {
        SdkBridge.getManager().reportInitFail();
    }

    public static void flushPending() {
        SdkBridge.getManager().reportFormat();
    }

    /**
     * Passes key and type unchanged to the manager's reportEvent.
     */
    public static void storeKeyValue(String key, String type) {
        SdkBridge.getManager().reportEvent(key, type);
    }

    public static void recordTag(String tag) {
        SdkBridge.getManager().showNotice(tag);
    }

    /**
     * The toast is posted to the main thread, and its context is fetched when the task runs, not
     * when it is posted.
     */
    public static void showToast(final String msg) {
        Runnable toastTask = new Runnable() {
            @Override
            public void run() {
                Toast.makeText(Tracker2.getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        };
        MainThreadRunner.runOnMain(toastTask);
    }
}
