// Stand-in for the social sign-in/share agent service (a sign-in service that cannot be had here).
// Plain: no social agent is installed, so nothing is supported, inited or logged in; user info
// handed to setUserInfo is kept per agent and given back by getUserInfo.
package com.platform.manager;

import java.util.HashMap;

public class AgentManager {
    private static final AgentManager instance = new AgentManager();
    private final HashMap<Integer, HashMap<String, String>> userInfo = new HashMap<>();

    public static AgentManager getInstance() {
        return instance;
    }

    public boolean isSupportSocialAgent(int agentType) {
        return false;
    }

    public boolean isInited(int agentType) {
        return false;
    }

    public boolean isLogined(int agentType) {
        return false;
    }

    public void login(int agentType) {
    }

    public void login(int agentType, int loginType) {
    }

    public void logout(int agentType) {
        userInfo.remove(agentType);
    }

    public HashMap<String, String> getLoginResult(int agentType) {
        return new HashMap<>();
    }

    public synchronized HashMap<String, String> getUserInfo(int agentType) {
        HashMap<String, String> info = userInfo.get(agentType);
        return info == null ? new HashMap<String, String>() : new HashMap<>(info);
    }

    public synchronized void setUserInfo(int agentType, HashMap<String, String> info) {
        userInfo.put(agentType, new HashMap<>(info));
    }

    public void updateUserInfo(int agentType, int index) {
    }

    public void launchPage(int agentType, String page, String extra) {
    }

    public void launchMiniProgram(int agentType, String program, String path) {
    }

    public void openApplication(int agentType) {
    }

    public void invite(HashMap<String, String> params) {
    }

    public boolean inviteEnable(HashMap<String, String> params) {
        return false;
    }

    public void share(HashMap<String, String> params) {
    }

    public void askPeopleForSomething(int agentType, String[] friends, String title, String message, int requestCode) {
    }
}
