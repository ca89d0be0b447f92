package app.info.payload;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.ads.util.Log2;
import analytics.device.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceInfoJson {
    public static DeviceInfoJson instance;

    public static DeviceInfoJson getInstance() {
        if (instance == null) {
            instance = new DeviceInfoJson();
        }
        return instance;
    }


    public JSONObject toJson() {
        JSONObject deviceInfo = new JSONObject();
        try {
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 192), DeviceInfo.getInstance().carrier());
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 137), DeviceInfo.getInstance().getDeviceUuid());
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 57), DeviceInfo.getInstance().getAppChannel());
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 49), DeviceInfo.getInstance().getDeviceId());
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 58), DeviceInfo.getInstance().getAppName());
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 50), DeviceInfo.getInstance().deviceType);
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 189), DeviceInfo.getInstance().getUserAgent());
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 96), DeviceInfo.getInstance().appKey);
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 190), DeviceInfo.getInstance().getPackageName());
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 225), DeviceInfo.getInstance().deviceId);
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 70), DeviceInfo.getInstance().getAdvertisingToken());
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 194), DeviceInfo.getInstance().getTokenForApp());
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 233), DeviceInfo.getInstance().getSessionId());
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 23), DeviceInfo.getInstance().getMacAddress());
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 118), DeviceInfo.getInstance().getSerialNumber());

            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 77), DeviceInfo.getInstance().channelId);
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 189), DeviceInfo.getInstance().imsi);
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 103), DeviceInfo.getInstance().macAddress);
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 10), DeviceInfo.getInstance().androidId);
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 167), DeviceInfo.getInstance().oaid);
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 223), DeviceInfo.getInstance().ipAddress);
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 233), DeviceInfo.getInstance().networkType);
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 178), DeviceInfo.getInstance().getScreenDensity());
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 84), az.nDCmzebbpc());
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 0), az.ywufP());

            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 132), DeviceInfo.getInstance().osRelease);
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 63), DeviceInfo.getInstance().brand);
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 59), DeviceInfo.getInstance().model);
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 90), DeviceInfo.getInstance().getNetworkCode());
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 95), DeviceInfo.getInstance().getCountryCode());
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 178), DeviceInfo.getInstance().getStoredAdvertisingId());
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 231), DeviceInfo.getInstance().getSystemProperty());
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 217), DeviceInfo.getInstance().getBuildInfo());
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 25), DeviceInfo.getInstance().getSimOperator());
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 95), DeviceInfo.getInstance().carrier);
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 80), DeviceInfo.getInstance().getStoredInt());
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 161), DeviceInfo.getInstance().appVersionCode);
            deviceInfo.put(com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 153), DeviceInfo.getInstance().oaid);
            deviceInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 118), new JSONArray());
        } catch (Exception e) {
            e.printStackTrace();
            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 242), com.android.lib.string.decrypt.Base64DecryptUtils.decrypt(new byte[]{}, 130) + e.getMessage());
        }

        return deviceInfo;
    }
}
