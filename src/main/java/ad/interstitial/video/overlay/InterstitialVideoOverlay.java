/*
 * Drives the controls drawn over an interstitial video ad: it inflates a template layout, binds
 * the ad's text and icon, and relays video callbacks to one InterstitialVideoView.d_2 listener.
 * renderView registers this object with the video view, so progress updates arrive here, drive the
 * countdown and decide when a tap on it skips. Ending paths converge: a finished video goes
 * through performSkip, a stopped one through handleVideoEnd, and these either close the video at
 * once or report the end and release it. renderView must run before bindAdInfo, setMuted or any
 * progress callback, since these use the views it looks up. Templates accepted by
 * TemplateTypeChecker.isCdTemplateType get no countdown and no skip, and their video is left alone
 * on release.
 */
package ad.interstitial.video.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.BitmapUtil;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.video.interstitial.InterstitialVideoView;

import ad.video.AdTemplateBaseView;
import app.ad.monitor.AdMonitorTracker;
import ads.support.device.ResourceUtils2;
import ads.support.device.ScreenLayoutUtils;
import ads.support.device.TemplateTypeChecker;
import ads.support.device.ViewUtils;
import app.net.util.BitmapUtils;

public class InterstitialVideoOverlay implements AdTemplateBaseView.VideoAdListener {
    public BaseAdInfo adInfo;
    public InterstitialVideoView videoView;
    public Context context;

    public AdMonitorTracker<BaseAdInfo> eventTracker;
    public ViewGroup adContainer;
    public TextView countdownText;
    public ImageView muteButton;
    public TextView brandText;
    public TextView summaryText;
    public TextView adMarkText;
    public TextView actionButton;
    public ImageView iconImage;
    public View adView;
    public ImageView closeButton;

    /**
     * Receives clicks, close, end, pause, resume and start events; it may be null, and every use
     * below checks for that first.
     */
    public InterstitialVideoView.d_2 videoListener;
    /**
     * Position and duration in milliseconds from the last onProgress call, as the division by 1000
     * for seconds implies; canShowSkip reads both.
     */
    public long currentPosition;
    public long totalDuration;

    public InterstitialVideoOverlay(Context context, InterstitialVideoView videoView, BaseAdInfo adInfo) {
        this.context = context;
        this.videoView = videoView;
        this.adInfo = adInfo;
        this.eventTracker = new AdMonitorTracker<BaseAdInfo>(context, Base64DecryptUtils.decrypt(new byte[]{}, 210));
    }

    /**
     * Builds a fresh listener on each call; each one passes the tapped view to videoListener.a, so
     * every tappable ad area reports the same way.
     */
    public final View.OnClickListener createAdClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoListener != null) {
                    videoListener.a(v);
                }
            }
        };
    }

    @Override
    public void onPrepared() {

    }

    @Override
    public void onProgress(int position, int total) {
        // For these templates the position is not recorded and the countdown text is never
        // updated.
        if (TemplateTypeChecker.isCdTemplateType(adInfo)){
            return;
        }
        currentPosition = position;
        totalDuration = total;
        // Remaining whole seconds, with the skip label appended once skipping is allowed
        int remaining = Math.max(total - position, 0);
        // Example: total 15000 and position 3400 leave 11600 ms, which is 11.6 s and rounds to 12;
        // a position past the total clamps to 0, so the countdown never goes negative.
        long seconds = Math.round((double) Math.round(remaining / 1000.0));
        String text = String.valueOf(seconds);
        if (canShowSkip()){
            text += HexDecryptUtils.decrypt(new byte[]{}, 98);
        }
        countdownText.setText(text);
    }

    @Override
    public void onStopped() {
        handleVideoEnd();
    }

    @Override
    public void onMuteChanged(boolean muted) {
        setMuted(muted);
    }

    @Override
    public void onError() {

    }

    @Override
    public void hideMuteIcon() {
        if (muteButton != null) {
            muteButton.setVisibility(View.GONE);
        }
    }

    /**
     * The mute button is selected while sound is on, the inverse of muted; videoView and
     * muteButton must both be non-null here.
     */
    public void setMuted(boolean muted) {
        videoView.setMute(muted);
        muteButton.setSelected(!muted);
    }

    /**
     * The listener hears onVideoEnd before the video is released; with rewardAutoSkip it then also
     * receives a(null).
     */
    public final void handleVideoEnd() {
        if (videoListener != null) {
            videoListener.onVideoEnd();
        }
        releaseVideo();
        if (adInfo.rewardAutoSkip() && (videoListener != null)) {
            videoListener.a(null);
        }
    }

    public void setVideoListener(InterstitialVideoView.d_2 listener) {
        this.videoListener = listener;
    }

    public void renderView(ViewGroup parent) {
        // Inflation happens only once; later calls keep the existing views and listeners, whatever
        // parent is passed.
        if (adView == null) {
            adView = ViewUtils.inflateInto(
                context,
                ScreenLayoutUtils.getIconResId(adInfo.getTemplateType()),
                parent
            );

            adContainer = (ViewGroup) ViewUtils.findViewTagged(
                adView,
                ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 235)),
                ClickAreaType.TYPE_OTHER
            );

            countdownText = (TextView) ViewUtils.findViewTagged(
                adView,
                ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 253)),
                ClickAreaType.TYPE_COUNTDOWN
            );

            // muteButton, countdownText and closeButton are used below without null checks, so the
            // layout must contain them; the other views may be absent.
            muteButton = (ImageView) ViewUtils.findView(
                adView,
                ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 212))
            );

            brandText = (TextView) ViewUtils.findViewTagged(
                adView,
                ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 89)),
                ClickAreaType.TYPE_BRAND
            );

            summaryText = (TextView) ViewUtils.findViewTagged(
                adView,
                ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 120)),
                ClickAreaType.TYPE_SUMMARY
            );

            adMarkText = (TextView) ViewUtils.findViewTagged(
                adView,
                ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 87)),
                ClickAreaType.TYPE_ADMARK
            );

            actionButton = (TextView) ViewUtils.findViewTagged(
                adView,
                ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 183)),
                ClickAreaType.TYPE_BUTTON
            );

            iconImage = (ImageView) ViewUtils.findViewTagged(
                adView,
                ResourceUtils2.getId(HexDecryptUtils.decrypt(new byte[]{}, 74)),
                ClickAreaType.TYPE_ICON
            );

            closeButton = (ImageView) ViewUtils.findView(
                adView,
                ResourceUtils2.getId(Base64DecryptUtils.decrypt(new byte[]{}, 195))
            );

            // Toggles by passing the negation of videoView.f to setMuted.
            muteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setMuted(!videoView.f);
                }
            });

            // Once canShowSkip allows it, a tap skips and AdEvent.SKIP is logged after the skip;
            // before that the tap is passed on as an ad click.
            countdownText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canShowSkip()) {
                        performSkip();
                        eventTracker.trackEvent(AdEvent.SKIP, adInfo);
                    } else if (videoListener != null) {
                        videoListener.a(v);
                    }
                }
            });

            // Closing calls k(), hides the video view and calls the listener's no-argument a(),
            // without going through handleVideoEnd.
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    videoView.k();
                    videoView.setVisibility(View.GONE);
                    if (videoListener != null) {
                        videoListener.a();
                    }
                }
            });

            // Registers this overlay for progress, mute and end callbacks; the optional click
            // areas then get listeners only where they were found.
            videoView.setOnVideoAdListener(this);
            setClickListenerIfPresent(adContainer, createAdClickListener());
            setClickListenerIfPresent(brandText, createAdClickListener());
            setClickListenerIfPresent(summaryText, createAdClickListener());
            setClickListenerIfPresent(adMarkText, createAdClickListener());
            setClickListenerIfPresent(actionButton, createAdClickListener());
            setClickListenerIfPresent(iconImage, createAdClickListener());
        }
    }

    /**
     * Depends on adInfo.isShowSkipButton with the stored position and duration, a delay of 5, and
     * a flag that turns true once the position passes 5000 ms; at 4800 ms the flag is false, at
     * 5200 ms it is true. A null adInfo yields false.
     */
    public final boolean canShowSkip() {
        if (TemplateTypeChecker.isCdTemplateType(adInfo)){
            return false;
        }
        boolean canSkip = false;
        if (adInfo != null) {
            long interactionDelay = 5L;
            boolean interacted = currentPosition > 5000L;
            canSkip = adInfo.isShowSkipButton(currentPosition, totalDuration, interactionDelay, interacted);
        }
        return canSkip;
    }

    public final void setClickListenerIfPresent(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Needs renderView first, since each text view is used without a null check. The icon loads
     * only when its local path is non-null and non-empty; it is decoded from the file and passed
     * to BitmapUtil.a with 30 dp converted to pixels and HalfType.ALL.
     */
    public void bindAdInfo(BaseAdInfo info){
        brandText.setText(info.getBrand());
        summaryText.setText(info.getSummary());
        actionButton.setText(info.getButtonName());
        adMarkText.setText(info.getAdMark());
        ViewUtils.ellipsizeWhenLaidOut(actionButton);
        String iconLocalPath = info.getIconLocalPath();
        if (!TextUtils.isEmpty(iconLocalPath)) {
            Bitmap iconBitmap = BitmapFactory.decodeFile(iconLocalPath, BitmapUtils.getDecodeOptions());
            iconBitmap = BitmapUtil.a(iconBitmap, BitmapUtils.dpToPx(context, 30), BitmapUtil.HalfType.ALL);
            iconImage.setImageBitmap(iconBitmap);
        }
    }

    /**
     * Skip mode 0 on a template that isCdTemplateType rejects closes at once, like the close
     * button; any other mode, or a template it accepts, takes the full end path through
     * handleVideoEnd, which also tells the listener onVideoEnd.
     */
    public final void performSkip() {
        int mode = BaseAdInfo.getSkipMode(adInfo, 5);

        if ((mode == 0) && (!TemplateTypeChecker.isCdTemplateType(adInfo))) {
            if (videoView != null) {
                videoView.k();
                videoView.setVisibility(View.GONE);
            }
            if (videoListener != null) {
                videoListener.a();
            }
            return;
        }
        handleVideoEnd();
    }

    public final void releaseVideo() {
        // Templates that isCdTemplateType accepts keep their video view untouched; others get k()
        // and then p().
        if ((videoView != null) && (!TemplateTypeChecker.isCdTemplateType(adInfo))) {
            videoView.k();
            videoView.p();
        }
    }

    @Override
    public void onVideoEnd() {
        performSkip();
    }

    @Override
    public void onVideoPause() {
        if (videoListener != null) {
            videoListener.onVideoPause();
        }
    }

    @Override
    public void onVideoResume() {
        if (videoListener != null) {
            videoListener.onVideoResume();
        }
    }

    @Override
    public void onVideoStart() {
        // Resets the position so the 5000 ms check in canShowSkip counts from the start again;
        // totalDuration stays until the next progress update.
        currentPosition = 0L;
        if (videoListener != null) {
            videoListener.onVideoStart();
        }
    }
}
