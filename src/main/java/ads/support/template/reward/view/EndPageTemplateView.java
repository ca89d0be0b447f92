/*
 * Declares the sub-views of a reward video's end page, the type that FeeTable.getEndPageView
 * returns: its container, texts, icon flipper, mark, score, background, close and download views.
 * It also hands out a RecyclerView together with a pager indicator view, so the end page can show
 * a list paired with an indicator.
 */
package ads.support.template.reward.view;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.miui.zeus.mimo.sdk.view.EventRecordRelativeLayout;
import com.miui.zeus.mimo.sdk.view.MimoTemplateMarkView;
import com.miui.zeus.mimo.sdk.view.MimoTemplatePagerIndicatorView;
import com.miui.zeus.mimo.sdk.view.MimoTemplateScoreView;

/**
 * 激励视频结束页模板需提供的各个子视图
 */
public interface EndPageTemplateView {
    EventRecordRelativeLayout getAdContainer();

    MimoTemplateMarkView getMarkView();

    ViewGroup getContentInfoView();

    TextView getBrandView();

    ViewFlipper getAppIconView();

    TextView getDspView();

    TextView getSummaryView();

    MimoTemplateScoreView getScoreView();

    ImageView getVideoBackgroundView();

    MimoTemplatePagerIndicatorView getPagerIndicatorView();

    RecyclerView getRecyclerView();

    void setScreenOrientation(int orientation);

    ImageView getCloseBtnView();

    TextView getDownloadView();

    int getAppIconRoundingRadius();
}
