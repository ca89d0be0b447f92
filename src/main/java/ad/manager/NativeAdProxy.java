/*
 * Wraps one NativeAdManager behind a lazily created shared instance and forwards each ad operation
 * to it. Each forwarding method checks that the manager exists, calls it inside a try block and
 * turns any Throwable into a default result (false, null or nothing), so callers never receive
 * exceptions from the manager. Ad data is stored, fetched and removed by integer id, while closing
 * works by id, by placement string or by AdInfo.
 */
package ad.manager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ad.view.AdContent;
import ads.nativead.NativeAdManager;
import app.ads.util.Log2;

/**
 * 原生广告代理类
 * 作为原生广告管理的统一入口，提供广告分发、事件通知等功能
 */
public class NativeAdProxy {

    /**
     * 单例实例
     */
    public static NativeAdProxy instance;

    /**
     * 日志标签
     */
    public static String TAG = "NativeDispachProxy";

    /**
     * 原生广告管理器实例
     */
    public NativeAdManager nativeManager = null;

    /**
     * 原生广告代理类构造函数
     * 初始化原生广告管理器，处理可能的异常
     */
    public NativeAdProxy() {
        // If the NativeAdManager constructor throws, nativeManager stays null and every method
        // below returns its default without doing anything.
        try {
            nativeManager = new NativeAdManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取单例实例
     * @return NativeAdProxy实例
     */
    public static NativeAdProxy getInstance() {
        // The first call creates the instance and later calls return that same object, so a proxy
        // whose manager failed to build keeps a null manager from then on.
        if (instance == null) {
            instance = new NativeAdProxy();
        }
        return instance;
    }

    /**
     * 关闭内嵌广告
     * @param adInfo 广告信息
     * @return 是否关闭成功
     */
    public boolean closeEmbeddedAd(AdInfo adInfo) {
        // Stays false both when no manager exists and when the close call throws, so false cannot
        // tell "not closed" apart from "failed".
        boolean flag = false;
        if (nativeManager != null) {
            try {
                flag = nativeManager.closeEmbeddedAd(adInfo);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return flag;
    }

    /**
     * 根据ID获取原生广告数据
     * @param nativedataid 原生广告数据ID
     * @return 原生广告数据对象
     */
    public Object getNativeData(int nativedataid) {
        // Null comes back both when the manager has nothing for this id and when the lookup fails.
        Object nativeData = null;
        if (nativeManager != null) {
            try {
                nativeData = nativeManager.getNativeDataById(nativedataid);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return nativeData;
    }

    /**
     * 根据ID关闭原生广告
     * @param nativedataid 原生广告数据ID
     */
    public void closeNativeAdById(int nativedataid) {
        if (nativeManager != null) {
            try {
                nativeManager.closeNativeAdById(nativedataid);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 根据ID移除原生广告数据
     * @param nativedataid 原生广告数据ID
     */
    public void removeNativeData(int nativedataid) {
        // The log line is written before the null check, so it appears even when no manager
        // exists.
        Log2.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 138));
        if (nativeManager != null) {
            try {
                // Failures from here on are dropped silently, unlike the methods above, which
                // print the stack trace.
                nativeManager.removeNativeData(nativedataid);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 根据PID关闭原生广告
     * @param pid 广告位ID
     */
    public void closeNativeAd(String pid) {
        if (nativeManager != null) {
            try {
                nativeManager.closeNativeAD(pid);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 分发原生广告
     * @param adInfo 广告信息
     * @param host 广告视图宿主
     * @return 始终返回 false
     */
    public boolean dispatchNativeAd(AdInfo adInfo, AdViewHost host) {
        if (nativeManager != null) {
            try {
                // The outcome of dispatch never reaches the caller; on failure the exception
                // message is appended to a decrypted log prefix and the stack trace is printed.
                nativeManager.dispatchNativeAd(adInfo, host);
            } catch (Throwable e) {
                Log2.debug(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 225) + e.getMessage());
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 事件回调
     * @param eventType 事件类型
     */
    public void reportEvent(int eventType) {
        if (nativeManager != null) {
            try {
                // The event type is passed on with a fixed second argument of 1 and a null third
                // argument.
                nativeManager.eventCallBack(eventType, 1, null);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 打开内嵌广告
     * @param adData 广告数据
     * @param host 广告视图宿主
     * @return 是否打开成功
     */
    public boolean openEmbeddedAd(AdContent adData, AdViewHost host) {
        boolean flag = false;
        if (nativeManager != null) {
            try {
                // Gives false when no manager exists or when the open call throws.
                flag = nativeManager.openEmbeddedAd(adData, host);
            } catch (Throwable e) {
            }
        }
        return flag;
    }

    /**
     * 存入原生广告数据
     * @param nativedataid 原生广告数据ID
     * @param obj 广告对象
     */
    public void putNativeData(int nativedataid, Object obj) {
        if (nativeManager != null) {
            try {
                nativeManager.putNativeData(nativedataid, obj);
            } catch (Throwable e) {
            }
        }
    }

}
