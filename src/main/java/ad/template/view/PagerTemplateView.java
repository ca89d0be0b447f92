/*
 * Base for end-page pager templates, in the form of a layout that is itself the ad container. Once
 * it is inflated, a subclass binds its child views through initViews, and the app icon is then
 * clipped to a rounded outline. Subclasses expose each templated child through the abstract
 * getters that EndPageTemplateView requires. setScreenOrientation stores the orientation and
 * switches the video background between filling the height in landscape and filling the width
 * otherwise.
 */
package ad.template.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ads.support.device.PrefsStore;
import app.device.util.DeviceInfo;
import ads.support.template.reward.view.EndPageTemplateView;

public abstract class PagerTemplateView extends EventRecordRelativeLayout implements EndPageTemplateView {

    /**
     * Last value passed to setScreenOrientation; stays 0 until that method runs.
     */
    public int orientation;

    public PagerTemplateView(Context context) {
        super(context);
    }

    public PagerTemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PagerTemplateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        initViews();
        // setOutlineProvider and setClipToOutline exist only from API 21, so older devices leave
        // the icon unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            applyAppIconRounding();
        }
    }

    public abstract void initViews();

    /**
     * Does nothing when the subclass has no icon view; otherwise clips the icon to the outline
     * that PrefsStore builds from getAppIconRoundingRadius.
     */
    public void applyAppIconRounding() {
        ViewFlipper appIconView = getAppIconView();
        if (appIconView != null) {
            appIconView.setOutlineProvider(new PrefsStore(getAppIconRoundingRadius()));
            appIconView.setClipToOutline(true);
        }
    }

    @Override
    public int getAppIconRoundingRadius() {
        return DeviceInfo.dpToPx(getContext(), 15.3f);
    }

    public int getOrientation() {
        return orientation;
    }

    @Override
    public EventRecordRelativeLayout getAdContainer() {
        return this;
    }

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract ViewGroup getContentInfoView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract ImageView getVideoBackgroundView();

    @Override
    public abstract MimoTemplatePagerIndicatorView getPagerIndicatorView();

    @Override
    public abstract RecyclerView getRecyclerView();

    @Override
    public void setScreenOrientation(int orientation) {
        this.orientation = orientation;
        ImageView videoBackgroundView = getVideoBackgroundView();
        if (videoBackgroundView != null) {
            // The video background must already have layout params, since they are edited in place
            // and then reassigned so the view is laid out again.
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
    }

    @Override
    public abstract ImageView getCloseBtnView();

    @Override
    public abstract TextView getDownloadView();
}
