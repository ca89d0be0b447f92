/*
 * Checks Logger2 through Robolectric's captured log. Long messages must be split into
 * 3000-character pieces, and debug output must follow the level switch, which resetLevel turns off
 * after each test.
 */
package ads.support.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Logger2Test {
    @After
    public void resetLevel() {
        Logger2.setLevel(false);
    }

    @Test
    public void longMessagesAreWrittenIn3000CharacterPieces() {
        ShadowLog.clear();
        StringBuilder msg = new StringBuilder();
        // Builds 6500 letters, a to z repeating; 6500 = 3000 + 3000 + 500, so three pieces are
        // expected.
        for (int i = 0; i < 6500; i++) {
            msg.append((char) ('a' + i % 26));
        }
        Logger2.warn("T", msg.toString());
        // Logs are read under the tag that buildTag makes from "T", not under "T" itself.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(Logger2.buildTag("T"));
        assertEquals(3, logs.size());
        assertEquals(3000, logs.get(0).msg.length());
        assertEquals(3000, logs.get(1).msg.length());
        assertEquals(500, logs.get(2).msg.length());
        // The pieces joined back together give the whole message, so nothing is lost or repeated
        // at the cut points.
        assertEquals(msg.toString(), logs.get(0).msg + logs.get(1).msg + logs.get(2).msg);
    }

    @Test
    public void debugIsWrittenOnlyWhenLoggingIsSwitchedOn() {
        ShadowLog.clear();
        Logger2.setLevel(false);
        Logger2.debug("T", "hidden");
        assertTrue(ShadowLog.getLogs().isEmpty());
        Logger2.setLevel(true);
        Logger2.debug("T", "shown");
        assertEquals(1, ShadowLog.getLogs().size());
        assertEquals("shown", ShadowLog.getLogs().get(0).msg);
    }
}
