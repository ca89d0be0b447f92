package com.qq.ads.comm.plugin.util;

import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.model.AdItem;

import java.util.HashSet;
import java.util.Set;

public class UrlUtil {
    public final static String TAG = HexDecryptUtils.decrypt(new byte[]{}, 45);

    public static String appendReportParams(String url,AdItem adItem) {
        // Only items of type 1 or 4 are changed. Because && binds tighter than ||, the test reads
        // as: empty url, or null item, or a type that is neither 1 nor 4.
        if(TextUtils.isEmpty(url) || adItem == null || adItem.getType() != 1 && adItem.getType() != 4){
            return url;
        }

        String pass = HexDecryptUtils.decrypt(new byte[]{}, 228);
        // Without a media size the default value is kept. With one, a width greater than the
        // height picks one value, and anything else, a square included, picks the other.
        if(adItem.hasMediaSize()) {
            if (adItem.getMediaWidth() > adItem.getMediaHeight()) {
                pass = Base64DecryptUtils.decrypt(new byte[]{}, 253);
            } else {
                pass = HexDecryptUtils.decrypt(new byte[]{}, 214);
            }
        }
        url = StringUtil.setUrlParam(url, Base64DecryptUtils.decrypt(new byte[]{}, 52), pass);
        // getExtraInfo() must be non-null for type 1 and type 4 items, because it is dereferenced
        // without a check.
        url = StringUtil.setUrlParam(url, Base64DecryptUtils.decrypt(new byte[]{}, 41), String.valueOf(adItem.getExtraInfo().value));
        return url;
    }

    public static String appendQueryParam(String url, String chooseVideo) {
        return StringUtil.addUrlParam(url, HexDecryptUtils.decrypt(new byte[]{}, 36), chooseVideo);
    }

    public static boolean isInSwitchSet(String testKey, int value) {
        String switchStr = AdSdkContext.getInstance().getSettings().getString(Base64DecryptUtils.decrypt(new byte[]{}, 198), testKey, Base64DecryptUtils.decrypt(new byte[]{}, 23));

        String t[] = switchStr.split(HexDecryptUtils.decrypt(new byte[]{-17}, 195));
        Set<Integer> hitIds = new HashSet<Integer>();
        // Parsing stops at the first entry that is not an integer and keeps only the ids before
        // it. For entries 3, x, 5, only 3 is kept.
        try {
            for (String ss : t) {
                hitIds.add(Integer.parseInt(ss));
            }
        } catch (Exception e) {
            Logger2.log(TAG, e.getMessage());
        }
        // Returns false when no ids were parsed or when value only appears after a bad entry.
        return hitIds.contains(value);
    }
}
