/*
 * Drives OrderPayManager's singleton. orderPay reports its result through the trade id listener
 * set just before it. An unknown order gives an empty lock status and no gift params, and the
 * unshipped list is a JSON object with two keys. The last test looks up SdkManager's modules by
 * id, 106 for the vendor adapter and 13 for the pay dialog channel, and checks that
 * activityOnDestroy reaches the vendor adapter.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jav.ads.AbstractAdController;
import com.talletra.XiaomiSdkAdapter;
import com.ug.pay.PayDialogChannel;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.support.device.AppGlobals;

import java.util.ArrayList;
import java.util.List;

/** Payment: an order goes to the pay bridge, whose stand-in answers unpaid; the order store
 *  knows no orders, so nothing is unshipped and an unknown order has no status. */
@RunWith(RobolectricTestRunner.class)
public class OrderPayManagerTest {
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() {
        AppGlobals.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void anOrderIsSubmittedAndComesBackUnpaid() {
        OrderPayManager pay = OrderPayManager.getInstance();
        // Records "fail" or "paid" plus the order's hint, so the single outcome can be compared as
        // a string.
        pay.setTradeIdListener(new SdkManager.PayResultListener() {
            public void onFail() { results.add("fail"); }
            public void onPaySuccess(TradeOrder order) { results.add("paid " + order.getHint()); }
        });
        // The listener is called before orderPay returns, so the results list can be checked
        // straight away.
        pay.orderPay(3, 600, pay.getDefaultPayType(), "gem_pack");
        assertEquals(1, results.size());
        assertEquals("fail", results.get(0));
    }

    @Test
    public void unknownOrdersHaveNoStatusAndNothingIsUnshipped() throws Exception {
        OrderPayManager pay = OrderPayManager.getInstance();
        // consumeOrderLocked returns "" for an order id it does not know.
        assertEquals("", pay.consumeOrderLocked("order-1"));
        JSONObject list = new JSONObject(pay.getUnshippedOrderList());
        // With no stored orders, the JSON still has two top-level keys, and "-1" appears in its
        // text.
        assertEquals(2, list.length());
        assertTrue(list.toString().contains("-1"));
        // With false as the second argument, an unknown order gives no gift params at all.
        assertNull(pay.getPayGiftParam("order-1", false));
    }

    @Test
    public void theStartHoldsBothPayChannelsAndHandsThemTheLifecycle() {
        SdkManager sdk = SdkManager.getSdkInstance();
        XiaomiSdkAdapter vendor = (XiaomiSdkAdapter) sdk.findModule(106);
        AbstractAdController dialog = sdk.findModule(13);
        assertTrue(dialog instanceof PayDialogChannel);
        // The dialog channel's ad session is the very object the manager returns as fee info for
        // id 13.
        assertNotNull(dialog.getAdSession());
        assertSame(dialog.getAdSession(), OrderPayManager.getInstance().getFeeInfo(13));

        // Setting exiting to true first means a false afterwards can only come from
        // activityOnDestroy reaching the vendor adapter.
        vendor.exiting = true;
        // get() returns the activity without running any lifecycle steps; only the destroy call
        // matters here.
        OrderPayManager.getInstance().activityOnDestroy(Robolectric.buildActivity(Activity.class).get());
        assertFalse(vendor.exiting);
    }
}
