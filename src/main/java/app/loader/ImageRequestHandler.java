/*
 * Fills in a missing thumbnail for an ad's content. handleRequest looks up the content adapter for
 * the ad, and only when the adapter exists, has no thumbnail and has a non-empty image URL does it
 * ask the shared BitmapCache to load that URL and store the bitmap it gets back.
 */
package app.loader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import ad.manager.AdInfo;
import ad.manager.AdManager;
import ads.support.device.AppGlobals;
import app.ad.view.AdContent;
import bitmap.cache.BitmapCache;

/** When an ad starts to show, fetches the image of its content if the content has none yet. */
public final class ImageRequestHandler {
    private ImageRequestHandler() {
    }

    public static void handleRequest(AdInfo adInfo) {
        final AdContent content = AdManager.getManager().getAdapterFor(adInfo);
        if (content == null || content.getThumbnail() != null || TextUtils.isEmpty(content.getImageUrl())) {
            return;
        }
        BitmapCache.getDefault().load(AppGlobals.getContext(), content.getImageUrl(), new BitmapCache.LoadCallback() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                content.setThumbnail(bitmap);
            }

            // Errors are ignored, so the thumbnail stays null and the next request for this ad
            // tries the load again.
            @Override
            public void onError(String url, String error) {
            }
        });
    }
}
