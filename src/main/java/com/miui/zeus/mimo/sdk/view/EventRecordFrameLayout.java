package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import app.ad.monitor.AdTrackParams;

/**
 * Ad container that records the last touch (down/up points, view size, and its screen position
 * for a tap) for the click report, as the banner views do.
 */
public class EventRecordFrameLayout extends FrameLayout {
    private int touchSlop = -1;
    private long touchDownTime;
    private AdTrackParams touchRecord;

    public EventRecordFrameLayout(Context context) {
        super(context);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventRecordFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            touchRecord = new AdTrackParams();
            touchRecord.clickType = (int) event.getX();
            touchRecord.actionCount = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && touchRecord != null) {
            touchRecord.layoutType = (int) event.getX();
            touchRecord.mediaType = (int) event.getY();
            touchRecord.sceneId = getWidth();
            touchRecord.viewType = getHeight();
            float absX = Math.abs(touchRecord.layoutType - touchRecord.clickType);
            float absY = Math.abs(touchRecord.mediaType - touchRecord.actionCount);
            float absTime = Math.abs(System.currentTimeMillis() - touchDownTime);
            if (absX < touchSlop && absY < touchSlop && absTime < ViewConfiguration.getTapTimeout()) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchRecord.adSlot = location[0];
                touchRecord.styleType = location[1];
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    /** The last recorded touch, or null before any. */
    public AdTrackParams getViewEventInfo() {
        return touchRecord;
    }
}
