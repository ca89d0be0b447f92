/*
 * A TextureView that also keeps a public mute flag, written by setMute; the flag only records the
 * state and nothing here plays sound.
 */
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * 模板布局中的视频画面（TextureView），记录静音状态
 */
public class TextureVideoView extends TextureView {
    public boolean muted;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMute(boolean mute) {
        muted = mute;
    }
}
