/*
 * Runs the app for a person to watch. It creates every provider the manifest declares, starts one
 * activity and prints the visible texts on its screen. It then makes the chosen AndroidBridge
 * calls in order, printing each listener callback as it happens and, at the end, every message
 * UnityPlayer recorded. The main looper is idled after the start and for five seconds after each
 * call, so work they post runs before the next step.
 */
package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyretro.unity.androidbridge.AndroidBridge;
import com.cyretro.unity.androidbridge.UnityBannerListener;
import com.cyretro.unity.androidbridge.UnityInterstitialListener;
import com.cyretro.unity.androidbridge.UnityRewardedVideoListener;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Arrays;

/**
 * Starts the program as Android and the game do (see README "Start"): the manifest's
 * Application, then an activity (the launcher unless -Dstart.activity names another), prints
 * the texts on its screen, then makes the game's calls into AndroidBridge (-Dstart.calls) and
 * prints every callback and message the game gets back. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // Class.forName below throws if no class has this name, and with no property set the
        // launcher shown here is started with all four calls.
        String activityName = System.getProperty("start.activity", "celb.work.SKUPlayerAcitvity");
        String calls = System.getProperty("start.calls", "init,loadBanner,showInterstitial,showRewardedVideo");
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // Android creates the manifest's content providers at start (WorkManager's among them); Robolectric does not.
        for (ProviderInfo provider : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // The unchecked cast assumes every declared provider class is a ContentProvider.
            Robolectric.setupContentProvider((Class<ContentProvider>) Class.forName(provider.name));
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(activityName);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type);
        // A failure during setup is printed, and the run goes on with whatever state the activity
        // reached, so its screen and the bridge calls still print.
        try {
            controller.setup();
        } catch (RuntimeException e) {
            System.out.println("The activity stopped while starting: " + e);
        }
        Activity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen of " + activityName + ":");
        printTexts(activity.getWindow().getDecorView());

        AndroidBridge bridge = AndroidBridge.getInstance();
        // The three listeners are set before any call, so even the first call's callbacks are
        // printed.
        bridge.setUnityRewardedVideoListener(printing(UnityRewardedVideoListener.class));
        bridge.setUnityInterstitialListener(printing(UnityInterstitialListener.class));
        bridge.setUnityBannerListener(printing(UnityBannerListener.class));
        // Names are split on commas and trimmed, so spaces after commas are allowed; an unknown
        // name is printed and skipped but still idles the looper.
        for (String call : calls.split(",")) {
            System.out.println("game calls " + call);
            switch (call.trim()) {
                case "init":
                    bridge.init("game");
                    break;
                case "loadBanner":
                    bridge.loadBanner("BANNER", 320, 50, 0, "banner");
                    break;
                case "showInterstitial":
                    bridge.showInterstitial();
                    break;
                case "showRewardedVideo":
                    bridge.showRewardedVideo("rewarded");
                    break;
                default:
                    System.out.println("  (unknown call)");
            }
            // Advances the paused looper's clock by five seconds, running delayed posts as well as
            // pending ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        for (String[] message : UnityPlayer.sentMessages) {
            System.out.println("game received " + Arrays.toString(message));
        }
    }

    /**
     * Builds a dynamic proxy that implements the interface by printing the method name and its
     * arguments, or () when there are none. It returns null, which suits void methods; a method
     * with a primitive return type would throw NullPointerException.
     */
    private static <T> T printing(Class<T> type) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> {
                    System.out.println("  " + type.getSimpleName() + "." + method.getName()
                            + (args == null ? "()" : Arrays.toString(args)));
                    return null;
                }));
    }

    /**
     * Walks the view tree depth-first. A TextView prints only when isShown, which needs the view
     * and all its ancestors visible, while groups are always entered.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
