/*
 * Holds the outcome of one request as mutable fields that HttpClientManager fills through setters.
 * The constructor's defaults (code 500, empty message and content) are what a caller sees for any
 * field the request never reached, and getStatusCode and getBody return the same fields as getCode
 * and getContent.
 */
package app.net.http;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class HttpResponse {
    /**
     * Null unless postForBytes filled it; text requests leave it unset.
     */
    public byte[] bytes;
    public int code;
    public String content;
    public String message;
    public long timeMillis;

    public HttpResponse() {
        this.code = 500;
        this.message = "";
        this.content = "";
        this.timeMillis = 0L;
    }

    public void setCode(final int code) {
        this.code = code;
    }

    public byte[] getBytes() {
        return this.bytes;
    }

    public void setBytes(final byte[] bytes) {
        this.bytes = bytes;
    }

    public void setContent(final String content) {
        this.content = content;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public int getCode() {
        return this.code;
    }

    public String getContent() {
        return this.content;
    }

    public int getStatusCode() {
        return this.code;
    }

    public String getBody() {
        return this.content;
    }

    public String getMessage() {
        return this.message;
    }

    @Override
    public String toString() {
        // Builds a brace-closed summary of content, code, timeMillis and message, with a closing
        // quote after content and after message.
        final StringBuilder sb = new StringBuilder();
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 225));
        sb.append(this.content);
        sb.append("'");
        sb.append(HexDecryptUtils.decrypt(new byte[]{}, 235));
        sb.append(this.code);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 26));
        sb.append(this.timeMillis);
        sb.append(Base64DecryptUtils.decrypt(new byte[]{}, 99));
        sb.append(this.message);
        sb.append("'}");
        return sb.toString();
    }
}
