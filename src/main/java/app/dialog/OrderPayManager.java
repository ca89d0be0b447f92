/*
 * Coordinates in-game purchases on top of an SDK manager and a native pay bridge. It forwards app
 * and activity lifecycle calls, submits orders through several orderPay overloads, and tracks what
 * happens to each order afterward. The detailed orderPay paths copy the order's parameters into
 * orderTempInfo, send an analytics event, and register a trade-id listener. On success that
 * listener files a copy of the parameters into payMaps under the returned hint and persists
 * payMaps through PrefsStore, where getPayGiftParam later reads and can remove them. Status and
 * unshipped-order queries run on worker threads, either blocking the caller on a latch or
 * reporting through OrderListCallback, and showPayFailDialog offers retries through pay types 11
 * and 10.
 */
package app.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.talmetec.core.AnalyticsManager;
import com.paysdk.PayNativeBridge;
import com.jav.ads.AbstractAdController;
import com.reyun.tracking.utils.az;

import app.net.http.ApiClient;
import app.log.registry.ServiceLocator;
import app.log.registry.service.ApproveDialog;
import app.log.singleton.SingletonBase;
import app.ads.util.Log2;
import app.ads.util.MainThreadRunner;
import app.ads.util.PrefsStore;
import app.ads.util.TextCipher;
import app.sdk.bridge.SdkBridge;
import app.message.model.Message2;
import app.message.model.Packet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayManager extends SingletonBase {
    /**
     * Maps a trade hint to a copy of the order parameters that were current when that order
     * succeeded. It starts empty and is reloaded from PrefsStore whenever it is found empty. The
     * stored copy is kept in step by rewriting the whole map after each change.
     */
    private HashMap<String, HashMap<String, String>> payMaps = new HashMap<>();
    /**
     * Parameters of the most recent detailed order. orderPay replaces this with a new map from
     * buildOrderParams instead of clearing it, so a listener that reads it later sees whichever
     * order was started last; clearOrderTempInfo and getPayGiftParam empty it.
     */
    private HashMap<String, String> orderTempInfo = new HashMap<>();
    /**
     * Receives the result of getUnshippedOrderListInThread; while it is null that result is built
     * and then dropped.
     */
    private OrderListCallback unshippedCallback = null;

    /**
     * Turns the order arguments into the string map kept as orderTempInfo. Numbers are stored as
     * decimal strings through concatenation, and a null str4 becomes the text "null" because it is
     * joined to "" rather than stored directly.
     */
    private HashMap<String, String> buildOrderParams(int i, int i2, int i3, String str, String str2, int i4, String str3, String str4) {
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 52), HexDecryptUtils.decrypt(new byte[]{}, 220));
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 21), "" + i);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), "" + i2);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 28), str3);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 115), "" + i3);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 49), str);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 21), str2);
        // Guards the division: with i2 = 600 and i4 = 3 the stored value is "200", while integer
        // division truncates so i2 = 700 and i4 = 3 gives "233". With i4 = 0 the division is
        // skipped and i2 is stored unchanged.
        if (i4 != 0) {
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 29), "" + (i2 / i4));
        } else {
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 181), "" + i2);
        }
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 187), "" + i4);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 100), "" + str4);
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 212), Base64DecryptUtils.decrypt(new byte[]{}, 36));
        return hashMap;
    }

    /**
     * Static accessor the anonymous listeners below use through OrderPayManager.this; it returns
     * the live map, so writes through it change the manager's own state.
     */
    public static HashMap peekOrderTempInfo(OrderPayManager orderPayManager) {
        return orderPayManager.orderTempInfo;
    }

    public static OrderListCallback peekUnshippedCallback(OrderPayManager orderPayManager) {
        return orderPayManager.unshippedCallback;
    }

    /**
     * Delegates to SingletonBase keyed by this class; the cast relies on the base returning an
     * instance of the requested class.
     */
    public static OrderPayManager getInstance() {
        return (OrderPayManager) SingletonBase.getInstance(OrderPayManager.class);
    }

    /**
     * Reports the outcome of an order check: i equal to 0 yields code 0 and any other value yields
     * code 1. A record EventReporter already holds for the id is reused and dispatched with the
     * new code; only when none exists is a fresh TradeOrder built with the id as its hint. Because
     * of the early returns, the final debug log is written only for freshly built orders.
     */
    public void saveOrderState(String str, int i) {
        TradeOrder tradeOrder;
        String decrypt;
        String decrypt2;
        if (i == 0) {
            TradeOrder legacyRecord2 = EventReporter.getInstance2().getLegacyRecord(str);
            if (legacyRecord2 != null) {
                legacyRecord2.setCode(0);
                SdkManager.getSdkInstance().dispatchOrder(legacyRecord2);
                return;
            }
            tradeOrder = new TradeOrder();
            tradeOrder.setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 56));
            tradeOrder.setHint(str);
            tradeOrder.setCode(0);
            SdkManager.getSdkInstance().dispatchOrder(tradeOrder);
            decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 157);
            decrypt2 = HexDecryptUtils.decrypt(new byte[]{}, 66);
        } else {
            TradeOrder legacyRecord3 = EventReporter.getInstance2().getLegacyRecord(str);
            if (legacyRecord3 != null) {
                legacyRecord3.setCode(1);
                SdkManager.getSdkInstance().dispatchOrder(legacyRecord3);
                return;
            }
            TradeOrder tradeOrder2 = new TradeOrder();
            tradeOrder2.setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 127));
            tradeOrder2.setHint(str);
            tradeOrder2.setCode(1);
            SdkManager.getSdkInstance().dispatchOrder(tradeOrder2);
            decrypt = HexDecryptUtils.decrypt(new byte[]{}, 43);
            decrypt2 = HexDecryptUtils.decrypt(new byte[]{}, 119);
        }
        Log2.debugTag(decrypt, decrypt2);
    }

    /**
     * The lifecycle methods from here to applicationOnCreate are plain pass-throughs to the
     * SdkManager singleton, so the SDK sees only the events the host forwards to them.
     */
    public void activityOnActivityResult(Activity activity, int i, int i2, Intent intent) {
        SdkManager.getSdkInstance().activityOnActivityResult(activity, i, i2, intent);
    }

    public void activityOnCreate(Activity activity) {
        SdkManager.getSdkInstance().activityOnCreate(activity);
    }

    public void activityOnDestroy(Activity activity) {
        SdkManager.getSdkInstance().activityOnDestroy(activity);
    }

    public void activityOnNewIntent(Intent intent) {
        SdkManager.getSdkInstance().activityOnNewIntent(intent);
    }

    public void activityOnPause(Activity activity) {
        SdkManager.getSdkInstance().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        SdkManager.getSdkInstance().activityOnResume(activity);
    }

    public void activityOnStart(Activity activity) {
        SdkManager.getSdkInstance().activityOnStart(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        SdkManager.getSdkInstance().applicationAttachBaseContext(application, context);
    }

    public void applicationOnCreate(Application application) {
        SdkManager.getSdkInstance().applicationOnCreate(application);
    }

    /**
     * Verifies an order id against a server off the calling thread. An empty id does nothing, and
     * a null id throws NullPointerException at the length check before any thread starts.
     */
    public void checkOrderId(final String str) {
        if (str.length() > 0) {
            new Thread() {
                @Override
                public void run() {
                    StringBuilder sb = new StringBuilder();
                    // The request URL is a base string from az followed directly by the encrypted
                    // JSON payload, appended without any URL encoding.
                    sb.append(az.jcDrvNxsHcAPLl(Base64DecryptUtils.decrypt(new byte[]{}, 159), HexDecryptUtils.decrypt(new byte[]{}, 34)));
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 25), str);
                        String encryptText = TextCipher.encryptText(jSONObject.toString());
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(sb.toString());
                        sb2.append(encryptText);
                        // Blocking GET on this worker thread; an empty or null body skips both
                        // outcomes, so no state is saved for the id.
                        String body = new ApiClient().get(sb2.toString()).getContent();
                        JSONObject jSONObject2 = null;
                        if (!TextUtils.isEmpty(body)) {
                            JSONObject jSONObject3 = new JSONObject(body);
                            // The outer response must carry the expected fields and status value
                            // before its nested JSON string is parsed; any mismatch logs the raw
                            // body and leaves jSONObject2 null.
                            if (!jSONObject3.has(HexDecryptUtils.decrypt(new byte[]{}, 48)) || !jSONObject3.getString(HexDecryptUtils.decrypt(new byte[]{}, 219)).equalsIgnoreCase(HexDecryptUtils.decrypt(new byte[]{}, 54)) || !jSONObject3.has(Base64DecryptUtils.decrypt(new byte[]{}, 115))) {
                                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 24), body);
                            } else {
                                jSONObject2 = new JSONObject(jSONObject3.getString(HexDecryptUtils.decrypt(new byte[]{}, 222)));
                            }
                            // Only a nested object with the matching status value counts as
                            // success (state 0); a missing nested object or any other value falls
                            // through to state 1.
                            if (jSONObject2 != null && jSONObject2.has(HexDecryptUtils.decrypt(new byte[]{}, 11)) && jSONObject2.getString(Base64DecryptUtils.decrypt(new byte[]{}, 235)).equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 158))) {
                                OrderPayManager.this.saveOrderState(str, 0);
                                return;
                            }
                            OrderPayManager.this.saveOrderState(str, 1);
                        }
                    } catch (JSONException e) {
                        // A malformed body lands here, after which neither saveOrderState call is
                        // made.
                        e.printStackTrace();
                    }
                }
            }.start();
        }
    }

    /**
     * Empties the map in place, so a caller holding the map from getOrderTempInfo sees it empty
     * too, and the success listeners then skip filing into payMaps.
     */
    public void clearOrderTempInfo() {
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 16), Base64DecryptUtils.decrypt(new byte[]{}, 109));
        this.orderTempInfo.clear();
    }

    /**
     * Looks up the status of an order id on a worker thread while the calling thread waits on the
     * latch. The caller is blocked for the whole lookup, so a call from the main thread holds it
     * for that long.
     */
    public String consumeOrderLocked(final String str) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        // One-slot array so the anonymous Runnable can hand its result back; it stays null unless
        // the worker writes it.
        final String[] strArr = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Message2 queryStatus = EventReporter.getInstance2().queryStatus(str);
                    // No status is known for the id, so the result is the empty string; the
                    // finally below still releases the waiting caller.
                    if (queryStatus == null) {
                        strArr[0] = "";
                        return;
                    }
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 88), queryStatus.getTitle());
                        jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 51), queryStatus.getSender());
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 44), queryStatus.isUrgent());
                        jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 254), queryStatus.getBody());
                        jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 207), queryStatus.getCode());
                        // Written only after every field is put, so a JSONException leaves the
                        // slot null and the method returns null rather than partial JSON.
                        strArr[0] = jSONObject.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } finally {
                    // Counting down in finally opens the latch on every exit path, including the
                    // early return and unchecked exceptions; without it the await below could wait
                    // forever.
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            // If the waiting thread is interrupted, it stops waiting and returns whatever the slot
            // holds at that moment, possibly null, while the worker keeps running.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 68);
        String str2 = HexDecryptUtils.decrypt(new byte[]{}, 161);
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt);
        sb.append(strArr[0]);
        Log2.debug(str2, sb.toString());
        return strArr[0];
    }

    /**
     * Fee table of the pay type the native bridge reports as default; null when SdkManager has no
     * module for that type.
     */
    public FeeTable getDefaultFeeInfo() {
        return getFeeInfo(getDefaultPayType());
    }

    /**
     * Read fresh from the native bridge on every call, so each orderPay overload that uses it
     * picks up the current default.
     */
    public int getDefaultPayType() {
        return PayNativeBridge.queryDefaultPayType();
    }

    /**
     * Resolves a pay type to its module through SdkManager and returns that module's session as
     * the fee table, or null when no module is registered for i.
     */
    public FeeTable getFeeInfo(int i) {
        AbstractAdController findModule = SdkManager.getSdkInstance().findModule(i);
        if (findModule != null) {
            return findModule.getAdSession();
        }
        return null;
    }

    public int getMarketType() {
        return PayNativeBridge.queryMarketType();
    }

    /**
     * Returns the live map, not a copy; the pay-fail close listener reads it directly.
     */
    public HashMap<String, String> getOrderTempInfo() {
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 106), Base64DecryptUtils.decrypt(new byte[]{}, 221));
        return this.orderTempInfo;
    }

    /**
     * Fetches the stored parameter copy for a trade hint and, with z true, removes it.
     * orderTempInfo is cleared first on every call, even when the lookup finds nothing.
     */
    public HashMap<String, String> getPayGiftParam(String str, boolean z) {
        String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 151);
        StringBuilder sb = new StringBuilder();
        sb.append(decrypt);
        sb.append(str);
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 207), sb.toString());
        this.orderTempInfo.clear();
        HashMap<String, HashMap<String, String>> hashMap = this.payMaps;
        // Reloads from PrefsStore when the cache is empty. If the store returns null, the method
        // returns null and payMaps stays null until putPayMap replaces it with an empty map.
        if (hashMap == null || (hashMap != null && hashMap.isEmpty())) {
            this.payMaps = PrefsStore.getNestedMap(Base64DecryptUtils.decrypt(new byte[]{}, 17));
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 169), HexDecryptUtils.decrypt(new byte[]{}, 249));
            if (this.payMaps == null) {
                return null;
            }
        }
        // Read before any removal, so with z true the caller still receives the entry that was
        // just deleted; null when the hint is unknown.
        HashMap<String, String> hashMap2 = this.payMaps.get(str);
        if (z) {
            String decrypt2 = HexDecryptUtils.decrypt(new byte[]{}, 163);
            StringBuilder sb2 = new StringBuilder();
            sb2.append(decrypt2);
            sb2.append(str);
            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 188), sb2.toString());
            // The removal is persisted by rewriting every remaining entry as a JSONObject, the
            // same shape putPayMap writes.
            this.payMaps.remove(str);
            HashMap hashMap3 = new HashMap();
            for (String str2 : this.payMaps.keySet()) {
                hashMap3.put(str2, new JSONObject(this.payMaps.get(str2)));
            }
            PrefsStore.putMap(Base64DecryptUtils.decrypt(new byte[]{}, 163), hashMap3);
        }
        String decrypt3 = Base64DecryptUtils.decrypt(new byte[]{}, 84);
        StringBuilder sb3 = new StringBuilder();
        sb3.append(decrypt3);
        sb3.append(this.payMaps.size());
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 183), sb3.toString());
        return hashMap2;
    }

    public int getPayOperator() {
        return PayNativeBridge.queryPayOperator();
    }

    /**
     * Builds a JSON summary of the packets from EventReporter.fetchEventList on a worker thread
     * and blocks the caller until it is ready, with the same latch and one-slot pattern as
     * consumeOrderLocked.
     */
    public String getUnshippedOrderList() {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final String[] strArr = new String[1];
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jSONObject = new JSONObject();
                List<Packet> fetchEventList = EventReporter.getInstance2().fetchEventList();
                try {
                    // A non-empty list yields status 200 with one object per packet; a null or
                    // empty list yields -1 with an empty array, so both fields are present either
                    // way.
                    if (fetchEventList != null && fetchEventList.size() != 0) {
                        JSONArray jSONArray = new JSONArray();
                        for (int i = 0; i < fetchEventList.size(); i++) {
                            JSONObject jSONObject2 = new JSONObject();
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 79), fetchEventList.get(i).getName());
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 94), fetchEventList.get(i).getValue());
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 221), fetchEventList.get(i).getKey());
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 35), fetchEventList.get(i).getType());
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 65), fetchEventList.get(i).getExtra());
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 198), fetchEventList.get(i).getTag());
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 98), fetchEventList.get(i).getData());
                            // The indexed put keeps array positions aligned with list positions.
                            jSONArray.put(i, jSONObject2);
                        }
                        jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 232), 200);
                        jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 2), jSONArray);
                    } else {
                        jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 247), -1);
                        jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 150), new JSONArray());
                    }
                    // Set only when all puts succeed; a JSONException is logged and the method
                    // returns null.
                    strArr[0] = jSONObject.toString();
                } catch (JSONException e) {
                    Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 111), Base64DecryptUtils.decrypt(new byte[]{}, 35) + e.toString());
                } finally {
                    countDownLatch.countDown();
                }
            }
        }).start();
        try {
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 65) + strArr[0]);
        return strArr[0];
    }

    /**
     * Asynchronous form of getUnshippedOrderList. The same JSON is built on a new thread and
     * passed to unshippedCallback with code 1 for a non-empty list or 0 for an empty one. The
     * callback runs on that worker thread, not the caller's.
     */
    public void getUnshippedOrderListInThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject jSONObject = new JSONObject();
                List<Packet> fetchEventList = EventReporter.getInstance2().fetchEventList();
                try {
                    int code;
                    if (fetchEventList != null && fetchEventList.size() != 0) {
                        JSONArray jSONArray = new JSONArray();
                        for (int i = 0; i < fetchEventList.size(); i++) {
                            JSONObject jSONObject2 = new JSONObject();
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 141), fetchEventList.get(i).getName());
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 233), fetchEventList.get(i).getValue());
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 189), fetchEventList.get(i).getKey());
                            jSONObject2.put(Base64DecryptUtils.decrypt(new byte[]{}, 214), fetchEventList.get(i).getType());
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 244), fetchEventList.get(i).getExtra());
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 251), fetchEventList.get(i).getTag());
                            jSONObject2.put(HexDecryptUtils.decrypt(new byte[]{}, 4), fetchEventList.get(i).getData());
                            jSONArray.put(i, jSONObject2);
                        }
                        jSONObject.put(HexDecryptUtils.decrypt(new byte[]{}, 93), 200);
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), jSONArray);
                        code = 1;
                    } else {
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 128), -1);
                        jSONObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 135), new JSONArray());
                        code = 0;
                    }
                    Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 87), Base64DecryptUtils.decrypt(new byte[]{}, 207) + jSONObject.toString());
                    // The callback field is read when reporting, so a callback set after this call
                    // but before the worker finishes still receives the result.
                    if (OrderPayManager.peekUnshippedCallback(OrderPayManager.this) != null) {
                        OrderPayManager.peekUnshippedCallback(OrderPayManager.this).onResult(code, jSONObject.toString());
                    }
                } catch (JSONException e) {
                    // report an empty list with code -1 instead
                    try {
                        // Fallback report after a JSON failure: code -1 with an empty array.
                        JSONObject errorObject = new JSONObject();
                        errorObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), -1);
                        errorObject.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), new JSONArray());
                        if (OrderPayManager.peekUnshippedCallback(OrderPayManager.this) != null) {
                            OrderPayManager.peekUnshippedCallback(OrderPayManager.this).onResult(-1, errorObject.toString());
                        }
                    } catch (JSONException e1) {
                        // nothing left to report
                    }
                }
            }
        }).start();
    }

    /**
     * Forwards the context to SdkManager.init; the query and open methods below go straight to the
     * same SdkManager instance.
     */
    public void init(Context context) {
        SdkManager.getSdkInstance().init(context);
    }

    public boolean isCertificationed() {
        return SdkManager.getSdkInstance().isCertificationed();
    }

    public boolean isExitGame() {
        return SdkManager.getSdkInstance().isExitGame();
    }

    public boolean isMoreGame() {
        return SdkManager.getSdkInstance().isMoreGame();
    }

    public boolean openAppraise() {
        return SdkManager.getSdkInstance().openAppraise();
    }

    public void openCertification(SdkManager.CertificationListener certificationListener) {
        SdkManager.getSdkInstance().openCertification(certificationListener);
    }

    public void openExitGame() {
        SdkManager.getSdkInstance().openExitGame();
    }

    public boolean openMarket(String str) {
        return SdkManager.getSdkInstance().openMarket(str);
    }

    public void openMoreGame() {
        SdkManager.getSdkInstance().openMoreGame();
    }

    /**
     * Shortest entry point: the level comes from the default fee table through orderPay(int,
     * String).
     */
    public void orderPay(int i) {
        orderPay(i, "");
    }

    /**
     * Uses i2 as given, with the default pay type and an empty fourth argument.
     */
    public void orderPay(int i, int i2) {
        orderPay(i, i2, getDefaultPayType(), "");
    }

    /**
     * Forwards to the native bridge with an empty fifth argument; the five-argument overload below
     * lets callers supply it.
     */
    public void orderPay(int i, int i2, int i3, String str) {
        PayNativeBridge.submitOrder(i, i2, i3, str, "");
    }

    public void orderPay(int i, int i2, int i3, String str, String str2) {
        PayNativeBridge.submitOrder(i, i2, i3, str, str2);
    }

    /**
     * Full entry point. It records the order's parameters, sends an analytics event built from the
     * same arguments plus two values from az, and registers a success listener before paying
     * through orderPay(i, str5). str6 goes only into the analytics map and str5 only into the
     * payment. The charged level comes from the default fee table entry for i, so with no table or
     * entry nothing is submitted, even though the event and listener are already in place.
     */
    public void orderPay(int i, int i2, int i3, String str, String str2, int i4, String str3, String str4, String str5, String str6) {
        Log.d(HexDecryptUtils.decrypt(new byte[]{}, 32), HexDecryptUtils.decrypt(new byte[]{}, 98));
        // A new map object, so a caller still holding the map returned by getOrderTempInfo keeps
        // the previous order's values.
        this.orderTempInfo = buildOrderParams(i, i2, i3, str, str2, i4, str3, str4);
        HashMap<String, String> hashMap = new HashMap<>();
        String DeAPzgPOrZRMkSNV = az.DeAPzgPOrZRMkSNV();
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 82), DeAPzgPOrZRMkSNV);
        String xrSFpTQZiWCgJBKIYyTn = az.xrSFpTQZiWCgJBKIYyTn();
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 186), xrSFpTQZiWCgJBKIYyTn);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 205), str);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 170), str2);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 195), "" + i2);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 56), "" + i4);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 27), str4);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 169), "" + i3);
        hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 20), str3);
        hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 240), str6);
        // Start time in epoch milliseconds, kept in orderTempInfo but not in the analytics map.
        String valueOf = String.valueOf(System.currentTimeMillis());
        this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 101), valueOf);
        AnalyticsManager.getInstance().event(SdkBridge.getManager().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 67), hashMap);
        // The listener reads orderTempInfo when the success callback fires, not when it is
        // registered, so the filed copy belongs to whichever order last replaced the field.
        setTradeIdListener(new SdkManager.PayResultListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onPaySuccess(TradeOrder tradeOrder) {
                String hint = tradeOrder.getHint();
                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 99), HexDecryptUtils.decrypt(new byte[]{}, 76) + hint);
                // Hints of length 0 or 1 are ignored, and so is an empty orderTempInfo (for
                // example after clearOrderTempInfo), so nothing is filed in payMaps for them.
                if (hint != null && hint.length() > 1) {
                    Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 18), Base64DecryptUtils.decrypt(new byte[]{}, 180));
                    if (OrderPayManager.peekOrderTempInfo(OrderPayManager.this) != null && !OrderPayManager.peekOrderTempInfo(OrderPayManager.this).isEmpty()) {
                        // The hint is also written into orderTempInfo before filing, so the stored
                        // copy carries its own key.
                        OrderPayManager.peekOrderTempInfo(OrderPayManager.this).put(HexDecryptUtils.decrypt(new byte[]{}, 226), hint);
                        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 104), HexDecryptUtils.decrypt(new byte[]{}, 127) + hint);
                        OrderPayManager.this.putPayMap(hint, OrderPayManager.peekOrderTempInfo(OrderPayManager.this));
                    }
                }
            }
        });
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 193), Base64DecryptUtils.decrypt(new byte[]{}, 181));
        orderPay(i, str5);
    }

    /**
     * Like orderPay(i, i2), but passes str through as the fourth bridge argument.
     */
    public void orderPay(int i, int i2, String str) {
        orderPay(i, i2, getDefaultPayType(), str);
    }

    /**
     * Does nothing when there is no default fee table or no entry for i; otherwise the entry's
     * level is used.
     */
    public void orderPay(int i, String str) {
        FeeTable defaultFeeInfo = getDefaultFeeInfo();
        if (defaultFeeInfo != null) {
            FeeTable.Entry findEntry = defaultFeeInfo.findEntry(i);
            if (findEntry != null) {
                orderPay(i, findEntry.getLevel(), getDefaultPayType(), str);
            }
        }
    }

    /**
     * Map-driven order. Each field is read from hashMap with a default. When i is nonzero, the
     * default fee table overrides level and name. The result is recorded in orderTempInfo, an
     * analytics event is sent and a success listener registered, then a copy of hashMap is
     * submitted through the Map overload.
     */
    public void orderPay(int i, HashMap<String, String> hashMap) {
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 34), HexDecryptUtils.decrypt(new byte[]{}, 189));
        // Integer.parseInt throws NumberFormatException when the value is not a whole number,
        // which ends the order before anything is recorded or submitted.
        int parseInt = Integer.parseInt(hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 181)) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 145) : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 180)));
        StringBuilder sb = new StringBuilder();
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 237));
        sb.append(parseInt);
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 202), sb.toString());
        int parseInt2 = Integer.parseInt(hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 2)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 37) : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 37)));
        StringBuilder sb2 = new StringBuilder();
        sb2.append(HexDecryptUtils.decrypt(new byte[]{}, 85));
        sb2.append(parseInt2);
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 217), sb2.toString());
        // A missing value defaults to "0", so parseInt3 becomes 0.
        int parseInt3 = Integer.parseInt(hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 240)) == null ? "0" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 199)));
        StringBuilder sb3 = new StringBuilder();
        sb3.append(Base64DecryptUtils.decrypt(new byte[]{}, 62));
        sb3.append(parseInt3);
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 122), sb3.toString());
        String str = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 186)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 104));
        StringBuilder sb4 = new StringBuilder();
        sb4.append(Base64DecryptUtils.decrypt(new byte[]{}, 132));
        sb4.append(str);
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 118), sb4.toString());
        String str2 = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 23)) == null ? "" : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 195));
        int parseInt4 = Integer.parseInt(hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 131)) == null ? Base64DecryptUtils.decrypt(new byte[]{}, 164) : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 50)));
        StringBuilder sb5 = new StringBuilder();
        sb5.append(HexDecryptUtils.decrypt(new byte[]{}, 89));
        sb5.append(parseInt4);
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 130), sb5.toString());
        String str3 = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 191)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 94));
        StringBuilder sb6 = new StringBuilder();
        sb6.append(Base64DecryptUtils.decrypt(new byte[]{}, 136));
        sb6.append(str3);
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 97), sb6.toString());
        String str4 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 129)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 78));
        StringBuilder sb7 = new StringBuilder();
        sb7.append(Base64DecryptUtils.decrypt(new byte[]{}, 34));
        sb7.append(str4);
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 90), sb7.toString());
        String str5 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 119)) == null ? "" : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 225));
        StringBuilder sb8 = new StringBuilder();
        sb8.append(HexDecryptUtils.decrypt(new byte[]{}, 60));
        sb8.append(str5);
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 75), sb8.toString());
        String str6 = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 20)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 202));
        StringBuilder sb9 = new StringBuilder();
        sb9.append(Base64DecryptUtils.decrypt(new byte[]{}, 234));
        sb9.append(str6);
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 162), sb9.toString());
        String str7 = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 220)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 11));
        StringBuilder sb10 = new StringBuilder();
        sb10.append(HexDecryptUtils.decrypt(new byte[]{}, 94));
        sb10.append(str7);
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 221), sb10.toString());
        String str8 = hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 132)) == null ? "" : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 129));
        StringBuilder sb11 = new StringBuilder();
        sb11.append(HexDecryptUtils.decrypt(new byte[]{}, 254));
        sb11.append(str8);
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 77), sb11.toString());
        String str9 = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 211)) == null ? HexDecryptUtils.decrypt(new byte[]{}, 65) : hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 37));
        StringBuilder sb12 = new StringBuilder();
        sb12.append(Base64DecryptUtils.decrypt(new byte[]{}, 132));
        sb12.append(str9);
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 195), sb12.toString());
        String str10 = hashMap.get(HexDecryptUtils.decrypt(new byte[]{}, 189)) == null ? "" : hashMap.get(Base64DecryptUtils.decrypt(new byte[]{}, 86));
        StringBuilder sb13 = new StringBuilder();
        sb13.append(Base64DecryptUtils.decrypt(new byte[]{}, 88));
        sb13.append(str10);
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 135), sb13.toString());
        // With i equal to 0, the level and name stay exactly as read from hashMap; any other value
        // consults the fee table.
        if (i == 0) {
            StringBuilder sb14 = new StringBuilder();
            sb14.append(HexDecryptUtils.decrypt(new byte[]{}, 28));
            sb14.append(i);
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 131), sb14.toString());
        } else {
            StringBuilder sb15 = new StringBuilder();
            sb15.append(HexDecryptUtils.decrypt(new byte[]{}, 64));
            sb15.append(i);
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 152), sb15.toString());
            // Without a default fee table the values from hashMap are used unchanged. With one, a
            // missing entry for parseInt stops the order here with only a log, before
            // orderTempInfo is touched.
            FeeTable defaultFeeInfo = getDefaultFeeInfo();
            if (defaultFeeInfo != null) {
                FeeTable.Entry findEntry = defaultFeeInfo.findEntry(parseInt);
                if (findEntry == null) {
                    Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 106));
                    return;
                }
                // the fee table overrides the level and name passed in
                parseInt2 = findEntry.getLevel();
                String entryName = findEntry.getName();
                // Writing the fee-table values into hashMap means the submitted copy carries them
                // too, and because this is the caller's map, the caller sees the change.
                hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 162), Integer.toString(parseInt2));
                hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 151), entryName);
                // The entry's value is filled in only when str6 is empty; a supplied str6 is left
                // as it is.
                if (str6 == null || str6.length() <= 0) {
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 21), findEntry.getValue());
                }
            }
        }
        // parseInt2 is now the fee-table level whenever an entry was found, so orderTempInfo and
        // the analytics event record the level that is submitted.
        this.orderTempInfo = buildOrderParams(parseInt, parseInt2, parseInt3, str, str2, parseInt4, str3, str4);
        HashMap hashMap2 = new HashMap();
        String DeAPzgPOrZRMkSNV = az.DeAPzgPOrZRMkSNV();
        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), DeAPzgPOrZRMkSNV);
        String xrSFpTQZiWCgJBKIYyTn = az.xrSFpTQZiWCgJBKIYyTn();
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 56), xrSFpTQZiWCgJBKIYyTn);
        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 149), str);
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 87), str2);
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 69), "" + parseInt2);
        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 166), "" + parseInt4);
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 62), str4);
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 9), "" + parseInt3);
        hashMap2.put(HexDecryptUtils.decrypt(new byte[]{}, 92), str3);
        hashMap2.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), str9);
        // Optional JSON extras: their keys are merged into the analytics map, and the raw text is
        // kept in orderTempInfo so the pay-fail close listener can merge them again. Malformed
        // JSON is logged and the order goes on without them.
        if (str10 != null && str10.length() > 0) {
            try {
                hashMap2.putAll(PrefsStore.jsonToStringMap(str10));
                this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 30), str10);
            } catch (Exception e) {
                StringBuilder sb16 = new StringBuilder();
                sb16.append(HexDecryptUtils.decrypt(new byte[]{}, 105));
                sb16.append(e.toString());
                Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 133), sb16.toString());
            }
        }
        String valueOf = String.valueOf(System.currentTimeMillis());
        this.orderTempInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 224), valueOf);
        AnalyticsManager.getInstance().event(SdkBridge.getManager().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 195), hashMap2);
        // Same success handling as the other detailed overload, with both checks folded into one
        // condition and no logging.
        setTradeIdListener(new SdkManager.PayResultListener() {
            @Override
            public void onFail() {
            }

            @Override
            public void onPaySuccess(TradeOrder tradeOrder) {
                String hint = tradeOrder.getHint();
                if (hint != null && hint.length() > 1 && OrderPayManager.peekOrderTempInfo(OrderPayManager.this) != null && !OrderPayManager.peekOrderTempInfo(OrderPayManager.this).isEmpty()) {
                    OrderPayManager.peekOrderTempInfo(OrderPayManager.this).put(Base64DecryptUtils.decrypt(new byte[]{}, 45), hint);
                    OrderPayManager.this.putPayMap(hint, OrderPayManager.peekOrderTempInfo(OrderPayManager.this));
                }
            }
        });
        // A copy goes to the Map overload, so the default pay type it may add lands in the copy
        // rather than the caller's map; the raw HashMap copy selects the Map<String, Object>
        // overload.
        orderPay(new HashMap(hashMap));
    }

    /**
     * Submits an order described by a map as JSON, and ignores a null map. When the checked key is
     * absent, the default pay type is put in first, which changes the map passed in.
     */
    public void orderPay(Map<String, Object> map) {
        if (map != null) {
            if (!map.containsKey(HexDecryptUtils.decrypt(new byte[]{}, 221))) {
                Integer valueOf = getDefaultPayType();
                map.put(Base64DecryptUtils.decrypt(new byte[]{}, 235), valueOf);
            }
            PayNativeBridge.submitOrderJson(new JSONObject(map).toString());
        }
    }

    /**
     * Files a parameter copy under a trade hint and persists all of payMaps; a repeated hint
     * overwrites its earlier copy.
     */
    public void putPayMap(String str, HashMap<String, String> hashMap) {
        Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 236));
        HashMap<String, HashMap<String, String>> hashMap2 = this.payMaps;
        // An empty cache is loaded from the store first, so the rewrite below keeps entries saved
        // earlier; if nothing is stored, a new empty map is used.
        if (hashMap2 == null || (hashMap2 != null && hashMap2.isEmpty())) {
            Log2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 11), Base64DecryptUtils.decrypt(new byte[]{}, 190));
            this.payMaps = PrefsStore.getNestedMap(HexDecryptUtils.decrypt(new byte[]{}, 15));
            if (this.payMaps == null) {
                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 220), HexDecryptUtils.decrypt(new byte[]{}, 234));
                this.payMaps = new HashMap<>();
            } else {
                Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 81), Base64DecryptUtils.decrypt(new byte[]{}, 23));
            }
        }
        Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 211), HexDecryptUtils.decrypt(new byte[]{}, 56));
        // Shallow clone, so later changes to the map passed in, which the listeners pass as
        // orderTempInfo, do not alter the filed copy. The values are Strings, so the shallow copy
        // suffices.
        HashMap clone = (HashMap) hashMap.clone();
        this.payMaps.put(str, clone);
        // Each copy becomes a JSONObject so PrefsStore.putMap receives JSON values;
        // getPayGiftParam uses the same conversion.
        HashMap hashMap3 = new HashMap();
        for (String str2 : this.payMaps.keySet()) {
            hashMap3.put(str2, new JSONObject(this.payMaps.get(str2)));
        }
        if (!hashMap3.isEmpty()) {
            PrefsStore.putMap(HexDecryptUtils.decrypt(new byte[]{}, 216), hashMap3);
        }
    }

    public void setCCertificationListener(SdkManager.CertificationListener certificationListener) {
        SdkManager.getSdkInstance().setCCertificationListener(certificationListener);
    }

    public void setGameExitCallback(Runnable runnable) {
        SdkManager.getSdkInstance().setQuitCallback(runnable);
    }

    public void setOpenExitGameCallback(Runnable runnable) {
        SdkManager.getSdkInstance().setOpenExitGameCallback(runnable);
    }

    /**
     * Pay results go to the bridge's pay-result listener, separate from the trade-id listener that
     * the detailed orderPay overloads set each time they run.
     */
    public void setPayResultCallback(SdkManager.OrderListener orderListener) {
        PayNativeBridge.setPayResultListener(orderListener);
    }

    public void setTradeIdListener(SdkManager.PayResultListener payResultListener) {
        PayNativeBridge.setTradeIdListener(payResultListener);
    }

    /**
     * Read by getUnshippedOrderListInThread when it reports, not when it starts.
     */
    public void setUnshippedCallback(OrderListCallback orderListCallback) {
        this.unshippedCallback = orderListCallback;
    }

    /**
     * Hands the runnable to SdkManager from the main thread through MainThreadRunner, whatever
     * thread calls this.
     */
    public void setvivoPrivilegeGame(final Runnable runnable) {
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                SdkManager.getSdkInstance().setvivoPrivilegeGame(runnable);
            }
        });
    }

    /**
     * Shows the dialog held in ServiceLocator.approveDialog, or does nothing when none is set.
     */
    public void showApproveCommonDialog() {
        ApproveDialog approveDialog = ServiceLocator.approveDialog;
        if (approveDialog != null) {
            approveDialog.show();
        }
    }

    /**
     * Handles a failed payment. The close button reports an analytics event from the current
     * orderTempInfo, finishes the order with code 2 and dismisses the dialog. The cancel and
     * confirm buttons retry the order through pay type 11 or 10, each wired only when that module
     * exists and its isClosed() returns true.
     */
    public void showPayFailDialog(Context context, final TradeOrder tradeOrder) {
        final PopupDialog payFailDialog = new PopupDialog(context);
        SdkManager sdkManager = SdkManager.getSdkInstance();
        // firstPayType ends as 11 when module 11 qualifies and 0 otherwise. secondPayType ends as
        // 10 when module 10 qualifies and takes firstPayType otherwise, so it names the single
        // qualifying type when only one qualifies.
        int firstPayType = 11;
        AbstractAdController module11 = sdkManager.findModule(11);
        SdkManager sdkManager2 = SdkManager.getSdkInstance();
        int secondPayType = 10;
        AbstractAdController module10 = sdkManager2.findModule(10);
        // Captured as final for the retry listeners, which put the failed order's title into their
        // retry map.
        final String title = tradeOrder.getTitle();
        // Field map of the failed order; each retry builds its own TradeOrder from it before
        // setting speed and offset.
        HashMap<String, String> buildMap = TradeOrder.buildMap(tradeOrder);
        payFailDialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads orderTempInfo at click time, so the event describes the most recent
                // detailed order, which need not be this one. With no recorded order the event is
                // skipped, but the order is still finished.
                HashMap<String, String> orderTempInfo = OrderPayManager.this.getOrderTempInfo();
                if (orderTempInfo != null && !orderTempInfo.isEmpty()) {
                    HashMap hashMap = new HashMap();
                    String DeAPzgPOrZRMkSNV = az.DeAPzgPOrZRMkSNV();
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 32), DeAPzgPOrZRMkSNV);
                    String xrSFpTQZiWCgJBKIYyTn = az.xrSFpTQZiWCgJBKIYyTn();
                    hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 116), xrSFpTQZiWCgJBKIYyTn);
                    Object obj = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 230));
                    String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 43);
                    hashMap.put(decrypt, obj);
                    Object obj2 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 95));
                    String decrypt2 = HexDecryptUtils.decrypt(new byte[]{}, 199);
                    hashMap.put(decrypt2, obj2);
                    Object obj3 = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 174));
                    String decrypt3 = HexDecryptUtils.decrypt(new byte[]{}, 2);
                    hashMap.put(decrypt3, obj3);
                    Object obj4 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 226));
                    String decrypt4 = HexDecryptUtils.decrypt(new byte[]{}, 92);
                    hashMap.put(decrypt4, obj4);
                    Object obj5 = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 236));
                    String decrypt5 = HexDecryptUtils.decrypt(new byte[]{}, 242);
                    hashMap.put(decrypt5, obj5);
                    Object obj6 = orderTempInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 153));
                    String decrypt6 = Base64DecryptUtils.decrypt(new byte[]{}, 193);
                    hashMap.put(decrypt6, obj6);
                    String str = orderTempInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 134));
                    // Extras stored by orderPay(int, HashMap) are merged back in; a parse failure
                    // is logged and the event is sent without them.
                    if (str != null && str.length() > 0) {
                        try {
                            hashMap.putAll(PrefsStore.jsonToStringMap(str));
                        } catch (Exception e) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 139));
                            sb.append(e.toString());
                            Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 164), sb.toString());
                        }
                    }
                    AnalyticsManager.getInstance().event(SdkBridge.getManager().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 67), hashMap);
                }
                // Code 2, distinct from the 0 and 1 set by saveOrderState, is the code on the
                // order that the close button hands to finishOrder.
                tradeOrder.setCode(2);
                SdkManager.getSdkInstance().finishOrder(tradeOrder);
                payFailDialog.dismiss();
            }
        });
        int available = 0;
        // Pay type 11 qualifies only when its module exists and isClosed() returns true; the
        // cancel button then retries with offset 11.
        if (module11 != null && module11.isClosed()) {
            final TradeOrder tradeOrder2 = new TradeOrder(buildMap);
            tradeOrder2.setSpeed(2);
            tradeOrder2.setOffset(11);
            // The retry map carries the copy's index, status, offset and payload plus the failed
            // order's title, and goes through orderPay(Map), which may add the default pay type.
            payFailDialog.setCancelListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payFailDialog.dismiss();
                    Map<String, Object> hashMap = new HashMap<>();
                    Integer index = tradeOrder2.getIndex();
                    String decrypt = HexDecryptUtils.decrypt(new byte[]{}, 110);
                    hashMap.put(decrypt, index);
                    Integer status = tradeOrder2.getStatus();
                    String decrypt2 = HexDecryptUtils.decrypt(new byte[]{}, 68);
                    hashMap.put(decrypt2, status);
                    String str = title;
                    String decrypt3 = HexDecryptUtils.decrypt(new byte[]{}, 139);
                    hashMap.put(decrypt3, str);
                    Integer offset = tradeOrder2.getOffset();
                    String decrypt4 = HexDecryptUtils.decrypt(new byte[]{}, 160);
                    hashMap.put(decrypt4, offset);
                    String payload = tradeOrder2.getPayload();
                    String decrypt5 = Base64DecryptUtils.decrypt(new byte[]{}, 139);
                    hashMap.put(decrypt5, payload);
                    OrderPayManager.this.orderPay(hashMap);
                }
            });
            available = 1;
        } else {
            firstPayType = 0;
        }
        // Same test for pay type 10, wired to the confirm button.
        if (module10 != null && module10.isClosed()) {
            final TradeOrder tradeOrder3 = new TradeOrder(buildMap);
            tradeOrder3.setSpeed(2);
            tradeOrder3.setOffset(10);
            payFailDialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    payFailDialog.dismiss();
                    Map<String, Object> hashMap = new HashMap<>();
                    Integer index = tradeOrder3.getIndex();
                    String decrypt = Base64DecryptUtils.decrypt(new byte[]{}, 225);
                    hashMap.put(decrypt, index);
                    Integer status = tradeOrder3.getStatus();
                    String decrypt2 = HexDecryptUtils.decrypt(new byte[]{}, 185);
                    hashMap.put(decrypt2, status);
                    String str = title;
                    String decrypt3 = Base64DecryptUtils.decrypt(new byte[]{}, 19);
                    hashMap.put(decrypt3, str);
                    Integer offset = tradeOrder3.getOffset();
                    String decrypt4 = Base64DecryptUtils.decrypt(new byte[]{}, 131);
                    hashMap.put(decrypt4, offset);
                    String payload = tradeOrder3.getPayload();
                    String decrypt5 = HexDecryptUtils.decrypt(new byte[]{}, 239);
                    hashMap.put(decrypt5, payload);
                    OrderPayManager.this.orderPay(hashMap);
                }
            });
            available++;
        } else {
            secondPayType = firstPayType;
        }
        // with only one usable channel, pay through it directly instead of showing the dialog
        if (available > 1) {
            payFailDialog.show();
        } else if (available == 1) {
            // Trace: if only module 11 qualifies, available is 1 and secondPayType is 11, so the
            // failed order is resubmitted at once with type 11. The retry copies and their speed
            // of 2 are not used on this path. With no qualifying type, nothing is shown or
            // submitted, and the order is neither finished nor retried.
            PayNativeBridge.submitOrder(tradeOrder.getIndex(), tradeOrder.getStatus(), secondPayType, tradeOrder.getPayload(), tradeOrder.getHeader());
        }
    }

    /**
     * Result sink for getUnshippedOrderListInThread: code is 1, 0 or -1 as set there, and json is
     * the matching summary.
     */
    public interface OrderListCallback {
        void onResult(int code, String json);
    }
}
