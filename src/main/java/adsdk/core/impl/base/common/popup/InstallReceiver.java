/*
 * Reacts to a package broadcast by taking the package name from the scheme-specific part of the
 * intent data, for example "com.example.app" from "package:com.example.app". It then claims the
 * matching pending ad from PopupAdManager and schedules its popup if the install came soon enough
 * after the download began.
 */
package adsdk.core.impl.base.common.popup;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;

import ads.support.device.Logger2;
import ads.support.device.TimeUtils;

public class InstallReceiver extends BroadcastReceiver {
    public static final long validWindowMillis = TimeUtils.INSTALL_VALID_MILLIS;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri data = intent.getData();
        if (data == null) {
            return;
        }
        String packageName = data.getSchemeSpecificPart();
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 7), packageName);
        // The pending ad is removed before the time check, so an install outside the window
        // discards it without a popup.
        BaseAdInfo ad = PopupAdManager.getInstance().removePendingAd(packageName);
        if (ad == null) {
            return;
        }
        long currentTimeMillis = System.currentTimeMillis();
        // Only installs that finish within the valid window after the download started count
        if (currentTimeMillis - ad.getDownloadStartTime() > validWindowMillis) {
            return;
        }
        PopupAdManager.getInstance().schedulePopup(ad, currentTimeMillis);
    }
}
