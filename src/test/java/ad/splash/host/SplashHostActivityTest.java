/*
 * Checks that SplashHostActivity, once Robolectric has created, started and resumed it, has a
 * theme that resolves the AppCompat colorPrimary attribute; resolveAttribute returns true only if
 * the attribute is found.
 */
package ad.splash.host;

import static org.junit.Assert.assertTrue;

import android.util.TypedValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashHostActivityTest {

    @Test
    public void startsWithTheLinkedAppCompatTheme() {
        SplashHostActivity activity = Robolectric.buildActivity(SplashHostActivity.class).setup().get();
        TypedValue value = new TypedValue();
        assertTrue(activity.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, value, true));
    }
}
