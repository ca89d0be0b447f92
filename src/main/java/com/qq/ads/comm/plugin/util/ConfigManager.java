/*
 * Holds counters, pending keys, a JSON config, an enabled flag and several string arrays, with a
 * shared instance reached through InstanceHolder. Every method forwards to the gdtadv dispatcher,
 * passing an integer selector, this instance and its own arguments. It returns whatever the
 * dispatcher gives back: getVresult backs the void methods, getZresult the boolean ones and
 * getIresult the int ones. Construction dispatches once through init before the instance is
 * usable.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.report.AdRequestInfo;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

import yaq.gdtadv;

public class ConfigManager {

    public static final String TAG = HexDecryptUtils.decrypt(new byte[]{79, 127}, 63);

    /**
     * These are concurrent collections, so several threads can read and update them without
     * external locking.
     */
    public ConcurrentHashMap<String, Integer>  counters;
    public CopyOnWriteArrayList<String> pendingKeys;
    public JSONObject config;
    public boolean enabled;
    public String[] urls;
    public String[] appIds;
    public String[] sdkNames;
    public String[] adTypes;

    public ConfigManager() {
        // The constructor is the only caller, so this dispatch runs for every instance, including
        // the shared one when InstanceHolder is first initialized.
        this.init();
    }

    private void init() {
        gdtadv.getVresult(291, 0, this);
    }

    /**
     * InstanceHolder is initialized on first access, and the JVM runs that initialization once and
     * thread-safely, so every caller of this method gets the same instance.
     */
    public static ConfigManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private void logWarningDetail(String message, String details, String payload, int code) {
        gdtadv.getVresult(288, 0, this, message, details, payload, code);
    }

    private void logWarning(String message, String details) {
        gdtadv.getVresult(287, 0, this, message, details);
    }

    private void logError(String message) {
        gdtadv.getVresult(290, 0, this, message);
    }

    private void logDebug(String message) {
        gdtadv.getVresult(292, 0, this, message);
    }

    private boolean buildTrace(StackTraceElement[] stack, StringBuilder trace, boolean includeArgs, String packageName) {
        return gdtadv.getZresult(285, 0, this, stack, trace, includeArgs, packageName);
    }

    private boolean checkTraceWithTag(StackTraceElement[] stack, String packageName, int radius) {
        return gdtadv.getZresult(284, 0, this, stack, packageName, radius);
    }

    /**
     * The stack-trace helpers return the dispatcher's boolean directly. No argument is checked
     * here, so null stacks or package names reach it as given.
     */
    private boolean checkCallerTrace(int depth, StackTraceElement[] stack, String packageName, String[] whitelist, int radius) {
        return gdtadv.getZresult(281, 0, this, depth, stack, packageName, whitelist, radius);
    }

    private void logPair(String key, String value) {
        gdtadv.getVresult(279, 0, this, key, value);
    }

    private void logDetail(String message, String key, String value, int code) {
        gdtadv.getVresult(280, 0, this, message, key, value, code);
    }

    public void put(String adType, int value) {
        gdtadv.getVresult(295, 0, this, adType, value);
    }

    public int size() {
        return gdtadv.getIresult(296, 0, this);
    }

    public void reset() {
        gdtadv.getVresult(294, 0, this);
    }

    /**
     * Counts and indexes come back as ints straight from the dispatcher, with no local validation
     * of adType.
     */
    public int getCount(String adType) {
        return gdtadv.getIresult(297, 0, this, adType);
    }

    public int getIndex(String adType) {
        return gdtadv.getIresult(293, 0, this, adType);
    }

    private void logEvent(int code, String type, String key, int value, AdRequestInfo requestInfo) {
        gdtadv.getVresult(278, 0, this, code, type, key, value, requestInfo);
    }

    public static class InstanceHolder {
        public static ConfigManager INSTANCE = new ConfigManager();

        public static ConfigManager getInstance() {
            return INSTANCE;
        }
    }
}
