/*
 * Drives a countdown overlay on an ad video player. inflateViews builds the layout and registers
 * this object as the player's listener. Progress callbacks then record position and duration and
 * refresh the remaining-seconds text, and start or end callbacks clear or set videoEnded for
 * canSkip. inflateViews must run first: onProgress and setMuted use views it creates, and
 * setCountdownClickListener does nothing before then.
 */
package app.ad.countdown;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ads.support.device.ResourceUtils2;
import ads.support.device.ViewUtils;

import ad.video.AdTemplateBaseView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

public class VideoCountdownView implements View.OnClickListener, AdTemplateBaseView.VideoAdListener {

    public TextView countdownText;
    public ImageView muteIcon;
    public Context context;
    public AdTemplateBaseView videoPlayer;
    public View containerView;
    /**
     * Last position and total passed to onProgress; both are zero until the first callback.
     */
    public long currentPosition;
    public long duration;
    public boolean videoEnded;

    public VideoCountdownView(Context context, AdTemplateBaseView playerRef) {
        this.context = context;
        this.videoPlayer = playerRef;
    }

    public void inflateViews(final ViewGroup parent) {
        // The guard stops repeated calls from inflating a second layout or registering the
        // listeners again.
        if (containerView == null) {
            containerView = ViewUtils.inflateInto(context, ResourceUtils2.getLayoutId(Base64DecryptUtils.decrypt(new byte[]{}, 79)), parent);
            countdownText = (TextView) ViewUtils.findViewTagged(containerView, ResourceUtils2.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 33)), ClickAreaType.TYPE_COUNTDOWN);
            muteIcon = (ImageView) ViewUtils.findView(containerView, ResourceUtils2.getViewId(Base64DecryptUtils.decrypt(new byte[]{}, 64)));
            muteIcon.setOnClickListener(this);
            videoPlayer.setOnVideoAdListener(this);
        }
    }

    public void setCountdownClickListener(final View.OnClickListener listener) {
        if (countdownText != null) {
            countdownText.setOnClickListener(listener);
        }
    }

    // Skippable once the video has ended or 30 seconds have played.
    public boolean canSkip() {
        return videoEnded || currentPosition >= 30000;
    }

    public void setMuted(boolean muted) {
        videoPlayer.setMute(muted);
        // The icon is selected when sound is on, the inverse of muted.
        muteIcon.setSelected(!muted);
    }

    public boolean shouldShowSkipButton() {
        AdTemplateBaseView player = videoPlayer;
        if (player == null) {
            return false;
        }
        final BaseAdInfo adInfo = player.getAdInfo();
        if (adInfo == null) {
            return false;
        }
        // Returns false when there is no player or ad info; otherwise the ad info decides, using
        // the latest position and duration.
        return adInfo.isShowSkipButton(currentPosition, duration, 30, 30, false);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils2.getViewId(HexDecryptUtils.decrypt(new byte[]{}, 85))) {
            // muteIcon is the only view given this listener here, so a matching click flips the
            // player's current mute flag.
            setMuted(!videoPlayer.muted);
        }
    }

    @Override
    public void onVideoStart() {
        videoEnded = false;
    }

    @Override
    public void onVideoPause() {

    }

    @Override
    public void onVideoResume() {
    }

    @Override
    public void onVideoEnd() {
        videoEnded = true;
    }

    @Override
    public void onPrepared() {
    }

    @Override
    public void onProgress(int position, int total) {
        currentPosition = position;
        duration = total;
        // Remaining time in whole seconds
        long time = Math.max(total - position, 0);
        long seconds = Math.round((double)Math.round(((double) time / 1000)));
        String text = String.valueOf(seconds) + HexDecryptUtils.decrypt(new byte[]{}, 88);
        // The suffix is checked again on every progress tick, so it appears as soon as the ad info
        // allows the skip button.
        if(shouldShowSkipButton()) {
            text = text + Base64DecryptUtils.decrypt(new byte[]{}, 223);
        }
        countdownText.setText(text);
    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onMuteChanged(boolean isMute) {
        setMuted(isMute);
    }

    @Override
    public void onError() {

    }

    @Override
    public void hideMuteIcon() {
        if(null != muteIcon) {
            muteIcon.setVisibility(View.GONE);
        }
    }
}
