/*
 * Holds one record split from an EventBatch, with a send state that starts as pending. Apart from
 * plain getters and setters, isValid is the only logic.
 */
package com.xiaomi.onetrack.db.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.util.Logger2;

/**
 * 单条事件记录
 */
public class EventRecord {
    /**
     * Values for state; a new record starts at STATE_PENDING.
     */
    public static final int STATE_PENDING = 0;
    public static final int STATE_SENT = 1;
    public static final int STATE_FAILED = 2;

    private static final String EMPTY_VALUE = null;

    private int type;
    private String category = "";
    private String name;
    private String content = "";
    private String params = "";
    private int state = STATE_PENDING;

    public String getParams() {
        return params;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public long getTime() {
        return time;
    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public int getState() {
        return state;
    }

    /**
     * A record is valid only when name, category and content are all non-empty; params and time
     * are not checked. A new record fails because name is null and the others are empty. A batch
     * record fails when its event type was empty, because content takes that value.
     */
    public boolean isValid() {
        try {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(category) && !TextUtils.isEmpty(content)) {
                return true;
            }
        } catch (Exception ex) {
            Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 172), HexDecryptUtils.decrypt(new byte[]{}, 24) + ex.getMessage());
        }
        return false;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Stays 0 until setTime is called.
     */
    private long time;

    public void setTime(long time) {
        this.time = time;
    }

}
