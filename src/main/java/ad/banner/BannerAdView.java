/*
 * Shows a banner ad inside this frame. setAdInfo picks a layout from the ad's template type,
 * inflates it, finds the child views and wires their click listeners. It then decodes the ad image
 * from its local path on a pool thread and binds it on the UI thread. Flip layouts get a single
 * picture view; other layouts get a ViewFlipper holding two copies of the image, plus summary,
 * button and icon handling chosen per template. Intercepted touches fill touchRecord, which banner
 * clicks pass to the listener; the close view calls onButtonClicked instead.
 */
package ad.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.support.device.Logger2;
import ads.support.device.ResourceUtils2;
import ads.support.device.ThreadUtils;
import ads.support.device.AppGlobals;
import ads.support.device.ThreadPools;
import ads.support.device.ViewUtils;
import ads.support.device.ScreenLayoutUtils;
import app.ad.monitor.AdTrackParams;
import app.device.util.DeviceInfo;
import app.net.util.BitmapUtils;

public final class BannerAdView extends FrameLayout {
    /**
     * Set on ACTION_DOWN and compared on ACTION_UP to decide whether the gesture was quick enough
     * to count as a tap.
     */
    public long touchDownTime;
    public ViewGroup bannerRoot;
    public ImageView closeView;
    public ViewGroup contentRoot;
    public ViewFlipper flipper;
    public ImageView forwardView;
    public TextView adMarkView;
    public ImageView iconView;
    public TextView buttonView;
    public Context context;
    public BaseAdInfo adInfo;
    public BannerAdListener viewListener;
    public TextView summaryView;
    /**
     * A value of -1 means not yet read. It is filled lazily on the first intercepted touch,
     * because the scaled slop needs a context.
     */
    public int touchSlop = -1;
    /**
     * Replaced with a new object on each ACTION_DOWN, so anyone holding an older reference keeps
     * the previous touch's values.
     */
    public AdTrackParams touchRecord = new AdTrackParams();
    public ImageView pictureView;
    /**
     * Stays 0 until setAdInfo runs. The template checks compare it against layout ids looked up by
     * name.
     */
    public int layoutId = 0;

    public BannerAdView(Context context) {
        this(context, null);
    }

    public BannerAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Creates a new listener on each call. It reads viewListener and touchRecord only at click
     * time, so it reports the latest listener and the latest touch.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onBannerClicked(v, touchRecord);
                }
            }
        };
    }

    /**
     * Decoding runs on ThreadPools.scheduledPool to keep file reading off the UI thread, and views
     * are touched only inside runOnUiThread. notifyAdShown runs after either branch, whether or
     * not decoding produced a bitmap.
     */
    private void setImage(final String imagePath) {
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeFile(imagePath, BitmapUtils.getDecodeOptions());
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFlipTemplate()) {
                            Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 188));
                            // Clearing first keeps the flipper at exactly the two children added
                            // below, even if this runs again.
                            flipper.removeAllViews();
                            // Two identical image views give the flipper something to alternate
                            // between. Each one reports clicks through the banner listener.
                            for (int index = 0; index < 2; index += 1) {
                                ImageView imageView = (ImageView) ViewUtils.inflateWithType(context, ResourceUtils2.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 97)), ClickAreaType.TYPE_PICTURE);
                                imageView.setImageBitmap(bitmap);
                                imageView.setOnClickListener(getBannerViewClickListener());
                                flipper.addView(imageView);
                            }
                            // The flipper switches child every 3000 ms until stopAnimations stops
                            // it.
                            flipper.setFlipInterval(3000);
                            flipper.startFlipping();
                            adMarkView.setText(adInfo.getAdMark());
                            // Picks one of two named colours depending on whether the device is in
                            // dark mode.
                            summaryView.setTextColor(BannerAdView.this.getResources().getColor(ResourceUtils2.getColorId(DeviceInfo.isDarkMode(BannerAdView.this.getContext())
                                    ? Base64DecryptUtils.decrypt(new byte[]{}, 64) : HexDecryptUtils.decrypt(new byte[]{}, 172))));
                            summaryView.setText(adInfo.getSummary());
                            // Each of these three calls checks its own template condition, so
                            // none, one or several of them may act.
                            updateButtonIfNeeded();
                            highlightButtonDelayed();
                            hideIconAndAnimate();
                        } else {
                            Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 137), Base64DecryptUtils.decrypt(new byte[]{}, 149));
                            pictureView.setImageBitmap(bitmap);
                            adMarkView.setText(adInfo.getAdMark());
                        }
                        notifyAdShown();
                    }
                });
            }
        });
    }

    /**
     * Only layouts that match isImageTemplate get their action text and click binding here.
     */
    public final void updateButtonIfNeeded() {
        if (isImageTemplate()) {
            bindAdAction();
        }
    }

    /**
     * Skips null views, so a lookup that found nothing is simply ignored.
     */
    public final void bindClick(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * For the button layout, binds the action view, then after 1000 ms on the global handler sets
     * the text to white (-1 is 0xFFFFFFFF as an ARGB int) and swaps the background drawable.
     */
    public final void highlightButtonDelayed() {
        if (isButtonTemplate()) {
            bindAdAction();
            AppGlobals.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    buttonView.setTextColor(-1);
                    buttonView.setBackgroundResource(ResourceUtils2.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 108)));
                }
            }, 1000);
        }
    }

    public final void hideIconAndAnimate() {
        // This check uses the ad's template type string rather than layoutId, unlike the other
        // template checks.
        if (isNativeTemplate()) {
            iconView.setVisibility(GONE);
            buttonView.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceUtils2.getAnimId(HexDecryptUtils.decrypt(new byte[]{}, 108))));
        }
    }

    /**
     * The null checks allow this to run before setAdInfo has created the views, or for flip
     * layouts that never set up the flipper.
     */
    public void stopAnimations() {
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 236));
        if (flipper != null) {
            flipper.stopFlipping();
        }
        if (buttonView != null) {
            buttonView.clearAnimation();
        }
    }

    public final void initViews() {
        View target;
        // Non-flip layouts look up the summary, flipper, button and icon. The icon is loaded by
        // Glide from a drawable resource, and the summary is made clickable.
        if (!isFlipTemplate()) {
            summaryView = (TextView) ViewUtils.findViewTagged(contentRoot, ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 27)), ClickAreaType.TYPE_SUMMARY);
            flipper = (ViewFlipper) ViewUtils.findView(contentRoot, ResourceUtils2.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 221)));
            buttonView = (TextView) ViewUtils.findViewTagged(contentRoot, ResourceUtils2.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 253)), ClickAreaType.TYPE_BUTTON);
            iconView = (ImageView) ViewUtils.findView(contentRoot, ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 230)));
            Glide.with(context).load(ResourceUtils2.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 15))).into(iconView);
            bindClick(summaryView, getBannerViewClickListener());
            target = buttonView;
        } else {
            // Flip layouts only need the picture view, which also becomes the click target.
            ImageView imageView = (ImageView) ViewUtils.findViewTagged(contentRoot, ResourceUtils2.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 150)), ClickAreaType.TYPE_PICTURE);
            target = imageView;
            pictureView = imageView;
        }
        // target is either the button or the picture view, depending on the branch taken above.
        bindClick(target, getBannerViewClickListener());
        bannerRoot = (ViewGroup) ViewUtils.findViewTagged(contentRoot, ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 111)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findViewTagged(contentRoot, ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 146)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findView(contentRoot, ResourceUtils2.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 194)));
        forwardView = (ImageView) ViewUtils.findViewTagged(contentRoot, ResourceUtils2.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 204)), ClickAreaType.TYPE_FORWARD);
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        // The close view does not pass touch data; it only tells the listener through
        // onButtonClicked.
        bindClick(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onButtonClicked();
                }
            }
        });
    }

    public final boolean isFlipTemplate() {
        return layoutId == ResourceUtils2.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 17));
    }

    public final boolean isImageTemplate() {
        return layoutId == ResourceUtils2.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 113));
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public final boolean isButtonTemplate() {
        return layoutId == ResourceUtils2.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 50));
    }

    public final boolean isNativeTemplate() {
        // Requires adInfo to be set and its template type to be non-null, because equals is called
        // on it directly.
        return adInfo.getTemplateType().equals(HexDecryptUtils.decrypt(new byte[]{}, 68));
    }

    /**
     * Reached when the ad has no local image path. The view is then never made visible by this
     * class.
     */
    public void notifyLoadFailed() {
        Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 51), Base64DecryptUtils.decrypt(new byte[]{}, 114));
        if (viewListener != null) {
            viewListener.onLoadFailed();
        }
    }

    public void notifyAdShown() {
        Logger2.info(HexDecryptUtils.decrypt(new byte[]{}, 134), Base64DecryptUtils.decrypt(new byte[]{}, 91));
        // The view becomes visible only here, after the image has been bound.
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onAdShown(this);
        }
    }

    public final void bindAdAction() {
        // The action view is looked up fresh in contentRoot on each call. Nothing happens if the
        // layout has no such view.
        TextView actionView = (TextView) ViewUtils.findViewTagged(contentRoot, ResourceUtils2.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 88)), ClickAreaType.TYPE_BUTTON);
        if (actionView != null) {
            actionView.setText(adInfo.getBannerText());
            actionView.setOnClickListener(getBannerViewClickListener());
            ViewUtils.ellipsizeWhenLaidOut(actionView);
        }
    }

    // Records touch coordinates and view size; screen position is stored only for a tap.
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Read once and cached for all later touches.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            // A fresh record per gesture; the down point goes into clickType and actionCount.
            touchRecord = new AdTrackParams();
            touchRecord.clickType = (int) event.getX();
            touchRecord.actionCount = (int) event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            // The up point goes into layoutType and mediaType, and the view size into sceneId and
            // viewType.
            touchRecord.layoutType = (int) event.getX();
            touchRecord.mediaType = (int) event.getY();
            touchRecord.sceneId = getWidth();
            touchRecord.viewType = getHeight();
            // Example: down at (100,50), up at (104,52), touchSlop 8, 80 ms elapsed, with a tap
            // timeout above 80 ms. Then 4<8 and 2<8, so the screen position is stored in adSlot
            // and styleType. A 20 px drag fails the test, and those fields keep whatever the fresh
            // record held.
            float absX = Math.abs(touchRecord.layoutType - touchRecord.clickType);
            float absY = Math.abs(touchRecord.mediaType - touchRecord.actionCount);
            float absTime = Math.abs(System.currentTimeMillis() - touchDownTime);
            if (absX < touchSlop && absY < touchSlop && absTime < ViewConfiguration.getTapTimeout()) {
                int[] location = new int[2];
                getLocationOnScreen(location);
                touchRecord.adSlot = location[0];
                touchRecord.styleType = location[1];
            }
        }
        // Defers to the superclass, so recording the touch does not take the gesture away from the
        // child views whose click listeners read touchRecord.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Order matters: the layout id comes first, then inflation, then initViews, then the image.
     * The image code relies on the views found in initViews. An empty image path triggers the
     * failure callback instead.
     */
    public void setAdInfo(BaseAdInfo info) {
        this.adInfo = info;
        // layoutId is the result of ScreenLayoutUtils.getAnimationDuration applied to the template
        // type, and it is used as the resource to inflate.
        layoutId = ScreenLayoutUtils.getAnimationDuration(adInfo.getTemplateType());
        contentRoot = (ViewGroup) ViewUtils.inflateInto(context, layoutId, this);
        initViews();
        String imgLocalPath = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgLocalPath)) {
            notifyLoadFailed();
        } else {
            setImage(imgLocalPath);
        }
    }

    /**
     * Can be set before or after setAdInfo, because every callback reads this field when it fires.
     */
    public void setViewListener(BannerAdListener listener) {
        this.viewListener = listener;
    }

    /**
     * Callbacks for display, banner clicks carrying touch data, the close view, and a missing
     * image.
     */
    public interface BannerAdListener {
        void onAdShown(BannerAdView view);

        void onBannerClicked(View view, AdTrackParams params);

        void onButtonClicked();

        void onLoadFailed();
    }
}
