/*
 * Declares the calls an ad overlay exposes: show, load with host, click, close listener, release.
 */
package ad.view.overlay;

import ad.manager.AdViewHost;

public interface AdViewListener {
    void onShow();

    void setOnCloseListener(CloseListener listener);

    void onAdLoaded(AdViewHost adHost);

    void onClick();

    void release();
}
