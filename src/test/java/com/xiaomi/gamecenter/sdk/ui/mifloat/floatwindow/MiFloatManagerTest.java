/*
 * Each test starts a plain Robolectric activity, optionally stores a saved ball position with
 * FloatPositionUtils, then attaches the MiFloatManager from getInstance() and calls show(). The
 * main looper is idled after show(), so the asserts see the UI work that was queued on it. State
 * is read back through the manager's static accessors and the static mFloatView field. Each test
 * attaches its own fresh activity before show().
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.MiFloatPosition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The floating ball in a game activity: show at the saved place, tap for the menu, mask closes it. */
@RunWith(RobolectricTestRunner.class)
public class MiFloatManagerTest {

    @Test
    public void showTapAndCloseMenu() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiFloatPosition saved = new MiFloatPosition();
        saved.setX(30);
        saved.setY(70);
        // Applied before attach and show, so the ball starts from this saved place; the asserts
        // below expect x 30 and y 70 back unchanged.
        FloatPositionUtils.applyPosition(activity, saved);

        MiFloatManager manager = MiFloatManager.getInstance();
        manager.attach(activity);
        manager.show();
        // The asserts below rely on work queued on the main looper having run; without this idle
        // they would see the ball before it is shown.
        shadowOf(Looper.getMainLooper()).idle();

        MiFloatView ball = MiFloatManager.mFloatView;
        assertSame(MiFloatManager.getRootLayout(manager), ball.getParent());
        assertTrue(MiFloatManager.isFloatShowing(manager));
        assertEquals(30, ball.getFloatX());
        assertEquals(70, ball.getFloatY());

        // The tap is expected to open the menu at once, since no idle runs before these asserts.
        ball.performClick();
        assertTrue(MiFloatManager.isMenuShown(manager));
        assertNotNull(MiFloatManager.getMenuView(manager).getParent());

        // The mask is the tap target that closes the menu; the idle lets queued removal finish,
        // after which the menu view reference is expected to be null.
        MiFloatManager.getMaskView(manager).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MiFloatManager.isMenuShown(manager));
        assertEquals(null, MiFloatManager.getMenuView(manager));
    }

    @Test
    public void idleBallTucksToTheNearestEdge() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MiFloatPosition saved = new MiFloatPosition();
        // x 10000 lies far past any screen width, so the expected final x is the right edge:
        // windowBounds.width minus the ball's width, with y kept at 70.
        saved.setX(10000);
        saved.setY(70);
        FloatPositionUtils.applyPosition(activity, saved);
        MiFloatManager manager = MiFloatManager.getInstance();
        manager.attach(activity);
        manager.show();
        shadowOf(Looper.getMainLooper()).idle();
        MiFloatView ball = MiFloatManager.mFloatView;

        // Moves the looper clock on four seconds, so a tuck that is scheduled for later has had
        // time to fire before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(manager.windowBounds.width - ball.getFloatWidth(), ball.getFloatX());
        assertEquals(70, ball.getFloatY());
    }

    @Test
    public void switchedOffBallIsNotShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Writing false under "enabled" in the "mi_float" preferences switches the ball off;
        // commit() writes synchronously, so show() already sees the value.
        activity.getSharedPreferences("mi_float", 0).edit().putBoolean("enabled", false).commit();

        MiFloatManager manager = MiFloatManager.getInstance();
        manager.attach(activity);
        manager.show();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(MiFloatManager.isFloatAttached(manager));
        // Exactly one toast is expected in place of the ball.
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
