/*
 * Chooses a target package for an implicit intent. resolveIntentPackage queries matching
 * activities through resolveActivity and pins the intent to the chosen activity's package.
 * matchesDataAuthority supplies the host test used when no preferred package is present.
 */
package app.intent.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class IntentResolver {

    public static void resolveIntentPackage(Intent i, Context context) {
        // Intents without a scheme are left unchanged.
        if (i != null && i.getScheme() != null) {
            ResolveInfo resolveInfo = resolveActivity(i, context);
            // With no choice, the package stays unset and the caller starts the intent as it is.
            if (resolveInfo == null) {
                return;
            }
            i.setPackage(resolveInfo.activityInfo.packageName);
        }
    }

    /**
     * Picks one activity among several handlers: a preferred package first, then one whose
     * filter matches the data host, then a fallback package, else the first handler.
     */
    public static ResolveInfo resolveActivity(Intent intent, Context context) {
        PackageManager pm = context.getPackageManager();
        // GET_RESOLVED_FILTER fills in resolveInfo.filter, which matchesDataAuthority reads.
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (resolveInfos == null) {
            return null;
        }
        // A single handler falls through to be returned below. An empty list returns null.
        if (resolveInfos.size() != 1) {
            if (resolveInfos.size() <= 1) {
                return null;
            }
            // Sorting by display name makes "first" follow labels: with handlers labelled B and A
            // and no other match, A is returned. The sort reorders the list the package manager
            // returned.
            Collections.sort(resolveInfos, new ResolveInfo.DisplayNameComparator(pm));
            ResolveInfo preferredInfo = null;
            ResolveInfo fallbackInfo = null;
            // If either package appeared more than once, the later entry in label order would be
            // kept.
            for (ResolveInfo resolveInfo2 : resolveInfos) {
                if (TextUtils.equals(resolveInfo2.activityInfo.packageName, HexDecryptUtils.decrypt(new byte[]{}, 219))) {
                    fallbackInfo = resolveInfo2;
                } else {
                    if (TextUtils.equals(resolveInfo2.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{}, 34))) {
                        preferredInfo = resolveInfo2;
                    }
                }
            }
            if (preferredInfo != null) {
                return preferredInfo;
            }
            ResolveInfo resolveInfoWithAuthority = null;
            // The first handler in label order whose filter matches the data host wins.
            for (ResolveInfo resolveInfo3 : resolveInfos) {
                if (matchesDataAuthority(intent, resolveInfo3)) {
                    resolveInfoWithAuthority = resolveInfo3;
                    break;
                }
            }
            if (resolveInfoWithAuthority != null) {
                return resolveInfoWithAuthority;
            }
            if (fallbackInfo != null) {
                return fallbackInfo;
            }
        }
        // Reached for a single-handler list, or when no rule above picked one.
        return resolveInfos.get(0);
    }

    /**
     * True only when the filter accepts the uri's authority and one of its authority entries has
     * exactly the same host string. An intent without data never matches.
     */
    public static boolean matchesDataAuthority(Intent intent, ResolveInfo resolveInfo) {
        Uri uri = intent.getData();
        if (uri == null) {
            return false;
        }
        if (resolveInfo.filter.hasDataAuthority(uri)) {
            Iterator<IntentFilter.AuthorityEntry> authorities = resolveInfo.filter.authoritiesIterator();
            while (authorities != null && authorities.hasNext()) {
                IntentFilter.AuthorityEntry entry = authorities.next();
                if (TextUtils.equals(entry.getHost(), uri.getHost())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }
}
