/*
 * Checks that ServiceLocator's static fields hold the expected implementations. It also checks
 * that adStats counts every recordStatus call, whatever the status value. approveDialog.show() is
 * called only to show that it runs without throwing.
 */
package com.seltalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.log.registry.ServiceLocator;
import app.settings.SdkServiceImpl;
import sdk.adapter.AwcServiceImpl;
import startup.guide.core.instance.Placeholder;

@RunWith(RobolectricTestRunner.class)
public class ServiceRegistriesTest {

    @Test
    public void serviceLocatorFindsTheRegisteredServicesAndTheAdCounterCounts() {
        assertTrue(ServiceLocator.approveDialog instanceof Placeholder);
        assertTrue(ServiceLocator.platformModule instanceof AwcServiceImpl);
        assertTrue(ServiceLocator.adStats instanceof SdkServiceImpl);
        ServiceLocator.approveDialog.show();

        // The counter is shared static state, so the check compares against the value read before
        // the calls.
        int before = ServiceLocator.adStats.getTotalCount();
        ServiceLocator.adStats.recordStatus(1);
        ServiceLocator.adStats.recordStatus(2);
        assertEquals(before + 2, ServiceLocator.adStats.getTotalCount());
    }
}
