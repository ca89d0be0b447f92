/*
 * Reads the envelope body into an items array and a data object and keeps the whole JSON root.
 * Whether items is non-empty decides between success and NO_CONTENT in ApiRequest.
 */
package app.net.payload;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.support.device.Logger2;

import app.net.http.urlconnection.BaseResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentResponse extends BaseResponse {
  public JSONArray items;

  public JSONObject data;

  public JSONObject root;

  public ContentResponse(String paramString) throws JSONException {
    super(paramString);
  }

  public static ContentResponse fromJson(String paramString) throws JSONException {
    return new ContentResponse(paramString);
  }

  @Override
  public void parseBody(JSONObject paramJSONObject) {
    try {
      this.root = paramJSONObject;
      paramJSONObject.optString(Base64DecryptUtils.decrypt(new byte[0], 19));
      this.items = this.root.optJSONArray(HexDecryptUtils.decrypt(new byte[0], 190));
      this.data = this.root.optJSONObject(Base64DecryptUtils.decrypt(new byte[0], 109));
      this.root.optJSONArray(Base64DecryptUtils.decrypt(new byte[0], 40));
    } catch (Exception exception) {
      Logger2.error(HexDecryptUtils.decrypt(new byte[0], 47), Base64DecryptUtils.decrypt(new byte[0], 191), exception);
    }
  }

  @Override
  public boolean hasItems() {
    // True only for a non-null array with at least one element.
    return (this.items != null && this.items.length() > 0);
  }

  /**
   * Example: code 5 with three items returns null, because both isSuccess and hasItems must hold.
   */
  public JSONArray getItems() {
    if (isSuccess() && hasItems())
      return this.items;
    return null;
  }

  /**
   * Returned whatever the code is, and may be null.
   */
  public JSONObject getData() {
    return this.data;
  }
}
