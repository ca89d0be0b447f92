/*
 * Two static entry points report an event key and value, each gated by a string from the
 * ConfigManager config. reportEventSafe returns early when that string matches, and otherwise
 * calls the native method only when reporting is enabled. reportEventFallback sends only the value
 * to EventReporter when there is no config or its string differs, and it ignores the key.
 */
package com.synevia;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import platform.sdk.common.config.manager.ConfigManager;
import app.info.payload.EventReporter;

public class cxvmjb {

    public static native void kgrKgiKREBrUb(int key,String value);

    public static void reportEventSafe(int key, String value){
        try {
            // Skips the native report when the config value matches.
            if(ConfigManager.getInstance().getConfig() != null && ConfigManager.getInstance().getConfig().
                    getString(HexDecryptUtils.decrypt(new byte[]{}, 109), "").
                    equals(HexDecryptUtils.decrypt(new byte[]{}, 143))){
                return;
            }

            if(ConfigManager.getInstance().isReportEnabled()){
                kgrKgiKREBrUb(key,value);
            }
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    public static void reportEventFallback(int key, String value){
        // There is no try/catch here, so exceptions from ConfigManager or EventReporter propagate
        // to the caller.
        if(ConfigManager.getInstance().getConfig() == null || !ConfigManager.getInstance().getConfig().
                getString(Base64DecryptUtils.decrypt(new byte[]{}, 143), "").
                equals(HexDecryptUtils.decrypt(new byte[]{}, 92))){
            EventReporter.getInstance().report(value);
        }
    }
}
