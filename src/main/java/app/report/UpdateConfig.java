/*
 * Holds one shared update configuration, built from JSON that comes either from the local MMKV
 * cache or from a server fetch. obtain() returns the singleton and parses the cached JSON once;
 * fetchFromServer requests fresh JSON, and saveConfig persists and parses it, which sets loaded so
 * the cache is not read afterwards. Parsed fields, together with non-empty overrides from
 * SplashConfig, feed the getters and the three methods that build URLs and open them through
 * ShareManager. Callers learn the status through UpdateCallback.
 */
package app.report;

import android.app.Activity;
import android.text.TextUtils;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.reyun.tracking.utils.az;

import app.ads.util.Log2;
import app.ads.util.MmkvStore;
import app.config.json.SplashConfig;
import app.log.singleton.SingletonBase;
import app.sdk.bridge.StatsReporter;
import app.share.ShareManager;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateConfig extends SingletonBase {
    /**
     * -1 means no status has been parsed yet; fetchFromServer relies on this to decide whether to
     * notify.
     */
    public int status = -1;
    public String title = "";
    public String baseUrl = Base64DecryptUtils.decrypt(new byte[]{}, 56);
    public String fallbackUrl = Base64DecryptUtils.decrypt(new byte[]{}, 115);
    /**
     * -1 means getMode has not computed a value yet; any successful parse sets it to 0 or a parsed
     * value.
     */
    public int mode = -1;
    public String content = "";
    public boolean loaded = false;
    /**
     * Set on the first load() so that the cache is parsed at most once.
     */
    public boolean requested = false;
    public int level = 1;

    public int getLevel() {
        return this.level;
    }

    public static int getStatusOf(UpdateConfig updateConfig) {
        return updateConfig.status;
    }

    public static void storeConfig(UpdateConfig updateConfig, String str) {
        updateConfig.saveConfig(str);
    }

    public static UpdateConfig obtain() {
        UpdateConfig updateConfig = (UpdateConfig) getInstance(UpdateConfig.class);
        updateConfig.load();
        return updateConfig;
    }

    public final void load() {
        // Skipped once a server response was saved, so cached JSON never overwrites newer server
        // data; the default "" makes parseJson do nothing.
        if (!loaded && !requested) {
            requested = true;
            parseJson(MmkvStore.getString(HexDecryptUtils.decrypt(new byte[]{}, 124), ""));
        }
    }

    public String getContent() {
        return content;
    }

    public void fetchFromServer(final UpdateCallback updateCallback) {
        // A known status is reported at once, before any fetch.
        if (this.status != -1 && updateCallback != null) {
            updateCallback.onStatus(this.status);
        }
        if (!loaded) {
            String prefix = az.jcDrvNxsHcAPLl(Base64DecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 18));
            String substring = prefix.substring(prefix.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 128)) + 2, prefix.indexOf(Base64DecryptUtils.decrypt(new byte[]{}, 145)) - 1);
            // The request URL joins the prefix, several az values, the extra height from
            // SplashConfig and the substring cut between two markers.
            StatsReporter.fetchWithCallback(((((prefix + HexDecryptUtils.decrypt(new byte[]{}, 2) + az.DeAPzgPOrZRMkSNV()) + HexDecryptUtils.decrypt(new byte[]{}, 181) + az.PlZRjXcdM()) + HexDecryptUtils.decrypt(new byte[]{}, 181) + az.xrSFpTQZiWCgJBKIYyTn()) + Base64DecryptUtils.decrypt(new byte[]{}, 43) + SplashConfig.getInstance().getExtraHeight()) + HexDecryptUtils.decrypt(new byte[]{}, 233) + substring, new StatsReporter.Callback() {
                @Override
                public void onResult(String str) {
                    // Notify only when no status was known before this fetch
                    int i = getStatusOf(UpdateConfig.this) != -1 ? 0 : 1;
                    // Saving parses the response and updates status, so the callback below
                    // receives the new value.
                    storeConfig(UpdateConfig.this, str);
                    UpdateCallback callback = updateCallback;
                    // If a status was known before the fetch, the caller was already notified
                    // above and is not called a second time; the status reported can still be -1
                    // when the response had no status key.
                    if (!(callback == null || i == 0)) {
                        callback.onStatus(getStatusOf(UpdateConfig.this));
                    }
                }
            });
        }
    }

    public int getMode() {
        if (this.mode == -1) {
            // Computed once: an empty config value gives 2, otherwise the value read with the
            // second key is parsed, and a non-numeric value throws NumberFormatException out of
            // this method.
            this.mode = !TextUtils.isEmpty(SplashConfig.getInstance().getConfigValue(Base64DecryptUtils.decrypt(new byte[]{}, 91))) ? Integer.parseInt(SplashConfig.getInstance().getConfigValue(HexDecryptUtils.decrypt(new byte[]{}, 69))) : 2;
        }
        return this.mode;
    }

    public final void parseJson(String str) {
        String str2 = HexDecryptUtils.decrypt(new byte[]{}, 149) + str;
        Log2.debugTag(Base64DecryptUtils.decrypt(new byte[]{}, 12), str2);
        // Empty input leaves every field at its previous value.
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jSONObject = new JSONObject(str);
                // Each field is overwritten only when its key is present, so missing keys keep
                // earlier values.
                if (jSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 73))) {
                    this.baseUrl = jSONObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 136));
                }
                if (jSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 112))) {
                    this.fallbackUrl = jSONObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 107));
                }
                if (jSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 44))) {
                    // The status is read as a string and parsed; a non-numeric value ends the
                    // parse with NumberFormatException and skips the fields after it.
                    this.status = Integer.parseInt(jSONObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 148)));
                }
                if (jSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 30))) {
                    this.title = jSONObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 85));
                }
                if (jSONObject.has(HexDecryptUtils.decrypt(new byte[]{}, 202))) {
                    this.level = jSONObject.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 192));
                }
                if (jSONObject.has(HexDecryptUtils.decrypt(new byte[]{}, 140))) {
                    // The value is read and discarded, but a non-integer still throws
                    // JSONException and stops the remaining fields, including the mode and content
                    // reset.
                    jSONObject.getInt(HexDecryptUtils.decrypt(new byte[]{}, 77));
                }
                // Reset on every parse that gets this far, so a JSON without these keys gives mode
                // 0 and empty content.
                this.mode = 0;
                this.content = "";
                if (jSONObject.has(HexDecryptUtils.decrypt(new byte[]{}, 142))) {
                    this.mode = jSONObject.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 255));
                }
                if (jSONObject.has(Base64DecryptUtils.decrypt(new byte[]{}, 253))) {
                    this.content = jSONObject.getString(HexDecryptUtils.decrypt(new byte[]{}, 250));
                }
            } catch (JSONException | NumberFormatException e) {
                // Fields assigned before the failure keep their new values, so a bad JSON can
                // leave a partly updated config.
                e.printStackTrace();
            }
        }
    }

    public void openLink(final Activity activity, final int i) {
        // The page index i appears twice in the query, next to two az values.
        String url = (((((((getBaseUrl() + HexDecryptUtils.decrypt(new byte[]{}, 234)) + i) + HexDecryptUtils.decrypt(new byte[]{}, 32)) + az.tjFlI()) + HexDecryptUtils.decrypt(new byte[]{}, 131)) + i) + HexDecryptUtils.decrypt(new byte[]{}, 197)) + az.PlZRjXcdM();
        ShareManager.shared().openActivity(activity, url, Base64DecryptUtils.decrypt(new byte[]{}, 41), "");
    }

    public void openFallbackLink(final Activity activity, final int i) {
        // This starts from getBackupUrl, not from the fallbackUrl field.
        String url = (((((((getBackupUrl() + HexDecryptUtils.decrypt(new byte[]{}, 218)) + i) + HexDecryptUtils.decrypt(new byte[]{}, 3)) + az.tjFlI()) + HexDecryptUtils.decrypt(new byte[]{}, 126)) + i) + HexDecryptUtils.decrypt(new byte[]{}, 46)) + az.PlZRjXcdM();
        ShareManager.shared().openActivity(activity, url, HexDecryptUtils.decrypt(new byte[]{}, 158), "");
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public String getBackupUrl() {
        // A non-empty slogan from SplashConfig wins; otherwise a fixed decoded string is used.
        return !TextUtils.isEmpty(SplashConfig.getInstance().getSlogan()) ? SplashConfig.getInstance().getSlogan() : HexDecryptUtils.decrypt(new byte[]{}, 58);
    }

    public String getBaseUrl() {
        // A non-empty SplashConfig description overrides the parsed baseUrl.
        return !TextUtils.isEmpty(SplashConfig.getInstance().getSplashDesc()) ? SplashConfig.getInstance().getSplashDesc() : this.baseUrl;
    }

    public final void saveConfig(String str) {
        if (!TextUtils.isEmpty(str)) {
            // loaded is set and the raw string is stored before parsing, so even JSON that fails
            // to parse is kept and is what load() would read in a later process; an empty response
            // leaves loaded false, so a later fetch requests again.
            this.loaded = true;
            MmkvStore.getMMKV().putString(HexDecryptUtils.decrypt(new byte[]{}, 237), str);
            parseJson(str);
        }
    }

    public int getStatus() {
        return this.status;
    }

    public String getFallbackUrl() {
        // A non-empty SplashConfig privacy text overrides the parsed fallbackUrl.
        return !TextUtils.isEmpty(SplashConfig.getInstance().getPrivacyText()) ? SplashConfig.getInstance().getPrivacyText() : this.fallbackUrl;
    }

    public String getTitle() {
        return this.title;
    }

    public void openUpdatePage(final Activity activity, final int i) {
        // Unlike the other two link methods, the index i appears only once here.
        String url = (((((getFallbackUrl() + HexDecryptUtils.decrypt(new byte[]{}, 211)) + i) + Base64DecryptUtils.decrypt(new byte[]{}, 147)) + az.tjFlI()) + Base64DecryptUtils.decrypt(new byte[]{}, 36)) + az.PlZRjXcdM();
        ShareManager.shared().openActivity(activity, url, HexDecryptUtils.decrypt(new byte[]{}, 155), "");
    }

    public interface UpdateCallback {
        void onStatus(int i);
    }
}
