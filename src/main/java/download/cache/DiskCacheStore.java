/*
 * Keeps downloaded files in a FeeTable whose entries are keyed by the MD5 of each URL.
 * openCachedPath opens an editor for that key, records it in pending under the raw URL, and
 * returns the file path to write to. finishEdit later takes that editor out again, commits or
 * aborts it, then flushes. readString reads the first value of a stored entry as text. Every
 * method that touches diskCache checks it for null first and reports failure instead of throwing.
 */
package download.cache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.support.device.Logger2;
import ads.support.device.Md5Util;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class DiskCacheStore implements CacheStore {

    public FeeTable diskCache;

    /**
     * Editors opened by openCachedPath and waiting for finishEdit, keyed by raw URL rather than by
     * hashed key.
     */
    public ConcurrentHashMap<String, FeeTable.Editor> pending = new ConcurrentHashMap<>();

    /**
     * Returns null instead of a store when FeeTable.open throws; size is the byte cap passed to
     * it.
     */
    public static DiskCacheStore open(String cacheDir, long size) {
        try {
            DiskCacheStore diskCacheStore = new DiskCacheStore();
            diskCacheStore.diskCache = FeeTable.open(new File(cacheDir), 1, 1, size);
            return diskCacheStore;
        } catch (Exception e) {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 189), e);
            return null;
        }
    }


    @Override
    public String getFilePath(String imgUrl) {
        String cacheKey = toKey(imgUrl);
        // Gives just a name, the hashed key plus a fixed suffix, not joined to the cache
        // directory.
        return cacheKey + HexDecryptUtils.decrypt(new byte[]{}, 67);
    }

    @Override
    public boolean finishEdit(String imgUrl, boolean success) {
        String key = imgUrl;
        // Looked up by raw URL, matching how openCachedPath stored it; a URL with no pending
        // editor counts as success, since nothing needs closing.
        FeeTable.Editor editor = pending.get(key);
        pending.remove(key);
        if (editor == null) return true;
        try {
            if (success) {
                editor.commit();
            } else {
                editor.abort();
            }
            // The edit is already committed or aborted before this check, so false here only means
            // no flush happened.
            if (diskCache == null) return false;
            diskCache.flush();
        } catch (Exception e) {
            Logger2.e(Base64DecryptUtils.decrypt(new byte[]{}, 125),
                    HexDecryptUtils.decrypt(new byte[]{}, 187), e);
            return false;
        }
        return true;
    }

    @Override
    public String openCachedPath(String imgUrl) {
        try {
            if (diskCache == null) {
                return null;
            }
            String key = toKey(imgUrl);
            FeeTable.Editor editor = diskCache.edit(key);
            // putIfAbsent keeps the first editor registered for a URL; if one is already pending,
            // null is returned and the caller gets no path.
            if (editor != null && pending.putIfAbsent(imgUrl, editor) == null) {
                // create new file in cache
                return editor.getPath(0);
            }
        } catch (Exception e) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 231),
                    Base64DecryptUtils.decrypt(new byte[]{}, 138), e);
        }
        return null;
    }

    @Override
    public String readString(String s) {
        String result = null;
        try {
            if (diskCache == null) {
                return null;
            }
            String key = toKey(s);
            FeeTable.Snapshot snapshot = diskCache.get(key);
            // A null snapshot means nothing is stored under the key, so result stays null; the
            // snapshot is closed before the flush.
            if (snapshot != null) {
                result = snapshot.getString(0);
                snapshot.close();
                diskCache.flush();
            }
        } catch (Exception e) {
            Logger2.e(HexDecryptUtils.decrypt(new byte[]{}, 88), HexDecryptUtils.decrypt(new byte[]{}, 222), e);
        }
        return result;
    }


    /**
     * Key for FeeTable entries; pending uses the raw URL instead.
     */
    public final String toKey(String url) {
        return Md5Util.md5String(url);
    }
}
