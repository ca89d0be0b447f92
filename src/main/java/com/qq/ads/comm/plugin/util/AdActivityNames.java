/*
 * Resolves the class names of the ad activities and the download service. Each getter returns the
 * name set in CustomPkgConstants. Only when that returns null does it fall back to a built-in name
 * from a decrypt utility, so a configured override always wins.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.constants.CustomPkgConstants;

public class AdActivityNames {

    public static String getAdActivityName() {
        String adName = CustomPkgConstants.getADActivityName();
        // Only null triggers the fallback, so an empty string from CustomPkgConstants is returned
        // unchanged. The same rule holds for every getter below.
        return adName != null ? adName : HexDecryptUtils.decrypt(new byte[]{}, 110);
    }

    public static String getDownloadServiceName() {
        String downloadServiceName = CustomPkgConstants.getDownLoadServiceName();
        return downloadServiceName != null ? downloadServiceName : HexDecryptUtils.decrypt(new byte[]{}, 103);
    }

    public static String getPortraitAdActivityName() {
        String adName = CustomPkgConstants.getPortraitADActivityName();
        return adName != null ? adName : Base64DecryptUtils.decrypt(new byte[]{}, 44);
    }

    public static String getLandscapeAdActivityName() {

        String adName = CustomPkgConstants.getLandscapeADActivityName();
        return adName != null ? adName : Base64DecryptUtils.decrypt(new byte[]{}, 4);
    }

    public static String getRewardVideoPortraitActivityName() {
        String rewardvideoPortraitAdActivityName = CustomPkgConstants.getRewardvideoPortraitADActivityName();
        return rewardvideoPortraitAdActivityName != null ? rewardvideoPortraitAdActivityName : HexDecryptUtils.decrypt(new byte[]{}, 120);
    }

    public static String getRewardVideoLandscapeActivityName() {
        String rewardvideoLandscapeAdActivityName = CustomPkgConstants.getRewardvideoLandscapeADActivityName();
        return rewardvideoLandscapeAdActivityName != null ? rewardvideoLandscapeAdActivityName : HexDecryptUtils.decrypt(new byte[]{}, 160);
    }

}
