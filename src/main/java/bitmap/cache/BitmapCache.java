/*
 * Downloads images with OkHttp, decodes and shrinks them, saves the result in a Context.getDir
 * directory under the MD5 of the URL, and hands callers a bitmap. pathCache maps each URL to its
 * file path and decides whether load reads from disk. pendingCallbacks groups the callers of each
 * URL so that one request serves them all. Network results go out through notifySuccess or
 * notifyError, which post to the main handler, call every waiting callback and then drop the URL's
 * entry.
 */
package bitmap.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.bumptech.glide.Glide;

import app.log.singleton.SingletonBase;
import app.task.TaskExecutor;
import ads.support.device.Md5Util;
import app.ads.util.Log2;
import app.ads.util.ThreadUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

/**
 * pathCache holds at most 500 URLs. An evicted URL's file stays on disk until prepareDirectory
 * next finds pathCache empty.
 */
public class BitmapCache extends SingletonBase {
    // 用于请求网络资源的客户端
    public OkHttpClient httpClient = new OkHttpClient();
    // 缓存url与图片文件绝对路径
    public LruCache<String, String> pathCache = new LruCache<>(500);
    // 以url作为key的回调集合，同一网络资源只请求一次，结果返回时依次回调集合中的所有回调接口
    public ConcurrentHashMap<String, Set<LoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();
    // 图片加载结果回调接口
    public interface LoadCallback {
        /**
         * On the network path, each callback gets its own bitmap copy, because the decoded
         * original is recycled once all callbacks have run.
         */
        void onSuccess(String url, Bitmap bitmap);
        void onError(String url, String error);
    }
    // 获取类BitmapCache实例对象，简化创建实例API
    public static BitmapCache getDefault() {
        return (BitmapCache) getInstance(BitmapCache.class);
    }
    // 构造方法
    @Deprecated
    public BitmapCache() {
        new LruCache<>(500);
    }
    // 1、计算图片解码时的采样率
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int initialSize = computeMinSampleSize(options, minSideLength, maxNumOfPixels);
        int roundedSize;
        // Factors of 8 or less round up to a power of two, so 3 becomes 4 and 5 becomes 8. Larger
        // factors round up to a multiple of 8, so 9 becomes 16 and 17 becomes 24.
        if (initialSize <= 8) {
            // 向上取2的幂
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }
    public static int computeMinSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        // A value of -1 turns a limit off. lower is the factor that brings width times height
        // under maxNumOfPixels: a 2048×1536 image with a limit of 262144 gives ceil(sqrt(12)) = 4.
        // upper counts how many times minSideLength fits into the shorter side, or is 128 when
        // that limit is off.
        double w = options.outWidth, h = options.outHeight;
        // 按像素总数限制计算的缩放层级
        int lower = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        // 按最小边长计算的缩放层级
        int upper = (int) (minSideLength == -1 ? 128 : Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength)));
        if (upper < lower) {
            return lower;
        }
        // Both limits off gives 1, a pixel limit alone gives lower, and a side limit gives upper
        // unless upper is below lower, which is handled above. This class always passes -1 for the
        // side, so the result is lower.
        return maxNumOfPixels == -1 && minSideLength == -1 ? 1 : (minSideLength == -1 ? lower : upper);
    }
    // 2、根据文件大小换算单位
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 125));
        String fileSizeString = Base64DecryptUtils.decrypt(new byte[]{}, 18);
        // The thresholds are powers of 1024, and each range divides by its unit before formatting,
        // so 1536 bytes is formatted from 1.5 with the second suffix. A size of zero returns the
        // initial string, and negative sizes fall into the first branch.
        if (size == 0) {
            return fileSizeString;
        } else if (size < 1024) {
            fileSizeString = df.format((double) size) + HexDecryptUtils.decrypt(new byte[]{}, 218);
        } else if (size < 1048576) {
            fileSizeString = df.format((double) size / 1024) + Base64DecryptUtils.decrypt(new byte[]{}, 128);
        } else if (size < 1073741824) {
            fileSizeString = df.format((double) size / 1048576) + Base64DecryptUtils.decrypt(new byte[]{}, 16);
        } else {
            fileSizeString = df.format((double) size / 1073741824) + Base64DecryptUtils.decrypt(new byte[]{}, 213);
        }
        return fileSizeString;
    }
    // 3、根据文件大小换算单位（简便方法）
    public static String getFormattedSize(long size) { return formatSize(size); }
    // 4、从字节数组解码bitmap
    public static Bitmap decodeBytes(byte[] imageData) {
        // Decodes at full size and returns null when the bytes are not a decodable image. The
        // bitmap is taken straight back out of the SoftReference, so the caller holds an ordinary
        // strong reference.
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // 初始化inSampleSize为1，首次加载时不进行等比例缩放
        opt.inSampleSize = 1;
        // 开启输入流，用来加载到内存图片
        InputStream inputStream = new ByteArrayInputStream(imageData);
        // 用软引用的方式保存数据
        Bitmap bitmap = new SoftReference<>(BitmapFactory.decodeStream(inputStream, null, opt)).get();
        try {
            // 关闭输入流
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // 返回Bitmap对象
        return bitmap;
    }
    /**
     * Does nothing when no caller is waiting for the URL. Otherwise, on the main thread, each
     * waiting callback gets its own mutable RGB_565 copy, the original is recycled after the loop,
     * and the URL's entry is removed.
     */
    public final void notifySuccess(String url, Bitmap bitmap) {
        if (pendingCallbacks.containsKey(url)) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    // The set is read inside the posted task, so callbacks that load adds before
                    // the task runs are still called.
                    Set<LoadCallback> list = pendingCallbacks.get(url);
                    if (null != list && list.size() > 0) {
                        for (LoadCallback callback : list) {
                            try {
                                // A failed copy, including one from a null bitmap, reports an
                                // error to that callback only.
                                Bitmap bitmapCopy = bitmap.copy(Bitmap.Config.RGB_565, true);
                                if (null != bitmapCopy) {
                                    callback.onSuccess(url, bitmapCopy);
                                } else {
                                    callback.onError(url, HexDecryptUtils.decrypt(new byte[]{}, 218));
                                }
                            } catch (Exception e) {
                                callback.onError(url, Base64DecryptUtils.decrypt(new byte[]{}, 52));
                            }
                        }
                        // Cleared so that a later notify for this URL cannot repeat these
                        // callbacks.
                        list.clear();
                        if (bitmap != null && !bitmap.isRecycled()) {
                            bitmap.recycle();
                        }
                    }
                    // Ends the grouping for this URL: a later load either reads the disk cache or
                    // starts a new request.
                    removePending(url);
                }
            });
        }
    }
    /**
     * Works like notifySuccess, except that every callback gets the same message and there is no
     * bitmap to recycle.
     */
    public final void notifyError(String url, String errorString) {
        if (pendingCallbacks.containsKey(url)) {
            ThreadUtils.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Set<LoadCallback> list = pendingCallbacks.get(url);
                    if (null != list && list.size() > 0) {
                        for (LoadCallback callback : list) {
                            callback.onError(url, errorString);
                        }
                        list.clear();
                    }
                    removePending(url);
                }
            });
        }
    }
    // 5、判断url对应的磁盘缓存是否可用
    public final boolean isCached(String url) {
        // Needs both a cached path and a file that still decodes, so a deleted or corrupt file
        // counts as not cached. The check decodes the whole file just to test it.
        return pathCache.get(url) != null && BitmapFactory.decodeFile(pathCache.get(url)) != null;
    }
    // 6、从磁盘读取图片
    public final void loadFromDisk(final String url, final LoadCallback localPicCallback) {
        // With no known path, the error is reported at once on the caller's thread; otherwise
        // DiskLoadTask reads the file on the cached pool.
        if (pathCache == null || pathCache.get(url) == null) {
            localPicCallback.onError(url, Base64DecryptUtils.decrypt(new byte[]{}, 32));
            return;
        }
        TaskExecutor.getInstance().executeOnCachedPool(new DiskLoadTask(this, url, localPicCallback));
    }
    public final void removePending(String url) {
        pendingCallbacks.remove(url);
    }
    public final void saveToDisk(Context context, String url, byte[] imageData) {
        // 创建存储目录
        File dir = context.getDir(HexDecryptUtils.decrypt(new byte[]{}, 38), 0);
        // Runs before each write. While pathCache is empty, as it is before the first save in this
        // process, every file left in the directory is deleted.
        prepareDirectory(dir);
        try {
            // 创建存储文件
            File file = new File(dir.getAbsolutePath(), Md5Util.md5String(url));
            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 41), Base64DecryptUtils.decrypt(new byte[]{}, 82) + file.getAbsolutePath());
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(imageData);
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 46), HexDecryptUtils.decrypt(new byte[]{}, 71) + formatSize(file.length()));
            fos.flush();
            fos.close();
            // Only a completed write is recorded. When a write fails, the URL stays uncached and
            // isCached keeps returning false.
            pathCache.put(url, file.getAbsolutePath());
        } catch (IOException e) {
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 243) + e.getMessage());
        }
    }
    public final void prepareDirectory(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        } else {
            // 路径缓存为空时清理残留文件
            if (pathCache.size() == 0) {
                // Only the files directly in the directory are deleted. A null from listFiles is
                // skipped.
                File[] files = dir.listFiles();
                if (files != null && files.length > 0)
                    for (File f : files) {
                        f.delete();
                    }
            }
        }
    }
    // 7、压缩Bitmap对象并保存到磁盘
    public final Bitmap compressBitmap(Context context, int quality, String url, Bitmap bitmap) {
        // 字节输出流
        ByteArrayOutputStream baos;
        // Returns the input bitmap unless the PNG branch had to downsample, in which case it
        // returns the new RGB_565 bitmap.
        Bitmap resizingLayer = bitmap;
        try {
            baos = new ByteArrayOutputStream();
            boolean isTransparent = bitmap.hasAlpha();
            if (!isTransparent) {
                // 没有透明色通道
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 0), Base64DecryptUtils.decrypt(new byte[]{}, 206));
                // Opaque images are saved as JPEG. load passes 90, which forces the first pass
                // while the buffer is still empty. The loop then keeps lowering quality while the
                // output is over 80 KB, so a large image is tried at 85, 80 and so on, down to 10
                // at the lowest.
                Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
                // 质量为90时先压缩一次，之后超过80KB则每次降低5重新压缩
                for (; baos.toByteArray().length > 80 * 1024 && quality > 5 || quality == 90; quality -= 5) {
                    baos.reset();
                    bitmap.compress(format, quality, baos);
                }
            } else {
                // 有透明色通道
                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 123), HexDecryptUtils.decrypt(new byte[]{}, 164));
                // Images with alpha are saved as PNG, which is lossless and ignores the quality
                // value. The size is cut by downsampling instead, and the RGB_565 re-decode drops
                // the alpha channel.
                Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
                bitmap.compress(format, quality, baos);
                // 对压缩过大的图片进行再次压缩
                if (baos.toByteArray().length > 80 * 1024) {
                    Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 154), Base64DecryptUtils.decrypt(new byte[]{}, 145) + formatSize(baos.toByteArray().length));
                    // 计算opts.inSampleSize，对图片进行缩放
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    // The sample size keeps the image under 65536 pixels. A 512×512 image gives
                    // ceil(sqrt(262144 / 65536)) = 2, so it is re-decoded at 256×256.
                    options.inSampleSize = calculateInSampleSize(options, -1, 64 * 1024);
                    options.inJustDecodeBounds = false;
                    //inPreferredConfig来表示Bitmap中每个像素的存储信息
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    resizingLayer = BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, options);
                    // 每次都要清空输出流，否则不生效
                    baos.reset();
                    resizingLayer.compress(format, quality, baos);
                }
            }
            // 保存压缩后图片
            saveToDisk(context, url, baos.toByteArray());
            // 关闭流
            baos.close();
        } catch (IOException e) {
            // 记录错误日志
            e.printStackTrace();
        }
        return resizingLayer;
    }
    // 判断是否需要进行URL编码
    public boolean needsUrlEncoding(String input) {
        // The pattern is compiled on every call. find returns true when any part of the input
        // matches; the whole input need not match.
        String regex = Base64DecryptUtils.decrypt(new byte[]{}, 78);
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(input).find();
    }
    // 以下为对外API
    // 1、加载图片bitmap对象
    public void load(final Context context, final String url, final LoadCallback localPicCallback) {
        // Three paths. A cached file that still decodes is read from disk. A URL that is already
        // being fetched just joins its waiting callbacks. Any other URL starts one new request.
        if (isCached(url)) {
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 42), Base64DecryptUtils.decrypt(new byte[]{}, 176) + url);
            // 从缓存中加载
            loadFromDisk(url, localPicCallback);
        } else if (pendingCallbacks.containsKey(url)) {
            // 如果url已存在于map中，则说明该url已经发起了网络请求，我们不必再次发起多次请求，直接将回调保存，并在请求结果返回时，回调已返回的请求结果即可
            Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 215), Base64DecryptUtils.decrypt(new byte[]{}, 3) + url);
            Set<LoadCallback> callbacks = pendingCallbacks.get(url);
            if (callbacks == null) {
                callbacks = new HashSet<>();
            }
            // Adding the same callback object twice for one URL stores it once, because the set is
            // a HashSet.
            callbacks.add(localPicCallback);
        } else {
            String urlEncoder = url;
            try {
                // Only the text after the last separator is encoded, and only when
                // needsUrlEncoding finds a match. With no separator, lastIndexOf gives -1,
                // suffixIndex becomes 0 and the URL is used as it is.
                int suffixIndex = url.lastIndexOf(HexDecryptUtils.decrypt(new byte[]{}, 124)) + 1;
                if (suffixIndex > 0) {
                    // 1.1 按需只对分隔位置之后的部分进行URL编码
                    String suffix = url.substring(suffixIndex);
                    if (needsUrlEncoding(suffix)) {
                        urlEncoder = URLEncoder.encode(suffix, HexDecryptUtils.decrypt(new byte[]{}, 208));
                        // The original URL, not the encoded one, stays the key for
                        // pendingCallbacks and pathCache and names the saved file.
                        urlEncoder = url.substring(0, suffixIndex) + urlEncoder;
                    }
                }
                // 1.2 构建http请求
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.get();
                requestBuilder.url(urlEncoder);
                Request request = requestBuilder.build();
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 199), HexDecryptUtils.decrypt(new byte[]{}, 168) + url);
                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 11) + urlEncoder);
                final Set<LoadCallback> callbacks = new HashSet<>();
                callbacks.add(localPicCallback);
                // Registered before the call is enqueued, so a second load for this URL made while
                // the request runs joins this set instead of fetching again.
                pendingCallbacks.put(url, callbacks);
                httpClient.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, final IOException e) {
                        // OkHttp reports the failure on its own thread, and notifyError moves
                        // delivery to the main thread.
                        notifyError(url, HexDecryptUtils.decrypt(new byte[]{}, 228) + e.getMessage());
                    }
                    @Override
                    public void onResponse(Call call, Response response) {
                        try {
                            // 读取响应数据
                            byte[] data = response.body().bytes();
                            // 计算opts.inSampleSize，对图片进行缩放
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // This first decode reads the bounds only, which gives width and
                            // height without allocating pixels.
                            options.inJustDecodeBounds = true;
                            InputStream is = new ByteArrayInputStream(data);
                            BitmapFactory.decodeStream(is, null, options);
                            is.close();
                            // 按每80KB估算压缩等级
                            int line = data.length / (80 * 1024) - 1;
                            // sampleSize keeps the decode within 512×512 pixels, and line counts
                            // the 80 KB units beyond the first, scaled down by sampleSize squared.
                            // A 400 KB file with sample size 1 gives 409600 / 81920 − 1 = 4. A 100
                            // KB file of a 2048×1536 image gives sample size 4 and 102400 / 16 /
                            // 81920 − 1 = −1.
                            int sampleSize = calculateInSampleSize(options, -1, 512 * 512);
                            options.inSampleSize = sampleSize;
                            if (sampleSize > 1) {
                                line = data.length / (sampleSize * sampleSize) / (80 * 1024) - 1;
                            }
                            Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 1), Base64DecryptUtils.decrypt(new byte[]{}, 34) + getFormattedSize(data.length));
                            if (line > 1) {
                                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 213), Base64DecryptUtils.decrypt(new byte[]{}, 166) + options.inSampleSize);
                            }
                            // 重新载入bitmap
                            options.inJustDecodeBounds = false;
                            // The decode-and-compress path runs when the image needs downsampling
                            // or the file is 80 KB or more. The 2048×1536 example takes it because
                            // of its sample size, even though line is −1.
                            if (sampleSize >= 2 || line >= 0) {
                                ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                                inputStream.close();
                                if (null != bitmap) {
                                    Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 1), HexDecryptUtils.decrypt(new byte[]{}, 123));
                                    // 压缩Bitmap对象并保存到磁盘
                                    compressBitmap(context, 90, url, bitmap);
                                    if (null != bitmap) {
                                        notifySuccess(url, bitmap);
                                        return;
                                    }
                                }
                            } else {
                                // 图片较小时直接保存原图
                                Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 210));
                                // Small images within the pixel budget are stored unchanged, so
                                // the disk copy is byte for byte the download.
                                saveToDisk(context, url, data);
                                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 20), HexDecryptUtils.decrypt(new byte[]{}, 189) + pathCache.get(url));
                                File file = new File(pathCache.get(url));
                                Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 51), file.exists() + Base64DecryptUtils.decrypt(new byte[]{}, 12) + pathCache.get(url) + Base64DecryptUtils.decrypt(new byte[]{}, 196) + file.getTotalSpace());
                                // 检测磁盘文件能否正常解码
                                Bitmap localBitmap = BitmapFactory.decodeFile(pathCache.get(url));
                                if (localBitmap == null) {
                                    Log2.debugTag(HexDecryptUtils.decrypt(new byte[]{}, 250), HexDecryptUtils.decrypt(new byte[]{}, 25));
                                    decodeBytes(data);
                                }
                                ByteArrayInputStream inputStream = new ByteArrayInputStream(data);
                                // On this path, callers receive a full-size decode of the
                                // downloaded bytes.
                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                inputStream.close();
                                if (null != bitmap) {
                                    notifySuccess(url, bitmap);
                                    return;
                                }
                                // Last resort: Glide fetches the URL itself. get() blocks this
                                // OkHttp thread until Glide finishes, and any failure leaves
                                // glideBitmap null.
                                Future<Bitmap> futureTarget = Glide.with(context).asBitmap().load(url).submit();
                                Bitmap glideBitmap = null;
                                try {
                                    glideBitmap = futureTarget.get();
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                                if (null != glideBitmap) {
                                    notifySuccess(url, glideBitmap);
                                    return;
                                }
                            }
                            // Reached when no decode produced a bitmap, including a null decode on
                            // the compress path.
                            notifyError(url, Base64DecryptUtils.decrypt(new byte[]{}, 31));
                        } catch (Throwable e) {
                            // Any throwable, including decode errors and out-of-memory errors,
                            // becomes an error for every waiting callback, so they still hear
                            // back.
                            e.printStackTrace();
                            notifyError(url, HexDecryptUtils.decrypt(new byte[]{}, 133) + e.getMessage());
                        }
                    }
                });
            } catch (Throwable e) {
                notifyError(url, HexDecryptUtils.decrypt(new byte[]{}, 147) + e.getMessage());
            }
        }
    }
}
