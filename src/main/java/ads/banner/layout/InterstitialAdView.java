/*
 * Builds and sizes an interstitial ad panel inside an AdContainerView, driven by the ad type,
 * network vendor and placement held in adInfo. initViews runs first: it either builds a bare white
 * FrameLayout holding a new MediaView, or inflates a layout and binds its buttons and containers,
 * then adds that root centered in this view. hasAdContent then uses adType, rootView and
 * contentContainer from initViews to choose layout params, padding and close-button visibility per
 * vendor and orientation, and it writes the final size and offset back into adInfo extras.
 * setImageViewParams and setMediaViewParams later put the creative into the MediaView, and onClick
 * can enlarge the small close button for one vendor.
 */
package ads.banner.layout;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.media.MediaView;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.R;
import app.sdk.bridge.SdkBridge;
import app.config.json.SplashConfig;
import app.ads.util.AdEvent2;
import app.ads.util.Log2;
import app.ads.util.Size;
import app.device.util.DeviceInfo;
import app.ads.util.AndroidUtils;
import app.loader.ViewLayoutHelper;
import ad.manager.AdManager;
import app.ad.view.AdContent;
import app.ad.view.AdLayout;
import ad.view.overlay.AdContainerView;

/**
 * 广告主界面
 */
public class InterstitialAdView extends AdContainerView {
    /**
     * Views bound in initViews; in the FrameLayout branch only mediaView and rootView are
     * assigned, so the buttons, images and contentContainer stay null there.
     */
    public ImageView topCloseButton, bottomCloseButton, adImage, logoImage, closeButton;
    public RelativeLayout contentContainer;
    public MediaView mediaView;
    /**
     * Copied from adInfo in initViews, and replaced by a fixed string in the last branch of
     * hasAdContent; onClick compares against this later value.
     */
    public String adType;
    public ViewGroup rootView;
    public String logTag = HexDecryptUtils.decrypt(new byte[]{}, 144);

    public InterstitialAdView(@NonNull Context context, AdContent spl) {
        super(context, spl);
    }

    /**
     * Resizes closeButton to a square of Value dp. Values at or below 10 also get fixed 22px top
     * and left margins on a copy of its RelativeLayout params. For example, 15 gives a 15dp square
     * with the margins untouched, while 10 gives a 10dp square with the 22px margins. Callers pass
     * either the clamped 10 to 20 value or 20.
     */
    private void setMiColseClick(float Value) {
        if (Value <= 10) {
            RelativeLayout.LayoutParams clintParams = new RelativeLayout.LayoutParams(closeButton.getLayoutParams());
            clintParams.setMargins(22, 22, 0, 0);
            closeButton.setLayoutParams(clintParams);
        }
        int pxWidth = DeviceInfo.dp2px(SdkBridge.getInstance().getApplication(), Value);
        int pxHeight = DeviceInfo.dp2px(SdkBridge.getInstance().getApplication(), Value);
        closeButton.getLayoutParams().width = pxWidth;
        closeButton.getLayoutParams().height = pxHeight;
        closeButton.requestLayout();
    }

    @Override
    public String getAdType() {
        return adInfo.getAdType();
    }

    /**
     * Both close buttons and closeButton call onShow. adImage consumes every touch event by
     * returning true, so touches stop there after being logged. Null checks are needed because the
     * FrameLayout branch of initViews never binds these views.
     */
    public final void bindClickListeners() {
        if (topCloseButton != null) {
            topCloseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShow();
                }
            });
        }
        if (bottomCloseButton != null) {
            bottomCloseButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShow();
                }
            });
        }
        if (adImage != null) {
            adImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    Log2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 208));
                    return true;
                }
            });
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log2.debug(logTag, Base64DecryptUtils.decrypt(new byte[]{}, 94));
                    onShow();
                }
            });
        }
        // An empty click listener makes this container consume clicks on its own area without
        // acting on them.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }

        });
    }

    @Override
    public void initViews() {
        FrameLayout.LayoutParams adLParams;
        adType = adInfo.getAdType();
        // A matching type gets a plain white FrameLayout holding a fresh MediaView, with no
        // buttons or content container.
        if (TextUtils.equals(adType, Base64DecryptUtils.decrypt(new byte[]{}, 191))) {
            rootView = new FrameLayout(getContext());
            rootView.setBackgroundColor(0xffffffff);

            mediaView = new MediaView(getContext());
            rootView.addView(mediaView);

            adLParams = new FrameLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
            );
        } else {

            // Any other type inflates the banner layout and binds all the button, image and
            // container fields from it.
            rootView = (ViewGroup) LayoutInflater.from(getContext())
                    .inflate(R.layout.adxinlang_activity_banner_center, null);
            contentContainer = rootView.findViewById(R.id.act_content);
            mediaView = rootView.findViewById(R.id.media_view);
            topCloseButton = rootView.findViewById(R.id.bott_c1);
            bottomCloseButton = rootView.findViewById(R.id.bott_c2);
            adImage = rootView.findViewById(R.id.banner_c);
            logoImage = rootView.findViewById(R.id.image_xinlang);
            closeButton = rootView.findViewById(R.id.banner_c_c);

            adLParams = new FrameLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
            );
        }
        AdLayout.Builder builder = new AdLayout.Builder(rootView);
        builder.setMarginLeft(R.id.media_view);
        // Keeps the builder, tied to rootView and the media_view id, as the base-class layout
        // config.
        config = builder;
        bindClickListeners();

        // In the FrameLayout branch contentContainer is still unset at this point, so the value
        // added here is whatever that field already holds.
        childViews.add(contentContainer);
        childViews.add(mediaView);

        adLParams.gravity = Gravity.CENTER;
        // Adds rootView with FrameLayout params, which is what allows hasAdContent to cast
        // rootView's params to FrameLayout.LayoutParams later.
        addView(rootView, adLParams);
    }

    /**
     * Returns true once layout params have been applied to this view. It returns false after
     * reporting an error when the offset is out of range or when any step in the try block throws.
     */
    @Override
    public boolean hasAdContent() {
        Size size = AdEvent2.getScreenSize(AdManager.getManager().getApplication());

        // These four extras are parsed before the try block, so a missing or non-numeric value
        // raises NumberFormatException out of this method instead of reaching the handler below.
        int width = Integer.parseInt(adInfo.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 182)));
        int height = Integer.parseInt(adInfo.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 228)));
        int x = Integer.parseInt(adInfo.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 150)));
        int y = Integer.parseInt(adInfo.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 46)));

        FrameLayout.LayoutParams adLParams;
        // Two placement values give wrap-content width, and all others give full width. The
        // branches below may replace or adjust these params.
        if (adInfo.getPosition().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 28))
                || adInfo.getPosition().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 221))) {
            adLParams = new FrameLayout.LayoutParams(
                    WRAP_CONTENT,
                    WRAP_CONTENT
            );
        } else {
            adLParams = new FrameLayout.LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT
            );
        }
        Log2.debugTag(logTag, HexDecryptUtils.decrypt(new byte[]{}, 73) + adInfo.getAppId());
        try {
            // vendor is lowercased and stays empty when the network is empty, so the string
            // comparisons below simply fail.
            String vendor = "";
            if (!TextUtils.isEmpty(adInfo.getNetwork())) {
                vendor = adInfo.getNetwork().toLowerCase();
            }

            // First ad type: full width, wrap height, centered, with no other adjustments.
            if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 192))) {
                adLParams = new FrameLayout.LayoutParams(
                        MATCH_PARENT,
                        WRAP_CONTENT
                );
                adLParams.gravity = Gravity.CENTER;

            } else if (adType.equals(HexDecryptUtils.decrypt(new byte[]{}, 167))) {
                // 10dp inner padding, used only for the padded vendors further down.
                int padding = DeviceInfo.dp2px(getContext(), 10);
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 58),
                        HexDecryptUtils.decrypt(new byte[]{}, 127) + adInfo.getPosition());
                // Two placements keep the panel at wrap height and centered. Any other placement
                // fills the height and gets a parsed background color on this view.
                if (adInfo.getPosition().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 14))
                        || adInfo.getPosition().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 17))) {
                    adLParams.height = WRAP_CONTENT;
                    adLParams.gravity = Gravity.CENTER;
                } else {
                    setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 11)));
                    adLParams.height = MATCH_PARENT;
                }
                // This vendor gets a square content area whose side equals the screen width.
                if (TextUtils.equals(vendor, Base64DecryptUtils.decrypt(new byte[]{}, 196))) {
                    ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
                    params.width = size.getWidth();
                    params.height = size.getWidth();
                    contentContainer.setLayoutParams(params);
                }
                String mode = adInfo.getPlatform();
                Configuration mConfiguration = SdkBridge.getInstance().getActivity()
                        .getResources().getConfiguration(); //获取设置的配置信息
                int ori = mConfiguration.orientation; //获取屏幕方向
                // In landscape, when the platform string matches, the content area becomes three
                // quarters of the screen width with a 4:3 ratio. With a 1080px screen width that
                // gives 810 wide and 1080*3/4*3/4 = 607 high in integer math.
                if (TextUtils.equals(vendor, Base64DecryptUtils.decrypt(new byte[]{}, 8))
                        && mode.contains(HexDecryptUtils.decrypt(new byte[]{}, 54))
                        && ori == Configuration.ORIENTATION_LANDSCAPE) {
                    ViewGroup.LayoutParams params = contentContainer.getLayoutParams();
                    params.width = size.getWidth() * 3 / 4;
                    params.height = size.getWidth() * 3 / 4 * 3 / 4;
                    contentContainer.setLayoutParams(params);
                }

                if (TextUtils.equals(vendor, HexDecryptUtils.decrypt(new byte[]{}, 22))
                        || TextUtils.equals(vendor, HexDecryptUtils.decrypt(new byte[]{}, 55))
                        || TextUtils.equals(vendor, HexDecryptUtils.decrypt(new byte[]{}, 159))) {
                    contentContainer.setPadding(padding, padding, padding, padding);
                    contentContainer.setBackgroundResource(R.drawable.adxinlang_shape_round_nomal);
                    // When SplashConfig's text color is 0, only the bottom close button is shown.
                    // Otherwise the bott_c3 view and the top button are shown.
                    if (SplashConfig.getInstance().getTextColor() == 0) {
                        bottomCloseButton.setVisibility(View.VISIBLE);
                    } else {
                        rootView.findViewById(R.id.bott_c3).setVisibility(View.VISIBLE);
                        topCloseButton.setVisibility(View.VISIBLE);
                    }
                }
                if (TextUtils.equals(vendor, Base64DecryptUtils.decrypt(new byte[]{}, 194))) {
                    // A positive parameter reveals the image, logo and close button, and the
                    // close-button size is clamped to 10 to 20 dp. For example, 25 becomes 20 and
                    // 5 becomes 10; a value of 0 or below leaves them hidden.
                    int value = adInfo.getIntParam(Base64DecryptUtils.decrypt(new byte[]{}, 195));
                    Log2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 44) + value);
                    if (value > 0) {
                        adImage.setVisibility(View.VISIBLE);
                        logoImage.setVisibility(View.VISIBLE);
                        closeButton.setVisibility(View.VISIBLE);
                        if (value >= 20) {
                            value = 20;
                        } else if (value < 10) {
                            value = 10;
                        }
                        setMiColseClick(value);
                    }
                }

            } else {
                // All other types are handled as one fixed type, and onClick later checks adType
                // against that value.
                adType = Base64DecryptUtils.decrypt(new byte[]{}, 31);

                // When the panel would run past the bottom of the screen, its width shrinks to the
                // space left below y and x centers that width horizontally; height is not changed.
                // For example, on a 1080x1920 screen with y=1200 and height=900, width becomes 720
                // and x becomes 180.
                if ((y + height) > size.getHeight()) {
                    x = (size.getWidth() - (size.getHeight() - y)) / 2;
                    width = size.getHeight() - y;
                } else {
                    // An offset below the screen bottom is reported and the ad is rejected.
                    if (y > size.getHeight()) { // 广告无效
                        adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 4),
                                HexDecryptUtils.decrypt(new byte[]{}, 165), "", "");
                        return false;
                    }
                }

                if (TextUtils.equals(vendor, HexDecryptUtils.decrypt(new byte[]{}, 226))) {
                    // For this vendor, a width under 240dp is replaced by a 240dp square.
                    if (width < DeviceInfo.dp2px(SdkBridge.getInstance().getContext(), 240)) {
                        height = DeviceInfo.dp2px(SdkBridge.getInstance().getContext(), 240);
                        width = height;
                    }
                }

                // 广告参数
                adLParams.width = width;
                adLParams.height = height;
                adLParams.topMargin = y;
                adLParams.leftMargin = x;

                // For this vendor the height becomes 90% of the width (800 becomes 720), and
                // rootView is given the same height. The cast works because initViews added
                // rootView with FrameLayout params.
                if (TextUtils.equals(vendor, HexDecryptUtils.decrypt(new byte[]{}, 52))) {
                    FrameLayout.LayoutParams rootParams =
                            (FrameLayout.LayoutParams) rootView.getLayoutParams();
                    adLParams.height = (int) (width * 0.9);
                    rootParams.height = adLParams.height;
                    rootView.setLayoutParams(rootParams);
                }

                // 广告尺寸、位置
                adInfo.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 167), width + "");
                adInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 170), height + "");
                adInfo.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 214), x + "");
                adInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 50), y + "");

                // These vendors get 5dp padding, the rounded background and a visible bottom close
                // button.
                if (TextUtils.equals(vendor, Base64DecryptUtils.decrypt(new byte[]{}, 1))
                        || TextUtils.equals(vendor, Base64DecryptUtils.decrypt(new byte[]{}, 233))) {
                    int padding = DeviceInfo.dp2px(getContext(), 5);
                    contentContainer.setPadding(padding, padding, padding, padding);
                    contentContainer.setBackgroundResource(R.drawable.adxinlang_shape_round_nomal);
                    bottomCloseButton.setVisibility(View.VISIBLE);
                }
                ViewGroup.LayoutParams params = mediaView.getLayoutParams();
                // On phones the media view gets a 1.0 ratio and orientation 0. Tablets only get
                // full width.
                if (!AndroidUtils.isTablet(SdkBridge.getInstance().getActivity())) {
                    params.width = MATCH_PARENT;
                    mediaView.setRatio(1.0f);
                    mediaView.setScreenOrientation(0);
                } else {
                    params.width = MATCH_PARENT;
                }
                mediaView.setLayoutParams(params);
            }

            // Applied to this view, not to rootView, so it sets where and how large the whole
            // panel sits in its parent.
            setLayoutParams(adLParams);

        } catch (Exception e) {
            // Any exception thrown inside the try, including a null adType or a null
            // contentContainer in the FrameLayout branch, is reported and logged with the app id,
            // and the method returns false.
            adInfo.reportError(Base64DecryptUtils.decrypt(new byte[]{}, 160),
                    HexDecryptUtils.decrypt(new byte[]{}, 27), "", "");
            Log2.debugWithThrowable(logTag, HexDecryptUtils.decrypt(new byte[]{}, 120) + adInfo.getAppId()
                    + Base64DecryptUtils.decrypt(new byte[]{}, 145), e);
            return false;
        }
        return true;
    }

    @Override
    public void onClick() {
        String vendor = "";
        if (!TextUtils.isEmpty(adInfo.getNetwork())) {
            vendor = adInfo.getNetwork().toLowerCase();
        }

        // adType is the receiver-side argument of equals here, so a null adType just fails the
        // match. On a match the close button grows to 20dp with no margin change.
        if (TextUtils.equals(vendor, HexDecryptUtils.decrypt(new byte[]{}, 40))
                && Base64DecryptUtils.decrypt(new byte[]{}, 255).equals(adType)) {
            Log2.debug(logTag, HexDecryptUtils.decrypt(new byte[]{}, 7));
            setMiColseClick(20);
        }
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The local ImageView shadows the field. The bitmap is fit-centered, sized to full width
        // and wrap height, and added inside the MediaView field.
        ImageView mediaView = new ImageView(getContext());
        mediaView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mediaView.setImageBitmap(bitmap);
        FrameLayout.LayoutParams adLParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        adLParams.gravity = Gravity.CENTER;
        this.mediaView.addView(mediaView, adLParams);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams adLParams = new FrameLayout.LayoutParams(
                WRAP_CONTENT,
                WRAP_CONTENT
        );
        adLParams.gravity = Gravity.CENTER;
        // The given view is added centered at its own wrapped size inside the MediaView field, and
        // ViewLayoutHelper.waitForLayout is then called on it.
        this.mediaView.addView(mediaView, adLParams);
        ViewLayoutHelper.waitForLayout(mediaView);
    }
}
