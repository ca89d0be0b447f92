/*
 * Collects ad event values through chained setters, each of which returns the same builder;
 * build() then passes them to the AdEvent2 constructor in its argument order. Unset fields keep
 * their defaults, so a bare build() gives timestamp 0, empty slot and request codes, NO_VALUE
 * status and source, a CLICK action and duration 0.
 */
package analytics.ads.event.report;

import com.bytedance.a.a.a_2;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

public class AdEventBuilder {
    //事件时间戳
    public long timestamp = 0L;
    //广告位编码
    public String slotId = "";
    //广告请求编码
    public String requestId = "";
    //广告状态码
    public b status = b.NO_VALUE;
    //广告来源
    public c_2 source = c_2.NO_VALUE;
    //广告事件类型
    public a_2 action = a_2.CLICK;
    //持续时长
    public long duration = 0L;

    public AdEventBuilder setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    /**
     * Each call creates a new event from the current values. The builder is not reset, so it can
     * be reused, and later builds keep earlier settings unless they are overwritten.
     */
    public AdEvent2 build() {
        return new AdEvent2(
                timestamp,
                slotId,
                requestId,
                status,
                source,
                action,
                duration);
    }

    public AdEventBuilder setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public AdEventBuilder setStatus(b status) {
        this.status = status;
        return this;
    }

    public AdEventBuilder setAction(a_2 action) {
        this.action = action;
        return this;
    }

    public AdEventBuilder setSource(c_2 source) {
        this.source = source;
        return this;
    }

    public AdEventBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public AdEventBuilder setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }
}
