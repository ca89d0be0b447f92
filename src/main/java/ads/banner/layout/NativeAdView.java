/*
 * Builds and runs a native ad view inside an AdContainerView. initViews first calls
 * applyLayoutType to pick and inflate one of two layouts from the ad's layout type. It then looks
 * up the child views, fills in the title, headline and description text, and records the child
 * views it tracks. bindAd runs after the base binding: it shows the icon view either at once or
 * after a delay, and starts an endless pulse animation on a button. setImageViewParams and
 * setMediaViewParams stack content over a background built by setupBackground and then add a logo
 * row. onShow recycles any bitmap held in cachedBitmap2.
 */
package ads.banner.layout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.media.MediaView;

import bitmap.cache.BitmapCache;
import app.ads.util.Log2;
import ad.manager.AdInfo;
import ad.manager.AdViewHost;
import app.ad.view.AdContent;
import ad.view.overlay.AdContainerView;
import app.ad.view.AdLayout;

/**
 * 原生广告的自定义布局
 */
public class NativeAdView extends AdContainerView {
    /**
     * Set in initViews by a resource id lookup after inflation. bindAd and the layout listener
     * search it for children, so both depend on initViews having set it.
     */
    public View rootView;
    public ImageView iconView;
    public TextView titleView;
    public int layoutId;
    /**
     * Set by applyLayoutType and is 16 or 17 after that call, because any other value falls back
     * to 16. formatText checks it.
     */
    public int layoutType;
    /**
     * Holds either the RGB_565 copy made in setImageViewParams or a bitmap loaded in
     * setupBackground. onShow recycles it and sets it to null.
     */
    public Bitmap cachedBitmap2;
    public MediaView mediaView;
    /**
     * Horizontal row created in initViews and given a resource id. setImageViewParams or
     * setMediaViewParams adds it at the bottom right of mediaView and passes it to setGGLogo.
     */
    public LinearLayout logoLayout;
    public TextView headlineView;
    public TextView descriptionView;

    public NativeAdView(@NonNull Context context, @NonNull AdContent adConfig) {
        super(context, adConfig);
    }

    /**
     * Sets this view's click listener and a host on adSource, and adds a layout listener that
     * stretches a child to fill rootView. A click on iconView calls onShow, which also recycles
     * cachedBitmap2.
     */
    private void setViewListener(TextView adCallToActionView) {
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        adSource.setHost(new AdContent.AdHost() {
        });
        // 处理图片被裁剪问题.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // On each layout pass, a child found by resource id is compared with rootView. If
                // it is narrower or shorter in either dimension, it gets rootView's own
                // LayoutParams object with width and height set to rootView's size. For example, a
                // 300x150 child inside a 320x200 root becomes 320x200. Because that object is
                // shared, rootView's params carry the same values.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getContentView(NativeAdView.this).getLayoutParams();
                int parentWidth = getContentView(NativeAdView.this).getWidth();
                int parentHeight = getContentView(NativeAdView.this).getHeight();
                View adIcon = getContentView(NativeAdView.this).findViewById(2131296448);
                int childWidth = adIcon.getWidth();
                int childHeight = adIcon.getHeight();
                if (childWidth < parentWidth || childHeight < parentHeight) {
                    layoutParams.width = parentWidth;
                    layoutParams.height = parentHeight;
                    adIcon.setLayoutParams(layoutParams);
                } else {
                    // Once the child matches or exceeds both sizes, the listener removes itself
                    // from the same observer it was registered on, so checking stops.
                    getContentView(NativeAdView.this).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });
        iconView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onShow();
            }
        });
    }

    /**
     * Changes only a non-empty four-character string while layoutType is 16: a decrypted string is
     * inserted after the first two characters, so "ABCD" becomes "AB" + inserted + "CD". Null,
     * empty input, any other length, or layout 17 return the input unchanged.
     */
    public final String formatText(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        if (text.length() != 4) {
            return text;
        }
        if (layoutType == 16) {
            return text.substring(0, 2) +
                    Base64DecryptUtils.decrypt(new byte[]{}, 195) +
                    text.substring(2);
        }
        return text;
    }

    @Override
    public void onShow() {
        // The base onShow runs first. The field is then recycled only if it is still live, and
        // cleared so that a second call skips it.
        super.onShow();
        if (cachedBitmap2 != null &&
                !cachedBitmap2.isRecycled()) {
            cachedBitmap2.recycle();
            cachedBitmap2 = null;
        }
    }

    @Override
    public void bindAd(AdViewHost adSource, String placementId) {
        super.bindAd(adSource, placementId);
        // The timeout from adInfo decides when iconView appears. A positive value posts the reveal
        // that many milliseconds later on a Handler tied to the calling thread's looper. Zero or a
        // negative value shows it immediately.
        int timeout = getAdTimeout(adInfo);
        if (timeout > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    getIconView(NativeAdView.this).setVisibility(View.VISIBLE);
                }
            }, timeout);
        } else {
            iconView.setVisibility(View.VISIBLE);
        }
        // Animates two decrypted properties of a button found by resource id, each going 1.0, 0.8,
        // 1 over 1000 ms. The duration set on the AnimatorSet overrides the children's durations,
        // and each child repeats forever. The set is kept in the inherited animator field.
        View actionButton = rootView.findViewById(2131296394);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(actionButton,
                Base64DecryptUtils.decrypt(new byte[]{}, 55), 1.0f, 0.8f, 1);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(actionButton,
                Base64DecryptUtils.decrypt(new byte[]{}, 16), 1.0f, 0.8f, 1);
        scaleX.setRepeatCount(ValueAnimator.INFINITE);
        scaleY.setRepeatCount(ValueAnimator.INFINITE);
        animatorSet.setDuration(1000);
        animatorSet.play(scaleX).with(scaleY);
        animator = animatorSet;
        animatorSet.start();
    }

    @Override
    public String getAdType() {
        // Returns a fixed decrypted string as the ad type.
        return HexDecryptUtils.decrypt(new byte[]{}, 157);
    }

    /**
     * Maps the ad's layout type 17 or 16 to a layout resource. Any other value is forced to 16 and
     * reported through adInfo.fail, and then the type-16 layout is used.
     */
    public final void applyLayoutType() {
        layoutType = adInfo.getLayoutType();
        switch (layoutType) {
            case 17:
                layoutId = 2131493145;
                break;
            case 16:
                layoutId = 2131493144;
                break;
            default:
                layoutType = 16;
                adInfo.fail(
                        Base64DecryptUtils.decrypt(new byte[]{}, 74),
                        Base64DecryptUtils.decrypt(new byte[]{}, 227));
                layoutId = 2131493144;
                break;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        // This local shadows the field; the field is set afterwards in initViews by findViewById.
        // Inflating with a null parent drops the root's XML layout attributes, so the params built
        // above apply instead: full width, wrapped height, centred.
        View rootView = LayoutInflater.from(getContext()).inflate(layoutId, null);
        this.addView(rootView, layoutParams);
        setBackgroundColor(Color.parseColor(
                HexDecryptUtils.decrypt(new byte[]{}, 81)));
    }

    /**
     * Has three paths. A given bitmap is shown at once. Otherwise a non-empty URL from getImageUrl
     * gets an empty image view that is filled when loading succeeds. If neither exists, mediaView
     * only gets a decrypted background colour. The first two paths stack a full-size image view
     * and a FIT_XY drawable overlay, and the overlay is drawn on top because it is added second.
     */
    public final void setupBackground(MediaView mediaView, Bitmap image) {
        // 添加图片背景.
        if (image != null) {
            View background = createImageView(getContext(), image);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            mediaView.addView(background, lp);
            ImageView bg2 = new ImageView(getContext());
            bg2.setScaleType(ImageView.ScaleType.FIT_XY);
            bg2.setImageResource(2131230850);
            mediaView.addView(bg2, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else {
            String imageUrl = getImageUrl();
            if (!TextUtils.isEmpty(imageUrl)) {
                ImageView bg = createImageView(getContext(), null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);
                mediaView.addView(bg, lp);
                ImageView bg2 = new ImageView(getContext());
                bg2.setScaleType(ImageView.ScaleType.FIT_XY);
                bg2.setImageResource(2131230850);
                mediaView.addView(bg2, new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT));
                // Both callbacks return early if adInfo has become null. A non-null bitmap is
                // stored in cachedBitmap2, so onShow will recycle it, and shown in bg. A null
                // bitmap or an error sets a decrypted colour on mediaView instead.
                loadImage(imageUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (NativeAdView.getAdModel(NativeAdView.this) == null) {
                            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 94),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 111));
                            return;
                        }
                        if (bitmap != null) {
                            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 132),
                                    HexDecryptUtils.decrypt(new byte[]{}, 76));
                            NativeAdView.setCachedBitmap(NativeAdView.this, bitmap);
                            bg.setImageBitmap(bitmap);
                        } else {
                            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 85),
                                    HexDecryptUtils.decrypt(new byte[]{}, 57));
                            mediaView.setBackgroundColor(Color.parseColor(
                                    Base64DecryptUtils.decrypt(new byte[]{}, 112)));
                        }
                    }

                    @Override
                    public void onError(String url, String message) {
                        if (NativeAdView.getAdSource(NativeAdView.this) == null) {
                            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 238),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 0));
                            return;
                        }
                        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 253),
                                Base64DecryptUtils.decrypt(new byte[]{}, 213) + message);
                        mediaView.setBackgroundColor(Color.parseColor(
                                Base64DecryptUtils.decrypt(new byte[]{}, 103)));
                    }
                });
            } else {
                mediaView.setBackgroundColor(
                        Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 78)));
            }
        }
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 13),
                Base64DecryptUtils.decrypt(new byte[]{}, 196));
    }

    @Override
    public void initViews() {
        // Must come first, because the findViewById lookups below only resolve once the layout is
        // inflated and added.
        applyLayoutType();
        rootView = findViewById(2131296539);
        // The ids passed to the builder for the margins and height are the same ids used below for
        // the headline, media view, logo row, description and title.
        AdLayout.Builder builder = new AdLayout.Builder(rootView);
        builder.setMarginTop(2131296526);
        builder.setMarginLeft(2131296618);
        builder.setHeight(2131296761);
        builder.setMarginBottom(2131297265);
        builder.setMarginRight(2131296515);
        config = builder;
        iconView = (ImageView) findViewById(2131296435);
        logoLayout = new LinearLayout(getContext());
        descriptionView =
                (TextView) findViewById(2131297265);
        mediaView = (MediaView) findViewById(2131296618);
        titleView = (TextView) findViewById(2131296515);
        headlineView = (TextView) findViewById(2131296526);

        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        logoLayout.setId(2131296761);
        // rootView, mediaView and headlineView are always tracked; descriptionView is tracked only
        // when the inflated layout contains it.
        childViews.add(rootView);
        childViews.add(mediaView);
        childViews.add(headlineView);
        String title = !TextUtils.isEmpty(adSource.getTitle()) ? adSource.getTitle() : "";
        // An empty title makes titleView INVISIBLE rather than GONE, so it keeps its space.
        if (!TextUtils.isEmpty(title)){
            titleView.setText(title);
        } else {
           titleView.setVisibility(View.INVISIBLE);
        }
        // The headline text comes from adSource.getImageUrl(), or from a decrypted default when
        // that is empty. Either value passes through formatText.
        String headline = adSource.getImageUrl();
        if (!TextUtils.isEmpty(headline)) {
            headline = formatText(headline);
        } else {
            headline = formatText(HexDecryptUtils.decrypt(new byte[]{}, 219));
        }
        headlineView.setText(headline);
        if (descriptionView != null) {
            String description = !TextUtils.isEmpty(adSource.getDescription()) ?
                    adSource.getDescription() :
                    Base64DecryptUtils.decrypt(new byte[]{}, 197);
            descriptionView.setText(description);
            childViews.add(descriptionView);
        }
        setViewListener(headlineView);
        // iconView starts hidden here; bindAd later shows it, immediately or after the timeout.
        iconView.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean hasAdContent() {
        // Makes this view fill its parent, centred, and always reports that there is content.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        return true;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Wraps the bitmap in a FIT_CENTER image view. An RGB_565 mutable copy goes into
        // cachedBitmap2 and becomes the background before the image is added, so the image sits
        // above it. The logo row is added last, at the bottom right.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        imageView.setId(2131296670);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        cachedBitmap2 = bitmap.copy(Bitmap.Config.RGB_565, true);
        setupBackground(mediaView, cachedBitmap2);
        mediaView.addView(imageView, layoutParams);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(logoLayout, lp);
        setGGLogo(logoLayout);
    }

    @Override
    public void setMediaViewParams(View child) {
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;

        // Passes a fixed ratio of 1.6 to mediaView and logs that value.
        mediaView.setRatio(1.6f);

        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 175),
                HexDecryptUtils.decrypt(new byte[]{}, 249) +
                        1.6f);
        // The thumbnail from adSource becomes the background bitmap. If it is null,
        // setupBackground falls back to its URL or colour path.
        setupBackground(mediaView, adSource.getThumbnail());
        // A ConstraintLayout child is added without explicit params; any other child fills
        // mediaView, centred.
        if (child instanceof ConstraintLayout) {
            mediaView.addView(child);
        } else {
            mediaView.addView(child, layoutParams);
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(logoLayout, lp);
        setGGLogo(logoLayout);
    }

    /**
     * Static accessors used by the anonymous inner classes. getAdSource and getAdModel both return
     * adInfo, and setCachedBitmap returns the bitmap it stores.
     */
    public static ImageView getIconView(NativeAdView self) {
        return self.iconView;
    }

    public static View getContentView(NativeAdView self) {
        return self.rootView;
    }

    public static Bitmap setCachedBitmap(NativeAdView self, Bitmap bitmap) {
        self.cachedBitmap2 = bitmap;
        return bitmap;
    }

    public static AdInfo getAdSource(NativeAdView self) {
        return self.adInfo;
    }

    public static AdInfo getAdModel(NativeAdView self) {
        return self.adInfo;
    }
}
