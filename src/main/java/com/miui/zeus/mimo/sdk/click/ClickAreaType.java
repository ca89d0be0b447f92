package com.miui.zeus.mimo.sdk.click;

public enum ClickAreaType {
}
