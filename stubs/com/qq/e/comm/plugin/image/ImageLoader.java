// Stand-in for the absent core of the ad SDK (com.qq.e.comm.plugin.image.ImageLoader): the SDK's image loader. Plain.
package com.qq.e.comm.plugin.image;

import android.widget.ImageView;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    // The SDK downloads and shows the image; the stand-in leaves the view as it is.
    public void load(String url, ImageView view) {
    }
}
