/*
 * Wraps a task so that run() calls the subclass's execute() and catches any Throwable it raises,
 * logging it under the stored tag with a message formatted from the task name. The constructors
 * pass tag and name through StringUtils.nullToEmpty. run() is final, so subclasses must put their
 * work in execute().
 */
package app.ui.store;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import ads.support.device.Logger2;
import ads.support.device.StringUtils;

/**
 * 一个安全的 Runnable 类。当其中发生异常时，它可以捕获可抛出异常。如果发生异常，将记录日志。
 */
public abstract class SafeRunnable implements Runnable {
    public String tag;
    public String name;
    public boolean silent;
    /**
     * 创建一个 SafeRunnable 对象
     *
     * @param tag      应为用于日志记录的 TAG
     * @param runnable 应为任务名称，当发生异常时，它将写入日志
     */
    public SafeRunnable(String tag, String runnable) {
        // Sets silent to false.
        this(tag, runnable, false);
    }

    public SafeRunnable(String tag, String runnable, boolean silent) {
        this.tag = StringUtils.nullToEmpty(tag);
        this.name = StringUtils.nullToEmpty(runnable);
        this.silent = silent;
    }

    /**
     * 我们应该执行的任务
     */
    public abstract void execute() throws Exception;

    @Override
    public final void run() {
        try {
            execute();
        } catch (Throwable t) {
            Object[] objArray = {name};
            // The task name is the only argument given to the format string.
            String format = String.format(Base64DecryptUtils.decrypt(new byte[]{}, 252), objArray);
            Logger2.logError(tag, format, t);

        }
    }
}
