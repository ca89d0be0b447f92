/*
 * Under Robolectric no vendor device is simulated, so the test expects the reflection-based
 * provider to report itself unsupported and give a null id, and expects the OAID lookup to answer
 * with an empty string on every one of several calls, never null.
 */
package com.xiaomi.ad.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.xiaomi.onetrack.util.oaid.OaidManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device ids off a vendor device: no vendor id class, no id service. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {

    @Test
    public void absentVendorIdGivesNoIdAndOaidFallsBackToEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        // Checked first, so a failure here points at detection rather than at the id lookup below.
        assertFalse(ReflectDeviceIdProvider.isSupported());
        assertNull(new ReflectDeviceIdProvider().getDeviceId(context));
        // Not a supported device: the service and legacy helpers are asked, then the retries run out.
        for (int i = 0; i < 4; i++) {
            // An empty string, not null, is expected on every pass, including the passes after the
            // first.
            assertEquals("", OaidManager.getInstance().getOaid(context));
        }
    }
}
