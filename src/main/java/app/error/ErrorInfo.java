/*
 * Holds an error code and message that default to -1 and an empty string until they are set or
 * copied from a MimoAdError.
 */
package app.error;

import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;

public class ErrorInfo {
    public ErrorInfo() {
    }

    public ErrorInfo(MimoAdError e){
        this.errorCode = e.ERROR_CODE;
        this.errorMsg = e.ERROR_MSG;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * Public, so callers can read or set it directly as well as through the accessors.
     */
    public int errorCode = -1;
    public String errorMsg = "";
}
