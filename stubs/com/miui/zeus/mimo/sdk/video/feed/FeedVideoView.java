package com.miui.zeus.mimo.sdk.video.feed;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

/**
 * Stand-in for the ad network SDK's feed video view (the SDK cannot be had here), keeping the
 * SDK's short member names that ads.feed.loader.FeedAdController calls: {@code a(BaseAdInfo)}
 * binds and plays the ad's video, {@code i()} pauses, {@code l()} resumes. A click on the view
 * goes to {@code f.a(View)}, the close mark to {@code f.a()}.
 */
public class FeedVideoView extends FrameLayout {
    public interface f {
        void a(View clickView);

        void onVideoStart();

        void onVideoResume();

        void onVideoPause();

        void a();
    }

    public VideoView videoView;
    public TextView closeView;
    public boolean muted = true;
    public f listener;
    public MediaPlayer player;

    public FeedVideoView(Context context) {
        this(context, null);
    }

    public FeedVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        closeView = new TextView(context);
        closeView.setText("X");
        addView(closeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                player = mp;
                applyMute();
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(v);
                }
            }
        });
        closeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a();
                }
            }
        });
    }

    public void setVideoMute(boolean mute) {
        muted = mute;
        applyMute();
    }

    private void applyMute() {
        if (player != null) {
            float volume = muted ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    public void setInteractionListener(f listener) {
        this.listener = listener;
    }

    public void a(BaseAdInfo adInfo) {
        String path = adInfo == null ? null : adInfo.getVideoLocalPath();
        if (TextUtils.isEmpty(path) && adInfo != null) {
            path = adInfo.getVideoUrl();
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        videoView.setVideoPath(path);
        videoView.start();
        if (listener != null) {
            listener.onVideoStart();
        }
    }

    public void i() {
        if (videoView.isPlaying()) {
            videoView.pause();
            if (listener != null) {
                listener.onVideoPause();
            }
        }
    }

    public void l() {
        if (!videoView.isPlaying()) {
            videoView.start();
            if (listener != null) {
                listener.onVideoResume();
            }
        }
    }
}
