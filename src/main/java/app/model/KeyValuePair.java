/*
 * A mutable pair of public string fields. toString puts the key and the value in single quotes
 * between two fixed text pieces and ends with a closing brace.
 */
package app.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class KeyValuePair {

    public String key;
    public String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 12) + key + "'"
                + HexDecryptUtils.decrypt(new byte[]{}, 30) + value + "'}";
    }
}
