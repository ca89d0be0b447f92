/*
 * One eagerly created instance holds two concurrent collections: the download state of each
 * package name and a set of installed package names. Both reject null keys, and the map also
 * rejects null values.
 */
package app.ads.landing.sdk.download.data;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Download states of the landing page's packages, keyed by package name. */
public class DownloadManager2 {
    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    public final Map<String, DownloadInfo> downloads = new ConcurrentHashMap<>();
    public final Set<String> installed = ConcurrentHashMap.newKeySet();

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }
}
