/*
 * Singleton wrapper that forwards encode, decode and combine calls to a ConfigLoader2 built from
 * the SDK manager's context, and returns an empty string whenever that helper is null.
 */
package app.beltaro;

import app.log.singleton.SingletonBase;
import app.ads.util.ConfigLoader2;
import app.sdk.bridge.SdkBridge;

public class DeviceIdFacade extends SingletonBase {
    /**
     * Set once in the constructor; if create yields null, every method below returns "" instead of
     * throwing.
     */
    public ConfigLoader2 bridge = null;

    public DeviceIdFacade() {
        super();
        bridge = ConfigLoader2.create(SdkBridge.getManager().getContext());
    }

    public static DeviceIdFacade instance() {
        return (DeviceIdFacade) getInstance(DeviceIdFacade.class);
    }

    public String encode(String content, boolean escape) {
        return (bridge == null) ? "" : bridge.encode(content, escape);
    }

    public String decode(String content) {
        return (bridge == null) ? "" : bridge.decode(content);
    }

    public String combine(String part1, String part2) {
        return (bridge == null) ? "" : bridge.combine(part1, part2);
    }

}
