/*
 * Logs the running thread's name, then runs a ThreadMonitor check with the checking flag set
 * around it.
 */
package com.qq.ads.comm.plugin.util;

import com.android.lib.string.decrypt.HexDecryptUtils;

public final class ThreadLoggingTask implements Runnable {

  @Override
  public void run() {
    Logger2.debug(HexDecryptUtils.decrypt(new byte[]{}, 44),

        new Object[]{Thread.currentThread().getName()});
    ThreadMonitor.setChecking(true);
    ThreadMonitor.check();
    ThreadMonitor.setChecking(false);
  }
}
