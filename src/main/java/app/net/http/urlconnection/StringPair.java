/*
 * An Android Pair of two strings that throws IllegalArgumentException if either string is null.
 */
package app.net.http.urlconnection;

import android.util.Pair;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class StringPair extends Pair<String, String> {
  public StringPair(String paramString1, String paramString2) {
    super(paramString1, paramString2);
    // The checks run after the Pair is built, so a null argument still ends in an exception rather
    // than in a stored pair.
    if (paramString1 == null)
    {
      throw new IllegalArgumentException(HexDecryptUtils.decrypt(new byte[0], 73));
    }
    if (paramString2 == null)
    {
      throw new IllegalArgumentException(Base64DecryptUtils.decrypt(new byte[0], 200));
    }
  }

  /**
   * Both getters return Pair's public first and second fields directly.
   */
  public String getFirst() {
    return this.first;
  }

  public String getSecond() {
    return this.second;
  }
}
