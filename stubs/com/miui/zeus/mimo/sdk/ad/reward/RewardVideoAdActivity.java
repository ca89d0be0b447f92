package com.miui.zeus.mimo.sdk.ad.reward;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.miui.zeus.mimo.sdk.RewardVideoAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.sdk.core.base.internal.reward.registry.RewardAdRegistry;
import ads.support.cache.AdInfoCache;

/**
 * Stand-in for the ad network SDK's reward video screen (the SDK cannot be had here), plain:
 * started by RewardVideoAdLoader.showAd with the ad id (a long extra; its key is hidden, so it is
 * read by type). Plays the cached video (or shows the cached frame / image), rewards when the
 * video ends (a picture ad at once), and tells the listener from RewardAdRegistry; the close mark
 * ends it.
 */
public class RewardVideoAdActivity extends Activity {
    public long adId = -1;
    public BaseAdInfo adInfo;
    public RewardVideoAd.RewardVideoInteractionListener listener;
    public boolean rewarded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                if (extras.get(key) instanceof Long) {
                    adId = extras.getLong(key);
                }
            }
        }
        adInfo = AdInfoCache.get(adId);
        listener = RewardAdRegistry.getInstance().getRewardListener(adId);
        if (adInfo == null) {
            if (listener != null) {
                listener.onAdFailed("no ad " + adId);
            }
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        String video = adInfo.getVideoLocalPath();
        if (adInfo.isVideoAd() && !TextUtils.isEmpty(video)) {
            VideoView videoView = new VideoView(this);
            videoView.setVideoPath(video);
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (listener != null) {
                        listener.onVideoComplete();
                    }
                    reward();
                }
            });
            root.addView(videoView, new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            videoView.start();
        } else {
            ImageView image = new ImageView(this);
            Bitmap frame = RewardAdRegistry.getInstance().getFrame(adId);
            if (frame == null && !TextUtils.isEmpty(adInfo.getImgLocalPath())) {
                frame = BitmapFactory.decodeFile(adInfo.getImgLocalPath());
            }
            image.setImageBitmap(frame);
            root.addView(image, new FrameLayout.LayoutParams(-1, -1));
        }
        TextView close = new TextView(this);
        close.setText("X");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        setContentView(root);
        if (listener != null) {
            listener.onAdPresent();
        }
        if (!adInfo.isVideoAd()) {
            reward();
        }
    }

    public void reward() {
        if (!rewarded) {
            rewarded = true;
            if (listener != null) {
                listener.onReward();
            }
        }
    }

    @Override
    protected void onDestroy() {
        if (adInfo != null && listener != null) {
            listener.onAdDismissed();
        }
        super.onDestroy();
    }
}
