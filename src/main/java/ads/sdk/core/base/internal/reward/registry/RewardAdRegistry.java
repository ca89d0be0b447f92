/*
 * Stores two things per reward ad id in thread-safe maps: the game's interaction listener and the
 * last captured video frame. Writers and the reward Activities share the single instance. A null
 * value removes the entry, and remove(long) clears both maps at once.
 */
package ads.sdk.core.base.internal.reward.registry;

import android.graphics.Bitmap;

import com.miui.zeus.mimo.sdk.RewardVideoAd;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Per reward ad (by ad id): the game's interaction listener and the last video frame that
 * RewardVideoAdLoader grabbed. The reward Activities read both by the id they are started with.
 */
public class RewardAdRegistry {
    /**
     * Eager singleton, created when the class loads.
     */
    private static final RewardAdRegistry INSTANCE = new RewardAdRegistry();

    private final ConcurrentHashMap<Long, RewardVideoAd.RewardVideoInteractionListener> listeners = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<Long, Bitmap> frames = new ConcurrentHashMap<>();

    public static RewardAdRegistry getInstance() {
        return INSTANCE;
    }

    public RewardVideoAd.RewardVideoInteractionListener getRewardListener(long adId) {
        return listeners.get(adId);
    }

    public void setRewardListener(long adId, RewardVideoAd.RewardVideoInteractionListener listener) {
        // ConcurrentHashMap refuses null values, so setting null deletes the entry instead.
        if (listener == null) {
            listeners.remove(adId);
        } else {
            listeners.put(adId, listener);
        }
    }

    public void cacheFrame(long adId, Bitmap frame) {
        // A null frame clears the cached frame for that id, for the same reason as the listener.
        if (frame == null) {
            frames.remove(adId);
        } else {
            frames.put(adId, frame);
        }
    }

    public Bitmap getFrame(long adId) {
        return frames.get(adId);
    }

    /**
     * Drops both the listener and the frame, so the listener and any cached Bitmap for the ad are
     * no longer held here.
     */
    public void remove(long adId) {
        listeners.remove(adId);
        frames.remove(adId);
    }
}
