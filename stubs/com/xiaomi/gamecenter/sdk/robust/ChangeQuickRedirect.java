// Stand-in: the hot-patch runtime's redirect hook. No patch is ever loaded here, so nothing
// implements it and every static `changeQuickRedirect` field stays null.
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect {
}
