package com.miui.zeus.mimo.sdk.utils.analytics;

public enum AdEvent {
}
