/*
 * Single callback that BaseAdView.onShow() calls after it removes the ad view.
 */
package ad.view.overlay;

/**
 * 广告视图关闭回调
 */
public interface CloseListener {
    void onClose();
}
