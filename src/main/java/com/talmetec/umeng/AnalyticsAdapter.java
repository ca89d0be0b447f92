/*
 * Routes the AnalyticsBase calls to Umeng's MobclickAgent and UMGameAgent. applicationOnCreate
 * pre-initializes UMConfigure with a manifest metadata value, and init starts EventTracker once
 * and sets the inited flag. Only onResume, onPause and onDestroy wait for that flag; the event,
 * game and profile methods forward at any time. Every event overload ends in the map version,
 * which turns the parameters into a raw map with EventTracker.buildStringParams, can rewrite one
 * entry as an integer, and then sends the result.
 */
package com.talmetec.umeng;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.commonsdk.statistics.common.DeviceConfig;

import app.ads.util.AndroidUtils;
import app.ads.util.Log2;
import analytics.adapter.AnalyticsBase;
import app.analytics.events.EventTracker;

import java.util.HashMap;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

public class AnalyticsAdapter extends AnalyticsBase {
    private static final String TAG = null;
    /**
     * Set by init and never cleared; only the three lifecycle forwards check it.
     */
    private boolean inited = false;

    @Override
    public void applicationOnCreate(Application app) {
        // The second argument is read from the application's manifest metadata, and the third
        // comes from az.PlZRjXcdM().
        UMConfigure.preInit(app,
                AndroidUtils.getMetaData(app, Base64DecryptUtils.decrypt(new byte[]{}, 80)),
                az.PlZRjXcdM());
    }

    @Override
    public void applicationAttachBaseContext(Application app) {

    }

    @Override
    public void setDebugMode(boolean debug) {
    }

    @Override
    public void setOpenGLContext(GL10 gl10) {
    }

    @Override
    public boolean init(Context context) {
        // EventTracker.init runs only on the first call, while every call sets the flag and
        // returns true.
        if(!inited){
            EventTracker.init(context);
        }

        inited = true;
        return true;
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        if (!inited) {
            return;
        }
        MobclickAgent.onKillProcess(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int i, int i1, Intent intent) {
    }

    @Override
    public void event(Context context, String eventId) {
        // The cast to HashMap picks the map overload, because a bare null would match both the
        // String and the HashMap versions.
        event(context, eventId, (HashMap<String, String>) null);
    }

    @Override
    public void event(Context context, String eventId, String value) {
        HashMap<String, String> map = new HashMap<String, String>();
        // The map is keyed by the event id itself, so event(ctx, "x", "1") passes {"x": "1"} into
        // buildStringParams.
        map.put(eventId, value);
        event(context, eventId, map);
    }

    @Override
    public void event(Context context, String eventId, HashMap<String, String> params) {
        // A raw map is used so that values other than String can be stored, as the Integer put a
        // few lines below does.
        HashMap objMap = EventTracker.buildStringParams(params);
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 81),
                HexDecryptUtils.decrypt(new byte[]{}, 251) + eventId + Base64DecryptUtils.decrypt(new byte[]{}, 206) + objMap);
        // For one particular event id that carries a particular key, a string value is read, a key
        // is removed, and the value parsed with Integer.parseInt is stored under another key. If
        // parsing fails, the removal has already happened and no integer is added.
        if(TextUtils.equals(eventId, Base64DecryptUtils.decrypt(new byte[]{}, 52))
                && objMap.containsKey(Base64DecryptUtils.decrypt(new byte[]{}, 152))){
            try {
                String ts = (String) objMap.get(HexDecryptUtils.decrypt(new byte[]{}, 245));
                objMap.remove(HexDecryptUtils.decrypt(new byte[]{}, 162));
                objMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 61), Integer.parseInt(ts));
            }catch (Throwable e){
                e.printStackTrace();
            }
        }
        // An empty map is sent to MobclickAgent as null instead of as an empty map.
        if(objMap.size() == 0){
            MobclickAgent.onEventObject(context, eventId, null);
        }else{
            MobclickAgent.onEventObject(context, eventId, objMap);

        }
    }

    @Override
    public void eventValue(Context context, String eventId, HashMap<String, String> params, int value) {
        // Unlike event, this passes the caller's params as they are, without buildStringParams.
        MobclickAgent.onEventValue(context, eventId, params, value);
    }

    @Override
    public void onPageStart(String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPageEnd(String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void setFirstLaunchEvent(Context context, List<String> list) {
        MobclickAgent.setFirstLaunchEvent(context, list);
    }

    @Override
    public void buy(String item, int counts, double price) {
        UMGameAgent.buy(item, counts, price);
    }

    @Override
    public void use(String item, int counts, double price) {
        UMGameAgent.use(item, counts, price);
    }

    @Override
    public void bonus(String item, int counts, double price, int trigger) {
        UMGameAgent.bonus(item, counts, price, trigger);
    }

    @Override
    public void pay(double money, double virtual, int counts) {
        // The third argument goes through convertPayType and is passed as the agent's last
        // argument.
        UMGameAgent.pay(money, virtual, convertPayType(counts));
    }

    @Override
    public void pay(double money, String item, int counts, double price, int trigger) {
        UMGameAgent.pay(money, item, counts, price, convertPayType(trigger));
    }

    // Shifts the caller's pay type into the game agent's range, falling back to 1.
    private static int convertPayType(int rawType){
        // rawType 1 to 29 maps to 21 to 49 (5 becomes 25), and 100 to 149 maps to 50 to 99 (120
        // becomes 70). Any other value, such as 0 or 150, keeps the default of 1.
        int type = 1;
        if(rawType >= 1 && rawType <= 29){
            type = rawType + 20;
        }else if(rawType >= 100 && rawType < 150){
            type = rawType + 50 - 100;
        }
        if(type <= 0 || type >= 100){
            type = 1;
        }
        return type;
    }

    @Override
    public void startLevel(String level) {
        UMGameAgent.startLevel(level);
    }

    @Override
    public void finishLevel(String level, String stage) {
        // Only the level is forwarded; the stage argument is not passed to the game agent.
        UMGameAgent.finishLevel(level);
    }

    @Override
    public void failLevel(String level, String stage) {
        // As with finishLevel, the stage argument is dropped.
        UMGameAgent.failLevel(level);
    }

    @Override
    public void bonus(double coins, int stage) {
        UMGameAgent.bonus(coins, stage);
    }

    @Override
    public void setPlayerLevel(int level) {
        UMGameAgent.setPlayerLevel(level);
    }

    @Override
    public void profileSignIn(String provider, String userId) {
        MobclickAgent.onProfileSignIn(provider, userId);
    }

    @Override
    public void profileSignIn(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }
    @Override
    public void profileSignOff() {
        MobclickAgent.onProfileSignOff();
    }
    /**
     * 获取测试设备信息
     */
    public static String[] getTestDeviceInfo(Context context) {
        // Slot 0 holds the device id and slot 1 the MAC. A slot stays null when context is null or
        // when its DeviceConfig call throws.
        String[] deviceInfo = new String[2];
        if (context != null) {
            // The calls run in order, so if the MAC lookup throws, the device id already read is
            // kept and only slot 1 stays null.
            try {
                deviceInfo[0] = DeviceConfig.getDeviceIdForGeneral(context);
                deviceInfo[1] = DeviceConfig.getMac(context);
            } catch (Exception e) {
            }
        }
        return deviceInfo;
    }

}
