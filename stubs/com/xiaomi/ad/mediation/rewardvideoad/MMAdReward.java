package com.xiaomi.ad.mediation.rewardvideoad;

/** Stand-in for the mediation ad SDK's reward value (the SDK cannot be had here). */
public class MMAdReward {
}
