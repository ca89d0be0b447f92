/*
 * Starts the activity SKUPlayerAcitvity through Robolectric with a VIEW intent whose URI has only
 * query parameters. It then reads SdkBridge's private deeplinkParams field by reflection to check
 * they arrived as a map. The app key in SplashConfig is set to the activity's simple name first
 * and reset to null after each test.
 */
package app.sdk.bridge2;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.json.SplashConfig;
import app.sdk.bridge.SdkBridge;
import celb.work.SKUPlayerAcitvity;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleDelegateTest {

    @After
    public void tearDown() {
        // SplashConfig is a singleton, so the key is cleared to keep it out of other tests.
        SplashConfig.getInstance().setAppKey(null);
    }

    @Test
    public void aDeeplinkWithOnlyQueryParametersHandsThemOver() throws Exception {
        SplashConfig.getInstance().setAppKey("SKUPlayerAcitvity");
        // The URI has a scheme and query but no path: level=3 and from=push.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?level=3&from=push"));
        intent.setComponent(new ComponentName(RuntimeEnvironment.getApplication(), SKUPlayerAcitvity.class));
        // setup runs the activity's create, start and resume steps.
        Robolectric.buildActivity(SKUPlayerAcitvity.class, intent).setup();

        // deeplinkParams is private, so it is made accessible and read from the SdkBridge
        // singleton.
        Field field = SdkBridge.class.getDeclaredField("deeplinkParams");
        field.setAccessible(true);
        Map<String, String> expected = new HashMap<>();
        expected.put("level", "3");
        expected.put("from", "push");
        // Map equality ignores order, so only the two pairs themselves matter.
        assertEquals(expected, field.get(SdkBridge.getInstance()));
    }
}
