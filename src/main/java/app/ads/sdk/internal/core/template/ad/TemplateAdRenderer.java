/*
 * Keeps one TemplateWebView at a time. render tears down the previous view, fills the container
 * with a new one and loads the ad's template into it. A close from the page destroys the view
 * before telling the host that the ad was dismissed.
 */
package app.ads.sdk.internal.core.template.ad;

import android.view.ViewGroup;

import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ad.template.web.TemplateWebView;

/**
 * Shows a template ad: the ad's HTML template in a {@link TemplateWebView} that fills the host's
 * container; the page's clicks and close go to the host's interaction listener.
 */
public class TemplateAdRenderer {

    public TemplateWebView templateView;

    public void render(BaseAdInfo adInfo, ViewGroup container, final TemplateAd.TemplateAdInteractionListener listener) {
        destroy();
        templateView = new TemplateWebView(container.getContext());
        templateView.setTemplateUIControllerAdListener(new TemplateAdListener() {
            @Override
            public void onAdClick() {
                listener.onAdClick();
            }

            @Override
            public void onAdClose() {
                destroy();
                listener.onAdDismissed();
            }
        });
        // Clearing the container first leaves the template as its only child.
        container.removeAllViews();
        container.addView(templateView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        templateView.loadHtml(adInfo.getTemplate());
    }

    public void destroy() {
        if (templateView != null && templateView.getParent() != null) {
            ((ViewGroup) templateView.getParent()).removeView(templateView);
        }
        // The field is cleared even when the view had no parent, so destroy can be called any
        // number of times.
        templateView = null;
    }

    public interface TemplateAdListener {
        void onAdClick();

        void onAdClose();
    }
}
