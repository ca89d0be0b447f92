/*
 * openActivity starts a class in this app's package by name from the global context. It adds
 * FLAG_ACTIVITY_NEW_TASK because that context need not be an activity. It throws if the context is
 * not yet set or the class is not a declared activity.
 */
package app.launch2;

import android.content.Context;
import android.content.Intent;

import ads.support.device.AppGlobals;

// Opens an activity of the app by class name (the splash's hidden entry). `launched` is set by the
// settings screen once its password was given, so it is not asked again.
public class Launcher {
    public static boolean launched;

    public static void openActivity(String className) {
        Context context = AppGlobals.getContext();
        Intent intent = new Intent();
        intent.setClassName(context, className);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
