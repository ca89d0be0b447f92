/*
 * Forwards analytics events and payments to the TrackingManager singleton; the class keeps no
 * state and its private constructor prevents instances. initBridge is the only method that calls
 * into native code.
 */
package com.talmetec.bridge;

import app.analytics.prefs.TrackingManager;

import java.util.HashMap;

public final class AnalyticsBridge {
    private AnalyticsBridge(){
    }

    public static void logEvent(String eventName, String eventValue) {
        TrackingManager.getInstance().event(eventName, eventValue);
    }

    /**
     * Of the two pay overloads, this one also passes a currency and a count; pay2 passes only the
     * amount, value and source.
     */
    public static void payWithCurrency(double amount, String currency, int count, double value, int source) {
        TrackingManager.getInstance().pay(amount, currency, count, value, source);
    }

    public static void logEventWithParams(String eventName, HashMap<String, String> hashMap) {
        TrackingManager.getInstance().event(eventName, hashMap);
    }

    public static void pay2(double amount, double value, int source) {
        TrackingManager.getInstance().pay(amount, value, source);
    }

    public static native void JYGfCvnAbnVzGfCTt();

    /** Tells the native side that the analytics bridge is up; without the native library there is no one to tell. */
    public static void initBridge() {
        // Only UnsatisfiedLinkError is caught; anything else thrown by the native call reaches the
        // caller.
        try {
            JYGfCvnAbnVzGfCTt();
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
}
