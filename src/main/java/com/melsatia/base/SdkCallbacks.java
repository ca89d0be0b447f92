/*
 * Declares the contract an SDK integration must fulfil: subclasses implement initialization,
 * result dispatch, the two config objects, event reporting, status checks, listener registration,
 * activity-result and permission handling, and version reporting. Config fetch, parameterized
 * requests, activity lifecycle hooks, background work, parameter tracking and user properties have
 * empty default bodies, so a subclass overrides only the ones it needs. Results go back to callers
 * through the InfoCallback they pass in.
 */
package com.melsatia.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import sdk.adapter.InfoCallback;
import sdk.adapter.SdkStub;

import java.util.HashMap;

public abstract class SdkCallbacks {

    public abstract void initSdk();

    public abstract void dispatchResult(InfoCallback callback, int keyId);

    public abstract SdkStub getRequestConfig();
    public abstract SdkStub getDefaultConfig();
    public abstract void reportEvent(HashMap<String, String> params, InfoCallback callback);
    public void fetchConfig(String key, String defValue, InfoCallback callback) {
    }
    public void requestWithParams(HashMap<String, String> params, InfoCallback callback) {
    }
    public abstract boolean isEnabled();
    public abstract boolean isReady();
    public abstract boolean isSupported();
    public abstract void registerListener(InfoCallback callback);
    public abstract void removeListener(InfoCallback callback);
    public abstract void onActivityResult(Activity activity, int requestCode, int status, Intent data);
    public abstract void requestPermission(int permGroup, String[] permissions, String setting, String input, InfoCallback callback);
    public abstract int getSdkVersion();
    public void onAppBackground() {
    }

    public void onActivityStart(Activity activity) {
    }

    public void onActivityRestart(Activity activity) {
    }

    public void onActivityResume(Activity activity) {
    }

    public void onActivityNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityConfigChanged(Activity activity, Configuration newConfig) {
    }

    public void onActivityPause(Activity activity) {
    }

    public void onActivityStop(Activity activity) {
    }

    public void onActivityDestroy(Activity activity) {
    }

    public void onActivityCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onPermissionResult(int permGroup, InfoCallback callback) {
    }

    /**
     * The default body never runs the runnable, so work handed to it only executes in a subclass
     * that overrides this method.
     */
    public void runInBackground(Context context, Runnable runnable) {
    }

    /**
     * This is a separate hook from onActivityDestroy, and both defaults are empty, so overriding
     * one does not cause the other to be called.
     */
    public void onActivityDestroyed(Activity activity) {
    }
    /**
     * Returns a boxed Boolean, which is false unless a subclass overrides it.
     */
    public Boolean isTestMode(){
        return false;
    }
    public void trackParams(HashMap<String, String> params){}
    public void setUserProperty(String key,String value){}

}
