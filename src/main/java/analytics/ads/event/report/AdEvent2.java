/*
 * Holds one ad event: its timestamp, slot and request codes, status, source, action type and
 * duration. AdEventBuilder creates it, filling defaults for any value it was not given, and
 * EventJson reads it back through the getters to build report parameters.
 */
package analytics.ads.event.report;

import com.bytedance.a.a.a_2;
import com.bytedance.a.a.b;
import com.bytedance.a.a.c_2;

public class AdEvent2 {

    //事件时间戳
    public long timestamp;
    //广告位编码
    public String slotId;
    //广告请求编码
    public String requestId;
    //广告状态码
    public b status;
    //广告来源
    public c_2 source;
    //广告事件类型
    public a_2 action;
    //持续时长
    public long duration;

    /**
     * Stores the arguments unchecked, in this order. A null status, source or action is accepted
     * here but throws later when EventJson calls a() on it.
     */
    public AdEvent2(
            long ts,
            String id,
            String rId,
            b s,
            c_2 src,
            a_2 ac,
            long dura) {
        this.timestamp = ts;
        this.slotId = id;
        this.requestId = rId;
        this.status = s;
        this.source = src;
        this.action = ac;
        this.duration = dura;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public a_2 getAction() {
        return action;
    }

    public c_2 getSource() {
        return source;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getSlotId() {
        return slotId;
    }

    public b getStatus() {
        return status;
    }

    public long getDuration() {
        return duration;
    }
}
