/*
 * Routes ad items from AdManager to one of seven format handlers, picked by the item's type
 * string, and holds back loading until MiMoAdInitializer reports it is initialized. Load requests
 * that arrive early wait in pendingItems (or, for handleItem, in currentItem) while login starts
 * one init call. That call's success callback replays them through dispatchByTag and queueItem.
 * Load, show and close each use a switch with the same ten hash cases and the same handler groups.
 * Destroy goes to every handler, and one shared instance is kept by getInstance.
 */
package app.ad.fullscreen;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ad.manager.AdInfo;
import ad.manager.AdManager;
import ad.manager.AdViewHost;
import app.ads.util.Log2;

import java.util.HashMap;
import java.util.Map;

// 广告管理器
public class SyncManager implements AdManager.AdDispatcher {

    /**
     * Only processItem uses this handler; the type switches send their index 4 and 9 items to
     * itemDispatcher instead.
     */
    public InterstitialAdManager createHandler;
    public BannerAdManager refreshHandler;
    public TemplateAdManager deleteHandler;
    /**
     * Single slot filled by handleItem while the SDK is uninitialized; a second handleItem before
     * init succeeds overwrites it, and onSuccess hands whatever it holds to dispatchByTag.
     */
    public AdInfo currentItem;
    public FeedAdController updateHandler;
    public SplashAdBridge saveHandler;
    public TradeOrder syncHandler;
    public InterstitialAdManager2 itemDispatcher;
    /**
     * Set when login starts init and cleared in onSuccess, so calls made while init is pending
     * start no second init and their appId and targetId are ignored.
     */
    public boolean loginInProgress;
    /**
     * Keyed by the item id turned into a string, so a second item with the same id replaces the
     * first one; replay order follows HashMap iteration, not arrival order.
     */
    public Map<String, AdInfo> pendingItems = new HashMap<>();

    public SyncManager() {
        // Builds each handler and at once calls one method on it; any returned value is dropped.
        refreshHandler = new BannerAdManager();
        refreshHandler.initialize();
        createHandler = new InterstitialAdManager();
        createHandler.initialize();
        deleteHandler = new TemplateAdManager();
        deleteHandler.isAllowed();
        updateHandler = new FeedAdController();
        updateHandler.adjustMaxHeight();
        this.saveHandler = new SplashAdBridge();
        this.saveHandler.hasFeature();
        this.syncHandler = new TradeOrder();
        this.syncHandler.isSupported();
        this.itemDispatcher = new InterstitialAdManager2();
        this.itemDispatcher.checkPermissions();
    }

    public static SyncManager instance;

    // AdManager hands its items here: load (after the SDK is logged in), show, close, destroy
    @Override
    public void loadAd(AdInfo adInfo) {
        // Queueing comes before login: if the SDK is not ready the item lands in pendingItems, and
        // login's callback replays it. If the SDK is ready, queueItem dispatches it and login does
        // nothing.
        queueItem(adInfo);
        login(adInfo.getAppId(), adInfo.getTargetId());
    }

    @Override
    public void showAd(AdInfo adInfo, AdViewHost host) {
        dispatchWithSession(adInfo, host);
    }

    @Override
    public void closeAd(AdInfo adInfo) {
        dispatchByType(adInfo);
    }

    @Override
    public void destroyAd(AdInfo adInfo) {
        processItem(adInfo);
    }

    /**
     * Creates the manager on the first call and afterwards returns whatever the public instance
     * field holds; the check has no locking.
     */
    public static SyncManager getInstance() {
        if (instance == null) {
            instance = new SyncManager();
        }
        return instance;
    }

    // 按广告类型分发
    public void dispatchByType(AdInfo adInfo) {
        // A null type makes the hashCode call below throw NullPointerException.
        String type = adInfo.getType();
        String message = Base64DecryptUtils.decrypt(new byte[]{}, 0) + type;
        Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 58), message);
        // 先按哈希值再比对字符串，得出类型序号
        int index = -1;
        // The hash only narrows the choice and equals confirms it, so a different string with a
        // matching hash keeps index -1. Example: a type hashing to 112202875 that equals the
        // decrypted string gets index 7 and goes to syncHandler.finishAd.
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 227))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 187))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 192))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 109))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 178))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 144))) {
                    index = 5;
                }
                break;
            case 108417:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 147))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 63))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 115))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 167))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        // Indexes 0, 1, 2 and 6 share the feed handler and 4 and 9 share itemDispatcher, matching
        // the groups used for show and load; index -1 closes nothing.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                this.updateHandler.releaseAd(adInfo);
                break;
            case 3:
                this.refreshHandler.registerSlot(adInfo);
                break;
            case 4:
            case 9:
                this.itemDispatcher.destroyAd(adInfo);
                break;
            case 5:
                this.saveHandler.markFinished(adInfo);
                break;
            case 7:
                this.syncHandler.finishAd(adInfo);
                break;
            case 8:
                this.deleteHandler.dismissAd(adInfo);
                break;
            default:
                break;
        }
    }

    // 按广告类型分发
    public void dispatchWithSession(AdInfo adInfo, AdViewHost adViewWrapper) {
        String type = adInfo.getType();
        // 先按哈希值再比对字符串，得出类型序号
        int index = -1;
        // Same hash-then-equals lookup as dispatchByType, so an unmatched or colliding type leaves
        // index -1 and reaches the default branch, which returns without showing anything.
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 24))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 66))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 39))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 73))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 247))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 146))) {
                    index = 5;
                }
                break;
            case 108417:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 18))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 37))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 22))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 156))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        String message;
        String tag;
        // Most branches show and return at once. Only 4 and 9 break out, after filling message and
        // tag, so they share the log call and itemDispatcher.showAd after the switch; case 7 logs
        // its own message before syncHandler shows.
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                this.updateHandler.onFeedAdBound(adInfo, adViewWrapper);
                return;
            case 3:
                this.refreshHandler.loadBanner(adInfo, adViewWrapper);
                return;
            case 4:
                message = HexDecryptUtils.decrypt(new byte[]{}, 83) + type + Base64DecryptUtils.decrypt(new byte[]{}, 158) + adInfo.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 128) + adInfo.getName();
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 247);
                break;
            case 5:
                this.saveHandler.requestAdWithHost(adInfo, adViewWrapper);
                return;
            case 7: {
                String rewardMessage = HexDecryptUtils.decrypt(new byte[]{}, 161) + type + HexDecryptUtils.decrypt(new byte[]{}, 142) + adInfo.getId() + HexDecryptUtils.decrypt(new byte[]{}, 56) + adInfo.getName();
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 66), rewardMessage);
                this.syncHandler.showAd(adInfo, adViewWrapper);
                return;
            }
            case 8:
                this.deleteHandler.onAdShown(adInfo, adViewWrapper);
                return;
            case 9:
                message = HexDecryptUtils.decrypt(new byte[]{}, 29) + type + Base64DecryptUtils.decrypt(new byte[]{}, 228) + adInfo.getId() + Base64DecryptUtils.decrypt(new byte[]{}, 241) + adInfo.getName();
                tag = HexDecryptUtils.decrypt(new byte[]{}, 74);
                break;
            default:
                return;
        }
        Log2.debugTag(tag, message);
        this.itemDispatcher.showAd(adInfo, adViewWrapper);
    }

    /**
     * Unlike queueItem, this keeps just one waiting item and passes the caller's targetId to
     * login. If an init is already running, onSuccess uses the targetId captured by that earlier
     * call.
     */
    public void handleItem(AdInfo item, String targetId) {
        // 如果未初始化，保存当前正在处理的对象，在初始化完成后再处理
        if (!MiMoAdInitializer.getInstance().isInitialized()) {
            currentItem = item;
            this.login(item.getAppId(), targetId);
        } else {
            this.dispatchByTag(item, targetId);
        }
    }

    public final void dispatchByTag(AdInfo adInfo, String targetId) {
        // TextUtils.equals accepts null, so a null targetId simply fails the match and the item
        // goes to the feed handler.
        if (TextUtils.equals(targetId, Base64DecryptUtils.decrypt(new byte[]{}, 175))) {
            this.saveHandler.requestAd(adInfo);
        } else {
            this.updateHandler.handleFeedAd(adInfo);
        }
    }


    //销毁广告资源
    public void processItem(AdInfo item) {
        // Every handler gets the item whatever its type, so each one sees destroy calls for items
        // it never loaded; the order of these calls is the only order imposed.
        this.refreshHandler.removeSlot(item);
        this.createHandler.destroyAd(item);
        this.deleteHandler.forgetAd(item);
        this.updateHandler.removeAd(item);
        this.saveHandler.destroy(item);
        this.syncHandler.destroyAd(item);
        this.itemDispatcher.releaseAd(item);
    }

    public void onActivity(Activity activity) {
    }

    //启动广告请求
    public void queueItem(AdInfo item) {
        String type = item.getType();
        // 如果未初始化，保存当前正在处理的对象，在初始化完成后再处理
        if (!MiMoAdInitializer.getInstance().isInitialized()) {
            // The early return means nothing is logged or loaded now; the item waits until login's
            // callback calls queueItem again.
            pendingItems.put("" + item.getId(), item);
            return;
        }
        // The logged count is the size of pendingItems, which is always zero at this point during
        // replay because onSuccess clears the map first.
        String str0 = Base64DecryptUtils.decrypt(new byte[]{}, 173) + type + HexDecryptUtils.decrypt(new byte[]{}, 238)
                + item.getId() + HexDecryptUtils.decrypt(new byte[]{}, 213) + pendingItems.size();
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 210), str0);
        // 先按哈希值再比对字符串，得出类型序号
        int index = -1;
        // Same ten hash cases as the show and close paths, checked again with equals; types
        // outside them fall to the default branch and are dropped without a log.
        switch (type.hashCode()) {
            case -2143881299:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 30))) {
                    index = 0;
                }
                break;
            case -1733298371:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 230))) {
                    index = 1;
                }
                break;
            case -1643404568:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 248))) {
                    index = 2;
                }
                break;
            case -1396342996:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 90))) {
                    index = 3;
                }
                break;
            case -985760068:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 96))) {
                    index = 4;
                }
                break;
            case -895866265:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 123))) {
                    index = 5;
                }
                break;
            case 108417:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 204))) {
                    index = 6;
                }
                break;
            case 112202875:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 10))) {
                    index = 7;
                }
                break;
            case 115328330:
                if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 93))) {
                    index = 8;
                }
                break;
            case 433879839:
                if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 165))) {
                    index = 9;
                }
                break;
            default:
                break;
        }
        String message;
        String tag;
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 6:
                this.updateHandler.loadIfSupported(item);
                return;
            case 3:
                this.refreshHandler.startSlot(item);
                return;
            case 4:
                message = HexDecryptUtils.decrypt(new byte[]{}, 73) + type + Base64DecryptUtils.decrypt(new byte[]{}, 93) + item.getId() + HexDecryptUtils.decrypt(new byte[]{}, 215) + item.getName();
                tag = HexDecryptUtils.decrypt(new byte[]{}, 180);
                break;
            // Only this branch calls notifyLoaded from here, and it does so right after preload
            // returns, without waiting for any result from saveHandler.
            case 5:
                this.saveHandler.preload(item);
                item.notifyLoaded();
                return;
            case 7: {
                String rewardMessage = Base64DecryptUtils.decrypt(new byte[]{}, 63) + type + HexDecryptUtils.decrypt(new byte[]{}, 110) + item.getId() + HexDecryptUtils.decrypt(new byte[]{}, 249) + item.getName();
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 197), rewardMessage);
                this.syncHandler.loadAd(item);
                return;
            }
            case 8:
                this.deleteHandler.scheduleAdRequest(item);
                return;
            // Like index 4, this only prepares the log text; the load itself happens through
            // itemDispatcher after the switch.
            case 9:
                message = Base64DecryptUtils.decrypt(new byte[]{}, 124) + type + Base64DecryptUtils.decrypt(new byte[]{}, 52) + item.getId() + HexDecryptUtils.decrypt(new byte[]{}, 162) + item.getName();
                tag = Base64DecryptUtils.decrypt(new byte[]{}, 4);
                break;
            default:
                return;
        }
        Log2.debugTag(tag, message);
        this.itemDispatcher.loadAd(item);
    }

    /**
     * The first argument is used as the appId, so a call with no arguments throws
     * ArrayIndexOutOfBoundsException. Any further arguments are ignored, and the result is true
     * whenever no exception is thrown.
     */
    public boolean loginFirst(String... targetIdArr) {
        this.login(targetIdArr[0], null);
        return true;
    }

    public void login(String appId, final String targetId) {
        // Both checks must pass. An initialized SDK or an init that is already running makes this
        // a no-op, which is why loadAd can call it every time.
        if (!MiMoAdInitializer.getInstance().isInitialized() && !this.loginInProgress) {
            this.loginInProgress = true;
            MiMoAdInitializer.getInstance().init(appId, new MiMoAdInitializer.SuccessListener() {
                @Override
                public void onSuccess() {
                    // init may have failed: a later login tries again, and items still waiting stay queued
                    loginInProgress = false;
                    String prefix = HexDecryptUtils.decrypt(new byte[]{}, 17);
                    String message = prefix + pendingItems.size();
                    Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 232), message);
                    // currentItem is not cleared here, so it stays in the slot after this
                    // dispatch.
                    if (currentItem != null) {
                        dispatchByTag(currentItem, targetId);
                    }
                    if (pendingItems != null && pendingItems.size() > 0) {
                        // The map is copied and cleared before the loop because queueItem puts
                        // items back into pendingItems if the SDK still reports uninitialized.
                        // Iterating the live map while doing that could throw
                        // ConcurrentModificationException or loop over re-added items.
                        Map<String, AdInfo> items = new HashMap<>(pendingItems);
                        pendingItems.clear();
                        for (AdInfo item : items.values()) {
                            queueItem(item);
                        }
                    }
                }
            });
        }
    }

    /**
     * When the SDK is not ready the event is not stored: login starts init and this call's data is
     * dropped. Only currentItem and pendingItems are replayed later.
     */
    public void reportEvent(String itemType, String appId, String posId, String targetId) {
        // 如果未初始化，先初始化
        if (!MiMoAdInitializer.getInstance().isInitialized()) {
            this.login(appId, targetId);
        } else {
            // The item is built from six entries: the four parameters plus two fixed pairs.
            // targetId is both stored in the map and passed to dispatchByTag, which uses it to
            // pick the handler.
            HashMap<String, String> itemInfo = new HashMap<>();
            itemInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 89), itemType);
            itemInfo.put(HexDecryptUtils.decrypt(new byte[]{}, 110), appId);
            itemInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 254), posId);
            itemInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 12), targetId);

            itemInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 145), HexDecryptUtils.decrypt(new byte[]{}, 195));
            itemInfo.put(Base64DecryptUtils.decrypt(new byte[]{}, 121), HexDecryptUtils.decrypt(new byte[]{}, 17));
            AdInfo adInfo = new AdInfo(itemInfo);
            this.dispatchByTag(adInfo, targetId);
        }
    }
}
