/*
 * Follows a share from a plain activity. ShareManager starts ShareActivity. ShareActivity, built
 * from that very intent, starts the system chooser around an ACTION_SEND whose text is the
 * message, a space and the link, then finishes itself.
 */
package app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.share.ShareActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Sharing: ShareManager opens ShareActivity with a ShareInfo, which hands the text to the system share sheet. */
@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {

    @Test
    public void sharesLinkAndTextThroughTheShareScreen() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        ShareManager.shared().openActivity(game, "https://example.org/game", "Play with me");
        shadowOf(Looper.getMainLooper()).idle();

        Intent toShare = shadowOf(game).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
        // Building the screen from the captured intent gives it the ShareInfo extras that
        // openActivity put there.
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class, toShare).setup().get();

        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Play with me https://example.org/game", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(screen.isFinishing());
    }
}
