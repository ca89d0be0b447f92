/*
 * Builds the video area as two full-size children: a background picture with the video surface
 * stacked over it. Mute changes go through applyMute and setMute, which update the base class and
 * mirror the value into f. k() sets a stop flag, and p() removes the surface for good.
 */
package com.miui.zeus.mimo.sdk.video.interstitial;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ad.video.AdTemplateBaseView;

/**
 * The video area of an interstitial video ad: the player surface over a background picture. Its
 * short member names are the ones InterstitialVideoOverlay calls: {@code f} is the mute state,
 * {@code k()} stops and {@code p()} releases the playback, {@link d_2} is the overlay's listener.
 */
public class InterstitialVideoView extends AdTemplateBaseView {
    public TextureVideoView videoView;
    public ImageView backgroundView;
    public boolean f;
    public boolean stopped;

    public InterstitialVideoView(Context context) {
        super(context);
    }

    @Override
    public void initViews(Context context) {
        // Center-crop fills the whole area with the picture and trims the overflow, so no
        // letterbox bars show.
        backgroundView = new ImageView(context);
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the background so it draws on top of it.
        videoView = new TextureVideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoView;
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundView;
    }

    @Override
    public void applyMute(boolean mute) {
        setMute(mute);
    }

    @Override
    public void setMute(boolean mute) {
        // The base class is updated first, so f only changes after the base has taken the new
        // state.
        super.setMute(mute);
        f = mute;
    }

    /** Stops the playback. */
    public void k() {
        stopped = true;
    }

    /** Releases the player surface. */
    public void p() {
        // After this, getTextureVideoView returns null, and a second call does nothing.
        if (videoView != null) {
            removeView(videoView);
            videoView = null;
        }
    }

    /** What the overlay reports to its host: a click on the ad, the close, and the video events. */
    public interface d_2 {
        void a(View view);

        void a();

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();
    }
}
