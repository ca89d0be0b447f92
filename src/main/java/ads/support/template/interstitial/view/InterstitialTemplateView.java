/*
 * Declares the sub-views an interstitial template layout must hand out, so code that fills an ad
 * can reach its media area, texts, icon, mark, score, info and control views without knowing the
 * layout. Everything is a getter except setScreenOrientation, which passes an orientation value to
 * the layout.
 */
package ads.support.template.interstitial.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.miui.zeus.mimo.sdk.ad.interstitial.view.InterstitialSkipCountDownView;
import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateAppInfoView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateFiveElementsView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

import ad.video.AdTemplateBaseView;

/** The views of an interstitial template layout (app.ad.template.video.TemplateAdLayout). */
public interface InterstitialTemplateView {
    ViewGroup get();

    int getAppIconRoundingRadius();

    ImageView getImageView();

    /**
     * The video view is an AdTemplateBaseView here, while the reward template hands out a
     * TemplateVideoView.
     */
    AdTemplateBaseView getVideoView();

    EventRecordRelativeLayout getAdContainer();

    FrameLayout getImageVideoContainer();

    MimoTemplateMarkView getMarkView();

    /**
     * The app icon is a ViewFlipper, not an ImageView, so the icon area can hold several children
     * and switch between them.
     */
    ViewFlipper getAppIconView();

    TextView getBrandView();

    TextView getDspView();

    MimoTemplateFiveElementsView getFiveElementsView();

    TextView getSummaryView();

    void setScreenOrientation(int orientation);

    ImageView getCloseBtnView();

    ProgressBar getVideoProgressView();

    TextView getDownloadView();

    ViewGroup getBottomContentView();

    MimoTemplateAppInfoView getAppInfoView();

    MimoTemplateScoreView getScoreView();

    ImageView getVolumeBtnView();

    InterstitialSkipCountDownView getSkipCountDownView();

    ImageView getVideoBackgroundView();
}
