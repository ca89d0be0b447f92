/*
 * Checks that a message sent through the MessageDispatcher singleton's sendEmptyMessage reaches a
 * listener in its public listeners list once the main looper runs. The listener is removed in a
 * finally block, so it cannot see other tests' messages.
 */
package app.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MessageDispatcherTest {

    @Test
    public void aMessageSentToTheDispatcherReachesItsListener() {
        final List<Integer> got = new ArrayList<>();
        // Records only the what field of each message delivered.
        MessageDispatcher.MessageListener listener = msg -> got.add(msg.what);
        MessageDispatcher.getInstance().listeners.add(listener);
        try {
            MessageDispatcher.getInstance().sendEmptyMessage(7);
            // Under Robolectric the main looper runs posted messages only when idled, so nothing
            // arrives before this call.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            MessageDispatcher.getInstance().listeners.remove(listener);
        }
        assertEquals(Collections.singletonList(7), got);
    }
}
