package com.miui.zeus.mimo.sdk.utils.error;

public enum MimoAdError {
}
