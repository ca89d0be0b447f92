/*
 * Turns an AdEvent2 into a flat JSONObject of report parameters. buildParams writes each field as
 * text into the caller's map under fixed keys and adds one constant pair; toJson then copies every
 * map entry into a new JSONObject.
 */
package analytics.ads.event.report;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Map;

import org.json.JSONObject;

public class EventJson {

    public static JSONObject buildParams(AdEvent2 event, Map<String, String> map) {
        // Numbers become decimal text by concatenation; for example, timestamp 1500 gives "1500".
        String timestamp = "" + event.getTimestamp();
        // The caller's map is changed in place. These keys overwrite any earlier values, and any
        // other entries already in the map also reach the JSON.
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 47), timestamp);

        String slotId = event.getSlotId();
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 19), slotId);

        String status = event.getStatus().a();
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 148), status);

        String source = event.getSource().a();
        map.put(Base64DecryptUtils.decrypt(new byte[]{}, 226), source);

        String action = event.getAction().a();
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 99), action);

        String requestId = event.getRequestId();
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 157), requestId);

        String duration = "" + event.getDuration();
        map.put(HexDecryptUtils.decrypt(new byte[]{}, 220), duration);

        map.put(
                HexDecryptUtils.decrypt(new byte[]{}, 83),
                HexDecryptUtils.decrypt(new byte[]{}, 48));

        return EventJson.toJson(map);
    }

    public static JSONObject toJson(Map<String, String> map) {
        JSONObject content = new JSONObject();
        // An exception from put ends the loop and is only printed, so the method returns whatever
        // entries were copied before it.
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                content.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;
    }
}
