/*
 * Reports whether one fixed permission is granted, to either the process calling into this app or
 * the app itself.
 */
package com.qq.ads.comm.plugin.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.android.lib.string.decrypt.HexDecryptUtils;

/**
 * 检测权限类
 */
public class PermissionChecker {

    /**
     * 判断调用方或自身是否已被授予权限
     */
    public static boolean hasCallingPermission(Context context) {
        // Outside an incoming IPC call, only this app's own grant is checked.
        int p = context.checkCallingOrSelfPermission(HexDecryptUtils.decrypt(new byte[]{}, 110));
        if (p == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }
}
