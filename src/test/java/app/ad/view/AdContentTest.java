/*
 * Checks that AdContent.release, with no controller set, still recycles the thumbnail bitmap and
 * clears both the thumbnail and the tracking urls.
 */
package app.ad.view;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdContentTest {

    @Test
    public void contentWithoutAControllerIsStillReleased() {
        AdContent content = new AdContent();
        Bitmap picture = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        content.setThumbnail(picture);
        content.trackingUrls.add("http://ads.example/pic.png");

        // After release both getters return null, not an empty value.
        content.release();

        assertTrue(picture.isRecycled());
        assertNull(content.getThumbnail());
        assertNull(content.getTrackingUrls());
    }
}
