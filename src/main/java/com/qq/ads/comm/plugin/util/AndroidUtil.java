package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;

import java.util.List;

public class AndroidUtil {
    /**
     * Unwraps ContextWrapper layers recursively. A Context that is not a ContextWrapper, such as
     * the base context under an Application, ends the search with null.
     */
    public static Activity getActivity(Context context) {
        if (!(context instanceof ContextWrapper)) {
            return null;
        }

        if(context instanceof  Activity) {
            return (Activity)context;
        }
        return getActivity(((ContextWrapper) context).getBaseContext());
    }

    public static Activity getActivity(View view) {
        if(view == null){
            return null;
        }
        // The search starts from the root of the hierarchy, so the given view's own Context is
        // used only when that view is itself the root.
        View topView = view.getRootView();
        if (topView == null) {
            return null;
        }
        Activity activity = getActivity(topView.getContext());
        if (activity != null) {
            return activity;
        }
        if (topView instanceof ViewGroup) {
            return getActivity((ViewGroup)topView);
        }
        return null;
    }

    public static Activity getActivity(ViewGroup viewGroup) {
        if(viewGroup == null){
            return null;
        }
        int count = viewGroup.getChildCount();
        // The search is depth-first. The first child that is a ViewGroup ends the loop with its
        // subtree's result, even when that result is null, so siblings after it are not checked.
        for (int i=0;i<count;i++) {
            View child = viewGroup.getChildAt(i);
            if (child == null) {
                continue;
            }
            Activity activity = getActivity(child.getContext());
            if (activity != null) {
                return activity;
            }
            if (child instanceof ViewGroup) {
                return getActivity((ViewGroup)child);
            }
        }
        return null;
    }

    @SuppressLint("MissingPermission")
    public static void bringAppToFront() {
        // Runs only when this SDK setting is nonzero. Because the default is 1, it stays on unless
        // it is configured off.
        if (AdSdkContext.getInstance().getSettings().getInteger(Base64DecryptUtils.decrypt(new byte[]{}, 252), 1) != 0) {
            try {
                Context context = AdSdkContext.getInstance().getContext();
                if (Build.VERSION.SDK_INT >= 23) {
                    // On API 23 and later the permission is checked at runtime, and the method
                    // returns silently if it is not granted.
                    int hasPermission = context.checkSelfPermission(Base64DecryptUtils.decrypt(new byte[]{}, 240));
                    if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }

                ActivityManager activityManager = (ActivityManager) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 29));
                // Looks at no more than 20 running tasks.
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(20);

                if (runningTaskInfos != null) {
                    // Move the first task whose top activity belongs to this app to the front
                    for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
                        if (context.getPackageName().equals(taskInfo.topActivity.getPackageName())) {
                            activityManager.moveTaskToFront(taskInfo.id,ActivityManager.MOVE_TASK_WITH_HOME);
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure, such as a SecurityException or a null topActivity, is logged and
                // swallowed, so callers never see an exception.
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 89), e);
            }
        }
    }

    public static boolean isActivityAlive(Activity activity){
        if(activity == null) return false;
        // isDestroyed exists only from API 17, so older devices fall back to the finishing check
        // alone.
        if (Build.VERSION.SDK_INT < 17)
            return !activity.isFinishing();
        return !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isGlobalSettingOn() {
        Context context = AdSdkContext.getInstance().getContext();
        // Returns false below API 17, where Settings.Global is not available. Otherwise it returns
        // true only when the setting equals 1, and an absent setting counts as 0.
        return Build.VERSION.SDK_INT >= 17 && 1 == Settings.Global.getInt(context.getContentResolver(), Base64DecryptUtils.decrypt(new byte[]{}, 74), 0);
    }
}
