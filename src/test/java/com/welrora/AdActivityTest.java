/*
 * Checks AdActivity with an ad id passed in its intent. The close button stays hidden behind a
 * timer until the countdown ends. A mix ad stored in NativeAdProxy under the same id fills the top
 * and bottom containers. An intent without an id finishes the screen during setup.
 */
package com.welrora;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.concurrent.TimeUnit;

import ad.manager.NativeAdProxy;
import sdk.core.ads.model.App2117148MixAdInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdActivityTest {

    @Test
    public void closeButtonAppearsOnlyAfterTheCountdown() {
        // The extra's key comes from HexDecryptUtils.decrypt. Nothing is stored under id 7, so
        // only the countdown is checked here.
        Intent intent = new Intent().putExtra(HexDecryptUtils.decrypt(new byte[]{}, 229), 7);
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.closeButton.getVisibility());
        assertEquals(View.VISIBLE, activity.timerView.getVisibility());
        // Back is pressed before any time passes, and the assertions below show that the countdown
        // still completes.
        activity.onBackPressed();

        // Moves the main looper's clock 15 seconds in one step, which runs every delayed countdown
        // message due in that time.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, activity.closeButton.getVisibility());
        assertEquals(View.GONE, activity.timerView.getVisibility());
    }

    @Test
    public void showsTheMixAdPutInThroughTheNativeProxy() {
        // The mix ad is stored under id 8 before the activity starts, so the activity finds it
        // when it reads id 8 from the intent.
        NativeAdProxy.getInstance().putNativeData(8, new App2117148MixAdInfo("Mix title", "Mix text"));
        Intent intent = new Intent().putExtra(HexDecryptUtils.decrypt(new byte[]{}, 229), 8);
        AdActivity activity = Robolectric.buildActivity(AdActivity.class, intent).setup().get();
        assertEquals("Mix title", ((TextView) activity.topContainer.getChildAt(0)).getText().toString());
        assertEquals("Mix text", ((TextView) activity.bottomContainer.getChildAt(0)).getText().toString());
    }

    @Test
    public void withoutAnAdIdTheScreenCloses() {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }
}
