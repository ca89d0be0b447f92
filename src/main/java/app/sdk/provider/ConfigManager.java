/*
 * Gets a value from a ProviderReader on a background handler thread while the calling thread
 * blocks for up to two seconds. getInstance must run first: it creates the singleton, starts the
 * handler thread, builds the reader and evaluates support from a system property. fetchValue sends
 * a message to the handler. The handler's thread queries the reader, stores the answer in
 * msgFromDisplay and notifies syncTool. The waiting caller then copies a type 0 answer into
 * globalIdCache, so later calls return it without another query, and registers an observer for
 * that type.
 */
package app.sdk.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.lang.reflect.Method;

public class ConfigManager {
    /**
     * Singleton returned by getInstance and passed to each observer created in initIdObserver.
     */
    public static volatile ConfigManager executor;
    public static Context context;
    public static boolean isSupported;

    public static volatile ProviderReader provider;

    /**
     * Type 0 result; once it is non-null, fetchValue returns it without querying again.
     */
    public static String globalIdCache;

    public static AppSignatureProvider globalIdObserver;
    public static AppSignatureProvider userIdObserver;
    public static AppSignatureProvider systemIdObserver;

    public static Handler requestIdHandler;
    public static HandlerThread HookTask;

    /**
     * Hand-off slot, written by the handler thread and read and cleared by requestValue while it
     * holds syncTool.
     */
    public static String msgFromDisplay;

    /**
     * Monitor shared by the wait in requestValue and the notify in the handler.
     */
    public static Object syncTool = new Object();

    static {
        HexDecryptUtils.decrypt(new byte[]{}, 102);
        Base64DecryptUtils.decrypt(new byte[]{}, 211);
        HexDecryptUtils.decrypt(new byte[]{}, 213);
        Base64DecryptUtils.decrypt(new byte[]{}, 246);
        Base64DecryptUtils.decrypt(new byte[]{}, 197);
        Base64DecryptUtils.decrypt(new byte[]{}, 227);
        HexDecryptUtils.decrypt(new byte[]{}, 95);
        Base64DecryptUtils.decrypt(new byte[]{}, 46);
    }

    /**
     * Binds requestIdHandler to the new thread's looper, so messages from sendRequest are handled
     * off the caller's thread; until this runs, requestIdHandler is null and sendRequest cannot
     * post.
     */
    public static void initTaskProcessor() {
        HookTask = new HandlerThread(HexDecryptUtils.decrypt(new byte[]{}, 25));
        HookTask.start();
        requestIdHandler = new Handler(HookTask.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 11: { // value request: query the provider and wake up the waiting caller
                        int type = message.getData().getInt(Base64DecryptUtils.decrypt(new byte[]{}, 26));
                        String packageName = message.getData().getString(Base64DecryptUtils.decrypt(new byte[]{}, 203));
                        // The query runs before the lock is taken, so a slow provider delays the
                        // notify and can push the caller past its timeout.
                        setMsgFromDisplay(getProvider().queryValue(type, packageName));
                        // sendRequest is called while the caller holds syncTool, so this block can
                        // be entered only after the caller releases the monitor by waiting; the
                        // notify therefore cannot come before the wait.
                        synchronized (getSyncTool()) {
                            getSyncTool().notify();
                        }
                        break;
                    }
                    default: {
                        Log.e(Base64DecryptUtils.decrypt(new byte[]{}, 118), HexDecryptUtils.decrypt(new byte[]{}, 129));
                    }
                }
            }
        };
    }

    /**
     * Looks up a method by reflection and calls it with key and a fixed fallback string;
     * defaultValue is returned only when an exception is thrown, and the return inside finally
     * also discards any uncaught Throwable.
     */
    public static String getProp(String key, String defaultValue) {
        String value = defaultValue;
        try {
            Class<?> c = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 58));
            Method get = c.getMethod(HexDecryptUtils.decrypt(new byte[]{}, 4), String.class, String.class);
            value = (String) get.invoke(c, key, Base64DecryptUtils.decrypt(new byte[]{}, 127));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            return value;
        }
    }

    public static ProviderReader getProvider() {
        return provider;
    }

    /**
     * The provider block runs only while provider is null, so later calls return the existing
     * instance without restarting the thread or re-reading support.
     */
    public static ConfigManager getInstance(Context c) {

        if (executor == null) {
            synchronized (ConfigManager.class) {
                // The application context is stored instead of c, so the static field does not
                // keep an activity alive.
                context = c.getApplicationContext();
                executor = new ConfigManager();
            }
        }
        if (provider == null) {

            synchronized (ConfigManager.class) {
                context = c.getApplicationContext();
                initTaskProcessor();
                provider = new ProviderReader(context);
                // Support is evaluated once here and the shown code does not refresh it later.
                updateSupportStatus();
            }
        }

        return executor;
    }

    // Registers a content observer for the given value type
    public static void initIdObserver(Context c, int type, String packageName) {
        // Only types 0, 1 and 2 register an observer, and any other value does nothing. Type 0
        // also watches descendant URIs, while types 1 and 2 append packageName to a base URI and
        // watch that exact URI.
        switch (type) {
            case 0: {
                globalIdObserver = new AppSignatureProvider(executor, 0, null);
                c.getContentResolver().registerContentObserver(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 206)), true, globalIdObserver);
                break;
            }
            case 1: {
                userIdObserver = new AppSignatureProvider(executor, 1, packageName);

                c.getContentResolver().registerContentObserver(Uri.parse(Base64DecryptUtils.decrypt(new byte[]{}, 183) + packageName), false, userIdObserver);
                break;
            }
            case 2: {
                systemIdObserver = new AppSignatureProvider(executor, 2, packageName);
                c.getContentResolver().registerContentObserver(Uri.parse(HexDecryptUtils.decrypt(new byte[]{}, 91) + packageName), false, systemIdObserver);
                break;
            }
        }
    }

    public static String setMsgFromDisplay(String value) {
        ConfigManager.msgFromDisplay = value;
        return value;
    }

    public static Object getSyncTool() {
        return syncTool;
    }

    public static void updateSupportStatus() {
        // The constant is the receiver of equals, so a null result from getProp gives false
        // instead of throwing.
        isSupported = Base64DecryptUtils.decrypt(new byte[]{}, 35).equals(getProp(Base64DecryptUtils.decrypt(new byte[]{}, 128), Base64DecryptUtils.decrypt(new byte[]{}, 254)));
    }

    /**
     * Returns null when unsupported; otherwise returns the cached value or the result of one
     * blocking request, which is still null after a timeout or a null answer.
     */
    public String fetchValue() {
        if (!isSupported()) {
            return null;
        }

        if (globalIdCache != null) {
            return globalIdCache;
        }


        requestValue(0, null);


        // The observer is registered once, after the first request, whether or not that request
        // produced a value.
        if (globalIdObserver == null) {
            initIdObserver(context, 0, null);

        }

        String id = globalIdCache;

        return id;
    }

    public boolean isSupported() {
        return isSupported;
    }


    /**
     * Must not be called on the handler's own thread, because its looper would then be blocked by
     * this wait and the request could not be handled until the wait ends.
     */
    public void requestValue(int type, String packageName) {
        synchronized (syncTool) {
            sendRequest(type, packageName);
            // Wait up to two seconds for the handler thread to deliver the result
            long start = SystemClock.uptimeMillis();
            try {
                syncTool.wait(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            long waitElapsed = SystemClock.uptimeMillis() - start;


            // An elapsed time under 2000 ms is taken as a reply. For example, a reply at 350 ms is
            // handled in the switch, while a full 2000 ms wait only logs; an interrupt before the
            // timeout also lands in the switch.
            if (waitElapsed < 2000) {
                switch (type) {
                    case 0: {
                        // A null answer is cached as null, so the next fetchValue queries again.
                        globalIdCache = msgFromDisplay;
                        msgFromDisplay = null;
                        break;
                    }
                    case 1: {
                        // For types 1 and 2 the answer is only cleared, not kept.
                        if (msgFromDisplay != null) {
                            msgFromDisplay = null;
                        } else {
                            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 55), Base64DecryptUtils.decrypt(new byte[]{}, 87));
                        }
                        break;
                    }

                    case 2: {
                        if (msgFromDisplay != null) {
                            msgFromDisplay = null;
                        } else {
                            Log.e(HexDecryptUtils.decrypt(new byte[]{}, 87), HexDecryptUtils.decrypt(new byte[]{}, 209));
                        }
                        msgFromDisplay = null;
                        break;
                    }
                    case 4: {
                        msgFromDisplay = null;
                        break;
                    }
                }
            } else {
                Log.d(HexDecryptUtils.decrypt(new byte[]{}, 174), Base64DecryptUtils.decrypt(new byte[]{}, 133));
            }
        }
    }

    /**
     * The type is stored under one key and, for types 1 and 2 only, the package name under
     * another; 11 is the only message code the handler acts on.
     */
    public final void sendRequest(int operationType, String packageName) {
        Message message = requestIdHandler.obtainMessage();
        message.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt(HexDecryptUtils.decrypt(new byte[]{}, 124), operationType);
        if (operationType == 1 || operationType == 2) {
            bundle.putString(HexDecryptUtils.decrypt(new byte[]{}, 217), packageName);
        }
        message.setData(bundle);
        requestIdHandler.sendMessage(message);
    }
}
