/*
 * Resolves app-private directories, creating them on first use, and returns their absolute paths.
 */
package ads.support.device;

import android.content.Context;

import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.File;

public final class FileDirUtils {
    public static String getSubDir(Context context, String childDir) {
        // The child sits under the internal files directory; mkdirs creates every missing level of
        // a nested childDir in one call.
        File dir = new File(context.getFilesDir(), childDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static String getExternalDir(Context context) {
        File dir = new File(context.getExternalFilesDir(null).getAbsolutePath(), HexDecryptUtils.decrypt(new byte[0], 37));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** Folder that downloaded APKs are saved in. */
    public static String getDownloadDir(Context context) {
        // Returns the same directory as getExternalDir, so downloads share it with anything else
        // stored there.
        return getExternalDir(context);
    }
}
