/*
 * Abstract base for ad template layouts: subclasses supply each child view through the abstract
 * getters, and this class wires a few of them together. After inflation it runs initViews and
 * then, on API 21 and up, clips the app icon to a rounded outline. getVideoView creates a single
 * TemplateVideoView on first use, places it filling the image/video container, and returns the
 * cached instance afterwards. The orientation is a plain int set through setScreenOrientation and
 * read back by getOrientation.
 */
package ad.template.view;

import android.content.Context;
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

import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import app.device.util.DeviceInfo;
import ads.support.device.PrefsStore;
import ads.support.template.ui.view.FeeTable;
import ads.support.template.reward.view.EndPageTemplateView;

/**
 * 所有模板效果都要实现的方法
 *
 */


public abstract class BaseTemplateView extends EventRecordRelativeLayout implements FeeTable {

    /**
     * Holds whatever value setScreenOrientation last received; nothing in this class interprets
     * it.
     */
    public int screenOrientation;
    /**
     * Cache for getVideoView; stays null until the first call.
     */
    public TemplateVideoView videoView;

    public BaseTemplateView(Context context) {
        super(context);
    }

    public BaseTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        // Child views exist only once inflation finishes, so initViews runs here, and before the
        // icon rounding, so that views a subclass looks up there are ready when getAppIconView is
        // called.
        super.onFinishInflate();
        initViews();
        // setOutlineProvider and setClipToOutline exist only from API 21, so older devices keep a
        // square icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyIconRounding();
        }
    }

    public abstract void initViews();

    /**
     * Does nothing when the subclass has no icon view; otherwise the radius from
     * getAppIconRoundingRadius is read once, here, when the outline provider is built.
     */
    public void applyIconRounding() {
        ViewFlipper icon = this.getAppIconView();
        if (icon != null) {
            icon.setOutlineProvider(new PrefsStore(this.getAppIconRoundingRadius()));
            icon.setClipToOutline(true);
        }
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        // The whole template acts as the event-recording ad container.
        return this;
    }

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract HandGuideBtn getHandGuideView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract EndPageTemplateView getEndPageView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public int getAppIconRoundingRadius() {
        // 13.1 dp converted to pixels, e.g. roughly 39 px on a density-3 screen.
        return DeviceInfo.dpToPx(this.getContext(), 13.1F);
    }

    @Override
    public TemplateVideoView getVideoView() {
        // Only the first call creates the player and runs the attach steps below; later calls
        // return early with the cached instance.
        if (videoView == null) {
            videoView = new TemplateVideoView(getContext());
        } else {
            return videoView;
        }
        FrameLayout frameLayout = this.getImageVideoContainer();
        // With no container the player is still created and cached but never attached, and later
        // calls do not retry attaching.
        if (frameLayout != null) {
            // Clears earlier content so the player is the container's only child.
            frameLayout.removeAllViews();
            ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            frameLayout.addView(videoView, params);
        }
        return videoView;
    }

    public int getOrientation() {
        return screenOrientation;
    }

    @Override
    public void setScreenOrientation(int screenOrientation) {
        this.screenOrientation = screenOrientation;
    }

}
