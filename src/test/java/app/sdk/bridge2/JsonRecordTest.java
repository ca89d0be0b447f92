package app.sdk.bridge2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonRecordTest {

    @Test
    public void theEnabledFlagIsOneForAnEnabledRecordAndZeroOtherwise() {
        assertEquals(1, new JsonRecord("n", 1, "s", "u", "i", "c", 1, 0, 0, "t", true).getEnabledFlag());
        assertEquals(0, new JsonRecord("n", 1, "s", "u", "i", "c", 1, 0, 0, "t", false).getEnabledFlag());
    }
}
