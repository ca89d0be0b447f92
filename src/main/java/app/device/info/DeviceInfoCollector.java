package app.device.info;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import ads.support.device.AppGlobals;
import ads.support.device.DeviceIdHelper;
import ads.support.device.Logger2;
import app.util.uuid.UuidUtils;
import app.device.util.DeviceInfo;
import app.net.util.NetworkUtils;

import java.util.Locale;

import org.json.JSONObject;

public final class DeviceInfoCollector {
    public static JSONObject collectAppInfo(Context context) {
        if (context == null) {
            return null;
        }
        return collectPackageInfo(context, context.getPackageName());
    }

    public static JSONObject collectDeviceInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), DeviceInfo.getMinScreenSize(context));
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 134), DeviceInfo.getMaxScreenSize(context));
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 118), (int) DeviceInfo.getDensity(context));
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 136), Build.MODEL);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 202), Build.DEVICE);
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 196), DeviceInfo.getOsVersion(context));
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 220), DeviceInfo.getBuildIncremental());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 179), DeviceInfo.getBuildId());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 73), DeviceIdHelper.getDeviceIdentifier());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 62), Build.MANUFACTURER.toLowerCase(Locale.US));
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 60), DeviceIdHelper.isTrackingAllowed());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 150), Base64DecryptUtils.decrypt(new byte[]{}, 149));
            if (!DeviceIdHelper.isTrackingAllowed()) {
                return jsonObject;
            }
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 7), DeviceInfo.getModel());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 84), DeviceInfo.getRomVersion());
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 78), e);
        }
        return jsonObject;
    }

    public static JSONObject collectPackageInfo(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 162), DeviceInfo.getRootStatus());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 192), packageName);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 145), DeviceInfo.getPackageVersionCode(context, packageName));
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 146), HexDecryptUtils.decrypt(new byte[]{}, 208), e);
        }
        return jsonObject;
    }

    public static JSONObject collectExtendedInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 98), DeviceInfo.getLocaleString());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 144), DeviceInfo.getLanguage2());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), DeviceInfo.getCountry2());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 37), DeviceInfo.getManufacturer());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 26), NetworkUtils.getNetworkType2(context));
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 254), NetworkUtils.getNetStateName(context));
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), NetworkUtils.getOperatorCode(context));
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 14), UuidUtils.randomUuid());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 163), AppGlobals.isSdkEnabled());
            if (DeviceIdHelper.isTrackingAllowed()) {
                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 23), AdvertisingIdHelper.d().c());
                jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 6), DeviceIdHelper.getAdvertisingId(context));
            } else {
                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 246), DeviceInfo.getHashedDeviceId(context));
                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 142), DeviceInfo.getOaid(context));
                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 197), DeviceIdHelper.getDeviceIdentity(context));
                jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 104), DeviceInfo.getAndroidId(context));
                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 153), NetworkUtils.getBase64LocalIp());
                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 165), DeviceIdHelper.getNetworkOperator(context));
                jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 46), DeviceIdHelper.getSerialNumber(context));
                jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 23), DeviceIdHelper.getDeviceSerial(context));
            }
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 172), DeviceInfo.getUserAgent());
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 157), HexDecryptUtils.decrypt(new byte[]{}, 51), e);
        }
        return jsonObject;
    }
}
