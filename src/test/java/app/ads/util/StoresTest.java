/*
 * Three small checks on app utilities: MmkvStore start-up with string and int round trips, static
 * constants that load, and ConfigLoader building the same url for a null and an empty parameter.
 */
package app.ads.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    @Test
    public void mmkvStoreStartsCountsTheSessionAndKeepsValues() {
        MmkvStore.init(RuntimeEnvironment.getApplication());
        // The check is at least one, not exactly one, because an earlier init in the same process
        // may already have counted.
        assertTrue(SessionTimer.getInstance().getSessionCount() >= 1);
        MmkvStore.putString("k", "v");
        MmkvStore.putInt("n", 7);
        assertEquals("v", MmkvStore.getString("k", ""));
        assertEquals(7, MmkvStore.getInt("n", 0));
        MmkvStore.remove("k");
        // After remove, the default passed in is returned.
        assertEquals("", MmkvStore.getString("k", ""));
    }

    @Test
    public void constantStringsLoadWithoutFailingTheirStaticInit() {
        assertNotNull(ConstantStrings.fourthConstant);
        // Touching these classes runs their static initialisers, so the test fails if either one
        // throws.
        assertNotNull(IdentityUtils.withPrefix("x"));
    }

    @Test
    public void aUrlWithoutParameterIsTheSameForNullAndEmpty() {
        String empty = ConfigLoader.buildUrl(RuntimeEnvironment.getApplication(), "http://example.com/api", "");
        assertEquals(empty, ConfigLoader.buildUrl(RuntimeEnvironment.getApplication(), "http://example.com/api", null));
    }
}
