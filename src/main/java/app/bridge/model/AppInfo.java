/*
 * A plain mutable holder with one getter and setter per field and no checks. An unset string reads
 * as null and an unset number as 0, so a notice whose policy was never set has priority 0, which
 * is none of the three listed values.
 */
package app.bridge.model;

// One server notice as NoticeManager parses it: id (appKey), message (token), title (serverUrl),
// flags (its numeric id), show policy (priority: 1001 once, 1002 once a day, 1003 up to errorCode times) and the
// button action (timeout: 1 exit, 2 next notice).
public class AppInfo {
    private String appKey;
    private String token;
    private String serverUrl;
    private int flags;
    /**
     * Any number is accepted here; only 1001, 1002 and 1003 carry a meaning in the mapping above,
     * and errorCode matters only as the repeat limit for 1003.
     */
    private int priority;
    private int errorCode;
    private int timeout;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
