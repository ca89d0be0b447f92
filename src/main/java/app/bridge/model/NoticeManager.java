/*
 * Turns a JSON configuration string into a queue of notice items and shows them one at a time as
 * modal dialogs over the current top activity. parseNotices fills itemsById and sortedIds once,
 * with ids ordered from high to low. showNotice takes the highest remaining id, finds the item
 * whose flags match it and drops that id from the queue. On the main thread it then applies the
 * item's frequency rule using stored preferences. An eligible item is shown by showDialog after a
 * one second delay, while an ineligible one makes showNotice call itself for the next id; the
 * dialog's button either continues this chain or ends the app through exitApp, all through the
 * singleton's shared fields.
 */
package app.bridge.model;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.log.registry.service.AnalyticsModule;
import app.ads.util.ThreadUtils;
import app.ads.util.Log2;
import app.ads.util.PrefsStore;
import app.ads.util.MainThreadRunner;
import app.sdk.bridge.SdkBridge;
import app.config.json.SplashConfig;
import app.log.registry.ServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeManager {

    /**
     * Serves both as the log tag and as the preferences store name that every frequency record
     * below is read from and written to.
     */
    public static String tag = Base64DecryptUtils.decrypt(new byte[]{}, 100);

    /**
     * Created on the first getInstance call and reused afterwards, so the queue and the loaded
     * flag persist across showNotice calls.
     */
    public static NoticeManager instance;
    /**
     * Ids ordered high to low after parsing; showNotice consumes the head on each call and
     * rebuilds the array from what remains.
     */
    public Integer[] sortedIds;
    /**
     * Ids in input order, kept only so their count can be logged next to the sorted array's count.
     */
    public Object[] idObjects;
    /**
     * Items keyed by a string field of each JSON entry; a later entry with the same key replaces
     * the earlier one, and entries are removed as they are handled.
     */
    public HashMap<String, AppInfo> itemsById = new HashMap<>();
    /**
     * Once true, parseNotices does nothing, so later calls keep working on the first configuration
     * even if a different string is passed.
     */
    public boolean loaded;
    /**
     * During parsing this collects every id in input order, duplicates included; in showNotice it
     * becomes a working copy of the remaining sorted ids.
     */
    public List<Integer> pendingIds = new ArrayList<>();
    /**
     * The item being handled; the posted runnables read this field when they run, not when they
     * are created.
     */
    public AppInfo currentItem;
    public Dialog dialog;
    public TextView messageView;
    public TextView titleView;
    public Button button;

    public static NoticeManager getInstance() {
        if (instance == null)
            instance = new NoticeManager();
        return instance;
    }

    public void showNotice(final String str) {
        // Any dialog still on screen is dismissed first, so at most one notice is visible at a
        // time.
        Dialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        // Parses only on the first call; every later call reuses the queue already built.
        parseNotices(str);
        if (hasValidNotices(str)) {
            Integer[] numArr = this.sortedIds;
            // An empty queue ends the chain of recursive calls, as does an empty itemsById inside
            // hasValidNotices.
            if (numArr.length > 0) {
                this.pendingIds = new ArrayList<>(Arrays.asList(numArr));
                this.currentItem = null;
                // The loop does not stop at the first match, so if several items have flags equal
                // to the head id, the last one iterated wins; if none match, currentItem stays
                // null.
                for (Map.Entry<String, AppInfo> value : this.itemsById.entrySet()) {
                    AppInfo item2 = value.getValue();
                    if (item2.getFlags() == this.pendingIds.get(0).intValue()) {
                        this.currentItem = item2;
                    }
                }
                StringBuilder sb = new StringBuilder();
                sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 87));
                sb.append(this.pendingIds);
                Log2.debugTag(tag, sb.toString());
                // The head id is consumed even when no item matched it, so the next call moves on
                // to the next id.
                this.pendingIds.remove(0);
                if (this.currentItem != null) {
                    // Removes the map entry whose key equals the item's app key, so it no longer
                    // counts toward hasValidNotices.
                    this.itemsById.remove(this.currentItem.getAppKey());
                }
                // pendingIds was copied from the sorted array, so the rebuilt array keeps the
                // descending order.
                this.sortedIds = toIntegerArray(this.pendingIds.toArray());
                StringBuilder sb2 = new StringBuilder();
                sb2.append(Base64DecryptUtils.decrypt(new byte[]{}, 35));
                sb2.append(this.sortedIds);
                Log2.debugTag(tag, sb2.toString());
                // With no matching item nothing is posted and no recursive call happens, so the
                // chain stops for this call.
                if (this.currentItem != null) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(Base64DecryptUtils.decrypt(new byte[]{}, 239));
                    sb3.append(this.currentItem.getAppKey());
                    sb3.append(Base64DecryptUtils.decrypt(new byte[]{}, 190));
                    sb3.append(this.currentItem.getPriority());
                    Log2.debugTag(tag, sb3.toString());
                    // The frequency check and the dialog are run on the main thread.
                    MainThreadRunner.runOnMain(new Runnable() {
                        @Override
                        public void run() {
                            // Priorities other than the three handled below neither show a dialog
                            // nor move on to the next id.
                            switch (NoticeManager.this.currentItem.getPriority()) {
                                case 1001: {
                                    // shown only once
                                    StringBuilder sb = new StringBuilder();
                                    sb.append(HexDecryptUtils.decrypt(new byte[]{}, 41));
                                    sb.append(NoticeManager.this.currentItem.getAppKey());
                                    // A stored true flag for this app key means the notice was
                                    // already shown, so control goes straight to the next id.
                                    if (!PrefsStore.getBoolean(NoticeManager.tag, sb.toString(), false)) {
                                        StringBuilder sb2 = new StringBuilder();
                                        sb2.append(Base64DecryptUtils.decrypt(new byte[]{}, 182));
                                        sb2.append(NoticeManager.this.currentItem.getAppKey());
                                        // The flag is written before the dialog appears, so the
                                        // notice counts as shown even if showDialog later finds no
                                        // usable activity.
                                        PrefsStore.putBoolean3(NoticeManager.tag, sb2.toString(), true);
                                        ThreadUtils.postDelayed2(new Runnable() {
                                            @Override
                                            public void run() {
                                                NoticeManager noticeManager = NoticeManager.this;
                                                noticeManager.showDialog(noticeManager.currentItem, str);
                                            }
                                        }, 1000);
                                        return;
                                    }
                                    NoticeManager.this.showNotice(str);
                                    return;
                                }
                                case 1002: {
                                    // shown at most once per day of the year
                                    StringBuilder sb3 = new StringBuilder();
                                    sb3.append(Base64DecryptUtils.decrypt(new byte[]{}, 1));
                                    sb3.append(NoticeManager.this.currentItem.getAppKey());
                                    // -1 is the default when nothing has been stored for this key
                                    // yet.
                                    int lastDay = PrefsStore.getInt(NoticeManager.tag, sb3.toString(), -1);
                                    int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                                    // Compares day-of-year numbers only: with 45 stored and today
                                    // being day 46, the notice shows and 46 is stored; a second
                                    // call on day 46 skips it.
                                    if (lastDay == -1 || lastDay != today) {
                                        StringBuilder sb4 = new StringBuilder();
                                        sb4.append(HexDecryptUtils.decrypt(new byte[]{}, 17));
                                        sb4.append(NoticeManager.this.currentItem.getAppKey());
                                        PrefsStore.putInt3(NoticeManager.tag, sb4.toString(), today);
                                        StringBuilder dialogTag = new StringBuilder();
                                        dialogTag.append(HexDecryptUtils.decrypt(new byte[]{}, 225));
                                        dialogTag.append(PrefsStore.getInt(NoticeManager.tag, Base64DecryptUtils.decrypt(new byte[]{}, 21), 0));
                                        Log2.debugTag(NoticeManager.tag, dialogTag.toString());
                                        ThreadUtils.postDelayed2(new Runnable() {
                                            @Override
                                            public void run() {
                                                NoticeManager noticeManager = NoticeManager.this;
                                                noticeManager.showDialog(noticeManager.currentItem, str);
                                            }
                                        }, 1000);
                                        return;
                                    }
                                    NoticeManager.this.showNotice(str);
                                    return;
                                }
                                case 1003: {
                                    // shown until the stored count reaches the item's limit
                                    StringBuilder sb5 = new StringBuilder();
                                    sb5.append(Base64DecryptUtils.decrypt(new byte[]{}, 232));
                                    sb5.append(NoticeManager.this.currentItem.getAppKey());
                                    // The limit comes from the item's error code, which
                                    // parseNotices fills only for priority 1003.
                                    int shownCount = PrefsStore.getInt(NoticeManager.tag, sb5.toString(), 0);
                                    // With a limit of 3, the counts 0, 1 and 2 each allow a
                                    // showing and store 1, 2 and 3; once 3 is read, 3 < 3 fails
                                    // and the item is skipped.
                                    if (shownCount < NoticeManager.this.currentItem.getErrorCode()) {
                                        StringBuilder sb6 = new StringBuilder();
                                        sb6.append(Base64DecryptUtils.decrypt(new byte[]{}, 118));
                                        sb6.append(NoticeManager.this.currentItem.getAppKey());
                                        // The count is incremented before the dialog is shown, so
                                        // a showing that never appears still uses up one of the
                                        // allowed views.
                                        PrefsStore.putInt3(NoticeManager.tag, sb6.toString(), shownCount + 1);
                                        StringBuilder countKey = new StringBuilder();
                                        countKey.append(Base64DecryptUtils.decrypt(new byte[]{}, 118));
                                        countKey.append(NoticeManager.this.currentItem.getAppKey());
                                        StringBuilder errorTag = new StringBuilder();
                                        errorTag.append(Base64DecryptUtils.decrypt(new byte[]{}, 190));
                                        errorTag.append(PrefsStore.getInt(NoticeManager.tag, countKey.toString(), 0));
                                        Log2.debugTag(NoticeManager.tag, errorTag.toString());
                                        ThreadUtils.postDelayed2(new Runnable() {
                                            @Override
                                            public void run() {
                                                NoticeManager noticeManager = NoticeManager.this;
                                                noticeManager.showDialog(noticeManager.currentItem, str);
                                            }
                                        }, 1000);
                                        return;
                                    }
                                    NoticeManager.this.showNotice(str);
                                    return;
                                }
                                default:
                                    return;
                            }
                        }
                    });
                }
                return;
            }
        }
    }

    public final void exitApp() {
        // Uses the activity currently on top, as reported by the bridge manager.
        Activity topActivity = SdkBridge.getManager().getTopActivity();
        ActivityManager activityManager = (ActivityManager) topActivity.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 175));
        // AppTask handling needs API 21 or later; on older versions only the top activity is
        // finished.
        if (Build.VERSION.SDK_INT >= 21) {
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null) {
                for (ActivityManager.AppTask appTask : appTasks) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 47));
                    sb.append(appTask.getTaskInfo());
                    Log2.debugTag(tag, sb.toString());
                    // Finishes each task of the app and removes it from the recent tasks list.
                    appTask.finishAndRemoveTask();
                }
            }
        }
        if (topActivity != null && !topActivity.isFinishing()) {
            topActivity.finish();
        }
        // Ends the process after the activity work, so nothing after this call runs.
        System.exit(0);
    }

    /**
     * Casts each element to Integer; an empty input gives an empty array, and a non-Integer
     * element throws ClassCastException.
     */
    public Integer[] toIntegerArray(Object[] objArr) {
        Integer[] numArr = new Integer[objArr.length];
        for (int i = 0; i < objArr.length; i++) {
            numArr[i] = (Integer) objArr[i];
        }
        return numArr;
    }

    /**
     * True only when the string is non-empty, parses as a JSON object, contains the expected
     * marker text when re-serialised, and itemsById still holds at least one item.
     */
    public boolean hasValidNotices(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                if (jSONObject.toString().contains(HexDecryptUtils.decrypt(new byte[]{}, 176))) {
                    return !this.itemsById.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log2.debug(tag, HexDecryptUtils.decrypt(new byte[]{}, 29));
        }
        return false;
    }

    public void showDialog(final AppInfo appInfo, final String str) {
        Activity topActivity = SdkBridge.getManager().getTopActivity();
        // isDestroyed exists only from API 17 on, so older devices never get the dialog; a
        // finishing or destroyed activity is skipped the same way.
        if (topActivity != null && Build.VERSION.SDK_INT >= 17 && topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put(Base64DecryptUtils.decrypt(new byte[]{}, 130), appInfo.getAppKey());
            hashMap.put(HexDecryptUtils.decrypt(new byte[]{}, 63), Base64DecryptUtils.decrypt(new byte[]{}, 82));
            // Reports the showing to analytics, tagged with the item's app key, before the dialog
            // is built.
            reportEvent(topActivity, hashMap);
            SplashConfig.getInstance().hideSystemUi(topActivity);
            // Together with the two calls that follow, this makes the dialog modal: back presses
            // and outside touches do not close it, so only the button does.
            this.dialog = new Dialog(topActivity, 2131755276);
            this.dialog.setCancelable(false);
            this.dialog.setCanceledOnTouchOutside(false);
            // The layout chosen depends on whether the configured text color is zero.
            RelativeLayout relativeLayout = SplashConfig.getInstance().getTextColor() == 0 ? (RelativeLayout) topActivity.getLayoutInflater().inflate(2131492935, null) : (RelativeLayout) topActivity.getLayoutInflater().inflate(2131492936, null);
            this.messageView = (TextView) relativeLayout.findViewById(2131296749);
            this.titleView = (TextView) relativeLayout.findViewById(2131296750);
            this.button = (Button) relativeLayout.findViewById(2131296748);
            // The item's token is shown as the message and its server URL field as the title; the
            // message scrolls when it is long.
            this.messageView.setText(appInfo.getToken());
            this.titleView.setText(appInfo.getServerUrl());
            this.messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
            // The timeout field selects the button's role: 1 exits the app, 2 moves on to the next
            // notice, and any other value keeps the layout's default text.
            if (appInfo.getTimeout() == 1) {
                this.button.setText(2131689580);
            } else if (appInfo.getTimeout() == 2) {
                this.button.setText(2131689579);
            }
            this.button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (appInfo.getTimeout() == 1) {
                        NoticeManager.this.exitApp();
                    } else if (appInfo.getTimeout() == 2) {
                        // showNotice runs before the cancel below; the next dialog is created only
                        // after its one second delay, so the field still refers to this dialog
                        // when it is cancelled.
                        NoticeManager.this.showNotice(str);
                    }
                    NoticeManager.this.dialog.cancel();
                }
            });
            // -1 is MATCH_PARENT, so the content fills the dialog window.
            this.dialog.setContentView(relativeLayout, new FrameLayout.LayoutParams(-1, -1));
            LinearLayout linearLayout = (LinearLayout) relativeLayout.findViewById(2131296743);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -2);
            layoutParams.height = -2;
            // Rule 13 is CENTER_IN_PARENT, so the wrap-content block sits in the middle of the
            // screen.
            layoutParams.addRule(13);
            linearLayout.setLayoutParams(layoutParams);
            this.dialog.show();
        }
    }

    public static void reportEvent(Context context, HashMap<String, String> hashMap) {
        AnalyticsModule analyticsModule = ServiceLocator.analyticsModule;
        // Events are dropped when no analytics module has been registered.
        if (analyticsModule != null) {
            analyticsModule.onEvent(context, Base64DecryptUtils.decrypt(new byte[]{}, 127), hashMap);
        }
    }

    public final void parseNotices(String str) {
        if (!this.loaded) {
            // Empty input skips parsing but still sets loaded, so no later call will parse.
            if (!TextUtils.isEmpty(str)) {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    if (jSONObject.toString().contains(HexDecryptUtils.decrypt(new byte[]{66, 45, 74, 35, 77, 3, 108, 24, 113, 18, 119}, 46))) {
                        // Reads an array nested inside an inner object of the root.
                        JSONArray optJSONArray = jSONObject.optJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 29)).optJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 75));
                        StringBuilder sb = new StringBuilder();
                        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 141));
                        sb.append(optJSONArray.length());
                        Log2.debugTag(tag, sb.toString());
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            AppInfo appInfo = new AppInfo();
                            JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                            // Each field is read as a string with a fallback value; numeric fields
                            // are then parsed with Integer.parseInt.
                            appInfo.setAppKey(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 100), Base64DecryptUtils.decrypt(new byte[]{}, 76)));
                            appInfo.setToken(optJSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 205), ""));
                            appInfo.setServerUrl(optJSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 127), Base64DecryptUtils.decrypt(new byte[]{}, 201)));
                            // A non-numeric value here or in the parses below throws
                            // NumberFormatException, which is not caught here, so it propagates
                            // and loaded stays false.
                            appInfo.setFlags(Integer.parseInt(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 65), HexDecryptUtils.decrypt(new byte[]{}, 9))));
                            int parseInt = Integer.parseInt(optJSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 54), Base64DecryptUtils.decrypt(new byte[]{}, 146)));
                            appInfo.setPriority(parseInt);
                            // Only priority 1003 items carry a display limit; the others keep the
                            // AppInfo default.
                            if (parseInt == 1003) {
                                appInfo.setErrorCode(Integer.parseInt(optJSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 242), Base64DecryptUtils.decrypt(new byte[]{}, 2))));
                            }
                            appInfo.setTimeout(Integer.parseInt(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 138), HexDecryptUtils.decrypt(new byte[]{}, 44))));
                            this.itemsById.put(optJSONObject.optString(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 246)), appInfo);
                            // Ids are collected in input order and sorted only after the loop.
                            this.pendingIds.add(Integer.valueOf(Integer.parseInt(optJSONObject.optString(Base64DecryptUtils.decrypt(new byte[]{}, 131), Base64DecryptUtils.decrypt(new byte[]{}, 127)))));
                        }
                        this.idObjects = this.pendingIds.toArray();
                        this.sortedIds = toIntegerArray(this.idObjects);
                        StringBuilder sb2 = new StringBuilder();
                        sb2.append(Base64DecryptUtils.decrypt(new byte[]{}, 101));
                        sb2.append(this.idObjects.length);
                        sb2.append(Base64DecryptUtils.decrypt(new byte[]{}, 229));
                        sb2.append(this.sortedIds.length);
                        Log2.debugTag(tag, sb2.toString());
                        // sort ids in descending order
                        int index = 0;
                        // Exchange sort into descending order: [3, 7, 5] becomes [7, 3, 5] after
                        // swapping 3 and 7, then [7, 5, 3] after swapping 3 and 5; pendingIds
                        // itself stays in input order.
                        while (index < this.sortedIds.length) {
                            int next = index + 1;
                            for (int j = next; j < this.sortedIds.length; j++) {
                                if (this.sortedIds[index].intValue() < this.sortedIds[j].intValue()) {
                                    int intValue = this.sortedIds[index].intValue();
                                    Integer[] numArr = this.sortedIds;
                                    numArr[index] = numArr[j];
                                    numArr[j] = Integer.valueOf(intValue);
                                }
                            }
                            index = next;
                        }
                    }
                } catch (JSONException e) {
                    // A JSON error leaves whatever items were parsed before it and still marks the
                    // data as loaded.
                    e.printStackTrace();
                }
            }
            this.loaded = true;
        }
    }
}
