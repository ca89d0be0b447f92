/*
 * Plain holder for seven string fields, name, value, key, type, extra, data and tag, each with its
 * own getter and setter. Setters do no checks, so any field may be null or empty and callers must
 * handle that themselves.
 */
package app.message.model;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public class Packet {

    public String name;

    public String value;

    public String key;

    public String type;

    public String extra;

    public String data;

    public String tag;


    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getValue() {
        return value;
    }

    public String getData() {
        return data;
    }

    public String getTag() {
        return tag;
    }

    public String getType() {
        return type;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }

    public String getKey() {
        return key;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Emits fields in the order name, value, key, type, extra, tag, data, each wrapped in
        // single quotes after a label from a decrypt call and closed with a brace; tag appears
        // before data here even though data is declared first.
        return HexDecryptUtils.decrypt(new byte[] {}, 0xab) + name + '\'' + Base64DecryptUtils.decrypt(new byte[] {}, 0xe4) + value + '\'' + HexDecryptUtils.decrypt(new byte[] {}, 0xd7) + key + '\'' + Base64DecryptUtils.decrypt(new byte[] {}, 0x7) + type + '\'' + Base64DecryptUtils.decrypt(new byte[] {}, 0x82) + extra + '\'' + HexDecryptUtils.decrypt(new byte[] {}, 0x9f) + tag + '\'' + HexDecryptUtils.decrypt(new byte[] {}, 0xac) + data + '\'' + '}';
    }
}
