// Stand-in: result of a hot-patch dispatch (see PatchProxy). `isSupported`/`a` say whether a patch
// handled the call, `result`/`b` carry its return value.
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult {
    public boolean isSupported;
    public Object result;
    public boolean a;
    public Object b;
}
