/*
 * Builds the request task for an ad load, passing the constructor one of two decrypted strings
 * depending on whether AppGlobals reports analytics as enabled.
 */
package ad.callback;

import com.android.lib.string.decrypt.Base64DecryptUtils;

import ads.support.device.AppGlobals;

public class AdRequestFactory {

    public static AdRequestTask createRequest() {
        if(AppGlobals.isAnalyticsEnabled()) {
            return new AdRequestTask(Base64DecryptUtils.decrypt(new byte[]{}, 229));
        }
        return new AdRequestTask(Base64DecryptUtils.decrypt(new byte[]{}, 149));
    }
}
