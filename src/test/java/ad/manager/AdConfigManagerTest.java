/*
 * Robolectric test of AdConfigManager.applyChannel. It must report false while no channel is
 * configured and while the SdkBridge config is not yet loaded, then true after initialize, copying
 * the configured value into NativeCore.channelOverride. SdkBridge state is set through reflection.
 */
package ad.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nativelib.NativeCore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import ads.support.device.AppGlobals;
import app.config.json.ConfigLoader;
import app.sdk.bridge.SdkBridge;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    private static void setBridgeField(String name, Object value) throws Exception {
        Field field = SdkBridge.class.getDeclaredField(name);
        field.setAccessible(true);
        // Writes a private field of the shared SdkBridge manager by name; a renamed field makes
        // getDeclaredField throw NoSuchFieldException.
        field.set(SdkBridge.getManager(), value);
    }

    @After
    public void tearDown() throws Exception {
        // Reset so that the loader and the loaded flag set by a test do not leak into later tests
        // through the shared manager.
        setBridgeField("loader", null);
        setBridgeField("configLoaded", false);
    }

    @Test
    public void channelOfTheRuntimeConfigGoesToTheNativeCoreOnceTheConfigIsLoaded() throws Exception {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
        NativeCore.channelOverride = null;
        assertFalse("no channel in config or prefs", AdConfigManager.getManager().applyChannel());

        ConfigLoader.ConfigGroup group = new ConfigLoader.ConfigGroup();
        ConfigLoader.Setting channel = new ConfigLoader.Setting();
        channel.name = "channel";
        channel.value = "store-7";
        group.options.add(channel);
        ConfigLoader config = new ConfigLoader();
        config.groups.add(group);
        setBridgeField("loader", config);
        assertFalse("config keys not loaded yet", AdConfigManager.getManager().applyChannel());

        // After initialize, the same call succeeds and the configured value "store-7" reaches
        // NativeCore.
        SdkBridge.getManager().initialize("key", "secret", 1);
        assertTrue(AdConfigManager.getManager().applyChannel());
        assertEquals("store-7", NativeCore.channelOverride);
    }
}
