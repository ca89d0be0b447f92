/*
 * Persists a list of AdRecord in a Preferences store, created on first use, as a Gson JSON array
 * plus a separate stored count. saveAds merges new records into the loaded list, optionally
 * replacing records with the same adId, then sorts by downloadStartTime and writes both values
 * back. removeAd deletes one record by adId and rewrites both values. isEmpty and the early exit
 * in removeAd read only the count, while loadAds and getFirstAd read only the JSON.
 */
package adsdk.core.impl.base.common.popup;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import ads.support.device.Logger2;
import ads.support.device.Preferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AdRecordCache {
    /**
     * Shared by every method here; assigned on the first getStorage call and reused after that.
     */
    public static Preferences storage;

    /**
     * Linear scan that returns the first position whose non-null record has the same adId as ad,
     * or -1; ad itself must not be null.
     */
    public static int indexOfAd(List<AdRecord> ads, AdRecord ad) {
        for (int i = 0; i < ads.size(); i++) {
            if (ads.get(i) != null && ads.get(i).getAdId() == ad.getAdId()) {
                return i;
            }
        }
        return -1;
    }

    public static long getSavedTimestamp() {
        return getStorage().getLong(HexDecryptUtils.decrypt(new byte[]{}, 102), 0L);
    }

    public static void saveAds(List<AdRecord> ads, boolean overrideOldData) {
        if (ads == null || ads.isEmpty()) {
            return;
        }
        // If nothing is stored or the JSON fails to parse, cache is null, and the caller's own
        // list is sorted in place and saved alone.
        List<AdRecord> cache = loadAds();
        if (cache != null) {
            if (overrideOldData) {
                // Only the first cached match for each incoming id is dropped. Example: cache
                // [A(1), B(2)] plus incoming [A'(1)] becomes [B, A'] before sorting.
                List<AdRecord> pendingRemove = new ArrayList<>();
                for (AdRecord ad : ads) {
                    int index = indexOfAd(cache, ad);
                    if (index != -1) {
                        pendingRemove.add(cache.get(index));
                    }
                }
                cache.removeAll(pendingRemove);
            }
            cache.addAll(ads);
            ads = cache;
        }
        // Sorts ascending by downloadStartTime. Collections.sort is stable, so equal times keep
        // their merge order, and getFirstAd returns the earliest download.
        Collections.sort(ads, new Comparator<AdRecord>() {
            @Override
            public int compare(AdRecord left, AdRecord right) {
                if (left.getDownloadStartTime() == right.getDownloadStartTime()) {
                    return 0;
                }
                if (left.getDownloadStartTime() < right.getDownloadStartTime()) {
                    return -1;
                }
                return 1;
            }
        });
        String jsonText = GsonHolder.b().toJson(ads);
        getStorage().putString(Base64DecryptUtils.decrypt(new byte[]{}, 140), jsonText);
        getStorage().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 140), ads.size());
    }

    public static void saveTimestamp(long timestamp) {
        getStorage().putLong(Base64DecryptUtils.decrypt(new byte[]{}, 49), timestamp);
    }

    public static Preferences getStorage() {
        if (storage == null) {
            storage = new Preferences(Base64DecryptUtils.decrypt(new byte[]{}, 246));
        }
        return storage;
    }

    public static void clearStorage() {
        getStorage().clear();
    }

    public static void removeAd(AdRecord ad) {
        if (isEmpty()) {
            return;
        }
        // If the JSON is missing or unreadable, the count is reset to 0 so that later calls stop
        // at the isEmpty check.
        List<AdRecord> cache = loadAds();
        if (cache == null || cache.isEmpty()) {
            getStorage().putInt(HexDecryptUtils.decrypt(new byte[]{}, 167), 0);
            return;
        }
        // Removes only the first record with a matching adId; an unknown ad leaves storage
        // untouched.
        int index = indexOfAd(cache, ad);
        if (index == -1) {
            return;
        }
        cache.remove(index);
        String jsonText = GsonHolder.b().toJson(cache);
        getStorage().putString(Base64DecryptUtils.decrypt(new byte[]{}, 54), jsonText);
        getStorage().putInt(HexDecryptUtils.decrypt(new byte[]{}, 67), cache.size());
    }

    /**
     * Returns null when nothing is stored or parsing fails, logging the parse error. A parsed list
     * can hold null entries, which indexOfAd and getFirstAd skip.
     */
    public static List<AdRecord> loadAds() {
        String jsonText = getStorage().getString(HexDecryptUtils.decrypt(new byte[]{}, 74), null);
        if (TextUtils.isEmpty(jsonText)) {
            return null;
        }
        List<AdRecord> ads = null;
        try {
            ads = (List) GsonHolder.b().fromJson(jsonText, new TypeToken<List<AdRecord>>() {
            }.getType());
        } catch (Exception e) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 163), e.getMessage());
        }
        return ads;
    }

    public static int getAdCount() {
        return getStorage().getInt(HexDecryptUtils.decrypt(new byte[]{}, 164), 0);
    }

    public static boolean isEmpty() {
        return getAdCount() == 0;
    }

    public static AdRecord getFirstAd() {
        List<AdRecord> ads = loadAds();
        if (ads == null || ads.isEmpty()) {
            return null;
        }
        // Finds the first non-null entry: [null, X, Y] yields X, and an all-null list returns
        // null.
        int i = -1;
        int j = 0;
        while (true) {
            if (j >= ads.size()) {
                break;
            } else if (ads.get(j) == null) {
                j++;
            } else {
                i = j;
                break;
            }
        }
        if (i == -1) {
            return null;
        }
        return ads.get(i);
    }
}
