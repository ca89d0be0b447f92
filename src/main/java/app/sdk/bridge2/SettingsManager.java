/*
 * Keeps one lazily created instance that relays a boolean state to a single StateListener.
 */
package app.sdk.bridge2;

import com.android.lib.string.decrypt.HexDecryptUtils;

public class SettingsManager {

    public interface StateListener {
        void onStateChanged(boolean state);
    }

    public static SettingsManager instance = null;
    public StateListener afCallback = null;

    public SettingsManager() {
        HexDecryptUtils.decrypt(new byte[]{}, 75);
    }

    public void dispatchState(boolean state) {
        // The listener must be set through setListener first; with no listener this call throws
        // NullPointerException.
        afCallback.onStateChanged(state);
    }

    public static SettingsManager getInstance() {
        if (instance == null) {
            instance = new SettingsManager();
        }
        return instance;
    }

    public void setListener(StateListener stateListener) {
        // A new listener replaces the previous one, since only one is held.
        afCallback = stateListener;
    }
}
