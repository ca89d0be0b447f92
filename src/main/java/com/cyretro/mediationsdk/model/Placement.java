/*
 * Immutable record of an ad placement: its numeric id, its name, a default flag, and the name and
 * amount of the reward it grants. All are set once in the constructor and read back through
 * getters.
 */
package com.cyretro.mediationsdk.model;

/** An ad placement and the reward it gives. */
public class Placement {
    private final int placementId;
    private final String placementName;
    private final boolean isDefault;
    private final String rewardName;
    private final int rewardAmount;

    public Placement(int placementId, String placementName, boolean isDefault, String rewardName, int rewardAmount) {
        this.placementId = placementId;
        this.placementName = placementName;
        this.isDefault = isDefault;
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public int getPlacementId() {
        return placementId;
    }

    public String getPlacementName() {
        return placementName;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }
}
