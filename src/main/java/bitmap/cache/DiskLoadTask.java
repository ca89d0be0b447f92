/*
 * Loads a cached image for a URL from disk and reports the result through a
 * BitmapCache.LoadCallback. The file path is looked up in the cache's pathCache map by url. A
 * decoded Bitmap goes to onSuccess by posting to the main handler, while both error paths call
 * onError directly on the thread running doWork.
 */
package bitmap.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.ThreadUtils;
import app.ads.util.Log2;
import app.task.Task;

import java.io.File;

public class DiskLoadTask extends Task {

    /**
     * Supplies pathCache, which doWork reads by url three separate times in one run.
     */
    private final BitmapCache placeholder;
    private final String url;

    private final BitmapCache.LoadCallback callback;
    public DiskLoadTask(BitmapCache placeholder, String url, BitmapCache.LoadCallback callback) {
        this.placeholder = placeholder;
        this.url = url;
        this.callback = callback;
    }
    @Override
    public void doWork() {
        // 1、判断指定磁盘图片是否存在
        File file = new File(placeholder.pathCache.get(url));
        // A missing file is reported through onError without trying to decode it.
        if (file.exists()) {
            try {
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 6), Base64DecryptUtils.decrypt(new byte[]{}, 147) + placeholder.pathCache.get(url));
                // 加载指定磁盘文件
                Bitmap localBitmap = BitmapFactory.decodeFile(placeholder.pathCache.get(url));
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 51) + (localBitmap == null));
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 157), Base64DecryptUtils.decrypt(new byte[]{}, 235) + localBitmap.getByteCount() + Base64DecryptUtils.decrypt(new byte[]{}, 123) + BitmapCache.getFormattedSize(localBitmap.getByteCount()));
                // When decodeFile returns null, neither callback is called.
                if (null != localBitmap) {
                    // 在主线程中完成对外呼叫
                    ThreadUtils.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Exceptions thrown by onSuccess are caught and printed so they stay
                            // inside the posted Runnable.
                            try {
                                callback.onSuccess(url, localBitmap);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (Throwable e) {
                // Any Throwable from decoding or logging ends here.
                callback.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 84));
                e.printStackTrace();
            }
        } else {
            callback.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 162));
        }
    }
}
