package app.config;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.util.HashMap;

public class RemoteConfig {
    
    public void setInterval(long j) {
    }
    
    public RemoteConfig(HashMap<String, String> map) {
        if(map != null) {
            this.title = readValue(map, Base64DecryptUtils.decrypt(new byte[]{},249), "");
            this.url = readValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 124), "");
            this.token = readValue(map, HexDecryptUtils.decrypt(new byte[]{}, 244), "");
            this.key = readValue(map, HexDecryptUtils.decrypt(new byte[]{}, 85), "");
            this.label = readValue(map, HexDecryptUtils.decrypt(new byte[]{}, 176), "");
            this.count = Integer.parseInt(readValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 119), HexDecryptUtils.decrypt(new byte[]{}, 223)));
            this.limit = Integer.parseInt(readValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 138), Base64DecryptUtils.decrypt(new byte[]{}, 179)));
            this.timeout = Integer.parseInt(readValue(map, Base64DecryptUtils.decrypt(new byte[]{}, 71), HexDecryptUtils.decrypt(new byte[]{}, 9)));
        }
    }


    public final String readValue(HashMap<String, String> values, String key, String defVal) {
        if(values.containsKey(key))
            return values.get(key);
        else
            return defVal;
    }


    public int getLimit() {
        return limit;
    }

    public String getKey() {
        return key;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setEnabled(boolean val) {
        this.enabled = val;
    }

    public boolean getVerbose() {
        return verbose;
    }

    public void setVerbose(boolean val) {
        this.verbose = val;
    }

    public int getCount() {
        return count;
    }

    public String getUrl() {
        return url;
    }

    public String getToken() {
        return token;
    }

    public String getLabel() {
        return label;
    }

    public boolean getEnabled() { return enabled; }

    public String getTitle() {
        return title;
    }

    public boolean enabled;
    public boolean verbose;
    public String title;
    public String url;
    public String token;
    public String key;
    public String label;
    public int count;
    public int limit;
    public int timeout;
}
