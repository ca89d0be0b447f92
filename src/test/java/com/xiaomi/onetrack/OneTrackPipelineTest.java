/*
 * Initialises OneTrackManager on the Robolectric application, tracks one event with a single
 * property, and searches Robolectric's captured log for one message holding both the event name
 * and the JSON pair "level":3. The second test calls UploadController.getIntervalFor with several
 * priorities. It then sets the static Logger2.quickUpload flag and restores it in finally, so
 * later tests see the default.
 */
package com.xiaomi.onetrack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.xiaomi.ad.common.onetrack.OneTrackManager;
import com.xiaomi.onetrack.config.UploadController;
import com.xiaomi.onetrack.util.Logger2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;

/**
 * The analytics pipeline as OneTrackManager starts it. The store's SQL, the HTTP method and the
 * cipher names are hidden, so the run is followed up to the store: the event built from the
 * caller's properties passes the record task (which then schedules the upload).
 */
@RunWith(RobolectricTestRunner.class)
public class OneTrackPipelineTest {

    @Test
    public void trackedEventReachesTheStoreTask() throws Exception {
        OneTrackManager manager = OneTrackManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.trackEvent("level_start", Collections.singletonMap("level", 3));

        boolean recorded = false;
        // Up to 100 polls of 100 ms, about ten seconds, since the record task runs off the test
        // thread; each pass rescans the whole captured log.
        for (int i = 0; i < 100 && !recorded; i++) {
            Thread.sleep(100);
            for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                // Both substrings must be in the same message, so a line that names the event
                // without the caller's property does not count.
                if (item.msg != null && item.msg.contains("\"level\":3") && item.msg.contains("level_start")) {
                    recorded = true;
                }
            }
        }
        assertTrue("event with the caller's property reached the record task", recorded);
    }

    @Test
    public void uploadIntervalFollowsPriorityWithFallbacks() {
        // Default intervals: the next priority's entry; none known gives one minute; quick mode none.
        assertEquals(1000, UploadController.getIntervalFor(0));
        assertEquals(15 * 1000, UploadController.getIntervalFor(1));
        assertEquals(60 * 1000, UploadController.getIntervalFor(7));
        Logger2.quickUpload = true;
        try {
            // In quick mode, a priority that otherwise waits 15 seconds is expected to give 0.
            assertEquals(0, UploadController.getIntervalFor(1));
        } finally {
            Logger2.quickUpload = false;
        }
    }
}
