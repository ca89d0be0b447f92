/*
 * A FrameLayout that inflates a banner ad layout picked by BannerAdTemplateType and fills its text
 * views from a BaseAdInfo. It then loads the ad image with Glide, either into a single ImageView
 * or, for TEMPLATE_2, into a two-page ViewFlipper. bindAd drives the whole flow: it stores the ad,
 * inflates the layout, runs bindViews, and then calls setImage or showFallback. Clicks, close
 * taps, shows and failures go to the BannerAdListener set by setViewListener. Touch positions seen
 * by onInterceptTouchEvent are collected into touchInfo and handed along with each click.
 */
package ad.banner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.miui.zeus.mimo.sdk.ad.banner.BannerAdTemplateType;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ui.animation.FadeInOutAnimator;
import ads.support.cache.AdInfoCache;
import ads.support.device.ActivityUtils;
import app.device.util.DeviceInfo;
import ads.support.device.Logger2;
import ads.support.device.PrefsStore;
import ads.support.device.ResourceUtils2;
import ads.support.device.ThreadPools;
import ads.support.device.ThreadUtils;
import ads.support.device.ViewUtils;
import app.ad.monitor.AdTrackParams;

public final class BannerAdView2 extends FrameLayout {
    public Context context;
    public ViewGroup bannerRoot;
    public TextView downloadView;
    public TextView adMarkView;
    public TextView summaryView;
    public ImageView closeView;
    public ImageView forwardView;
    public ViewFlipper pictureFlipper;
    public ImageView image;
    public ViewGroup rootView;
    public BaseAdInfo adInfo;
    public FadeInOutAnimator flipHelper;
    public Activity activity;
    public BannerAdListener viewListener;
    /**
     * Starts at -1 to mean "not read yet"; onInterceptTouchEvent fills it from ViewConfiguration
     * on the first touch.
     */
    public int touchSlop = -1;
    public MimoTemplateFiveElementsView fiveElementsView;
    public long touchDownTime;
    public BannerAdTemplateType templateType;
    /**
     * Replaced with a new instance on each ACTION_DOWN, so a click listener reads the instance of
     * the latest gesture, not one captured when the listener was made.
     */
    public AdTrackParams touchInfo = new AdTrackParams();

    public BannerAdView2(Context context) {
        this(context, null);
    }

    public BannerAdView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerAdView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * The order matters: adInfo and templateType must be set before bindViews, because bindViews
     * reads both to fill texts and the five-elements view. An empty or null local image path
     * reports failure through showFallback, and show is then never called.
     */
    public void bindAd(Activity activity, BaseAdInfo adInfo) {
        this.adInfo = adInfo;
        this.activity = activity;
        BannerAdTemplateType templateType = BannerAdTemplateType.typeOf(adInfo);
        this.templateType = templateType;
        // The layout id depends on both the template and adInfo.isUseAppElements(), and the
        // inflated layout is attached to this view.
        rootView = (ViewGroup) ViewUtils.inflateInto(context, templateType.getLayoutId(adInfo.isUseAppElements()), this);
        bindViews();
        String imgUrl = adInfo.getImgLocalPath();
        if (TextUtils.isEmpty(imgUrl)) {
            showFallback();
        } else {
            setImage(imgUrl);
        }
    }

    /**
     * The runnable is submitted to ThreadPools.scheduledPool, but all of its work is posted
     * straight back to the UI thread, so every view change here happens on the UI thread.
     */
    private void setImage(final String imgUrl) {
        ThreadPools.scheduledPool.submit(new Runnable() {
            @Override
            public void run() {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (templateType == BannerAdTemplateType.TEMPLATE_2) {
                            //设置点击监听
                            pictureFlipper.setOnClickListener(getBannerViewClickListener());
                            // Clears earlier pages so that binding again does not stack extra
                            // images in the flipper.
                            pictureFlipper.removeAllViews();
                            // Adds two pages that both load the same imgUrl, so the flipper
                            // switches between two copies of one picture. The error and
                            // placeholder drawables come from ResourceUtils2 ids.
                            for (int i = 0; i < 2; i++) {
                                ImageView imageView = new ImageView(getContext());
                                RequestBuilder<Drawable> requestBuilder = Glide.with(getContext())
                                        .load(imgUrl).centerCrop()
                                        .error(ResourceUtils2.getDrawableId(HexDecryptUtils.decrypt(new byte[]{}, 68)))
                                        .placeholder(ResourceUtils2.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 229)));
                                requestBuilder.into(imageView);
                                pictureFlipper.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                            }
                            // View outlines and setClipToOutline exist only from API 21
                            // (LOLLIPOP). Below that the flipper is not clipped. The outline
                            // provider gets 2.18 dp converted to pixels for this device.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                                pictureFlipper.setOutlineProvider(new PrefsStore(DeviceInfo.dpToPx(getContext(), 2.18f)));
                                pictureFlipper.setClipToOutline(true);
                            }
                            // Shows each page for 3000 ms before flipping to the next.
                            pictureFlipper.setFlipInterval(3000);
                            pictureFlipper.startFlipping();
                            animateButton();
                        } else {
                            Glide.with(getContext())
                                    .load(imgUrl)
                                    .into(image);
                            image.setOnClickListener(getBannerViewClickListener());
                        }
                        // Runs as soon as the Glide requests are queued. Glide loads
                        // asynchronously, so the view becomes visible before the image has
                        // necessarily arrived.
                        show();
                    }
                });
            }
        });
    }

    /**
     * Each call makes a new listener. All of them read viewListener and touchInfo at click time,
     * so a listener set after binding is still used.
     */
    private OnClickListener getBannerViewClickListener() {
        return new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onAdClicked(v, touchInfo);
                }
            }
        };
    }

    /**
     * Cancels a running animation before reusing the same FadeInOutAnimator, so two runs never
     * overlap on downloadView. Nothing happens if the layout has no download view.
     */
    public final void animateButton() {
        if (downloadView != null) {
            if (flipHelper != null && flipHelper.isRunning()) {
                flipHelper.cancel();
            }
            if (flipHelper == null) {
                flipHelper = new FadeInOutAnimator(false);
            }
            flipHelper.playOn(downloadView);
            flipHelper.start();
        }
    }

    /**
     * Null-tolerant because a view looked up in bindViews may be absent from the chosen layout.
     */
    public final void bindClick(View view, OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Does nothing for an empty or null url, or when the host activity is destroyed. Any exception
     * is logged and swallowed rather than thrown to the click handler.
     */
    public final void openWebView(String url) {
        try {
            //校验是否有当前界面
            if (!TextUtils.isEmpty(url) && !ActivityUtils.isActivityDestroyed(activity)) {
                // adInfo is stored in AdInfoCache under its id, and the same id is passed as an
                // intent extra.
                AdInfoCache.put(adInfo.getId(), adInfo);
                Intent intent = new Intent(activity, WebViewActivity.class);
                // FLAG_ACTIVITY_NEW_TASK starts the WebViewActivity in a new task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 185), adInfo.getId());
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 255), url);
                intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 31), Base64DecryptUtils.decrypt(new byte[]{}, 13));
                activity.startActivity(intent);
                Logger2.info(Base64DecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 100));
            }
        } catch (Exception e) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 139), Base64DecryptUtils.decrypt(new byte[]{}, 206), e);
        }

    }

    /**
     * Stops flipping and the button animation. It also nulls flipHelper, so a later animateButton
     * builds a new animator.
     */
    public void release() {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 208), Base64DecryptUtils.decrypt(new byte[]{}, 225));
        if (pictureFlipper != null) {
            pictureFlipper.stopFlipping();
        }
        if (downloadView != null) {
            downloadView.clearAnimation();
        }
        if (flipHelper != null) {
            flipHelper.cancel();
            flipHelper = null;
        }
    }

    /**
     * 绑定界面
     */
    public final void bindViews() {
        // Each lookup also gives the view a ClickAreaType. The close view is the only one fetched
        // with plain findView and no click-area type. Any field can end up null when the chosen
        // layout lacks that view.
        summaryView = (TextView) ViewUtils.findViewTagged(rootView, ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 223)), ClickAreaType.TYPE_SUMMARY);
        pictureFlipper = (ViewFlipper) ViewUtils.findViewTagged(rootView, ResourceUtils2.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 51)), ClickAreaType.TYPE_PICTURE);
        downloadView = (TextView) ViewUtils.findViewTagged(rootView, ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 192)), ClickAreaType.TYPE_BUTTON);
        image = (ImageView) ViewUtils.findViewTagged(rootView, ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 187)), ClickAreaType.TYPE_PICTURE);
        bannerRoot = (ViewGroup) ViewUtils.findViewTagged(rootView, ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 49)), ClickAreaType.TYPE_OTHER);
        adMarkView = (TextView) ViewUtils.findViewTagged(rootView, ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 182)), ClickAreaType.TYPE_ADMARK);
        closeView = (ImageView) ViewUtils.findView(rootView, ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 136)));
        forwardView = (ImageView) ViewUtils.findViewTagged(rootView, ResourceUtils2.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 15)), ClickAreaType.TYPE_FORWARD);
        fiveElementsView = (MimoTemplateFiveElementsView) ViewUtils.findViewTagged(rootView, ResourceUtils2.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 253)), ClickAreaType.TYPE_OTHER);
        // Summary, button, root, ad mark and forward all share the same click path to onAdClicked.
        // Only the close view routes to onCloseClicked instead.
        bindClick(summaryView, getBannerViewClickListener());
        bindClick(downloadView, getBannerViewClickListener());
        bindClick(bannerRoot, getBannerViewClickListener());
        bindClick(adMarkView, getBannerViewClickListener());
        bindClick(forwardView, getBannerViewClickListener());
        bindClick(closeView, new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewListener != null) {
                    viewListener.onCloseClicked();
                }
            }
        });
        // The texts are set only for views the layout actually has.
        if (downloadView != null) {
            downloadView.setText(adInfo.getBannerText());
        }
        if (adMarkView != null) {
            adMarkView.setText(adInfo.getAdMarkSpannable());
        }
        if (summaryView != null) {
            summaryView.setText(adInfo.getSummary());
        }
        if (fiveElementsView != null) {
            fiveElementsView.setTextColor(templateType.getFiveElementsTextColor());
            fiveElementsView.a(adInfo.getAppName(), adInfo.getAppDeveloper(),
                    adInfo.getAppVersion(), adInfo.getAppPrivacy(),
                    adInfo.getAppPermission(), true, templateType.isFiveElementsHasShadowLayer());

            // Both callbacks pass their string to openWebView as the URL to open.
            fiveElementsView.setOnItemClickListener(new MimoTemplateFiveElementsView.g() {
                @Override
                public void a(View view, String s) {
                    openWebView(s);
                }

                @Override
                public void b(View view, String s) {
                    openWebView(s);
                }
            });
        }
    }

    /**
     * Only logs and notifies the listener; the view's visibility is not changed here.
     */
    public void showFallback() {
        Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 204), Base64DecryptUtils.decrypt(new byte[]{}, 201));
        if (viewListener != null) {
            viewListener.onAdFailed();
        }
    }

    /**
     * Makes the view visible before notifying the listener, so the listener sees a visible view in
     * onAdShown.
     */
    public void show() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 199), Base64DecryptUtils.decrypt(new byte[]{}, 120));
        setVisibility(VISIBLE);
        if (viewListener != null) {
            viewListener.onAdShown(this);
        }
    }

    public ViewGroup getBannerRoot() {
        return bannerRoot;
    }

    public TextView getDownLoadView() {
        return downloadView;
    }

    /**
     * Records the touch coordinates and, for a tap, the view's position on screen.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Read lazily because a Context for ViewConfiguration is needed and the field starts at
        // -1.
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        }
        // On ACTION_DOWN a fresh AdTrackParams stores the down position: x in clickType and y in
        // actionCount.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownTime = System.currentTimeMillis();
            touchInfo = new AdTrackParams();
            touchInfo.clickType = (int) ev.getX();
            touchInfo.actionCount = (int) ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            // On ACTION_UP, layoutType and mediaType get the up position and sceneId and viewType
            // get this view's size. If no ACTION_DOWN came first, these fields are written into
            // whatever instance touchInfo already holds.
            touchInfo.layoutType = (int) ev.getX();
            touchInfo.mediaType = (int) ev.getY();
            touchInfo.sceneId = getWidth();
            touchInfo.viewType = getHeight();
            // Example: with a down at (10, 20), an up at (13, 22) and a slop of 8 px, mX = 3 and
            // mY = 2, so both are under the slop.
            float mX = Math.abs(touchInfo.layoutType - touchInfo.clickType);
            float mY = Math.abs(touchInfo.mediaType - touchInfo.actionCount);
            float delTaTime = Math.abs(System.currentTimeMillis() - touchDownTime);
            // A gesture counts as a tap only if both offsets are under the slop and it lasted less
            // than the tap timeout. Only then are adSlot and styleType set from the view's screen
            // location; otherwise they keep their defaults.
            if (mX < touchSlop && mY < touchSlop && delTaTime < ViewConfiguration.getTapTimeout()) {
                int[] viewScreenLocation = new int[2];
                getLocationOnScreen(viewScreenLocation);
                touchInfo.adSlot = viewScreenLocation[0];
                touchInfo.styleType = viewScreenLocation[1];
            }
        }
        // Returns the superclass result, so this method only records the touch and leaves dispatch
        // to the children as usual.
        return super.onInterceptTouchEvent(ev);
    }

    public void setViewListener(BannerAdListener listener) {
        this.viewListener = listener;
    }

    /**
     * Callbacks are invoked on the UI thread by the view's own code paths; onAdFailed comes only
     * from showFallback, and onAdShown comes only from show.
     */
    public interface BannerAdListener {
        void onAdFailed();

        void onAdShown(BannerAdView2 adView);

        void onAdClicked(View view, AdTrackParams touchInfo);

        void onCloseClicked();
    }
}
