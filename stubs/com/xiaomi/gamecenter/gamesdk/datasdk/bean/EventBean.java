// Stand-in for the host game data SDK (remote analytics): one view/click/back/anti event; plain data.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

import java.util.List;

public class EventBean {
    public final String type;
    public final String name;
    public final String itemName;
    public final String eventId;
    public final String nextPage;
    public final List<ItemBean> values;
    public final long value;

    public EventBean(String type, String name, String itemName, String eventId, String nextPage,
                     List<ItemBean> values, long value) {
        this.type = type;
        this.name = name;
        this.itemName = itemName;
        this.eventId = eventId;
        this.nextPage = nextPage;
        this.values = values;
        this.value = value;
    }
}
