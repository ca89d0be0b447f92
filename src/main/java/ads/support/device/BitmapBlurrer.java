/*
 * Cheap blur made by scaling a bitmap down eightfold with filtering and back up to its original
 * size.
 */
package ads.support.device;

import android.graphics.Bitmap;

/** Blurs a bitmap (the cover frame of GH interstitial templates) by scaling it down and back up. */
public class BitmapBlurrer {
    private static final int FACTOR = 8;

    public static Bitmap blur(Bitmap source) {
        if (source == null) {
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        // For example, 1080x1920 becomes 135x240 and is scaled back to 1080x1920; Math.max keeps
        // each side at least 1 pixel for images smaller than 8 pixels.
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, width / FACTOR), Math.max(1, height / FACTOR), true);
        return Bitmap.createScaledBitmap(small, width, height, true);
    }
}
