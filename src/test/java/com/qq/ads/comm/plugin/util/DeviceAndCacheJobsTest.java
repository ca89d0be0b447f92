/*
 * Checks two device and cache utilities once AdSdkContext is initialised.
 * ActivityOrientationLocker switches a new activity to portrait and then gives back its
 * unspecified orientation. CacheCleaner deletes files by age and size across the plugin's cache
 * directories.
 */
package com.qq.ads.comm.plugin.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.qq.e.comm.plugin.core.AdSdkContext;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DeviceAndCacheJobsTest {
    @Before
    public void setUp() {
        AdSdkContext.getInstance().init(RuntimeEnvironment.getApplication(), new JSONObject());
    }

    @Test
    public void orientationIsLockedAndRestored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
        ActivityOrientationLocker locker = new ActivityOrientationLocker();
        locker.lockOrientationSafely(activity);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // unlockOrientationSafely takes no activity, so the locker has to remember the activity it
        // locked and that activity's earlier orientation.
        locker.unlockOrientationSafely();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, activity.getRequestedOrientation());
    }

    @Test
    public void cacheTrimDeletesOnlyFilesOlderThanTheMaxAge() throws Exception {
        CacheCleaner cleaner = new CacheCleaner();
        File old = new File(CacheFileUtils.getRootExtraDir(), "old.bin");
        File fresh = new File(CacheFileUtils.getRootWorkDir(), "fresh.bin");
        for (File f : new File[]{old, fresh}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[1024]);
            }
        }
        // old is backdated 73 hours and fresh keeps the current time. The 4096-byte limit is above
        // the 2048 bytes present, so only age can be why old is deleted.
        old.setLastModified(System.currentTimeMillis() - 73 * 3600 * 1000L);
        // Two 1024-byte files, one in the extra dir and one in the work dir, make 2048, so the
        // total adds up across both directories.
        assertEquals(2048, cleaner.getTotalCacheSize());
        cleaner.trimFilesToSize(cleaner.getCacheDirs(), 4096);
        assertFalse(old.exists());
        assertTrue(fresh.exists());
        cleaner.trimCache();
        assertTrue("below the 500 MB default nothing is trimmed", fresh.exists());
    }
}
