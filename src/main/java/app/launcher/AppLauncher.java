/*
 * Starts another installed app through its package's launch intent. It returns true only when
 * startActivity was called; it returns false when no launch intent exists or when an exception is
 * thrown, which is logged with its trace.
 */
package app.launcher;

import app.launch.Logger2;

import android.content.Context;
import android.content.Intent;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public final class AppLauncher {
    public static boolean launchApp(Context context, String packageName) {
        try {
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            Logger2.errorWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 1),
                    Base64DecryptUtils.decrypt(new byte[]{}, 207), e);
        }
        return false;
    }
}
