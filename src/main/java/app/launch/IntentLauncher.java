/*
 * Launches activities from URLs and intents through the context stored in ContextHolder, and logs
 * each failure through Logger2 instead of throwing. openUrl sends a URL down one of three routes
 * by its prefix: the in-app WebViewActivity2 screen, an HTTP(S) handoff to one named package, or
 * parsing it as an intent URI that is passed on to launchIntent. When an intent names no package,
 * launchIntent asks PackageManager for matching activities and pins one package, ranked by
 * preferred package, then declared host, then fallback package, then sorted name. If that start
 * fails, it retries the unmodified intent. isTrustedUrl separately checks a URL's scheme and host
 * suffix.
 */
package app.launch;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.norrodor.WebViewActivity2;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 更稳健的 Intent 启动器。
 */
public class IntentLauncher {
    /**
     * 启动一个 Intent。
     */
    public static boolean launchIntent(Intent intent) {
        // ContextHolder.getContext throws IllegalStateException rather than returning null when no
        // context has been stored, and this method does not catch it.
        Context context = ContextHolder.getContext();
        if (context == null || null == intent) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 20), Base64DecryptUtils.decrypt(new byte[]{}, 251));
            return false;
        }

        // Stays false until a startActivity call returns normally, and it is the method's result.
        boolean launched = false;
        // 未指定包名时，先尝试为其选定一个处理应用
        if (TextUtils.isEmpty(intent.getPackage())) {
            // Works on a copy so that setPackage below never changes the caller's intent, which
            // the retry at the end still launches exactly as given.
            Intent safe = new Intent(intent);
            // 没有 scheme 时不做匹配
            if (null != safe.getScheme()) {
                // 自动选择合适的应用
                PackageManager pm = context.getPackageManager();
                // GET_RESOLVED_FILTER fills ResolveInfo.filter, which the host check below reads;
                // an empty list leaves the copy without a package, so the system chooses the
                // handler.
                List<ResolveInfo> list = pm.queryIntentActivities(safe, PackageManager.GET_RESOLVED_FILTER);
                if (null != list) {
                    // A single handler is pinned directly, with no ranking needed.
                    if (list.size() == 1) {
                        safe.setPackage(list.get(0).activityInfo.packageName);
                    } else if (list.size() > 1) {
                        // 按显示名称排序
                        Collections.sort(list, new ResolveInfo.DisplayNameComparator(pm));
                        // Because the list is sorted by display label, list.get(0) is a stable
                        // last resort: for handlers labelled "B" and "A", "A" comes first.
                        ResolveInfo preferredInfo = null;
                        ResolveInfo fallbackInfo = null;
                        // 一次遍历同时查找首选与备选的包
                        for (ResolveInfo ri : list) {
                            // A match here skips the preferred test for that entry; for either
                            // package a later duplicate entry overwrites an earlier one, so the
                            // last match in sorted order is kept.
                            if (TextUtils.equals(ri.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{}, 221))) {
                                fallbackInfo = ri;
                                continue;
                            }
                            if (TextUtils.equals(ri.activityInfo.packageName, Base64DecryptUtils.decrypt(new byte[]{}, 132))) {
                                preferredInfo = ri;
                            }
                        }
                        // The preferred package wins outright, even over handlers that declare the
                        // URI's host.
                        if (null != preferredInfo) {
                            safe.setPackage(preferredInfo.activityInfo.packageName);
                        } else {
                            // 优先选择声明了该 host 的应用
                            ResolveInfo target = null;
                            // Takes the first handler in label order whose filter lists an
                            // authority with exactly the URI's host; with no data URI, no handler
                            // qualifies here.
                            for (ResolveInfo ri : list) {
                                Uri uri = safe.getData();
                                boolean canOpen = false;
                                if (null != uri && ri.filter.hasDataAuthority(uri)) {
                                    for (Iterator<IntentFilter.AuthorityEntry> authIter = ri.filter.authoritiesIterator();
                                         authIter != null && authIter.hasNext(); ) {
                                        IntentFilter.AuthorityEntry auth = authIter.next();
                                        if (TextUtils.equals(auth.getHost(), uri.getHost())) {
                                            canOpen = true;
                                            break;
                                        }
                                    }
                                }
                                if (canOpen) {
                                    target = ri;
                                    break;
                                }
                            }
                            // When no handler declared the host, the order is the fallback package
                            // first, then the alphabetically first handler.
                            if (null == target) {
                                // 退而使用备选包，否则取排序后的第一个
                                if (null != fallbackInfo) {
                                    target = fallbackInfo;
                                } else {
                                    target = list.get(0);
                                }
                            }
                            safe.setPackage(target.activityInfo.packageName);
                        }
                    }
                }
            }
            // Any exception from the pinned start, such as ActivityNotFoundException, is only
            // logged; launched stays false, so the original intent gets one more attempt.
            try {
                context.startActivity(safe);
                launched = true;
            } catch (Exception e) {
                Logger2.errorWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 171),
                        HexDecryptUtils.decrypt(new byte[]{}, 206), e);
            }

        }
        // This is reached for intents that already named a package, and also when the pinned start
        // failed, in which case the original intent is retried without a pinned package.
        if (!launched) {
            // 回退：直接启动原始 Intent
            try {
                context.startActivity(intent);
                launched = true;
            } catch (Exception e2) {
                Logger2.errorWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 130),
                        HexDecryptUtils.decrypt(new byte[]{}, 138), e2);
            }
        }
        // True means startActivity returned, not that the target activity handled the data.
        return launched;
    }

    /**
     * Returns true only for a URL whose scheme equals one constant and whose non-empty host ends
     * with one of three suffixes. Suffix matching also accepts any longer host ending in the same
     * text. Any exception is logged and yields false.
     */
    public static boolean isTrustedUrl(String url) {
        try {
            Uri uri = Uri.parse(url);
            if (TextUtils.equals(uri.getScheme(), Base64DecryptUtils.decrypt(new byte[]{}, 202))) {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    if (host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 211))
                            || host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 131))
                            || host.endsWith(Base64DecryptUtils.decrypt(new byte[]{}, 235))) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            Logger2.errorWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 148), Base64DecryptUtils.decrypt(new byte[]{}, 82), e);
        }
        return false;
    }

    /**
     * 打开 URL：
     * - 匹配一类前缀时在应用内 WebView 中打开
     * - 匹配另一类前缀时交给指定应用打开
     * - 否则解析为 Intent 启动
     *
     * @param url                      页面地址
     * @param showProgressDialog       传给 WebViewActivity 的布尔参数
     * @param progressDialogBackground 传给 WebViewActivity 的整型参数
     * @return true 代表已发送不代表一定成功打开
     */
    public static boolean openUrl(String url, boolean showProgressDialog, int progressDialogBackground) {
        // Set to true only after one of the three successful starts; every early return and caught
        // exception leaves it false.
        boolean result = false;
        // Reads the field directly, so a missing context returns false here instead of raising the
        // IllegalStateException that getContext would throw.
        if (ContextHolder.context == null) {
            Logger2.error(HexDecryptUtils.decrypt(new byte[]{}, 212), HexDecryptUtils.decrypt(new byte[]{}, 150));
            return false;
        }
        if (TextUtils.isEmpty(url)) {
            Logger2.error(Base64DecryptUtils.decrypt(new byte[]{}, 183), HexDecryptUtils.decrypt(new byte[]{}, 30));
            return false;
        }
        String TAG = HexDecryptUtils.decrypt(new byte[]{}, 216);
        try {
            // debugObjects joins the non-null arguments, so the URL and both parameters form one
            // debug line, written only when Logger2.level is at least 3.
            Logger2.debugObjects(TAG, Base64DecryptUtils.decrypt(new byte[]{}, 223), url,
                    Base64DecryptUtils.decrypt(new byte[]{}, 13), showProgressDialog + Base64DecryptUtils.decrypt(new byte[]{}, 172) + progressDialogBackground);
            // 是否在应用内 WebView 中打开
            boolean openInWebView = false;
            if (!TextUtils.isEmpty(url)) {
                // This prefix test runs before isHttpUrl, so a URL matching it goes to the WebView
                // even if it is also an HTTP URL.
                if (url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 12)) || url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 210))) {
                    openInWebView = true;
                }
            }
            // 在应用内 WebView 中打开
            if (openInWebView) {
                Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 57), HexDecryptUtils.decrypt(new byte[]{}, 37));
                try {
                    Context context = ContextHolder.getContext();
                    Intent intent = new Intent(context, WebViewActivity2.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the stored context need not be an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The extras pass the URL and both display parameters to WebViewActivity2
                    // under fixed keys.
                    Bundle bundle = new Bundle();
                    bundle.putString(Base64DecryptUtils.decrypt(new byte[]{}, 103), url);
                    bundle.putBoolean(Base64DecryptUtils.decrypt(new byte[]{}, 120), showProgressDialog);
                    bundle.putInt(Base64DecryptUtils.decrypt(new byte[]{}, 151), progressDialogBackground);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                    result = true;
                } catch (Exception e) {
                    Logger2.errorWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 221),
                            Base64DecryptUtils.decrypt(new byte[]{}, 53), e);
                }
            } else if (isHttpUrl(url)) {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 223), Base64DecryptUtils.decrypt(new byte[]{}, 132));
                // 交给指定包名的应用打开
                Context context = ContextHolder.getContext();
                if (!TextUtils.isEmpty(url) && isHttpUrl(url)) {
                    try {
                        // Only data and package are set, with no action; the three flags start it
                        // as a separate task that is kept out of the recents list.
                        Intent browserIntent = new Intent();
                        browserIntent.setData(Uri.parse(url));
                        browserIntent.setPackage(HexDecryptUtils.decrypt(new byte[]{}, 159));
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        context.startActivity(browserIntent);
                        result = true;
                    } catch (Exception e) {
                        Logger2.errorWithTrace(HexDecryptUtils.decrypt(new byte[]{}, 110),
                                HexDecryptUtils.decrypt(new byte[]{}, 153), e);
                    }
                }
            } else {
                Logger2.debug(Base64DecryptUtils.decrypt(new byte[]{}, 249), Base64DecryptUtils.decrypt(new byte[]{}, 107));
                // 解析为 Intent 后启动
                Intent intent = null;
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // parseUri with flags 0 reads the intent fields encoded in the string; a
                        // parse failure is logged and leaves intent null, so nothing is launched.
                        intent = Intent.parseUri(url, 0);
                    } catch (Exception e2) {
                        Logger2.errorWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 155),
                                HexDecryptUtils.decrypt(new byte[]{}, 10), e2);
                    }
                }
                if (intent != null) {
                    // Adding CATEGORY_BROWSABLE and clearing component and selector means only
                    // activities that accept browsable intents can match, whatever target the URI
                    // string named.
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    intent.setSelector(null);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // launchIntent then chooses a handler package if the parsed intent names none.
                    result = launchIntent(intent);
                }
            }
        } catch (Exception e) {
            // The outer catch turns any other runtime failure into a false result.
            Logger2.errorWithTrace(Base64DecryptUtils.decrypt(new byte[]{}, 177), HexDecryptUtils.decrypt(new byte[]{}, 224), e);
            result = false;
        }
        return result;
    }

    /**
     * A null url throws NullPointerException; openUrl only calls this after its own empty check.
     */
    public static boolean isHttpUrl(String url) {
        return url.startsWith(HexDecryptUtils.decrypt(new byte[]{}, 28))
                || url.startsWith(Base64DecryptUtils.decrypt(new byte[]{}, 206));
    }
}
