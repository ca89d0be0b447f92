/*
 * Builds one interstitial ad view on top of AdContainerView and fills it with the ad's text, image
 * or video. initViews calls resolveLayoutRes to pick and inflate a layout for the ad's layout
 * type, looks up the title, description, button, media and close views, and fills in text. It then
 * calls bindClickListeners, applyTemplateSizing and adjustForOrientation before adding contentView
 * to itself, and starts a timed reveal of the close container and an animation. setImageViewParams
 * and setMediaViewParams later place a bitmap or a video child into mediaView, and loadImageInto
 * adds a background image with a mask layer. The fields templateType, orientation, contentView,
 * mediaView and closeContainer are set during initViews and read by the later steps, so initViews
 * must run before the media setters, onClick or bindAd.
 */
package ads.banner.layout;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.media.MediaView;
import com.ripple.RippleButton;

import app.device.util.DeviceInfo;
import bitmap.cache.BitmapCache;
import app.ads.util.AndroidUtils;
import app.ads.util.Log2;
import app.ad.view.AdContent;
import app.ad.view.AdLayout;
import ad.view.overlay.AdContainerView;
import ad.manager.AdInfo;
import ad.manager.AdViewHost;

import java.util.List;

/**
 * 插页广告视图。
 * 根据广告模板类型加载对应布局，渲染图片或视频媒体内容，
 * 控制关闭按钮的延迟显示，并启动入场动画或按钮缩放动画。
 */
public class InterstitialAdView2 extends AdContainerView {
    //关闭按钮
    public View closeButton;
    //关闭按钮点击监听器
    public CloseListener closeListener2;
    /**
     * Display size in pixels, written by adjustForOrientation; initViews and bindAd use
     * screenHeight as the start value of the template 15 entrance animation, so it is 0 until
     * adjustForOrientation has run.
     */
    public int screenHeight, screenWidth;
    /**
     * Parent of the close button. applyTemplateSizing makes it INVISIBLE, and a runnable in
     * initViews or bindAd makes it VISIBLE again; it is null when the inflated layout has no view
     * with its id.
     */
    public FrameLayout closeContainer;
    /**
     * Root of the layout inflated in resolveLayoutRes; every child view is found through it, and
     * it is null until resolveLayoutRes has run.
     */
    public View contentView;
    /**
     * Layout resource picked in resolveLayoutRes from templateType; several template types share
     * one layout, e.g. 3 and 19 to 23.
     */
    public int layoutRes;
    /**
     * Top offset in pixels read from the ad's extras in hasAdContent; it stays 0 unless that extra
     * is present. The locals named delay in initViews and bindAd are separate values taken from
     * getAdTimeout.
     */
    public int delay;
    /**
     * Layout type taken from the ad in resolveLayoutRes, reset to 3 for unknown types. The range 9
     * to 17 gets extra 10dp side spacing in several places, and 15 gets a full-height layout with
     * an entrance animation.
     */
    public int templateType;
    /**
     * 0 when the display is wider than tall and 1 otherwise; set by adjustForOrientation, passed
     * to the MediaView, and used to choose the image path in loadImageInto.
     */
    public int orientation;
    //标题
    public TextView titleView;
    //媒体控件
    public MediaView mediaView;
    //描述
    public TextView descView;
    //点击按钮
    public TextView buttonView;
    /**
     * Horizontal row handed to setGGLogo and placed at the bottom right of mediaView by
     * setImageViewParams and setMediaViewParams.
     */
    public LinearLayout logoLayout;
    /**
     * Pass counter for the landscape pre-draw listener: its body runs with counter 0, 1 and 2 and
     * removes the listener during the third pass.
     */
    public int counter;
    //媒体区域容器
    public View mediaContainer;

    /**
     * 构造函数。
     *
     * 【初始化】
     * 调用父类构造函数完成基础初始化。
     *
     * @param content 应用上下文，不可为null
     * @param data 广告信息对象，不可为null
     */
    //默认的构造函数
    public InterstitialAdView2(@NonNull final Context content, @NonNull AdContent data) {
        // Only forwards to AdContainerView; this class builds its child views in initViews.
        super(content, data);
    }

    /**
     * 设置Dialog15模板的顶部布局参数。
     *
     * 【流程】
     * 1. 从MediaView检索当前LayoutParams，增加44dp顶部边距。
     * 2. 更新MediaView LayoutParams以应用新边距。
     * 3. 从contentView查找顶部布局（id: 2131297269）。
     * 4. 配置其LinearLayout LayoutParams：高度-2，权重0.0f。
     * 5. 设置更改后的LayoutParams。
     * 6. 查找底部布局（id: 2131296379）。
     * 7. 配置其MATCH_PARENT高度。
     * 8. 设置更改后的LayoutParams。
     *
     * @param mediaView 要应用顶部边距的媒体视图
     */
    private void setDialog15TopLayoutParams(MediaView mediaView) {
        // These casts expect mediaView to sit in a RelativeLayout and the two blocks found below
        // to sit in a LinearLayout; any other parent in the template 15 layout throws
        // ClassCastException.
        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mediaView.getLayoutParams();
        // The 44dp is added to the existing top margin rather than replacing it, so each extra
        // call moves the media down by another 44dp.
        rl.topMargin += DeviceInfo.dpToPx(getContext(), 44.0F);
        mediaView.setLayoutParams(rl);
        RelativeLayout topLayout = (RelativeLayout) contentView.findViewById(2131297269);
        LinearLayout.LayoutParams topParams = (LinearLayout.LayoutParams) topLayout.getLayoutParams();
        // Wrap height and zero weight stop the top block from taking height by weight, which
        // leaves room for the bottom block that is set to MATCH_PARENT below.
        topParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        topParams.weight = 0.0f;
        topLayout.setLayoutParams(topParams);

        RelativeLayout bottomLayout = (RelativeLayout) contentView.findViewById(2131296379);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) bottomLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        bottomLayout.setLayoutParams(params);
    }

    /**
     * UI构建器，用于构建广告布局。
     *
     * 【核心原理】
     * 缓存AdLayout.Builder实例，避免重复创建。
     *
     * 【流程】
     * 1. 检查缓存builder，如果存在则直接返回。
     * 2. 创建新的AdLayout.Builder，以contentView为根视图。
     * 3. 登记媒体、Logo、按钮、标题、描述各子视图。
     * 4. 缓存并返回构建器。
     *
     * @return AdLayout.Builder 广告布局构建器
     */
    public AdLayout.Builder getBuilder() {
        // initViews stores its builder in config first, so after initViews this returns that same
        // instance, including the setWidth and setMarginRight calls made on it there.
        AdLayout.Builder cached = config;
        if (cached != null) {
            return cached;
        }
        // Reached only when config is still null; it registers the same five ids that initViews
        // uses and caches the result, so later calls return this builder.
        AdLayout.Builder b = new AdLayout.Builder(contentView);
        b.setMarginLeft(2131296618);
        b.setHeight(2131296761);
        b.setMarginTop(2131296526);
        b.setMarginBottom(2131297265);
        b.setMarginRight(2131296515);
        config = b;
        return b;
    }

    /**
     * 获取按钮视图。
     *
     * @return 按钮视图
     */
    public TextView getButtonView() {
        return buttonView;
    }

    /**
     * 获取可点击子视图列表。
     *
     * @return 子视图列表
     */
    public List<View> getClickViewList() {
        // Returns the childViews list itself, which initViews fills with the media container, the
        // media view, the line view when it is kept, and the button.
        return childViews;
    }

    /**
     * 获取媒体视图。
     *
     * @return MediaView 媒体视图实例
     */
    public MediaView getMediaLayout() {
        return mediaView;
    }

    /**
     * 广告显示回调。
     *
     * 【同步】
     * 调用父类的onShow。
     */
    @Override
    public void onShow() {
        super.onShow();
    }

    /**
     * 释放广告资源，交由父类处理。
     *
     * @param delay 释放延迟时间
     */
    @Override
    public void release(int delay) {
        super.release(delay);
    }

    /**
     * 广告渲染回调。显示关闭按钮容器（可延迟）并启动动画。
     */
    @Override
    public void bindAd(AdViewHost response, String message) {
        // Starts the same close-container reveal and animation that the end of initViews starts;
        // the animator field is overwritten with the newly created animator.
        super.bindAd(response, message);
        // Timeout in milliseconds as postDelayed expects it; zero or a negative value shows the
        // close container at once.
        final int delay = getAdTimeout(adInfo);
        if (delay > 0) {
            // new Handler() binds to the Looper of the calling thread, so this must run on a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (closeContainer != null) {
                        closeContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, delay);
        } else {
            if (closeContainer != null) {
                closeContainer.setVisibility(View.VISIBLE);
            }
        }
        // Template 15 animates a property of its media container from screenHeight down to 0 over
        // 500 ms; this relies on screenHeight having been set by adjustForOrientation.
        if (templateType == 15) {
            animator = ObjectAnimator.ofFloat(contentView.findViewById(2131296539),
                    Base64DecryptUtils.decrypt(new byte[]{}, 32), screenHeight, 0.0F);
            animator.setDuration(500);
            animator.start();
        } else {
            // Other templates pulse buttonView: each axis runs 1, 0.8, 1 over each 1000 ms cycle
            // and repeats without end until the animator is cancelled.
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 4), 1, 0.8f, 1);
            ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 19), 1, 0.8f, 1);
            scaleX2.setRepeatCount(-1);
            scaleY2.setRepeatCount(-1);
            set.setDuration(1000);
            set.play(scaleX2).with(scaleY2);
            animator = set;
            set.start();
        }
    }

    /**
     * 设置关闭按钮点击监听器。
     */
    public void setChildViewCloseListener(CloseListener closeListener2) {
        this.closeListener2 = closeListener2;
    }

    /**
     * 根据模板类型调整关闭按钮尺寸，并先隐藏关闭按钮容器。
     */
    public final void applyTemplateSizing() {
        // Close button size by template: 19 gives 11dp, 20 and 23 give 15dp, 21 gives 20dp and 22
        // gives 10dp; every other type keeps the size from its layout.
        int closeSize;
        if (templateType == 19) {
            closeSize = DeviceInfo.dpToPx(getContext(), 11.0F);
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 21),
                    Base64DecryptUtils.decrypt(new byte[]{}, 189));
        } else if (templateType == 20 || templateType == 23) {
            closeSize = DeviceInfo.dpToPx(getContext(), 15.0F);
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 63),
                    Base64DecryptUtils.decrypt(new byte[]{}, 21));
        } else if (templateType == 21) {
            closeSize = DeviceInfo.dpToPx(getContext(), 20.0F);
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 116),
                    Base64DecryptUtils.decrypt(new byte[]{}, 74));
        } else if (templateType == 22) {
            closeSize = DeviceInfo.dpToPx(getContext(), 10.0F);
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 186),
                    Base64DecryptUtils.decrypt(new byte[]{}, 249));
        } else {
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 180),
                    Base64DecryptUtils.decrypt(new byte[]{}, 44));
            closeSize = 0;
        }
        // Only templates 19 to 23 reach this block, so the right-alignment check below applies
        // only to them.
        if (closeSize > 0) {
            try {
                ViewGroup.LayoutParams lp = closeButton.getLayoutParams();
                lp.width = closeSize;
                lp.height = closeSize;
                closeButton.setLayoutParams(lp);
                // The network name is lower-cased before the comparison; any exception here, such
                // as a null name, is caught and printed, and the size change already applied
                // stays.
                String category = adInfo.getNetwork().toLowerCase();
                // When the lower-cased network equals a decrypted constant, the container's
                // gravity is set to the right; this cast needs closeContainer to sit in a
                // LinearLayout.
                if (!TextUtils.isEmpty(category)
                        && Base64DecryptUtils.decrypt(new byte[]{}, 56).equals(category)) {
                    if (closeContainer != null) {
                        //关闭按钮靠右
                        ((LinearLayout.LayoutParams) closeContainer.getLayoutParams()).gravity = Gravity.RIGHT;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // INVISIBLE keeps the container's space in the layout, unlike GONE; initViews makes it
        // visible again after the timeout from getAdTimeout.
        if (closeContainer != null) {
            closeContainer.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Measures the display and records orientation. In landscape it sets rl to wrap width and fill
     * height and installs a pre-draw listener that sizes mediaContainer to fit the media; in
     * portrait only orientation and screen size change. initViews passes the params it later uses
     * to add contentView, so the changes made here apply to that call.
     */
    public final void adjustForOrientation(MediaView media, FrameLayout.LayoutParams rl) {
        WindowManager wm =
                (WindowManager) getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 83));
        DisplayMetrics metrics = new DisplayMetrics();
        // Metrics of the default display, in pixels, at the moment of the call; rotating later
        // does not update screenWidth, screenHeight or orientation.
        wm.getDefaultDisplay().getMetrics(metrics);
        // 【比较】
        // 比较屏幕的宽度和高度来确定屏幕的方向（0 横屏，1 竖屏）。
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        // A square display, with width equal to height, counts as portrait.
        if (screenWidth > screenHeight) {
            Log2.debugTag(
                    HexDecryptUtils.decrypt(new byte[]{}, 133),
                    Base64DecryptUtils.decrypt(new byte[]{}, 202));
            orientation = 0;
            // Landscape media fills the parent's height so that its width can be derived from the
            // height and ratio in the listener below.
            ViewGroup.LayoutParams p = media.getLayoutParams();
            p.height = ViewGroup.LayoutParams.MATCH_PARENT;
            media.setLayoutParams(p);
        } else {
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 86),
                    Base64DecryptUtils.decrypt(new byte[]{}, 37));
            orientation = 1;
        }

        media.setScreenOrientation(orientation);

        if (orientation == 0) {
            // 横屏
            rl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            rl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 234),
                    HexDecryptUtils.decrypt(new byte[]{}, 129));
            // Reset before the listener is added so the new listener starts counting its passes
            // from 0.
            counter = 0;
            // Templates 2 and 5 let the view with this id shrink to its content width; a missing
            // view is skipped.
            if (templateType == 2 || templateType == 5) {
                View body = contentView.findViewById(2131296540);
                if (body != null) {
                    ViewGroup.LayoutParams p = body.getLayoutParams();
                    p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    body.setLayoutParams(p);
                }
            }
            // Sizes are only known after layout, so the work is done in a pre-draw pass. Returning
            // false cancels the current draw so the next pass draws with the new params.
            media.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    //绘制两次以上后移除监听
                    if (counter > 1) {
                        media.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // When mediaContainer has no layout params yet, the pass only increments
                    // counter.
                    ViewGroup.LayoutParams params = mediaContainer.getLayoutParams();
                    if (params != null) {
                        int paddingL = mediaContainer.getPaddingLeft();
                        int paddingR = mediaContainer.getPaddingRight();
                        //模板9~17左右各多留10dp
                        int minVisibleWidth = media.getWidth() + paddingL + paddingR;
                        if (templateType >= 9 && templateType <= 17) {
                            minVisibleWidth += DeviceInfo.dpToPx(getContext(), 10.0F) * 2;
                        }
                        // Upper bound is 90 percent of contentView's height in integer math, e.g.
                        // a height of 1000px gives 900px.
                        int maxVisibleWidth = (contentView.getHeight() * 9) / 10;
                        ViewGroup.LayoutParams mediaLayoutParams = media.getLayoutParams();

                        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 243),
                                Base64DecryptUtils.decrypt(new byte[]{}, 141) + minVisibleWidth + Base64DecryptUtils.decrypt(new byte[]{}, 226) + media.getHeight() + HexDecryptUtils.decrypt(new byte[]{}, 45) + media.getRatio());
                        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 10),
                                HexDecryptUtils.decrypt(new byte[]{}, 48) + minVisibleWidth + Base64DecryptUtils.decrypt(new byte[]{}, 84) + maxVisibleWidth);
                        //宽度不足时扩宽到最大可见宽度
                        if (minVisibleWidth < maxVisibleWidth) {
                            if (templateType >= 9 && templateType <= 17) {
                                mediaLayoutParams.width = (maxVisibleWidth
                                        - paddingL - paddingR) - DeviceInfo.dpToPx(getContext(), 10.0F) * 2;
                            } else {
                                mediaLayoutParams.width = maxVisibleWidth
                                        - paddingL - paddingR;
                            }
                            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 196),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 232) + mediaLayoutParams.width);

                            // The width is cast to float before dividing, so the new ratio keeps
                            // its fraction, e.g. 860 / 500 gives 1.72.
                            media.setRatio((float) mediaLayoutParams.width / media.getHeight());
                            media.setLayoutParams(mediaLayoutParams);
                            minVisibleWidth = maxVisibleWidth;
                        } else {
                            // Measured aspect ratio of the media, compared with the stored ratio
                            // below when the media is already wide enough.
                            float radio = media.getWidth()
                                    / (float) media.getHeight();
                            //修改宽度
                            if (media.getRatio() != 0.0f &&
                                    (radio >
                                            media.getRatio() + 1
                                            ||
                                            radio < media.getRatio() - 1)) {
                                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 249),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 62) + media.getRatio());
                                mediaLayoutParams.width = (int) (media.getHeight()
                                        * media.getRatio());
                                media.setRatio(0.0f);
                                media.setLayoutParams(mediaLayoutParams);
                                if (templateType >= 9 && templateType <= 17) {
                                    minVisibleWidth = mediaLayoutParams.width
                                            + paddingL + paddingR + DeviceInfo.dpToPx(getContext(), 10.0F) * 2;
                                } else {
                                    minVisibleWidth = mediaLayoutParams.width
                                            + paddingL + paddingR;
                                }

                            } else if (media.getRatio() == 0) {

                                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 129),
                                        HexDecryptUtils.decrypt(new byte[]{}, 66)
                                                + media.getRatio());
                                mediaLayoutParams.width = (int) (media.getHeight() * 1.6);
                                media.setRatio(1.6f);

                                media.setLayoutParams(mediaLayoutParams);

                                Log.d(Base64DecryptUtils.decrypt(new byte[]{}, 107),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 27) +
                                                mediaLayoutParams.width + Base64DecryptUtils.decrypt(new byte[]{}, 202)
                                        + mediaLayoutParams.height);

                                if (templateType >= 9 && templateType <= 17) {
                                    minVisibleWidth = mediaLayoutParams.width
                                            + paddingL + paddingR + DeviceInfo.dpToPx(getContext(), 10.0F) * 2;
                                } else {
                                    minVisibleWidth = mediaLayoutParams.width
                                            + paddingL + paddingR;
                                }
                            } else if (media.getRatio() == 0) {

                                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 168),
                                        HexDecryptUtils.decrypt(new byte[]{}, 88) + media.getRatio());
                                mediaLayoutParams.width = (int) (media.getHeight() * 1.6);
                                media.setRatio(1.6f);

                                media.setLayoutParams(mediaLayoutParams);

                                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 11),
                                        HexDecryptUtils.decrypt(new byte[]{}, 48) +
                                                mediaLayoutParams.width + Base64DecryptUtils.decrypt(new byte[]{}, 95) + mediaLayoutParams.height);

                                if (templateType >= 9 && templateType <= 17) {
                                    minVisibleWidth = mediaLayoutParams.width
                                            + paddingL + paddingR + DeviceInfo.dpToPx(getContext(), 10.0F) * 2;
                                } else {
                                    minVisibleWidth = mediaLayoutParams.width
                                            + paddingL + paddingR;
                                }
                            } else if (media.getRatio() == 0) {

                                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 16),
                                        HexDecryptUtils.decrypt(new byte[]{}, 78) + media.getRatio());

                                mediaLayoutParams.width = (int) (media.getHeight() * 1.6);
                                media.setRatio(1.6f);

                                media.setLayoutParams(mediaLayoutParams);

                                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 252),
                                        Base64DecryptUtils.decrypt(new byte[]{}, 136) +
                                                mediaLayoutParams.width + HexDecryptUtils.decrypt(new byte[]{}, 93) + mediaLayoutParams.height);

                                if (templateType >= 9 && templateType <= 17) {
                                    minVisibleWidth = mediaLayoutParams.width
                                            + paddingL + paddingR + DeviceInfo.dpToPx(getContext(), 10.0F) * 2;
                                } else {
                                    minVisibleWidth = mediaLayoutParams.width
                                            + paddingL + paddingR;
                                }
                            }
                        }

                        // The container takes the computed width, which is maxVisibleWidth after
                        // stretching, and fills its parent's height.
                        params.width = minVisibleWidth;

                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        mediaContainer.setLayoutParams(params);

                    }
                    // Incremented on every pass, with or without params, so the listener always
                    // removes itself on its third pass.
                    counter++;
                    return false;
                }
            });
        }
    }

    /**
     * 解析布局资源并构建UI。
     *
     * 【流程】
     * 1. 从adInfo.getTemplate()获取templateType。
     * 2. 根据templateType匹配layoutRes，未识别类型上报错误并回退为类型3。
     * 3. 使用LayoutInflater.inflate(layoutRes, null)创建contentView。
     * 4. 按设备类型决定是否设置背景色。
     */
    public final void resolveLayoutRes() {
        // The assignment inside the switch stores the ad's layout type in templateType before
        // matching. Types 16, 17 and 18, values below 1 and values above 26 all fall to the
        // default case.
        switch (templateType = adInfo.getLayoutType()) {
            case 1:
                layoutRes = 2131493140;
                break;
            case 2:
                layoutRes = 2131493146;
                break;
            case 3:
                layoutRes = 2131493148;
                break;
            case 4:
                layoutRes = 2131493149;
                break;
            case 5:
                layoutRes = 2131493150;
                break;
            case 6:
                layoutRes = 2131493151;
                break;
            case 7:
                layoutRes = 2131493152;
                break;
            case 8:
                layoutRes = 2131493153;
                break;
            case 9:
            case 10:
                layoutRes = 2131493154;
                break;
            case 11:
            case 12:
                layoutRes = 2131493141;
                break;
            case 13:
            case 14:
                layoutRes = 2131493142;
                break;
            case 15:
                layoutRes = 2131493143;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
                layoutRes = 2131493148;
                break;
            case 24:
            case 25:
            case 26:
                layoutRes = 2131493141;
                break;
            default:
                // 未知模板类型，回退为类型3
                adInfo.fail(HexDecryptUtils.decrypt(new byte[]{}, 106), HexDecryptUtils.decrypt(new byte[]{}, 20));
                // Forcing templateType to 3 makes every later template check treat the ad as type
                // 3, which matches the type 3 layout picked on the next line.
                templateType = 3;
                layoutRes = 2131493148;
                break;

        }
        // Inflated with no parent, so the root's layout_ attributes in the XML are not applied;
        // initViews adds contentView with FrameLayout params of its own.
        contentView = LayoutInflater.from(getContext()).inflate(layoutRes, null);


        // The background color is set unless the ad's position matches one of two decrypted names,
        // compared without regard to case.
        if (!adInfo.getPosition().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 247)) &&
                !adInfo.getPosition().equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 51))) {
            setBackgroundColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 4)));
        }
    }

    /**
     * 绑定点击监听。
     *
     * 【流程】
     * 1. 关闭按钮点击：若设置了closeListener2且其返回1则release(0)，否则onShow()。
     * 2. buttonView setDownloadListener。
     * 3. 自身设置空点击监听，拦截点击。
     */
    public final void bindClickListeners() {
        // A close delay of 1 releases the ad at once with release(0); any other value, or no
        // listener set, calls onShow instead.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeListener2 != null) {
                    int closeDelay = closeListener2.getCloseDelay(adInfo);
                    if (closeDelay == 1) {
                        //Close Now
                        release(0);
                    } else {
                        onShow();
                    }
                } else {
                    onShow();
                }
            }
        });

        // Receives buttonView as resolved in initViews, which is either the plain button or the
        // RippleButton's inner view.
        setDownloadListener(buttonView);

        // An empty listener makes this view clickable, so taps on its own area are consumed here
        // and do not reach views behind the interstitial.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        this.setOnClickListener(listener);
    }

    /**
     * 将图片及遮罩层加入媒体视图；无位图时按图片地址异步加载。
     */
    public final void loadImageInto(MediaView media, Bitmap bitmap) {

        //检查图片位图是否存在
        if (bitmap != null) {

            // Aspect ratio computed in floats, e.g. a 300x200 bitmap gives 1.5.
            float imageWidth = bitmap.getWidth();
            float imageHeight = bitmap.getHeight();
            float imageRatio = imageWidth / imageHeight;

            // In portrait, templates 9 to 17 always get the image with a mask. Other templates get
            // them only when the image is narrower than about 5:3 or under 150px on a side, and
            // then the ratio is forced to that value and the image is center-cropped.
            if (orientation == 1) {
                if (templateType >= 9 && templateType <= 17) {

                    media.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                    {
                        //create mask layer
                        ImageView coverView = new ImageView(getContext());
                        // The mask drawable is stretched with FIT_XY over the whole media area and
                        // added after the image, so it draws on top of it.
                        coverView.setScaleType(ImageView.ScaleType.FIT_XY); //fit
                        coverView.setImageResource(2131230850);
                        media.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                } else if (imageRatio < 1.6666666F ||
                        imageWidth < 150 || imageHeight < 150) {
                    Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 108),
                            HexDecryptUtils.decrypt(new byte[]{}, 159) + 1.6666666F);
                    media.setRatio(1.6666666F);
                    ImageView imageView = createImageView(getContext(), bitmap);
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    media.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    {
                        //create mask layer
                        ImageView coverView = new ImageView(getContext());
                        coverView.setScaleType(ImageView.ScaleType.FIT_XY); //fit
                        coverView.setImageResource(2131230850);
                        media.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            } else {
                // Landscape always adds the image and its mask, whatever the bitmap's size.
                media.addView(createImageView(getContext(), bitmap), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                {
                    //create mask layer
                    ImageView coverView = new ImageView(getContext());
                    coverView.setScaleType(ImageView.ScaleType.FIT_XY); //fit
                    coverView.setImageResource(2131230850);
                    media.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
            }
        } else {
            //获取图片地址
            final String url = getImageUrl();
            //检查图片的地址是否为空
            if (!TextUtils.isEmpty(url)) {
                //创建图片视图
                final ImageView imageView = createImageView(getContext(), null);
                media.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                {
                    //create mask layer
                    ImageView coverView = new ImageView(getContext());
                    coverView.setScaleType(ImageView.ScaleType.FIT_XY); //fit
                    coverView.setImageResource(2131230850);
                    media.addView(coverView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                //异步加载图片
                loadImage(url, new BitmapCache.LoadCallback() {

                    /**
                     * 异步图片错误回调。加载失败时设置MediaView背景色；
                     * 如果广告信息已被回收，则仅输出日志。
                     */
                    @Override
                    public void onError(String url, String msg) {
                        //检查广告对象是否有效
                        if (adInfo == null) {
                            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 213),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 214));
                            return;
                        }
                        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 235),
                                HexDecryptUtils.decrypt(new byte[]{}, 158) + msg);
                        // On failure only a solid background color is set; the empty ImageView and
                        // the mask stay in mediaView.
                        media.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 77)));
                    }

                    /**
                     * 异步图片成功回调。位图为空时设置背景色，否则存为缩略图并设置到ImageView；
                     * 若广告信息已被回收则返回。
                     */
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        //检查广告对象是否有效
                        if (adInfo == null) {
                            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 215),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 124));
                            return;
                        }
                        //检查位图是否存在
                        if (bitmap == null) {
                            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 11),
                                    Base64DecryptUtils.decrypt(new byte[]{}, 4));
                            media.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 87)));
                            return;
                        }
                        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 212),
                                Base64DecryptUtils.decrypt(new byte[]{}, 172));
                        //设置缩略图
                        adSource.setThumbnail(bitmap);
                        //将图片设置到ImageView
                        imageView.setImageBitmap(bitmap);
                    }
                });
            } else {
                // With neither a bitmap nor an address, only a background color is set and no
                // child views are added.
                media.setBackgroundColor(Color.parseColor(Base64DecryptUtils.decrypt(new byte[]{}, 156)));
            }
        }
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 241),
                Base64DecryptUtils.decrypt(new byte[]{}, 3));
    }

    /**
     * 构建并初始化广告视图的布局、事件监听器和子视图。
     *
     * 【模块】
     * 1. View Initialization: 解析布局并通过 contentView.findViewById() 查找子视图
     * 2. Builder Config: AdLayout.Builder 登记各子视图
     * 3. Content Binding: 设置标题、描述、按钮文字
     * 4. Listener: 设置关闭按钮和点击监听器
     * 5. Layout Params: 按屏幕方向计算并应用布局参数
     * 6. Delayed Show: 使用 Handler 延迟显示关闭按钮
     * 7. Animation: 模板15平移入场，其余按钮呼吸缩放
     */
    @Override
    public void initViews() {
        //解析布局资源ID并填充视图
        resolveLayoutRes();
        //通过AdLayout.Builder构建广告的布局
        AdLayout.Builder b = new AdLayout.Builder(contentView);
        // Registers the same ids as getBuilder; storing this builder in config makes getBuilder
        // return it later instead of building a new one.
        b.setMarginLeft(2131296618);
        b.setHeight(2131296761);
        b.setMarginTop(2131296526);
        b.setMarginBottom(2131297265);
        b.setMarginRight(2131296515);
        //将AdLayout.Builder保存到成员变量builder
        config = b;
        //标题
        titleView = (TextView) contentView.findViewById(2131297265);
        //关闭按钮
        closeButton = contentView.findViewById(2131296435);
        //关闭按钮容器
        closeContainer = (FrameLayout) contentView.findViewById(2131296434);
        //媒体控件
        mediaView = (MediaView) contentView.findViewById(2131296618);
        //描述
        descView = (TextView) contentView.findViewById(2131296515);
        //按钮
        buttonView = (TextView) contentView.findViewById(2131296526);
        //没有普通按钮时使用RippleButton内的按钮
        if (buttonView == null) {
            // Fallback when the layout has no plain button: the RippleButton's inner view is used
            // and given the plain button's id, so config.setMarginRight(buttonView.getId()) below
            // registers the same id in both cases.
            RippleButton rippleButton = (RippleButton) contentView.findViewById(2131296537);
            buttonView = rippleButton.getButtonView();
            //设置按钮的ID
            buttonView.setId(2131296526);
            //设置按钮颜色
            rippleButton.setButtonColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 94)));
            //设置按钮的波纹颜色
            rippleButton.setRipplesColor(Color.parseColor(HexDecryptUtils.decrypt(new byte[]{}, 192)));
        }
        //创建LinearLayout，用于放置广告Logo
        logoLayout = new LinearLayout(getContext());
        //设置LinearLayout的方向为水平
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The logo row gets the id that the builder registers through setHeight; it is only placed
        // into mediaView later by the media setters.
        logoLayout.setId(2131296761);
        View lineView = contentView.findViewById(2131297074);
        mediaContainer = contentView.findViewById(2131296539);
        //将媒体容器和mediaView添加到childViews列表
        childViews.add(mediaContainer);
        childViews.add(mediaView);
        //检查lineView是否存在
        if (lineView != null) {
            //模板10、12、14隐藏lineView
            if (templateType != 10
                    && templateType != 12
                    && templateType != 14) {
                //将lineView添加到childViews列表
                childViews.add(lineView);
            } else {
                lineView.setVisibility(View.GONE);
                //媒体容器顶部边距设为0
                RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) mediaContainer
                        .getLayoutParams();
                rl.topMargin = 0;
                mediaContainer.setLayoutParams(rl);
            }
        }
        //模板15加载图标
        if (templateType == 15) {
            // For template 15 the ad's description is used as the image address for the logo; when
            // the description is empty the logo view is left untouched.
            String descContent = adSource.getDescription();
            if (!TextUtils.isEmpty(descContent)) {
                final ImageView logoView =
                        (ImageView) contentView.findViewById(2131296676);
                logoView.setVisibility(View.VISIBLE);
                config.setWidth(2131296676);
                //使用BitmapCache加载图片
                BitmapCache.getDefault().load(getContext(), descContent, new BitmapCache.LoadCallback() {
                    /**
                     * 异步图片成功回调。将Bitmap存储到成员变量cachedBitmap
                     * 并设置到logoView中。
                     */
                    @Override
                    public void onSuccess(String url, Bitmap bitmap) {
                        if (logoView != null) {
                            // cachedBitmap keeps a reference to the loaded logo bitmap; the null
                            // check only guards the captured view reference.
                            cachedBitmap = bitmap;
                            logoView.setImageBitmap(cachedBitmap);
                        }
                    }

                    /**
                     * 异步图片错误回调（未使用）。
                     */
                    @Override
                    public void onError(String url, String msg) {

                    }
                });
            }
        }
        // Text sources: the placement id feeds the description line, the title feeds titleView
        // with a decrypted default, and the image address becomes the button text with a decrypted
        // default.
        String title;
        if (!TextUtils.isEmpty(adSource.getPlacementId())) {
            title = adSource.getPlacementId();
        } else {
            title = "";
        }
        String main;
        if (!TextUtils.isEmpty(adSource.getTitle())) {
            main = adSource.getTitle();
        } else {
            main = Base64DecryptUtils.decrypt(new byte[]{}, 167);
        }
        String buttonText;
        if (!TextUtils.isEmpty(adSource.getImageUrl())) {
            buttonText = adSource.getImageUrl();
        } else {
            buttonText = Base64DecryptUtils.decrypt(new byte[]{}, 150);
        }
        //检查titleView是否不为null
        if (titleView != null) {
            if (!TextUtils.isEmpty(main)) {
                titleView.setText(main);
            }

            config.setMarginBottom(2131297265);
        }
        //检查title或main是否不为空
        if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(main)) {
            //模板3、6将main与title拼接
            if (templateType == 3
                    || templateType == 6) {
                title = main + HexDecryptUtils.decrypt(new byte[]{}, 41) + title;
            } else {
                if (TextUtils.isEmpty(title)) {
                    title = main;
                }
            }
            //检查descView是否不为null
            if (this.descView != null) {
                this.descView.setVisibility(View.VISIBLE);
                this.descView.setText(title);
                config.setMarginRight(2131296515);
            }
        }
        //检查buttonView是否不为null
        if (buttonView != null) {
            childViews.add(buttonView);
            //配置按钮文本
            buttonView.setText(buttonText);
            config.setMarginRight(buttonView.getId());
        }
        // Order matters: the listeners and sizing need closeButton, and sizing hides
        // closeContainer before the timed reveal further down makes it visible.
        bindClickListeners();
        applyTemplateSizing();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // adjustForOrientation sets orientation and screenHeight, which the branch below and the
        // template 15 animation read; in landscape it also rewrites lp's width and height.
        adjustForOrientation(mediaView, lp);
        // Template 15 fills the height and starts below the status bar; every other template is
        // centered, with side margins only in portrait.
        if (templateType == 15) {
            //设置布局为全屏高度
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.topMargin = AndroidUtils.getStatusBarHeight(getContext());
        } else {
            lp.gravity = Gravity.CENTER;
            // Portrait only: four decrypted network names get 10dp left and right margins; if
            // reading the network fails, the margins stay at 0.
            if (orientation == 1) {
                //按广告类别设置左右边距
                try {
                    String category = adInfo.getNetwork().toLowerCase();
                    if (TextUtils.equals(category, Base64DecryptUtils.decrypt(new byte[]{}, 224))
                            || TextUtils.equals(category, Base64DecryptUtils.decrypt(new byte[]{}, 27))
                            || TextUtils.equals(category, HexDecryptUtils.decrypt(new byte[]{}, 25))
                            || TextUtils.equals(category, Base64DecryptUtils.decrypt(new byte[]{}, 91))) {
                        //设置左右边距为10dp的像素值
                        lp.rightMargin = lp.leftMargin = DeviceInfo.dpToPx(getContext(), 10.0F);
                    }
                } catch (Exception e) {

                }
            }
        }
        //将contentView添加到父视图
        addView(contentView, lp);
        //检查延迟时间是否大于0
        final int delay = getAdTimeout(adInfo);
        if (delay > 0) {
            //使用Handler延迟显示关闭按钮
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (closeContainer != null) {
                        closeContainer.setVisibility(View.VISIBLE);
                    }
                }
            }, delay);
        } else {
            if (closeContainer != null) {
                closeContainer.setVisibility(View.VISIBLE);
            }
        }
        //模板15平移入场动画
        if (templateType == 15) {
            // Template 15 animates a property of the media container from screenHeight to 0 over
            // 500 ms; screenHeight comes from the adjustForOrientation call above.
            animator = ObjectAnimator.ofFloat(contentView.findViewById(2131296539), HexDecryptUtils.decrypt(new byte[]{}, 56), screenHeight, 0.0F);
            //设置动画持续时间为500毫秒
            animator.setDuration(500);
            animator.start();
        } else {
            //按钮呼吸缩放动画
            AnimatorSet set = new AnimatorSet();
            // Each axis of buttonView runs 1, 0.8, 1 within each 1000 ms cycle, repeating without
            // end until the animator stored in the field is cancelled.
            ObjectAnimator scaleX2 = ObjectAnimator.ofFloat(buttonView, HexDecryptUtils.decrypt(new byte[]{}, 42), 1, 0.8f, 1);
            ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(buttonView, Base64DecryptUtils.decrypt(new byte[]{}, 112), 1, 0.8f, 1);
            //设置动画的重复次数为无限
            scaleX2.setRepeatCount(-1);
            scaleY2.setRepeatCount(-1);
            //设置AnimatorSet的持续时间为1000毫秒
            set.setDuration(1000);
            set.play(scaleX2).with(scaleY2);
            animator = set;
            set.start();
        }
    }

    /**
     * 检查广告内容是否就绪。
     *
     * 【流程】
     * 1. 从adInfo的额外数据读取子视图顶部偏移值。
     * 2. 根据设备类型选择包裹内容或填满父布局的布局参数，居中显示。
     * 3. 若只有一个子视图且偏移值大于0，将其水平居中并设置顶部边距。
     * 4. 总是返回true。
     */
    @Override
    public boolean hasAdContent() {

        // When the extra is present it is parsed with Integer.parseInt into the delay field; a
        // value that is not an integer throws NumberFormatException.
        String delayStr = adInfo.getExtra(Base64DecryptUtils.decrypt(new byte[]{}, 5));
        if (!TextUtils.isEmpty(delayStr)) {
            delay = Integer.parseInt(adInfo.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 32)));
        }
        FrameLayout.LayoutParams lp;
        // Two position names, compared without regard to case, get a wrap-content size and all
        // others fill the parent; both cases are centered.
        if (adInfo.getPosition().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 186)) ||
                adInfo.getPosition().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 25))) {
            //居中显示
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.gravity = Gravity.CENTER;
        // With exactly one child and a positive offset, that child is centered horizontally and
        // moved down by that many pixels; the cast needs it to carry FrameLayout params.
        if (getChildCount() == 1 && delay > 0) {
            FrameLayout.LayoutParams child = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            child.gravity = Gravity.CENTER_HORIZONTAL;
            child.topMargin = delay;
        }
        setLayoutParams(lp);
        // Returns true on every path that does not throw.
        return true;
    }

    /**
     * 获取广告类型。
     *
     * @return 广告类型标识
     */
    @Override
    public String getAdType() {
        return HexDecryptUtils.decrypt(new byte[]{}, 141);
    }

    /**
     * 点击回调。模板19/20/21点击后将关闭按钮调整为25dp。
     */
    @Override
    public void onClick() {
        // After the base click handling, templates 19 to 21 grow the close button to 25dp, larger
        // than the 11dp to 20dp set in applyTemplateSizing; templates 22 and 23 keep their size,
        // and any exception is ignored.
        super.onClick();
        try {
            if (templateType == 19
                    || templateType == 20
                    || templateType == 21) {
                //关闭按钮的dp尺寸
                int closeButtonDpWidth = 25;
                //将dp尺寸转换为像素值
                int closeButtonPx = DeviceInfo.dpToPx(getContext(), closeButtonDpWidth);
                //获取关闭按钮的布局参数
                ViewGroup.LayoutParams lp = closeButton.getLayoutParams();
                lp.width = closeButtonPx;
                lp.height = closeButtonPx;
                closeButton.setLayoutParams(lp);
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 64),
                        HexDecryptUtils.decrypt(new byte[]{}, 166));
            }
        } catch (Exception e) {

        }
    }

    /**
     * 设置图片视图参数。创建FIT_CENTER的ImageView，
     * 根据模板类型设置内边距或媒体宽高比，并添加Logo布局。
     */
    @Override
    public void setImageViewParams(Bitmap mediaBitmap) {
        //创建图片视图
        final ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the whole image visible inside the media area without cropping.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(mediaBitmap);
        imageView.setId(2131296670);
        //获取位图的宽度
        float imageWidth = mediaBitmap.getWidth();
        //获取位图的高度
        float imageHeight = mediaBitmap.getHeight();
        FrameLayout.LayoutParams ml = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ml.gravity = Gravity.CENTER;
        //正方形小图按原尺寸显示
        if ((imageWidth == imageHeight
                && (imageWidth < 150
                || imageHeight < 150))) {
            ml.width = (int) imageWidth;
            ml.height = (int) imageHeight;
        }

        // Templates 9 to 17 leave mediaView's ratio unchanged; only template 15 adds 2dp side
        // padding, 4dp top and bottom padding and a background drawable.
        if (templateType >= 9
                && templateType <= 17) {
            if (templateType == 15) {
                int padding = DeviceInfo.dpToPx(getContext(), 4.0F);
                int padding2 = DeviceInfo.dpToPx(getContext(), 2.0F);
                imageView.setPadding(padding2, padding, padding2, padding);
                imageView.setBackgroundResource(2131231288); //bg
            }
        } else {
            //图的width / height
            float bitmapRatio = imageWidth / imageHeight;
            if (bitmapRatio == 0) {
                mediaView.setRatio(1.6F);
            } else {
                mediaView.setRatio(bitmapRatio);
            }
        }
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 241)
                , Base64DecryptUtils.decrypt(new byte[]{}, 97)
                + templateType +
                Base64DecryptUtils.decrypt(new byte[]{}, 132)
                + mediaView.getRatio()
        );

        // Except for template 15, a mutable RGB_565 copy becomes the thumbnail and is passed to
        // loadImageInto, which lays it under a mask beneath the FIT_CENTER image added next.
        if (templateType != 15) {
            Bitmap bitmap = mediaBitmap.copy(Bitmap.Config.RGB_565, true);
            adSource.setThumbnail(bitmap);

            loadImageInto(mediaView, bitmap);
        }
        // Added after the views from loadImageInto, so it draws above them.
        mediaView.addView(imageView, ml); //add image view

        FrameLayout.LayoutParams ml3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ml3.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        // The logo row is added last and therefore sits above every other child of mediaView.
        mediaView.addView(logoLayout, ml3);

        setGGLogo(logoLayout);
    }

    /**
     * 设置视频视图参数。配置居中对齐和比例1.6f，
     * 加载缩略图，添加视频视图与Logo布局。
     */
    @Override
    public void setMediaViewParams(View mediaChild) {
        FrameLayout.LayoutParams ml = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ml.gravity = Gravity.CENTER;
        float widthHeightRatio = 1.6f;
        // Video always uses a 1.6 ratio, e.g. 500px high corresponds to 800px wide.
        mediaView.setRatio(widthHeightRatio);

        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 80),
                Base64DecryptUtils.decrypt(new byte[]{}, 165) + widthHeightRatio);

        // The thumbnail may be null; loadImageInto then falls back to the image address, or to a
        // background color when there is none.
        Bitmap bitmap = adSource.getThumbnail();
        loadImageInto(mediaView, bitmap);

        // The video child goes above the thumbnail and mask, and the logo row is added above the
        // video.
        mediaView.addView(mediaChild, ml);

        FrameLayout.LayoutParams ml3 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ml3.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        mediaView.addView(logoLayout, ml3);

        setGGLogo(logoLayout);

        // Only template 15 moves the media down by 44dp and rearranges its top and bottom blocks.
        if (templateType == 15) {
            setDialog15TopLayoutParams(mediaView);
        }
    }

    /**
     * 关闭按钮点击监听器。返回1时立即释放广告。
     */
    public interface CloseListener {
        /**
         * The close button handler releases at once when this returns 1 and calls onShow for any
         * other value.
         */
        int getCloseDelay(AdInfo adInfo);
    }
}
