/*
 * An immutable result whose fields are set once. The array and list are held as given, not copied.
 */
package com.xiaomi.onetrack.database;

import org.json.JSONArray;

import java.util.ArrayList;

/** One page of stored events: their JSON, row ids, and whether it is the last page. */
public class PageResult {
    public final JSONArray data;
    public final int count;
    public final ArrayList<Long> ids;
    public final boolean hasMore;

    public PageResult(JSONArray data, int count, ArrayList<Long> ids, boolean hasMore) {
        this.data = data;
        this.count = count;
        this.ids = ids;
        this.hasMore = hasMore;
    }
}
