// Stand-in: the hot-patch runtime that would route a method to a downloaded patch. It patches
// nothing: a call is handled only if a redirect is installed, and none ever is, so the original
// method body always runs.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy {
    public static PatchProxyResult proxy(Object[] args, Object target, ChangeQuickRedirect redirect,
                                         boolean isStatic, int methodId, Class[] paramTypes, Class returnType) {
        // Returns a new result with isSupported false even when redirect is non-null.
        return new PatchProxyResult();
    }

    public static PatchProxyResult a(Object[] args, Object target, ChangeQuickRedirect redirect,
                                     boolean isStatic, int methodId, Class[] paramTypes, Class returnType) {
        return proxy(args, target, redirect, isStatic, methodId, paramTypes, returnType);
    }
}
