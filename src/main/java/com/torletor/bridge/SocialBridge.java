/*
 * Forwards social-agent operations (login, logout, sharing, invites, user info, and launching
 * pages, apps and mini programs) to the AgentManager singleton, with agentType choosing which
 * agent handles each call. The class keeps no state; status flags and user-info maps come straight
 * back from AgentManager. None of the native methods declared here is called from this class.
 */
package com.torletor.bridge;

import com.platform.manager.AgentManager;

import java.util.HashMap;

public final class SocialBridge {
    public static void reserved(){}

    public static boolean isSocialAgentSupported(int agentType) {
        return AgentManager.getInstance().isSupportSocialAgent(agentType);
    }

    public static void logout2(int agentType) {
        AgentManager.getInstance().logout(agentType);
    }

    /**
     * Overload of login that also passes a login type; login(int) further down passes only the
     * agent type.
     */
    public static void loginWithType(int agentType, int loginType) {
        AgentManager.getInstance().login(agentType, loginType);
    }

    public static void launchPage2(int agentType, String page, String extra) {
        AgentManager.getInstance().launchPage(agentType, page, extra);
    }

    /**
     * The map comes from AgentManager as is; no copy is made here.
     */
    public static HashMap<String, String> getUserInfo2(int agentType) {
        return AgentManager.getInstance().getUserInfo(agentType);
    }

    public static void invite2(HashMap<String, String> hashMap) {
        AgentManager.getInstance().invite(hashMap);
    }

    public static boolean isInviteEnabled(HashMap<String, String> hashMap) {
        return AgentManager.getInstance().inviteEnable(hashMap);
    }

    public static void updateUserInfo(int agentType, int index) {
        AgentManager.getInstance()
                .updateUserInfo(agentType, index);
    }

    public static void share2(HashMap<String, String> hashMap) {
        AgentManager.getInstance().share(hashMap);
    }

    public static void setUserInfo2(int agentType, HashMap<String, String> hashMap) {
        AgentManager.getInstance().setUserInfo(agentType, hashMap);
    }

    // Callbacks implemented in native code.
    public static native void kzCsRdRfVWPNxssoYwGS(int agentType, HashMap<String, String> hashMap);

    public static native void YxEypQTAQ(int agentType, HashMap<String, String> hashMap);

    public static void openApplication2(int agentType) {
        AgentManager.getInstance().openApplication(agentType);
    }

    public static native void ddcNTkFTUXEiYAsBQ(HashMap<String, String> hashMap);

    public static native void NODrvFRCMWonmMT(HashMap<String, String> hashMap);

    public static native void hSEu(int agentType, HashMap<String, String> hashMap);

    public static native void bhVdHYjXAULpMZACI(int agentType, int index);

    public static native void QJWGBQmWsWQL(int agentType, HashMap<String, String> hashMap);

    public static void login(int agentType) {
        AgentManager.getInstance().login(agentType);
    }

    public static HashMap<String, String> getLoginResult2(int agentType) {
        return AgentManager.getInstance().getLoginResult(agentType);
    }

    public static native void pScxcgKO(HashMap<String, String> hashMap);

    /**
     * Every argument, including the request code, is passed to AgentManager unchanged.
     */
    public static void askPeopleForSomething2(int i, String[] strings, String title, String message, int requestCode) {
        AgentManager.getInstance().askPeopleForSomething(i, strings, title, message, requestCode);
    }

    public static boolean isLogined2(int agentType) {
        return AgentManager.getInstance().isLogined(agentType);
    }

    public static void launchMiniProgram2(int agentType, String program, String path) {
        AgentManager.getInstance().launchMiniProgram(agentType, program, path);
    }

    /**
     * The answer comes straight from AgentManager, so this class keeps no record of which agents
     * have been set up.
     */
    public static boolean isInited2(int agentType) {
        return AgentManager.getInstance().isInited(agentType);
    }
}
