/*
 * Records every touch headed for the children: onInterceptTouchEvent sees each event before the
 * children do. Returning the superclass result leaves interception behaviour unchanged. If a child
 * calls requestDisallowInterceptTouchEvent, Android stops calling onInterceptTouchEvent for that
 * gesture, so its later events go unrecorded.
 */
package com.miui.zeus.mimo.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.ad.monitor.AdTrackParams;

/**
 * Ad container that records the last touch for the click report ({@link TouchRecorder}).
 */
public class EventRecordFrameLayout extends FrameLayout {
    private final TouchRecorder recorder = new TouchRecorder();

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
        // Recorded before deciding on interception, so clicks handled by child views are captured
        // too.
        recorder.record(this, event);
        return super.onInterceptTouchEvent(event);
    }

    /** The last recorded touch, or null before any. */
    public AdTrackParams getViewEventInfo() {
        return recorder.touchRecord;
    }
}
