package com.paysdk;

import app.dialog.SdkManager;

/**
 * STAND-IN for the native payment bridge (native library, not here). Plain: no payment channel
 * answers, so every submitted order is reported back as not paid (onFail); there is no default
 * pay type, market or operator (0).
 */
public class PayNativeBridge {
    private static SdkManager.OrderListener payResultListener;
    private static SdkManager.PayResultListener tradeIdListener;

    public static int queryDefaultPayType() {
        return 0;
    }

    public static int queryMarketType() {
        return 0;
    }

    public static int queryPayOperator() {
        return 0;
    }

    public static void setPayResultListener(SdkManager.OrderListener listener) {
        payResultListener = listener;
    }

    public static void setTradeIdListener(SdkManager.PayResultListener listener) {
        tradeIdListener = listener;
    }

    public static void submitOrder(int index, int status, int payType, String payload, String header) {
        if (tradeIdListener != null) {
            tradeIdListener.onFail();
        }
    }

    public static void submitOrderJson(String json) {
        if (tradeIdListener != null) {
            tradeIdListener.onFail();
        }
    }
}
