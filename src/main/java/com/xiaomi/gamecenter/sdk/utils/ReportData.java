/*
 * Collects analytics events for the SDK. init builds a header (HBean) describing the device,
 * locale and versions once and hands it to DataSDK. Each view, click, back or anti event is
 * wrapped in a task (ViewDataTask, ClickDataTask, BackDataTask or AntiDataTask) and posted to a
 * single background HandlerThread, so the tasks run off the caller's thread. The many
 * createXxxData overloads fill missing arguments with null and funnel into one eight-argument
 * method per event kind. startEvent begins a new trace by refreshing DataSDK's trace id, creating
 * a fresh page queue and caching DataSDK's header. initHeader later stamps that cached header, so
 * startEvent must run before initHeader.
 */
package com.xiaomi.gamecenter.sdk.utils;

import android.app.Application;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.ItemBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;
import com.xiaomi.gamecenter.sdk.DeviceInfo;
import com.xiaomi.gamecenter.sdk.log.DebugUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.robust.ChangeQuickRedirect;
import com.xiaomi.gamecenter.sdk.robust.PatchProxy;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 数据上报
 */
public class ReportData {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag, also used as the name of the background HandlerThread.
     */
    final static String TAG = Logger.DEF_TAG + HexDecryptUtils.decrypt(new byte[]{}, 149);
    private static String appId;
    /**
     * Defaults to 2. init copies it into the header it builds, startEvent(int) overwrites it, and
     * initHeader copies the current value, so a change made after init reaches only headers
     * stamped later.
     */
    private static int sdkType = 2;
    /**
     * Holds the decimal text of the last value passed to setFuid; it is null until then, and
     * initHeader copies it as it is.
     */
    private static String fuid;

    /**
     * Bound to sThread's looper. Every create*Data and createAntiData call posts one task here,
     * and the single looper runs those tasks one at a time in posting order.
     */
    private static Handler mHandler;
    private static HandlerThread sThread;
    /**
     * Assigned only by startEvent, from DataSDK.getHeader, and stamped by initHeader; it is null
     * before the first startEvent.
     */
    static HBean header;
    static EventBean eb;
    static PageBean pb, lastPb;
    /**
     * Replaced by a new empty queue on each startEvent, so pages queued for the previous trace are
     * no longer reachable through this field.
     */
    static ConcurrentLinkedQueue<PageBean> plb;
    private static String gameVersion;
    private static String sdkJarVersion;

    static
    {
        // The thread starts when the class is first initialized, so mHandler has a looper before
        // any method can post to it.
        sThread = new HandlerThread(TAG);
        sThread.start();
        mHandler = new Handler(sThread.getLooper());
    }

    /**
     * @param appId          开发者Id
     * @param jarVersion     SDK jar 版本
     * @param serviceVersion SDK service 版本
     * @param version        客户端版本
     */
    public static void init(Application context, String appId, String jarVersion, String serviceVersion, String version)
    {
        // As in every method here, a set flag from PatchProxy.a returns early; for init, that
        // means no header is built and DataSDK.initDataSDK is not called.
        if (PatchProxy.a(new Object[]{context, appId, jarVersion, serviceVersion, version}, null, changeQuickRedirect, true, 1715, new Class[]{Application.class, String.class, String.class, String.class, String.class}, Void.TYPE).a)
        {
            return;
        }
        // Created before the try, so the finally block can still hand it to initDataSDK when a
        // step below throws and leaves it only partly filled.
        HBean ret = new HBean();

        try
        {
            // Logging inside DataSDK is turned on only when DebugUtils.isDebug reports true.
            DataSDK.setLogEnabled(DebugUtils.isDebug());
            DataSDK.initHeader(new HeaderProvider());

            ret.setSdkType(sdkType);
            ret.setAndroid(Build.VERSION.RELEASE);

            OSUtils.ROM rom = OSUtils.getRom();
            // Built as the ROM enum name, then the base version with its separator when
            // getBaseVersion is zero or more, then the version with its separator when getVersion
            // is non-null. For example, a base version of -1 and a null version leave only the
            // name.
            ret.setOs(rom.name()
                    + (rom.getBaseVersion() < 0 ? "" : Base64DecryptUtils.decrypt(new byte[]{}, 29) + rom.getBaseVersion())
                    + (rom.getVersion() != null ? Base64DecryptUtils.decrypt(new byte[]{}, 173) + rom.getVersion() : ""));

            // Language and region come from the locale in the application resources'
            // configuration, not from the default locale.
            Locale l = context.getResources()
                    .getConfiguration().locale;
            ret.setLang(l.getLanguage());
            ret.setRegion(l.getCountry());

            // The false argument asks for the standard-time short name, even while daylight saving
            // time is in effect.
            ret.setTimeZone(TimeZone.getDefault()
                    .getDisplayName(false, TimeZone.SHORT));

            // Device identifiers are read from DeviceInfo's static fields at this moment, so
            // values set there after init do not reach this header.
            ret.setImeiMd5(DeviceInfo.imeiMd5);
            ret.setImeiSha1(DeviceInfo.imeiSha1);
            ret.setImeiSha2(DeviceInfo.imeiSha2);
            ret.setUa(DeviceInfo.ua);
            ret.setOaid(DeviceInfo.oaid);
            ret.setDevAppId(appId);
            ret.setSdkJarVersion(jarVersion);
            ret.setSdkServiceVersion(serviceVersion);
            ret.setClientVersion(version);
            Logger.e(TAG, HexDecryptUtils.decrypt(new byte[]{}, 169) + context);
        }
        catch (Throwable e)
        {
            // Any Throwable thrown while filling ret is only printed, and initialization continues
            // in the finally block.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Runs whether or not the filling succeeded; its own exceptions are printed and
                // not rethrown.
                DataSDK.initDataSDK(context, ret);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param fuid fuid
     */
    public static void setFuid(long fuid)
    {
        if (PatchProxy.a(new Object[]{fuid}, null, changeQuickRedirect, true, 1714, new Class[]{long.class}, Void.TYPE).a)
        {
            return;
        }
        // A later call replaces the earlier value, and initHeader picks up whichever value is
        // current when it runs.
        ReportData.fuid = String.valueOf(fuid);
    }

    public static void startEvent()
    {
        if (PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1716, new Class[0], Void.TYPE).a)
        {
            return;
        }
        // The trace id is refreshed before the page queue and header are replaced, so the new
        // queue and the cached header start together with the new id.
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        // Caches the header that DataSDK returns; initHeader stamps the object held here.
        header = DataSDK.getHeader();
    }

    public static void startEvent(int sdkType)
    {
        if (PatchProxy.a(new Object[]{sdkType}, null, changeQuickRedirect, true, 1717, new Class[]{int.class}, Void.TYPE).a)
        {
            return;
        }
        DataSDK.updataTraceId();
        plb = new ConcurrentLinkedQueue<>();
        header = DataSDK.getHeader();
        // Assigned after the header is fetched, so the new type reaches the header only when
        // initHeader next runs.
        ReportData.sdkType = sdkType;
    }

    /**
     * @param currentPageName 当前页面名称(Event's parent)
     * @param nextPageName    其他页面,跳转目标页，如是弹窗,格式 “目标页面 - popup”
     * @param PageEventName   事件名称
     * @param refName         入参页面名称
     * @param refPageEventName 入参页面点击按钮
     * @param itemName        按钮名称
     * @param eventId         按钮code
     */
    public synchronized static void createViewData(String currentPageName, String nextPageName, String PageEventName, String refName, String refPageEventName, String itemName, String eventId) {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName, PageEventName, refName, refPageEventName, itemName, eventId}, null, changeQuickRedirect, true, 1720, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Forwards with a null eventValue to the eight-argument overload, which does the posting;
        // that overload is synchronized on the same class lock, so this thread re-enters it
        // without blocking.
        createViewData(currentPageName, nextPageName, PageEventName, refName, refPageEventName, itemName, eventId, null);
    }

    /**
     * @param currentPageName 当前页面名称(Event's parent)
     * @param nextPageName    其他页面,跳转目标页，如是弹窗,格式 “目标页面 - popup”
     * @param PageEventName   事件名称
     * @param refName         入参页面名称
     * @param refPageEventName 入参页面点击按钮
     * @param itemName        按钮名称
     * @param eventId         按钮code
     * @param eventValue      参数

     */
    public synchronized static void createViewData(String currentPageName, String nextPageName, String PageEventName,
                                                   String refName, String refPageEventName, String itemName,
                                                   String eventId, List<ItemBean> eventValue)
    {

        if (PatchProxy.a(new Object[]{currentPageName, nextPageName, PageEventName, refName, refPageEventName, itemName, eventId, eventValue}, null, changeQuickRedirect, true, 1721, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a)
        {
            return;
        }
        // Posting is the only work done on the caller's thread; ViewDataTask runs later on
        // sThread, after any tasks posted before it.
        mHandler.post(new ViewDataTask(currentPageName, nextPageName, PageEventName, refName, refPageEventName, itemName, eventId, eventValue));
    }

    public static void createViewData(String currentPageName, List<ItemBean> eventValue) {
        if (PatchProxy.a(new Object[]{currentPageName, eventValue}, null, changeQuickRedirect, true, 1733, new Class[]{String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // Only the page name and eventValue are set; the other six arguments are null.
        createViewData(currentPageName, null, null, null, null, null, null, eventValue);
    }

    public static void createViewData(String currentPageName) {
        if (PatchProxy.a(new Object[]{currentPageName}, null, changeQuickRedirect, true, 1734, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(currentPageName, null, null, null, null, null, null);
    }

    public static void createViewData(String currentPageName, String nextPageName) {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName}, null, changeQuickRedirect, true, 1735, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // The second argument fills the PageEventName slot, not nextPageName. For example,
        // createViewData("a", "b") posts a task with nextPageName null and PageEventName "b".
        createViewData(currentPageName, null, nextPageName, null, null, null, null);
    }

    public static void createViewData(String currentPageName, String nextPageName, String PageEventName) {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName, PageEventName}, null, changeQuickRedirect, true, 1730, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(currentPageName, nextPageName, PageEventName, null, null, null, null);
    }

    public static void createViewData(String currentPageName, String nextPageName, String PageEventName, String refName) {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName, PageEventName, refName}, null, changeQuickRedirect, true, 1731, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createViewData(currentPageName, nextPageName, PageEventName, refName, null, null, null);
    }

    public static void createNoticeViewData(String currentPageName, String refName, String PageEventName, String eventId) {
        if (PatchProxy.a(new Object[]{currentPageName, refName, PageEventName, eventId}, null, changeQuickRedirect, true, 1732, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // The arguments are reordered: (p, r, n, i) posts a view task with nextPageName r,
        // PageEventName i and eventId n, and every other field null.
        createViewData(currentPageName, refName, eventId, null, null, null, PageEventName);
    }

    /**
     * @param currentPageName 当前页面名称(Event's parent)
     * @param nextPageName    其他页面,跳转目标页，如是弹窗,格式 “目标页面 - popup”
     * @param PageEventName   事件名称
     * @param refName         入参页面名称
     * @param refPageEventName 入参页面点击按钮
     * @param itemName        按钮名称
     * @param eventId         按钮code
     */
    public static void createClickData(String currentPageName, String nextPageName, String PageEventName, String refName, String refPageEventName, String itemName, String eventId) {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName, PageEventName, refName, refPageEventName, itemName, eventId}, null, changeQuickRedirect, true, 1718, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(currentPageName, nextPageName, PageEventName, refName, refPageEventName, itemName, eventId, null);
    }

    public static void createClickData(String currentPageName, String nextPageName, List<ItemBean> eventValue) {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName, eventValue}, null, changeQuickRedirect, true, 1725, new Class[]{String.class, String.class, List.class}, Void.TYPE).a) {
            return;
        }
        // Here too the second argument fills PageEventName and nextPageName stays null; eventValue
        // is passed through unchanged.
        createClickData(currentPageName, null, nextPageName, null, null, null, null, eventValue);
    }

    public static void createClickData(String currentPageName, String nextPageName) {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName}, null, changeQuickRedirect, true, 1726, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Uses the same slot mapping with a null eventValue, so createClickData("a", "b") sets
        // PageEventName to "b".
        createClickData(currentPageName, null, nextPageName, null, null, null, null);
    }

    public static void createClickData(String currentPageName, String nextPageName, String PageEventName) {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName, PageEventName}, null, changeQuickRedirect, true, 1727, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(currentPageName, nextPageName, PageEventName, null, null, null, null);
    }

    public static void createClickData(String currentPageName, String nextPageName, String PageEventName, String refName) {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName, PageEventName, refName}, null, changeQuickRedirect, true, 1728, new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createClickData(currentPageName, nextPageName, PageEventName, refName, null, null, null);
    }

    public static void createNoticeClickData(String currentPageName, String nextPageName, String PageEventName) {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName, PageEventName}, null, changeQuickRedirect, true, 1729, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // Forwards exactly as the three-argument createClickData does.
        createClickData(currentPageName, nextPageName, PageEventName, null, null, null, null);
    }

    /**
     * @param currentPageName 当前页面名称(Event's parent)
     * @param nextPageName    其他页面,跳转目标页，如是弹窗,格式 “目标页面 - popup”
     * @param PageEventName   事件名称
     * @param refName         入参页面名称
     * @param refPageEventName 入参页面点击按钮
     * @param itemName        按钮名称
     * @param eventId         按钮code
     * @param eventValue      参数
     */
    public static void createClickData(String currentPageName,
                                       String nextPageName,
                                       String PageEventName,
                                       String refName,
                                       String refPageEventName,
                                       String itemName,
                                       String eventId,
                                       List<ItemBean> eventValue)
    {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName, PageEventName, refName, refPageEventName, itemName, eventId, eventValue}, null, changeQuickRedirect, true, 1719, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a)
        {
            return;
        }
        // Unlike the view overloads, the click and back entry points are not synchronized; they
        // only post to mHandler.
        mHandler.post(new ClickDataTask(currentPageName, nextPageName, PageEventName, refName, refPageEventName, itemName, eventId, eventValue));
    }

    /**
     * @param currentPageName 当前页面名称(Event's parent)
     * @param nextPageName    其他页面,跳转目标页，如是弹窗,格式 “目标页面 - popup”
     * @param PageEventName   事件名称
     * @param refName         入参页面名称
     * @param refPageEventName 入参页面点击按钮
     * @param itemName        按钮名称
     * @param eventId         按钮code
     * @param eventValue      参数
     */
    public static void createBackData(String currentPageName,
                                      String nextPageName,
                                      String PageEventName,
                                      String refName,
                                      String refPageEventName,
                                      String itemName,
                                      String eventId,
                                      List<ItemBean> eventValue)
    {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName, PageEventName, refName, refPageEventName, itemName, eventId, eventValue}, null, changeQuickRedirect, true, 1724, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class, List.class}, Void.TYPE).a)
        {
            return;
        }
        // BackDataTask is queued behind any view or click tasks already posted, so events keep
        // their posting order.
        mHandler.post(new BackDataTask(currentPageName, nextPageName, PageEventName, refName, refPageEventName, itemName, eventId, eventValue));
    }

    public static void createBackData(String currentPageName, String nextPageName, String PageEventName, String refName, String refPageEventName, String itemName, String eventId) {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName, PageEventName, refName, refPageEventName, itemName, eventId}, null, changeQuickRedirect, true, 1723, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createBackData(currentPageName, nextPageName, PageEventName, refName, refPageEventName, itemName, eventId, null);
    }

    public static void createNoticeBackData(String currentPageName, String nextPageName, String PageEventName) {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName, PageEventName}, null, changeQuickRedirect, true, 1737, new Class[]{String.class, String.class, String.class}, Void.TYPE).a) {
            return;
        }
        createBackData(currentPageName, nextPageName, PageEventName, null, null, null, null);
    }

    public static void createBackData(String currentPageName, String nextPageName) {
        if (PatchProxy.a(new Object[]{currentPageName, nextPageName}, null, changeQuickRedirect, true, 1736, new Class[]{String.class, String.class}, Void.TYPE).a) {
            return;
        }
        // As with the view and click forms, the second argument fills PageEventName and
        // nextPageName stays null.
        createBackData(currentPageName, null, nextPageName, null, null, null, null);
    }

    public static void createBackData(String currentPageName) {
        if (PatchProxy.a(new Object[]{currentPageName}, null, changeQuickRedirect, true, 1738, new Class[]{String.class}, Void.TYPE).a) {
            return;
        }
        createBackData(currentPageName, null, null, null, null, null, null);
    }

    public synchronized static void createAntiData(String appid, String nextPageName, long eventValue ){
        if (PatchProxy.a(new Object[]{appid, nextPageName, eventValue}, null, changeQuickRedirect, true, 1739, new Class[]{String.class, String.class, long.class}, Void.TYPE).a) {
            return;
        }
        // AntiDataTask takes eventValue first, then appid and nextPageName.
        mHandler.post(new AntiDataTask(eventValue, appid, nextPageName));
    }

    /**
     * Package-private. It needs startEvent to have run first, because header is assigned only
     * there and is null before that.
     */
    static void initHeader()
    {
        if (PatchProxy.a(new Object[0], null, changeQuickRedirect, true, 1722, new Class[0], Void.TYPE).a)
        {
            return;
        }
        // Each call refreshes the local time and copies the current network, fuid and sdkType into
        // the cached header.
        header.setLocalTime(System.currentTimeMillis());
        header.setNetwork(DeviceInfo.network);
        header.setFuid(fuid);
        header.setSdkType(sdkType);
    }


}
