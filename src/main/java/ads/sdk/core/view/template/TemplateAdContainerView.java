/*
 * Builds a template-based ad view: it picks one of seven layouts from the ad's layout type,
 * inflates it, fills in the title, description, download text and images, and then sizes the
 * container from width and margin values held in the ad's extras. initViews must run before
 * hasAdContent, because hasAdContent reads the screen size, layout style and view fields that
 * initViews sets. Image or media content then goes into the media container through
 * setImageViewParams or setMediaViewParams. Both of these lay the content over a backdrop built by
 * populateContainer. The close button stays hidden until bindAd's timeout passes, and onShow
 * recycles the bitmap held in adBitmap.
 */
package ads.sdk.core.view.template;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import ad.manager.AdViewHost;
import app.ad.view.AdContent;
import ad.view.overlay.AdContainerView;
import app.ad.view.AdLayout;
import app.device.util.DeviceInfo;
import bitmap.cache.BitmapCache;
import app.ads.util.Log2;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.media.MediaView;
import com.xlwszt.R;

/**
 * 按布局样式加载的广告容器，支持图片和媒体内容
 */
public class TemplateAdContainerView extends AdContainerView {
    /**
     * Media area from the inflated layout; it receives the backdrop from populateContainer and the
     * image or media view on top. It is used without a null check, so every layout must contain
     * it.
     */
    public MediaView mediaContainer;
    public ImageView adImageView;
    public TextView descriptionView;
    public TextView titleView;
    public TextView downloadButton;
    /**
     * Close button; initViews hides it and bindAd reveals it. It is dereferenced without a null
     * check.
     */
    public ImageView closeButton;
    public LinearLayout logoContainer;
    public ViewGroup rootView;
    /**
     * Bitmap currently shown in the media area, either the RGB_565 copy from setImageViewParams or
     * the one loaded by populateContainer; onShow recycles it and clears the field.
     */
    public Bitmap adBitmap;

    /**
     * Display size in pixels, captured in initViews and used by hasAdContent to keep the ad on
     * screen.
     */
    public int screenWidth;
    public int screenHeight;
    /**
     * layoutStyle is the ad's layout type clamped to 0..6 by chooseLayout, and layoutResId is the
     * matching layout resource.
     */
    public int layoutStyle;
    public int layoutResId;

    /**
     * Placement in pixels, read from the ad extras and adjusted by hasAdContent, which writes the
     * final values back to the extras.
     */
    public int adWidth;
    public int adHeight;
    public int leftMargin;
    public int topMargin;

    public TemplateAdContainerView(@NonNull Context context, @NonNull AdContent controller) {
        super(context, controller);
    }

    @Override
    public void onShow() {
        Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 162), Base64DecryptUtils.decrypt(new byte[]{}, 222) + adInfo.getAdId());
        super.onShow();
        // The bitmap is recycled once and the field nulled, so a later call, such as another
        // close-button tap, skips it instead of touching a recycled bitmap.
        if (null != adBitmap && !adBitmap.isRecycled()) {
            adBitmap.recycle();
            adBitmap = null;
        }
    }

    @Override
    public void bindAd(AdViewHost response, String viewId) {
        super.bindAd(response, viewId);
        // A positive timeout, in milliseconds as postDelayed takes it, delays revealing the close
        // button; zero or negative shows it at once. The Handler binds to the calling thread's
        // looper, so bindAd must run on a thread that has one.
        int adTimeout = getAdTimeout(adInfo);
        if (adTimeout > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }, adTimeout);
        } else {
            closeButton.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 147);
    }

    public final void bindListeners() {
        // An empty listener still makes the container clickable, so taps landing on it are
        // consumed here rather than reaching views behind it.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing routes through onShow, which also recycles adBitmap.
                onShow();
            }
        });

        // Only layouts that contain a download button get the download listener.
        if (downloadButton != null) {
            this.setDownloadListener(downloadButton);
        }
    }

    /**
     * Builds the backdrop for the media area. With a bitmap it adds a center-cropped view of it
     * with the mask drawable above. Without one it loads the getImageUrl value asynchronously into
     * an empty image view under the same mask. It falls back to a plain background color when that
     * URL is empty or loading fails.
     */
    public final void populateContainer(final MediaView mediaContainer, Bitmap bitmap) {
        if (null != bitmap) {
            final int bitmapWidth = bitmap.getWidth();
            final int bitmapHeight = bitmap.getHeight();
            final ImageView imageView = createImageView(getContext(), bitmap);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mediaContainer.addView(imageView, imageLp);

            // 覆盖在图片上方的遮罩
            FrameLayout.LayoutParams maskLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            ImageView maskImageView = new ImageView(getContext());
            maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            maskImageView.setImageResource(R.drawable.xlwszt_media_mask);
            mediaContainer.addView(maskImageView, maskLp);
        } else {
            String appIconUrl = getImageUrl();
            if (!TextUtils.isEmpty(appIconUrl)) {
                final ImageView imageView = createImageView(getContext(), null);
                FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                imageLp.gravity = Gravity.CENTER;
                mediaContainer.addView(imageView, imageLp);

                FrameLayout.LayoutParams maskLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                ImageView maskImageView = new ImageView(getContext());
                maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                maskImageView.setImageResource(R.drawable.xlwszt_media_mask);
                mediaContainer.addView(maskImageView, maskLp);

                // Both callbacks return early when adInfo has been cleared, so a late result
                // changes nothing.
                loadImage(appIconUrl, new BitmapCache.LoadCallback() {
                    @Override
                    public void onError(String url, String msg) {
                        if (adInfo == null) {
                            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 73), Base64DecryptUtils.decrypt(new byte[]{}, 174));
                            return;
                        }
                        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 239), HexDecryptUtils.decrypt(new byte[]{}, 192) + msg);
                        mediaContainer.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 107)));
                    }

                    @Override
                    public void onSuccess(String url, Bitmap bm) {
                        if (adInfo == null) {
                            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 204), HexDecryptUtils.decrypt(new byte[]{}, 180));
                            return;
                        }
                        if (bm == null) {
                            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 131), HexDecryptUtils.decrypt(new byte[]{}, 75));
                            mediaContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 53)));
                            return;
                        }
                        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 178), HexDecryptUtils.decrypt(new byte[]{}, 151));
                        // Stored in adBitmap so that onShow recycles it.
                        adBitmap = bm;
                        imageView.setImageBitmap(adBitmap);
                    }
                });
            } else mediaContainer.setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 60)));
        }
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 133), Base64DecryptUtils.decrypt(new byte[]{}, 83));
    }

    /**
     * 根据广告的布局样式选择布局资源，未知样式按 0 处理
     */
    public final void chooseLayout() {
        layoutStyle = adInfo.getLayoutType();
        switch (layoutStyle) {
            case 0: layoutResId = R.layout.xlwszt_ad_cn_layout_banner_large; break;
            case 1: layoutResId = R.layout.xlwszt_ad_cn_layout_banner_full; break;
            case 2: layoutResId = R.layout.xlwszt_ad_cn_layout_banner_text_link; break;
            case 3: layoutResId = R.layout.xlwszt_ad_cn_layout_banner_default; break;
            case 4: layoutResId = R.layout.xlwszt_ad_cn_layout_banner_default_1; break;
            case 5: layoutResId = R.layout.xlwszt_ad_cn_layout_banner_default_2; break;
            case 6: layoutResId = R.layout.xlwszt_ad_cn_layout_banner_default_3; break;
            // Resetting layoutStyle too keeps hasAdContent's style checks consistent with the
            // inflated layout.
            default: layoutStyle = 0; layoutResId = R.layout.xlwszt_ad_cn_layout_banner_large;
        }
    }

    @Override
    public void initViews() {
        // Must come first, because the inflate below needs layoutResId.
        chooseLayout();
        WindowManager wm = (WindowManager) getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 237));
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Kept because hasAdContent uses them to clamp the placement.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Inflated without a parent; it is attached at the end with addView.
        rootView = (ViewGroup) LayoutInflater.from(getContext()).inflate(layoutResId, null);
        // findViewById returns null for ids the chosen layout lacks. adImageView, titleView,
        // descriptionView and downloadButton are null-checked below; the close button and media
        // container are not.
        closeButton = rootView.findViewById(R.id.xlwszt_close_ad);

        mediaContainer = rootView.findViewById(R.id.xlwszt_ad_container);
        descriptionView = rootView.findViewById(R.id.xlwszt_ad_desc);

        downloadButton = rootView.findViewById(R.id.xlwszt_ad_dl_button);
        adImageView = rootView.findViewById(R.id.xlwszt_ad_image);

        titleView = rootView.findViewById(R.id.xlwszt_ad_title);
        logoContainer = rootView.findViewById(R.id.xlwszt_ad_logo_container);
        View rootContainer = rootView.findViewById(R.id.xlwszt_layout_root);

        // The builder collects view ids and is kept in config, so later steps can add the title,
        // description and download button ids.
        AdLayout.Builder builder = new AdLayout.Builder(rootView);
        builder.setMarginLeft(R.id.xlwszt_ad_container);
        builder.setHeight(R.id.xlwszt_ad_logo_container);
        config = builder;
        if (null != adImageView) {
            builder.setWidth(adImageView.getId());
        }
        mediaContainer.setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        childViews.add(rootContainer);
        childViews.add(mediaContainer);
        // The adSource description value is used as an image URL here. A loaded bitmap goes into
        // cachedBitmap and adImageView; load errors are ignored, leaving the image view as the
        // layout defines it.
        if (null != adImageView && !TextUtils.isEmpty(adSource.getDescription())) {
            loadImage(adSource.getDescription(), new BitmapCache.LoadCallback() {
                @Override
                public void onSuccess(String url, Bitmap bitmap) {
                    if (adInfo == null) {
                        Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 205));
                        return;
                    }
                    cachedBitmap = bitmap;
                    adImageView.setImageBitmap(cachedBitmap);
                }

                @Override
                public void onError(String url, String msg) {
                }
            });
        }

        String title;
        // title always ends up non-empty because of the fallback string, so the description check
        // below always passes.
        if (!TextUtils.isEmpty(adSource.getTitle())) title = adSource.getTitle();
        else title = Base64DecryptUtils.decrypt(new byte[]{}, 171);

        String desc;
        if (!TextUtils.isEmpty(adSource.getPlacementId())) desc = adSource.getPlacementId();
        else desc = "";

        String dlText;
        // The download button text comes from adSource's getImageUrl value, with a fallback string
        // when it is empty.
        if (!TextUtils.isEmpty(adSource.getImageUrl())) dlText = adSource.getImageUrl();
        else dlText = HexDecryptUtils.decrypt(new byte[]{}, 136);

        // titleView receives the title before the next block may overwrite the local title with
        // desc.
        if (null != titleView) {
            titleView.setText(title);
            config.setMarginBottom(titleView.getId());
        }
        // 有描述时显示描述，否则显示标题
        if (!TextUtils.isEmpty(desc) || !TextUtils.isEmpty(title)) {
            // Example: title "Sale" with desc "" shows "Sale"; with desc "Free" it shows "Free"
            // while titleView keeps "Sale".
            if (!TextUtils.isEmpty(desc)) title = desc;
            if (null != descriptionView) {
                descriptionView.setVisibility(View.VISIBLE);
                descriptionView.setText(title);
                config.setMarginRight(descriptionView.getId());
            }
        }
        if(null != downloadButton) {
            childViews.add(downloadButton);
            downloadButton.setText(dlText);
            config.setMarginTop(R.id.xlwszt_ad_dl_button);
        }

        // Hidden until bindAd makes it visible, either directly or after its timer.
        closeButton.setVisibility(View.INVISIBLE);
        bindListeners();

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        // Fills this container; hasAdContent later replaces this container's own layout params
        // with the computed size and margins.
        addView(rootView, lp);
    }

    @Override
    public boolean hasAdContent() {
        // Computes the ad's size and position and returns whether it can be shown. Any exception,
        // such as a missing or non-numeric extra failing Integer.parseInt, is reported through
        // adInfo and yields false.
        try {
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 156) + adInfo.getAdId());
            // 从广告配置读取宽度和边距
            adWidth = Integer.parseInt(adInfo.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 156)));
            leftMargin = Integer.parseInt(adInfo.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 207)));
            topMargin = Integer.parseInt(adInfo.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 226)));
            // Example: on a 1080x1920 screen, width 1000 and top 1000 give 2000 > 1920, so the
            // width shrinks to 920 and the left margin becomes (1080 - 920) / 2 = 80.
            if (adWidth + topMargin > screenHeight) {
                // 超出屏幕高度时缩小宽度并水平居中
                adWidth = screenHeight - topMargin;
                leftMargin = (screenWidth - adWidth) / 2;
            } else if (topMargin > screenHeight) {
                // Rejects the ad and clears isReady before returning.
                adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 116), Base64DecryptUtils.decrypt(new byte[]{}, 252), "", "");
                isReady = false;
                return false;
            }
            // The ad starts square; styles 1 and 3 below change the height.
            adHeight = adWidth;
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(adWidth, adHeight);
            lp.topMargin = topMargin;
            lp.leftMargin = leftMargin;

            // Styles 4 to 6 resize the download button and the text sizes from the square ad size.
            if(layoutStyle>3&&layoutStyle<7){
                ViewGroup.LayoutParams dlButtonLp = downloadButton.getLayoutParams();
                int dlHeight = dlButtonLp.height;
                int dlWidth = dlButtonLp.width;
                switch (layoutStyle) {
                    // Example: width 700 gives a button 300 px wide and 133 px high. Style 5 keeps
                    // the layout's width and uses one sixth of the height.
                    case 4: dlWidth = adWidth * 3 / 7;dlHeight = dlWidth * 4 / 9; break;
                    case 5: dlHeight = adHeight / 6; break;
                    case 6: try {
                            // The media container's params are cast to RelativeLayout's; a failed
                            // cast is caught here so the button sizing still runs.
                            RelativeLayout.LayoutParams mediaRlLp = (RelativeLayout.LayoutParams) mediaContainer.getLayoutParams();
                            mediaRlLp.topMargin = adHeight / 20;
                            mediaContainer.setLayoutParams(mediaRlLp);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dlWidth = adWidth * 3 / 7;dlHeight = dlWidth * 4 / 9; break;
                }
                // The height only shrinks toward the computed value and never grows; the width is
                // always replaced.
                if (dlButtonLp.height > dlHeight) dlButtonLp.height = dlHeight;
                dlButtonLp.width = dlWidth;

                // Text size is two fifths of the button height, using integer division, passed
                // through dpToPx and capped at 18 for the button. setTextSize without a unit takes
                // sp. The description reuses the uncapped size, and the title adds 5.
                float dlTextSize = DeviceInfo.dpToPx(getContext(), dlButtonLp.height * 2 / 5);
                downloadButton.setTextSize(dlTextSize > 18?18:dlTextSize);
                downloadButton.setLayoutParams(dlButtonLp);
                descriptionView.setTextSize(dlTextSize);
                TextView mediaTextView = rootView.findViewById(R.id.xlwszt_ad_title);
                if (null != mediaTextView)
                    mediaTextView.setTextSize(dlTextSize + 5);
            }else switch (layoutStyle) {
                    case 1:
                        // 全屏显示
                        lp.width = LayoutParams.MATCH_PARENT;lp.height = LayoutParams.MATCH_PARENT;
                        lp.topMargin = 0;lp.leftMargin = 0;
                        // The fields are reset too, so the extras written below describe the
                        // full-screen placement.
                        adWidth = screenWidth;adHeight = screenHeight;
                        leftMargin = topMargin = 0;
                        mediaContainer.setRatio(16 / 9f);
                        break;
                    case 2:
                        break;
                    case 3: {
                        // Height becomes three quarters of the width, e.g. 720 gives 540. Text
                        // sizes are in px scaled from a 720 px reference, so width 720 gives a 40
                        // px title and a 33 px description.
                        lp.height = adHeight = lp.width * 3/4;
                        if (null != titleView)
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 40 / 720);
                        if (null != descriptionView)
                            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                        if(null != downloadButton){
                            ViewGroup.LayoutParams downloadLp = downloadButton.getLayoutParams();
                            downloadLp.width = adWidth / 2;
                            // Button height is adWidth*110/598 and its text two fifths of that;
                            // e.g. width 598 gives a 299x110 button with 44 px text.
                            downloadLp.height = adWidth*110/598;
                            downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 110.0F / 598.0F * 4 / 10);
                            downloadButton.setLayoutParams(downloadLp);
                        }
                        ImageView dmImage = rootView.findViewById(R.id.xlwszt_ad_dm);
                        Glide.with(getContext()).load(R.drawable.xlwszt_default_cn).into(dmImage);
                        break;
                    }
                    // Reached for style 0, since chooseLayout maps unknown types to 0.
                    default: {
                        if (null != titleView)
                            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 30 / 720);
                        if (null != descriptionView)
                            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 33 / 720);
                        if (null != adImageView) {
                            ViewGroup.LayoutParams adImgLp = adImageView.getLayoutParams();
                            // The square image side is adWidth*54/720, e.g. 54 px at width 720.
                            // Multiplying before dividing keeps integer precision.
                            adImgLp.height = adImgLp.width = adWidth * 18 * 3/ 720;
                            adImageView.setLayoutParams(adImgLp);
                        }
                        if(null != downloadButton){
                            ViewGroup.LayoutParams downloadLp = downloadButton.getLayoutParams();
                            downloadLp.width = adWidth/2;
                            downloadLp.height = adWidth*110/598;
                            downloadButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, adWidth * 110.0F / 598.0F * 4 / 10);
                            downloadButton.setLayoutParams(downloadLp);
                        }
                        ImageView dmImage = rootView.findViewById(R.id.xlwszt_ad_dm);
                        Glide.with(getContext()).load(R.drawable.xlwszt_default_cn).into(dmImage);
                        break;
                    }
            }
            // Applies the final params to this container and writes the final width, height and
            // margins back to the extras as strings.
            setLayoutParams(lp);
            adInfo.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 179), "" + adWidth);
            adInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 200), "" + adHeight);
            adInfo.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 25), "" + leftMargin);
            adInfo.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 144), "" + topMargin);
            return true;
        } catch (Exception e) {
            adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 49), HexDecryptUtils.decrypt(new byte[]{}, 64), "", "");
            Log2.debugWithThrowable(HexDecryptUtils.decrypt(new byte[]{}, 172), Base64DecryptUtils.decrypt(new byte[]{}, 247) + adInfo.getAdId() + Base64DecryptUtils.decrypt(new byte[]{}, 165), e);
            return false;
        }
    }

    @Override
    public void setImageViewParams(Bitmap imageBitmap) {
        // Shows a bitmap ad. populateContainer first adds an RGB_565 copy with the mask as
        // backdrop. The original bitmap is then added on top, fitted and centered, since
        // FrameLayout draws children in the order they were added.
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(imageBitmap);
        imageView.setId(R.id.xlwszt_template);

        int bmpHeight = imageBitmap.getHeight();
        int bmpWidth = imageBitmap.getWidth();

        FrameLayout.LayoutParams imgLp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imgLp.gravity = Gravity.CENTER;

        // 小图按原始尺寸显示
        float tmp = 150f;
        // Example: a 120x400 bitmap is under 150 on one side, so it is shown at 120x400 instead of
        // filling the area.
        if (bmpWidth < tmp || bmpHeight < tmp) {
            imgLp.width = bmpWidth;
            imgLp.height = bmpHeight;
        }
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 25) + layoutStyle + HexDecryptUtils.decrypt(new byte[]{}, 107) + mediaContainer.getRatio());
        // The copy, not the caller's bitmap, goes into adBitmap, so onShow recycles only the copy.
        adBitmap = imageBitmap.copy(Bitmap.Config.RGB_565, true);
        populateContainer(mediaContainer, adBitmap);

        mediaContainer.addView(imageView, imgLp);
        setGGLogo(logoContainer);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // Shows a media ad. The adSource thumbnail, or the image URL when the thumbnail is null,
        // forms the backdrop. The media view is laid over it at full width and its own height,
        // centered.
        FrameLayout.LayoutParams mediaLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mediaLp.gravity = Gravity.CENTER;

        populateContainer(mediaContainer, adSource.getThumbnail());
        mediaContainer.addView(mediaView, mediaLp);

        setGGLogo(logoContainer);
    }
}
