/*
 * Holds one log record and renders it as JSON text. When extras is set it is returned as is;
 * otherwise tag, level and detail go into a new object.
 */
package app.net.payload;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.support.device.Logger2;

import ad.callback.AdLoadCallback;

import org.json.JSONObject;

public class JsonLogEntry {
  public String tag;
  public String detail;
  public JSONObject extras;

  public AdLoadCallback origin;
  /**
   * Defaults to 1 when no level is set.
   */
  public int level = 1;

  @Override
  public String toString() {
    if (this.extras != null)
      return this.extras.toString();
    try {
      JSONObject jSONObject = new JSONObject();
      // JSONObject.put with a null value removes the key, so a null tag or detail is left out of
      // the output.
      jSONObject.put(Base64DecryptUtils.decrypt(new byte[0], 25), this.tag);
      jSONObject.put(Base64DecryptUtils.decrypt(new byte[0], 183), this.level);
      jSONObject.put(HexDecryptUtils.decrypt(new byte[0], 59), this.detail);
      return jSONObject.toString();
    } catch (Exception exception) {
      Logger2.error(HexDecryptUtils.decrypt(new byte[0], 151), HexDecryptUtils.decrypt(new byte[0], 95), exception);
      // On failure the error is logged and toString returns null, so callers must handle a null
      // string.
      return null;
    }
  }
}
