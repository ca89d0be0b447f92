/*
 * Shows an ad inside a container view. It takes the ad's own view, an existing thumbnail, or an
 * image fetched by URL, marks itself ready, and then hands itself to a host or to the shared ad
 * manager for display. Construction calls setAdResources once when content is present. An image
 * fetched later finishes the same path from the load callback by rebuilding the layout from config
 * and calling bindAd. The isReady flag is set by these paths and gates loadAd, so loadAd does
 * nothing until one of the three media sources has been applied.
 */
package ad.view.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdViewHost;
import app.ad.view.AdContent;
import app.ad.view.AdLayout;
import app.device.util.DeviceInfo;
import bitmap.cache.BitmapCache;
import app.ads.util.Log2;

import java.util.List;

public abstract class AdContainerView extends BaseAdView {
    public AdContainerView(@NonNull Context context, AdContent adSettings) {
        this(context, null, adSettings);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet, AdContent adSettings) {
        this(context, attributeSet, 0, adSettings);
    }

    public AdContainerView(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr, AdContent adSettings) {
        super(context, attributeSet, defStyleAttr, adSettings);

        // Resources are set with no host here, so an image that loads later is bound through
        // AdManager rather than through a host.
        if (hasAdContent()) {
            setAdResources(null);
        }
    }

    /**
     * Delegates to the default BitmapCache with this view's context; the outcome is delivered
     * through loadCallback.
     */
    public void loadImage(String url, BitmapCache.LoadCallback loadCallback) {
        BitmapCache.getDefault().load(getContext(), url, loadCallback);
    }

    /**
     * Returns the first non-empty URL of the list, otherwise the description.
     */
    public String getImageUrl() {
        String imageUrl = null;
        // With no adSource the result stays null. A list holding only empty entries falls through
        // to the description, so ["", "u"] yields "u" while [""] yields the description.
        if (adSource != null) {
            List<String> trackingUrls = adSource.getTrackingUrls();
            if (trackingUrls != null && trackingUrls.size() > 0) {
                for (String url : trackingUrls) {
                    if (!TextUtils.isEmpty(url)) {
                        imageUrl = url;
                        break;
                    }
                }
            }
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = adSource.getDescription();
            }
        }
        return imageUrl;
    }

    @Override
    public void bindAd(AdViewHost adHost, String layoutCustomType) {
        // The pending timeout and reflective check on the ad info are stopped first; then the
        // status code chooses between a reload and an impression report.
        if (adInfo != null) {
            adInfo.stopTimeout();
            adInfo.cancelReflectiveCheck();
            // A status code of -1 takes the impression-report branch. Any other code reloads the
            // ad unless a string parameter matches a fixed value, compared ignoring case.
            if (adInfo.getStatusCode() != -1) {
                if (!HexDecryptUtils.decrypt(new byte[]{}, 222).equalsIgnoreCase(adInfo.getStringParam(HexDecryptUtils.decrypt(new byte[]{}, 36)))) {
                    adInfo.reloadAd();
                }
            } else {
                AdInfo.reportEvent(adInfo.getStringParam(Base64DecryptUtils.decrypt(new byte[]{}, 220)), AdInfo.AdCallbackType.IMPRESSION, adInfo.getAdId());
            }
        }
        // Exceptions raised while attaching are logged and swallowed rather than rethrown to the
        // caller.
        try {
            // A non-null host receives this view and the layout type through onViewEvent;
            // otherwise the shared manager attaches the view.
            if (adHost != null) {
                adHost.onViewEvent(this, layoutCustomType);
            } else {
                AdManager.getManager().attachAdToView(this, layoutCustomType);
            }
        } catch (Exception e) {
            Log2.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 146), Base64DecryptUtils.decrypt(new byte[]{}, 61), e);
        }
    }

    /**
     * Produces a centre-cropped image view tagged with a fixed string. Without a thumbnail it
     * shows a solid background colour instead of an image.
     */
    public ImageView createImageView(Context context, Bitmap thumbnail) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setTag(Base64DecryptUtils.decrypt(new byte[]{}, 42));
        if (thumbnail != null) {
            imageView.setImageBitmap(thumbnail);
        } else {
            imageView.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 174)));
        }
        return imageView;
    }

    @Override
    public void loadAd(AdViewHost adHost) {
        // Nothing happens until isReady has been set by setAdResources or its image callback. When
        // config exists, the layout is rebuilt before binding.
        if (isReady) {
            if (config != null) {
                setAdSource(config.build());
            }
            bindAd(adHost, getAdType());
        }
    }

    @Override
    public void setAdSource(AdLayout adSource) {
        // The two layout steps sit in separate try blocks. A failure in the first, such as the
        // view's layout params not being FrameLayout params, still lets the group layout be
        // attempted.
        try {
            this.adSource.applyLayout(adSource, childViews, (FrameLayout.LayoutParams) adSource.getView().getLayoutParams());
        } catch (Exception e) {
            Log2.debugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 206), e);
        }
        try {
            this.adSource.applyGroupLayoutAny((ViewGroup) adSource.getView(), childViews, adSource.getView().getLayoutParams());
        } catch (Exception e) {
            Log2.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 233), e);
        }
    }

    /**
     * Negative values fall back to 1000 while zero is kept. For example, -1 gives 1000, 0 gives 0
     * and 2500 gives 2500.
     */
    public int getAdTimeout(AdInfo adInfo) {
        int timeout = adInfo.getIntParam(HexDecryptUtils.decrypt(new byte[]{}, 9));
        return timeout >= 0 ? timeout : 1000;
    }

    @Override
    public void setAdResources(AdViewHost adHost) {
        View adView = this.adSource.getView();
        if (adView != null) {
            // The ad view is detached from its current parent first, because an Android View can
            // have only one parent and adding it elsewhere would throw.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            this.isReady = true;
            setMediaViewParams(adView);
        } else {
            String url = getImageUrl();
            // An existing thumbnail is used directly; the URL is fetched only when there is
            // neither a view nor a thumbnail.
            if (this.adSource.getThumbnail() != null) {
                isReady = true;
                setImageViewParams(this.adSource.getThumbnail());
            } else {
                // With no view, no thumbnail and no URL, the ad cannot be shown. The failure is
                // reported through the same -1 status split used in bindAd, and the view stays not
                // ready.
                if (TextUtils.isEmpty(url)) {
                    if (adInfo.getStatusCode() != -1) {
                        adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 164), HexDecryptUtils.decrypt(new byte[]{}, 220), "", "");
                    } else {
                        AdInfo.reportEvent(adInfo.getStringParam(HexDecryptUtils.decrypt(new byte[]{}, 150)), AdInfo.AdCallbackType.ERROR, adInfo.getAdId());
                    }
                    return;
                }
                loadImage(url, new BitmapCache.LoadCallback() {
                    @Override
                    public void onError(String url, String error) {
                        // adInfo is checked again when the callback runs; if it is null, only a
                        // log message is written.
                        if (adInfo == null) {
                            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 237), Base64DecryptUtils.decrypt(new byte[]{}, 111));
                            return;
                        }
                        if (adInfo.getStatusCode() != -1) {
                            adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 190), error, "", "");
                        } else {
                            AdInfo.reportEvent(adInfo.getStringParam(HexDecryptUtils.decrypt(new byte[]{}, 212)), AdInfo.AdCallbackType.ERROR, adInfo.getAdId());
                        }
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (adInfo == null) {
                            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 72), HexDecryptUtils.decrypt(new byte[]{}, 43));
                            return;
                        }
                        // Null or recycled bitmaps are reported as errors and leave the view not
                        // ready.
                        if (bitmap == null) {
                            adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 96), HexDecryptUtils.decrypt(new byte[]{}, 190), "", "");
                            return;
                        }
                        if (bitmap.isRecycled()) {
                            adInfo.reportError(HexDecryptUtils.decrypt(new byte[]{}, 107), HexDecryptUtils.decrypt(new byte[]{}, 255), "", "");
                            return;
                        }
                        // Storing the bitmap as the thumbnail lets a later setAdResources call
                        // take the thumbnail branch without fetching again.
                        adSource.setThumbnail(bitmap);
                        isReady = true;
                        setImageViewParams(bitmap);
                        if (config != null) {
                            setAdSource(config.build());
                        }
                        // adHost is the argument captured from the enclosing call. It is null when
                        // the call came from the constructor, so the manager attaches the view.
                        bindAd(adHost, getAdType());
                    }
                });
            }
        }
    }

    public void setDownloadListener(TextView textView) {
        adSource.setHost(new AdContent.AdHost() {
        });
    }

    public void setGGLogo(LinearLayout llBottom) {
        if (adSource == null) {
            return;
        }

        // A white 10sp label showing the click URL is added before the logo, only when that URL is
        // non-empty.
        if (!TextUtils.isEmpty(adSource.getClickUrl())) {
            TextView tvTitle = new TextView(getContext());
            tvTitle.setId(2131297772);
            tvTitle.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 178)));
            tvTitle.setText(adSource.getClickUrl());
            tvTitle.setPadding(DeviceInfo.dpToPx(getContext(), 5.0F), 0, DeviceInfo.dpToPx(getContext(), 5.0F), 0);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setTextSize(10);
            tvTitle.setText(adSource.getClickUrl());
            llBottom.addView(tvTitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }

        ImageView logoGG;
        // The logo is 15dp high. With an icon, its width scales by the icon's ratio: for example,
        // a 60x20 icon with h of 45px gives a w of 135px. Without an icon the width is 30dp and a
        // built-in drawable is used.
        int h = DeviceInfo.dpToPx(getContext(), 15.0F);
        int w;

        logoGG = new ImageView(getContext());
        if (adSource.getIcon() != null) {
            // keep the icon's aspect ratio at the fixed height
            w = (int) ((float) adSource.getIcon().getWidth() / adSource.getIcon().getHeight() * h);
            logoGG.setImageBitmap(adSource.getIcon());
        } else {
            w = DeviceInfo.dpToPx(getContext(), 30.0F);
            logoGG.setImageResource(2131230844);
        }

        logoGG.setId(2131296680);
        // The height is converted again rather than reusing h; both values come from 15dp. The
        // 10dp left margin separates the logo from the label or the row start.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(w, DeviceInfo.dpToPx(getContext(), 15.0F));
        layoutParams.leftMargin = DeviceInfo.dpToPx(getContext(), 10.0F);
        llBottom.addView(logoGG, layoutParams);
    }
}
