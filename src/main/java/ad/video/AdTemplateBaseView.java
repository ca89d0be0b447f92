/*
 * Holds the mute flag, orientation, ad data and listener shared by template video views, and
 * forwards mute to whatever player the subclass returns.
 */
package ad.video;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.video.TextureVideoView;

/**
 * 模板视频视图基类：子类在 initViews 中填充布局并提供播放器与背景图
 */
public abstract class AdTemplateBaseView extends FrameLayout {
    public boolean muted;
    public int screenOrientation;
    public BaseAdInfo adInfo;
    public VideoAdListener videoAdListener;

    public AdTemplateBaseView(Context context) {
        super(context);
        // initViews runs inside this constructor, before the subclass's own field initializers, so
        // it must not depend on them.
        initViews(context);
    }

    public abstract void initViews(Context context);

    public abstract TextureVideoView getTextureVideoView();

    public abstract ImageView getBackgroundImageView();

    public abstract void applyMute(boolean mute);

    public void applyOrientation(int orientation) {
        screenOrientation = orientation;
        // Stores the value and requests a layout pass; nothing else reacts here.
        requestLayout();
    }

    public void setMute(boolean mute) {
        muted = mute;
        // With a null player, only the flag is kept; applyMute is not called here.
        TextureVideoView videoView = getTextureVideoView();
        if (videoView != null) {
            videoView.setMute(mute);
        }
    }

    public BaseAdInfo getAdInfo() {
        return adInfo;
    }

    public void setOnVideoAdListener(VideoAdListener listener) {
        this.videoAdListener = listener;
    }

    public interface VideoAdListener {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoEnd();

        void onPrepared();

        void onProgress(int position, int total);

        void onStopped();

        void onMuteChanged(boolean isMute);

        void onError();

        void hideMuteIcon();
    }
}
