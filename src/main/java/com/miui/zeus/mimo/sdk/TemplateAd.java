/*
 * Holds only the two callback interfaces of template ads: one reports load success or failure with
 * a code and message, and the other reports clicks and dismissal.
 */
package com.miui.zeus.mimo.sdk;

/**
 * 模板广告的回调接口
 */
public class TemplateAd {

    public interface TemplateAdLoadListener {
        void onAdLoaded();

        void onAdLoadFailed(int errorCode, String errorMsg);
    }

    public interface TemplateAdInteractionListener {
        void onAdClick();

        void onAdDismissed();
    }
}
