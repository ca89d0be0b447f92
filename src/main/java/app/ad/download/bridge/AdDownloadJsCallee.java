/*
 * Extends the landing page JS callee so that when the page starts a download, a copy of the held
 * ad info is stamped with the current time and queued with PopupAdManager as a pending ad. The
 * adInfo field itself is never changed by this code, so the same callee can report several
 * downloads.
 */
package app.ad.download.bridge;

import android.content.Context;
import android.webkit.WebView;

import com.miui.zeus.landingpage.sdk.js.LPJsCallee;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import adsdk.core.impl.base.common.popup.PopupAdManager;

/**
 * 广告-H5广告
 */
public class AdDownloadJsCallee extends LPJsCallee {

    public BaseAdInfo adInfo;

    public AdDownloadJsCallee(Context context, WebView webView, BaseAdInfo adInfo) {
        super(context, webView);
        this.adInfo = adInfo;
    }

    @Override
    public void downloadStart(String downloadUrl) {
        super.downloadStart(downloadUrl);
        // The start time goes on a fresh copy, so adInfo keeps no stamp and each download gets its
        // own time.
        BaseAdInfo cloneAdInfo = cloneAdInfo(adInfo);
        if (cloneAdInfo != null) {
            cloneAdInfo.setDownloadStartTime(System.currentTimeMillis());
        }
        // If adInfo is null, the copy is null too and that null is passed to addPendingAd as is.
        PopupAdManager.getInstance().addPendingAd(cloneAdInfo);
    }


    /**
     * Returns null for null input; otherwise returns the result of cloneByJson.
     */
    public final BaseAdInfo cloneAdInfo(BaseAdInfo oldBaseInfo) {
        if (oldBaseInfo == null) {
            return null;
        }
        return oldBaseInfo.cloneByJson();
    }

}
