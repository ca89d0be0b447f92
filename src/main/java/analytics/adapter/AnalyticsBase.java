/*
 * Gives every analytics hook an empty body, so a plugin subclass overrides only the calls its
 * service handles and a caller can send any call to any plugin. The hooks cover the app and
 * activity lifecycle, events, page tracking, in-game items, payments and levels, and user
 * profiles.
 */
package analytics.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.microedition.khronos.opengles.GL10;

/**
 * Base of the analytics plugins that {@code com.talmetec.core.AnalyticsManager} loads by class name
 * and fans its calls out to. A plugin overrides what its service supports; the rest do nothing.
 */
public abstract class AnalyticsBase {

    public void applicationAttachBaseContext(Application app) {
    }

    public void applicationOnCreate(Application app) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setOpenGLContext(GL10 gl10) {
    }

    /**
     * The only hook with a result; the base returns false, so a plugin that does not override it
     * always reports false.
     */
    public boolean init(Context context) {
        return false;
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    /**
     * The three event overloads differ only in payload: none, one string value, or a map of string
     * parameters; eventValue adds an int to the map form.
     */
    public void event(Context context, String eventId) {
    }

    public void event(Context context, String eventId, String value) {
    }

    public void event(Context context, String eventId, HashMap<String, String> params) {
    }

    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
    }

    public void onPageStart(String pageName) {
    }

    public void onPageEnd(String pageName) {
    }

    public void setFirstLaunchEvent(Context context, List<String> eventIds) {
    }

    public void buy(String item, int counts, double price) {
    }

    public void use(String item, int counts, double price) {
    }

    /**
     * The two bonus forms cover an item with count and price, or a coin amount; both take an int
     * trigger.
     */
    public void bonus(String item, int counts, double price, int trigger) {
    }

    public void bonus(double coins, int trigger) {
    }

    /**
     * pay likewise has a money-and-virtual form and an item form with a trigger.
     */
    public void pay(double money, double virtual, int counts) {
    }

    public void pay(double money, String item, int counts, double price, int trigger) {
    }

    public void startLevel(String level) {
    }

    public void finishLevel(String level, String stage) {
    }

    public void failLevel(String level, String stage) {
    }

    public void setPlayerLevel(int level) {
    }

    public void profileSignIn(String provider, String userId) {
    }

    public void profileSignIn(String userId) {
    }

    public void profileSignOff() {
    }

    public void setAccountId(String userId) {
    }

    public void trackCommonParameter(Map<String, Object> params) {
    }

    public void trackCustomParameter(String key) {
    }
}
