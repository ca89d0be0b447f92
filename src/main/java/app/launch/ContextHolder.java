package app.launch;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.ref.WeakReference;

/**
 * 全局 Context 持有器：
 * - 可通过 ContextHolder.getContext() 获取全局 Context
 */
public final class ContextHolder {
    // 全局应用上下文
    public static Context context;
    // Activity 的弱引用（避免内存泄漏）
    public static WeakReference<Activity> activityRef;
    public static Handler handler;
    public static boolean initialized;
    public static String appName;
    // 主线程 Handler，方便在任意处切回主线程
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 获取全局 Context
     *
     * @return Context
     * @throws IllegalStateException 如果尚未设置
     */
    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 44));
        }
        return context;
    }
}
