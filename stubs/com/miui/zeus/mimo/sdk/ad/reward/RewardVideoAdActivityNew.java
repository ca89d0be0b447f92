package com.miui.zeus.mimo.sdk.ad.reward;

/**
 * Stand-in for the ad network SDK's reward screen of the newer templates (the SDK cannot be had
 * here): the same plain screen as RewardVideoAdActivity.
 */
public class RewardVideoAdActivityNew extends RewardVideoAdActivity {
}
