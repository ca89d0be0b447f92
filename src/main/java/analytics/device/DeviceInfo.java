/*
 * Collects device, network and app values into one shared instance whose public fields other code
 * reads directly. loadDeviceInfo fills most fields in one pass and also bumps a load counter in
 * MmkvStore, while the other getters query their source again on every call instead of reading the
 * fields. All lookups use the application context from AppGlobals, so that context must be set
 * before any method here runs.
 */
package analytics.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.reyun.tracking.utils.az;

import ads.support.device.AppGlobals;
import ads.support.device.DeviceIdHelper;
import app.ads.util.MmkvStore;
import app.device.util.SystemProps;
import app.net.util.NetworkUtils;

import java.util.Locale;

// Device and app values sent with every batch of the event queue (app.info.payload.DeviceInfoJson,
// app.database.EventCache). loadDeviceInfo() fills the fields once at EventReporter.init.
public class DeviceInfo {
    private static final String LOADS_KEY = "device_info_loads";
    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot create two
     * instances.
     */
    private static DeviceInfo instance;

    public String deviceType = "android";
    public String appKey = "";
    public String deviceId = "";
    public String channelId = "";
    public String imsi = "";
    public String macAddress = "";
    public String androidId = "";
    public String oaid = "";
    public String ipAddress = "";
    public int networkType;
    /**
     * These three come from Build when the instance is created, and loadDeviceInfo does not change
     * them.
     */
    public String osRelease = Build.VERSION.RELEASE;
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String carrier = "";
    public int appVersionCode;

    public static synchronized DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    private Context context() {
        return AppGlobals.getContext();
    }

    public void loadDeviceInfo() {
        Context ctx = context();
        // The counter is rewritten before anything else, so a load that throws later has still
        // been counted: with no stored value, the first call stores 0 + 1 = 1.
        MmkvStore.putInt(LOADS_KEY, MmkvStore.getInt(LOADS_KEY, 0) + 1);
        appKey = az.xrSFpTQZiWCgJBKIYyTn();
        channelId = getAppChannel();
        deviceId = getDeviceId();
        macAddress = getMacAddress();
        androidId = app.device.util.DeviceInfo.getAndroidId(ctx);
        oaid = app.device.util.DeviceInfo.getOaid(ctx);
        ipAddress = NetworkUtils.getLocalIpAddress();
        // networkType uses the same call as getNetworkCode, so the two agree unless the network
        // changes after loading.
        networkType = NetworkUtils.getNetworkType2(ctx);
        // The carrier field holds the SIM operator name, while carrier() returns the operator code
        // from NetworkUtils, so the two are different values.
        carrier = getSimOperator();
        appVersionCode = app.device.util.DeviceInfo.getAppVersionCode(ctx);
    }

    public String carrier() {
        return NetworkUtils.getOperatorCode(context());
    }

    public String getDeviceUuid() {
        return DeviceIdHelper.getDeviceIdentifier();
    }

    public String getAppChannel() {
        return app.device.util.DeviceInfo.getChannel();
    }

    public String getDeviceId() {
        return app.device.util.DeviceInfo.getDeviceId(context());
    }

    public String getAppName() {
        Context ctx = context();
        // loadLabel gives a CharSequence; String.valueOf turns it into a String.
        return String.valueOf(ctx.getApplicationInfo().loadLabel(ctx.getPackageManager()));
    }

    public String getUserAgent() {
        return app.device.util.DeviceInfo.getUserAgent();
    }

    public String getPackageName() {
        return context().getPackageName();
    }

    public String getAdvertisingToken() {
        return DeviceIdHelper.getAdvertisingId(context());
    }

    public String getTokenForApp() {
        return app.device.util.DeviceInfo.getHashedDeviceId(context());
    }

    public String getSessionId() {
        return AppGlobals.getSessionId();
    }

    public String getMacAddress() {
        return app.device.util.DeviceInfo.getWlanMac();
    }

    public String getSerialNumber() {
        return DeviceIdHelper.getSerialNumber(context());
    }

    public float getScreenDensity() {
        return app.device.util.DeviceInfo.getDensity(context());
    }

    public int getNetworkCode() {
        return NetworkUtils.getNetworkType2(context());
    }

    public String getCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public String getStoredAdvertisingId() {
        return app.device.util.DeviceInfo.getOaid(context());
    }

    public String getSystemProperty() {
        // Reads the ro.build.display.id system property, with Build.DISPLAY passed as the default
        // value.
        return SystemProps.getPropertyOrDefault("ro.build.display.id", Build.DISPLAY);
    }

    public String getBuildInfo() {
        return Build.FINGERPRINT;
    }

    public String getSimOperator() {
        // When getSystemService gives no TelephonyManager, the result is an empty string.
        TelephonyManager tm = (TelephonyManager) context().getSystemService(Context.TELEPHONY_SERVICE);
        return tm == null ? "" : tm.getSimOperatorName();
    }

    // How many times the app has loaded these values (once per start).
    public int getStoredInt() {
        return MmkvStore.getInt(LOADS_KEY, 0);
    }
}
