/*
 * Returns a new DefaultUriLauncher on each call, so callers depend only on UriLauncher.
 */
package app.intent.launch;

public class LauncherFactory {

    public static UriLauncher create() {
        return new DefaultUriLauncher();
    }
}
