/*
 * Runs ad requests with at most ten in flight. enqueue either starts an entry at once or parks it
 * in pendingQueue, and onEntryFinished frees its slot and promotes the next waiting entry, so both
 * deques are only touched under the instance lock. Each run happens on ThreadUtils.executor:
 * runEntry gets a task from AdRequestFactory, turns the response items into BaseAdInfo objects
 * through parseAds and applyConfig, and reports either onAdsLoaded or onError to the entry's
 * origin.
 */
package ad.callback;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.GsonHolder;

import ads.support.device.AppGlobals;
import ads.support.device.Logger2;
import ads.support.device.ThreadUtils;

import app.error.ErrorInfo;
import app.net.http.urlconnection.Result;
import app.net.payload.ContentResponse;
import app.net.payload.JsonLogEntry;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdRequestQueue {
    /**
     * Entries waiting for a free slot, served first in first out because entries are added at the
     * tail and polled from the head.
     */
    public final Deque<JsonLogEntry> pendingQueue = new ArrayDeque<>();
    /**
     * Entries handed to the executor and not yet finished; its size is the concurrency count that
     * enqueue checks.
     */
    public final Deque<JsonLogEntry> runningQueue = new ArrayDeque<>();

    // At most 10 requests run at once; the rest wait in pendingQueue.
    public synchronized void enqueue(JsonLogEntry entry) {
        // With ten entries already running, an eleventh goes to pendingQueue and starts only after
        // one of the ten finishes.
        if (runningQueue.size() < 10) {
            runningQueue.add(entry);
            runEntry(entry);
        } else {
            pendingQueue.add(entry);
        }
    }

    /**
     * The detail values "0" and "1" place the tag between two decrypted pieces; any other detail,
     * including null, returns a fixed string without the tag.
     */
    public final String buildUrl(String tag, String detail) {
        if (TextUtils.equals(detail, String.valueOf(0))) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 79) + tag + Base64DecryptUtils.decrypt(new byte[]{}, 81);
        } else if (TextUtils.equals(detail, String.valueOf(1))) {
            return Base64DecryptUtils.decrypt(new byte[]{}, 115) + tag + HexDecryptUtils.decrypt(new byte[]{}, 179);
        }
        return Base64DecryptUtils.decrypt(new byte[]{}, 126);
    }

    public final List<BaseAdInfo> parseAds(ContentResponse data) {
        List<BaseAdInfo> ads = new ArrayList<>();
        // A null response or one without items yields an empty list, never null.
        if (data != null && data.hasItems()) {
            JSONArray adArray = data.getItems();
            // The same data object is applied to every parsed ad, so all ads from one response
            // share these settings.
            JSONObject globalConfigJson = data.getData();
            for (int i = 0; i < adArray.length(); i++) {
                try {
                    JSONObject adObj = adArray.getJSONObject(i);
                    BaseAdInfo adInfo = GsonHolder.b().fromJson(adObj.toString(), BaseAdInfo.class);
                    applyConfig(globalConfigJson, adInfo);
                    ads.add(adInfo);
                } catch (JSONException e) {
                    Logger2.logError(Base64DecryptUtils.decrypt(new byte[]{}, 144), Base64DecryptUtils.decrypt(new byte[]{}, 246), e);
                }
            }
        }
        return ads;
    }

    public final void applyConfig(JSONObject configJson, BaseAdInfo adInfo) {
        // optLong and optInt return 0 for a missing or unconvertible key, so such a config sets
        // zero values rather than leaving the old ones.
        if (configJson != null && adInfo != null) {
            try {
                long refreshInterval = configJson.optLong(HexDecryptUtils.decrypt(new byte[]{}, 125));
                int circulationMaxTime = configJson.optInt(HexDecryptUtils.decrypt(new byte[]{}, 226));
                adInfo.setRefreshInterval(refreshInterval);
                adInfo.setCirculationMaxTime(circulationMaxTime);
            } catch (Exception e) {
                Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 166), HexDecryptUtils.decrypt(new byte[]{}, 126), e);
            }
        }
    }

    // Runs the request in the background and reports ads or an error to the entry's listener.
    public final void runEntry(JsonLogEntry entry) {
        ThreadUtils.executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Result<ContentResponse> result = AdRequestFactory.createRequest().init(AppGlobals.getContext(), entry);
                    if (result != null && result.isSuccess() && result.getData().hasItems()) {
                        List<BaseAdInfo> ads = parseAds(result.getData());
                        entry.origin.onAdsLoaded(ads);
                    } else {
                        ErrorInfo error = new ErrorInfo();
                        String logTag, logMsg;
                        // A null result leaves the error code at the ErrorInfo default and sets no
                        // message.
                        if (result != null) {
                            if (result.getData() != null && result.getData().getStatus() != 0) {
                                int status = result.getData().getStatus();
                                String message = result.getData().getMessage();
                                // Status 300255 is reported as code 2002 with a message from
                                // buildUrl instead of the server message; any other nonzero status
                                // is passed through with its own message.
                                if (status == 300255) {
                                    error.setErrorCode(2002);
                                    message = buildUrl(entry.tag, entry.detail);
                                } else {
                                    error.setErrorCode(status);
                                }
                                error.setErrorMsg(message);
                                logTag = Base64DecryptUtils.decrypt(new byte[]{}, 138);
                                logMsg = HexDecryptUtils.decrypt(new byte[]{}, 16) + status;
                            } else {
                                // A zero or absent status means the failure came from the
                                // transport, so its error value becomes the code.
                                error.setErrorCode(result.getError().value());
                                logTag = HexDecryptUtils.decrypt(new byte[]{}, 97);
                                logMsg = HexDecryptUtils.decrypt(new byte[]{}, 117) + error.getErrorCode();
                            }
                        } else {
                            logTag = Base64DecryptUtils.decrypt(new byte[]{}, 52);
                            logMsg = Base64DecryptUtils.decrypt(new byte[]{}, 26) + error.getErrorCode();
                        }
                        Logger2.logMessage(logTag, logMsg);
                        entry.origin.onError(error);
                    }
                } catch (Exception ex) {
                    ErrorInfo error = new ErrorInfo();
                    error.setErrorMsg(Base64DecryptUtils.decrypt(new byte[]{}, 178));
                    entry.origin.onError(error);
                    Logger2.logError(HexDecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 91), ex);
                } finally {
                    // Running in finally releases the slot whatever the outcome; without it the
                    // running count would never drop and the queue would stall once ten entries
                    // were in flight.
                    onEntryFinished(entry);
                }
            }
        });
    }

    /**
     * Synchronized because it runs on executor threads while enqueue may run on others, and both
     * read and change the two deques.
     */
    public final synchronized void onEntryFinished(JsonLogEntry entry) {
        runningQueue.remove(entry);
        if (pendingQueue.size() > 0) {
            // The size check guarantees that poll returns an entry here.
            JsonLogEntry entry2 = pendingQueue.poll();
            runningQueue.add(entry2);
            runEntry(entry2);
        }
    }
}
