/*
 * Abstract reward-ad template layout that adds orientation-specific sizing on top of
 * BaseTemplateView. Subclasses provide every templated child through abstract getters, and this
 * class supplies no hand guide view. On setScreenOrientation it first runs the base handling. It
 * then resizes the bottom content panel and swaps its background drawable, sets the height and
 * side margins of the wrapper around the five-elements view, and sets the top margin of the volume
 * button and skip countdown. Each step skips a view that the subclass does not provide.
 */
package ad.template.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.ad.reward.view.RewardSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.HandGuideBtn;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ads.support.device.ResourceUtils2;
import app.device.util.DeviceInfo;
import ads.support.template.reward.view.EndPageTemplateView;

import java.util.Arrays;
import java.util.List;

public abstract class RewardTemplateLayout extends BaseTemplateView {

    public RewardTemplateLayout(Context context) {
        super(context);
    }

    public RewardTemplateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RewardTemplateLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public HandGuideBtn getHandGuideView() {
        return null;
    }

    @Override
    public abstract ViewGroup getMainPageView();

    @Override
    public abstract EndPageTemplateView getEndPageView();

    @Override
    public abstract RelativeLayout getAnimView();

    @Override
    public abstract TextView getDownloadView();

    @Override
    public abstract ViewGroup getBottomContentView();

    @Override
    public abstract MimoTemplateAppInfoView getAppInfoView();

    @Override
    public abstract MimoTemplateMarkView getMarkView();

    @Override
    public abstract TextView getBrandView();

    @Override
    public abstract TextView getDspView();

    @Override
    public abstract MimoTemplateFiveElementsView getFiveElementsView();

    @Override
    public abstract ViewFlipper getAppIconView();

    @Override
    public abstract ImageView getVolumeBtnView();

    @Override
    public abstract RewardSkipCountDownView getSkipCountDownView();

    @Override
    public abstract MimoTemplateScoreView getScoreView();

    @Override
    public abstract TextView getSummaryView();

    @Override
    public abstract FrameLayout getImageVideoContainer();

    @Override
    public abstract ProgressBar getVideoProgressView();

    @Override
    public void setScreenOrientation(int orientation) {
        // Base class handling runs before the adjustments below, so where both touch the same
        // params the values set here are the ones kept.
        super.setScreenOrientation(orientation);
        ViewGroup bottomContentView = getBottomContentView();
        if (bottomContentView != null) {
            // The cast requires the bottom panel to sit in a RelativeLayout; new params are
            // created only when the view has none yet.
            RelativeLayout.LayoutParams bottomContentParams = (RelativeLayout.LayoutParams) bottomContentView.getLayoutParams();
            if (bottomContentParams == null) {
                bottomContentParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            Drawable drawable;
            Context context = getContext();
            // Only ORIENTATION_PORTRAIT takes this branch; landscape and undefined both get the
            // landscape sizes. Portrait width is the screen width minus 14.5 dp on each side: for
            // a 1080 px screen where 14.5 dp comes to 29 px, the panel is 1080 - 58 = 1022 px
            // wide.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                bottomContentParams.width = DeviceInfo.getScreenWidth(context) - DeviceInfo.dpToPx(getContext(), 14.5f) * 2;
                bottomContentParams.bottomMargin = DeviceInfo.dpToPx(getContext(), 50.9f);
                // The background drawable is looked up by resource name through ResourceUtils2 for
                // each branch.
                drawable = getResources().getDrawable(ResourceUtils2.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 20)));
            } else {
                // Landscape uses a fixed 436.4 dp width instead of one derived from the screen,
                // and a smaller bottom margin than portrait.
                bottomContentParams.width = DeviceInfo.dpToPx(context, 436.4f);
                bottomContentParams.bottomMargin = DeviceInfo.dpToPx(getContext(), 16.7f);
                drawable = getResources().getDrawable(ResourceUtils2.getDrawableId(Base64DecryptUtils.decrypt(new byte[]{}, 240)));
            }

            bottomContentView.setLayoutParams(bottomContentParams);
            bottomContentView.setBackground(drawable);
        }

        LinearLayout fiveElementsView = getFiveElementsView();
        if (fiveElementsView != null) {
            // The sizing goes on the five-elements view's parent, not on the view itself. The view
            // must already be attached, and the parent's params must be RelativeLayout params for
            // the cast to hold.
            ViewGroup wrapper = (ViewGroup) fiveElementsView.getParent();
            RelativeLayout.LayoutParams wrapperParams = (RelativeLayout.LayoutParams) wrapper.getLayoutParams();
            if (wrapperParams == null) {
                wrapperParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            // Portrait: 41.45 dp tall with 14.5 dp side margins, the same inset as the bottom
            // panel; landscape: 29.1 dp tall with 21.8 dp margins.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                wrapperParams.height = DeviceInfo.dpToPx(getContext(), 41.45f);
                wrapperParams.leftMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
                wrapperParams.rightMargin = DeviceInfo.dpToPx(getContext(), 14.5f);
            } else {
                wrapperParams.height = DeviceInfo.dpToPx(getContext(), 29.1f);
                wrapperParams.leftMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
                wrapperParams.rightMargin = DeviceInfo.dpToPx(getContext(), 21.8f);
            }
            wrapper.setLayoutParams(wrapperParams);
        }

        // Arrays.asList accepts null entries, so a missing volume button or countdown is skipped
        // inside the loop rather than here.
        List<View> marginTopList = Arrays.asList((View) getVolumeBtnView(), getSkipCountDownView());
        for (int i = 0; i < marginTopList.size(); i++) {
            View view = marginTopList.get(i);
            if (view == null) {
                continue;
            }
            // Each view needs RelativeLayout params. New params start at MATCH_PARENT by
            // WRAP_CONTENT, and only their top margin is then set.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (params == null) {
                params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Both views get the same top margin: 29.8 dp in portrait, 21.8 dp for any other
            // value.
            int top = orientation == Configuration.ORIENTATION_PORTRAIT ? DeviceInfo.dpToPx(getContext(), 29.8f) : DeviceInfo.dpToPx(getContext(), 21.8f);
            params.topMargin = top;
            view.setLayoutParams(params);
        }
    }
}
