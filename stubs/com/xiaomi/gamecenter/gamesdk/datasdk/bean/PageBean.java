// Stand-in for the host game data SDK (remote analytics): the page an event happened on; plain data.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class PageBean {
    public final String name;
    public final String refName;
    public final String refEventName;

    public PageBean(String name, String refName, String refEventName) {
        this.name = name;
        this.refName = refName;
        this.refEventName = refEventName;
    }
}
