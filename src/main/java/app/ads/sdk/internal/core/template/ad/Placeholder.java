/*
 * Wraps one template ad through load, show and release, with loadListener and adInfo as the state
 * shared between steps. loadAd stores the listener and hands the AdLoader singleton a request
 * carrying an AdLoadCallback. On success the callback takes the first BaseAdInfo, forwards its DSP
 * weight to the listener by reflection, then stores the ad and calls onAdLoaded. An empty result
 * or a loader error instead goes through handleLoadError to onAdLoadFailed. showAd renders the
 * stored ad, so it belongs after a successful load, and release destroys the renderer.
 */
package app.ads.sdk.internal.core.template.ad;

import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.TemplateAd;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

import ads.support.device.Logger2;
import ad.callback.AdLoadCallback;
import app.ads.loader.AdLoader;
import app.error.ErrorInfo;
import app.net.payload.JsonLogEntry;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;

/**
 * 模版广告包装类
 */
public class Placeholder {

    /**
     * Created in the constructor and used by both showAd and release.
     */
    public TemplateAdRenderer renderer;
    /**
     * Set only by handleAdLoaded, so it stays null until a load succeeds.
     */
    public BaseAdInfo adInfo;
    public TemplateAd.TemplateAdLoadListener loadListener;

    public Placeholder() {
        this.renderer = new TemplateAdRenderer();
    }

    /**
     * Destroys only the renderer; adInfo and loadListener keep their values.
     */
    public void release() {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 62), Base64DecryptUtils.decrypt(new byte[]{}, 238));
        if (renderer != null) {
            renderer.destroy();
        }
    }

    /**
     * 将广告的 DSP 权重通过反射传给加载监听器
     */
    public final void reportDspWeight(BaseAdInfo adInfo) {
        // An ad without a DSP weight returns here, so the listener gets no weight for it.
        if (adInfo.getDspWeight() == null) {
            Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 81), HexDecryptUtils.decrypt(new byte[]{}, 188));
            return;
        }
        // Any failure in the lookup or call, such as a missing class or method, is caught and
        // logged, so loading still goes on to handleAdLoaded.
        try {
            // 第一步：检测监听器的类名
            if (!loadListener.getClass().toString().contains(Base64DecryptUtils.decrypt(new byte[]{}, 208))) {
                // Listeners whose class name lacks the marker text are skipped without any
                // reflection.
                return;
            }
            // 第2步，反射该类
            String className = HexDecryptUtils.decrypt(new byte[]{}, 238);
            // 加载该类.
            Class<?> targetClass = Class.forName(className);
            // 获取接收 JSONArray 的方法
            String methodName = HexDecryptUtils.decrypt(new byte[]{}, 211);
            // getMethod finds only public methods, inherited ones included, whose single parameter
            // is exactly JSONArray.
            Method targetMethod = targetClass.getMethod(methodName, JSONArray.class);
            targetMethod.setAccessible(true);
            // Called on the listener itself, so invoke throws if the listener is not an instance
            // of the loaded class, and the catch below logs it.
            targetMethod.invoke(loadListener, adInfo.getDspWeight());
        } catch (Exception e) {
            Logger2.logException(HexDecryptUtils.decrypt(new byte[]{}, 64), HexDecryptUtils.decrypt(new byte[]{}, 220), e);
        }
    }

    /**
     * Shared failure path for empty results and loader errors; the listener gets the same code and
     * message that are logged.
     */
    public final void handleLoadError(ErrorInfo error) {
        // 记录错误信息并通知监听器.
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 106) + error.getErrorCode() + HexDecryptUtils.decrypt(new byte[]{}, 30) + error.getErrorMsg();
        Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 207), message);
        if (loadListener != null) {
            loadListener.onAdLoadFailed(error.getErrorCode(), error.getErrorMsg());
        }
    }

    /**
     * Relies on adInfo set by an earlier successful load.
     */
    public void showAd(ViewGroup container, TemplateAd.TemplateAdInteractionListener adInteractionListener) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 180));
        renderer.render(adInfo, container, adInteractionListener);
    }

    public void loadAd(String tag, TemplateAd.TemplateAdLoadListener loadListener) {
        Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 67), HexDecryptUtils.decrypt(new byte[]{}, 52));
        // Stored before the request goes out, so whichever callback fires can reach the listener.
        this.loadListener = loadListener;
        JsonLogEntry request = new JsonLogEntry();
        request.level = 1;
        request.tag = tag;
        request.detail = String.valueOf(0);
        // The callback travels in the request's origin field, and its two methods are the only
        // route to handleAdLoaded or handleLoadError.
        request.origin = new AdLoadCallback() {
            @Override
            public void onAdsLoaded(List<BaseAdInfo> list) {
                // Only the first ad is used: a list of three ads yields list.get(0), and the other
                // two are ignored. A null list, an empty list or a null first element all report
                // ERROR_2001.
                if (list != null && list.size() > 0) {
                    BaseAdInfo baseAdInfo = list.get(0);
                    if (baseAdInfo == null) {
                        // 说明没有广告数据.
                        Placeholder.this.handleLoadError(new ErrorInfo(MimoAdError.ERROR_2001));
                        return;
                    }
                    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 246));
                    // Runs before handleAdLoaded, so the listener receives the weight before
                    // onAdLoaded.
                    Placeholder.this.reportDspWeight(baseAdInfo);
                    // 处理回调
                    Placeholder.this.handleAdLoaded(baseAdInfo);
                } else {
                    // 说明没有广告数据.
                    Placeholder.this.handleLoadError(new ErrorInfo(MimoAdError.ERROR_2001));
                }
            }

            @Override
            public void onError(ErrorInfo error) {
                // 加载失败了。
                String message = Base64DecryptUtils.decrypt(new byte[]{}, 161) + error.getErrorCode();
                Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 254), message);
                // The loader's own code and message reach the listener unchanged.
                Placeholder.this.handleLoadError(error);
            }
        };
        // The result comes back through the callback placed in origin.
        AdLoader.getInstance().onResult(request);
    }

    public final void handleAdLoaded(BaseAdInfo info) {
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 141), Base64DecryptUtils.decrypt(new byte[]{}, 3));
        // Stored before notifying, so a showAd call made inside onAdLoaded finds adInfo already
        // set.
        this.adInfo = info;
        if (loadListener != null) {
            loadListener.onAdLoaded();
        }
    }
}
