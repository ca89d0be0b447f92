/*
 * Keeps per-ad-id registries of ad content and of the views that show it, and picks which view
 * class renders an ad. dispatchNativeAd looks up the content for an AdInfo, picks a view from its
 * display type and open type, and posts show to run 200 ms later. show registers the view under
 * the ad id and installs a close listener that removes both the view and the content for that id.
 * Close calls only release a registered view, so entries leave the maps only through that listener
 * or through the explicit remove methods.
 */
package ads.nativead;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.welrora.AdActivity;

import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdViewHost;
import app.ad.view.AdContent;
import ad.view.overlay.AdViewListener;
import ad.view.overlay.CloseListener;
import ads.sdk.core.view.template.TemplateAdContainerView;
import ads.banner.layout.BannerAdView2;
import ads.banner.layout.GifAdView;
import ads.banner.layout.InterstitialAdView;
import ads.banner.layout.InterstitialAdView2;
import ads.banner.layout.NativeAdView;
import ads.banner.layout.SplashAdView;
import ads.banner.layout.TextBannerAdView;
import app.sdk.bridge.SdkBridge;
import app.ads.util.Log2;
import app.ads.util.ThreadUtils;

import java.util.List;

public class NativeAdManager {
    public  String TAG=Base64DecryptUtils.decrypt(new byte[]{},21);

    /**
     * Keyed by ad id; putNativeData keeps the first content stored for an id, and removeNativeData
     * or the close listener removes it.
     */
    private SparseArray<AdContent> nativeDataArray=new SparseArray<>();//原生广告列表

    /**
     * Keyed by ad id and filled by show; closeNativeAdById, eventCallBack and closeNativeAD look
     * views up here.
     */
    private SparseArray<AdViewListener> nativeViewArray=new SparseArray<>();//原生广告View列表

    /**
     * At most one splash view is held; it is not kept in nativeViewArray because its ad id of -1
     * is rejected by putBaseNativeView.
     */
    private SplashAdView nativeSplashView;

    /**
    * @Description:添加广告数据
    */
    public void putNativeData(int adId,Object nativeData){
        // Negative ids are ignored and a second put for the same id is dropped, so the first
        // content wins; a value that is not an AdContent fails the cast with ClassCastException.
        if (adId>=0&&nativeDataArray.get(adId)==null) {
            nativeDataArray.put(adId, (AdContent) nativeData);
        }
    }

    /**
     * @Description:根据广告自身id查找view
     * @param adId
     */
    public AdViewListener getBaseNativeViewById(int adId) {
        AdViewListener view=null;
        if (adId>=0) {
            // Returns null for a negative id or an id with no registered view.
            view = nativeViewArray.get(adId);
        }
        return view;
    }

    /**
     * @Description:添加广告view
     * @param adId
     */
    public void putBaseNativeView(int adId,AdViewListener view) {
        if (adId>=0) {
            // Unlike putNativeData, this overwrites any view already stored for the id.
            nativeViewArray.put(adId, view);
        }
    }

    /**
    * @Description:关闭原生广告
    */

    public void closeNativeAdById(int adId) {
        AdViewListener adContainer = getBaseNativeViewById(adId);
        if (adContainer != null) {
            // Only releases the view; removing it from the maps is left to the close listener that
            // show installed.
            adContainer.release();
        }
    }

    public void showNatSplash(AdContent adapter) {
        // The previous splash is released before being replaced, so two splash views are never
        // held at once.
        if(nativeSplashView!=null)
         nativeSplashView.release();
        final AdInfo adInfo = adapter.getController();
        nativeSplashView = new SplashAdView(SdkBridge.getManager().getApplication(),adapter);
        AdViewHost adViewHost = AdManager.getManager().createAdListener(adInfo);
        show(adInfo,adViewHost, nativeSplashView);
    }

    public void eventCallBack(int adId, int type, Object data) {
        AdViewListener container = nativeViewArray.get(adId);
        // Only type 1 is handled, as a click on the registered view; other types and unknown ids
        // do nothing.
        if(type==1&&container!=null){
            container.onClick();
        }
    }

    /**
    * @Description:获取原生广告数据
    * @param adId
    */
    public Object getNativeDataById(int adId){
        Object nativeData=null;
        if (adId>=0) {
            nativeData =nativeDataArray.get(adId);
        }
        return nativeData;
    }

    /**
    * @Description:保存adId和原生展示层的映射，用于关闭广告
    */
    public boolean dispatchNativeAd(final AdInfo adInfo, AdViewHost adListener) {

        Log2.debugTag(TAG,Base64DecryptUtils.decrypt( new byte[]{},241)+ adInfo.getAdId());
        String displayType = adInfo.getDisplayType();
        // The adapter comes from AdManager rather than nativeDataArray, so content stored with
        // putNativeData is not what is used here.
        AdContent adapter = AdManager.getManager().getAdapterFor(adInfo);
        Application application = SdkBridge.getManager().getApplication();
        AdContent content=adapter;
        String slotId = String.valueOf(adInfo.getSlotId());

        // Without content no view can be built, so the dispatch fails before any display type is
        // checked.
        if(adapter==null){Log2.debugTag(TAG,Base64DecryptUtils.decrypt(new byte[]{},27));return false;}
        final AdViewListener container;

        // displayType must be non-null or equals throws; each branch either picks a view or
        // returns.
        if (displayType.equals(Base64DecryptUtils.decrypt(new byte[]{},0))) {
                container = new SplashAdView(application, content);
        } else if (displayType.equals(Base64DecryptUtils.decrypt(new byte[]{},28))) {
                 // One open type is routed through getMsgViewByOpentype; every other open type
                 // gets an InterstitialAdView, with an event tracked before and after it is built.
                 if (!adInfo.getOpenType().equals(Base64DecryptUtils.decrypt(new byte[]{},78))) {
                      adInfo.trackEvent(Base64DecryptUtils.decrypt(new byte[]{},142),adInfo.getExtra(HexDecryptUtils.decrypt(new byte[]{},60)));
                      container = new InterstitialAdView(application,content);
                      adInfo.trackEvent(Base64DecryptUtils.decrypt(new byte[]{},226),HexDecryptUtils.decrypt(new byte[]{},65));
                 } else {
                      container = getMsgViewByOpentype(application, adInfo, content);
                 }
        } else if (displayType.equals(HexDecryptUtils.decrypt(new byte[]{},40))) {
                container = getMsgViewByOpentype(application, adInfo, content);
                // A null view with a matching open type counts as handled and returns true; for
                // example, the branch of getMsgViewByOpentype that starts AdActivity builds no
                // view.
                if (container ==null&&HexDecryptUtils.decrypt(new byte[]{},54).equals(adInfo.getOpenType())) {
                    return true;
                }
        } else {
                // An unknown display type records an event with the slot id, drops the stored
                // content and fails.
                adInfo.recordEvent(Base64DecryptUtils.decrypt(new byte[]{},6),Base64DecryptUtils.decrypt(new byte[]{},39)+slotId);
                Log2.debugTag(TAG,HexDecryptUtils.decrypt(new byte[]{},88)+slotId);
                removeNativeData(adInfo.getAdId());
                return false;
        }

        // Reached when the chosen branch built no view; the content is dropped so no entry stays
        // behind without a view.
        if (container==null){
            adInfo.recordEvent(Base64DecryptUtils.decrypt(new byte[]{},158),Base64DecryptUtils.decrypt(new byte[]{},127));
            Log2.debugTag(TAG,Base64DecryptUtils.decrypt(new byte[]{},212));
            removeNativeData(adInfo.getAdId());
            return false;
        }

        // show runs 200 ms later, so this method returns true before the view is registered or
        // loaded.
        ThreadUtils.postDelayed2(new Runnable() {
            @Override
            public void run() {
                show(adInfo,adListener,container);
            }
        },200L);

       return true;
    }

    private AdViewListener getMsgViewByOpentype(Context application, AdInfo adInfo, AdContent content) {
        AdViewListener container=null;
        String openType = adInfo.getOpenType();
        int layoutType = adInfo.getLayoutType();
        // Maps the open type to a view class; an open type that matches no branch returns null.
        if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{},36))) {
                   container=new GifAdView(application, content);
        } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{},56))) {
                  container=new TextBannerAdView(application, content);
        } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{},91))) {
                 switch (layoutType){
                       // Layout types 16, 17 and 18 share NativeAdView.
                       case 16: case 17: case 18:
                            container=new NativeAdView(application, content);
                            break;
                       case 27:
                             String adsExtra = adInfo.getExtra(HexDecryptUtils.decrypt(new byte[]{},155));
                             List<AdInfo> adList = AdManager.getManager().parseAdList(adsExtra);
                             // With layout 27, an extra that parses to exactly two ads, or to
                             // fewer than two, gives InterstitialAdView2; three or more, or two
                             // parsed from an empty extra, leave the view null.
                             if (!TextUtils.isEmpty(adsExtra)&&adList.size()==2) {
                                  container=new InterstitialAdView2(application, content);
                             }else if (adList!=null&&adList.size()<2){
                                  container=new InterstitialAdView2(application, content);
                             }
                             break;
                       default:
                            container=new InterstitialAdView2(application, content);
                            break;
                 }
        } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{},241))) {
                  container=new SplashAdView(application, content);
        } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{},193))) {
                  // FLAG_ACTIVITY_NEW_TASK is required because the context here is not an
                  // Activity; this branch passes only the ad id to AdActivity and returns no view.
                  Intent intent = new Intent(application,AdActivity.class);
                  intent.putExtra(HexDecryptUtils.decrypt(new byte[]{},81), adInfo.getAdId());
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  application.startActivity(intent);
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{},138))) {
                  // Layout type 5 gives BannerAdView2, and every other value, such as 6 or 12,
                  // gives TemplateAdContainerView.
                  container=layoutType==5?new BannerAdView2(application, content):layoutType>5&&layoutType<9?new TemplateAdContainerView(application, content):new TemplateAdContainerView(application, content);
        }
         return  container;
    }

    private AdViewListener getMsgViewByOpentype(Context application, List<AdInfo> adInfoList, List<AdContent> adapters) {
        AdViewListener container=null;
        for (int i = 0; i < adInfoList.size(); i++) {
            String openType = adInfoList.get(i).getOpenType();
            if(!openType.equals(Base64DecryptUtils.decrypt(new byte[]{},158))){return null;}
        }
        return  container;
    }

    private void show(final AdInfo adInfo, AdViewHost adListener, final AdViewListener container) {
        // The listener is set before onAdLoaded so that a close during loading still clears the
        // registries.
        container.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                // id为-1时为开屏广告
                if(adInfo.getAdId()!=-1){
                    removeBaseNativeView(adInfo.getAdId());
                    removeNativeData(adInfo.getAdId());
                }else{
                    // The splash has no map entries, so closing it only clears the field and lets
                    // showNatSplash start fresh.
                    nativeSplashView=null;
                }

            }
        });
        // The view is registered before loading so that lookups by ad id can find it from then on.
        putBaseNativeView(adInfo.getAdId(),container);
        if(adListener!=null) {
            container.onAdLoaded(adListener);
        }else{
            // With no host given, a default one is built from the AdInfo through AdManager.
            container.onAdLoaded( AdManager.getManager().createAdListener(adInfo));
        }
    }

    public boolean closeEmbeddedAd(AdInfo adInfo) {
       // The parent is looked up with the child's own ad id, and the view released is the one
       // registered under that same id.
       AdInfo parentInfo = AdManager.getManager().getAdById(adInfo.getAdId());
       if(parentInfo!=null){
           parentInfo.closeChild(adInfo);
           AdViewListener container = nativeViewArray.get(adInfo.getAdId());
           if (container!=null) {
               container.release();
           }
       }
        // Returns false whether or not a parent was found and closed.
        return false;
    }

    public boolean openEmbeddedAd(AdContent adapter, AdViewHost adListener) {
        // Any Throwable, including a null adapter or controller, is printed and turns into a false
        // result.
        try {
            final AdInfo adInfo=adapter.getController();
            AdViewListener container = new TextBannerAdView(SdkBridge.getManager().getApplication(), adapter);
            show(adInfo,adListener,container);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return false;
        }
        return true;
    }

    /**
    * @Description:移除原生广告View
    */
    public void removeBaseNativeView(int adId) {
        if (adId>=0) {
            // Negative ids are ignored, matching putBaseNativeView.
            nativeViewArray.remove(adId);
        }
    }

    /**
    * @Description:移除原生广告数据
    */
    public void removeNativeData(int adId) {
        Log2.debug(TAG,HexDecryptUtils.decrypt(new byte[]{},52));
        // The count before and after removal is logged; an id with no content only logs the id.
        Object nativeData = nativeDataArray.get(adId);
        if (nativeData!=null) {
            Log2.debug(TAG,Base64DecryptUtils.decrypt(new byte[]{},52)+ adId+Base64DecryptUtils.decrypt(new byte[]{},175)+nativeDataArray.size());
            nativeDataArray.remove(adId);
            Log2.debug(TAG,Base64DecryptUtils.decrypt(new byte[]{},140)+nativeDataArray.size());
        } else {
            Log2.debug(TAG,Base64DecryptUtils.decrypt(new byte[]{},120)+adId);
        }
    }

    /**
     * @Description:关闭对应的原生广告
     */
    public void closeNativeAD(String adUnitId) {

        try {
            // Scans stored content rather than views, because the ad unit id is read from each
            // content's controller.
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdContent o = nativeDataArray.valueAt(i);
                AdInfo adInfo = o.getController();
                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{},195),HexDecryptUtils.decrypt(new byte[]{},57)+adInfo.getAdUnitId());
                if (TextUtils.equals(adInfo.getAdUnitId(), adUnitId)) {
                    AdViewListener adViewContainer = nativeViewArray.get(adInfo.getAdId());
                    if (adViewContainer!=null) {
                        Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{},207),HexDecryptUtils.decrypt(new byte[]{},21)+ adInfo.getAdId());
                        // Closes only the first match that has a registered view; if release runs
                        // the close listener at once, the arrays shrink, and breaking right away
                        // keeps the loop from indexing past that change.
                        closeNativeAdById(adInfo.getAdId());
                        break;
                    }

                }

            }
        } catch (Exception e) {
            // Failures such as a content with no controller are logged and the scan ends without
            // closing.
            Log2.debugWithThrowable(HexDecryptUtils.decrypt(new byte[]{},45),HexDecryptUtils.decrypt(new byte[]{},7),e);
        }
    }
}
