// Stand-in for the native code protector (yaq.gdtadv): the native code protector's dispatcher (a native library). Plain: runs nothing.
package yaq;

/**
 * Each method ignores its arguments and returns null, false or 0 without calling into native code.
 */
public class gdtadv {
    public static Object getobjresult(int method, int kind, Object... args) {
        return null;
    }

    public static void getVresult(int method, int kind, Object... args) {
    }

    public static boolean getZresult(int method, int kind, Object... args) {
        return false;
    }

    public static int getIresult(int method, int kind, Object... args) {
        return 0;
    }
}
