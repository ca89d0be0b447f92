/*
 * Opens a deeplink through an ACTION_VIEW intent restricted to one package, and its result tells
 * whether that start went through.
 */
package adsdk.internal.core.impl.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * 带校验信息的 deeplink 打开：只在广告给出校验信息时，把 deeplink 交给指定包名的应用打开。
 * 返回 true 表示已经通过这条路径打开，false 时调用方改走普通的打开方式。
 */
public class DeeplinkValidator {
    private final Context context;

    public DeeplinkValidator(Context context) {
        this.context = context;
    }

    /**
     * validationInfo is only checked for being non-empty; it never reaches the intent.
     */
    public boolean verify(String validationInfo, String packageName, String deeplink) {
        if (context == null || TextUtils.isEmpty(validationInfo) || TextUtils.isEmpty(packageName)
                || TextUtils.isEmpty(deeplink)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
            intent.setPackage(packageName);
            // NEW_TASK lets the start work from a context that is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
