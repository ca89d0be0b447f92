/*
 * Builds one shared cache object on first use. init pairs a disk store capped at 200 * 1024 * 1024
 * bytes (200 MiB), placed in a sub-directory chosen through FileDirUtils, with a four-thread
 * FileDownloader, and passes both to the CacheLoader constructor. getInstance returns null until
 * init has run.
 */
package download.cache;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import ads.support.device.FileDirUtils;

public class CacheManager extends CacheLoader {

    /**
     * volatile, so the double-checked lock in init shows other threads a fully built object.
     */
    public static volatile CacheManager instance;

    public CacheManager(CacheStore diskCacheStore, DownloadBase fileDownloader) {
        super(diskCacheStore, fileDownloader);
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (CacheManager.class) {
                if (instance == null) {
                    DiskCacheStore diskCacheStore = DiskCacheStore.open(FileDirUtils.getSubDir(context,
                            Base64DecryptUtils.decrypt(new byte[]{}, 25)), 200 * 1024 * 1024);
                    FileDownloader fileDownloader = new FileDownloader(context);
                    instance = new CacheManager(diskCacheStore, fileDownloader);
                }
            }

        }
    }

    public static CacheManager getInstance() {
        return instance;
    }
}
