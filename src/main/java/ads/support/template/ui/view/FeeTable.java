/*
 * Declares the sub-views of a reward video template: the same kinds of getters as the interstitial
 * layout, plus a hand guide button, an animation area and a reward-type skip countdown.
 * getMainPageView returns the main page as a ViewGroup and getEndPageView returns an
 * EndPageTemplateView, so one implementation gives access to both pages.
 */
package ads.support.template.ui.view;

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

import ad.template.view.TemplateVideoView;
import ads.support.template.reward.view.EndPageTemplateView;

/**
 * 激励视频模板视图需提供的各个子视图
 */
public interface FeeTable {
    EventRecordRelativeLayout getAdContainer();

    ViewFlipper getAppIconView();

    TextView getSummaryView();

    TextView getBrandView();

    TextView getDspView();

    MimoTemplateMarkView getMarkView();

    MimoTemplateScoreView getScoreView();

    MimoTemplateFiveElementsView getFiveElementsView();

    HandGuideBtn getHandGuideView();

    TextView getDownloadView();

    MimoTemplateAppInfoView getAppInfoView();

    ProgressBar getVideoProgressView();

    RelativeLayout getAnimView();

    EndPageTemplateView getEndPageView();

    ImageView getVolumeBtnView();

    RewardSkipCountDownView getSkipCountDownView();

    ViewGroup getMainPageView();

    FrameLayout getImageVideoContainer();

    ViewGroup getBottomContentView();

    int getAppIconRoundingRadius();

    /**
     * The video view is a TemplateVideoView, where the interstitial layout hands out an
     * AdTemplateBaseView.
     */
    TemplateVideoView getVideoView();

    void setScreenOrientation(int screenOrientation);
}
