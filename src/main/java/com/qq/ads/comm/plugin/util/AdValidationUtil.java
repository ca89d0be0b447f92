/*
 * Small checks on a response status, a short message and an id prefix.
 */
package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.network.response.ResponseStatus;

public class AdValidationUtil {

  public static boolean isStatusOk(ResponseStatus status) {
    return status.getCode() == 100;
  }

  public static boolean isShortValid(String shortMsg) {
    // Null or empty fails; 1 to 12 characters pass, and 13 or more fail.
    return !TextUtils.isEmpty(shortMsg) && shortMsg.length() <= 12;
  }

  public static boolean hasPrefix(String id) {
    return id.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 135));
  }
}
