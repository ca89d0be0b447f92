/*
 * Loads a native library and uses reflection to drive an external SDK, found through encrypted
 * class names, that yields a string for a ResultListener. loadNativeLibraryAndGetResult stores the
 * listener and runs a static initializer when a static field is still null. It then resolves a
 * callback interface from up to three names and passes an assets file's text to a static setup
 * method. Finally it wraps a ProxyHandler in a dynamic proxy of that interface and hands the proxy
 * to a static entry method. Calls the SDK makes on the proxy reach ProxyHandler, which reads a
 * String from the result object and forwards it through onResult to the shared listener field;
 * failures or other calls forward an empty string.
 */
package app.deviceid;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.Log2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class NativeBootstrap {
    /**
     * Any failure, including UnsatisfiedLinkError, is swallowed, so callers get no signal that the
     * library is missing.
     */
    public static void loadNativeLibrary() {
        try {
            System.loadLibrary(HexDecryptUtils.decrypt(new byte[]{}, 0x93));
        } catch (Throwable ignored) {
        }
    }

    public interface ResultListener {
        void onResult(String result);
    }

    /**
     * Non-static inner class, so its onResult calls go to the enclosing instance and reach
     * whatever listener that instance holds at call time.
     */
    public class ProxyHandler implements InvocationHandler {

        /**
         * Every path reports exactly one result and returns null: the extracted string for the
         * matching method name, or an empty string for other methods and any exception.
         */
        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {

            Class<?> clazz = null;

            try {
                String methodName__ = HexDecryptUtils.decrypt(new byte[]{}, 0x3a);
                Log2.debug(methodName__, Base64DecryptUtils.decrypt(new byte[]{}, 0x19) + method.getName());
                String onSupportMethodName = HexDecryptUtils.decrypt(new byte[]{}, 0x79);
                // Method names are compared case-insensitively, so any casing of the expected
                // callback name is accepted.
                if (onSupportMethodName.equalsIgnoreCase(method.getName())) {
                    // Try each known class name in turn
                    try {
                        String s__ = Base64DecryptUtils.decrypt(new byte[]{}, 0xe3);
                        clazz = Class.forName(s__);
                    } catch (ClassNotFoundException notFound) {
                        try {
                            String s__ = Base64DecryptUtils.decrypt(new byte[]{}, 0xfb);
                            clazz = Class.forName(s__);
                        } catch (ClassNotFoundException notFoundAgain) {
                            String lastClassName = HexDecryptUtils.decrypt(new byte[]{}, 0xca);
                            clazz = Class.forName(lastClassName);
                        }
                    }

                    String classLogTag = HexDecryptUtils.decrypt(new byte[]{}, 0x6a);
                    Log2.debug(classLogTag, Base64DecryptUtils.decrypt(new byte[]{}, 0x3d) + clazz);
                    // A null or empty args array throws here and ends in the catch, which reports
                    // an empty string.
                    Object obs = args[0];
                    boolean flag = obs instanceof Boolean;
                    // The first argument may be a flag; the result object then follows it
                    if (flag && args.length > 1) {
                        obs = args[1];
                    }
                    Log2.debug(HexDecryptUtils.decrypt(new byte[]{}, 0x61), Base64DecryptUtils.decrypt(new byte[]{}, 0x35) + obs);


                    String name = Base64DecryptUtils.decrypt(new byte[]{}, 0x76);
                    // The getter is looked up on the resolved class and invoked on obs, so obs
                    // must be an instance of that class; the cast requires a String return,
                    // otherwise a ClassCastException leads to an empty result.
                    Method getterMethod = clazz.getDeclaredMethod(name);
                    String onInvokeResultMethod = (String) getterMethod.invoke(obs);
                    onResult(onInvokeResultMethod);
                    return null;
                }

            } catch (Exception e) {
                onResult("");
                return null;
            }
            onResult("");
            return null;
        }

    }

    /**
     * Written by loadNativeLibraryAndGetResult before the proxy exists; null means results are
     * silently dropped.
     */
    public ResultListener listener = null;

    public void onResult(String s) {
        // Reads the field once into a local so a concurrent reset to null between the check and
        // the call cannot cause a NullPointerException.
        ResultListener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onResult(s);
        }
    }

    /**
     * Joins every line with a trailing newline, so a file holding "a" and "b" yields "a\nb\n"; a
     * missing or unreadable asset yields an empty string after a debug log.
     */
    public String readAssetsProperties(Context context, String fileName) {
        InputStream inputStream;
        try {
            inputStream = context.getAssets().open(fileName);
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder sb = new StringBuilder();
            // Read each line of the file
            String line = null;
            while (true) {
                line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                sb.append(line);
                sb.append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            String loadNativeLibraryMethodInvokeResultLogTag__ = Base64DecryptUtils.decrypt(new byte[]{}, 0xf6);
            String message = Base64DecryptUtils.decrypt(new byte[]{}, 0xb7);
            Log2.debug(loadNativeLibraryMethodInvokeResultLogTag__, message);
            return "";
        }
    }

    public void loadNativeLibraryAndGetResult(Context context, ResultListener resultListener) {
        Class<?> serviceSetClazz = null;
        Class<?> clazz = null;
        this.listener = resultListener;
        Object obj = null;

        try {
            String class0_name__ = HexDecryptUtils.decrypt(new byte[]{}, 0x4a);
            serviceSetClazz = Class.forName(class0_name__);
            String flag_name = Base64DecryptUtils.decrypt(new byte[]{}, 0x80);
            // getField only finds public fields, and field.get ignores its argument for a static
            // field; the initializer runs only while the value is null.
            Field field = serviceSetClazz.getField(flag_name);
            obj = field.get(serviceSetClazz);
            if (obj == null) {
                String methodName = Base64DecryptUtils.decrypt(new byte[]{}, 0x2f);
                Method method = serviceSetClazz.getMethod(methodName, Context.class);
                // The class passed as receiver is ignored for a static method; any failure here is
                // swallowed and the flow continues.
                method.invoke(serviceSetClazz, context);
            }
        } catch (Throwable ignored) {
        }

        // Resolve the callback interface from one of several class names
        String clazz_ru_name = null;
        // Names are tried in order and the first that loads wins; if all three fail, clazz stays
        // null.
        try {
            clazz_ru_name = HexDecryptUtils.decrypt(new byte[]{}, 0xfc);
            clazz = Class.forName(clazz_ru_name);
        } catch (Throwable e) {
            try {
                clazz_ru_name = HexDecryptUtils.decrypt(new byte[]{}, 0xe5);
                clazz = Class.forName(clazz_ru_name);
            } catch (Throwable e1) {
                try {
                    clazz_ru_name = HexDecryptUtils.decrypt(new byte[]{}, 0xeb);
                    clazz = Class.forName(clazz_ru_name);
                } catch (Throwable e2) {
                    e2.printStackTrace();
                }
            }
        }

        try {
            // The asset name is the package name plus a fixed suffix; a missing file passes an
            // empty string on.
            String property = readAssetsProperties(context, context.getPackageName() + Base64DecryptUtils.decrypt(new byte[]{}, 0x11));
            String loadPropertiesResult_logTag__ = HexDecryptUtils.decrypt(new byte[]{}, 0x8d);
            String loadPropertiesResult_msg = HexDecryptUtils.decrypt(new byte[]{}, 0x27);
            Log2.debug(loadPropertiesResult_logTag__, loadPropertiesResult_msg + property);

            String class1_name__ = Base64DecryptUtils.decrypt(new byte[]{}, 0x85);
            Class<?> ref = Class.forName(class1_name__);
            String method2_name__ = Base64DecryptUtils.decrypt(new byte[]{}, 0xc8);
            Method method2 = ref.getDeclaredMethod(method2_name__, Context.class, String.class);
            // Static call with a null receiver; its Boolean result is only logged and does not
            // affect the steps below.
            Object method2_resultObj = method2.invoke(null, context, property);
            boolean method2_resultBool = ((Boolean) method2_resultObj).booleanValue();
            String methodInvokeResultLog_tag__ = HexDecryptUtils.decrypt(new byte[]{}, 0x45);
            String methodInvokeResultLog_msg = Base64DecryptUtils.decrypt(new byte[]{}, 0x58);

            Log2.debug(methodInvokeResultLog_tag__, methodInvokeResultLog_msg + method2_resultBool);

        } catch (Throwable ignored) {
        }
        try {

            InvocationHandler handler = new ProxyHandler();

            // With clazz still null, proxy creation throws and the catch prints the trace, so the
            // listener is never called.
            Object o = Proxy.newProxyInstance(context.getClassLoader(), new Class[]{clazz}, handler);
            String class2_name__ = HexDecryptUtils.decrypt(new byte[]{}, 0xae);
            serviceSetClazz = Class.forName(class2_name__);
            String method3_name__ = Base64DecryptUtils.decrypt(new byte[]{}, 0xca);
            // The entry method must be static and take (Context, boolean, callback interface); it
            // is called with true.
            Method resultMethod = serviceSetClazz.getDeclaredMethod(method3_name__, Context.class, Boolean.TYPE, clazz);
            Object[] args_ = {context, true, o};
            Object result_ = resultMethod.invoke(null, args_);
            // The return value must be an Integer; 0 returns early with no log, and the result
            // then arrives only through the proxy.
            int resultCode = ((Integer) result_).intValue();
            int methodInvokeResult_Success_code = 0;
            if (methodInvokeResult_Success_code == resultCode) {
                return;
            }

            String methodInvokeResult_DEVICE_INFO_code = "1008610";
            int methodResult_DEVICE_INFO_code = Integer.parseInt(methodInvokeResult_DEVICE_INFO_code);
            String methodResult_LOG_MESSAGE_TAG__;
            String methodResult_LOG_MESSAGE;

            // Non-zero codes choose a log message: 1008610 takes this branch, 1008614 the next,
            // and any other value, such as 5, the generic one.
            if (methodResult_DEVICE_INFO_code == resultCode) {
                methodResult_LOG_MESSAGE_TAG__ = Base64DecryptUtils.decrypt(new byte[]{}, 0x5c);
                methodResult_LOG_MESSAGE = HexDecryptUtils.decrypt(new byte[]{}, 0xac) + resultCode;
            } else {
                String methodInvokeResult_OAID_code = "1008614";
                int methodResult_OAID_code = Integer.parseInt(methodInvokeResult_OAID_code);
                if (methodResult_OAID_code == resultCode) {
                    methodResult_LOG_MESSAGE_TAG__ = Base64DecryptUtils.decrypt(new byte[]{}, 0x7c);
                    methodResult_LOG_MESSAGE = Base64DecryptUtils.decrypt(new byte[]{}, 0x84) + resultCode;
                } else {
                    methodResult_LOG_MESSAGE_TAG__ = HexDecryptUtils.decrypt(new byte[]{}, 0x21);
                    methodResult_LOG_MESSAGE = Base64DecryptUtils.decrypt(new byte[]{}, 0x25) + resultCode;
                }
            }
            // Non-zero codes are only logged; the listener gets no call from this method for them.
            Log2.debug(methodResult_LOG_MESSAGE_TAG__, methodResult_LOG_MESSAGE);
        } catch (Throwable throwable2) {
            throwable2.printStackTrace();
        }
    }
}
