/*
 * Keeps the SDK's cache directories under a byte ceiling read from settings, 500 MB by default.
 * trimCache sums the sizes of three directories and, when the total has reached the ceiling, asks
 * trimFilesToSize to free the excess. That deletion walks each directory recursively through
 * deleteFilesBounded. It visits the oldest-modified entries first and only those older than the
 * configured maximum age (72 hours by default), carrying a shrinking byte budget and removing
 * directories left empty.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class CacheCleaner {
    public static final String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 238);

    public static String getTag() {
        return TAG;
    }

    /**
     * Returns the bytes actually freed under file. The budget is checked before each child rather
     * than after, so it can overshoot. For example, with 10 bytes left, a 50-byte file is still
     * deleted and 50 is returned.
     */
    public long deleteFilesBounded(File file, long maxSizeBound, FileFilter fileFilter, Comparator<File> comparator) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isDirectory()) {
            // An empty directory is removed at once, without going through the filter, and counts
            // as 0 bytes.
            if (file.listFiles().length == 0) {
                Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 114) + file.getAbsolutePath());
                file.delete();
                return 0;
            }
            // The filter applies to direct children only, so a subdirectory that fails the age
            // test is skipped along with everything inside it.
            File[] files = file.listFiles(fileFilter);
            if (files == null) {
                return 0;
            }
            // 按比较器顺序排序待删除文件
            Arrays.sort(files, comparator);
            long deletedSize = 0;
            for (File f : files) {
                if (deletedSize < maxSizeBound) {
                    // Each child is given only what is left of the budget. Once deletedSize
                    // reaches maxSizeBound, the remaining children are left untouched.
                    deletedSize += deleteFilesBounded(f, maxSizeBound - deletedSize, fileFilter, comparator);
                }
            }
            // Checked again because the loop may have just emptied this directory.
            if (file.listFiles().length == 0) {
                Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 192) + file.getAbsolutePath());
                file.delete();
            }
            return deletedSize;
        }
        if (file.isFile()) {
            try {
                // The length is read before deleting because it cannot be read afterwards. A
                // failed delete returns 0.
                long length = file.length();
                if (file.delete()) {
                    Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 131) + file.getAbsolutePath());
                    return length;
                }
            } catch (Exception e) {
                Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 109) + file.getAbsolutePath(), e);
            }
        }
        return 0;
    }

    public long totalSize(List<File> dirs) {
        if (dirs == null || dirs.isEmpty()) {
            return 0;
        }
        long all = 0;
        for (File subDir : dirs) {
            all += CacheFileUtils.getDirectorySize(subDir);
        }
        return all;
    }

    public void trimFilesToSize(List<File> dirs, long sizeToReduce) {
        // A non-positive amount to free means there is nothing to do.
        if (dirs == null || dirs.isEmpty() || sizeToReduce <= 0) {
            return;
        }
        Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 151) + FileSizeFormatter.formatMb(sizeToReduce));
        // The cutoff is computed once, so every file in this pass is judged against the same
        // moment.
        final long cutoffTime = getCutoffTime();
        final int maxAgeHours = getMaxAgeHours();
        final Comparator<File> comparator = getModifiedTimeComparator();
        final FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File file) {
                // Only entries modified before the cutoff pass. Newer ones are logged and kept.
                if (file.lastModified() < cutoffTime) {
                    return true;
                }
                Logger2.log(getTag(), HexDecryptUtils.decrypt(new byte[]{}, 51) + maxAgeHours + HexDecryptUtils.decrypt(new byte[]{}, 85) + file.getAbsolutePath());
                return false;
            }
        };
        long remainSizeToDelete = sizeToReduce;
        for (File subDir : dirs) {
            if (remainSizeToDelete > 0) {
                // The budget carries across directories in list order, so a later directory is
                // trimmed only when earlier ones freed less than was asked.
                remainSizeToDelete -= deleteFilesBounded(subDir, remainSizeToDelete, fileFilter, comparator);
            }
        }
        // Logs the bytes actually freed, which can exceed sizeToReduce because of the overshoot in
        // deleteFilesBounded.
        Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 193), FileSizeFormatter.formatMb(sizeToReduce - remainSizeToDelete));
    }

    /**
     * Returns true only when max is positive and current has reached it, which is the case where
     * trimCache goes on to trim. For example, 600 MB against a 500 MB max gives true, and a
     * non-positive max is logged and gives false.
     */
    public boolean isSpaceSufficient(long current, long max) {
        if (max <= 0) {
            Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 154), max);
            return false;
        } else {
            if (current < max) {
                return false;
            }
        }
        return true;
    }

    public List<File> getCacheDirs() {
        List<File> dirs = new ArrayList<File>();
        // trimFilesToSize spends its budget in this list order.
        dirs.add(CacheFileUtils.getRootWorkDir());
        dirs.add(CacheFileUtils.getSubCacheDir());
        dirs.add(CacheFileUtils.getRootExtraDir());
        return dirs;
    }

    public long getTotalCacheSize() {
        return totalSize(getCacheDirs());
    }

    public int getMaxAgeHours() {
        return AdSdkContext.getInstance().getSettings().getInt(HexDecryptUtils.decrypt(new byte[]{}, 153), 72);
    }

    public Comparator<File> getModifiedTimeComparator() {
        return new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                long t1 = f1.lastModified();
                long t2 = f2.lastModified();
                // Comparing explicitly, instead of returning a subtracted long narrowed to int,
                // keeps the sign correct for any pair of timestamps.
                if (t1 < t2) {
                    return -1;
                }
                if (t1 == t2) {
                    return 0;
                }
                return 1;
            }
        };
    }

    public long getCutoffTime() {
        // The 60L makes the multiplication long. The default 72 hours subtracts 259,200,000 ms
        // from now.
        return System.currentTimeMillis() - (getMaxAgeHours() * 60L * 60 * 1000);
    }

    public long getMaxCacheBytes() {
        // 默认 500M
        return AdSdkContext.getInstance().getSettings().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 25), 500) * 1024L * 1024L;
    }

    public void trimCache() {
        Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 19));
        try {
            final List<File> dirs = getCacheDirs();
            final long current = totalSize(dirs);
            final long max = getMaxCacheBytes();
            if (!isSpaceSufficient(current, max)) {
                Logger2.log(TAG, HexDecryptUtils.decrypt(new byte[]{}, 29), FileSizeFormatter.formatMb(current), FileSizeFormatter.formatMb(max));
                return;
            }
            // For example, 600 MB current against a 500 MB max asks for 104,857,600 bytes to be
            // freed.
            trimFilesToSize(dirs, current - max);
        } catch (Exception e) {
            // Any exception while trimming is logged here and does not reach the caller.
            Logger2.log(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 134), e);
        }
    }
}
