/*
 * A plain holder for a string tag and a long timestamp; nothing here sets or checks the values.
 */
package app.sdk.bridge2;

public class SessionInfo {
    public String tag;
    public long timestamp;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
