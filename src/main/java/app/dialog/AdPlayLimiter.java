/*
 * Keeps a running count in SharedPreferences that is cleared when the calendar month changes. It
 * uses that count, a cached level and a requested duration to decide whether to block a request by
 * showing a centred message dialog. initPrefs must run first, because prefs stays null until then
 * and the month check, getSavedCount and addCount all dereference it. recordAdEvent adds a
 * successful event's status to the count and stamps the time that the month check later reads.
 * When an AdStats service is registered, its total replaces the local count.
 */
package app.dialog;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.app.config.ConfigHelper;

import app.ads.util.AdEvent2;
import app.ads.util.Log2;
import app.ads.util.MainThreadRunner;
import app.ads.util.MmkvStore;
import app.config.json.SplashConfig;
import app.log.registry.ServiceLocator;
import app.log.registry.service.AdStats;
import app.sdk.bridge.SdkBridge;

import java.util.Calendar;

public class AdPlayLimiter {
    /**
     * Null until initPrefs runs, and every preference read or write below needs it set.
     */
    public SharedPreferences prefs = null;
    public int count = 0;
    /**
     * -1 means not yet loaded: tryShowLimitDialog reads it once from MmkvStore and then keeps it
     * for the life of the object.
     */
    public int level = -1;

    /**
     * Compares the current month with the month of the stored timestamp. With no timestamp stored,
     * the current time is the default, so the months match and nothing resets. Only the month
     * field is compared, so a timestamp from the same month of an earlier year does not count as a
     * new month.
     */
    public void resetCountIfNewMonth() {
        Calendar c = Calendar.getInstance();
        long currentTime = System.currentTimeMillis();
        c.setTimeInMillis(currentTime);
        int currentMonth = c.get(Calendar.MONTH);
        c.setTimeInMillis(prefs.getLong(Base64DecryptUtils.decrypt(new byte[]{}, 198), currentTime));
        if(currentMonth != c.get(Calendar.MONTH)) {
            prefs.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 105), 0).apply();
            count = 0;
        }
    }

    /**
     * Returns true when a dialog was queued and false when the request may go ahead. The check
     * only runs when the tracked config value is non-null and differs from a fixed string, or when
     * splash auto close is on.
     */
    public boolean tryShowLimitDialog(int duration) {
        String configValue = ConfigHelper.fetchTrackedValue(Base64DecryptUtils.decrypt(new byte[]{}, 160));

        if (!(configValue == null || configValue.equalsIgnoreCase(Base64DecryptUtils.decrypt(new byte[]{}, 138))) || SplashConfig.getInstance().isAutoClose()) {
            try {
                AdStats stats = ServiceLocator.adStats;
                if (stats != null) {
                    // The shared AdStats total replaces the local count, and any failure leaves
                    // the local value as it was.
                    count = stats.getTotalCount();
                }
            } catch (Throwable e) {
            }

            if (level == -1) {
                String name = Base64DecryptUtils.decrypt(new byte[]{}, 71);
                String key, def;
                // The key and default to read depend on whether a second MmkvStore entry is empty.
                if (TextUtils.isEmpty(MmkvStore.getString(name, ""))) {
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 137);
                    def = Base64DecryptUtils.decrypt(new byte[]{}, 162);
                } else {
                    key = Base64DecryptUtils.decrypt(new byte[]{}, 104);
                    def = Base64DecryptUtils.decrypt(new byte[]{}, 66);
                }
                // Integer.parseInt throws NumberFormatException if the stored string is not a
                // number; level then stays -1 and the next call tries again.
                level = Integer.parseInt(MmkvStore.getString(key, def));
            }

            String logString = "" + Base64DecryptUtils.decrypt(new byte[]{}, 208)+ count + Base64DecryptUtils.decrypt(new byte[]{}, 104)+ level;

            Log2.logMessage(HexDecryptUtils.decrypt(new byte[]{}, 163), logString);

            // For the middle levels the dialog is shown only when the request exceeds the allowance
            String msg = "";
            // Negative levels and levels below 8 always show a message and return true, whatever
            // the duration.
            if (level < 0) {
                msg = HexDecryptUtils.decrypt(new byte[]{}, 29);
            } else if (level < 8) {
                msg = HexDecryptUtils.decrypt(new byte[]{}, 54);
            } else if (level < 16) {
                // Example with count 15000: a duration of 4000 gives 19000, within 20000, so no
                // dialog appears. A duration of 6000 is over the per-request cap of 5000, so the
                // dialog shows the remaining 5000 as 50.0.
                if (duration <= 5000 && duration + count <= 20000) {
                    return false;
                }
                int left = 20000 - count;
                if (left < 0) {
                    left = 0;
                }
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 46) + left/100.0f + HexDecryptUtils.decrypt(new byte[]{}, 69);
            } else {
                // Level 18 and above never blocks; levels 16 and 17 allow up to 10000 per request
                // and 40000 in total.
                if (level >= 18 || (duration <= 10000 && duration + count <= 40000)) {
                    return false;
                }
                // Clamped at zero so a count past the limit does not show a negative remainder.
                int left = 40000 - count;
                if (left < 0) {
                    left = 0;
                }
                msg = Base64DecryptUtils.decrypt(new byte[]{}, 59) + left/100.0f + Base64DecryptUtils.decrypt(new byte[]{}, 30);
            }
            showDialog(msg);
            return true;
        }

        return false;
    }

    public void initPrefs(String namespace) {
        // Mode 0 is Context.MODE_PRIVATE.
        prefs = SdkManager.getSdkInstance().getApplication().getApplicationContext().getSharedPreferences(namespace, 0);
        count = prefs.getInt(HexDecryptUtils.decrypt(new byte[]{}, 39), 0);
        // Runs after loading so that a count from an earlier month is cleared before it is used.
        resetCountIfNewMonth();
    }

    public int getSavedCount() {
        return prefs.getInt(HexDecryptUtils.decrypt(new byte[]{}, 246), 0);
    }

    public final void showDialog(final String msg) {
        // Building the dialog touches views, so it is posted to the main thread, and the caller
        // returns before the dialog appears.
        MainThreadRunner.runOnMain(new Runnable() {
            @Override
            public void run() {
                final Dialog dg = new Dialog(SdkBridge.getManager().getContext(), 2131755782);
                dg.setCancelable(true);
                // Back press dismisses the dialog but taps outside do not; the ok view is the only
                // other way out.
                dg.setCanceledOnTouchOutside(false);
                Window win = dg.getWindow();
                if(win != null) {
                    win.setBackgroundDrawable(null);
                    WindowManager.LayoutParams lp = win.getAttributes();
                    if(lp != null) {
                        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        lp.gravity = Gravity.CENTER;
                    }
                    win.setAttributes(lp);
                }
                LinearLayout root = (LinearLayout) LayoutInflater.from(SdkBridge.getManager().getContext()).inflate(2131493342, null);
                TextView msgView = root.findViewById(2131297743);
                TextView okView = root.findViewById(2131297730);
                int screenWidth = AdEvent2.getScreenSize(SdkBridge.getManager().getContext()).getWidth();

                // The content width is four fifths of the screen width.
                dg.setContentView(root, new LinearLayout.LayoutParams(screenWidth * 4/5, ViewGroup.LayoutParams.WRAP_CONTENT));
                okView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dg.cancel();
                    }
                });
                msgView.setText(msg);
                dg.show();
            }
        });
    }

    public int getCount() {
        return count;
    }

    public void recordAdEvent(TradeOrder ev) {
        // Checked before adding, so an event in a new month starts from zero.
        resetCountIfNewMonth();
        // Only events with code 0 are counted; any other code is ignored and leaves the timestamp
        // untouched.
        if(ev.getCode() == 0) {
            addCount(ev.getStatus());
            prefs.edit().putLong(HexDecryptUtils.decrypt(new byte[]{}, 207), System.currentTimeMillis()).apply();
            try {
                AdStats stats = ServiceLocator.adStats;
                if (stats != null) {
                    stats.recordStatus(ev.getStatus());
                    count = ServiceLocator.adStats.getTotalCount();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Raises the in-memory count, then writes two preference entries, each computed from a current
     * value plus the amount.
     */
    public void addCount(int count) {
        this.count += count;
        prefs.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 91), getCount() + count).apply();
        prefs.edit().putInt(Base64DecryptUtils.decrypt(new byte[]{}, 115), getSavedCount() + count).apply();
    }
}
