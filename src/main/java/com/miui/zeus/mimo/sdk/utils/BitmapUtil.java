/*
 * Makes rounded-corner copies of bitmaps by painting the source through a shader onto a new bitmap
 * of the same size. For TOP or BOTTOM it then repaints one half as a plain rectangle, which
 * squares the corners on that half.
 */
package com.miui.zeus.mimo.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

/** Bitmap helpers. */
public final class BitmapUtil {
    private BitmapUtil() {
    }

    /** Which corners to round. */
    public enum HalfType {
        ALL, TOP, BOTTOM
    }

    /** A copy of {@code source} with its corners rounded to {@code radius} px (null stays null). */
    public static Bitmap a(Bitmap source, int radius, HalfType type) {
        if (source == null) {
            return null;
        }
        // The output has the source's exact size and the shader is not scaled, so each source
        // pixel lands at the same position.
        int w = source.getWidth();
        int h = source.getHeight();
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A radius of 0 gives square corners, so the result is a plain copy.
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // TOP squares the bottom half so only the top corners stay round, and BOTTOM does the
        // reverse; ALL draws no extra rectangle.
        if (type == HalfType.TOP) {
            canvas.drawRect(0, h / 2f, w, h, paint);
        } else if (type == HalfType.BOTTOM) {
            canvas.drawRect(0, 0, w, h / 2f, paint);
        }
        return out;
    }
}
