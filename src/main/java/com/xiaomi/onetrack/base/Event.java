/*
 * Models an analytics event and assembles the JSON payload for one. An Event is filled either
 * through setters or through EventBuilder, whose build copies each field into the private
 * constructor. buildEventJson delegates to buildEventJsonWithPlugin with an empty plugin id. That
 * method and buildEventJsonFromData each start a fresh JSONObject. When shouldUpload is false they
 * add identity, session, plugin, app-version and A/B fields; they always add device, network,
 * locale, app id, channel, mode, hashed region, sequence number and the offline flag. All key
 * names come from EventKeys, so the builders and getAppId/getPackageName read and write the same
 * keys.
 */
package com.xiaomi.onetrack.base;

import android.content.Context;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.Configuration;
import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.api.EventData;
import com.xiaomi.onetrack.util.AppInfoUtil;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.CounterProvider;
import com.xiaomi.onetrack.util.DeviceUtil;
import com.xiaomi.onetrack.config2.HashUtils;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.SessionManager;
import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.http.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    private static final String TAG = null;

    /**
     * Priority levels step by one, giving 0, 1 and 2. A new Event or builder has priority 0
     * (LEVEL_NORMAL) until set.
     */
    public static final int LEVEL_NORMAL = 0;
    public static final int LEVEL_HIGH = LEVEL_NORMAL + 1;
    public static final int LEVEL_URGENT = LEVEL_HIGH + 1;

    private long timestamp;
    private String eventName;
    private String eventType;
    private String sessionId;
    private int priority;
    /**
     * Holds the JSON payload. getExtra and getData return this same object.
     */
    private JSONObject extra;
    private long duration;

    /**
     * Fluent builder: each setter returns the same builder so calls chain. Any field never set
     * keeps its Java default, 0 or null.
     */
    public static class EventBuilder {
        private long timestamp;
        private String eventName;
        private String eventType;
        private String sessionId;
        private int priority;
        private JSONObject extra;
        private long duration;

        /**
         * Static read accessors; the private Event constructor uses them to copy each builder
         * field.
         */
        public static long getTimestamp(EventBuilder builder) {
            return builder.timestamp;
        }

        public static String getEventName(EventBuilder builder) {
            return builder.eventName;
        }

        public static String getEventType(EventBuilder builder) {
            return builder.eventType;
        }

        public static String getSessionId(EventBuilder builder) {
            return builder.sessionId;
        }

        public static int getPriority(EventBuilder builder) {
            return builder.priority;
        }

        public static JSONObject getExtra(EventBuilder builder) {
            return builder.extra;
        }

        public static long getDuration(EventBuilder builder) {
            return builder.duration;
        }

        public EventBuilder() {

        }

        public EventBuilder setTimestamp(long value) {
            timestamp = value;
            return this;
        }

        public EventBuilder setEventName(String value) {
            eventName = value;
            return this;
        }

        public EventBuilder setEventType(String value) {
            eventType = value;
            return this;
        }

        public EventBuilder setSessionId(String value) {
            sessionId = value;
            return this;
        }

        public EventBuilder setPriority(int value) {
            priority = value;
            return this;
        }

        public EventBuilder setExtra(JSONObject extra) {
            this.extra = extra;
            return this;
        }

        public EventBuilder setDuration(long value) {
            this.duration = value;
            return this;
        }

        /**
         * Each call makes a new Event. The extra JSONObject is assigned by reference, so the
         * builder and every Event built from it share one object.
         */
        public Event build() {
            return new Event(this);
        }
    }

    /**
     * Copies every builder field one to one. No field is checked or defaulted here.
     */
    private Event(EventBuilder builder) {
        timestamp = EventBuilder.getTimestamp(builder);
        eventName = EventBuilder.getEventName(builder);
        eventType = EventBuilder.getEventType(builder);
        sessionId = EventBuilder.getSessionId(builder);
        priority = EventBuilder.getPriority(builder);
        extra = EventBuilder.getExtra(builder);
        duration = EventBuilder.getDuration(builder);
    }

    /**
     * Leaves every field at its default (0 or null); callers fill it through the setters.
     */
    public Event() {

    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventType() {
        return eventType;
    }

    public String getSessionId() {
        return sessionId;
    }

    public int getPriority() {
        return priority;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public long getDuration() {
        return duration;
    }

    /**
     * Returns "" when extra is null. When the key is absent, org.json's optString also gives "",
     * so a caller cannot tell a missing payload from a missing key.
     */
    public String getAppId() {
        return extra != null ? extra.optString(EventKeys.appIdKey) : "";
    }

    public String getPackageName() {
        return extra != null ? extra.optString(EventKeys.packageNameKey) : "";
    }

    /**
     * Same reference as getExtra; changes made through either are seen by both.
     */
    public JSONObject getData() {
        return extra;
    }

    /**
     * True only if extra is non-null, holds both decoded keys, and eventName and eventType are
     * both non-empty. Any exception thrown while checking is logged and yields false.
     */
    public boolean isValid() {
        try {
            return extra != null && extra.has(HexDecryptUtils.decrypt(new byte[]{}, 112))
                    && extra.has(Base64DecryptUtils.decrypt(new byte[]{}, 196))
                    && !TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(eventType);
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 230),
                    Base64DecryptUtils.decrypt(new byte[]{}, 192), e);
            return false;
        }
    }

    /**
     * Key names used in every event JSON. The decoded fields are resolved once, when the class
     * initialises. RECORDS is the only plain literal.
     */
    public static class EventKeys {
        public static String eventNameKey = Base64DecryptUtils.decrypt(new byte[]{}, 143);

        public static String imeiKey = Base64DecryptUtils.decrypt(new byte[]{}, 173);

        public static String oaidKey = Base64DecryptUtils.decrypt(new byte[]{}, 137);

        public static String reservedKeyD = HexDecryptUtils.decrypt(new byte[]{}, 139);

        public static String recommendIdKey = HexDecryptUtils.decrypt(new byte[]{}, 172);

        public static String reservedKeyF = HexDecryptUtils.decrypt(new byte[]{}, 95);

        public static String sessionIdKey = Base64DecryptUtils.decrypt(new byte[]{}, 79);

        public static String deviceModelKey = HexDecryptUtils.decrypt(new byte[]{}, 181);

        public static String osVersionKey = Base64DecryptUtils.decrypt(new byte[]{}, 97);

        public static String sdkVersionKey = HexDecryptUtils.decrypt(new byte[]{}, 53);

        public static String networkTypeKey = HexDecryptUtils.decrypt(new byte[]{}, 183);

        public static String carrierKey = HexDecryptUtils.decrypt(new byte[]{}, 80);

        public static String regionKey = Base64DecryptUtils.decrypt(new byte[]{}, 106);

        public static String appIdKey = Base64DecryptUtils.decrypt(new byte[]{}, 39);

        public static String instanceIdKey = HexDecryptUtils.decrypt(new byte[]{}, 58);

        public static String packageNameKey = Base64DecryptUtils.decrypt(new byte[]{}, 35);

        public static String channelKey = Base64DecryptUtils.decrypt(new byte[]{}, 74);

        public static String eventTimeKey = Base64DecryptUtils.decrypt(new byte[]{}, 243);

        public static String memoryInfoKey = HexDecryptUtils.decrypt(new byte[]{}, 132);

        public static String networkInfoKey = Base64DecryptUtils.decrypt(new byte[]{}, 48);

        public static String localeKey = Base64DecryptUtils.decrypt(new byte[]{}, 151);

        public static String pluginIdKey = HexDecryptUtils.decrypt(new byte[]{}, 149);

        public static String clientVersionKey = HexDecryptUtils.decrypt(new byte[]{}, 182);

        public static String appVersionNameKey = HexDecryptUtils.decrypt(new byte[]{}, 166);

        public static String appVersionCodeKey = HexDecryptUtils.decrypt(new byte[]{}, 82);


        public static String abTestInfoKey = Base64DecryptUtils.decrypt(new byte[]{}, 191);

        public static String modeKey = HexDecryptUtils.decrypt(new byte[]{}, 72);

        public static String countryCodeKey = HexDecryptUtils.decrypt(new byte[]{}, 220);

        public static String isDebugKey = HexDecryptUtils.decrypt(new byte[]{}, 227);

        public static String sequenceNumberKey = HexDecryptUtils.decrypt(new byte[]{}, 19);

        public static String androidIdKey = HexDecryptUtils.decrypt(new byte[]{}, 141);

        public static String isAdEventKey = Base64DecryptUtils.decrypt(new byte[]{}, 157);

        public static String isOfflineKey = HexDecryptUtils.decrypt(new byte[]{}, 171);

        public static String reservedKeyH = HexDecryptUtils.decrypt(new byte[]{}, 209);

        public static String sdkTypeKey = Base64DecryptUtils.decrypt(new byte[]{}, 18);

        public static String RECORDS = "records";
    }

    /**
     * Passes an empty plugin id, so addPluginId always falls back to configuration.getPluginId().
     */
    public static JSONObject buildEventJson(String eventName, Configuration configuration,
                                            OneTrack.IEventHook iEventHook, CounterProvider counterProvider,
                                            boolean shouldUpload, boolean isAdEvent) throws JSONException {
        return buildEventJsonWithPlugin(eventName, configuration, iEventHook, "", counterProvider, shouldUpload, isAdEvent);
    }

    /**
     * Builds one event's JSON from live device state and configuration. When shouldUpload is
     * false, identity and session fields come first. The common fields follow, with the event time
     * set to the current clock.
     */
    public static JSONObject buildEventJsonWithPlugin(String eventName, Configuration configuration,
                                                      OneTrack.IEventHook iEventHook, String pluginId,
                                                      CounterProvider counterProvider,
                                                      boolean shouldUpload, boolean isAdEvent) throws JSONException{
        JSONObject eventData = new JSONObject();
        // Context used for the IMEI, recommend id, OAID and network-type lookups below.
        Context context = AppContext.getContext();

        eventData.put(EventKeys.eventNameKey, eventName);

        // With shouldUpload true, the IMEI, OAID, recommend id, session, plugin, app version and
        // A/B fields are all left out, and isOfflineKey later records true.
        if (!shouldUpload) {
            // A global international setting from CommonUtil takes precedence. Only when none
            // exists does configuration.isInternational() decide.
            boolean isCombinedChannel = CommonUtil.hasInternationalSetting()
                    ? CommonUtil.isInternational() : configuration.isInternational();
            // International path: no IMEI or OAID is sent. A recommend id is added only if the
            // hook is present, marks this event name, and the id is non-empty.
            if (isCombinedChannel) {
                if (iEventHook != null && iEventHook.isRecommendEvent(eventName)) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        eventData.put(EventKeys.recommendIdKey, recommendId);
                    }
                }
            } else {
                // Non-international path: the IMEI and OAID are put as returned. With org.json,
                // putting a null value removes the key rather than storing null.
                String imei = DeviceUtil.getImei(context);
                eventData.put(EventKeys.imeiKey, imei);
                String oaid = OaidManager.getInstance().getOaid(context);
                eventData.put(EventKeys.oaidKey, oaid);
            }
            eventData.put(EventKeys.sessionIdKey, SessionManager.getInstance().getSessionId());

            // A non-empty pluginId argument wins; an empty or null one falls back to the
            // configuration's plugin id.
            addPluginId(eventData, configuration, pluginId);

            // App version name and code are added only as a pair, and only when both are
            // non-empty.
            addAppInfo(eventData, context);
            String abtestStr = CommonUtil.getAbTestInfo();
            eventData.put(EventKeys.abTestInfoKey, abtestStr);
        }
        // From here on, each field is added whatever shouldUpload is.
        eventData.put(EventKeys.deviceModelKey, DeviceUtil.getModel());
        eventData.put(EventKeys.osVersionKey, DeviceUtil.getOsVersion());
        eventData.put(EventKeys.sdkVersionKey, HexDecryptUtils.decrypt(new byte[]{}, 23));
        eventData.put(EventKeys.networkTypeKey, CommonUtil.getNetworkType());
        eventData.put(EventKeys.carrierKey, CommonUtil.getCarrier());
        eventData.put(EventKeys.regionKey, CommonUtil.getRegion());
        eventData.put(EventKeys.instanceIdKey, AppContext.getInstanceId());
        // Event time is taken when the JSON is built. buildEventJsonFromData uses the EventData
        // timestamp instead.
        eventData.put(EventKeys.eventTimeKey, System.currentTimeMillis());
        eventData.put(EventKeys.memoryInfoKey, CommonUtil.getMemoryInfo());
        eventData.put(EventKeys.networkInfoKey, NetworkUtils.getNetworkType(context).toString());
        eventData.put(EventKeys.localeKey, CommonUtil.getLocale());
        eventData.put(EventKeys.clientVersionKey, Base64DecryptUtils.decrypt(new byte[]{}, 117));
        // isAdEvent both picks which configured app id is sent and is itself recorded under
        // isAdEventKey.
        if (isAdEvent) {
            eventData.put(EventKeys.appIdKey, configuration.getAdEventAppId());
        } else {
            eventData.put(EventKeys.appIdKey, configuration.getAppId());
        }
        eventData.put(EventKeys.isAdEventKey, isAdEvent);
        eventData.put(EventKeys.packageNameKey, AppContext.getPackageName());
        // An empty or null configured channel is replaced by a fixed decoded default.
        String channel = !TextUtils.isEmpty(configuration.getChannel()) ?
                configuration.getChannel() : HexDecryptUtils.decrypt(new byte[]{}, 88);
        eventData.put(EventKeys.channelKey, channel);

        // A configuration with no mode is reported as OneTrack.Mode.APP.
        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        eventData.put(EventKeys.modeKey, mode.getType());

        // The region from AppInfoUtil is sent only as the hex digest from HashUtils.hashTextToHex,
        // never as plain text under countryCodeKey.
        String region = AppInfoUtil.getRegion();
        String md5Str = HashUtils.hashTextToHex(region);
        eventData.put(EventKeys.countryCodeKey, md5Str);

        // The debug key is present only while debug logging is on; otherwise it is absent, not
        // false.
        if (Logger2.debugEnabled) {
            eventData.put(EventKeys.isDebugKey, true);
        }
        // One sequence number per built event comes from counterProvider, which must be non-null
        // or this line throws.
        eventData.put(EventKeys.sequenceNumberKey, counterProvider.getSequenceNumber());
        eventData.put(EventKeys.androidIdKey, DeviceUtil.getAndroidId());

        // Records shouldUpload itself, so the receiver of the JSON can tell the reduced payload
        // apart.
        eventData.put(EventKeys.isOfflineKey, shouldUpload);
        return eventData;
    }

    /**
     * Same layout as buildEventJsonWithPlugin, except that event name, timestamp, app id, channel
     * and app version come from the supplied EventData. Plugin id always comes from configuration,
     * and sdkTypeKey is added only here.
     */
    public static JSONObject buildEventJsonFromData(EventData eventData, Configuration configuration,
                                                    OneTrack.IEventHook iEventHook,
                                                    CounterProvider counterProvider,
                                                    boolean shouldUpload, boolean isAdEvent) throws JSONException {
        JSONObject eventJson = new JSONObject();
        Context context = AppContext.getContext();
        eventJson.put(EventKeys.eventNameKey, eventData.getEventName());
        if (!shouldUpload) {
            boolean isCombinedChannel = CommonUtil.hasInternationalSetting()
                    ? CommonUtil.isInternational() : configuration.isInternational();
            if (isCombinedChannel) {
                // The recommend-id check uses EventData's event name, so the hook sees the same
                // name written under eventNameKey.
                if (iEventHook != null && iEventHook.isRecommendEvent(eventData.getEventName())) {
                    String recommendId = DeviceUtil.getRecommendId(context);
                    if (!TextUtils.isEmpty(recommendId)) {
                        eventJson.put(EventKeys.recommendIdKey, recommendId);
                    }
                }
            } else {
                String imei = DeviceUtil.getImei(context);
                eventJson.put(EventKeys.imeiKey, imei);
                String oaid = OaidManager.getInstance().getOaid(context);
                eventJson.put(EventKeys.oaidKey, oaid);
            }
            eventJson.put(EventKeys.sessionIdKey, SessionManager.getInstance().getSessionId());

            // No plugin id argument exists here, so the configuration value is always used.
            eventJson.put(EventKeys.pluginIdKey, configuration.getPluginId());

            // The version pair comes from EventData, not AppInfoUtil, and again needs both parts
            // non-empty.
            if (!TextUtils.isEmpty(eventData.getVersionName()) && !TextUtils.isEmpty(eventData.getVersionCode())) {
                eventJson.put(EventKeys.appVersionNameKey, eventData.getVersionName());
                eventJson.put(EventKeys.appVersionCodeKey, eventData.getVersionCode());
            }
            String abtestStr = CommonUtil.getAbTestInfo();
            eventJson.put(EventKeys.abTestInfoKey, abtestStr);
        }

        // Here isAdEvent only sets the flag; the app id is not chosen by it.
        eventJson.put(EventKeys.isAdEventKey, isAdEvent);
        eventJson.put(EventKeys.deviceModelKey, DeviceUtil.getModel());
        eventJson.put(EventKeys.osVersionKey, DeviceUtil.getOsVersion());
        eventJson.put(EventKeys.sdkVersionKey, Base64DecryptUtils.decrypt(new byte[]{}, 232));
        eventJson.put(EventKeys.networkTypeKey, CommonUtil.getNetworkType());
        eventJson.put(EventKeys.carrierKey, CommonUtil.getCarrier());
        eventJson.put(EventKeys.regionKey, CommonUtil.getRegion());
        eventJson.put(EventKeys.instanceIdKey, AppContext.getInstanceId());
        // Keeps the time recorded in EventData, so a replayed event carries its original time.
        eventJson.put(EventKeys.eventTimeKey, eventData.getTimestamp());
        eventJson.put(EventKeys.memoryInfoKey, CommonUtil.getMemoryInfo());
        eventJson.put(EventKeys.networkInfoKey, NetworkUtils.getNetworkType(context).toString());
        eventJson.put(EventKeys.localeKey, CommonUtil.getLocale());
        eventJson.put(EventKeys.clientVersionKey, HexDecryptUtils.decrypt(new byte[]{}, 126));
        // App id comes from EventData whatever isAdEvent is.
        eventJson.put(EventKeys.appIdKey, eventData.getAppId());

        eventJson.put(EventKeys.packageNameKey, AppContext.getPackageName());
        // Uses EventData's channel, falling back to a decoded default when it is empty or null.
        String channel = !TextUtils.isEmpty(eventData.getChannel()) ?
                eventData.getChannel() : HexDecryptUtils.decrypt(new byte[]{}, 128);
        eventJson.put(EventKeys.channelKey, channel);

        OneTrack.Mode mode = configuration.getMode() != null ? configuration.getMode() : OneTrack.Mode.APP;
        eventJson.put(EventKeys.modeKey, mode.getType());

        String region = AppInfoUtil.getRegion();
        String md5Str = HashUtils.hashTextToHex(region);
        eventJson.put(EventKeys.countryCodeKey, md5Str);

        if (Logger2.debugEnabled) {
            eventJson.put(EventKeys.isDebugKey, true);
        }
        // One sequence number per built event, as in the other builder.
        eventJson.put(EventKeys.sequenceNumberKey, counterProvider.getSequenceNumber());
        eventJson.put(EventKeys.androidIdKey, DeviceUtil.getAndroidId());
        eventJson.put(EventKeys.isOfflineKey, shouldUpload);
        // Only this builder adds sdkTypeKey; JSON from buildEventJsonWithPlugin lacks it.
        eventJson.put(EventKeys.sdkTypeKey, HexDecryptUtils.decrypt(new byte[]{}, 157));
        return eventJson;
    }

    /**
     * Reads version name and code from AppInfoUtil. It writes both keys or neither, so a
     * half-known version is never sent.
     */
    private static void addAppInfo(JSONObject eventData, Context context) throws JSONException {
        String appVersionName = AppInfoUtil.getVersionName();
        String appVersionCode = AppInfoUtil.getVersionCode();
        if (!TextUtils.isEmpty(appVersionName) && !TextUtils.isEmpty(appVersionCode)) {
            eventData.put(EventKeys.appVersionNameKey, appVersionName);
            eventData.put(EventKeys.appVersionCodeKey, appVersionCode);
        }
    }

    /**
     * An explicit non-empty pluginId overrides configuration. For example, "" or null falls
     * through to configuration.getPluginId().
     */
    private static void addPluginId(JSONObject eventData, Configuration configuration,
                                    String pluginId) throws JSONException {
        if (!TextUtils.isEmpty(pluginId)) {
            eventData.put(EventKeys.pluginIdKey, pluginId);
        } else {
            eventData.put(EventKeys.pluginIdKey, configuration.getPluginId());
        }
    }
}
