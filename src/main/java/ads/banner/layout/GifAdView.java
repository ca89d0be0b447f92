/*
 * Builds a floating ad panel around a GIF. initViews creates a FrameLayout root holding a media
 * container and a horizontal logo row, gives them ids, registers the root in childViews and stores
 * an AdLayout.Builder in config. hasAdContent then reads position and size integers from adInfo
 * string params, sizes and places the panel, and stacks media, logo, a GIF view and a small
 * top-right icon inside the root. setImageViewParams and setMediaViewParams put the loaded bitmap
 * or view into mediaContainer. All three depend on the fields that initViews sets, so it must run
 * first.
 */
package ads.banner.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.media.MediaView;

import app.ad.view.AdContent;
import app.ad.view.AdLayout;
import app.device.util.DeviceInfo;

import ad.view.overlay.AdContainerView;

import pl.droidsonroids.gif.GifImageView;

public class GifAdView extends AdContainerView {

    /**
     * Receives the ad's image or media view; it is added to rootContainer as its first child, so
     * it is drawn beneath the others.
     */
    public MediaView mediaContainer;
    public FrameLayout rootContainer;
    public LinearLayout logoLayout;

    public GifAdView(@NonNull Context context, @NonNull AdContent adInfo) {
        super(context, adInfo);
    }

    @Override
    public String getAdType() {
        return Base64DecryptUtils.decrypt(new byte[]{},28);
    }


    @Override
    public void initViews() {
        rootContainer = new FrameLayout(getContext());
        mediaContainer = new MediaView(getContext());
        logoLayout = new LinearLayout(getContext());
        logoLayout.setOrientation(LinearLayout.HORIZONTAL);
        rootContainer.setId(R.id.app_ad_container_close);
        mediaContainer.setId(R.id.app_ad_container_media);
        logoLayout.setId(R.id.app_ad_container_logo);
        // rootContainer is the only direct child of this view; everything else hangs under it.
        addView(rootContainer);
        childViews.add(rootContainer);
        // The builder is bound to rootContainer and refers to the media and logo views by the ids
        // set just above, so those setId calls must stay before it.
        AdLayout.Builder builder = new AdLayout.Builder(rootContainer);
        builder.setMarginLeft(R.id.app_ad_container_media);
        builder.setHeight(R.id.app_ad_container_logo);
        config = builder;
    }

    @Override
    public boolean hasAdContent() {
        // parseInt throws NumberFormatException when a param is missing or not a whole number, and
        // nothing here catches it, so the caller receives the exception.
        int x = Integer.parseInt(adInfo.getStringParam(HexDecryptUtils.decrypt(new byte[]{},132)));
        int y = Integer.parseInt(adInfo.getStringParam(HexDecryptUtils.decrypt(new byte[]{},132)));
        int w = Integer.parseInt(adInfo.getStringParam(HexDecryptUtils.decrypt(new byte[]{},97)));
        int h = Integer.parseInt(adInfo.getStringParam(HexDecryptUtils.decrypt(new byte[]{},249)));

        //这里可以设置比例
        int margin = DeviceInfo.dp2px(getContext(), 2.0F);
        // Both sizes are given in dp and converted to pixels for the device's density: a 2dp
        // margin and a 15dp square icon.
        int close = DeviceInfo.dp2px(getContext(), 15.0F);

        // Integer arithmetic, e.g. w = 250 gives 250 * 6 / 5 = 300.
        int height = w * 6 / 5;

        FrameLayout.LayoutParams paramsContainer = new FrameLayout.LayoutParams(w, height);
        paramsContainer.gravity = Gravity.CENTER;
        paramsContainer.setMargins(margin, margin, margin, margin);
        // FrameLayout draws children in the order they are added, so the media added first sits at
        // the bottom of the stack.
        rootContainer.addView(mediaContainer);

        // Logo LayoutParams
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pins the logo row to the bottom-right corner of the root.
        logoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootContainer.addView(logoLayout, logoParams);
        setGGLogo(logoLayout);

        // GIF ImageView
        GifImageView gifImageView = new GifImageView(getContext());
        // FIT_XY stretches the GIF to the view bounds without keeping its aspect ratio.
        gifImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        gifImageView.setBackgroundResource(R.drawable.app_ad_bac_gif_corner);
        // Fills the whole root and, added after the media container, is drawn above it.
        rootContainer.addView(gifImageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Close icon in the top right corner
        ImageView titleImageView = new ImageView(getContext());
        titleImageView.setImageResource(R.drawable.app_ad_icon_text_custom);
        // A close-sized square in the top-right corner, inset by the same margin. Added last, it
        // sits on top of every other child.
        FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(close, close);
        titleParams.gravity = Gravity.TOP | Gravity.RIGHT;
        titleParams.setMargins(margin, margin, margin, margin);
        rootContainer.addView(titleImageView, titleParams);

        // A tap on the icon calls the inherited onShow().
        titleImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShow();
            }
        });

        // The panel itself takes w by h pixels and is placed at x, y through margins. Those
        // margins take effect only when the parent is a FrameLayout.
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(w, h);
        parentParams.topMargin = y;
        parentParams.leftMargin = x;
        setLayoutParams(parentParams);
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // Image ImageView
        ImageView imageView = new ImageView(getContext());
        // FIT_CENTER keeps the bitmap's aspect ratio inside the container; each call adds another
        // ImageView without removing earlier ones.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setImageBitmap(bitmap);
        mediaContainer.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        // Media View
        mediaContainer.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

}
