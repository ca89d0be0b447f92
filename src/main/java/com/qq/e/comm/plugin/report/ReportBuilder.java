/*
 * Holds one event for building. The id is fixed at construction; setTime and setEventType return
 * this for chaining, but setAdInfo and setParams return nothing and need their own statements.
 * Unset time and type read as 0, and unset ad info and params read as null.
 */
package com.qq.e.comm.plugin.report;

// One report event being put together.
public class ReportBuilder {
    private final int eventId;
    private long time;
    private int eventType;
    private AdRequestInfo adInfo;
    private ReportParams params;

    public ReportBuilder(int eventId) {
        this.eventId = eventId;
    }

    public ReportBuilder setTime(long time) {
        this.time = time;
        return this;
    }

    public ReportBuilder setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public void setAdInfo(AdRequestInfo adInfo) {
        this.adInfo = adInfo;
    }

    public void setParams(ReportParams params) {
        this.params = params;
    }

    public int getEventId() {
        return eventId;
    }

    public long getTime() {
        return time;
    }

    public int getEventType() {
        return eventType;
    }

    public AdRequestInfo getAdInfo() {
        return adInfo;
    }

    public ReportParams getParams() {
        return params;
    }
}
