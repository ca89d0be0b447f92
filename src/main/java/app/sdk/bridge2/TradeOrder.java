/*
 * A singleton front for the ServiceTypeW service held in ServiceLocator. It passes flags through
 * to that service and starts it. Each call reads ServiceLocator.typeWService at call time, so
 * nothing reaches the service until it has been set. loadAd initialises the service with a context
 * and key, then registers it with the limit field and a LogBackend that overrides nothing.
 */
package app.sdk.bridge2;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;
import app.log.registry.ServiceLocator;
import app.log.registry.service.ServiceTypeW;
import app.net.callback.LogBackend;

public class TradeOrder {
    public static TradeOrder instance = null;
    /**
     * Passed to register in loadAd; a change only affects later loadAd calls.
     */
    public int limit = 100;
    public String adUnitId = null;

    public TradeOrder() {
        HexDecryptUtils.decrypt(new byte[]{}, 55);
    }

    public void setCallback(AdCallback callback) {
    }

    public static TradeOrder getInstance() {
        if (instance == null) {
            instance = new TradeOrder();
        }
        return instance;
    }

    public void sendFlag(boolean flag, String value) {
        ServiceTypeW serviceTypeW = ServiceLocator.typeWService;
        // When the service is absent the flag is dropped with no log or error.
        if (serviceTypeW != null) {
            serviceTypeW.setFlag(flag, value);
        }
    }


    public void loadAd(Context context, String key) {
        ServiceTypeW serviceTypeW = ServiceLocator.typeWService;
        if (serviceTypeW != null) {
            serviceTypeW.init(context, key);
            ServiceLocator.typeWService.register(limit, new LogBackend() {

            });
        } else {
            // Without the service, loadAd only logs a message and does not retry.
            Log2.logMessage(Base64DecryptUtils.decrypt(new byte[]{}, 232), Base64DecryptUtils.decrypt(new byte[]{}, 96));
        }
    }


    public String getAdUnitId() {
        return adUnitId;
    }

    public interface AdCallback {
    }
}
