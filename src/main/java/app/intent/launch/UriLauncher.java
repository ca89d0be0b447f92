/*
 * Contract for opening a uri or package; implementations return whether an activity started.
 */
package app.intent.launch;

import android.content.Context;

public interface UriLauncher {
    boolean launch(Context context, String uri, String packageName);
}
