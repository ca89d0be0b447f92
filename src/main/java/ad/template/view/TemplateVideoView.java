/*
 * Wraps video playback for a template. initViews inflates a layout into this view, finds the
 * player and the background image, tags each with its click-area type, and binds a click listener
 * whose body does nothing. applyOrientation resizes the background image for landscape or
 * portrait, and applyMute applies the mute state through the base class, then tells the optional
 * MuteListener.
 */
package ad.template.view;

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

import ad.video.AdTemplateBaseView;
import ads.support.click.ClickBinder;
import ads.support.device.ResourceUtils2;
import ads.support.device.ViewUtils;

/**
 * 封装模板中的视频播放
 *
 */

@SuppressLint("ClickableViewAccessibility")
public class TemplateVideoView extends AdTemplateBaseView {

    public TextureVideoView videoPlayer;
    public ImageView backgroundImage;
    public View container;
    public MuteListener muteListener;

    public TemplateVideoView(Context context) {
        super(context);
    }

    @Override
    public void initViews(Context context) {
        // The inflated root is kept in container so the player and image can be looked up inside
        // it.
        container = ViewUtils.inflateInto(context, ResourceUtils2.getLayoutId(HexDecryptUtils.decrypt(new byte[]{}, 21)), this);
        videoPlayer = (TextureVideoView) ViewUtils.findViewTagged(container, ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 16)), ClickAreaType.TYPE_VIDEO);
        backgroundImage = (ImageView) ViewUtils.findViewTagged(container, ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 138)), ClickAreaType.TYPE_PICTURE);
        // The listener passed here performs no action of its own.
        ClickBinder.bindClick(this, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void applyOrientation(int orientation) {
        super.applyOrientation(orientation);
        // Requires initViews to have set backgroundImage, and the cast requires the image to sit
        // directly in a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) backgroundImage.getLayoutParams();
        // Landscape fills the full height and lets the width follow the image; any other value
        // fills the full width instead.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // Setting the params again makes the view take the new size.
        backgroundImage.setLayoutParams(params);
    }

    @Override
    public TextureVideoView getTextureVideoView() {
        return videoPlayer;
    }

    @Override
    public ImageView getBackgroundImageView() {
        return backgroundImage;
    }

    @Override
    public void applyMute(boolean mute) {
        // State is changed before the listener runs, so the listener sees the new mute value.
        setMute(mute);
        if (muteListener != null) {
            muteListener.onMuteChanged(mute);
        }
    }

    public void setTemplateVideoListener(MuteListener muteListener) {
        // Replaces any earlier listener; passing null stops notifications.
        this.muteListener = muteListener;
    }

    public interface MuteListener {
        void onMuteChanged(boolean mute);
    }

}
