/*
 * Calls ReportData's static methods in the order the SDK uses (init, setFuid, startEvent, then
 * view and click data) and inspects DataSDK.SENT. Each SENT entry is an Object array holding a
 * header, a page bean and an event bean, in that order. Sending happens on another thread, so the
 * test polls the list size before it asserts.
 */
package com.xiaomi.gamecenter.sdk.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.xiaomi.gamecenter.gamesdk.datasdk.bean.EventBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.HBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.bean.PageBean;
import com.xiaomi.gamecenter.gamesdk.datasdk.datasdk.DataSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stats facade as the SDK calls it: init, a session, then page events on its own thread. */
@RunWith(RobolectricTestRunner.class)
public class ReportDataTest {

    @Test
    public void viewAndClickGoToTheDataSdkWithAFreshHeader() throws Exception {
        ReportData.init(RuntimeEnvironment.getApplication(), "app-1", "1.0", "2.0", "3.0");
        ReportData.setFuid(42L);
        ReportData.startEvent();
        // SENT is static and may already hold entries from earlier tests, so every index below is
        // taken relative to this size.
        int before = DataSDK.SENT.size();
        ReportData.createViewData("home", "shop");
        ReportData.createClickData("shop", "pay", "buy");
        // At most 50 polls of 50 ms, about 2.5 seconds, stopping as soon as both events have
        // arrived.
        for (int i = 0; i < 50 && DataSDK.SENT.size() < before + 2; i++) {
            Thread.sleep(50);
        }
        assertEquals(before + 2, DataSDK.SENT.size());

        Object[] view = DataSDK.SENT.get(before);
        HBean header = (HBean) view[0];
        assertEquals("app-1", header.devAppId);
        // The long 42 given to setFuid is expected as the string "42" in the header.
        assertEquals("42", header.fuid);
        assertTrue(header.localTime > 0);
        assertEquals("home", ((PageBean) view[1]).name);
        assertEquals("view", ((EventBean) view[2]).type);

        Object[] click = DataSDK.SENT.get(before + 1);
        assertEquals("click", ((EventBean) click[2]).type);
        assertEquals("buy", ((EventBean) click[2]).name);
        // For a click, the second argument of createClickData ("pay") is expected as nextPage and
        // the third ("buy") as the event name.
        assertEquals("pay", ((EventBean) click[2]).nextPage);
        // After the click, lastPb is expected to be the very page bean sent with the view, the
        // same object.
        assertSame(view[1], ReportData.lastPb);
    }
}
