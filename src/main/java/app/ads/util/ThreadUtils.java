/*
 * Posts runnables to one shared Handler from MessageDispatcher.getInstance(); the nested holder
 * class defers fetching it until first use, and every method goes through that holder.
 */
package app.ads.util;

import android.os.Handler;

import app.message.MessageDispatcher;

public class ThreadUtils {
    public static Handler getMainHandler() {
        return MainHandlerHolder.getHandler();
    }
    public static void post2(Runnable runnable) {
        ThreadUtils.MainHandlerHolder.getHandler().post(runnable);
    }
    public static void postDelayed2(Runnable runnable,long delayMillis) {
        ThreadUtils.MainHandlerHolder.getHandler().postDelayed(runnable,delayMillis);
    }
    public static class MainHandlerHolder {
        public static final Handler HANDLER = MessageDispatcher.getInstance();

        public static Handler getHandler() {
            return HANDLER;
        }
    }
}
