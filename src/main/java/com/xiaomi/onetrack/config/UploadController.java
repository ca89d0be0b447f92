/*
 * Static gate for uploads: it combines remote credentials with a block check, exposes an
 * in-progress flag, and picks the wait before the next retry. The uploading flag is shared state,
 * read and written only through the synchronized accessors.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.config2.RemoteConfig;
import com.xiaomi.onetrack.util.CommonUtil;
import com.xiaomi.onetrack.util.Logger2;

public class UploadController {
    private static String tag = HexDecryptUtils.decrypt(new byte[]{}, 253);

    //是否正在上传数据
    private static volatile boolean uploading = false;
    //发包开关
    private static volatile boolean enabled = true;

    /**
     * 是否允许上传
     *
     * @return boolean
     */
    public static boolean isUploadAllowed() {
        boolean isAllowed = false;
        // Any exception, such as a null array or one with fewer than two entries, is logged and
        // leaves the result false, so a failure means no upload.
        try {
            String[] authKey = RemoteConfig.getInstance().getCredentials();
            boolean hasKeys = !TextUtils.isEmpty(authKey[0]) && !TextUtils.isEmpty(authKey[1]); //两项配置均不为空
            boolean blocked = CommonUtil.isBlocked(tag);
            isAllowed = hasKeys && !blocked;
        } catch (Exception e) {
            Logger2.logException(tag, HexDecryptUtils.decrypt(new byte[]{}, 97), e);
        }
        return isAllowed;
    }

    /**
     * 发包开关
     *
     * @return boolean
     */
    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * 模块是否被限制
     *
     * @return boolean
     */
    public static boolean isRestricted() {
        return CommonUtil.isRestricted(tag);
    }

    /**
     * 上传动作执行的状态
     *
     * @return boolean
     */
    public static synchronized boolean getUploading() {
        return uploading;
    }

    /**
     * 设置上传的状态
     *
     * @param old 过程状态
     */
    public static synchronized void setUploading(boolean old) {
        uploading = old;
    }

    /**
     * 获取连续上传事件的间隔
     *
     * @param retry 重试
     * @return 获取间隔传值
     */
    public static int getIntervalFor(int retry) {
        // With quickUpload set, the next attempt is scheduled with a zero interval.
        if (Logger2.quickUpload) {
            Logger2.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 62));
            return 0;
        }

        int nextInterval = 60 * 1000;

        try {
            // Reads index retry + 1, so retry 0 reads the second entry; with three entries, retry
            // 2 reads index 3, throws, and the default 60 * 1000 = 60000 is kept.
            nextInterval = ConfigManager.getIntervals().get(retry + 1);
        } catch (Exception e) {
            // 使用默认间隔
        }

        Logger2.log(tag, Base64DecryptUtils.decrypt(new byte[]{}, 22) + nextInterval);

        return nextInterval;
    }
}
