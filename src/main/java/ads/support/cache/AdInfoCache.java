/*
 * Static, thread-safe map from ad id to ad info that lives as long as the process. An entry stays
 * until remove(long) is called for its id.
 */
package ads.support.cache;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import java.util.concurrent.ConcurrentHashMap;

/** Ads by id, kept for the Activities (web page, reward video) that are started with the id. */
public final class AdInfoCache {
    private static final ConcurrentHashMap<Long, BaseAdInfo> CACHE = new ConcurrentHashMap<>();

    private AdInfoCache() {
    }

    public static void put(long id, BaseAdInfo info) {
        // Null info is ignored, because ConcurrentHashMap refuses null values; an existing entry
        // for the id is kept.
        if (info != null) {
            CACHE.put(id, info);
        }
    }

    /**
     * Same behaviour as put(long, BaseAdInfo).
     */
    public static void cacheAdInfo(long id, BaseAdInfo info) {
        put(id, info);
    }

    public static BaseAdInfo get(long id) {
        return CACHE.get(id);
    }

    /**
     * Returns the removed info, or null when the id was not cached.
     */
    public static BaseAdInfo remove(long id) {
        return CACHE.remove(id);
    }
}
