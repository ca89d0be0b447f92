/*
 * Checks the codes that XiaomiSdkAdapter passes to its ResultListener. A load that is not ready
 * gets -2, a missing product label gets -3 and a logged-in payment gets 2. Codes are collected in
 * order, so each test reads them by index.
 */
package com.talletra;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jav.ads.AbstractAdController;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.dialog.TradeOrder;

@RunWith(RobolectricTestRunner.class)
public class XiaomiSdkAdapterTest {
    private final List<Integer> codes = new ArrayList<>();
    private XiaomiSdkAdapter adapter;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        adapter = new XiaomiSdkAdapter();
        adapter.setListener(new AbstractAdController.ResultListener() {
            @Override
            public void onResult(TradeOrder order) {
                codes.add(order.getCode());
            }
        });
    }

    @Test
    public void aLoggedInPaymentIsAnsweredUnpaidByTheVendorService() {
        // A load before close() gets -2, while loads after close() with loggedIn set get past that
        // check. For this reason the tests call close() first.
        adapter.close();
        adapter.loggedIn = true;
        TradeOrder order = new TradeOrder();
        order.setLabel("gold_100");
        adapter.load(activity, order);
        assertEquals(1, codes.size());
        assertEquals(2, (int) codes.get(0));
    }

    @Test
    public void notReadyAndUnknownProductFailWithTheirOwnCodes() {
        adapter.load(activity, new TradeOrder());
        adapter.close();
        adapter.loggedIn = true;
        TradeOrder noProduct = new TradeOrder();
        noProduct.setLabel(null);
        adapter.load(activity, noProduct);
        assertEquals(-2, (int) codes.get(0));
        assertEquals(-3, (int) codes.get(1));
    }

    @Test
    public void payResultCodesMapToOrderResults() {
        adapter.close();
        // finishPayProcess turns the vendor code into an order result: 0 gives 0, -12 gives 2 and
        // -1 gives 1.
        new PayResultListener(adapter, new TradeOrder(), true, activity, new MiBuyInfo()).finishPayProcess(0);
        new PayResultListener(adapter, new TradeOrder(), true, activity, new MiBuyInfo()).finishPayProcess(-12);
        new PayResultListener(adapter, new TradeOrder(), true, activity, new MiBuyInfo()).finishPayProcess(-1);
        assertEquals(0, (int) codes.get(0));
        assertEquals(2, (int) codes.get(1));
        assertEquals(1, (int) codes.get(2));
    }
}
