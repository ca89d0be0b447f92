/*
 * Keeps the last touch of one view for the click report. The owning layout feeds it every
 * intercepted event. ACTION_DOWN starts a new AdTrackParams. ACTION_UP adds the end point and view
 * size, and adds the screen position only when the touch counts as a tap. Events other than plain
 * DOWN and UP, including CANCEL and pointer events, change nothing.
 */
package com.miui.zeus.mimo.sdk.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.ad.monitor.AdTrackParams;

/**
 * The last touch of an ad view for the click report: down/up points, view size, and the view's
 * screen position for a tap; as the banner views record it.
 */
final class TouchRecorder {
    /**
     * -1 means not fetched yet; the slop needs a Context, so it is read on the first event.
     */
    private int touchSlop = -1;
    private long touchDownTime;
    /**
     * Replaced by a new object on each down, so a record returned earlier is not changed by later
     * touches.
     */
    AdTrackParams touchRecord;

    void record(View view, MotionEvent event) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        }
        // getAction() is not masked, so only single-pointer DOWN and UP match.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            // Down x and y go into clickType and actionCount as truncated view-local pixels.
            touchRecord = new AdTrackParams();
            touchRecord.clickType = (int) event.getX();
            touchRecord.actionCount = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && touchRecord != null) {
            // Up x and y go into layoutType and mediaType, and the view width and height go into
            // sceneId and viewType.
            touchRecord.layoutType = (int) event.getX();
            touchRecord.mediaType = (int) event.getY();
            touchRecord.sceneId = view.getWidth();
            touchRecord.viewType = view.getHeight();
            float absX = Math.abs(touchRecord.layoutType - touchRecord.clickType);
            float absY = Math.abs(touchRecord.mediaType - touchRecord.actionCount);
            float absTime = Math.abs(System.currentTimeMillis() - touchDownTime);
            // Example: down (100,200), up (103,202), slop 8, released fast: moves of 3 and 2 are
            // under 8, so it is a tap and adSlot/styleType get the view's screen x and y. A drag
            // or a slow press leaves them unset.
            if (absX < touchSlop && absY < touchSlop && absTime < ViewConfiguration.getTapTimeout()) {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                touchRecord.adSlot = location[0];
                touchRecord.styleType = location[1];
            }
        }
    }
}
