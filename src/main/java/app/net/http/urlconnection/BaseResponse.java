/*
 * Parses a JSON response envelope, reading code, message and status with defaults -1, "" and 0
 * before handing the whole object to the subclass's parseBody. Success means code equals 0, so a
 * missing code counts as failure.
 */
package app.net.http.urlconnection;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseResponse {
    public int code = -1;
    public String message;
    public int status = 0;

    /**
     * Invalid JSON throws here before parseBody runs. Subclass field initializers run after this
     * constructor returns, so they would overwrite anything parseBody set.
     */
    public BaseResponse(String responseString) throws JSONException {
        JSONObject object = new JSONObject(responseString);
        this.code = object.optInt(Base64DecryptUtils.decrypt(new byte[0], 79), -1);
        this.message = object.optString(HexDecryptUtils.decrypt(new byte[0], 17), "");
        this.status = object.optInt(Base64DecryptUtils.decrypt(new byte[0], 49), 0);
        parseBody(object);
    }

    public final int getStatus() {
        return this.status;
    }

    public final boolean isSuccess() {
        return this.code == 0;
    }

    public final String getMessage() {
        return this.message;
    }

    public abstract void parseBody(JSONObject body);

    public abstract boolean hasItems();
}
