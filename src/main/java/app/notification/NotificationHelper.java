/*
 * Posts and updates download-style notifications keyed by a task id. It tracks each key's
 * notification id and, once the download completes, its file. showNotification hashes the task id
 * into an int id, stores it under the key, builds either a RemoteViews layout (style 2) or a
 * standard notification, and posts it. updateProgress and showDownloadComplete then rebuild from
 * the most recently stored builder and take only the id from their key. cancelByKey drops both
 * mappings. The builder and remoteViews fields hold state from the latest build only, so
 * showNotification must run before any update call.
 */
package app.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.receiver.FileActionReceiver;

import java.io.File;
import java.util.HashMap;

public class NotificationHelper {

    /**
     * Created by the first getInstance call, so the Context passed then is kept for the helper's
     * whole life.
     */
    public static NotificationHelper instance;
    public NotificationManager notificationManager;
    /**
     * Set by every showNotification call. The update methods return early while it is still null.
     */
    public NotificationCompat.Builder builder;
    /**
     * Set only by buildCustomNotification and never cleared. After one custom notification has
     * been built, later updates always take the RemoteViews branch.
     */
    public RemoteViews remoteViews;
    public Notification notification;
    public Context context;
    public int smallIconRes = 2131230829; // 自定义通知图标

    /**
     * Maps a task key to its notification id as decimal text. The id is parsed back with
     * Integer.parseInt when it is used.
     */
    public HashMap<String, String> notificationIdsByKey;
    /**
     * Filled when a download completes and read by getFile. Entries are removed by cancelByKey.
     */
    public HashMap<String, File> filesByKey;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 15));
        this.context = context;
        notificationIdsByKey = new HashMap<>();
        filesByKey = new HashMap<>();
    }

    public static NotificationHelper getInstance(Context context) {
        // A Context passed on any later call is ignored.
        if (instance == null) {
            instance = new NotificationHelper(context);
        }
        return instance;
    }

    public final int computeId(String url) {
        // hashBytes always returns a value below 2^28, so the mask and cast give a non-negative
        // int. For example, "ab" gives 97*16+98 = 1650.
        return (int) (hashBytes(url.getBytes()) & 0xFFFFFFFFL);
    }

    public void showDownloadComplete(File file, String key) {
        // Both the builder and the manager are needed. Without a prior showNotification, this
        // returns without recording the file.
        if (notificationManager == null || builder == null) return;
        if (remoteViews != null) {
            // On the custom layout, the progress bar is hidden and the message view shown, while
            // the bar is still filled to 100.
            remoteViews.setViewVisibility(2131297064, View.GONE);
            remoteViews.setTextViewText(2131297067, HexDecryptUtils.decrypt(new byte[]{}, 131));
            remoteViews.setViewVisibility(2131297066, View.VISIBLE);
            remoteViews.setProgressBar(2131297064, 100, 100, false);
        } else {
            builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 113));
            builder.setProgress(100, 100, false);
        }
        // This fallback is used when the key has no mapping. Once non-empty, it must parse as an
        // int.
        String notificationId = HexDecryptUtils.decrypt(new byte[]{}, 12);
        if (notificationIdsByKey != null && !TextUtils.isEmpty(key) && notificationIdsByKey.containsKey(key)) {
            notificationId = notificationIdsByKey.get(key);
        }
        if (!TextUtils.isEmpty(notificationId)) {
            notificationManager.notify(Integer.parseInt(notificationId), builder.build());
        }
        // The file is recorded even when nothing was posted, so getFile returns it until
        // cancelByKey runs for that key.
        filesByKey.put(key, file);

    }

    public void cancelByKey(String key) {
        if (notificationManager == null) return;
        // A key that was never mapped skips the cancel, but its file entry is still removed below.
        String notificationId = notificationIdsByKey.get(key);
        if (!TextUtils.isEmpty(notificationId)) {
            notificationManager.cancel(Integer.parseInt(notificationId));
            notificationIdsByKey.remove(key);
        }
        filesByKey.remove(key);
    }

    public final NotificationCompat.Builder buildCustomNotification(Context context, int notificationId, String title, String message, String taskId, int smallIcon, int code) {
        // Storing the views in the field switches every later progress and completion update to
        // this layout.
        remoteViews = new RemoteViews(context.getPackageName(), 2131493164);
        remoteViews.setImageViewResource(2131297065, smallIcon);
        remoteViews.setTextViewText(2131297067, title);
        remoteViews.setTextViewText(2131297066, message);

        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(HexDecryptUtils.decrypt(new byte[]{}, 110));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 221), code);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 26), notificationId);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 153), taskId);

        // Using the notification id as the request code gives each task its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras on one that already exists.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // One channel per notification id, with minimal importance and no sound or vibration.
            // Creating a channel whose id already exists is allowed by the platform and updates
            // its name and description.
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(message);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }

        return new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title).setContentText(message).setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setChannelId(String.valueOf(notificationId))
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(contentIntent).setPriority(NotificationCompat.PRIORITY_LOW)
                .setCustomContentView(remoteViews).setContent(remoteViews)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setAutoCancel(true);

    }


    public void showNotification(String title, String message, String taskId, int code, int style) {
        // An empty task id cannot be hashed into a useful key, so nothing is posted.
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        int notificationId = computeId(taskId);
        notificationIdsByKey.put(taskId, String.valueOf(notificationId));

        // Only style 2 uses the custom layout. 3 and any other value fall through to the standard
        // builder.
        switch (style) {
            case 2:
                builder = buildCustomNotification(context, notificationId, title, message, taskId, smallIconRes, code);
                break;
            case 3:
            default:
                builder = buildNotification(context, notificationId, title, message, taskId, smallIconRes, code);
                break;
        }

        notification = builder.build();
        // Cancelling first removes any notification already shown under the same id before the new
        // one is posted.
        cancelById(notificationId);
        notificationManager.notify(notificationId, notification);
    }

    public final NotificationCompat.Builder buildNotification(Context context, int notificationId, String title, String message, String taskId, int smallIcon, int code) {
        Intent intent = new Intent(context, FileActionReceiver.class);
        intent.setAction(Base64DecryptUtils.decrypt(new byte[]{}, 48));
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 134), code);
        intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 90), notificationId);
        intent.putExtra(Base64DecryptUtils.decrypt(new byte[]{}, 196), taskId);

        // The broadcast intent is built the same way as in the custom variant, so
        // FileActionReceiver gets the code, id and task id either way.
        PendingIntent contentIntent = PendingIntent.getBroadcast(context, notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(String.valueOf(notificationId), title, NotificationManager.IMPORTANCE_MIN);
            channel.setDescription(message);
            channel.enableVibration(false);
            channel.setSound(null, null);
            channel.setVibrationPattern(null);
            notificationManager.createNotificationChannel(channel);
        }

        return new NotificationCompat.Builder(context, String.valueOf(notificationId))
                .setContentTitle(title).setContentText(message).setSmallIcon(smallIcon)
                .setWhen(System.currentTimeMillis())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon))
                .setContentIntent(contentIntent).setPriority(NotificationCompat.PRIORITY_LOW)
                .setDefaults(8)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true);
    }

    public void cancelById(int id) {
        if (notificationManager != null) {
            notificationManager.cancel(id);
            // The map is keyed by task id, so this removes an entry only when a task id equals the
            // id's decimal text.
            notificationIdsByKey.remove(String.valueOf(id));
        }

    }

    public long hashBytes(byte[] bytes) {
        long hash = 0;
        for (byte b : bytes) {
            // Each byte shifts the running value four bits left before its unsigned value is
            // added.
            hash = (hash << 4) + (b & 0xFF);
            // 0xF0000000 is a negative int literal, so it widens to a long mask with every bit
            // from 28 upward set. This catches all overflow above bit 27.
            long highBits = hash & 0xF0000000;
            if (highBits != 0) {
                // Shifting by 24 folds bits 28–31 back into bits 4–7 before they are cleared on
                // the next line.
                hash ^= (highBits >> 24);
            }
            hash &= ~highBits;
        }
        return hash;
    }


    public File getFile(String key) {
        // Returns null for a key whose download has not completed, or that has been cancelled.
        return filesByKey.get(key);
    }


    public void updateProgress(int progress, String key) {
        if (notificationManager == null || builder == null) return;
        if (remoteViews != null) {
            remoteViews.setViewVisibility(2131297064, View.VISIBLE);
            remoteViews.setViewVisibility(2131297066, View.GONE);
            // The bar's maximum is 100, so progress is read as a percentage.
            remoteViews.setProgressBar(2131297064, 100, progress, false);
        } else {
            builder.setContentText(progress + HexDecryptUtils.decrypt(new byte[]{}, 60));
            builder.setProgress(100, progress, false);
            // At 100 or more, the percentage text is replaced by a completion text, while the bar
            // stays at the given value.
            if (progress >= 100) {
                builder.setContentText(HexDecryptUtils.decrypt(new byte[]{}, 222));
            }
        }
        String notificationId = notificationIdsByKey.get(key);
        // Nothing is posted for a key that showNotification never mapped.
        if (!TextUtils.isEmpty(notificationId)) {
            notificationManager.notify(Integer.parseInt(notificationId), builder.build());
        }
    }
}
