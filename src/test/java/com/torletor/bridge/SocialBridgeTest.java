/*
 * Checks SocialBridge's static calls for agent 1 when no social agent is supported. Login has no
 * effect and results stay empty, while user info is kept per agent id until logout2 clears it. The
 * test runs on plain JUnit, without Robolectric.
 */
package com.torletor.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

public class SocialBridgeTest {

    @Test
    public void withoutASocialAgentNothingIsLoggedInAndUserInfoIsKeptPerAgent() {
        assertFalse(SocialBridge.isSocialAgentSupported(1));
        SocialBridge.login(1);
        assertFalse(SocialBridge.isLogined2(1));
        assertTrue(SocialBridge.getLoginResult2(1).isEmpty());

        HashMap<String, String> info = new HashMap<>();
        info.put("name", "player");
        SocialBridge.setUserInfo2(1, info);
        assertEquals("player", SocialBridge.getUserInfo2(1).get("name"));
        assertTrue(SocialBridge.getUserInfo2(2).isEmpty());
        SocialBridge.logout2(1);
        assertTrue(SocialBridge.getUserInfo2(1).isEmpty());
    }
}
