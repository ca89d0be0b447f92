package com.miui.zeus.landingpage.sdk;

import android.app.Application;

/**
 * Stand-in for the ad network's landing-page SDK (outside SDK, cannot be had here).
 * Plain: init only keeps the application it was given.
 */
public class LandingPageSDK {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
