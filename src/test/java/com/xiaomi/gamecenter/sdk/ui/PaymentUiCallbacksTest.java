/*
 * Drives the pay-list screen's callback objects directly and reads the public fields they write on
 * a PayListActivity instance. The two payment callbacks, the real-name listener and the
 * limit-notice listener each leave a result code, a message or a flag there. VerifyStateCache is
 * checked on its own as a static store keyed by a type string.
 */
package com.xiaomi.gamecenter.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The payment-list screen's callbacks as the host's payment service and dialogs call them. */
@RunWith(RobolectricTestRunner.class)
public class PaymentUiCallbacksTest {

    @Test
    public void paymentResultReachesThePayListScreen() {
        // Built with new rather than through Robolectric, so no lifecycle method runs before the
        // callbacks write to it.
        PayListActivity screen = new PayListActivity();
        new PayListPaymentCallback(screen).onSuccess("signed-order");
        assertEquals(Integer.valueOf(0), screen.resultCode);
        assertEquals("signed-order", screen.resultMessage);

        // The same screen is reused, so these asserts also show that the second callback's result
        // replaces the first one's.
        new PayListPaymentCallbackAlt(screen).onError(185, "cancelled");
        assertEquals(Integer.valueOf(185), screen.resultCode);
        assertEquals("cancelled", screen.resultMessage);
    }

    @Test
    public void realNameAndLimitNoticeOutcomes() {
        PayListActivity screen = new PayListActivity();
        new PayListRealNameListener(screen).onSuccess();
        assertTrue(screen.realNameVerified);

        new PayListRealNameListener(screen).onFailure();
        assertEquals(Integer.valueOf(-1001), screen.resultCode);

        PayListActivity limited = new PayListActivity();
        // A fresh screen, so the code read below can only come from the notice listener's cancel
        // and not from the real-name failure above.
        new PayLimitNoticeListener(new PayListActivity.PayListNoticeHandler(limited), "other").onCancel();
        assertEquals(Integer.valueOf(3106), limited.resultCode);
        assertFalse(limited.noticeConfirmed);
    }

    @Test
    public void verifyStateIsKeptPerTypeAndDefaultsToUnverified() {
        // The first argument differs between the calls (true here, false below) without changing
        // the answer, which depends on the type string alone; an unmarked type reads as
        // unverified.
        assertFalse(VerifyStateCache.isVerified(true, "pay"));
        VerifyStateCache.markVerified("pay");
        assertTrue(VerifyStateCache.isVerified(false, "pay"));
        // Marking "pay" leaves "login" untouched, so each type keeps its own entry.
        assertFalse(VerifyStateCache.isVerified(false, "login"));
        VerifyStateCache.markUnverified("pay");
        assertFalse(VerifyStateCache.isVerified(true, "pay"));
    }
}
