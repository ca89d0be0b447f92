package com.xiaomi.ad.common.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.os.Binder;
import android.os.Parcel;

import com.xiaomi.onetrack.util.oaid.OaidManager;
import com.xiaomi.onetrack.util.oaid.aidl.IIdentifierService;
import com.xiaomi.onetrack.util.oaid.aidl.IOaidInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Device ids off a vendor device: no vendor id class, no id service; and what the id services' proxies send. */
@RunWith(RobolectricTestRunner.class)
public class DeviceIdsTest {

    @Test
    public void absentVendorIdGivesNoIdAndOaidFallsBackToEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(ReflectDeviceIdProvider.isSupported());
        assertNull(new ReflectDeviceIdProvider().getDeviceId(context));
        // Not a supported device: the service and legacy helpers are asked, then the retries run out.
        for (int i = 0; i < 4; i++) {
            assertEquals("", OaidManager.getInstance().getOaid(context));
        }
    }

    @Test
    public void idServiceProxiesSendTheKeyAndAskForTheTrackingFlag() {
        // A service that reads a request as the id service's stub does: the interface token (a
        // hidden descriptor here, so any is taken), then a keyed lookup's key. The OAID info asks
        // its tracking flag under code 2, its id under code 1.
        final int[] lastCode = new int[1];
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                lastCode[0] = code;
                try {
                    data.enforceInterface("");
                } catch (SecurityException hiddenDescriptor) {
                    // token read
                }
                reply.writeNoException();
                reply.writeString("id:" + data.readString());
                return true;
            }
        };
        IIdentifierService ids = IIdentifierService.Stub.asInterface(service);
        assertEquals("id:game_key", ids.getIdentifierForKey("game_key"));
        assertEquals("id:game_key", ids.getAlternateIdForKey("game_key"));
        new IOaidInfo.IOaidInfoProxy(service).isTrackingLimited();
        assertEquals(2, lastCode[0]);
    }
}
