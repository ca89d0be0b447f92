/*
 * Builds one event from a JSON parameter string whose nested object carries an array of records,
 * and turns each array element into an EventRecord. The constructor sets the event name, type,
 * session and a current-time value. It then stores the full JSON as extra, looks up a priority
 * from ConfigCache, calls parseRecords and finally strips the array from the nested object.
 * Records copy the batch's fields, so they must be parsed after those setters run. A parse failure
 * is logged and leaves records null.
 */
package com.xiaomi.onetrack.db.model;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.onetrack.base.Event;
import com.xiaomi.onetrack.config.ConfigCache;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量事件，解析其中的多条记录
 */
public class EventBatch extends Event {
    private static final String NO_VALUE = null;

    // 记录集合
    private List<EventRecord> records = null;

    public EventBatch(String eventName, String sessionId, String privacy, String originEventParamsStr) {
        super();
        try {
            setEventName(eventName);
            setEventType(privacy);
            setSessionId(sessionId);
            // The current time is stored through setDuration, and parseRecords reads it back with
            // getDuration as each record's time.
            setDuration(System.currentTimeMillis());

            JSONObject eventParams = new JSONObject(originEventParamsStr);

            // getJSONObject throws when the key is missing or is not an object, which sends
            // control to the catch and skips everything below.
            JSONObject params = eventParams.getJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 53));

            // 保存完整的事件参数
            setExtra(eventParams);

            // 设置优先级
            setPriority(ConfigCache.getInstance().getIntOr(eventName, privacy, Base64DecryptUtils.decrypt(new byte[]{}, 235), 0));

            parseRecords(params);
            // Removal comes after parsing because parseRecords reads this same array.
            stripField(params); // 删除记录字段
        } catch (Exception ex) {
            Logger2.w(HexDecryptUtils.decrypt(new byte[]{}, 96), Base64DecryptUtils.decrypt(new byte[]{}, 142) + ex.toString());
        }
    }

    private void stripField(JSONObject eventParams) {
        if (null == eventParams) {
            return;
        }
        if (eventParams.has(EventKeys.RECORDS)) {
            eventParams.remove(EventKeys.RECORDS);
        }
    }

    public List<EventRecord> getRecords() {
        return this.records;
    }

    /**
     * 解析多条记录事件
     */
    public void parseRecords(JSONObject params) {
        if (null == params) {
            return;
        }

        try {
            JSONArray records = params.optJSONArray(EventKeys.RECORDS);
            // A missing, non-array or empty array leaves records null rather than an empty list.
            if (null != records && records.length() > 0) {
                List<EventRecord> eventRecords = new ArrayList<>();
                for (int i = 0; i < records.length(); i++) {
                    // optString turns non-string elements into text, and empty strings are
                    // skipped, so ["a", "", "b"] yields two records.
                    String record = records.optString(i);
                    if (TextUtils.isEmpty(record)) {
                        continue;
                    }

                    // A record that holds the first marker but not the second gets a suffix and a
                    // random UUID appended, so repeated records stay distinct; the third marker
                    // picks which suffix is used.
                    if (record.contains(HexDecryptUtils.decrypt(new byte[]{}, 1)) && !record.contains(Base64DecryptUtils.decrypt(new byte[]{}, 156))) {
                        if (record.contains(HexDecryptUtils.decrypt(new byte[]{}, 254))) {
                            record = record + Base64DecryptUtils.decrypt(new byte[]{}, 225) + UUID.randomUUID().toString();
                        } else {
                            record = record + Base64DecryptUtils.decrypt(new byte[]{}, 138) + UUID.randomUUID().toString();
                        }
                    }

                    EventRecord eventRecordItem = new EventRecord();
                    // Fields are mapped crosswise: category takes the event name, params the
                    // session id, time the stored timestamp and content the event type, while name
                    // holds the record text.
                    eventRecordItem.setCategory(this.getEventName());
                    eventRecordItem.setParams(this.getSessionId());
                    eventRecordItem.setTime(this.getDuration());
                    eventRecordItem.setContent(this.getEventType());
                    eventRecordItem.setName(record);

                    eventRecords.add(eventRecordItem);
                }
                // records is assigned only after the loop, so a Throwable thrown mid-loop leaves
                // the previous value in place.
                this.records = eventRecords;
            }
        } catch (Throwable t) {
            Logger2.i(HexDecryptUtils.decrypt(new byte[]{}, 75), HexDecryptUtils.decrypt(new byte[]{}, 244) + t.getMessage());
        }
    }
}
