/*
 * Counts incoming event names through one shared instance and sends tracking events when certain
 * patterns show up. onEvent drives most of it: it bumps the stage and phase counters, keeps a
 * sliding list of up to nine timestamps, lets sendPhaseEvents fire on exact counter values, and
 * for valid names marks a slot in a 16-slot ring. recordEvent and trackThrottled apply the same
 * name filter, marking the ring and counting calls in a time window. Every report goes through
 * trackEvent or sendEvent.
 */
package ad.manager;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import app.analytics.events.EventTracker;
import com.reyun.tracking.utils.az;

import app.ads.util.Log2;
import app.log.singleton.SingletonBase;
import app.sdk.bridge.StatsReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EventRecorder extends SingletonBase {
    public static final EventRecorder instance = new EventRecorder();
    /**
     * Slots hold 0 (empty), 2 (written by onEvent) or 1 (written by recordEvent); access is locked
     * on this array in onEvent and recordEvent.
     */
    public final int[] ringBuffer = new int[16];
    public int windowCount;
    public long windowStartTime;
    /**
     * Grows without wrapping, and the code reduces it modulo 16 when indexing; it only goes back
     * to 0 in the overflow reset.
     */
    public int ringIndex;
    public int conflictCount;
    public int stage;
    public int phase;
    /**
     * onEvent keeps this list at nine entries or fewer, with the oldest first.
     */
    public ArrayList<Long> timestamps = new ArrayList<>();

    public static EventRecorder getInstance3() {
        return instance;
    }

    /**
     * Uses equality, not a threshold, so each stage or phase event fires only when its counter
     * holds exactly that value, e.g. on the 20th call to onEvent.
     */
    public void sendPhaseEvents() {
        String eventName;
        switch (stage) {
            case 20:
                eventName = HexDecryptUtils.decrypt(new byte[]{}, 27);
                trackEvent(eventName);
                break;
            case 30:
                eventName = HexDecryptUtils.decrypt(new byte[]{}, 83);
                trackEvent(eventName);
                break;
            case 40:
                eventName = Base64DecryptUtils.decrypt(new byte[]{}, 159);
                trackEvent(eventName);
                break;
            case 50:
                eventName = HexDecryptUtils.decrypt(new byte[]{}, 149);
                trackEvent(eventName);
                break;
            default:
                break;
        }

        switch (phase) {
            case 20:
                trackEvent(HexDecryptUtils.decrypt(new byte[]{}, 57));
                break;
            case 30:
                trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 190));
                break;
            case 10:
                trackEvent(Base64DecryptUtils.decrypt(new byte[]{}, 96));
                break;
            default:
                break;
        }
    }

    public final boolean isValidEvent(String eventName) {
        if (TextUtils.isEmpty(eventName)) {
            return false;
        }

        String lower = eventName.toLowerCase();
        // Lowercases first so the three substring checks ignore case; a name with any of them is
        // rejected.
        return !lower.contains(Base64DecryptUtils.decrypt(new byte[]{}, 165)) && !lower.contains(Base64DecryptUtils.decrypt(new byte[]{}, 246)) && !lower.contains(Base64DecryptUtils.decrypt(new byte[]{}, 129));
    }

    public final void reportOverflow() {
        String eventName = HexDecryptUtils.decrypt(new byte[]{}, 230);
        trackEvent(eventName);
        Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 246), HexDecryptUtils.decrypt(new byte[]{}, 32));
    }

    public void sendEvent(String eventName, Map<String, String> params) {
        if (params != null) {
            // StatsReporter is called outside the try, so an exception from it reaches the caller
            // and EventTracker is never reached.
            StatsReporter.reportEvent(eventName, params);
        } else {
            StatsReporter.reportSimple(eventName);
        }

        try {
            // Copies the params into a fresh map so a null params still gives EventTracker an
            // empty map.
            Map<String, Object> finalParams = new HashMap<>();
            if (params != null) {
                finalParams.putAll(params);
            }
            EventTracker.trackEventWithParams(eventName, finalParams);
        } catch (Exception e) {
            // reporting failures are ignored
        }
    }

    public void onEvent(String eventName) {
        stage++;
        if (eventName.equals(HexDecryptUtils.decrypt(new byte[]{}, 3))) {
            phase++;
        }

        // Once nine timestamps are held, a tenth event within 180 clock units of the oldest clears
        // the list and sends a burst event; otherwise the oldest is dropped and now is appended.
        if (timestamps.size() >= 9) {
            if (timestamps.size() == 9) {
                long now = az.YSRfwhrufRQBLYF();
                long diff = now - timestamps.get(0);
                if (diff <= 180L) {
                    timestamps.clear();
                    String eventToTrack = Base64DecryptUtils.decrypt(new byte[]{}, 43);
                    trackEvent(eventToTrack);
                } else {
                    timestamps.remove(0);
                    long currentTimestamp = az.YSRfwhrufRQBLYF();
                    timestamps.add(currentTimestamp);
                }
            }
        } else {
            long currentTimestamp = az.YSRfwhrufRQBLYF();
            timestamps.add(currentTimestamp);
        }
        sendPhaseEvents();

        if (!isValidEvent(eventName)) {
            return;
        }

        synchronized (ringBuffer) {
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 29),
                    HexDecryptUtils.decrypt(new byte[]{}, 41) + ringIndex + HexDecryptUtils.decrypt(new byte[]{}, 13) + conflictCount);

            // Before the ring has wrapped the check is always on slot 0; after that it checks the
            // slot following the one about to be written, e.g. ringIndex 16 writes slot 0 and
            // checks slot 1.
            int index = ringIndex >= 16 ? (ringIndex + 1) % 16 : 0;
            if (ringBuffer[index] != 2) {
                conflictCount++;
            }

            ringBuffer[ringIndex % 16] = 2;
            ringIndex++;

            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 21), HexDecryptUtils.decrypt(new byte[]{}, 81)
                    + ringIndex + Base64DecryptUtils.decrypt(new byte[]{}, 226) + conflictCount);
            // Six such misses reset the ring, the index and the counter together, so counting
            // starts again from an empty buffer.
            if (conflictCount >= 6) {
                reportOverflow();
                ringIndex = 0;
                conflictCount = 0;
                System.arraycopy(new int[16], 0, ringBuffer, 0, 16);
            }
        }
    }

    public final void reportRateLimited() {
        String eventName = HexDecryptUtils.decrypt(new byte[]{}, 160);
        trackEvent(eventName);
        Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 209));
    }

    public void trackEvent(String eventName) {
        sendEvent(eventName, null);
    }

    public void trackWithParams(Map<String, String> params) {
        String eventName = Base64DecryptUtils.decrypt(new byte[]{}, 201);
        sendEvent(eventName, params);
        Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 79), Base64DecryptUtils.decrypt(new byte[]{}, 238));
    }

    public void trackThrottled(String eventName) {
        if (!isValidEvent(eventName)) {
            return;
        }

        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 166) + windowCount + Base64DecryptUtils.decrypt(new byte[]{}, 175) + windowStartTime);
        // A negative elapsed value, such as when the clock goes backwards, also starts a new
        // window.
        long elapsed = az.YSRfwhrufRQBLYF() - windowStartTime;
        if (elapsed > 60000L || elapsed < 0) {
            windowStartTime = az.YSRfwhrufRQBLYF();
            windowCount = 0;
        }

        windowCount++;
        // The 101st call inside one window triggers the report and starts a fresh window.
        if (windowCount > 100) {
            windowStartTime = az.YSRfwhrufRQBLYF();
            windowCount = 0;
            reportRateLimited();
        }
    }

    public void recordEvent(String eventName) {
        if (!isValidEvent(eventName)) {
            return;
        }

        synchronized (ringBuffer) {
            String TAG = Base64DecryptUtils.decrypt(new byte[]{}, 190);
            byte[] bytes = {-7, -106, -8, -111, -27, -118, -8, -85, -61, -84, -37, -5,
                    -37, -5, -104, -12, -99, -2, -107, -44, -70, -34, -115, -27, -118, -3, -66, -47, -92, -54, -66, -51, -19, -48, -16};
            Log2.debugTag(TAG, HexDecryptUtils.decrypt(
                    bytes, 148) + ringIndex + HexDecryptUtils.decrypt(new byte[]{}, 193) + conflictCount);

            int index = ringIndex >= 16 ? (ringIndex + 1) % 16 : 0;
            // Uses the same slot choice as onEvent but takes a conflict back off when that slot
            // still holds a 2.
            if (ringBuffer[index] == 2) conflictCount--;

            // Writes 1, not 2, so a later onEvent check that lands on this slot counts a conflict.
            ringBuffer[ringIndex % 16] = 1;
            ringIndex++;
        }
    }
}
