package app.sdk.provider;

import android.database.ContentObserver;
import android.util.Log;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public class AppSignatureProvider extends ContentObserver {
    public ConfigManager client;
    public int slot;
    public String key;

    public AppSignatureProvider(ConfigManager client, int slot, String key) {
        super(null);
        this.client = client;
        this.slot = slot;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {
        ConfigManager aSignClient = this.client;
        if (aSignClient != null) {
            aSignClient.requestValue(this.slot, this.key);
            return;
        }
        Log.e(Base64DecryptUtils.decrypt(new byte[]{},148), Base64DecryptUtils.decrypt(new byte[]{},116));
    }
}
