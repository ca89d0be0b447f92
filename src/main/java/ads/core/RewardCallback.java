/*
 * Callback reporting a reward outcome as a completion flag and an error string.
 */
package ads.core;

public interface RewardCallback {
    void onReward(boolean complete, String error);
}
