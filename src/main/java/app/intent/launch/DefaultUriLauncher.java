/*
 * Opens a uri, or an app by package, and returns whether an activity was started. An intent-scheme
 * uri is parsed, limited to browsable activities and stripped of any explicit component and
 * selector. If the package is installed, it is pinned on that intent, or its launch intent is used
 * when no uri parsed. launchIntent first tries a copy whose package is resolved from matching
 * handlers, then the intent as given.
 */
package app.intent.launch;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import ads.support.device.Logger2;
import app.device.util.DeviceInfo;

import java.net.URISyntaxException;

public class DefaultUriLauncher implements UriLauncher {

    @Override
    public boolean launch(Context context, String uri, String packageName) {
        Intent intent = null;
        if (!TextUtils.isEmpty(uri)) {
            try {
                intent = Intent.parseUri(uri, Intent.URI_INTENT_SCHEME);
                // Clearing the component and selector means the uri can only reach activities that
                // match it implicitly and accept the browsable category.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } catch (URISyntaxException e) {
                Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 59), HexDecryptUtils.decrypt(new byte[]{}, 82), e);
            }
        }
        // A package that is not installed is ignored, leaving the intent as parsed, or null.
        if (!TextUtils.isEmpty(packageName) && DeviceInfo.isPackageInstalled(context, packageName)) {
            if (intent == null) {
                // This may return null when the package has no launcher activity, in which case
                // launch returns false.
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            } else {
                intent.setPackage(packageName);
            }
        }
        if (intent != null) {
            // NEW_TASK is needed because the context may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return launchIntent(context, intent);
        }
        return false;
    }

    public boolean launchIntent(Context context, Intent intent) {
        if (context == null || intent == null) {
            Logger2.warning(HexDecryptUtils.decrypt(new byte[]{}, 59), Base64DecryptUtils.decrypt(new byte[]{}, 134));
            return false;
        }
        boolean success = false;
        // Resolution is tried only when no package is set. It works on a copy, so the original
        // stays untouched for the retry below.
        if (TextUtils.isEmpty(intent.getPackage())) {
            Intent resolvedIntent = new Intent(intent);
            IntentResolver.resolveIntentPackage(resolvedIntent, context);
            success = startActivitySafely(resolvedIntent, context);
        }
        // Runs when the resolved copy failed to start or was never tried because a package was
        // already set.
        if (!success) {
            success = startActivitySafely(intent, context);
        }
        return success;
    }

    /**
     * Any exception, such as no matching activity, is reported as false rather than thrown.
     */
    public final boolean startActivitySafely(Intent intent, Context context) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
        }
        return false;
    }
}
