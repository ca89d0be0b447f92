/*
 * Routes application and activity lifecycle callbacks, analytics events and payments to
 * SdkListener plugins that are created by reflection. applicationOnCreate stores the Application,
 * and readConfig parses XML files loaded from assets into two lists of class names. Names in one
 * list are loaded at once, while init later loads the other list and starts the bridge and
 * ActivityTimerManager. Activity callbacks reach every listener first and then drive the shared
 * timers: resume starts them, pause accumulates and create stops. Events that carry maps also go
 * to ActivityTimerManager and PrefsCache.
 */
package app.analytics.prefs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talmetec.bridge.AnalyticsBridge;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.AssetConfigLoader;
import app.ads.util.Log2;
import app.ads.util.MmkvStore;
import app.config.json.SplashConfig;
import app.beltaro.DeviceIdFacade;
import app.log.singleton.SingletonBase;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TrackingManager extends SingletonBase {
    /**
     * Fallback that getActiveFlag returns when reading the configured value throws; only
     * setActiveFlag changes it.
     */
    private int activeFlag;
    /**
     * Static, so all instances share it. readConfig clears and refills it, and init loads its
     * names through loadInitClasses.
     */
    private static final List<String> initClassNames;

    static {
        initClassNames = new ArrayList();
        appClassNames = new ArrayList();
    }

    public static TrackingManager getInstance() {
        return (TrackingManager) SingletonBase.getInstance(TrackingManager.class);
    }

    /**
     * Entries are added only in loadClass, and every dispatch method walks it in insertion order.
     */
    private final List<SdkListener> listeners;
    private boolean initialized;
    private Application application;
    /**
     * Filled by readConfig, and its names are loaded immediately in applicationOnCreate.
     */
    private static final List<String> appClassNames;

    public TrackingManager() {
        activeFlag = 0;
        listeners = new ArrayList();
        initialized = false;
        application = null;
    }

    private void loadInitClasses() {
        for (String className : initClassNames) {
            loadClass(className);
        }
    }

    /**
     * Returns true when the class is created as either listener type, even if isEnabled rejects an
     * SdkListener. Returns false for null, for classes of neither type and on any exception. Both
     * parents are classes, so a class can be only one of them.
     */
    private boolean loadClass(String className) {
        if (className == null) return false;
        Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 6), className);
        try {
            Class[] parents = {SdkListener.class, AppListener.class};
            Class cls = Class.forName(className);
            if (parents[0].isAssignableFrom(cls)) {
                // newInstance needs an accessible no-argument constructor; a lookup or
                // construction failure lands in the catch below and gives false.
                SdkListener sdkListener = (SdkListener) cls.newInstance();
                // Receives the stored Application, which is null if neither
                // applicationAttachBaseContext nor applicationOnCreate has run yet.
                if (sdkListener.isEnabled(application)) listeners.add(sdkListener);
                return true;
            }
            if (parents[1].isAssignableFrom(cls)) {
                AppListener appListener = (AppListener) cls.newInstance();
                appListener.initWithApplication(application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void readConfig() {
        // Clearing first means each call rebuilds both lists from scratch; without an Application
        // they stay empty.
        initClassNames.clear();
        appClassNames.clear();
        if (application == null) return;
        String assetsPath;
        try {
            String encodedString = HexDecryptUtils.decrypt(new byte[]{}, 93);
            // A failure while decoding the path stops reading and leaves both lists empty.
            assetsPath = DeviceIdFacade.instance().decode(encodedString);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        String configTag = Base64DecryptUtils.decrypt(new byte[]{}, 80);
        List<String> configs;
        try {
            Log2.debugTag(configTag, Base64DecryptUtils.decrypt(new byte[]{}, 194) + assetsPath);
            configs = AssetConfigLoader.readConfigFiles(application, assetsPath);
        } catch (Throwable e) {
            e.printStackTrace();
            return;
        }

        String parseTag = HexDecryptUtils.decrypt(new byte[]{}, 196);
        try {
            Log2.debug(parseTag, Base64DecryptUtils.decrypt(new byte[]{}, 71) + configs.size());
            // Each file adds at most one name to each list. Only the first matching element is
            // read, and names already present are skipped, so two files naming the same class load
            // it once.
            for (int i = 0; i < configs.size(); i++) {
                String fileContent = configs.get(i);
                DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = builderFactory.newDocumentBuilder();
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                InputStream inputStream = new ByteArrayInputStream(fileContent.getBytes());
                Document document = builder.parse(inputStream);
                Element rootElement = document.getDocumentElement();
                if (rootElement == null) continue;
                NodeList initNodeList = rootElement.getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 114));
                // item(0) returns null when no element matches, and the null check below skips
                // that case.
                Element initElement = (Element) initNodeList.item(0);
                if (initElement != null && !initClassNames.contains(initElement.getTextContent())) {
                    initClassNames.add(initElement.getTextContent());
                }
                NodeList classNodeList = rootElement.getElementsByTagName(Base64DecryptUtils.decrypt(new byte[]{}, 159));
                Element classNameElement = (Element) classNodeList.item(0);
                if (classNameElement != null && !appClassNames.contains(classNameElement.getTextContent())) {
                    appClassNames.add(classNameElement.getTextContent());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (SdkListener sdkListener : listeners) {
            sdkListener.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Listeners see the creation before the timers stop; stopAll calls each ActivityTimer.onStop.
     */
    public void activityOnCreate(Activity activity) {
        for (SdkListener sdkListener : listeners) {
            sdkListener.onActivityCreate(activity);
        }
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 126), HexDecryptUtils.decrypt(new byte[]{}, 24));
        ActivityTimerManager.getManager().stopAll();
    }

    public void activityOnDestroy(Activity activity) {
        for (SdkListener sdkListener : listeners) {
            sdkListener.onActivityDestroy(activity);
        }
        ActivityTimerManager.getManager().onActivityDestroy(activity);
    }

    /**
     * pauseAll reaches ActivityTimer.accumulateTime through onPause, adding the seconds since the
     * last resume to the stored counters.
     */
    public void activityOnPause(Activity activity) {
        for (SdkListener sdkListener : listeners) {
            sdkListener.onActivityPause(activity);
        }
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 165), HexDecryptUtils.decrypt(new byte[]{}, 22));
        ActivityTimerManager.getManager().pauseAll();
    }

    /**
     * startAll sets each timer's start mark; a pause with no earlier resume accumulates nothing.
     */
    public void activityOnResume(Activity activity) {
        for (SdkListener sdkListener : listeners) {
            sdkListener.onActivityResume(activity);
        }
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 53), HexDecryptUtils.decrypt(new byte[]{}, 130));
        ActivityTimerManager.getManager().startAll();
    }

    /**
     * Only stores the Application; reading the config waits for applicationOnCreate.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 192), Base64DecryptUtils.decrypt(new byte[]{}, 166));
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        readConfig();
        // These classes load now, while initClassNames stay pending until init is called.
        for (String className : appClassNames) {
            loadClass(className);
        }
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 77));
        sb.append(appClassNames.size());
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 102));
        sb.append(initClassNames.size());
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 239), sb.toString());
    }

    /**
     * The value is passed through unchanged; unlike the map overload, this one does not log and
     * does not reach PrefsCache.
     */
    public void event(String event, String parma) {
        for (SdkListener sdkListener : listeners) {
            sdkListener.onEventWithValue(getApplication(), event, parma);
        }
    }

    public void event(String eventName, HashMap<String, String> eventValue) {
        // A null map is replaced by an empty one, so toString and putAll below never run on null.
        if (eventValue == null) eventValue = new HashMap<>();
        StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 163));
        sb.append(eventName);
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 231));
        sb.append(eventValue.toString());
        String msg = sb.toString();
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 113), msg);
        HashMap<String, String> extMap = new HashMap<>();
        try {
            if (eventValue.size() > 0) {
                extMap.putAll(eventValue);
            }
            for (SdkListener sdkListener : listeners) {
                // Each listener gets its own copy of extMap, so a listener that changes its map
                // affects neither the next listener nor the later keyBehaviorEvent and PrefsCache
                // calls.
                sdkListener.onKeyBehaviorEvent(getApplication(), eventName, new HashMap<>(extMap));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        keyBehaviorEvent(eventName, extMap);
        PrefsCache.getInstance().recordEvent(eventName, extMap);
    }

    /**
     * A non-empty configured value is parsed, persisted and returned. An empty one returns the
     * stored int, or 0 if absent. A non-numeric value makes parseInt throw, and the in-memory
     * activeFlag is returned instead. Example: config "3" returns and saves 3, while config "x"
     * returns what setActiveFlag last set, initially 0.
     */
    public int getActiveFlag() {
        try {
            String key = Base64DecryptUtils.decrypt(new byte[]{}, 104);
            String activeFlagStr = SplashConfig.getInstance().getConfigValue(key);
            if (TextUtils.isEmpty(activeFlagStr)) return MmkvStore.getInt(HexDecryptUtils.decrypt(new byte[]{}, 122), 0);
            int flag = Integer.parseInt(activeFlagStr);
            ActivityTimerManager.getManager().saveActiveFlag(flag);
            return flag;
        } catch (Throwable e) {
            e.printStackTrace();
            String msg = Base64DecryptUtils.decrypt(new byte[]{}, 213) + e;
            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 244), msg);
        }
        return this.activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    public void init() {
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 89), HexDecryptUtils.decrypt(new byte[]{}, 236));
        // The guard makes the rest run once per instance; the log line above still runs on every
        // call.
        if (initialized) return;
        initialized = true;
        AnalyticsBridge.initBridge();
        loadInitClasses();
        ActivityTimerManager.getManager().init();
    }

    public boolean isQueryEventTrigger(String event) {
        return PrefsCache.getInstance().getBooleanPref(event);
    }

    public void keyBehaviorEvent(String event, HashMap<String, String> parma) {
        // A null map becomes empty, so the log message and ActivityTimerManager always receive a
        // map.
        if (parma == null) parma = new HashMap<>();

        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 27));
        sb.append(event);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 110));
        sb.append(parma);
        String msg = sb.toString();
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 213), msg);
        ActivityTimerManager.getManager().event(event, parma);
    }

    public void pay(double amount, double p1, int p2) {
        for (SdkListener sdkListener : listeners) {
            sdkListener.onPay(amount, p1, p2);
        }
    }

    public void pay(double amount, String eventId, int aNum, double p1, int p2) {
        for (SdkListener sdkListener : listeners) {
            sdkListener.onPayDetail(amount, eventId, aNum, p1, p2);
        }
    }

    /**
     * This and the query methods around it only forward to PrefsCache and add no logic of their
     * own.
     */
    public int queryAdTypeDisPlayCount(String type) {
        return PrefsCache.getInstance().getCount(type);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String type) {
        return PrefsCache.getInstance().getIntPref(type);
    }


    public long queryEventTriggerNewTime(String event) {
        return PrefsCache.getInstance().getLongPref(event);
    }


    public void registerMonitorEvent(ArrayList<String> list) {
        PrefsCache.getInstance().removeKeys(list);
    }

    /**
     * Updates the fallback used by getActiveFlag and persists the same value through
     * ActivityTimerManager.
     */
    public void setActiveFlag(int flags) {
        activeFlag = flags;
        ActivityTimerManager.getManager().saveActiveFlag(activeFlag);
    }

    public void setAppointEventListener(PrefsCache.EventListener listener) {
        PrefsCache.getInstance().addListener(listener);
    }
}
