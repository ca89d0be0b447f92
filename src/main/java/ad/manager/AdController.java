/*
 * AdController coordinates ad loading, display and callbacks for the host application, as a
 * singleton obtained through SingletonBase. It forwards lifecycle events to AdManager and receives
 * AdManager's result and status callbacks. It fans each callback out to the matching AdSlot in
 * adItems, to every registered AdEventListener or AdStatusListener, and to AdRegistry. Started
 * activities whose names pass the keyword filters read by loadConfig are counted; when the count
 * drops to zero while no full-screen ad is shown, pendingBackgroundCheck is set, and checkResume
 * consumes that flag and may request an ad. applicationOnCreate must run before the lifecycle
 * counting works, and init starts the clock that checkResume measures against.
 */
package ad.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.nativelib.gzxypx;
import com.reyun.tracking.utils.az;

import app.ad.view.AdContent;
import app.ad.fullscreen.SyncManager;
import app.ads.util.AssetTextReader;
import app.ads.util.Log2;
import app.ads.util.TextCipher;
import app.ads.util.ThreadUtils;
import app.beltaro.DeviceIdFacade;
import app.loader.ImageRequestHandler;
import app.log.registry.ServiceLocator;
import app.log.registry.service.AdEventReporter;
import app.log.singleton.SingletonBase;
import app.sdk.bridge.SdkBridge;
import ads.support.device.ViewUtils;
import tracking.config.ParamSigner;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One shared instance holds all ad slots, listeners and background-tracking state, so every
 * callback from AdManager lands on the same fields.
 */
public class AdController extends SingletonBase implements AdManager.ResultHandler, AdManager.StatusSink {
    /**
     * Milliseconds that must pass since backgroundStartTime before checkResume latches timedOut;
     * with a start of 0 ms, a check at 14999 ms leaves it false and a check at 15000 ms sets it.
     */
    private static final int BACKGROUND_TIMEOUT = 15000;

    /**
     * Callbacks search this list for the first slot whose loaded ad matches, while updateAdItem
     * iterates it while holding its monitor; null entries are skipped everywhere.
     */
    public final ArrayList<AdSlot> adItems = new ArrayList<>();
    /**
     * Stays null until loadConfig finds its key, and while null checkKeyword lets every activity
     * name through.
     */
    public JSONArray keywordFilters;
    public List<AdEventListener> eventListeners = new ArrayList<>();
    public List<AdStatusListener> statusListeners = new ArrayList<>();
    /**
     * Counts started activities that pass checkKeyword; onActivityStarted raises it and
     * onActivityStopped lowers it only while it is above zero.
     */
    public int activityCount = 0;
    /**
     * Latch set only by checkResume; nothing in this class resets it to false.
     */
    public boolean timedOut = false;
    public View adView;
    /**
     * Set by init, or lazily by checkResume when it is still zero.
     */
    public long backgroundStartTime = 0;
    /**
     * Set when the last counted activity stops with no full-screen ad up; cleared by checkResume,
     * by creating a filtered activity, or by destroying an activity while the count is zero.
     */
    public boolean pendingBackgroundCheck = false;
    /**
     * Number of full-screen ads currently shown: handleAdShow raises it and a closed full-screen
     * ad lowers it, never below zero.
     */
    public int shownCount = 0;
    /**
     * Read by the activity-stopped callback; while true, the last stop does not arm the background
     * check.
     */
    public boolean adShowing;

    public AdController() {
        new HashMap<>();
        // Registering here is what routes AdManager's result callbacks into handleAdResult,
        // handleAdEvent and the other handlers below.
        AdManager.getManager().setResultHandler(this);
    }

    public boolean isAdAllowed(String ctx) {
        // When the az call yields 0, the answer is false without asking gzxypx; otherwise it is
        // whatever gzxypx.vsvtbu returns for the string.
        if(az.iUIYJu()==0){
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 79),
                    HexDecryptUtils.decrypt(new byte[]{}, 60));
            return false;
        }
        return gzxypx.vsvtbu(ctx);
    }

    public void showAdWithCallback(AdContent content, final String screenName) {
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{},68), Base64DecryptUtils.decrypt(new byte[]{},23));
        // Content without an AdInfo controller is dropped after logging, so nothing reaches
        // AdManager.
        if(content==null || content.getController()==null){
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{},56), HexDecryptUtils.decrypt(new byte[]{},1));
            return;
        }
        AdInfo adInfo = content.getController();
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{},215), Base64DecryptUtils.decrypt(new byte[]{},133)+adInfo);
        // The screen name rides along in the AdInfo extras for later consumers.
        adInfo.putExtra(HexDecryptUtils.decrypt(new byte[]{},172), screenName);
        AdManager.getManager().handleLoadResult(content, new AdProvider() {
            @Override
            public Activity getActivity() {
                // Resolved lazily, so the activity current at the moment AdManager asks is used,
                // not the one current at this call.
                return AdManager.getManager().getCurrentActivity();
            }

            @Override
            public void onViewEvent(View adView, String tag) {
                AdManager.getManager().attachAdToView(adView, tag);
            }
        });
    }

    /**
     * Static accessors below let the anonymous lifecycle callbacks read and write instance state;
     * true here means the name matches no keyword filter.
     */
    public static boolean isAllowedActivity(AdController adController, String className) {
        return adController.checkKeyword(className);
    }
    public void reportEvent(AdInfo adInfo) {
        AdManager.getManager().reportEvent(adInfo);
    }


    public void registerStatusListener(AdStatusListener statusListener) {
        addStatusListener(statusListener);
    }

    public static int getShownCount(AdController adController) {
        return adController.shownCount;
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setPendingBackgroundCheck(AdController adController, boolean bl) {
        adController.pendingBackgroundCheck = bl;
        return adController.pendingBackgroundCheck;
    }

    public static boolean isPendingBackgroundCheck(AdController adController) {
        return adController.pendingBackgroundCheck;
    }

    public static ArrayList getAdItems(AdController adController) {
        return adController.adItems;
    }

    /**
     * Postfix form returns the count before the decrement, so callers re-read the count
     * afterwards.
     */
    public static int decrementActivityCount(AdController adController) {
        return adController.activityCount--;
    }

    public static int getActivityCount(AdController adController) {
        return adController.activityCount;
    }

    public static boolean isAdShowing(AdController adController) {
        return adController.adShowing;
    }

    /**
     * Returns the count before the increment.
     */
    public static int incrementActivityCount(AdController adController) {
        return adController.activityCount++;
    }

    public final void loadConfig(Context context) {
        // The asset name is concatenated from three decoded pieces, two of them passed through
        // DeviceIdFacade.
        String fileName = DeviceIdFacade.instance()
                .decode(Base64DecryptUtils.decrypt(new byte[]{},25))
                + HexDecryptUtils.decrypt(new byte[]{},61)
                + DeviceIdFacade.instance().decode(HexDecryptUtils.decrypt(new byte[]{},251));
        String rawContent = AssetTextReader.readAsset(fileName, context);
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{},45), Base64DecryptUtils.decrypt(new byte[]{},97)+rawContent);
        try {
            // Empty or missing asset text, a missing key, or a JSON error all leave keywordFilters
            // unchanged, and a JSONException is only printed.
            if (!TextUtils.isEmpty(rawContent)) {
                // The asset holds cipher text, so it must go through TextCipher before JSON
                // parsing.
                String decrypted = TextCipher.decryptText(rawContent);
                String tag = Base64DecryptUtils.decrypt(new byte[]{},66);
                Log2.debugTag(tag, HexDecryptUtils.decrypt(new byte[]{},182)+decrypted);
                JSONObject confObj = new JSONObject(decrypted);
                if (confObj.has(Base64DecryptUtils.decrypt(new byte[]{},120))) {
                    keywordFilters = confObj.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{},44));
                    return;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Returns false when the name and a configured keyword contain one another.
    public final boolean checkKeyword(String className) {
        String tag = HexDecryptUtils.decrypt(new byte[]{},118);
        Log2.debugTag(tag, HexDecryptUtils.decrypt(new byte[]{},67)+className);
        // Example: name "MainActivity" with filter "main" lowercases to "mainactivity", which
        // contains "main", so false; filter "mainactivityhost" contains "mainactivity", also
        // false. An empty name or null filters yields true.
        if (!TextUtils.isEmpty(className) && keywordFilters != null) {
            for (int i = 0; i < keywordFilters.length(); ++i) {
                try {
                    className = className.toLowerCase();
                    String item = keywordFilters.getString(i).toLowerCase();
                    // Empty filter entries are skipped, and an entry that cannot be read as a
                    // string is printed and skipped rather than ending the loop.
                    if (!TextUtils.isEmpty(item) && (className.contains(item) || item.contains(className))) {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    public void activityOnCreate(Activity activity) {
        AdManager.getManager().activityOnCreate(activity);
    }

    public void activityOnPause(Activity activity) {
        AdManager.getManager().activityOnPause(activity);
    }

    public void activityOnResume(Activity activity) {
        AdManager.getManager().activityOnResume(activity);
    }

    public void applicationAttachBaseContext(Application application, Context context) {
        AdManager.getManager().applicationAttachBaseContext(application, context);
    }

    /**
     * The order matters: AdManager is set up and given its dispatcher, then filters are loaded,
     * and only then are callbacks registered, so the first onActivityStarted already sees the
     * filters.
     */
    public void applicationOnCreate(final Application application) {
        AdManager.getManager().applicationOnCreate(application);
        AdManager.getManager().setDispatcher(SyncManager.getInstance());
        loadConfig(application);
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                String className = activity.getLocalClassName();
                // Creating an activity whose name matches a filter cancels a pending background
                // check.
                if (!AdController.isAllowedActivity(AdController.this, className) && AdController.isPendingBackgroundCheck(AdController.this)) {
                    AdController.setPendingBackgroundCheck(AdController.this, false);
                }

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                // A destroy while no counted activity is started also cancels the pending check.
                if (AdController.getActivityCount(AdController.this) == 0) {
                    AdController.setPendingBackgroundCheck(AdController.this, false);
                }

            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                String className = activity.getLocalClassName();
                // The same checkKeyword test guards the decrement on stop, and the filters are
                // loaded once before registration, so increments and decrements stay paired.
                if (AdController.isAllowedActivity(AdController.this, className)) {
                    ++activityCount;
                }

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                // Example: two counted activities start, so the count is 2; one stops, so it is 1;
                // the other stops, so it is 0, and with shownCount 0 and no ad showing the flag
                // becomes true. The guard keeps the count from going below zero.
                if (AdController.getActivityCount(AdController.this) > 0) {
                    String className = activity.getLocalClassName();
                    if (AdController.isAllowedActivity(AdController.this, className)) {
                        AdController.decrementActivityCount(AdController.this);
                        if (AdController.getActivityCount(AdController.this) == 0) {
                            if (AdController.getShownCount(AdController.this) == 0 && !AdController.isAdShowing(AdController.this)) {
                                AdController.setPendingBackgroundCheck(AdController.this, true);
                            }
                        }
                    }
                }
            }
        });
    }

    public final void addStatusListener(AdStatusListener adStatusListener) {
        // Duplicates are allowed, so a listener added twice is called twice by notifyStatus.
        statusListeners.add(adStatusListener);
    }


    public void onActivityDestroy(Activity activity) {
        AdManager.getManager().activityOnDestroy(activity);
    }

    public void closeAdView(String tag) {
        // tag must be non-null; only two constant tags remove the overlay that handleAdShow
        // inflated into adView.
        if (tag.equals(HexDecryptUtils.decrypt(new byte[]{},104))
                || tag.equals(Base64DecryptUtils.decrypt(new byte[]{},100))) {
            ViewUtils.removeFromParent(adView);
        }

    }

    // Reflectively returns the activity of the first record whose boolean flag field is false.
    public Activity findActivity() {
        Object globalContext;
        Activity currentActivity;
        Class clazz;
        Field activityField;
        Field activitiesField;
        Map<Object, Object> activities;
        Field pausedField;
        try {
            // The class and static accessor are looked up by name; the accessor's result is the
            // object whose map field holds one record per activity.
            clazz = Class.forName(HexDecryptUtils.decrypt(new byte[]{},69));
            Method method = clazz.getMethod(HexDecryptUtils.decrypt(new byte[]{},153));
            globalContext = method.invoke(null);
            activitiesField = clazz.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{},190));
            activitiesField.setAccessible(true);
            activities = (Map<Object, Object>) activitiesField.get(globalContext);
            // Each record's boolean field is read; the first record with false yields its
            // activity, and an empty map falls through to null.
            for (Object object : activities.values()) {
                Class<?> res = object.getClass();
                pausedField = res.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{},219));
                pausedField.setAccessible(true);
                if (!pausedField.getBoolean(object)) {
                    activityField = res.getDeclaredField(HexDecryptUtils.decrypt(new byte[]{},242));
                    activityField.setAccessible(true);
                    currentActivity = (Activity) activityField.get(object);
                    return currentActivity;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (InvocationTargetException e3) {
            e3.printStackTrace();
        } catch (NoSuchFieldException e4) {
            e4.printStackTrace();

        }
        return null;
    }



    public static AdController getInstance4() {
        // SingletonBase supplies the instance keyed by this class, so repeated calls return the
        // same controller.
        return (AdController) SingletonBase.getInstance(AdController.class);
    }

    public void handleAdResult(AdInfo adInfo, EventPayload eventPayload) {
        // Only the first slot whose loaded ad matches gets the error; AdRegistry is told
        // afterwards even when no slot matched.
        for (AdSlot adItem : adItems) {
            if (adItem == null) {
                continue;
            }
            if (adInfo.matches(adItem.getLoadedAd())) {
                adItem.notifyError(eventPayload);
                break;
            }
        }
        AdRegistry.getShared().dispatchError(adInfo, eventPayload);
    }

    public void handleAdEvent(AdInfo adInfo) {

        // Every listener sees the state first, whatever it is; only the closed and loaded states
        // do more below.
        if (eventListeners.size() > 0) {
            for (AdEventListener listen : eventListeners) {
                listen.onAdStep(adInfo, adInfo.getState());
            }
        }

        String tag = HexDecryptUtils.decrypt(new byte[]{},177);
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{},152), tag+adInfo.getState());
        // On close, a full-screen ad lowers shownCount, AdRegistry registers the ad, and the first
        // matching slot is told it closed.
        if (adInfo.getState() == AdInfo.STATE_CLOSED) {
            if (adInfo.isFullScreen()) {
                if (shownCount > 0) {
                    shownCount--;
                }
            }

            AdRegistry.getShared().registerAd(adInfo);
            for (AdSlot adItem : adItems) {
                if (adItem == null || !adInfo.matches(adItem.getLoadedAd())) {
                    continue;
                }
                adItem.notifyClose();
                break;
            }
            return;
        }
        // A loaded ad is routed to the slot whose index equals the ad's slot index, not by
        // matches, since the slot may not hold a loaded ad yet.
        if (adInfo.getState() == AdInfo.STATE_LOADED) {
            AdRegistry.getShared().dispatchLoaded(adInfo);
            for (AdSlot adItem : adItems) {
                if (adItem == null || adInfo.getSlotIndex() != adItem.getIndex()) {
                    continue;
                }
                adItem.onAdLoaded(adInfo);
                break;
            }

        }

    }

    public void notifyStatus(int status, int progress) {
        // This refers to the listener list itself, not a copy.
        List<AdStatusListener> listenersCopy = statusListeners;
        if (listenersCopy != null) {
            for (AdStatusListener adStatusListener : listenersCopy) {
                // Codes 0 to 3 map to click, show, fail and progress; any other code is ignored,
                // and progress is passed on only for code 3.
                switch (status) {
                    default:
                        break;
                    case 0:
                        adStatusListener.onAdClick();
                        break;
                    case 1:
                        adStatusListener.onAdShow();
                        break;
                    case 2:
                        adStatusListener.onAdFail();
                        break;
                    case 3:
                        adStatusListener.onAdProgress(progress);
                        break;
                }
            }
        }
    }

    public boolean requestAd(String tag) {
        // Shorthand for showAd with every numeric argument zero.
        return showAd(tag, 0, 0, 0, 0);
    }

    public final void processAdClick(final AdInfo wrapper) {
        // Acts only for one network and skips one ad type; it runs at the end of handleAdFinished,
        // so a finished ad can chain the next request.
        if (!TextUtils.equals(wrapper.getNetwork(), HexDecryptUtils.decrypt(new byte[]{},136))) {
            return;
        }
        final String finalAlias = wrapper.getAdType();
        if (TextUtils.equals(finalAlias, Base64DecryptUtils.decrypt(new byte[]{},240))) {
            return;
        }
        final String validAlias = wrapper.getAlias();
        String tag = HexDecryptUtils.decrypt(new byte[]{},161)+wrapper.getName();
        Log2.debugTag(tag, Base64DecryptUtils.decrypt(new byte[]{},84)+validAlias);

        StringBuilder alias = new StringBuilder(validAlias);
        // A non-empty alias lacking the marker gets a suffix appended, so the slot string differs
        // from the alias that recordShown receives.
        if (!TextUtils.isEmpty(validAlias) && !validAlias.contains(HexDecryptUtils.decrypt(new byte[]{},238))) {
            alias.append(Base64DecryptUtils.decrypt(new byte[]{},246));
        }
        final String finalSlot = alias.toString();
        tag = Base64DecryptUtils.decrypt(new byte[]{},189)+wrapper.getName();
        Log2.debugTag(tag, Base64DecryptUtils.decrypt(new byte[]{},42)+finalSlot);
        if (isAdAllowed(finalSlot)) {
            tag = Base64DecryptUtils.decrypt(new byte[]{},148)+wrapper.getName();
            Log2.debugTag(tag, Base64DecryptUtils.decrypt(new byte[]{},76)+validAlias+ Base64DecryptUtils.decrypt(new byte[]{},61));
            this.recordShown(validAlias);
            // After 1500 ms the follow-up request runs on ThreadUtils, and only when isAdAllowed
            // approved the built slot string.
            ThreadUtils.postDelayed2(new Runnable() {
                public void run() {
                    AdController adController = AdController.this;
                    String tag = HexDecryptUtils.decrypt(new byte[]{},215)+wrapper.getName();
                    Log2.debugTag(tag, Base64DecryptUtils.decrypt(new byte[]{},241) + finalSlot + HexDecryptUtils.decrypt(new byte[]{},52));
                    adController.requestAd(finalSlot);
                }
            }, 1500L);
        } else {
            tag = HexDecryptUtils.decrypt(new byte[]{},201)+wrapper.getName();
            Log2.debugTag(tag, Base64DecryptUtils.decrypt(new byte[]{},66)+finalSlot + Base64DecryptUtils.decrypt(new byte[]{},56));
        }
    }


    public void onAdClosed(AdInfo adInfo) {
        // The SUCCESS ordinal is reported to gzxypx for this ad id before AdRegistry, the first
        // matching slot and every listener hear of it.
        gzxypx.NEoCWLfpxlNPRijk(adInfo.getAdId(), AdChannel.SUCCESS.ordinal());
        AdRegistry.getShared().dispatchShow(adInfo);
        for (AdSlot adItem : adItems) {
            if (adItem == null) {
                continue;
            }
            if (adInfo.matches(adItem.getLoadedAd())) {
                adItem.notifyReward();
                break;
            }
        }
        for (AdEventListener adEventListener : eventListeners) {
            // Listeners get a SUCCESS event with a null payload, unlike the failure path, which
            // passes the event.
            adEventListener.onAdEvent(adInfo, AdChannel.SUCCESS, null);
        }
        String actKey = adInfo.getAdType();
        if (actKey.equals(HexDecryptUtils.decrypt(new byte[]{},239))
                || actKey.equals(Base64DecryptUtils.decrypt(new byte[]{},49))) {
            ParamSigner.noOp();
        }


    }



    public boolean showAd(String tag, int index, int newEventType, int eventType, int eventType2) {
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{},172),Base64DecryptUtils.decrypt(new byte[]{},25)+tag);
        // The same az gate as isAdAllowed; when it yields 0, nothing is requested and false is
        // returned.
        if(az.iUIYJu()==0){
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{},105),
                    Base64DecryptUtils.decrypt(new byte[]{},241));
            return false;
        }
        // A tag containing this constant triggers gzxypx.EIYTuC and returns true without parsing
        // or showing any ad.
        if(tag.contains(HexDecryptUtils.decrypt(new byte[]{},13))){
            gzxypx.EIYTuC();
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{},30),
                    HexDecryptUtils.decrypt(new byte[]{},139));
            return true;
        }
        boolean violated = false;
        AdEventReporter reporter = ServiceLocator.adEventReporter;
        // Without a registered reporter, violated stays false and the flag stays 0.
        if (reporter != null) {
            boolean restricted = reporter.isRestricted(tag);
            String decrypted = gzxypx.iCkwWQmMTRxgLkGwHhi(tag);
            violated = ServiceLocator.adEventReporter.isViolated(restricted, tag, decrypted);
        }
        // Flag value passed on when the reporter marks the request.
        int flag = 0;
        // Example: a reporter that marks the tag as violated makes the last argument passed to
        // gzxypx 10 instead of 0.
        if (violated) {
            flag = 10;
        }
        String parsedTag = gzxypx.PicNQoePSIx(tag, index, newEventType, eventType, eventType2, flag);
        // An empty or null result is a failure; the message is only logged and false is returned.
        if (parsedTag == null || parsedTag.length() <= 0) {
            parsedTag = HexDecryptUtils.decrypt(new byte[]{},234)+tag+HexDecryptUtils.decrypt(new byte[]{},136);
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{},147),parsedTag);
            return false;
        }
        List<AdInfo> adInfoList = AdManager.getManager().parseAds(parsedTag);
        AdInfo primaryAdInfo = null;
        if (adInfoList != null) {
            // Only the first parsed entry is used, and the raw parsed string is kept in its
            // extras.
            if (adInfoList.size() >= 1) {
                primaryAdInfo = adInfoList.get(0);
                primaryAdInfo.putExtra(HexDecryptUtils.decrypt(new byte[]{},1), parsedTag);
            }
        }
        if (primaryAdInfo == null) {
            parsedTag = HexDecryptUtils.decrypt(new byte[]{},234)+tag+HexDecryptUtils.decrypt(new byte[]{},136);
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{},147),parsedTag);
            return false;
        }
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{},104),HexDecryptUtils.decrypt(new byte[]{},86) + primaryAdInfo.getAdId());
        // For two ad types or one exact tag, the tag is recorded as shown and the four numbers are
        // stored as strings, for example index 2 becomes "2".
        if (Base64DecryptUtils.decrypt(new byte[]{},60).equals(primaryAdInfo.getAdType())
                || HexDecryptUtils.decrypt(new byte[]{},5).equals(primaryAdInfo.getAdType())
                || tag.equals(HexDecryptUtils.decrypt(new byte[]{},106))) {
            recordShown(tag);
            Log.i(HexDecryptUtils.decrypt(new byte[]{},57),HexDecryptUtils.decrypt(new byte[]{},227));
            primaryAdInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{},175), "" + index);
            primaryAdInfo.putExtra(HexDecryptUtils.decrypt(new byte[]{},227), "" + newEventType);
            primaryAdInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{},157), "" + eventType);
            primaryAdInfo.putExtra(HexDecryptUtils.decrypt(new byte[]{},102), "" + eventType2);
        }
        // prepare runs before the network check and before AdManager shows the ad.
        primaryAdInfo.prepare();
        // For this network, the four numbers are stored again under separate keys, compared
        // case-insensitively.
        if (primaryAdInfo.getNetwork().equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{},14))) {
            primaryAdInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{},229), String.valueOf(index));
            primaryAdInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{},191), String.valueOf(newEventType));
            primaryAdInfo.putExtra(Base64DecryptUtils.decrypt(new byte[]{},152), String.valueOf(eventType));
            primaryAdInfo.putExtra(HexDecryptUtils.decrypt(new byte[]{},97), String.valueOf(eventType2));
        }
        AdManager manager = AdManager.getManager();
        manager.showAd(primaryAdInfo, manager.createAdListener(primaryAdInfo));
        // True means the ad was handed to AdManager, not that it has appeared.
        return true;
    }

    public void notifyAdLoaded(AdInfo adInfo) {
        // Only listeners hear of the ready state; slots and AdRegistry are not told here.
        for (AdEventListener adEventListener : eventListeners) {
            adEventListener.onAdStep(adInfo, AdInfo.STATE_READY);
        }
    }

    public void addAdItem(AdSlot adItem) {
        adItems.add(adItem);
    }

    public void removeAdItem(AdSlot adItem) {
        // Removes the first element equal to the argument, if any.
        adItems.remove(adItem);
    }

    public void notifyAdBegin(AdInfo adInfo) {
        // With no listeners nothing happens; otherwise the image request is issued once per
        // listener when adInfo is non-null.
        if (eventListeners.size() > 0) {
            for (AdEventListener listen : eventListeners) {
                listen.onAdDisplay(adInfo);
                if (adInfo == null || adInfo == null) {
                    continue;
                }
                ImageRequestHandler.handleRequest(adInfo);
            }
        }
    }

    public boolean showAdWithParams(String tag, int index, int eventType, int extra) {
        // newEventType is fixed at zero.
        return showAd(tag, index, 0, eventType, extra);
    }

    public void handleAdShow(AdInfo adInfo) {
        // AdRegistry drops the ad before the first matching slot is told it is showing.
        AdRegistry.getShared().unregisterAd(adInfo);
        for (AdSlot adItem : adItems) {
            if (adItem == null || !adInfo.matches(adItem.getLoadedAd())) {
                continue;
            }
            adItem.notifyShowCallback();
            break;
        }

        // A higher shownCount keeps the last activity stop from arming the background check.
        if (adInfo != null && adInfo.isFullScreen()) {
            shownCount++;
        }
        // The overlay is built only when a specific extra is non-empty.
        if (adInfo == null || TextUtils.isEmpty(adInfo.getExtra(Base64DecryptUtils.decrypt(new byte[]{},109)))) {
            return;
        }
        String adKey = adInfo.getAdType();
        if (adKey.equals(Base64DecryptUtils.decrypt(new byte[]{},54))
                || adKey.equals(Base64DecryptUtils.decrypt(new byte[]{},1))) {
            // The activity comes from the reflective lookup first, falling back to SdkBridge's top
            // activity; with neither, no overlay is built.
            Activity holderActivity = findActivity();
            if (holderActivity == null) {
                holderActivity = SdkBridge.getManager().getTopActivity();
            }
            String tag = Base64DecryptUtils.decrypt(new byte[]{},181)+holderActivity;
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{},159),tag);
            if (holderActivity == null) {
                return;
            }
            // The two -1 values are MATCH_PARENT, so the overlay fills the activity; adView is
            // kept so closeAdView can remove it later.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            adView = holderActivity.getLayoutInflater().inflate(R.layout.ad_interstitial_presenter, null);
            TextView textView = adView.findViewById(R.id.ad_interstitial_txt);
            holderActivity.addContentView(adView, params);
            textView.setText(adInfo.getExtra(HexDecryptUtils.decrypt(new byte[]{},197)));
        }
    }


    public void updateAdItem(final int index, final String tag, AdInfo info) {

        // Runs after 10 ms. Under the adItems lock, every slot with this index, not just the
        // first, receives the result, and AdRegistry then closes the slot for the tag.
        ThreadUtils.postDelayed2(new Runnable() {
            public void run() {
                synchronized (AdController.getAdItems(AdController.this)) {
                    for (AdSlot adItem : (ArrayList<AdSlot>) AdController.getAdItems(AdController.this)) {
                        if (adItem == null || adItem.getIndex() != index) {
                            continue;
                        }
                        adItem.handleLoadResult(info);
                    }
                }

                AdRegistry.getShared().closeSlot(tag);
            }
        }, 10L);
    }


    public void handleAdFinished(AdInfo info) {
        // A null info is ignored before any reporting.
        if (info == null) {
            return;
        }

        gzxypx.MhAcdZ(info.getAdId());
        if (eventListeners.size() > 0) {
            for (AdEventListener listener : eventListeners) {
                listener.onAdLoaded(info);
            }
        }
        for (AdSlot adItem : adItems) {
            if (adItem == null) {
                continue;
            }
            // Only the first matching slot is told, then AdRegistry, then processAdClick may
            // schedule a follow-up request.
            if (info.matches(adItem.getLoadedAd())) {
                adItem.notifyShow();
                break;
            }
        }
        AdRegistry.getShared().notifyDisplayed(info);
        this.processAdClick(info);
    }

    public void releaseAd() {
        // Called by checkResume right after its ad request.
        gzxypx.xzUMljr();
    }

    public void addEventListener(AdEventListener adEventListener) {
        eventListeners.add(adEventListener);
    }


    public void handleAdFailure(AdInfo info, EventPayload event) {
        // The FAILURE ordinal is reported for this ad id; AdRegistry's notifyReward receives the
        // failure event as well.
        int eType = AdChannel.FAILURE.ordinal();
        gzxypx.NEoCWLfpxlNPRijk(info.getAdId(), eType);
        AdRegistry.getShared().notifyReward(info, event);

        for (AdSlot adItem : adItems) {
            if (adItem == null) {
                continue;
            }
            if (info.matches(adItem.getLoadedAd())) {
                adItem.notifyShowFailed(event);
                break;
            }
        }

        // Every listener gets the FAILURE channel with the original payload.
        for (AdEventListener listener : eventListeners) {
            listener.onAdEvent(info, AdChannel.FAILURE, event);
        }
    }

    public void recordShown(String tag) {
        // Called by showAd with the request tag and by processAdClick with the alias.
        gzxypx.CICnFtpkYqIvjblBe(tag);
    }

    public void checkResume() {
        String tag = Base64DecryptUtils.decrypt(new byte[]{},190)+pendingBackgroundCheck;
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{},6),tag);
        // The flag is consumed once: it is cleared before the timing check, so a second call
        // without a new background stop does nothing.
        if (!pendingBackgroundCheck) {
            return;
        }
        pendingBackgroundCheck = false;


        if (!timedOut) {
            // Without init, the clock starts at this first check, so that check cannot time out.
            // Example: with init at 0 ms and a check at 20000 ms, 20000 is at least 15000, so
            // timedOut becomes true. A start time later than now also latches it.
            if (backgroundStartTime == 0) {
                backgroundStartTime = System.currentTimeMillis();
            }
            long current = System.currentTimeMillis();
            long start = backgroundStartTime;
            if (current-start >= BACKGROUND_TIMEOUT || start > System.currentTimeMillis()) {
                timedOut = true;
            }
        }
        tag = Base64DecryptUtils.decrypt(new byte[]{},212)+ timedOut;
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{},35),tag);
        if (timedOut) {
            String active = HexDecryptUtils.decrypt(new byte[]{},95);
            // Once timedOut, every consumed flag can lead to a request, as long as isAdAllowed and
            // the gzxypx check both pass.
            if (isAdAllowed(active) && gzxypx.GSDPBhipTwTHlwq()) {
                requestAd(HexDecryptUtils.decrypt(new byte[]{},88));
                releaseAd();
            }
        }
    }

    public void attachEventListener(AdEventListener adEventListener) {
        // Same as addEventListener, so duplicates are kept.
        addEventListener(adEventListener);
    }

    /**
     * onAdLoaded comes from handleAdFinished, onAdEvent from onAdClosed and handleAdFailure,
     * onAdStep from handleAdEvent and notifyAdLoaded, and onAdDisplay from notifyAdBegin.
     */
    public interface AdEventListener {
        void onAdLoaded(AdInfo info);
        void onAdEvent(AdInfo info, AdChannel channel, EventPayload payload);
        void onAdStep(AdInfo info, int type);
        void onAdDisplay(AdInfo info);
    }

    /**
     * Driven only by notifyStatus codes 0 to 3.
     */
    public interface AdStatusListener {
        void onAdClick();
        void onAdShow();
        void onAdFail();
        void onAdProgress(int progress);
    }


    public void init() {
        // Starts the interval that checkResume compares against the 15000 ms threshold, before
        // handing off to gzxypx.
        backgroundStartTime = System.currentTimeMillis();
        gzxypx.qJXXjeqzRWfYSwdmr();
    }
}
