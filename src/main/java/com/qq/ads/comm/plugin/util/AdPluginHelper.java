/*
 * Decides, from a server ad's JSON and the install state of the package it targets, whether an
 * install-related ad should be dropped. filterAds applies that rule to a whole JSONArray, records
 * and reports each dropped ad, and returns the ads that remain; resolveInstallAction gives the
 * same decision as a code for a single ad. extractAdArray unwraps a server response into a
 * JSONArray, or into an error code plus a stage code when a step fails. The other helpers compute
 * ad expiry on the elapsed-realtime clock and check a manifest permission for target SDK 30 or
 * higher, caching the answer per process in requestedPermissionCache. Two preference helpers read
 * and write a stored value only while a config switch equals 1.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.adtype.AdProductType;
import com.qq.e.comm.plugin.ad.AdStatusRecorder;
import com.qq.e.comm.plugin.ad.ReportCallback;
import com.qq.e.comm.plugin.apkmanager.util.ApkInstallChecker;
import com.qq.e.comm.plugin.apkmanager.status.ApkStatusManager;
import com.qq.e.comm.plugin.config.AdConfigManager;
import com.qq.e.comm.plugin.model.AdItem;
import com.qq.e.comm.plugin.report.EventReporter;
import com.qq.e.comm.plugin.report.ReportInfoUtil;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.report.AdRequestInfo;
import com.qq.e.comm.plugin.report.ReportHelper;
import com.qq.e.comm.plugin.report.ReportParams;
import com.qq.e.comm.util.GDTLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use it without an instance; requestedPermissionCache is
 * the one piece of shared state.
 */
public class AdPluginHelper {
    // Cached result of hasRequiredPermission, computed once per process.
    public static volatile Boolean requestedPermissionCache;

    public static int getVersion() {
        return 1;
    }

    // Returns 2 when the app is installed and the action is 1, 1 when it is not installed and the action is 2, else 0.
    public static int resolveInstallAction(Context context, JSONObject adJson) {
        // Works out the package to check and the action field, then maps the pair to 2, 1 or 0;
        // filterAds uses the same rule to drop ads.
        int result;
        boolean isDownloadAd = DownloadAdUtil.isDownloadAd(adJson);
        boolean typeTwentyFive = isTypeTwentyFive(adJson);
        boolean typeThousand = isTypeThousand(adJson);
        JSONObject extObject = adJson.optJSONObject(Base64DecryptUtils.decrypt(new byte[0], 178));
        String packageName = null;
        String extPackageName = extObject != null ? extObject.optString(Base64DecryptUtils.decrypt(new byte[0], 168)) : null;
        // An extension-object package counts only for type 1000 and only when it is non-empty, so
        // type 1000 without it returns 0.
        boolean useExtPackage = typeThousand && !TextUtils.isEmpty(extPackageName);
        // If several flags are true, download ads come first, then type 25, then type 1000.
        if (isDownloadAd || typeTwentyFive || useExtPackage) {
            if (isDownloadAd) {
                packageName = DownloadAdUtil.getPackageName(adJson);
            } else if (typeTwentyFive) {
                // Type 25 ads always check one fixed package rather than one read from the JSON.
                packageName = HexDecryptUtils.decrypt(new byte[0], 27);
            } else if (useExtPackage) {
                packageName = extPackageName;
            }
            boolean installed = ApkInstallChecker.isInstalled(context, packageName);
            int action = adJson.optInt(HexDecryptUtils.decrypt(new byte[0], 61));
            // Example: installed with action 1 gives 2; not installed with action 2 gives 1;
            // installed with action 2, or not installed with action 0, gives 0.
            if (installed && action == 1) {
                result = 2;
            } else if (installed || action != 2) {
                return 0;
            } else {
                result = 1;
            }
            return result;
        }
        return 0;
    }

    /**
     * Null-safe; optInt reads a missing field as 0, so such JSON is never type 25. The other JSON
     * type checks below work the same way.
     */
    public static boolean isTypeTwentyFive(JSONObject adJson) {
        return adJson != null && adJson.optInt(HexDecryptUtils.decrypt(new byte[0], 182)) == 25;
    }

    public static boolean isTypeThree(int type) {
        return type == 3;
    }

    public static boolean isFortySix(int type) {
        return type == 46;
    }

    public static boolean isTypeThirty(JSONObject adJson) {
        return adJson != null && adJson.optInt(HexDecryptUtils.decrypt(new byte[0], 10)) == 30;
    }

    /**
     * Checks the subtype code, while isTypeThreeAd checks the main type code.
     */
    public static boolean isTypeFortySixAd(AdItem adItem) {
        if (adItem == null) {
            return false;
        }
        return isFortySix(adItem.getSubTypeCode());
    }

    public static boolean isTypeThousand(JSONObject adJson) {
        return adJson != null && adJson.optInt(Base64DecryptUtils.decrypt(new byte[0], 180)) == 1000;
    }

    public static boolean isTypeThreeAd(AdItem adItem) {
        if (adItem == null) {
            return false;
        }
        return isTypeThree(adItem.getTypeCode());
    }

    /**
     * Reads the type codes straight from raw JSON rather than from AdItem getters, so the result
     * depends on which JSON fields are present.
     */
    @Deprecated
    public static boolean isDeprecatedTypeFortySix(JSONObject adJson) {
        if (adJson == null) {
            return false;
        }
        return isFortySix(adJson.optInt(Base64DecryptUtils.decrypt(new byte[0], 152)));
    }

    @Deprecated
    public static boolean isDeprecatedTypeThree(JSONObject adJson) {
        if (adJson == null) {
            return false;
        }
        return isTypeThree(adJson.optInt(HexDecryptUtils.decrypt(new byte[0], 67)));
    }

    @Deprecated
    public static boolean isDeprecatedSpecialType(JSONObject adJson) {
        return isDeprecatedTypeFortySix(adJson) || isDeprecatedTypeThree(adJson);
    }

    /**
     * Special means subtype 46 or type 3; a null item is not special.
     */
    public static boolean isSpecialTypeAd(AdItem adItem) {
        return adItem != null && (isTypeFortySixAd(adItem) || isTypeThreeAd(adItem));
    }

    // Expiry in elapsed-realtime: the ad's own minutes, else a configured value (default 1560 minutes).
    public static long getTimeoutMillis(AdItem adItem) {
        // The start is on the elapsed-realtime base, so the returned expiry compares against
        // SystemClock.elapsedRealtime(), as logIfExpired does.
        long adjustedStartTime = getAdjustedStartTime(adItem);
        int expireMinutes = adItem.getExpireMinutes();
        // 1560 minutes is the fallback used when neither the ad nor the config gives a usable
        // value.
        int minutes = 1560;
        if (expireMinutes > 0) {
            minutes = adItem.getExpireMinutes();
        } else {
            String configKey = "";
            // Paired product types share one placement config key, so the old and unified variants
            // of a format get the same expiry.
            switch (adItem.getProductType()) {
                case NATIVEUNIFIEDAD:
                case EXPRESS2:
                case NATIVEEXPRESSAD:
                    configKey = Base64DecryptUtils.decrypt(new byte[0], 18);
                    break;
                case UNIFIED_INTERSTITIAL:
                case INTERSTITIAL3:
                    configKey = HexDecryptUtils.decrypt(new byte[0], 123);
                    break;
                case UNIFIED_INTERSTITIAL_FULLSCREEN:
                case INTERSTITIAL3_FULL:
                    configKey = Base64DecryptUtils.decrypt(new byte[0], 176);
                    break;
                case UNIFIED_BANNER:
                case Banner2:
                    configKey = Base64DecryptUtils.decrypt(new byte[0], 207);
                    break;
                case SPLASH:
                    configKey = HexDecryptUtils.decrypt(new byte[0], 161);
                    break;
                case REWARDVIDEOAD:
                case REWARDVIDEOAD2:
                    configKey = Base64DecryptUtils.decrypt(new byte[0], 96);
                    break;
                default:
                    break;
            }
            int configured = AdSdkContext.getInstance().getConfig().getPlacementInt(adItem.getPosId(), configKey, 1560);
            // Values from 1 to 10000 are used as minutes directly; 0 or a negative value keeps
            // 1560.
            if (configured > 0 && configured <= 10000) {
                minutes = configured;
            } else if (configured > 10000) {
                // Values above 10000 are looked up again as a key in the secondary config.
                minutes = AdConfigManager.getInstance().getInt(adItem.getAppId(), String.valueOf(configured), 1560);
            }
        }
        // Example: 30 minutes from config gives 30 * 60 * 1000 = 1,800,000 ms added to the
        // adjusted start; the 1560 default adds 93,600,000 ms.
        return minutes * 60 * 1000L + adjustedStartTime;
    }

    /**
     * Returns when the ad was received, on the elapsed-realtime base, or the current elapsed
     * realtime if the item is null, its time is not valid, or the time lies in the future.
     */
    public static long getAdjustedStartTime(AdItem adItem) {
        long time;
        if (adItem != null) {
            time = adItem.getReceivedTime();
            if (adItem.isReceivedTimeValid() && time <= System.currentTimeMillis()) {
                // Values this large are wall-clock timestamps; convert them to the elapsed-realtime base.
                if (time >= 157680000000L) {
                    // Example: if the ad arrived 10,000 ms before the current wall-clock time, the
                    // result is elapsedRealtime() minus 10,000.
                    return time - System.currentTimeMillis() + SystemClock.elapsedRealtime();
                }
                // Smaller values are taken to be on the elapsed-realtime base already and are kept
                // only if they are not later than now.
                if (time <= SystemClock.elapsedRealtime()) {
                    return time;
                }
            }
        }
        return SystemClock.elapsedRealtime();
    }

    /**
     * Returns true and logs only when a positive expiry has passed; an expiry of 0 or less means
     * none is set and always gives false.
     */
    public static boolean logIfExpired(long expireTime) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (elapsedRealtime <= expireTime || expireTime <= 0) {
            return false;
        }
        long overdue = elapsedRealtime - expireTime;
        // The overdue time is split into hours, minutes and seconds; for example, 3,725,000 ms
        // gives 1 h, 2 min and 5 s.
        GDTLogger.e(String.format(HexDecryptUtils.decrypt(new byte[0], 64), Long.valueOf(elapsedRealtime), Long.valueOf(expireTime), Long.valueOf(overdue / 3600000), Long.valueOf((overdue / 60000) % 60), Long.valueOf((overdue / 1000) % 60)));
        return true;
    }

    /**
     * Uses the status from ApkStatusManager (1 counts as installed) rather than ApkInstallChecker;
     * ads that are not app ads always give false.
     */
    public static boolean isApkInstalled(Context context, AdItem adItem) {
        if (adItem.isAppAd()) {
            String packageName = adItem.getAppInfo().getPackageName();
            if (ApkStatusManager.getInstance().getStatus(context, packageName) == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the ad array with (2000, 2000) on success, or null with (error code, stage code),
     * where stages 2001 to 2005 mark which step failed.
     */
    public static Pair<JSONArray, Pair<Integer, Integer>> extractAdArray(JSONObject response, String posId, AdRequestInfo requestInfo, boolean isPreload) {
        int ret = response.optInt(HexDecryptUtils.decrypt(new byte[0], 138));
        Integer errorCode = 5004;
        Pair<JSONArray, Pair<Integer, Integer>> pair;
        // Steps run in order: top-level ret, data object, the object for posId, its own ret, then
        // the ad array. The first one that fails is reported and ends the method.
        if (ret != 0) {
            EventReporter.reportFailure(requestInfo, ret, isPreload);
            pair = new Pair<>(null, new Pair<>(errorCode, 2001));
        } else {
            JSONObject dataObject = response.optJSONObject(Base64DecryptUtils.decrypt(new byte[0], 216));
            if (dataObject == null) {
                EventReporter.reportFailure(requestInfo, 5004, isPreload);
                pair = new Pair<>(null, new Pair<>(errorCode, 2002));
            } else {
                JSONObject posObject = dataObject.optJSONObject(posId);
                if (posObject == null) {
                    EventReporter.reportFailure(requestInfo, 5004, isPreload);
                    pair = new Pair<>(null, new Pair<>(errorCode, 2003));
                } else {
                    int posRet = posObject.optInt(Base64DecryptUtils.decrypt(new byte[0], 254));
                    if (posRet != 0) {
                        EventReporter.reportFailure(requestInfo, posRet, isPreload);
                        // A failure at this position level returns the server's own code rather
                        // than 5004.
                        pair = new Pair<>(null, new Pair<>(posRet, 2004));
                    } else {
                        JSONArray adArray = posObject.optJSONArray(HexDecryptUtils.decrypt(new byte[0], 66));
                        if (adArray == null || adArray.length() <= 0) {
                            // An empty or missing array is reported as 5025, while the returned
                            // error code stays 5004.
                            EventReporter.reportFailure(requestInfo, 5025, isPreload);
                            pair = new Pair<>(null, new Pair<>(errorCode, 2005));
                        } else {
                            pair = new Pair<>(adArray, new Pair<>(2000, 2000));
                        }
                    }
                }
            }
        }
        return pair;
    }

    /**
     * Convenience overload that does not track, per ad, whether it was dropped.
     */
    public static List<JSONObject> filterAds(JSONArray adArray, ReportCallback reportCallback, String requestId) {
        return filterAds(adArray, reportCallback, requestId, null);
    }

    /**
     * Keeps the ads that should be shown, in their original order. If reportedFlags is given, it
     * must be as long as adArray, and each slot is set to true when that ad was dropped and
     * reported.
     */
    public static List<JSONObject> filterAds(JSONArray adArray, ReportCallback reportCallback, String requestId, boolean[] reportedFlags) {
        List<JSONObject> result = new ArrayList<>();
        JSONArray reportedItems = new JSONArray();
        if (adArray != null) {
            // A length mismatch logs and returns an empty list before anything is recorded,
            // committed or reported, including the all-dropped report.
            if (reportedFlags != null && adArray.length() != reportedFlags.length) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[0], 74));
                return result;
            }
            Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[0], 17) + adArray.length(), new Object[0]);
            AdStatusRecorder recorder = new AdStatusRecorder();
            Context context = AdSdkContext.getInstance().getContext();
            // Type-30 ads go through the install check only while this config value is greater
            // than 0; otherwise they are kept like plain ads.
            boolean checkTypeThirty = AdSdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[0], 63), 0) > 0;
            for (int i = 0; i < adArray.length(); i++) {
                JSONObject adJson = adArray.optJSONObject(i);
                boolean isDownloadAd = DownloadAdUtil.isDownloadAd(adJson);
                boolean typeTwentyFive = isTypeTwentyFive(adJson);
                boolean typeThousand = isTypeThousand(adJson);
                boolean typeThirty = isTypeThirty(adJson);
                // Ads that are not download, type 25, type 1000 or enabled type 30 are kept with
                // no install check.
                if (!isDownloadAd && !typeTwentyFive && !typeThousand && (!checkTypeThirty || !typeThirty)) {
                    result.add(adJson);
                    if (reportedFlags != null) {
                        reportedFlags[i] = false;
                    }
                    continue;
                }
                String packageName = null;
                if (isDownloadAd) {
                    packageName = DownloadAdUtil.getPackageName(adJson);
                } else if (typeTwentyFive) {
                    packageName = Base64DecryptUtils.decrypt(new byte[0], 127);
                } else {
                    JSONObject extObject = adJson.optJSONObject(Base64DecryptUtils.decrypt(new byte[0], 192));
                    if (extObject != null) {
                        packageName = extObject.optString(HexDecryptUtils.decrypt(new byte[0], 253));
                    }
                    // With no package to check, the ad cannot be judged, so it is kept.
                    if (TextUtils.isEmpty(packageName)) {
                        result.add(adJson);
                        if (reportedFlags != null) {
                            reportedFlags[i] = false;
                        }
                        continue;
                    }
                }
                boolean installed = ApkInstallChecker.isInstalled(context, packageName);
                int action = adJson.optInt(Base64DecryptUtils.decrypt(new byte[0], 163));
                try {
                    boolean reported;
                    // Same decision as resolveInstallAction: installed with action 1 is recorded
                    // with status 2, and not installed with action 2 with status 1; both are
                    // dropped.
                    if (installed && action == 1) {
                        recorder.record(adJson.optString(HexDecryptUtils.decrypt(new byte[0], 76)), 2);
                        reported = true;
                    } else if (installed || action != 2) {
                        result.add(adJson);
                        reported = false;
                    } else {
                        recorder.record(adJson.optString(HexDecryptUtils.decrypt(new byte[]{19, 127}, 117)), 1);
                        reported = true;
                    }
                    if (reportedFlags != null) {
                        reportedFlags[i] = reported;
                    }
                    // Kept ads stop here; only dropped ads go on to the install-time report and
                    // the event reports.
                    if (!reported) {
                        continue;
                    }
                    InstallTimeReporter.reportInstallTime(context, packageName, reportCallback, requestId);
                    ReportParams reportParams = new ReportParams();
                    reportParams.put(Base64DecryptUtils.decrypt(new byte[]{112, 115, 101, 107, 122, 54, 55, 74, 114, 80, 79, 100, 47, 74, 72, 48, 10}, 214), packageName);
                    reportParams.put(HexDecryptUtils.decrypt(new byte[0], 249), System.currentTimeMillis() + "");
                    String installState = installed ? HexDecryptUtils.decrypt(new byte[0], 56) : HexDecryptUtils.decrypt(new byte[0], 43);
                    reportParams.put(Base64DecryptUtils.decrypt(new byte[]{43, 74, 98, 108, 107, 102, 67, 99, 56, 75, 47, 99, 113, 77, 109, 57, 121, 76, 115, 61, 10}, 145), installState);
                    reportParams.put(HexDecryptUtils.decrypt(new byte[0], 143), requestId);
                    reportParams.put(HexDecryptUtils.decrypt(new byte[0], 218), ReportInfoUtil.getProductInfo(reportCallback));
                    // Collects the parameters of every dropped ad for the report sent when nothing
                    // is left.
                    reportedItems.put(reportParams);
                    AdRequestInfo requestInfo = new AdRequestInfo();
                    requestInfo.setPosId(reportCallback.getPosId());
                    requestInfo.setProductType(reportCallback.getProductType());
                    requestInfo.setAdId(adJson.optString(Base64DecryptUtils.decrypt(new byte[0], 96)));
                    requestInfo.setAdJson(adJson);
                    // Event 100202 carries the action value; 100212 carries the product type code
                    // and is sent only when the callback has a product type.
                    ReportHelper.report(100202, requestInfo, Integer.valueOf(action), reportParams);
                    if (reportCallback.getProductType() != null) {
                        ReportHelper.report(100212, requestInfo, Integer.valueOf(reportCallback.getProductType().getCode()), reportParams);
                    }
                } catch (Exception e) {
                    Logger2.logFormat(HexDecryptUtils.decrypt(new byte[0], 34) + e.getMessage(), new Object[0]);
                }
            }
            int size = result.size();
            // For splash, every kept ad after the first whose checked field is empty is recorded
            // with status 3. For example, 3 kept ads means indices 1 and 2 are checked.
            if (reportCallback.getProductType() == AdProductType.SPLASH && size > 1) {
                for (int i = 1; i < size; i++) {
                    JSONObject adJson = result.get(i);
                    if (TextUtils.isEmpty(adJson.optString(HexDecryptUtils.decrypt(new byte[0], 135)))) {
                        recorder.record(adJson.optString(Base64DecryptUtils.decrypt(new byte[0], 218)), 3);
                    }
                }
            }
            // All statuses gathered in the loops are committed together here, once per call.
            recorder.commit();
        }
        // When a non-empty input loses every ad, for example 2 ads both installed with action 1,
        // event 100222 is sent at once with all collected parameters.
        if (adArray != null && adArray.length() > 0 && result.size() == 0) {
            ReportParams reportParams = new ReportParams();
            reportParams.put(HexDecryptUtils.decrypt(new byte[0], 50), reportedItems);
            ReportHelper.reportNow(100222, new AdRequestInfo().setPosId(reportCallback.getPosId()), Integer.valueOf(reportCallback.getProductType().getCode()), reportParams);
        }
        Logger2.logFormat(Base64DecryptUtils.decrypt(new byte[0], 54) + result.size(), new Object[0]);
        return result;
    }

    /**
     * Logs and reports event 1130005 only when both the device API level and the app's target SDK
     * are 30 or higher and the manifest lacks the checked permission.
     */
    public static void checkTargetSdk(Context context) {
        if (context == null) {
            return;
        }
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        if (Build.VERSION.SDK_INT < 30 || targetSdkVersion < 30 || hasRequiredPermission(context)) {
            return;
        }
        Logger2.logFormat(HexDecryptUtils.decrypt(new byte[0], 59), new Object[0]);
        ReportHelper.reportEvent(1130005, null);
    }

    /**
     * Uses double-checked locking on the volatile cache, so the package lookup runs at most once
     * per process; later calls return the cached answer whatever context they pass, while a null
     * context returns false without filling the cache.
     */
    public static boolean hasRequiredPermission(Context context) {
        if (context == null) {
            return false;
        }
        if (requestedPermissionCache == null) {
            synchronized (AdPluginHelper.class) {
                if (requestedPermissionCache == null) {
                    // Set to FALSE before the lookup, so a lookup that fails or finds nothing
                    // leaves a settled false that is not retried.
                    requestedPermissionCache = Boolean.FALSE;
                    String packageName = context.getPackageName();
                    try {
                        // Flag 4096 is PackageManager.GET_PERMISSIONS, which fills
                        // requestedPermissions with the permissions declared in the manifest.
                        String[] requestedPermissions = context.getPackageManager().getPackageInfo(packageName, 4096).requestedPermissions;
                        if (requestedPermissions != null) {
                            for (String permission : requestedPermissions) {
                                if (Base64DecryptUtils.decrypt(new byte[0], 37).equals(permission)) {
                                    requestedPermissionCache = Boolean.TRUE;
                                    break;
                                }
                            }
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        // Own package not found: the permission counts as not requested.
                    }
                }
            }
        }
        return requestedPermissionCache.booleanValue();
    }

    /**
     * Stores a value from the ad JSON in PrefsStore only when the ad, a non-empty checked field
     * and a context are present, and a config switch equals 1; otherwise it does nothing.
     */
    public static void reportAppLaunch(JSONObject adJson, Context context) throws JSONException {
        if (adJson == null || TextUtils.isEmpty(adJson.optString(Base64DecryptUtils.decrypt(new byte[0], 183))) || context == null || AdSdkContext.getInstance().getConfig().getInt(HexDecryptUtils.decrypt(new byte[0], 177), 0) != 1) {
            return;
        }
        String value = adJson.optString(Base64DecryptUtils.decrypt(new byte[0], 159));
        PrefsStore.putString2(Base64DecryptUtils.decrypt(new byte[0], 105), value);
    }

    /**
     * Returns null when the context is null or the config switch is not 1; otherwise it returns
     * the stored string, or an empty string if nothing is stored.
     */
    public static String getStoredValue(Context context) {
        if (context != null && AdSdkContext.getInstance().getConfig().getInt(Base64DecryptUtils.decrypt(new byte[0], 181), 0) == 1) {
            return PrefsStore.getString2(HexDecryptUtils.decrypt(new byte[0], 135), "");
        }
        return null;
    }
}
