/*
 * Edits URL strings: plain text replacement of a placeholder, and query edits that parse the URL
 * with Uri and rebuild it, so the query in the result is re-encoded by Uri.Builder.
 */
package com.qq.ads.comm.plugin.util;

import android.net.Uri;
import android.text.TextUtils;

// URL template and query parameter helpers.
public class StringUtil {
    public static String replacePlaceholder(String tmpl, String ph, String val) {
        if (tmpl == null || TextUtils.isEmpty(ph)) {
            return tmpl;
        }
        // Every occurrence is replaced, not just the first, and a null value replaces the
        // placeholder with nothing.
        return tmpl.replace(ph, val == null ? "" : val);
    }

    // Sets the parameter, replacing a value already in the URL.
    public static String setUrlParam(String url, String k, String v) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(k)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // The query is cleared and rebuilt in the original name order; the key keeps its first
        // position with the new value, and its repeats are dropped: a=1&k=2&b=3&k=4 with v=9
        // becomes a=1&k=9&b=3.
        Uri.Builder builder = uri.buildUpon().clearQuery();
        boolean replaced = false;
        for (String name : uri.getQueryParameterNames()) {
            if (name.equals(k)) {
                if (!replaced) {
                    builder.appendQueryParameter(k, v);
                    replaced = true;
                }
            } else {
                for (String value : uri.getQueryParameters(name)) {
                    builder.appendQueryParameter(name, value);
                }
            }
        }
        // A key absent from the URL is appended at the end.
        if (!replaced) {
            builder.appendQueryParameter(k, v);
        }
        return builder.build().toString();
    }

    // Appends the parameter unless the URL already has it.
    public static String addUrlParam(String url, String k, String v) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(k)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // An empty value still reads as non-null, so a URL with k= counts as having the key and is
        // returned unchanged.
        if (uri.getQueryParameter(k) != null) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter(k, v).build().toString();
    }
}
