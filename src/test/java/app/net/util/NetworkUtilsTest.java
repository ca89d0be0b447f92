/*
 * Checks that NetworkUtils.netStateFromType maps TelephonyManager network type constants to
 * NetState values, including newer types such as NR and TD-SCDMA.
 */
package app.net.util;

import static org.junit.Assert.assertEquals;

import android.telephony.TelephonyManager;

import com.miui.zeus.mimo.sdk.utils.network.NetState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @Test
    public void newerMobileTypesCountAsANetwork() {
        // NR maps to MN4G, TD-SCDMA to MN3G, GSM to MN2G, and an unknown type to NONE.
        assertEquals(NetState.MN4G, NetworkUtils.netStateFromType(TelephonyManager.NETWORK_TYPE_NR));
        assertEquals(NetState.MN3G, NetworkUtils.netStateFromType(TelephonyManager.NETWORK_TYPE_TD_SCDMA));
        assertEquals(NetState.MN2G, NetworkUtils.netStateFromType(TelephonyManager.NETWORK_TYPE_GSM));
        assertEquals(NetState.NONE, NetworkUtils.netStateFromType(TelephonyManager.NETWORK_TYPE_UNKNOWN));
    }
}
