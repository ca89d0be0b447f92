/*
 * Holds one order record as plain fields plus a map of extra string pairs, and converts between
 * that record and a flat string map. The map constructor routes each recognised key to its setter
 * and stores any other key in extras. buildMap goes the other way, writing every field as text and
 * then copying extras over the result. applyFrom copies two values from an AbstractAdController
 * into offset and tvId. setCode can also rewrite message, so the order in which code and message
 * are set decides the final message.
 */
package app.dialog;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.jav.ads.AbstractAdController;

import java.util.HashMap;
import java.util.Map;

public class TradeOrder {
    /**
     * 额外参数
     */
    public HashMap<String, String> extras;

    /**
     * 头标题
     */
    public String header;

    /**
     * 标题
     */
    public String title;

    /**
     * tv id
     */
    public int tvId;

    /**
     * 比例
     */
    public float ratio;

    /**
     * 缩放值
     */
    public float scale;

    /**
     * 偏移
     */
    public int offset;

    /**
     * 重试次数
     */
    public int retries;

    /**
     * 提示
     */
    public String hint;

    /**
     * 消息
     */
    public String message;

    /**
     * 页脚
     */
    public String footer;

    /**
     * 指定payload
     */
    public String payload;

    /**
     * 标签
     */
    public String label;

    /**
     * 代码
     */
    public int code;

    /**
     * 状态
     */
    public int status;

    /**
     * 索引
     */
    public int index;

    /**
     * 速度
     */
    public int speed;

    /**
     *init order
     */
    public TradeOrder() {
        // These are the defaults used when a map omits a key. code starts at -4 without going
        // through setCode, so message stays empty; tvId and index start at -1, speed and ratio at
        // 1, and everything else at zero or an empty string.
        this.status = 0;
        this.retries = 0;
        this.offset = 0;
        this.extras = new HashMap<>();
        this.tvId = -1;
        this.index = -1;
        this.speed = 1;
        this.title = "";
        this.label = "";
        this.payload = "";
        this.code = -4;
        this.message = "";
        this.scale = 0.0f;
        this.ratio = 1.0f;
        this.hint = "";
        this.header = "";
        this.footer = "";
    }

    /**
     * 从Map读取字段, 未知的键存入额外参数
     * @param extra
     */
    public TradeOrder(HashMap<String, String> extra) {
        // Runs the no-arg constructor first so keys missing from the map keep those defaults.
        this();
        for (HashMap.Entry<String, String> entry : extra.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            // Pairs with a null key or value are skipped entirely, so they neither set a field nor
            // land in extras.
            if (key != null && value != null) {
                // Each recognised key is compared with a decrypted string; numeric values go
                // through Integer.parseInt or Float.parseFloat, and a malformed number throws
                // NumberFormatException out of the constructor.
                if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 106))) {
                    this.setHeader(value);
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 48))) {
                    this.setTitle(value);
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 118))) {
                    this.setStatus(Integer.parseInt(value));
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 187))) {
                    this.setRetries(Integer.parseInt(value));
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 79))) {
                    this.setSpeed(Integer.parseInt(value));
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 76))) {
                    this.setOffset(Integer.parseInt(value));
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 149))) {
                    this.setIndex(Integer.parseInt(value));
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 160))) {
                    this.setLabel(value);
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 127))) {
                    this.setPayload(value);
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 114))) {
                    // setCode may overwrite message. HashMap iteration order is not fixed, so when
                    // the same map also holds a message key, whichever of the two entries is
                    // visited last decides the final message for codes -1, -2 and -3.
                    this.setCode(Integer.parseInt(value));
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 79))) {
                    this.setMessage(value);
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 78))) {
                    this.setRatio(Float.parseFloat(value));
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 218))) {
                    this.setScale(Float.parseFloat(value));
                } else if (key.equals(HexDecryptUtils.decrypt(new byte[]{}, 251))) {
                    this.setHint(value);
                } else if (key.equals(Base64DecryptUtils.decrypt(new byte[]{}, 228))) {
                    this.setFooter(value);
                } else {
                    // Unrecognised keys are kept verbatim, so buildMap can write them back out.
                    this.putExtra(key, value);
                }
            }
        }
    }

    /**
     * 提取所有字段到Map
     * @param order
     * @return
     */
    public static HashMap<String, String> buildMap(TradeOrder order) {
        // Fills an anonymous HashMap subclass from its instance initializer; order must be
        // non-null, since every put reads one of its getters.
        HashMap<String, String> param = new HashMap<String, String>(){
            {
                put(HexDecryptUtils.decrypt(new byte[]{}, 99), String.valueOf(order.getStatus()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 102), String.valueOf(order.getRetries()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 97), String.valueOf(order.getSpeed()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 122), String.valueOf(order.getOffset()));
                String index = String.valueOf(order.getIndex());
                put(HexDecryptUtils.decrypt(new byte[]{}, 129), index);
                // String.valueOf turns a null label or message into the text "null", while title,
                // payload, hint, header and footer are put as they are, so a null there becomes a
                // null map value.
                put(HexDecryptUtils.decrypt(new byte[]{}, 120), String.valueOf(order.getLabel()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 25), order.getTitle());
                put(Base64DecryptUtils.decrypt(new byte[]{}, 45), String.valueOf(order.getTvId()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 104), order.getPayload());
                put(HexDecryptUtils.decrypt(new byte[]{}, 97), String.valueOf(order.getCode()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 78), String.valueOf(order.getMessage()));
                // Floats are written in Java's float-to-string form, so the default ratio 1.0f
                // becomes "1.0", which Float.parseFloat in the map constructor reads back.
                put(HexDecryptUtils.decrypt(new byte[]{}, 79), String.valueOf(order.getRatio()));
                put(HexDecryptUtils.decrypt(new byte[]{}, 84), String.valueOf(order.getScale()));
                put(Base64DecryptUtils.decrypt(new byte[]{}, 33), order.getHint());
                put(HexDecryptUtils.decrypt(new byte[]{}, 42), order.getHeader());
                put(Base64DecryptUtils.decrypt(new byte[]{}, 66), order.getFooter()); } };
        // Extras are copied after the fixed keys, so an extra whose key matches a fixed key
        // replaces that value; pairs with a null or empty key or a null value are left out.
        for(Map.Entry<String, String> pair : order.getExtras().entrySet()) {
            if(pair.getKey() != null && !pair.getKey().equals("") && pair.getValue() != null) {
                param.put(pair.getKey(), pair.getValue());
            }
        }
        return param;
    }

    /**
     * 指定比例
     * @param ratio
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * 获取代码
     * @return
     */
    public int getCode() {
        return this.code;
    }

    /**
     * 获取额外数据
     * @return
     */
    public HashMap<String, String> getExtras() {
        // Returns the live map rather than a copy, so changes made by the caller show up in later
        // buildMap calls.
        return this.extras;
    }

    /**
     * 设置状态
     * @param status
     */
    public void setStatus(int status){
        this.status = status;
    }

    /**
     * 获取消息
     * @return
     */
    public String getMessage() {
        return this.message;
    }

    /**
     * 获取缩放值
     * @return
     */
    public float getScale() {
        return this.scale;
    }

    /**
     * 获取比例
     * @return
     */
    public float getRatio() {
        return this.ratio;
    }

    /**
     * 获取 payload 数据
     * @return
     */
    public String getPayload() {
        return this.payload;
    }

    /**
     * A null title is kept as null and then reaches buildMap as a null map value.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 获取 hint
     * @return
     */
    public String getHint() {
        return this.hint;
    }

    /**
     * 获取 offset
     * @return
     */
    public int getOffset() {
        // After applyFrom this returns the controller's ad type rather than any offset set
        // earlier.
        return this.offset;
    }

    /**
     * 获取 index
     * @return
     */
    public int getIndex() {
        return this.index;
    }

    /**
     * 获取 speed;
     * @return
     */
    public int getSpeed() {
        return this.speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * 获取 header
     * @return
     */
    public String getHeader() {
        return this.header;
    }

    /**
     * 指定payload存储的内容
     * @param payload
     */
    public void setPayload(String payload) {
        this.payload = payload;
    }

    /**
     * 指定消息内容
     * @param message
     */
    public void setMessage(String message) {
        // Null is stored as an empty string, so after this setter getMessage returns a non-null
        // string.
        this.message = message == null ? "":message;
    }

    /**
     * 定义offset和tv id
     * @param tv
     */
    public void applyFrom(AbstractAdController tv) {
        // Overwrites offset, so a value from setOffset or from the map constructor is replaced;
        // both values come from the controller's getAdType and getAdPriority.
        this.offset = tv.getAdType();
        this.tvId = tv.getAdPriority();
    }

    /**
     * 定义额外参数
     * @param key
     * @param value
     */
    public void putExtra(String key, String value) {
        // A repeated key replaces the earlier value; null keys and values are accepted here, but
        // buildMap skips them.
        this.extras.put(key, value);
    }

    /**
     * 指定索引
     * @param index
     */
    public void setIndex(int index){
        this.index = index;
    }

    /**
     * 指定offset值
     * @param offset
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 获取重试次数
     * @return
     */
    public int getRetries() {
        return this.retries;
    }

    /**
     * 指定code值, 为 -1/-2/-3 时同时设置对应消息
     * @param code
     */
    public void setCode(int code){
        // The code is stored first in every case. Only -1, -2 and -3 also replace message with a
        // decrypted text; any other code returns early and leaves message unchanged. Example:
        // setCode(-2) after setMessage("x") leaves the -2 text, while setMessage("x") called
        // afterwards restores "x".
        this.code = code;
        String message;
        if(code == -1) {
            message = Base64DecryptUtils.decrypt(new byte[]{},232);
        } else if(code == -2) {
            message = HexDecryptUtils.decrypt(new byte[]{},1);
        } else if(code == -3) {
            message = HexDecryptUtils.decrypt(new byte[]{},30);
        } else {
            return;
        }
        this.message = message;
    }

    /**
     * 设置页眉
     * @param header
     */
    public void setHeader(String header) {
        // Unlike setMessage, setFooter and setHint, this setter stores a null header as null.
        this.header = header;
    };

    /**
     * 指定标签
     * @param label
     */
    public void setLabel(String label){
        this.label = label;
    }

    /**
     * 指定缩放值
     * @param scale
     */
    public void setScale(float scale){
        this.scale = scale;
    }

    /**
     * 设置重试次数
     * @param retries
     */
    public void setRetries(int retries) {
        this.retries = retries;
    }

    /**
     * 获取 tv_id;
     * @return
     */
    public int getTvId() {
        // Stays -1 until applyFrom runs, unless the public field is assigned directly.
        return this.tvId;
    }

    /**
     * 获取标签
     * @return
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * 指定footer, null时为空串
     * @param footer
     */
    public void setFooter(String footer) {
        // Null becomes an empty string, matching the default from the no-arg constructor.
        this.footer = footer == null ? "":footer;
    }

    /**
     * 获取状态
     * @return
     */
    public int getStatus() {
        return this.status;
    }

    /**
     * 获取 footer
     * @return
     */
    public String getFooter() {
        return this.footer;
    }

    /**
     * 获取 title
     * @return
     */
    public String getTitle() {
        return this.title;
    }

    /**
     * 指定 hint
     * @param hint
     */
    public void setHint(String hint) {
        // Same null handling as setMessage and setFooter; setHeader, setTitle, setLabel and
        // setPayload keep null as given.
        this.hint = hint == null ? "":hint;
    }
}
