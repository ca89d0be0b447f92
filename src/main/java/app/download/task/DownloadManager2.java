/*
 * Queues file downloads as WorkManager jobs and routes their progress events back to per-task
 * listeners. addTask records a URL's mobile-data and charging flags, fills a missing title and
 * calls enqueue. enqueue derives a target file and a task id from the URL, replaces any earlier
 * task with that id and hands the settings to DownloadWorker as input data. The task, listener and
 * two URL-keyed flag maps are shared state that removeTask and cancelWork clear again. The
 * instance registers on the default EventBus at construction, so TaskEvents posted there reach
 * onMessageEvent.
 */
package app.download.task;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.PrefsStore;
import app.ads.util.Log2;
import app.notification.NotificationHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadManager2 {

    /**
     * Flags copied from each config passed to addTask, keyed by its URL; removeTask drops the
     * entries for that URL.
     */
    public HashMap<String, Boolean> allowMobileByName;
    public HashMap<String, Boolean> requiresChargingByName;
    /**
     * Configs keyed by task id; enqueue overwrites the entry when the same URL yields the same id
     * again.
     */
    public HashMap<Long, TaskConfig> tasks;
    /**
     * Listeners keyed by task id; onMessageEvent looks them up, and cancelWork and removeTask
     * remove them.
     */
    public HashMap<Long, TaskListener> listeners;


    /**
     * Created lazily by getInstance; later calls return the same object and ignore the context
     * they pass.
     */
    public static DownloadManager2 instance;
    public Context context;

    /**
     * 构造
     */
    public DownloadManager2(Context context) {
        this.context = context;
        tasks = new HashMap<>();
        allowMobileByName = new HashMap<>();
        requiresChargingByName = new HashMap<>();
        listeners = new HashMap<>();

        // No unregister call appears in this class, so every constructed manager keeps receiving
        // TaskEvents.
        EventBus.getDefault().register(this);
    }

    /**
     * 单例模式
     */
    public static DownloadManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager2(context);
        }
        return instance;
    }

    /**
     * 开始下载
     *
     * @return 任务ID
     */
    public final long enqueue(TaskConfig taskConfig) {
        String title = taskConfig.getTitle(taskConfig);
        String dir = taskConfig.getDirectory(taskConfig);
        String url = taskConfig.getUrl(taskConfig);
        String fileName = "";
        // A file name is taken from the URL only when it contains the decoded marker, as
        // everything after the last decoded separator; otherwise it stays empty.
        if (url.indexOf(HexDecryptUtils.decrypt(new byte[]{}, 13)) != -1) {
            fileName = url.substring(url.lastIndexOf(Base64DecryptUtils.decrypt(new byte[]{}, 58)) + 1);
        }
        // replaceAll treats its first argument as a regular expression, so every match of the
        // decoded pattern is stripped from the name.
        if (fileName.contains(HexDecryptUtils.decrypt(new byte[]{}, 133))) {
            fileName = fileName.replaceAll(Base64DecryptUtils.decrypt(new byte[]{}, 107), "");
        }
        Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 13), Base64DecryptUtils.decrypt(new byte[]{}, 61) + fileName);
        File file;
        if (!TextUtils.isEmpty(dir)) {
            //设置文件保存目录
            file = new File(dir, fileName);
        } else {
            //使用默认目录
            file = new File(getDownloadDir(context), fileName);
        }
        // Both branches give the file a parent, so getParentFile is not null here; mkdirs creates
        // any missing directories before the worker writes.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        }

        //取 URL 哈希值的低 32 位作为任务 ID
        long taskId = (int) (NotificationHelper.getInstance(context).hashBytes(url.getBytes()) & ~0L);
        //判断这个键是否存在于这个Map中
        if (tasks.containsKey(taskId)) {
            //取消下载
            cancelWork(taskId);
        }
        // The int cast keeps the low 32 bits and sign-extends them, e.g. a hash of 0x1_0000_0005
        // gives id 5, while one with bit 31 set gives a negative id; a repeated URL reuses its id,
        // which is why the earlier work is cancelled before this overwrite.
        tasks.put(taskId, taskConfig);

        // Input data for DownloadWorker: URL, target path, task id, charging flag, priority,
        // thread count, mobile-data flag, title and referer, each under its own decoded key.
        Data.Builder builder = new Data.Builder()
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 194), url)
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 173), file.getPath())
                .putLong(HexDecryptUtils.decrypt(new byte[]{}, 92), taskId)
                .putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 151), taskConfig.isRequiresCharging(taskConfig))
                .putInt(Base64DecryptUtils.decrypt(new byte[]{}, 81), taskConfig.getPriority(taskConfig))
                .putInt(Base64DecryptUtils.decrypt(new byte[]{}, 49), taskConfig.getThreadCount(taskConfig))
                .putBoolean(HexDecryptUtils.decrypt(new byte[]{}, 236), taskConfig.isAllowMobile(taskConfig))
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 15), title)
                .putString(Base64DecryptUtils.decrypt(new byte[]{}, 125), taskConfig.getReferer(taskConfig));

        Data data = builder.build();

        // Tagging with the id lets cancelWork and removeTask cancel this job by tag.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(DownloadWorker.class)
                .addTag(String.valueOf(taskId))
                .setInputData(data)
                .build();

        // The unique work name is also the id; with KEEP, an unfinished job under that name stays
        // and this request is dropped.
        WorkManager.getInstance(context).enqueueUniqueWork(String.valueOf(taskId), ExistingWorkPolicy.KEEP, request);
        // Passes the newest task id, as text, to PrefsStore.
        PrefsStore.putString3(Base64DecryptUtils.decrypt(new byte[]{}, 12), HexDecryptUtils.decrypt(new byte[]{}, 54), String.valueOf(taskId));
        return taskId;
    }

    /**
     * 填写任务配置,并封装进任务列表
     *
     * @return 任务ID
     */
    public long addTask(TaskConfig config) {
        // Stays 0 for a null config, so the caller gets 0 instead of an id.
        long taskId = 0;
        if (config != null) {
            String url = TaskConfig.getUrl(config);
            allowMobileByName.put(url, TaskConfig.isAllowMobile(config));
            requiresChargingByName.put(url, TaskConfig.isRequiresCharging(config));
            //判断标题
            if (TextUtils.isEmpty(TaskConfig.getTitle(config))) {
                // An empty or null title is replaced by the current time in milliseconds, written
                // as digits.
                config.setTitle(String.valueOf(System.currentTimeMillis()));
            }
            taskId = enqueue(config);
        }
        return taskId;
    }

    /**
     * 移除任务
     *
     * @param url 下载地址
     */
    public void removeTask(String url) {
        long taskId = 0;
        // An IllegalArgumentException from any step is swallowed, leaving the remaining cleanup
        // undone.
        try {
            if (tasks != null) {
                Set<Long> keys = tasks.keySet();
                // Linear scan for the first task whose URL equals url; if none matches, taskId
                // stays 0 and the steps below act on id 0.
                for (Long key : keys) {
                    String u = TaskConfig.getUrl(tasks.get(key));
                    if (!TextUtils.isEmpty(u) && url.equals(u)) {
                        taskId = key;
                        break;
                    }
                }
            }
            // A notification keyed by the URL is cancelled only for tasks added with
            // requiresCharging set.
            if (requiresChargingByName != null
                    && requiresChargingByName.containsKey(url)
                    && requiresChargingByName.get(url)) {
                //取消
                NotificationHelper.getInstance(context).cancelByKey(url);
            }
            WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
            if (listeners != null && listeners.containsKey(taskId)) {
                listeners.remove(taskId);
            }
            if (tasks != null && tasks.containsKey(taskId)) {
                tasks.remove(taskId);
            }
            if (allowMobileByName != null && allowMobileByName.containsKey(url)) {
                allowMobileByName.remove(url);
            }
            if (requiresChargingByName != null && requiresChargingByName.containsKey(url)) {
                requiresChargingByName.remove(url);
            }
        } catch (IllegalArgumentException igonre) {
        }

    }

    /**
     * Cancels every WorkManager job tagged with the id and drops its listener, but keeps the
     * config in tasks and the URL flags.
     */
    public final void cancelWork(long taskId) {
        WorkManager.getInstance(context).cancelAllWorkByTag(String.valueOf(taskId));
        if (listeners != null && listeners.containsKey(taskId)) {
            listeners.remove(taskId);
        }
    }

    /**
     * 获取下载目录
     * 先看外部缓存目录,没有则会取内部缓存目录
     */
    public final String getDownloadDir(@NonNull Context context) {
        // Uses the internal cache directory when getExternalCacheDir returns null, then appends a
        // decoded suffix to whichever path is chosen.
        File dir = context.getExternalCacheDir();
        return (dir == null ? context.getCacheDir().getPath() : dir.getPath()) + HexDecryptUtils.decrypt(new byte[]{}, 233);
    }

    /**
     * 添加监听
     *
     * @param taskId   任务ID
     * @param listener 监听
     */
    public void addListener(long taskId, TaskListener listener) {
        // A later call for the same id replaces the earlier listener; cancelling that id removes
        // it again.
        listeners.put(taskId, listener);

    }

    /**
     * 事件通知
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TaskEvent event) {
        // Runs on the main thread; events whose id has no registered listener are dropped.
        if (event != null) {
            TaskListener listener = listeners.get(event.getTaskId());
            if (listener != null) {
                listener.onEvent(event);
            }
        }
    }

    /***
     * 任务配置
     */
    public static class TaskConfig {
        /**
         * Only url is set by the constructor; title stays null until set, and addTask fills it in
         * when empty.
         */
        public String url;
        /**
         * An empty directory makes enqueue fall back to getDownloadDir.
         */
        public String directory = "";
        public String title;
        public String referer = "";
        public boolean requiresCharging;
        /**
         * Priority and thread count default to 1 and are passed to the worker unchanged.
         */
        public int priority = 1;
        public int threadCount = 1;
        public boolean allowMobile;

        public TaskConfig(String url) {
            this.url = url;
        }

        /**
         * The getters are static and read fields of the given config, so a null argument throws
         * NullPointerException.
         */
        public static String getUrl(TaskConfig taskConfig) {
            return taskConfig.url;
        }

        public static String getTitle(TaskConfig taskConfig) {
            return taskConfig.title;
        }

        public static String getDirectory(TaskConfig taskConfig) {
            return taskConfig.directory;
        }

        public static boolean isRequiresCharging(TaskConfig taskConfig) {
            return taskConfig.requiresCharging;
        }

        public static String getReferer(TaskConfig taskConfig) {
            return taskConfig.referer;
        }

        public static int getThreadCount(TaskConfig taskConfig) {
            return taskConfig.threadCount;
        }

        public static boolean isAllowMobile(TaskConfig taskConfig) {
            return taskConfig.allowMobile;
        }

        public static int getPriority(TaskConfig taskConfig) {
            return taskConfig.priority;
        }

        public TaskConfig setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public TaskConfig setTitle(String title) {
            this.title = title;
            return this;
        }

        public TaskConfig setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public TaskConfig setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public TaskConfig setReferer(String referer) {
            this.referer = referer;
            return this;
        }

        public TaskConfig setAllowMobile(boolean allowMobile) {
            this.allowMobile = allowMobile;
            return this;
        }
    }

    /**
     * 下载任务监听器
     */
    public interface TaskListener {
        /**
         * 任务事件
         *
         * @param event 任务事件
         */
        void onEvent(TaskEvent event);
    }
}
