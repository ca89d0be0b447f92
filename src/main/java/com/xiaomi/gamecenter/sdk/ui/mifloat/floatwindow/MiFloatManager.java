/*
 * One eager singleton owns the ball; attach() must come first, because show() and the preference
 * helpers read the stored context. The ball view sits in a static field that each attach()
 * replaces, so only the latest activity's ball is driven, and every step checks or relies on it.
 * The package's runnables and listeners reach the manager's private fields through the static
 * accessors that take the instance. Timed steps travel as message codes on a main-looper handler
 * into handle(), and dismiss() drops them all at once.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.FloatPositionUtils;
import com.xiaomi.gamecenter.sdk.ui.mifloat.utils.ScreenUtils;
import ads.support.device.ViewUtils;

/**
 * The floating ball's manager: attaches a layer to the activity's content frame, shows the ball
 * (MiFloatView) there, and runs the ball's timed steps on its handler (hide to an edge when idle,
 * expand, close the menu, re-layout). The runnables and listeners of this package do the steps.
 */
public class MiFloatManager implements MiFloatView.FloatListener {
    /** Told when a hint (shake reminder) is closed. */
    public interface HintDismissCallback {
        void onDismiss();
    }

    /**
     * Message codes for handle(): MSG_IDLE_HIDE picks a side and re-sends MSG_HIDE_LEFT or
     * MSG_HIDE_RIGHT, MSG_EXPAND queues MSG_IDLE_HIDE again after 3000 ms, and MSG_MENU_SHOWN
     * falls to the default case.
     */
    static final int MSG_MENU_SHOWN = 1000;
    static final int MSG_CLOSE_MENU = 1002;
    static final int MSG_IDLE_HIDE = 1003;
    static final int MSG_RELAYOUT = 1008;
    static final int MSG_HIDE_LEFT = 1009;
    static final int MSG_HIDE_RIGHT = 1010;
    static final int MSG_EXPAND = 1011;

    private static final String TAG = "MiFloatManager";
    /**
     * Compared with the length of the sensor's three-axis reading; an accelerometer at rest reads
     * about 9.8, so only a hard shake passes 25.
     */
    private static final double SHAKE_ACCELERATION = 25;
    private static final MiFloatManager INSTANCE = new MiFloatManager();

    /**
     * Static, so it outlives the instance state of one attach(); attach() replaces it and the
     * static helpers read it directly.
     */
    public static MiFloatView mFloatView;
    /**
     * Size of the area the ball moves in: first the screen size from reloadScreenInfo, later the
     * laid-out layer's size from updateFloatLayout; MSG_HIDE_RIGHT uses its width.
     */
    public final WindowBounds windowBounds = new WindowBounds();
    /**
     * Filled only by reloadScreenInfo, with the screen width in width and the screen height in y.
     */
    public final WindowBounds floatBounds = new WindowBounds();

    /**
     * The activity given to attach(); show() reads preferences through it, so it needs attach()
     * first.
     */
    private Context context;
    private ViewGroup container;
    private FrameLayout rootLayout;
    private FloatLayout floatLayout;
    /**
     * Receives the view's drag and state calls, and also runs the shake and expand steps and the
     * idle hide on restore.
     */
    private final FloatViewEventHandler stateHandler = new FloatViewEventHandler(this);
    private View hintView, guideView, maskView, menuView;
    /**
     * visible is set by addFloatView and setVisible; menuShowing comes in through setMenuShowing
     * and blocks MSG_IDLE_HIDE.
     */
    private boolean visible, menuShowing;
    private SensorManager sensorManager;
    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // A shake (the "remind me" choice of the hint dialog) brings the ball back.
            float x = event.values[0], y = event.values[1], z = event.values[2];
            // E.g. a reading of (20, 15, 5) has length sqrt(650), about 25.5, which passes; the
            // ball must exist for anything to happen.
            if (Math.sqrt(x * x + y * y + z * z) > SHAKE_ACCELERATION && mFloatView != null) {
                // Posted to the main-looper handler, so showFloatView always runs on the main
                // thread.
                handler.post(stateHandler::showFloatView);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };
    /**
     * Every message goes to handle(); dismiss() clears all messages and posted runnables from it
     * at once.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MiFloatManager.this.handle(msg.what);
        }
    };

    /** A full-size layer that reports its size and configuration changes. */
    public static class FloatLayout extends FrameLayout {
        /**
         * A single listener; a later setCallback replaces it and null stops the reports.
         */
        private ScreenChangeListener callback;

        public FloatLayout(Context context) {
            super(context);
        }

        public void setCallback(ScreenChangeListener callback) {
            this.callback = callback;
        }

        /**
         * Reports only the side that changed; on the first layout the old sizes are 0, so both
         * width and height are reported.
         */
        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            if (callback != null) {
                if (w != oldw) callback.onWidthChanged(w);
                if (h != oldh) callback.onHeightChanged(h);
            }
        }

        @Override
        protected void onConfigurationChanged(Configuration newConfig) {
            super.onConfigurationChanged(newConfig);
            if (callback != null) callback.onConfigChanged(newConfig);
        }
    }

    /**
     * Private, so INSTANCE stays the only manager.
     */
    private MiFloatManager() {
    }

    public static MiFloatManager getInstance() {
        return INSTANCE;
    }

    /** Takes the activity whose content frame will hold the ball. */
    public void attach(Context activity) {
        // The same activity with the layer still attached needs nothing; a different activity, or
        // a layer that was taken away, rebuilds everything below.
        if (context == activity && rootLayout != null && rootLayout.getParent() != null) {
            return;
        }
        context = activity;
        // The cast means the argument must be an Activity, or a ClassCastException is thrown.
        container = ((Activity) activity).findViewById(android.R.id.content);
        // The previous layer is taken off its parent before the new one replaces it.
        ViewUtils.removeFromParent(rootLayout);
        rootLayout = new FrameLayout(activity);
        container.addView(rootLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        floatLayout = new FloatLayout(activity);
        maskView = new View(activity);
        // Tapping the mask queues MSG_CLOSE_MENU, which runs HideFloatViewRunnable with false on
        // the main thread.
        maskView.setOnClickListener(v -> handler.sendEmptyMessage(MSG_CLOSE_MENU));
        // Listeners are set before the view is placed, so its first drag or tap already reaches
        // this manager and stateHandler.
        mFloatView = new MiFloatView(activity);
        mFloatView.setFloatListener(this);
        mFloatView.setStateListener(stateHandler);
        // Screen size goes into windowBounds and floatBounds before ReattachViewRunnable runs.
        reloadScreenInfo(this, activity);
        new ReattachViewRunnable(this).run();
    }

    /** Shows the ball at its saved place (or says it is switched off). */
    public void show() {
        // A flag never saved counts as on; when it is off, ToastRunnable is posted and the ball is
        // not shown.
        if (!FloatPositionUtils.isFloatEnabled(context)) {
            handler.post(new ToastRunnable(this));
            return;
        }
        // The ball is detached first so ShowFloatRunnable starts from a view with no parent; an
        // unsaved place is (0, 0).
        ViewUtils.removeFromParent(mFloatView);
        handler.post(new ShowFloatRunnable(this, FloatPositionUtils.getPosition(context)));
    }

    public void hideHint() {
        // Clearing the field after removal lets a later hint start fresh.
        ViewUtils.removeFromParent(hintView);
        hintView = null;
    }

    @Override
    public void onRestore() {
        stateHandler.scheduleHide();
    }

    @Override
    public void onFloatClick() {
        stateHandler.toggleFloatView();
    }

    private void handle(int what) {
        // Every message is ignored while no ball exists.
        if (mFloatView == null) {
            return;
        }
        switch (what) {
            case MSG_IDLE_HIDE:
                // While the menu is open nothing happens and no message is queued.
                if (!menuShowing) {
                    // The side follows the ball's centre: in a 1080-wide parent a 144-px ball at x
                    // 500 has centre 572, not below 540, so it hides right.
                    handler.sendEmptyMessage(mFloatView.isAtRight() ? MSG_HIDE_RIGHT : MSG_HIDE_LEFT);
                }
                break;
            case MSG_HIDE_LEFT:
                // Snaps to x 0 at the same height, then animates half the ball past the edge.
                mFloatView.moveTo(0, mFloatView.getFloatY());
                mFloatView.hideToLeft();
                break;
            case MSG_HIDE_RIGHT:
                // The right edge is the area width minus the ball width, never below 0; e.g. 1080
                // - 144 = 936.
                mFloatView.moveTo(Math.max(0, windowBounds.width - mFloatView.getFloatWidth()), mFloatView.getFloatY());
                mFloatView.hideToRight();
                break;
            case MSG_EXPAND:
                stateHandler.expandFromEdge();
                // An expanded ball tucks itself away again after 3 s unless the menu is open by
                // then.
                handler.sendEmptyMessageDelayed(MSG_IDLE_HIDE, 3000);
                break;
            case MSG_CLOSE_MENU:
                new HideFloatViewRunnable(this, false).run();
                break;
            case MSG_RELAYOUT:
                // Takes the layer's laid-out size and clamps the ball into it.
                updateFloatLayout(this);
                break;
            case MSG_MENU_SHOWN:
            default:
                break;
        }
    }

    /**
     * Static accessors for the package's runnables and listeners; getContainer and getRootLayout
     * both return the layer, while getContentView returns the activity's content frame.
     */
    public static ViewGroup getContainer(MiFloatManager m) { return m.rootLayout; }
    public static Context getContext(MiFloatManager m) { return m.context; }
    public static Handler getHandler(MiFloatManager m) { return m.handler; }
    public static String getTag() { return TAG; }
    public static String getLogTag() { return TAG; }
    public static SensorManager getSensorManager(MiFloatManager m) { return m.sensorManager; }
    public static void setSensorManager(MiFloatManager m, SensorManager s) { m.sensorManager = s; }
    public static SensorEventListener getSensorListener(MiFloatManager m) { return m.sensorListener; }
    public static View getContentView(MiFloatManager m) { return m.container; }
    public static View getHintView(MiFloatManager m) { return m.hintView; }
    public static View getGuideView(MiFloatManager m) { return m.guideView; }
    public static void setGuideView(MiFloatManager m, View v) { m.guideView = v; }
    public static View getMaskView(MiFloatManager m) { return m.maskView; }
    public static View getMenuView(MiFloatManager m) { return m.menuView; }
    public static void setMenuView(MiFloatManager m, View v) { m.menuView = v; }
    public static void setMenuShowing(MiFloatManager m, boolean b) { m.menuShowing = b; }
    public static boolean isMenuShown(MiFloatManager m) { return m.menuShowing; }
    public static FrameLayout getRootLayout(MiFloatManager m) { return m.rootLayout; }
    public static FloatLayout getFloatLayout(MiFloatManager m) { return m.floatLayout; }
    /**
     * A new FloatLayoutObserver on every call, tied to the current context.
     */
    public static ScreenChangeListener getFloatCallback(MiFloatManager m) { return new FloatLayoutObserver(m, m.context); }
    public static void setVisible(MiFloatManager m, boolean b) { m.visible = b; }
    public static boolean isFloatShown(MiFloatManager m) { return m.visible; }
    /**
     * isFloatShown reports only the flag, while this also needs the ball to have a parent, so a
     * ball removed elsewhere counts as not showing.
     */
    public static boolean isFloatShowing(MiFloatManager m) { return m.visible && mFloatView != null && mFloatView.getParent() != null; }
    public static boolean isFloatAttached(MiFloatManager m) { return mFloatView != null && mFloatView.getParent() != null; }

    public static void reloadScreenInfo(MiFloatManager m, Context context) {
        // Display metrics are refreshed first so the width and height read next are current.
        ScreenUtils.updateDisplayMetrics(context);
        m.windowBounds.width = ScreenUtils.getScreenWidth(context);
        m.windowBounds.height = ScreenUtils.getScreenHeight(context);
        m.floatBounds.width = m.windowBounds.width;
        m.floatBounds.y = m.windowBounds.height;
    }

    public static void updateFloatLayout(MiFloatManager m) {
        // A width of 0 means the layer is not laid out yet, so the screen values from
        // reloadScreenInfo stay.
        if (m.rootLayout != null && m.rootLayout.getWidth() > 0) {
            m.windowBounds.width = m.rootLayout.getWidth();
            m.windowBounds.height = m.rootLayout.getHeight();
        }
        if (mFloatView != null) {
            mFloatView.updatePosition();
        }
    }

    public static void updateFloatState(MiFloatManager m) {
        if (mFloatView != null) {
            mFloatView.refresh();
        }
    }

    public static void addFloatView(MiFloatManager m) {
        // The parent check keeps a repeated call from adding the ball twice; the visible flag is
        // set either way. attach() must have run, or the null ball throws.
        if (mFloatView.getParent() == null) {
            new AddFloatViewRunnable(m).run();
        }
        m.visible = true;
    }

    public static void enableFloatView(MiFloatManager m) {
        mFloatView.setEnabled(true);
        mFloatView.setClickable(true);
        // Only the two blocked states return to NORMAL; a ball tucked at an edge keeps LEFT_HIDE
        // or RIGHT_HIDE.
        if (mFloatView.status == MiFloatView.STATUS.NOTHING_CAN_DO || mFloatView.status == MiFloatView.STATUS.DISABLE) {
            mFloatView.status = MiFloatView.STATUS.NORMAL;
        }
    }

    public static void showUnavailableState(MiFloatManager m) {
        // Only the look changes; the ball stays enabled and clickable.
        mFloatView.setAlpha(0.5f);
    }

    /** Opens the ball's menu beside it (a plain panel until the menu content is given). */
    public static void showMenu(MiFloatManager m) {
        // The plain panel is made once and reused, also by refreshMenu.
        if (m.menuView == null) {
            m.menuView = new FrameLayout(m.context);
        }
        new ShowFloatViewRunnable(m, mFloatView, m.menuView).run();
    }

    public static void refreshMenu(MiFloatManager m) {
        // Redraws the menu only while it is open and has a view.
        if (m.menuShowing && m.menuView != null) {
            new ShowFloatViewRunnable(m, mFloatView, m.menuView).run();
        }
    }

    public static void onFloatViewShown(MiFloatManager m) {
        // Starts the idle timer once the ball is on screen.
        m.stateHandler.scheduleHide();
    }

    /** Takes the ball away. */
    public static void dismiss(MiFloatManager m) {
        // Queued hides, expands and posted shows are dropped first, so none of them runs on a ball
        // that is being taken away.
        m.handler.removeCallbacksAndMessages(null);
        new HideFloatRunnable(m).run();
        ViewUtils.removeFromParent(mFloatView);
    }
}
