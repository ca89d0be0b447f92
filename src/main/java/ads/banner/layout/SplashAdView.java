/*
 * Builds a full-screen splash ad on top of AdContainerView. initViews inflates a light or dark
 * layout chosen by the configured text color, fills the title, description, button and the host
 * app's name, version and icon, and wires the click handlers. bindAd starts a four-second
 * CountDownTimer that shows a shrinking seconds count on the action text. When the timer finishes,
 * or the action text is tapped, onShow cancels the timer and hands over to the superclass. Image
 * ads arrive through setImageViewParams and video ads through setMediaViewParams, and both place
 * the media and a bottom-right logo row inside mediaView, using fields that only initViews
 * assigns.
 */
package ads.banner.layout;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.ripple.RippleButton;
import com.media.MediaView;

import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.ad.view.AdLayout;
import app.ad.view.AdContent;
import ad.view.overlay.AdContainerView;
import app.config.json.SplashConfig;
import bitmap.cache.BitmapCache;
import app.ads.util.Log2;

public class  SplashAdView extends AdContainerView 
{


    /**
     * Holds the ad image or video. It is found in initViews and receives children in
     * setImageViewParams, bindImage and setMediaViewParams.
     */
    public MediaView mediaView;
    /**
     * Stays null until initViews runs, so bindAd and onShow check it before use.
     */
    public CountDownTimer countDownTimer;
    public TextView actionText;
    /**
     * The inflated layout, which initViews adds to this view as its last step. bindAppInfo looks
     * up its children.
     */
    public ViewGroup rootView;
    /**
     * A horizontal row created in initViews, placed bottom-right over the media and passed to
     * setGGLogo.
     */
    public LinearLayout logoContainer;

    /**
     * Setting an empty click handler on this view consumes taps on the background. Tapping the
     * action text ends the splash early through onShow, and the button's inner view gets the
     * download listener.
     */
    private void setListener(RippleButton AdViewButton) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks on the ad background.
            }
        });
        actionText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShow();
            }
        });
        setDownloadListener(AdViewButton.getButtonView());
    }

    public SplashAdView(final Context context, AdContent adInfo) {
        super(context, adInfo);
    }


    /**
     * Reads the running app's own label, versionName and icon from PackageManager for this
     * context's package. If the lookup throws NameNotFoundException, the stack trace is printed
     * and the three views keep whatever the layout gave them.
     */
    public final void bindAppInfo() {
        TextView appName =
                (TextView) rootView.findViewById(R.id.ad_splash_name_tv);


        TextView appVersion =
                (TextView) rootView.findViewById(R.id.ad_splash_version);

        ImageView appIcon =
                (ImageView) rootView.findViewById(R.id.ad_splash_icon);
        try {
            PackageManager pm = getContext().getPackageManager();

            PackageInfo info =
                    pm.getPackageInfo(getContext().getPackageName(), 0);
            appName.setText(info.applicationInfo.loadLabel(pm));
            appVersion.setText(info.versionName);
            appIcon.setImageDrawable(info.applicationInfo.loadIcon(pm));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


    }

    /**
     * The countdown starts only after the superclass has bound the ad, so the four seconds are
     * counted from binding.
     */
    @Override
    public void bindAd(AdViewHost adViewHost, String callBackListener) {
        super.bindAd(adViewHost, callBackListener);
        if (countDownTimer != null) {
            countDownTimer.start();
        }
    }

    /**
     * Cancelling first means a tap that already called onShow cannot be followed by a second call
     * from the timer's onFinish.
     */
    @Override
    public void onShow() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onShow();
    }

    /**
     * With no bitmap, the ad fails through adInfo.fail when its status code is anything but -1.
     * When the code is -1, a splash callback event is reported for the ad id instead. Either way
     * the view is marked not ready and nothing is added.
     */
    @Override
    public void setImageViewParams(final Bitmap bitmap) {
        if (bitmap == null) {
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 111),
                    Base64DecryptUtils.decrypt(new byte[]{}, 68));
            if (adInfo.getStatusCode() != -1) {
                adInfo.fail(Base64DecryptUtils.decrypt(new byte[]{}, 88), "");
            }else {
                AdInfo.reportEvent(adInfo.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 248)),
                        AdInfo.AdCallbackType.SPLASH, adInfo.getAdId());
            }
            isReady = false;
            return;
        }
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.splashad_img_mid);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Small images are shown at their own size.
        if (bitmapWidth >= 150 && bitmapHeight >= 150) {
        } else {
            // A 100x200 bitmap is under 150 on one side, so it is shown at exactly 100x200 px and
            // centered. A 300x200 bitmap keeps MATCH_PARENT and fills mediaView.
            layoutParams.width = bitmapWidth;
            layoutParams.height = bitmapHeight;
        }
        // Only landscape bitmaps change the ratio: 300x200 gives 1.5f, while square or portrait
        // bitmaps leave mediaView's ratio as it was. Multiplying by 1.0f avoids integer division,
        // which would turn 300/200 into 1.
        if (bitmapWidth > bitmapHeight) {
            mediaView.setRatio((bitmapWidth * 1.0f / bitmapHeight));
        }
        mediaView.addView(imageView, layoutParams);
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The logo row is added after the image so that it draws on top of it.
        mediaView.addView(logoContainer, logoParams);
        setGGLogo(logoContainer);
    }

    /**
     * Fills mediaView with the given bitmap or, when it is null, with an empty image view that is
     * filled later from getImageUrl through loadImage. In both cases a full-size mask drawable is
     * stacked over the image. With a null bitmap and an empty URL nothing is added, and only the
     * closing log runs.
     */
    public final void bindImage(MediaView mediaView, final Bitmap bitmapLoad) {
        if (bitmapLoad != null) {
            final ImageView imageView = createImageView(getContext(), bitmapLoad);
            mediaView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                    , FrameLayout.LayoutParams.MATCH_PARENT));

            ImageView mask = new ImageView(getContext());
            mask.setScaleType(ImageView.ScaleType.FIT_XY);
            mask.setImageResource(R.drawable.msgxsdk_splashmask);
            mediaView.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                    , FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            final String url = getImageUrl();
            if (!TextUtils.isEmpty(url)) {
                final ImageView imageView = createImageView(getContext(), null);
                mediaView.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                        , FrameLayout.LayoutParams.MATCH_PARENT));
                ImageView mask = new ImageView(getContext());
                mask.setScaleType(ImageView.ScaleType.FIT_XY);
                mask.setImageResource(R.drawable.msgxsdk_splashmask);
                mediaView.addView(mask, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT
                        , FrameLayout.LayoutParams.MATCH_PARENT));
                // The result is dropped if adInfo or the loaded bitmap is null. Otherwise it goes
                // into the image view added above. On error only the reason is logged.
                loadImage(url, new BitmapCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adInfo == null) {
                            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 123),
                                    HexDecryptUtils.decrypt(new byte[]{}, 136));
                            return;
                        }
                        if (bitmap == null) {
                            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 242),
                                    HexDecryptUtils.decrypt(new byte[]{}, 213));
                            return;
                        } else {
                            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 228),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 136));
                        }
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(String url, String reason) {
                        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 153),
                                HexDecryptUtils.decrypt(new byte[]{}, 131) + reason);
                    }
                });
            }
        }
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 146),
                HexDecryptUtils.decrypt(new byte[]{}, 98));

    }

    @Override
    public void setMediaViewParams(View videoView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // Fixes mediaView at 4:3, since 100/75 is about 1.333. The URL image is placed first
        // through bindImage with null, then the video on top, then the logo last so it stays
        // uppermost.
        float ratio = 100.0f / 75.0f;
        mediaView.setRatio(ratio);
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 181),
                Base64DecryptUtils.decrypt(new byte[]{}, 217) + ratio);
        bindImage(mediaView, null);
        mediaView.addView(videoView, layoutParams);

        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(logoContainer, logoParams);
        setGGLogo(logoContainer);

    }

    @Override
    public void initViews() {
        int adColor = SplashConfig.getInstance().getTextColor();
        // A text color of 0 selects the white layout and screen orientation 0. Any other value
        // selects the dark layout and orientation 1.
        if (adColor == 0) {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.msgxsdk_layout_adsplash_white, null);
        } else {
            rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.msgxsdk_layout_adsplash_dark, null);
        }
        TextView adTitleTv = (TextView) rootView.findViewById(R.id.ad_splash_tv);

        actionText = (TextView) rootView.findViewById(R.id.ad_splash_action_tv);

        mediaView = (MediaView) rootView.findViewById(R.id.ad_splash_img);
        TextView appVersion =
                (TextView) rootView.findViewById(R.id.ad_splash_desc);
        RippleButton AdViewButton = (RippleButton) rootView.findViewById(R.id.ad_splash_install_btn);
        // The button's inner view gets this id so the AdLayout builder below and later lookups can
        // address it.
        AdViewButton.getButtonView().setId(R.id.ad_splash_install_btn_other);
        logoContainer = new LinearLayout(getContext());
        logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        logoContainer.setId(R.id.rl_ad_splash_logo_layout);


        AdLayout.Builder builder = new AdLayout.Builder(rootView);
        builder.setMarginTop(R.id.ad_splash_install_btn_other);
        builder.setMarginBottom(R.id.ad_splash_tv);
        builder.setMarginRight(R.id.ad_splash_desc);
        builder.setMarginLeft(R.id.ad_splash_img);
        builder.setHeight(R.id.rl_ad_splash_logo_layout);
        // The builder is given ids from the inflated layout and stored in config.
        config = builder;

        if (adColor == 0) {
            mediaView.setScreenOrientation(0);
        } else {
            mediaView.setScreenOrientation(1);
        }


        // Counts down on the action text, then calls onShow().
        countDownTimer = new CountDownTimer(4000L, 100) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division floors the remaining time, so 3,950 ms left gives 3 and the
                // text shows 4, and 950 ms gives 0 and shows 1. The check hides the count while
                // 4,000 ms or more remain.
                long second = millisUntilFinished / 1000;
                if (actionText != null) {
                    if (second < 4) {
                        actionText.setVisibility(View.VISIBLE);
                        actionText.setText(HexDecryptUtils.decrypt(new byte[]{}, 145) + (second + 1)
                                + Base64DecryptUtils.decrypt(new byte[]{}, 125));
                    }
                }
            }

            @Override
            public void onFinish() {
                onShow();
            }
        };


        View view = rootView.findViewById(R.id.rl_ad_splash_adv);
        view.setBackgroundColor(0xFFFFFFFF);
        view.setPadding(0, 0, 0, 0);
        // The cast requires this view's parent in the layout to be a FrameLayout. Otherwise it
        // throws ClassCastException.
        FrameLayout.LayoutParams imgParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        imgParams.setMargins(0, 0, 0, 0);
        view.setLayoutParams(imgParams);

        // This view is added to childViews even when adSource is null. mediaView and the button
        // are added only after the early return below.
        childViews.add(view);

        // With no adSource, initViews stops here. Texts, button colors, listeners and app info are
        // left unset, and rootView is never added to this view.
        if (adSource == null) {
            return;
        }

        if (AdViewButton != null) {
            AdViewButton.setButtonColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 239)));
            AdViewButton.setRipplesColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 86)));
        }

        String adTitle = "";

        if (!TextUtils.isEmpty(adSource.getTitle())) {
            adTitle = adSource.getTitle();
        }
        String versionText;
        // The title falls back to an empty string. The description and the button text (taken from
        // adSource.getImageUrl()) fall back to fixed strings when empty.
        if (!TextUtils.isEmpty(adSource.getDescription())) {
            versionText = adSource.getDescription();
        } else {
            versionText = HexDecryptUtils.decrypt(new byte[]{}, 59);
        }
        String btnText;
        if (!TextUtils.isEmpty(adSource.getImageUrl())) {
            btnText = adSource.getImageUrl();
        } else {
            btnText = HexDecryptUtils.decrypt(new byte[]{}, 245);
        }


        // The title TextView shows the description. The description TextView shows the title, or
        // the description when the title is empty, and becomes visible only if one of them has
        // text.
        if (adTitleTv != null && !TextUtils.isEmpty(versionText)) {
            adTitleTv.setText(versionText);
        }
        if (!TextUtils.isEmpty(adTitle) || !TextUtils.isEmpty(versionText)) {
            String name = adTitle;
            if (TextUtils.isEmpty(adTitle)) {
                name = versionText;
            }
            appVersion.setVisibility(View.VISIBLE);
            appVersion.setText(name);
        }

        childViews.add(mediaView);
        childViews.add(AdViewButton);
        AdViewButton.getButtonView().setText(btnText);
        bindAppInfo();
        setListener(AdViewButton);
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 145),
                HexDecryptUtils.decrypt(new byte[]{}, 196));
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // rootView is added to this view last, filling it, after every child has been bound.
        addView(rootView, layoutParams);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 212);
    }

    @Override
    public boolean hasAdContent() {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        this.setLayoutParams(layoutParams);
        return true;
    }
}
