/*
 * Forwards an SDK listener's analytics callbacks to Umeng. isEnabled initializes EventTracker and
 * reports the listener as enabled. onKeyBehaviorEvent maps the behavior name to an action label,
 * copies the event variables into a typed map with extra values from az, builds parameters through
 * EventTracker.buildParams and reports one or two Umeng events. Payment callbacks go straight to
 * UMGameAgent.pay, and the lifecycle and plain event hooks do nothing.
 */
package com.talmetec;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import app.analytics.prefs.SdkListener;
import app.ads.util.Log2;
import app.analytics.events.EventTracker;

import java.util.HashMap;

public class UmengAnalyticsBridge extends SdkListener {
    private static final String logTag = null;
    @Override
    public boolean isEnabled(Context context) {
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 129), HexDecryptUtils.decrypt(new byte[]{}, 172));

        EventTracker.init(context);

        return true;
    }
    @Override
    public void onKeyBehaviorEvent(Context context, String name, HashMap<String, String> vars) {
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 241), HexDecryptUtils.decrypt(new byte[]{}, 174) + name);

        // act stays empty unless name matches one of the six names below, and an empty act later
        // sends the event under its own name.
        String act = "";
        HashMap<String, Object> extraVars = new HashMap<>();
        if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 11)))
            act = HexDecryptUtils.decrypt(new byte[]{}, 156);
        else if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 158)))
            act = HexDecryptUtils.decrypt(new byte[]{}, 94);
        else if (name.equals(HexDecryptUtils.decrypt(new byte[]{}, 12)))
            act = HexDecryptUtils.decrypt(new byte[]{}, 154);
        else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 112)))
            act = HexDecryptUtils.decrypt(new byte[]{}, 166);
        else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 104)))
            act = Base64DecryptUtils.decrypt(new byte[]{}, 89);
        else if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 18)))
            act = HexDecryptUtils.decrypt(new byte[]{}, 175);

        // vars must not be null; one fixed key is skipped entirely and never reaches the
        // parameters.
        for (String key : vars.keySet()) {
            if (Base64DecryptUtils.decrypt(new byte[]{}, 187).equals(key)) {
                continue;
            }

            String val = vars.get(key);
            // Numeric-looking values are sent as integers when they parse
            if (key.contains(HexDecryptUtils.decrypt(new byte[]{}, 20)) && !TextUtils.isEmpty(val)) {
                // Integer.valueOf accepts only whole numbers in int range, so "12" is stored as
                // 12, while "1.5" or "3000000000" fall to the catch and keep the original string.
                try {
                    extraVars.put(key, Integer.valueOf(val));
                } catch (Exception e) {
                    extraVars.put(key, val);
                }
            } else
                extraVars.put(key, val);
        }
        // These puts replace any same-named key copied from vars. Three values are always added,
        // and the last two only when non-empty, so those two never appear as empty entries.
        extraVars.put(Base64DecryptUtils.decrypt(new byte[]{}, 231), az.DeAPzgPOrZRMkSNV());
        extraVars.put(Base64DecryptUtils.decrypt(new byte[]{}, 245), az.xrSFpTQZiWCgJBKIYyTn());
        extraVars.put(HexDecryptUtils.decrypt(new byte[]{}, 27), az.ZpjFQNjAJnneWPInTTNI());
        if (!TextUtils.isEmpty(az.JGFJMfTPPYLNxxhjxTZr()))
            extraVars.put(HexDecryptUtils.decrypt(new byte[]{}, 4), az.JGFJMfTPPYLNxxhjxTZr());
        if (!TextUtils.isEmpty(az.mBqCOI()))
            extraVars.put(HexDecryptUtils.decrypt(new byte[]{}, 252), az.mBqCOI());
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 161), Base64DecryptUtils.decrypt(new byte[]{}, 57) + name + Base64DecryptUtils.decrypt(new byte[]{}, 180) + act + Base64DecryptUtils.decrypt(new byte[]{}, 90) + extraVars.toString());
        // params is built once and shared by every onEventObject call below.
        HashMap<String, Object> params = EventTracker.buildParams(extraVars);
        if (act.length() > 0) {

            // For three specific names an extra event is sent whose id joins a fixed prefix, a
            // value from vars, a separator and act; a missing key makes vars.get return null,
            // which the concatenation writes as "null".
            if (name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 136)) || name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 69))||name.equals(Base64DecryptUtils.decrypt(new byte[]{}, 36))) {
                MobclickAgent.onEventObject(context, Base64DecryptUtils.decrypt(new byte[]{}, 202) + vars.get(HexDecryptUtils.decrypt(new byte[]{}, 81)) + Base64DecryptUtils.decrypt(new byte[]{}, 216) + act, params);
            }
            // platform comes from vars unless act contains a marker substring, in which case a
            // fixed value replaces it.
            String platform = (String) vars.get(Base64DecryptUtils.decrypt(new byte[]{}, 104));
            if (act.contains(HexDecryptUtils.decrypt(new byte[]{}, 16)))
                platform = HexDecryptUtils.decrypt(new byte[]{}, 138);
            // This event is sent for every matched name, so the three names above produce two
            // Umeng events each.
            MobclickAgent.onEventObject(context, Base64DecryptUtils.decrypt(new byte[]{}, 27) + (String) vars.get(Base64DecryptUtils.decrypt(new byte[]{}, 100)) + HexDecryptUtils.decrypt(new byte[]{}, 24) + platform + Base64DecryptUtils.decrypt(new byte[]{}, 25) + act, params);
        } else {
            // Unmatched names are reported with the raw name as the event id.
            MobclickAgent.onEventObject(context, name, params);
        }
    }
    @Override
    public void onPay(double currencyAmount, double virtualCurrencyAmount, int paySource) {
        UMGameAgent.pay(currencyAmount, virtualCurrencyAmount, paySource);
    }
    @Override
    public void onPayDetail(double cashAmount, String orderId, int coinAmount, double revenue, int paySource) {
        UMGameAgent.pay(cashAmount, orderId, coinAmount, revenue, paySource);
    }
    /**
     * The lifecycle hooks are empty, so Umeng gets no activity callbacks from this listener.
     */
    @Override
    public void onActivityCreate(Activity activity) {
    }
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
    @Override
    public void onActivityDestroy(Activity activity) {
    }
    @Override
    public void onActivityResume(Activity activity) {
    }
    @Override
    public void onActivityPause(Activity activity) {
    }
    /**
     * onEventWithValue and onEvent ignore their arguments, so only onKeyBehaviorEvent and the
     * payment methods reach Umeng.
     */
    @Override
    public void onEventWithValue(Context context, String desc, String reason) {
    }
    @Override
    public void onEvent(Context context, String name) {
    }
}
