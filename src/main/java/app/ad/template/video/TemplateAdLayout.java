/*
 * Abstract interstitial ad template built on a RelativeLayout. After inflation a subclass binds
 * its views, and the ad container and app icon are then rounded. On every measure pass the
 * image/video container is sized to a fixed aspect ratio from its measured width. The container
 * holds either a lazily created ImageView or a VideoTemplateView, and whichever getter first
 * creates its view clears the container and installs it. setScreenOrientation stores the
 * orientation, takes the ad container width from the subclass's portrait or landscape value, and
 * flips the video background's fill direction. A VideoTemplateView reads the stored orientation
 * only when it is created, so setScreenOrientation should run before the first getVideoView.
 */
package app.ad.template.video;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ads.support.device.ResourceUtils2;
import ads.support.device.PrefsStore;
import app.device.util.DeviceInfo;
import ads.support.template.interstitial.view.InterstitialTemplateView;

public abstract class TemplateAdLayout extends RelativeLayout implements InterstitialTemplateView {

    /**
     * Set by setScreenOrientation; a VideoTemplateView created earlier keeps the value it read at
     * creation.
     */
    public int screenOrientation;
    /**
     * Created on the first getImageView call and reused after that.
     */
    public ImageView imageView;
    /**
     * Created on the first getVideoView call and reused after that.
     */
    public VideoTemplateView videoView;

    public TemplateAdLayout(Context context) {
        super(context);
    }

    public TemplateAdLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TemplateAdLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public ViewGroup get() {
        return this;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // Outline clipping needs API 21, so older devices skip both rounding steps. initViews runs
        // first so the subclass's views are bound before they are rounded.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAdContainerRounding();
            applyAppIconRounding();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // adjustVideoSize must run after super.onMeasure because it reads the container's measured
        // width from this pass.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        adjustVideoSize();
    }

    public abstract void initViews();

    /**
     * Height derives from width. While isLandscape returns false the ratio is width * 9 / 16, so a
     * 1080 px wide container gets 607 px because integer division drops the .5. When isLandscape
     * returns true the height is width * 16 / 9, which is 1920 px for the same width. Nothing
     * happens when there is no container.
     */
    public void adjustVideoSize() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return;
        }

        boolean isVertical;
        ViewGroup.LayoutParams imageVideoContainerParams = imageVideoContainer.getLayoutParams();
        if (imageVideoContainerParams == null) {
            imageVideoContainerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int containerWidth = imageVideoContainer.getMeasuredWidth();
        isVertical = isLandscape();
        imageVideoContainerParams.width = containerWidth;
        imageVideoContainerParams.height = isVertical ? (containerWidth * 16 / 9) : (containerWidth * 9 / 16);
        imageVideoContainer.setLayoutParams(imageVideoContainerParams);
    }

    /**
     * Returns false here; a subclass can override it to make adjustVideoSize use the width * 16 /
     * 9 height.
     */
    public boolean isLandscape() {
        return false;
    }

    /**
     * Clips the ad container to a 6.54 dp outline from PrefsStore; does nothing when the subclass
     * has no container.
     */
    public void applyAdContainerRounding() {
        ViewGroup adContainer = getAdContainer();
        if (adContainer != null) {
            adContainer.setOutlineProvider(new PrefsStore(DeviceInfo.dpToPx(getContext(), 6.54f)));
            adContainer.setClipToOutline(true);
        }
    }

    public void applyAppIconRounding() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new PrefsStore(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        return DeviceInfo.dpToPx(getContext(), 13.1f);
    }

    public int getScreenOrientation() {
        return screenOrientation;
    }

    @Override
    public ImageView getImageView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }

        if (imageView == null) {
            imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setTag(ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 94)), ClickAreaType.TYPE_PICTURE.getTag());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return imageView;
    }

    @Override
    public VideoTemplateView getVideoView() {
        ViewGroup imageVideoContainer = getImageVideoContainer();
        if (imageVideoContainer == null) {
            return null;
        }

        if (videoView == null) {
            videoView = new VideoTemplateView(getContext());
            videoView.applyOrientation(getScreenOrientation());
            imageVideoContainer.removeAllViews();
            imageVideoContainer.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return videoView;
    }

    @Override
    public abstract EventRecordRelativeLayout getAdContainer();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract TextView getSummaryView();
    /**
     * These widths go straight into the ad container's LayoutParams.width, so they are pixel sizes
     * or a LayoutParams constant.
     */
    public abstract int getLandscapeAdContainerWidth();
    public abstract int getPortraitAdContainerWidth();

    @Override
    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;

        ViewGroup adContainer = getAdContainer();
        if (adContainer == null) {
            return;
        }

        ViewGroup.LayoutParams adContainerParams = adContainer.getLayoutParams();
        if (adContainerParams == null) {
            adContainerParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        adContainerParams.width = (screenOrientation == Configuration.ORIENTATION_PORTRAIT)
                ? getPortraitAdContainerWidth() : getLandscapeAdContainerWidth();
        adContainer.setLayoutParams(adContainerParams);

        ImageView videoBackgroundView = getVideoBackgroundView();
        // Without an ad container the method has already returned, so the video background is
        // resized only when a container exists.
        if (videoBackgroundView == null) {
            return;
        }

        // Here any value except ORIENTATION_LANDSCAPE gets the portrait fill, unlike the width
        // choice above, where only ORIENTATION_PORTRAIT gets the portrait width. An undefined
        // orientation therefore gets the landscape container width together with the portrait
        // background fill. The background view must already have params.
        ViewGroup.LayoutParams videoBackgroundParams = videoBackgroundView.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            videoBackgroundParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            videoBackgroundParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            videoBackgroundParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoBackgroundParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        videoBackgroundView.setLayoutParams(videoBackgroundParams);
    }

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract InterstitialSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ImageView getVideoBackgroundView();

}
