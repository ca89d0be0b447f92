// Stand-in for the host game data SDK (remote analytics): one extra value of an event; plain data.
package com.xiaomi.gamecenter.gamesdk.datasdk.bean;

public class ItemBean {
}
