/*
 * Static device and process queries for the ad code: storage, foreground state, screen, keyguard
 * and battery state, screen size, network operator class, local IP and memory class. Most methods
 * take a Context, catch their own failures and fall back to false, 0, null or a default string
 * instead of throwing. isAppInForeground chains three checks: the top running task first, then one
 * of two per-process file readers built on readFileContent, then a fallback. isLowEndDevice reads
 * thresholds from the SDK settings once and caches the answer in lowEndDevice for all later calls.
 */
package com.qq.ads.comm.plugin.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.qq.e.comm.plugin.core.AdSdkContext;
import com.qq.e.comm.plugin.encoding.EncodingConstants;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import yaq.gdtadv;

public class DeviceUtil2 {
    // Cached result of isLowEndDevice(); null until first computed.
    public static Boolean lowEndDevice = null;

    /**
     * Returns free external bytes, or 0 when storage is not in the required state, the directory
     * is missing, or anything throws.
     */
    public static long getAvailableExternalStorage() {
        long availableBytes = 0L;
        String mountedState = HexDecryptUtils.decrypt(new byte[]{}, 60);

        try {
            if (mountedState.equals(Environment.getExternalStorageState())) {
                File storageDir = Environment.getExternalStorageDirectory();
                if (storageDir != null && storageDir.exists()) {
                    StatFs statFs = new StatFs(storageDir.getPath());
                    long blockSize = (long)statFs.getBlockSize();
                    // The block count is widened to long before multiplying so large volumes do
                    // not overflow int; for example, 1,000 available blocks of 4096 bytes give
                    // 4,096,000.
                    availableBytes = (long)statFs.getAvailableBlocks() * blockSize;
                }
            }
        } catch (Throwable e) {
        }

        return availableBytes;
    }

    // Reads a whole file, joining its lines with a separator between them.
    public static String readFileContent(String path) throws IOException {
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;

        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), EncodingConstants.CHARSET));

            // The separator starts empty so none is put before the first line; lines "a" and "b"
            // become "a", separator, "b", and an empty file gives "".
            String separator = "";
            for(String line = reader.readLine(); line != null; line = reader.readLine()) {
                builder.append(separator).append(line);
                separator = HexDecryptUtils.decrypt(new byte[]{}, 168);
            }

            String content = builder.toString();
            return content;
        } finally {
            // The reader is closed in finally even when reading throws.
            if (reader != null) {
                reader.close();
            }

        }
    }

    /**
     * Reads the file for the given pid and returns true only when it contains neither of two
     * markers; empty content throws IOException so the caller can fall back.
     */
    public static boolean isProcessFlagOk(int pid) throws IOException {
        String path = String.format(HexDecryptUtils.decrypt(new byte[]{}, 162), new Object[]{pid});
        String content = readFileContent(path);
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 187), Base64DecryptUtils.decrypt(new byte[]{}, 239), new Object[]{content});
        if (TextUtils.isEmpty(content)) {
            throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 200));
        } else {
            return !content.contains(Base64DecryptUtils.decrypt(new byte[]{}, 22)) && !content.contains(HexDecryptUtils.decrypt(new byte[]{}, 65));
        }
    }

    public static boolean isPageFlagOff(int pid) throws IOException {
        String path = String.format(HexDecryptUtils.decrypt(new byte[]{}, 84), new Object[]{pid});
        String content = readFileContent(path);
        Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 70), Base64DecryptUtils.decrypt(new byte[]{}, 36), new Object[]{content});
        if (TextUtils.isEmpty(content)) {
            throw new IOException(Base64DecryptUtils.decrypt(new byte[]{}, 30));
        } else {
            String[] fields = content.split(Base64DecryptUtils.decrypt(new byte[]{}, 77));
            // At least 41 fields are required; field 40 must parse as an integer and the result is
            // true only when it is 0.
            if (fields != null && fields.length > 40) {
                return Integer.parseInt(fields[40]) == 0;
            } else {
                throw new IOException(HexDecryptUtils.decrypt(new byte[]{}, 99));
            }
        }
    }

    /**
     * Asks for the single top task only; it is true when that task's top activity belongs to this
     * package, and it throws IllegalStateException for a null context or an empty task list.
     */
    public static boolean isAppOnTop(Context context) throws IllegalStateException {
        if (context == null) {
            throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 206));
        } else {
            ActivityManager activityManager = (ActivityManager)context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 209));
            String packageName = context.getPackageName();
            List runningTasks = activityManager.getRunningTasks(1);
            if (runningTasks != null && !runningTasks.isEmpty()) {
                ComponentName topActivity = ((ActivityManager.RunningTaskInfo)runningTasks.get(0)).topActivity;
                return topActivity != null && packageName.equals(topActivity.getPackageName());
            } else {
                throw new IllegalStateException(HexDecryptUtils.decrypt(new byte[]{}, 96));
            }
        }
    }

    public static boolean isInForegroundFallback(Context context) {
        return false;
    }

    // Tries the task list first, then process files, then the fallback.
    public static boolean isAppInForeground(Context context) {
        try {
            return isAppOnTop(context);
        } catch (SecurityException e) {
            // A SecurityException, and any other exception from the task check, is logged and the
            // file checks are tried next.
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 174), new Object[0]);
        } catch (Exception e) {
            Logger2.log(e.getMessage(), e);
        }

        int pid = android.os.Process.myPid();
        // The presence of this path decides which per-process file is read; an IOException from
        // either reader leads to the fallback.
        if ((new File(HexDecryptUtils.decrypt(new byte[]{}, 202))).exists()) {
            try {
                return isProcessFlagOk(pid);
            } catch (IOException e) {
                Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 80), new Object[0]);
            }
        } else {
            try {
                return isPageFlagOff(pid);
            } catch (IOException e) {
                Logger2.log(Base64DecryptUtils.decrypt(new byte[]{}, 31), new Object[0]);
            }
        }

        // The fallback always returns false.
        return isInForegroundFallback(context);
    }

    // Checks the class at the bottom of the main thread's stack.
    public static boolean isCalledFromLooper() {
        // The last stack element is the entry point of the main thread, and its class name is
        // compared to a fixed name.
        StackTraceElement[] stackTrace = Looper.getMainLooper().getThread().getStackTrace();
        if (stackTrace != null && stackTrace.length > 0) {
            StackTraceElement element = stackTrace[stackTrace.length - 1];
            if (element != null) {
                String className = element.getClassName();
                return Base64DecryptUtils.decrypt(new byte[]{}, 98).equals(className);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean isKeyguardLocked(Context context) {
        if (context != null) {
            // Returns false when the context or the service is null.
            KeyguardManager keyguardManager = (KeyguardManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 174));
            if (keyguardManager != null) {
                return keyguardManager.inKeyguardRestrictedInputMode();
            }
        }

        return false;
    }

    // The screen counts as off only when every display is off.
    public static boolean isScreenOff(Context context) {
        boolean screenOff = false;
        if (context != null) {
            // From API 20 each display's state is read; otherwise PowerManager's isScreenOn is
            // used.
            if (Build.VERSION.SDK_INT >= 20) {
                DisplayManager displayManager = (DisplayManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 167));
                if (displayManager != null) {
                    Display[] displays = null;

                    try {
                        displays = displayManager.getDisplays();
                    } catch (Exception e) {
                    }

                    if (displays != null && displays.length > 0) {
                        int index = 0;
                        int offCount = 0;

                        for(int length = displays.length; index < length; ++index) {
                            Display display = displays[index];
                            // State 1 is Display.STATE_OFF; a null display counts as not off, so
                            // one null entry makes the result false.
                            if (display != null && display.getState() == 1) {
                                ++offCount;
                            }
                        }

                        // With two displays, one off and one on, offCount is 1 and the result is
                        // false.
                        return offCount == displays.length;
                    }
                }
            } else {
                PowerManager powerManager = (PowerManager)context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 222));
                if (powerManager != null) {
                    screenOff = !powerManager.isScreenOn();
                }
            }
        }

        // Reached with false when no displays are returned or the service is missing on API 20 and
        // above.
        return screenOff;
    }

    public static boolean isBatteryCharging(Intent intent) {
        if (intent != null) {
            // A missing extra defaults to -1; status 2 (charging) or 5 (full) counts as charging.
            int status = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 199), -1);
            if (status == 2 || status == 5) {
                return true;
            }
        }

        return false;
    }

    public static boolean isBatteryPlugged(Intent intent) {
        if (intent != null) {
            // Plug type 1 (AC) or 2 (USB) counts as plugged; any other value, including -1, gives
            // false.
            int plugged = intent.getIntExtra(Base64DecryptUtils.decrypt(new byte[]{}, 178), -1);
            if (plugged == 2 || plugged == 1) {
                return true;
            }
        }

        return false;
    }

    // Reads the sticky broadcast without registering a receiver.
    public static Intent getBatteryStatusIntent(Context context) {
        Intent intent = null;
        if (context != null) {
            try {
                // A null receiver returns the current sticky broadcast without registering
                // anything; any exception gives null, which both battery checks treat as false.
                intent = context.registerReceiver(null, new IntentFilter(HexDecryptUtils.decrypt(new byte[]{}, 249)));
            } catch (Exception e) {
            }
        }

        return intent;
    }

    @SuppressLint({"MissingPermission"})
    public static String getDeviceImei() {
        // Delegates to gdtadv.getobjresult with fixed arguments and casts the result to String.
        String result = (String) gdtadv.getobjresult(265,1);
        return result;
    }

    public static Pair<Integer, Integer> getScreenSize() {
        Display display = ((WindowManager)AdSdkContext.getInstance().getContext().getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 114))).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // From API 17 the real metrics are used, which take in the whole display and not just the
        // app area.
        if (Build.VERSION.SDK_INT >= 17) {
            display.getRealMetrics(metrics);
        } else {
            display.getMetrics(metrics);
        }

        // The pair is (height, width), in that order.
        return new Pair(metrics.heightPixels, metrics.widthPixels);
    }

    public static String intToIpAddress(int ip) {
        // The lowest byte comes first: 0x0100A8C0 gives 192, 168, 0 and 1, joined by three
        // separator strings.
        return (ip & 255) + HexDecryptUtils.decrypt(new byte[]{}, 120) + (ip >> 8 & 255) + Base64DecryptUtils.decrypt(new byte[]{}, 101) + (ip >> 16 & 255) + HexDecryptUtils.decrypt(new byte[]{}, 224) + (ip >> 24 & 255);
    }

    public static int getNetworkType(Context context) {
        String operator = getNetworkOperator(context);
        if (!TextUtils.isEmpty(operator)) {
            // Operator codes are matched against three fixed groups of four, two and two strings,
            // giving 1, 2 or 3; an empty or unmatched code gives 0.
            if (!operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 129)) && !operator.equals(Base64DecryptUtils.decrypt(new byte[]{}, 15)) && !operator.equals(Base64DecryptUtils.decrypt(new byte[]{}, 27)) && !operator.equals(Base64DecryptUtils.decrypt(new byte[]{}, 159))) {
                if (!operator.equals(Base64DecryptUtils.decrypt(new byte[]{}, 72)) && !operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 181))) {
                    if (!operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 83)) && !operator.equals(HexDecryptUtils.decrypt(new byte[]{}, 170))) {
                        return 0;
                    } else {
                        return 3;
                    }
                } else {
                    return 2;
                }
            } else {
                return 1;
            }
        } else {
            return 0;
        }
    }
    // Returns the first non-loopback IPv4 address found.
    public static String getLocalIpAddress() {
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();

            while (interfaces != null && interfaces.hasMoreElements()) {
                Enumeration<InetAddress> addresses = interfaces.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    // Addresses are checked in enumeration order; the first address that is
                    // neither loopback nor IPv6 is returned, otherwise a fixed default string.
                    if (!address.isLoopbackAddress() && !(address instanceof Inet6Address)) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 131) + e.toString(), new Object[0]);
        }

        return HexDecryptUtils.decrypt(new byte[]{}, 136);
    }
    public static String getNetworkOperator(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 153));
            if (telephonyManager != null) {
                return telephonyManager.getNetworkOperator();
            }
        } catch (Exception e) {
            Logger2.log(HexDecryptUtils.decrypt(new byte[]{}, 248), e);
        }

        // An empty string is returned when the service is null or the call throws, so
        // getNetworkType then returns 0.
        return "";
    }

    public static int getTotalMemoryMb(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 244));
        if (activityManager != null) {
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // Below API 16 only availMem exists, so free memory stands in for the total there.
            long memoryBytes = Build.VERSION.SDK_INT >= 16 ? memoryInfo.totalMem : memoryInfo.availMem;
            // Bytes are divided down to megabytes: 3,221,225,472 bytes gives 3072.
            return (int)(memoryBytes / 1024L / 1024L);
        } else {
            return 0;
        }
    }

    // Low-end when the SDK level or memory is at or below configured thresholds.
    public static boolean isLowEndDevice() {
        if (lowEndDevice == null) {
            // Set to false before parsing so a JSONException leaves a cached false.
            lowEndDevice = false;
            JSONObject config = null;

            try {
                String configJson = AdSdkContext.getInstance().getSettings().getString(HexDecryptUtils.decrypt(new byte[]{}, 17), HexDecryptUtils.decrypt(new byte[]{}, 98));
                config = new JSONObject(configJson);
                int maxSdkVersion = config.optInt(HexDecryptUtils.decrypt(new byte[]{83,35,74,28,121,11,120,17,126,16}, 50));
                // A missing key reads as 0, so no SDK level counts as low-end; with a threshold of
                // 19, devices on API 19 or lower are low-end.
                lowEndDevice = Build.VERSION.SDK_INT <= maxSdkVersion;
                if (!lowEndDevice) {
                    Context appContext = AdSdkContext.getInstance().getContext();
                    // Checked only when the SDK test passes; a missing memory key reads as 0, and
                    // no memory size is below 0.
                    lowEndDevice = (getTotalMemoryMb(appContext) < config.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 255)));
                }
            } catch (JSONException e) {
            }
        }

        return lowEndDevice;
    }


}
