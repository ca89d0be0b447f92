/*
 * Finds the current process name and checks whether it matches the package name.
 * getCurrentProcessName tries three sources in order and moves to the next only when the previous
 * one returns an empty string: a reflective static method call, the bytes of a cmdline file, and
 * the activity manager's list of running processes. isMainProcess builds on that result. Class
 * names, method names, paths and service names all come from HexDecryptUtils and
 * Base64DecryptUtils at runtime.
 */
package app.ads.util;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.List;

public final class ProcessUtils {
    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getCurrentProcessName(context);
        // An empty name counts as not the main process even if the package name were empty too.
        return packageName.equals(processName) && !processName.isEmpty();
    }

    public static String readProcessNameReflective(Context context) {
        String processClassName = Base64DecryptUtils.decrypt(new byte[]{},5);
        Class<?> processClazz;
        try {
            // The false argument loads the class without running its static initializer. Any
            // failure returns an empty string so the caller falls back.
            processClazz = Class.forName(processClassName, false, Application.class.getClassLoader());
        } catch (Throwable e) {
            e.printStackTrace();
            return "";
        }

        String methodName = HexDecryptUtils.decrypt(new byte[]{},141);
        try {
            // Invokes a declared no-argument method with a null receiver, so it must be static. A
            // missing method, a thrown exception or a non-String result all give "".
            Method currentProcess = processClazz.getDeclaredMethod(methodName);
            currentProcess.setAccessible(true);
            Object processName = currentProcess.invoke(null);
            if (processName instanceof String) {
                return (String) processName;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String readCmdline() {
        String cmdlineFilePath = HexDecryptUtils.decrypt(new byte[]{},154);
        FileInputStream cmdlineFile = null;

        byte[] data = new byte[256];
        int length;
        int dataIndex;

        try {
            cmdlineFile = new FileInputStream(cmdlineFilePath);
            length = 0;
            // Reads one byte at a time and stops at a zero byte, at end of stream (-1), or once
            // 256 bytes are stored.
            for (dataIndex = 0; (dataIndex = cmdlineFile.read()) > 0 && length < 256; ++length) {
                data[length] = (byte) dataIndex;
            }

            if (length > 0) {
                // The bytes are decoded with a charset whose name is decrypted at runtime. Reading
                // no bytes returns "".
                return new String(data, 0, length, Base64DecryptUtils.decrypt(new byte[]{},54));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                cmdlineFile.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return "";
    }
    

    public static String getRunningProcessName(Context context) {
        int pid = android.os.Process.myPid();
        // The decrypted service name must resolve to an ActivityManager for this cast to succeed.
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{},248));
        List<ActivityManager.RunningAppProcessInfo> procInfos = mActivityManager.getRunningAppProcesses();
        if (procInfos == null) {
            return "";
        }
        // Returns the name of the entry whose pid equals this process's pid, or "" when none
        // match.
        for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return "";
    }
    
    public static String getCurrentProcessName(Context context) {
        String processName = readProcessNameReflective(context);
        if (processName.isEmpty()) {
            processName = readCmdline();
            if (processName.isEmpty()) {

                processName = getRunningProcessName(context);
            }
        }

        return processName;
    }
}
