/*
 * Checks how DeviceIdManager fills deviceId. refreshDeviceId derives a name-based UUID from the
 * app's version code, so two separate managers agree. setCustomId hashes a given id the same way,
 * while an empty id leaves deviceId empty and counts one retry.
 */
package app.deviceid;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.support.device.AppGlobals;
import app.ads.util.MmkvStore;

import java.util.UUID;

/** A stable device id: the same sources give the same id, a custom id is hashed the same way. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdManagerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AppGlobals.setContext(app);
        MmkvStore.init(app);
    }

    @Test
    public void refreshPicksTheAppVersionSourceAndIsStable() throws Exception {
        // From API 26 on, the first source tried is the app's version code.
        String versionCode = String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        DeviceIdManager first = new DeviceIdManager();
        first.refreshDeviceId();
        DeviceIdManager second = new DeviceIdManager();
        // A second, separate instance reaching the same id shows the result depends only on its
        // source.
        second.refreshDeviceId();
        assertEquals(UUID.nameUUIDFromBytes(versionCode.getBytes()).toString(), first.deviceId);
        assertEquals(first.deviceId, second.deviceId);
    }

    @Test
    public void customIdIsHashedAndAnEmptyOneWaitsForARetry() {
        DeviceIdManager manager = new DeviceIdManager();
        manager.setCustomId("");
        assertEquals("", manager.deviceId);
        // The empty id leaves deviceId as "" and raises retryCount from 0 to 1.
        assertEquals(1, manager.retryCount);
        manager.setCustomId("player-42");
        // The non-empty id replaces the empty value with the UUID of its bytes, computed the same
        // way as the version-code id.
        assertEquals(UUID.nameUUIDFromBytes("player-42".getBytes()).toString(), manager.deviceId);
    }
}
