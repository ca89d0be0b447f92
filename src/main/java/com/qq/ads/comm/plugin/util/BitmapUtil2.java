package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class BitmapUtil2 {
    public static Bitmap decodeBitmap(String base64Image) {
        Bitmap bitmap = null;
        // Null or empty input gives null without decoding. Malformed Base64 makes Base64.decode
        // throw IllegalArgumentException, which is not caught here. Bytes that are not an image
        // make BitmapFactory return null.
        if (!TextUtils.isEmpty(base64Image)) {
            byte[] bytes = Base64.decode(base64Image, Base64.DEFAULT);
            if (bytes != null && bytes.length > 0) {
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return bitmap;
    }

    public static Bitmap decodeScaledBitmap(String base64Image, int w, int h) {
        Bitmap rawBitmap = decodeBitmap(base64Image);
        Bitmap targetBitmap = rawBitmap;
        // Scales only when both target dimensions are positive and differ from the decoded size.
        // Otherwise the decoded bitmap is returned as is, so a 100x50 image requested as 0x50
        // stays 100x50.
        if (rawBitmap != null && w > 0 && h > 0 && (rawBitmap.getWidth() != w || rawBitmap.getHeight() != h)) {
            targetBitmap = Bitmap.createScaledBitmap(rawBitmap, w, h, true);
            // createScaledBitmap can return the same instance, so the source is recycled only when
            // a new bitmap was made.
            if (targetBitmap != rawBitmap) {
                rawBitmap.recycle();
            }
        }
        return targetBitmap;
    }

    public static Drawable getDrawableByName(Context mContext, String name) {
        if (mContext == null || TextUtils.isEmpty(name)) {
            return null;
        }

        Resources res = mContext.getResources();
        if (res == null) {
            return null;
        }

        String subDir = Base64DecryptUtils.decrypt(new byte[]{}, 167);
        int id;
        try {
            // getIdentifier returns 0 for an unknown name, and getDrawable then throws
            // Resources.NotFoundException. The catch turns that into a null result.
            id = res.getIdentifier(name, subDir, mContext.getPackageName());

            return res.getDrawable(id);
        } catch(Exception e) {
            DebugLogger.log(Base64DecryptUtils.decrypt(new byte[]{}, 12));
            return null;
        }

    }
}
