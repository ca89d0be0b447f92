/*
 * Robolectric test of InterstitialVideoOverlay. The overlay wraps a real InterstitialVideoView and
 * forwards start and end to a listener that records one label per callback. On end, the test
 * expects the view stopped and its texture view released.
 */
package ad.interstitial.video.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialVideoOverlayTest {

    @Test
    public void endOfTheVideoTellsTheHostAndReleasesThePlayer() {
        InterstitialVideoView video = new InterstitialVideoView(RuntimeEnvironment.getApplication());
        InterstitialVideoOverlay overlay = new InterstitialVideoOverlay(RuntimeEnvironment.getApplication(), video, new BaseAdInfo());
        final List<String> heard = new ArrayList<>();
        overlay.setVideoListener(new InterstitialVideoView.d_2() {
            @Override public void a(View view) { heard.add("click"); }
            @Override public void a() { heard.add("close"); }
            @Override public void onVideoStart() { heard.add("start"); }
            @Override public void onVideoPause() { heard.add("pause"); }
            @Override public void onVideoResume() { heard.add("resume"); }
            @Override public void onVideoEnd() { heard.add("end"); }
        });

        // Only start and end are driven, so any other label in the result would mean the overlay
        // raised a callback of its own.
        overlay.onVideoStart();
        overlay.onVideoEnd();

        assertEquals("[start, end]", heard.toString());
        // Beyond forwarding the end, the overlay must stop the video view and drop its texture
        // view.
        assertTrue(video.stopped);
        assertNull(video.getTextureVideoView());
    }
}
