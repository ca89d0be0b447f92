/*
 * Reports ad events to the analytics tracker on a worker thread and attaches the ad's monitor urls
 * for that event. trackAsync builds the action with the inherited buildAction and the ad's
 * pass-back value, adds monitor urls through addMonitorUrls, then sends it with track2, in that
 * order. Only click monitor urls are rewritten. rewriteUrls walks the list, and rewriteUrl
 * replaces every value of a JSON map held in one query parameter with a number taken from
 * AdTrackParams.
 */
package app.ad.monitor;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.xiaomi.analytics.AdAction;

import ads.support.device.Logger2;
import ads.support.device.ThreadPools;
import app.device.util.DeviceInfo;
import app.net.util.UrlParams;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Bound to BaseAdInfo so that the monitor-url getters and getAdPassBack can be called on the typed
 * ad info.
 */
public class AdMonitorTracker<T extends BaseAdInfo> extends AdTrackerBase {

    public AdMonitorTracker(Context context, String trackerId) {
        super(context, trackerId);
    }

    /**
     * Passes null params, so buildAction adds none of the AdTrackParams fields and rewriteUrls
     * hands the click urls back unchanged.
     */
    public void trackEvent(AdEvent event, T adInfo) {
        trackAsync(event,adInfo,null);
    }

    /**
     * Returns at once and does the work on ThreadPools.workerPool, so callers never block. Params
     * and adInfo are read later on the worker, so changing them after the call can change what is
     * reported.
     */
    public void trackAsync(final AdEvent event, final T adInfo, final AdTrackParams params) {
        ThreadPools.workerPool.execute(new Runnable() {
            @Override
            public void run() {
                String adPassBack = null;
                // A null adInfo gives no pass-back, and addMonitorUrls then returns early, so the
                // bare event is still tracked.
                if(null != adInfo){
                    adPassBack = adInfo.getAdPassBack();
                }
                AdAction action = buildAction(actionSource, event,params,adPassBack);
                addMonitorUrls(action, event,params,adInfo);
                track2(action);
            }
        });
    }

    /**
     * 重写url参数
     */
    public final List<String> rewriteUrls(AdTrackParams params,List<String> originUrls) {
        // When either argument is null, the caller gets back the same list instance. Otherwise it
        // gets a new list.
        if(params == null || originUrls == null){
            // nothing to rewrite: the urls are reported as they are
            return originUrls;
        }
        List<String> list =new ArrayList<>();
        for(int i=0;i< originUrls.size();i++){
            String url = originUrls.get(i);
            // Null or empty urls are dropped, so the result can be shorter than the input: [a, "",
            // b] yields two urls.
            if(TextUtils.isEmpty(url)){
                continue;
            }
            list.add(rewriteUrl(url, params));
        }
        return list;
    }


    /**
     * Replaces each value of the JSON map held in a query parameter of the url with a value
     * computed from the params, -999 where no placeholder matches.
     */
    public final String rewriteUrl(String url,AdTrackParams params) {
        String jsonStr = null;
        // Parse failures are swallowed. A url without this parameter, or with an empty one, is
        // returned unchanged.
        try {
            jsonStr = Uri.parse(url).getQueryParameter( HexDecryptUtils.decrypt(new byte[]{}, 141));
        }catch (Exception e){
        }
        if (TextUtils.isEmpty(jsonStr)) {
            return url;
        }
        Map<String, String> map = null;
        try {
            // A LinkedHashMap keeps the JSON key order, so the rewritten JSON lists its keys in
            // the same order.
            Type type = new TypeToken<LinkedHashMap<String, String>>() {}.getType();
            // Malformed JSON leaves map null, and the url is then returned as it was.
            map = new Gson().fromJson(jsonStr, type);
        } catch (Exception e) {//no process
        }
        if (map == null) {
            return url;
        }
        Map<String, String> resultMap = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (entry == null) {
                continue;
            }
            String key = entry.getKey();
            String value = entry.getValue();
            // Entries with an empty key or value are left out of the result entirely, not copied
            // through.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                continue;
            }
            // The placeholders are checked in this order and the first match wins, so a value that
            // contains two placeholders uses the earlier one. Each matched field goes through
            // DeviceInfo.pxToDp with appContext. A value that matches none is replaced by -999,
            // not kept.
            int temp = -999;
            if(value.contains(HexDecryptUtils.decrypt(new byte[]{}, 24))) {
                temp = DeviceInfo.pxToDp(appContext,params.sceneId);
            }else if(value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 151))){
                temp = DeviceInfo.pxToDp(appContext,params.viewType);
            }else if(value.contains(HexDecryptUtils.decrypt(new byte[]{}, 67))){
                temp = DeviceInfo.pxToDp(appContext,params.adSlot);
            }else if(value.contains(Base64DecryptUtils.decrypt(new byte[]{}, 10))){
                temp = DeviceInfo.pxToDp(appContext,params.styleType);
            }else if(value.contains(HexDecryptUtils.decrypt(new byte[]{}, 229))){
                temp = DeviceInfo.pxToDp(appContext,params.clickType);
            }else if(value.contains( Base64DecryptUtils.decrypt(new byte[]{}, 249))){
                temp = DeviceInfo.pxToDp(appContext,params.actionCount);
            }else if(value.contains( HexDecryptUtils.decrypt(new byte[]{}, 184))){
                temp = DeviceInfo.pxToDp(appContext,params.layoutType);
            }else if(value.contains( Base64DecryptUtils.decrypt(new byte[]{}, 143))){
                temp = DeviceInfo.pxToDp(appContext,params.mediaType);
            }

            // Every value in the result is the decimal string of an int, for example "-999".
            resultMap.put(key, String.valueOf(temp));
        }

        // If encoding fails this stays empty, and the parameter is then replaced with an empty
        // value.
        String encodeParams = "";
        try {
            encodeParams = URLEncoder.encode(GsonHolder.b().toJson(resultMap), Base64DecryptUtils.decrypt(new byte[]{}, 215));
        } catch (Exception e) {//no process
        }
        return UrlParams.replaceParam(url, HexDecryptUtils.decrypt(new byte[]{}, 112),encodeParams);
    }


    /**
     * Picks the monitor-url list for the event. Events other than these five leave it null, so
     * nothing is added.
     */
    public void addMonitorUrls(AdAction action, AdEvent event,AdTrackParams params,T adInfo) {
        String monitorType = "";
        List<String> monitorUrls = null;
        if (adInfo == null) {
            return;
        }
        if (event == AdEvent.CLICK) {
            monitorType =  Base64DecryptUtils.decrypt(new byte[]{}, 55);
            // Click urls are the only ones passed through rewriteUrls. The other lists are
            // attached as the ad info returns them.
            monitorUrls = rewriteUrls(params, adInfo.getClickMonitorUrls());
        } else if (event == AdEvent.VIEW) {
            monitorType =  Base64DecryptUtils.decrypt(new byte[]{}, 57);
            monitorUrls = adInfo.getViewMonitorUrls();
        } else if (event == AdEvent.VIDEO_START) {
            monitorType =  Base64DecryptUtils.decrypt(new byte[]{}, 222);
            monitorUrls = adInfo.getPlayMonitorUrls();
        } else if (event == AdEvent.VIDEO_PAUSE) {
            monitorType =  Base64DecryptUtils.decrypt(new byte[]{}, 59);
            monitorUrls = adInfo.getStopMonitorUrls();
        } else if (event == AdEvent.VIDEO_FINISH) {
            monitorType =  HexDecryptUtils.decrypt(new byte[]{}, 79);
            monitorUrls = adInfo.getFinishMonitorUrls();
        }
        // An empty list is skipped like a null one. Otherwise the type and urls are logged as
        // JSON, and the same list that is logged is added to the action.
        if (monitorUrls != null && monitorUrls.size() > 0) {
            StringBuilder builder = new StringBuilder();
            builder.append( HexDecryptUtils.decrypt(new byte[]{}, 89)).append(monitorType).append( HexDecryptUtils.decrypt(new byte[]{}, 7)).append(GsonHolder.b().toJson(monitorUrls));
            Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 151), builder.toString());
            action.addAdMonitor(monitorUrls);
        }
    }
}
