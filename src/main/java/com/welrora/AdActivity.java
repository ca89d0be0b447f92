/*
 * Shows a native ad chosen by an Intent extra and keeps it on screen for a fixed countdown.
 * onCreate reads the id, fetches the ad data from NativeAdProxy, builds a presenter and gives it a
 * view host. When the presenter hands the host a view, the host puts it in the top container and
 * the presenter's bottom view below it. bindListeners starts a 15-second countdown, after which
 * the close button replaces the timer. Clicking close releases the presenter, closes the ad
 * through AdManager and finishes.
 */
package com.welrora;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.countdown.CountdownView;

import ad.manager.AdManager;
import ad.manager.AdViewHost;
import ad.manager.NativeAdProxy;
import sdk.core.ads.model.App2117148MixAdInfo;
import sdk.core.ads.model.mix.App2117148MixPresenterImpl;
import app.ads.util.Log2;
import app.ads.util.ThreadUtils;

/**
 * 展示广告的Activity
 */
public class AdActivity extends Activity {
    public LinearLayout topContainer;
    public LinearLayout bottomContainer;
    public CountdownView timerView;
    public ImageView closeButton;

    /**
     * Taken from the Intent; -1 means the extra is missing.
     */
    public int adId;
    public App2117148MixPresenterImpl presenter;
    public App2117148MixAdInfo adItem;
    public static final String tag = AdActivity.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log2.debug(tag, Base64DecryptUtils.decrypt(new byte[]{}, 166));

        setContentView(2131493180);
        Intent intent = getIntent();
        adId = intent.getIntExtra(HexDecryptUtils.decrypt(new byte[]{}, 229), -1);
        // Returning right after finish stops the rest of setup, which would otherwise look up ad
        // data for an id that was never passed.
        if (adId == -1) {
            Log2.debug(tag, Base64DecryptUtils.decrypt(new byte[]{}, 39));
            finish();
            return;
        }
        // The cast expects the stored data for this id to be App2117148MixAdInfo; any other type
        // throws ClassCastException.
        adItem = (App2117148MixAdInfo) NativeAdProxy.getInstance().getNativeData(adId);
        presenter = new App2117148MixPresenterImpl(this, adItem);
        topContainer = (LinearLayout) findViewById(2131296328);
        bottomContainer = (LinearLayout) findViewById(2131296379);
        timerView = (CountdownView) findViewById(2131296457);
        closeButton = (ImageView) findViewById(2131296671);
        // Set only after the four views are found, because the host callbacks write into
        // topContainer and bottomContainer.
        presenter.setViewHost(new AdViewHost() {
            @Override
            public Activity getActivity() {
                return AdActivity.this;
            }

            @Override
            public void onViewEvent(View view, String event) {
                // Keeps the view's own layout params and falls back to match-parent params only
                // when it has none.
                ViewGroup.LayoutParams layoutParam = view.getLayoutParams();
                if (layoutParam == null) {
                    layoutParam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                view.setLayoutParams(layoutParam);
                // Both containers are cleared first, so a repeated event replaces the ad views
                // instead of stacking copies.
                topContainer.removeAllViews();
                topContainer.addView(view);
                bottomContainer.removeAllViews();
                bottomContainer.addView(presenter.getBottomView());
            }
        });
        bindListeners();
    }

    public final void bindListeners() {
        // 15秒后显示关闭按钮
        final long timeLength = 15 * 1000;
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
                timerView.setVisibility(View.GONE);
            }
        }, timeLength);
        timerView.setVisibility(View.VISIBLE);
        // Posted to the view's queue, so the countdown starts after the visibility change and the
        // rest of setup run.
        timerView.post(new Runnable() {
            @Override
            public void run() {
                timerView.setTimeLength(timeLength);
                timerView.startCountdown(timeLength / 1000);
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // After the first successful close presenter is null, so later clicks return
                    // at once. release runs before the ad is closed, and finish runs last.
                    if (presenter == null) {
                        return;
                    }
                    presenter.release();
                    AdManager.getManager().getAdById(adId).close();
                    presenter = null;
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The empty body means the back key never dismisses the ad.
     */
    @Override
    public void onBackPressed() {
    }
}
