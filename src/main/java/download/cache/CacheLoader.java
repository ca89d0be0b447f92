/*
 * Resolves cache keys to stored file paths and downloads missing entries into the cache, reporting
 * results to registered listeners. getPath reads the CacheStore first and, when asked, consults a
 * disk cache proxy service before reading again. startDownload records the key in loadingKeys,
 * opens its cache path and hands it to the downloader. The downloader's callbacks in
 * downloadListener then clear the key, finish the store edit and notify listeners. The constructor
 * installs downloadListener on the downloader, so downloads only report back through a loader
 * built this way.
 */
package download.cache;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.cache.MsaDiskLruCacheProxyService;

import ads.support.device.AppGlobals;
import ads.support.device.Logger2;
import ads.support.device.ThreadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class CacheLoader {

    public CacheStore cacheStore;
    public DownloadBase downloader;
    /**
     * Keys with a download in flight, shared between startDownload and the downloader callbacks,
     * so access goes through a synchronized wrapper.
     */
    public List<String> loadingKeys;
    /**
     * Copy-on-write set: a listener added twice is kept once, and the notify loops iterate a
     * snapshot unaffected by concurrent add or remove.
     */
    public CopyOnWriteArraySet<CacheListener> listeners;

    public DownloadListener2 downloadListener = new DownloadListener2() {
        @Override
        public void onDownloadSuccess(String key, boolean needEvict) {
            // Deletion is queued on an executor, so it runs asynchronously and may finish after
            // the notifications below.
            if (needEvict)
                deleteCache(key);
            loadingKeys.remove(key);
            // The boolean from finishEdit picks the event: true fires onEvicted, false fires
            // onCached.
            if (cacheStore.finishEdit(key, true))
                notifyEvicted(key);
            else
                notifyCached(key);
        }

        @Override
        public void onDownloadFailed(String key, int blockIndex) {
            loadingKeys.remove(key);
            // A failed download still finishes the edit (with false) and reports onCached, so
            // listeners hear back on both outcomes and should re-check getPath.
            cacheStore.finishEdit(key, false);
            notifyCached(key);
        }
    };

    public CacheLoader(CacheStore store, DownloadBase downloader) {
        cacheStore = store;
        this.downloader = downloader;
        loadingKeys = Collections.synchronizedList(new ArrayList<>());
        listeners = new CopyOnWriteArraySet<>();
        downloader.setListener(downloadListener);
    }

    public String getPath(String key, boolean storeInMIUI) {
        // A null or empty key returns null without touching the store.
        if (TextUtils.isEmpty(key)) return null;
        String cacheInCache = cacheStore.readString(key);
        if (cacheInCache != null) {
            Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 58), HexDecryptUtils.decrypt(new byte[]{}, 131));
            return cacheInCache;
        }
        // Not cached locally: try to pull the entry from the shared disk cache proxy
        if (storeInMIUI) {
            try {
                MsaDiskLruCacheProxyService proxyService = new MsaDiskLruCacheProxyService(AppGlobals.getApplication());
                // Only a result of 0 counts as restored; the key's path is then opened and
                // committed in the store so the final readString can see it. Nonzero codes and
                // thrown errors are only logged.
                int ret = proxyService.b(cacheStore.getFilePath(key));
                if (ret == 0) {
                    Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 230), Base64DecryptUtils.decrypt(new byte[]{}, 157));
                    cacheStore.openCachedPath(key);
                    cacheStore.finishEdit(key, true);
                } else {
                    Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 19), Base64DecryptUtils.decrypt(new byte[]{}, 50) + ret);
                }
            } catch (Throwable e) {
                Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 147), HexDecryptUtils.decrypt(new byte[]{}, 30) + e.getMessage());
            }
        }
        return cacheStore.readString(key);
    }

    public void startDownload(String key, boolean silence, boolean checkNet) {
        if (TextUtils.isEmpty(key)) return;
        // A repeat request for an in-flight key is dropped; the key leaves loadingKeys only when a
        // downloader callback removes it.
        if (loadingKeys.contains(key)) return;
        loadingKeys.add(key);
        Logger2.dArgs(Base64DecryptUtils.decrypt(new byte[]{}, 185));
        String path = cacheStore.openCachedPath(key);
        downloader.download(key, path, silence, checkNet);
    }

    public final void deleteCache(final String key) {
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    MsaDiskLruCacheProxyService proxyService = new MsaDiskLruCacheProxyService(AppGlobals.getApplication());
                    // Runs on ThreadUtils.executor; a result of 0 is logged as success, while
                    // other codes and exceptions are only logged and never reach the caller.
                    int ret = proxyService.a(cacheStore.getFilePath(key));
                    if (ret == 0) {
                        Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 234), HexDecryptUtils.decrypt(new byte[]{}, 216));
                    } else {
                        Logger2.d(Base64DecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 254) + ret);
                    }
                } catch (Throwable e) {
                    Logger2.d(HexDecryptUtils.decrypt(new byte[]{}, 254), Base64DecryptUtils.decrypt(new byte[]{}, 142) + e.getMessage());
                }
            }
        });
    }

    public synchronized void addListener(CacheListener listener) {
        listeners.add(listener);
    }

    public final synchronized void notifyCached(String key) {
        Logger2.w(Base64DecryptUtils.decrypt(new byte[]{}, 28), Base64DecryptUtils.decrypt(new byte[]{}, 116) + key);
        // Called from the downloader callbacks, so listeners run on whatever thread the downloader
        // reports on, while holding this loader's monitor.
        for (CacheListener listener : listeners) {
            if (listener != null)
                listener.onCached(key);
        }
    }

    public final synchronized void notifyEvicted(String key) {
        Logger2.dArgs(HexDecryptUtils.decrypt(new byte[]{}, 78));
        for (CacheListener listener : listeners) {
            if (listener != null)
                listener.onEvicted(key);
        }
    }

    public synchronized void removeListener(CacheListener listener) {
        listeners.remove(listener);
    }

    /**
     * needEvict is forwarded as startDownload's silence argument, and checkNet is always false.
     */
    public void preload(String key, boolean needEvict) {
        startDownload(key, needEvict, false);
    }

    public interface CacheListener {

        void onCached(String key);

        void onEvicted(String key);
    }
}
