/*
 * Loads one native ad for an ad id and hands it to the app. loadAd stores the load listener and
 * sends AdLoader a log entry whose origin is a callback; both results are moved to the main thread
 * before handling. handleAds uses only the first ad: it reports its DSP weight, gives it to the
 * shared NativeAdBinder and passes a NativeAdWrapper to the listener, while a null or empty list,
 * or a null first ad, is reported as ERROR_2001. bindView drives that binder, so it needs a
 * successful load first for clicks and views to be tracked with an ad.
 */
package app.ads.nativead;

import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.support.device.Logger2;
import ads.support.device.ThreadUtils;
import app.error.ErrorInfo;
import app.net.payload.JsonLogEntry;
import ad.callback.AdLoadCallback;
import app.ads.loader.AdLoader;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

public class NativeAdLoader {
    /**
     * Created once per loader and reused across loads; handleAds replaces its ad info on each
     * success.
     */
    public NativeAdBinder binder;
    public NativeAd.NativeAdLoadListener loadListener;
    
    public NativeAdLoader() {
        binder = new NativeAdBinder();
    }

    public void release(){
        if (binder != null){
            binder.release();
        }
    }
    
    // Hands the DSP weight to the load listener through a reflected method when the listener's class matches.
    public final void reportDspWeight(BaseAdInfo adInfo) {
        // A null weight is only logged and nothing reaches the listener.
        JSONArray dspWeight = adInfo.getDspWeight();
        if (dspWeight == null) {
            Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{},165), Base64DecryptUtils.decrypt(new byte[]{},234));
        } else {
            try {
                // Runs only when the listener's class string contains the given text. A null
                // loadListener throws here, and the catch below logs it.
                if (loadListener.getClass().toString().contains(HexDecryptUtils.decrypt(new byte[]{},0))) {
                    Class<?> targetClass = Class.forName(HexDecryptUtils.decrypt(new byte[]{},65));
                    Method method = targetClass.getMethod(Base64DecryptUtils.decrypt(new byte[]{},171), JSONArray.class);
                    method.setAccessible(true);
                    // Throws if the listener is not an instance of the looked-up class or the
                    // method is missing; each such failure is caught and logged, not sent to the
                    // listener.
                    method.invoke(loadListener, dspWeight);
                }
            } catch (Exception e) {
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{},198), HexDecryptUtils.decrypt(new byte[]{},53), e);
            }
        }
    }
    
    public final void onLoadFailed(ErrorInfo errorInfo) {
        // With no listener set, the failure is dropped.
        if (loadListener != null) {
            loadListener.onAdLoadFailed(errorInfo.getErrorCode(), errorInfo.getErrorMsg());
        }
    }

    public void bindView(View adView, NativeAd.NativeAdInteractionListener interactionListener){
        binder.bind(adView, interactionListener);
    }
    
    public void loadAd(String adId, NativeAd.NativeAdLoadListener listener) {
        // Each call replaces the listener, so a result from an earlier, still pending load reaches
        // the newest listener.
        loadListener = listener;
        JsonLogEntry jsonLogEntry = new JsonLogEntry();
        jsonLogEntry.level = 1;
        jsonLogEntry.tag = adId;
        // Level 1, tag set to the ad id, and detail "1" from String.valueOf(1).
        jsonLogEntry.detail = String.valueOf(1);
        jsonLogEntry.origin = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(final List<BaseAdInfo> adList) {
                // Moves handling to the main thread, so listener callbacks and binder updates
                // happen there.
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        handleAds(adList);
                    }
                });
            }
            
            @Override
            public void onError(final ErrorInfo error) {
                ThreadUtils.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        onLoadFailed(error);
                    }
                });
            }
        };
        AdLoader.getInstance().onResult(jsonLogEntry);
    }
    
    public final void handleAds(List<BaseAdInfo> adList) {
        ErrorInfo errorInfo;
        if (adList != null && adList.size() > 0) {
            // Extra ads are ignored; for a list of three, only index 0 is used.
            BaseAdInfo adInfo = adList.get(0);
            if (adInfo != null) {
                reportDspWeight(adInfo);
                binder.setAdInfo(adInfo);
                NativeAdWrapper adWrapper = new NativeAdWrapper();
                adWrapper.setAdInfo(adInfo);
                if (loadListener != null) {
                    // The ad info is on the binder before the listener hears of success, so a
                    // bindView from inside that callback has it.
                    loadListener.onAdLoadSuccess(adWrapper);
                }
                return;
            }
            errorInfo = new ErrorInfo(MimoAdError.ERROR_2001);
        } else {
            errorInfo = new ErrorInfo(MimoAdError.ERROR_2001);
        }
        onLoadFailed(errorInfo);
    }
}
