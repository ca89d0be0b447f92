/*
 * Builds a bottom-anchored banner ad whose media area is 16:9 relative to a fixed dp height, with
 * a title, description, a continuously shaking call-to-action label and a logo row. initViews
 * inflates the layout, wires the text and registers views in the inherited lists; bindAd then
 * starts the animation. setImageViewParams and setMediaViewParams fill mediaView through
 * showImage, which either shows a given bitmap or loads one by URL. Any bitmap kept in
 * cachedBitmap3 is recycled when onShow runs, including when the close image is tapped.
 */
package ads.banner.layout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.media.MediaView;

import ad.manager.AdViewHost;
import app.ad.view.AdContent;
import ad.manager.AdInfo;
import ad.view.overlay.AdContainerView;
import app.ad.view.AdLayout;
import bitmap.cache.BitmapCache;
import app.device.util.DeviceInfo;
import app.ads.util.Log2;

public class BannerAdView2 extends AdContainerView {
    public ViewGroup rootView;
    public LinearLayout logoContainer;
    public RelativeLayout contentLayout;
    public TextView ctaText;
    public MediaView mediaView;
    /**
     * Holds the bitmap currently shown in the media area so onShow can recycle it; set by
     * setImageViewParams, by a successful URL load, or through setBitmap.
     */
    public Bitmap cachedBitmap3;
    public static int defaultWidthDp = 100;

    static {
        Base64DecryptUtils.decrypt(new byte[]{}, 184);
    }

    public BannerAdView2(@NonNull Context context, AdContent adInfo) {
        super(context, adInfo);
    }

    public static Bitmap setBitmap(BannerAdView2 view, Bitmap bitmap) {
        view.cachedBitmap3 = bitmap;
        return bitmap;
    }

    public static Bitmap getBitmap(BannerAdView2 view) {
        return view.cachedBitmap3;
    }

    /**
     * getAdHost and getAdHostRef both return the same inherited adInfo field; the load callbacks
     * use them to tell whether the ad is still attached.
     */
    public static AdInfo getAdHost(BannerAdView2 view) {
        return view.adInfo;
    }

    public static AdInfo getAdHostRef(BannerAdView2 view) {
        return view.adInfo;
    }

    @Override
    public void onShow() {
        super.onShow();
        // The isRecycled check avoids recycling twice, and nulling the field makes any later
        // onShow call skip this block.
        if (cachedBitmap3 != null && !cachedBitmap3.isRecycled()) {
            cachedBitmap3.recycle();
            cachedBitmap3 = null;
        }
    }

    @Override
    public void bindAd(AdViewHost adHost, String str) {
        super.bindAd(adHost, str);
        // Endless shake of the call-to-action text
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(ctaText, HexDecryptUtils.decrypt(new byte[]{}, 161), 0.0f, 15, 0, -15, 0, 15, 0, -15, 0, 15, 0, -15, 0);
        // -1 is ValueAnimator.INFINITE, so the animation repeats until something cancels it.
        animator1.setRepeatCount(-1);
        // A duration set on the AnimatorSet overrides its children, so each pass through the 13
        // keyframes takes 1000 ms.
        animatorSet.setDuration(1000);
        animatorSet.play(animator1);
        // Kept in the inherited animator field so code outside this method can reach the running
        // set.
        animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 33);
    }

    public final void showImage(FrameLayout frameLayout, Bitmap bitmap) {
        // With a bitmap it is shown at once; otherwise the URL path is used. Both image paths add
        // a full-size FIT_XY overlay after the image, so the overlay draws on top of it.
        if (bitmap != null) {
            ImageView imgView2 = createImageView(getContext(), bitmap);
            frameLayout.addView(imgView2, new FrameLayout.LayoutParams(-1, -1));

            ImageView backView2 = new ImageView(getContext());
            backView2.setScaleType(ImageView.ScaleType.FIT_XY);
            backView2.setImageResource(R.drawable.aaa2);
            frameLayout.addView(backView2, new FrameLayout.LayoutParams(-1, -1));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                // The image view starts empty and only gets its bitmap if the asynchronous load
                // succeeds.
                ImageView imgView = createImageView(getContext(), null);
                frameLayout.addView(imgView, new FrameLayout.LayoutParams(-1, -1));

                ImageView backView = new ImageView(getContext());
                backView.setScaleType(ImageView.ScaleType.FIT_XY);
                backView.setImageResource(R.drawable.aaa2);
                frameLayout.addView(backView, new FrameLayout.LayoutParams(-1, -1));
                loadImage(imageUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onError(String imageUrl, String error) {
                        // If the ad info has gone by the time the load fails, the callback logs
                        // and leaves the frame untouched.
                        if (getAdHostRef(BannerAdView2.this) == null) {
                            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 13),
                                    HexDecryptUtils.decrypt(new byte[]{}, 141));
                            return;
                        }
                        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 39),
                                Base64DecryptUtils.decrypt(new byte[]{}, 42) + error);

                        frameLayout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 68)));

                    }

                    @Override
                    public void onSuccess(String imageUrl, Bitmap bitmap) {
                        // A late success with no ad info is dropped, and the bitmap is neither
                        // shown nor stored.
                        if (getAdHost(BannerAdView2.this) == null) {
                            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 9),
                                    HexDecryptUtils.decrypt(new byte[]{}, 206));
                            return;
                        }
                        if (bitmap == null) {
                            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 130),
                                    HexDecryptUtils.decrypt(new byte[]{}, 43));

                            frameLayout.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 126)));

                        } else {
                            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 145),
                                    HexDecryptUtils.decrypt(new byte[]{}, 96));

                            // Storing the loaded bitmap means onShow will recycle it along with
                            // any bitmap given directly.
                            cachedBitmap3 = bitmap;
                            imgView.setImageBitmap(getBitmap(BannerAdView2.this));
                        }
                    }
                });
            } else {
                // No bitmap and no URL leaves only a background colour.
                frameLayout.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 187)));
            }
        }
        // Runs on every path, before any asynchronous load has finished.
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 121), Base64DecryptUtils.decrypt(new byte[]{}, 1));
    }

    @Override
    public void initViews() {
        // Inflating with a null parent drops the layout root's own params, so they are supplied
        // here: full width, content height, pinned to the bottom.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.ad_container_left2, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        addView(rootView, params);

        contentLayout = (RelativeLayout) findViewById(R.id.container_content);
        ctaText = (TextView) findViewById(R.id.container_cta_text);
        TextView titleText = (TextView) findViewById(R.id.container_title);
        TextView descText = (TextView) findViewById(R.id.container_desc);

        mediaView = (MediaView) findViewById(R.id.mediaView);
        ImageView imgClose = (ImageView) findViewById(R.id.img_close);
        logoContainer = new LinearLayout(getContext());
        logoContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The id lets the layout builder below refer to this code-created row by
        // R.id.logo_container.
        logoContainer.setId(R.id.logo_container);
        RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The logo row sits at the bottom-right corner of the content area.
        contentLayout.addView(logoContainer, logoParams);

        AdLayout.Builder layoutBuilder = new AdLayout.Builder(rootView);
        layoutBuilder.setMarginTop(R.id.container_cta_text);
        layoutBuilder.setMarginLeft(R.id.mediaView);
        layoutBuilder.setHeight(R.id.logo_container);
        layoutBuilder.setMarginBottom(R.id.container_title);
        layoutBuilder.setMarginRight(R.id.container_desc);
        config = layoutBuilder;

        ViewGroup.LayoutParams mediaParams = mediaView.getLayoutParams();
        // Multiplying before the integer division keeps precision. If dp2px gives 300 for 100 dp,
        // the width is 16*300/9 = 533 px, which is 16:9 against the height set in hasAdContent.
        mediaParams.width = 16 * DeviceInfo.dp2px(getContext(), defaultWidthDp) / 9;
        mediaView.setLayoutParams(mediaParams);
        // descText is the one looked-up text view not added to childViews.
        childViews.add(contentLayout);
        childViews.add(mediaView);
        childViews.add(ctaText);
        childViews.add(titleText);

        String description;
        if (!TextUtils.isEmpty(adSource.getDescription())) {
            description = adSource.getDescription();
        } else {
            description = "";
        }
        if (!TextUtils.isEmpty(description)) {
            descText.setText(description);
        } else {
            // INVISIBLE rather than GONE keeps the description's space, so the rest of the layout
            // does not shift.
            descText.setVisibility(INVISIBLE);
        }

        // The label takes the ad's getImageUrl() value when it is non-empty, and a fixed string
        // otherwise.
        String ctaString = adSource.getImageUrl();
        if (!TextUtils.isEmpty(ctaString)) {
            ctaText.setText(ctaString);
        } else {
            ctaText.setText(HexDecryptUtils.decrypt(new byte[]{}, 47));
        }
        titleText.setText(!TextUtils.isEmpty(adSource.getTitle()) ? adSource.getTitle()
                : Base64DecryptUtils.decrypt(new byte[]{}, 62));

        // Setting any listener makes the banner clickable, so taps are consumed here instead of
        // reaching views behind it.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imgClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping close runs onShow, which also recycles the cached bitmap.
                onShow();
            }
        });

        setDownloadListener(ctaText);
    }

    @Override
    public boolean hasAdContent() {
        // The banner height is defaultWidthDp converted to pixels. This method always reports
        // content and returns true.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DeviceInfo.dp2px(getContext(), defaultWidthDp));
        setLayoutParams(params);
        return true;
    }

    @Override
    public void setDownloadListener(TextView ctaTextView) {
        // The ctaTextView parameter is not used; only an empty host is registered on the ad
        // source.
        adSource.setHost(new AdContent.AdHost() {
        });
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(R.id.mediaImage);

        FrameLayout.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        mediaViewParams.gravity = Gravity.CENTER;
        int threshold = 150;
        // Small square images keep their own size
        if (bitmapWidth == bitmapHeight && (bitmapWidth < threshold || bitmapHeight < threshold)) {
            mediaViewParams.width = bitmapWidth;
            mediaViewParams.height = bitmapHeight;
        }

        // The mutable RGB_565 copy drops alpha and uses 2 bytes per pixel. If copy returns null,
        // showImage falls back to the URL path.
        Bitmap accessBackBitmap = bitmap.copy(Bitmap.Config.RGB_565, true);
        cachedBitmap3 = accessBackBitmap;
        showImage(mediaView, accessBackBitmap);
        // Added after showImage's views, so this image draws above both the background copy and
        // the overlay.
        mediaView.addView(imageView, mediaViewParams);
        setGGLogo(logoContainer);
    }

    @Override
    public void setMediaViewParams(View view) {
        FrameLayout.LayoutParams mediaViewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // A null thumbnail sends showImage down the URL path; the given view is then layered on
        // top.
        showImage(mediaView, adSource.getThumbnail());
        mediaView.addView(view, mediaViewParams);
        setGGLogo(logoContainer);
    }
}
