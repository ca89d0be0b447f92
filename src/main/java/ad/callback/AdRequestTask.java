/*
 * Builds and sends an ad request, then reports its outcome to AnalyticsReporter. init stores the
 * context, the JsonLogEntry and a start time, then calls loadCached, which hands off to the
 * inherited execute. The overridden buildRequest, parseResponse and onResponse all read those
 * fields, so init must run before any of them. buildRequest packs device, app, ad-slot and extra
 * sections into one JSON object sent as a query parameter. Responses that fail at the HTTP level,
 * fail to parse, or come back with a result are each reported as analytics events.
 */
package ad.callback;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.http.HttpRequest;

import app.net.payload.ContentResponse;
import app.net.payload.JsonLogEntry;
import app.net.http.urlconnection.ApiRequest;
import app.net.http.urlconnection.HttpResult;
import app.net.http.urlconnection.Result;
import ads.support.device.AppGlobals;
import ads.support.device.Logger2;
import app.analytics.AnalyticsReporter;
import app.device.info.DeviceInfoCollector;
import app.device.DeviceInfoBuilder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestTask extends ApiRequest<ContentResponse> {

    /**
     * Set only by init. buildRequest and the DeviceInfoCollector calls read it.
     */
    public Context context;
    public JsonLogEntry adInfo;       //ad info
    /**
     * Wall-clock millis taken in init. It is passed as the time argument to the events sent from
     * parseResponse and init.
     */
    public long startTime;

    public AdRequestTask(String url) {
        super(url);
    }

    @Override
    public String getName() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 235);
    }

    @Override
    public ContentResponse parseResponse(String body)  {
        try {
            ContentResponse response = ContentResponse.fromJson(body);
            if (response.isSuccess() && response.getData() != null) {
                JSONObject dataJsonObject = response.getData();
                // Only a successful response with a data object changes the reporter's enabled
                // state. When the key is absent, optBoolean defaults to true, which enables
                // reporting.
                AnalyticsReporter.setEnabled(dataJsonObject.optBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 243), true));
            }
            return response;
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 93),
                    Base64DecryptUtils.decrypt(new byte[]{}, 49), e);
            AnalyticsReporter.reportEvent(adInfo.tag, HexDecryptUtils.decrypt(new byte[]{}, 109),
                    HexDecryptUtils.decrypt(new byte[]{}, 18), startTime, e.getMessage());
            return null;
        }
    }

    /**
     * 创建http请求对象
     */
    @Override
    public HttpRequest buildRequest() {
        // The request object is returned even if assembling the payload throws. In that case it
        // may lack some or all of the query parameters and the header.
        HttpRequest request = HttpRequest.create(endpoint);
        request.setMethod(HttpRequest.Method.POST);
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 3), buildDeviceInfo());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 248), DeviceInfoCollector.collectExtendedInfo(context));
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 201), DeviceInfoCollector.collectAppInfo(context));
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 188), buildAdsArray());
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 91), buildExtraInfo());
            jsonObject.put(HexDecryptUtils.decrypt(new byte[]{}, 164), DeviceInfoBuilder.buildInfoJson(context, adInfo.detail));

            // The whole payload is serialized to one string and attached as a query parameter, not
            // written as a request body.
            request.addQueryParam(Base64DecryptUtils.decrypt(new byte[]{}, 118), jsonObject.toString());

            request.addQueryParam(HexDecryptUtils.decrypt(new byte[]{}, 180), adInfo.tag);
            // String.valueOf(2.1) yields the text "2.1".
            request.addQueryParam(HexDecryptUtils.decrypt(new byte[]{}, 168), String.valueOf(2.1));
            request.addHeader(Base64DecryptUtils.decrypt(new byte[]{}, 210), HexDecryptUtils.decrypt(new byte[]{}, 247));
            // The full payload and request are logged only when the global debug flag is on.
            if (AppGlobals.isDebugOn()) {
                Logger2.logDebug(HexDecryptUtils.decrypt(new byte[]{}, 221),
                        HexDecryptUtils.decrypt(new byte[]{}, 164), jsonObject.toString());
                Logger2.logDebug(Base64DecryptUtils.decrypt(new byte[]{}, 176),
                        Base64DecryptUtils.decrypt(new byte[]{}, 36), request.toString());
            }
        } catch (Exception e) {
            Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 10),
                    Base64DecryptUtils.decrypt(new byte[]{}, 51), e);
        }

        return request;
    }


    public final JSONObject buildDeviceInfo() throws JSONException {
        JSONObject deviceInfo = DeviceInfoCollector.collectDeviceInfo(context);
        // Adds one fixed key/value pair on top of whatever the collector returned.
        deviceInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 89));
        return deviceInfo;
    }

    public final JSONObject buildExtraInfo() {
        JSONObject extraJson = new JSONObject();
        try {
            // A failure here is ignored, and the method then returns an empty object.
            extraJson.put(Base64DecryptUtils.decrypt(new byte[]{}, 197), Base64DecryptUtils.decrypt(new byte[]{}, 109));
        } catch (Exception ignored) {
        }
        return extraJson;
    }

    /**
     * 构建广告请求对象数组
     */
    public final JSONArray buildAdsArray() {

        // Always returns an array of at most one entry, holding the tag and level of this task's
        // adInfo. It stays empty if the put fails.
        JSONArray adArray = new JSONArray();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 251), adInfo.tag);
            jsonObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 232), adInfo.level);
            adArray.put(jsonObject);
        } catch (Exception e) {
            Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 206),
                    HexDecryptUtils.decrypt(new byte[]{}, 66), e);
        }
        return adArray;
    }

    /**
     * 初始化任务 并执行请求
     */
    public Result<ContentResponse> init(Context context, JsonLogEntry adInfo) {
        this.context = context;
        this.adInfo = adInfo;
        this.startTime = System.currentTimeMillis();
        // A null result skips reporting entirely and is returned as is.
        Result<ContentResponse> result = loadCached();

        if (result != null) {
            String errorReason;
            String topic;
            String action;
            if (result.isSuccess()) {
                errorReason = "";
                topic = Base64DecryptUtils.decrypt(new byte[]{}, 111);
                action = HexDecryptUtils.decrypt(new byte[]{}, 85);
            } else if (result.getData() != null && result.getData().getStatus() != 0) {
                errorReason = String.valueOf(result.getData().getStatus());
                topic = Base64DecryptUtils.decrypt(new byte[]{}, 28);
                action = Base64DecryptUtils.decrypt(new byte[]{}, 3);
            } else {
                errorReason = result.getError().name();
                topic = HexDecryptUtils.decrypt(new byte[]{}, 75);
                action = HexDecryptUtils.decrypt(new byte[]{}, 4);
            }
            AnalyticsReporter.reportEvent(this.adInfo.tag, topic, action, startTime, errorReason);
        }
        return result;
    }

    public Result<ContentResponse> loadCached() {
        // Both arguments are fixed strings produced by the decrypt helpers. The result is whatever
        // the inherited execute returns for this task.
        return this.execute(context, HexDecryptUtils.decrypt(new byte[]{}, 63),
                HexDecryptUtils.decrypt(new byte[]{}, 240));
    }

    /**
     * 接口有返回时触发
     *
     * @param result   请求返回结果
     * @param duration 请求时长
     */
    @Override
    public void onResponse(HttpResult result, long duration) {
        // The base handling runs first, and reporting is added on top of it.
        super.onResponse(result, duration);
        if (result != null && !result.isOk()) {
            Logger2.logInfo(HexDecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 135));
            // The status code is appended to a fixed prefix, so a 404 yields the prefix followed
            // by "404". This event gets the request duration rather than startTime.
            String errorInfo = HexDecryptUtils.decrypt(new byte[]{}, 247) + result.getStatusCode();
            AnalyticsReporter.reportEvent(adInfo.tag, HexDecryptUtils.decrypt(new byte[]{}, 232),
                    HexDecryptUtils.decrypt(new byte[]{}, 103), duration, errorInfo);
        }
    }
}
