package com.nativelib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the native ad-policy library (JNI into a .so that cannot be had here), used by
 * ad.manager.AdController. Plain: it keeps the ad lists a caller has configured per tag (none by
 * default, so no ad is shown), allows every tag, and records the calls made to it.
 */
public final class gzxypx {
    /** Ad list JSON per ad tag; empty until a caller configures one. */
    public static final Map<String, String> adLists = new HashMap<>();
    /** Tags recorded as shown, ids of finished ads and result reports (id, result). */
    public static final List<String> shownTags = new ArrayList<>();
    public static final List<Integer> finishedIds = new ArrayList<>();
    public static final List<int[]> results = new ArrayList<>();
    public static boolean resumeAdEnabled;
    public static int releaseCount;
    public static int initCount;

    private gzxypx() {
    }

    /** Whether ads may be shown for this tag. */
    public static boolean vsvtbu(String tag) {
        return tag != null;
    }

    public static void EIYTuC() {
    }

    /** The tag the policy reports under (the tag itself here). */
    public static String iCkwWQmMTRxgLkGwHhi(String tag) {
        return tag;
    }

    /** The ad list JSON for this tag, or null when none is configured. */
    public static String PicNQoePSIx(String tag, int index, int newEventType, int eventType, int eventType2, int flag) {
        return adLists.get(tag);
    }

    public static void NEoCWLfpxlNPRijk(int adId, int result) {
        results.add(new int[]{adId, result});
    }

    public static void MhAcdZ(int adId) {
        finishedIds.add(adId);
    }

    public static void xzUMljr() {
        releaseCount++;
    }

    public static void CICnFtpkYqIvjblBe(String tag) {
        shownTags.add(tag);
    }

    /** Whether an ad is wanted on return from the background. */
    public static boolean GSDPBhipTwTHlwq() {
        return resumeAdEnabled;
    }

    public static void qJXXjeqzRWfYSwdmr() {
        initCount++;
    }
}
