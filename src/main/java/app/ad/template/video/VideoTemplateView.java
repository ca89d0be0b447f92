/*
 * Video view placed into interstitial templates. It inflates its own layout, finds a texture video
 * view and a background image, and forwards taps on either one to a TemplateActionListener. Mute
 * changes go to the base setMute and are then reported to the listener. Orientation changes flip
 * the background image between filling the height and filling the width. The listener is read at
 * the moment of each tap or mute change, so it can be set or replaced after initViews.
 */
package app.ad.template.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

import ads.support.click.ClickBinder;
import ads.support.device.ResourceUtils2;
import ads.support.device.ViewUtils;
import ad.video.AdTemplateBaseView;

@SuppressLint("ClickableViewAccessibility")
public class VideoTemplateView extends AdTemplateBaseView {

    /**
     * Set in initViews. applyOrientation needs it, and its parent must give it FrameLayout params.
     */
    public ImageView backgroundImageView;
    public TextureVideoView textureVideoView;
    public View container;

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImageView;
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return textureVideoView;
    }

    /**
     * Callback for taps on the picture or the video and for mute changes; while no listener is
     * set, these events are not passed on.
     */
    public interface TemplateActionListener {

        void onViewClicked(View view);

        void onMuteChanged(boolean muted);
    }

    public VideoTemplateView(Context context) {
        super(context);
    }

    /**
     * Static accessor that the click listeners created in initViews use to read the current
     * listener.
     */
    public static TemplateActionListener getListener(VideoTemplateView view) {
        return view.listener;
    }

    @Override
    public void applyMute(boolean mute) {
        setMute(mute);
        if (listener != null) {
            listener.onMuteChanged(mute);
        }
    }

    @Override
    public void applyOrientation(int orientation) {
        super.applyOrientation(orientation);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundImageView.getLayoutParams();
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        backgroundImageView.setLayoutParams(params);
    }

    @Override
    public void initViews(Context context) {
        // The layout is inflated into this view, and the video and background views are then
        // looked up in it by id together with their click-area type.
        container = ViewUtils.inflateInto(context, ResourceUtils2.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 225)), this);
        textureVideoView = (TextureVideoView) ViewUtils.findViewTagged(container, ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 68)), ClickAreaType.TYPE_VIDEO);
        backgroundImageView = (ImageView) ViewUtils.findViewTagged(container, ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 18)), ClickAreaType.TYPE_PICTURE);
        // Both click handlers pass the tapped view itself, so the listener can tell the picture
        // from the video.
        ClickBinder.bindClick(backgroundImageView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(VideoTemplateView.this) != null) {
                    getListener(VideoTemplateView.this).onViewClicked(v);
                }
            }
        });
        ClickBinder.bindClick(textureVideoView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener(VideoTemplateView.this) != null) {
                    getListener(VideoTemplateView.this).onViewClicked(v);
                }
            }
        });
    }

    /**
     * Null until setTemplateVideoListener is called.
     */
    public TemplateActionListener listener;

    public void setTemplateVideoListener(TemplateActionListener listener) {
        this.listener = listener;
    }

}
