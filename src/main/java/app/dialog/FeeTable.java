/*
 * Loads an XML document by name from the app's private files, falling back to the bundled assets,
 * and turns it into two collections: the trimmed text of simple tags in properties and repeated
 * entry blocks in entries. parse drives everything: it calls readFile, keeps the text in rawXml,
 * then walks the pull-parser events once. findEntry and getEntryCount only see results after parse
 * has run. Calling parse again appends to the same entries list and overwrites matching property
 * names rather than clearing either collection.
 */
package app.dialog;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class FeeTable {
    /**
     * 维护当前标签
     */
    public HashMap<String, String> properties;

    /**
     * 条目列表
     */
    public List<Entry> entries;


    /**
     * 读取到的原始XML内容
     */
    public String rawXml = null;

    /**
     * 存储当前字段
     */
    public static class Entry {
        /**
         * Fields filled by parse from the child tags of one entry block; id and level keep Java's
         * default 0 when their tag is absent, and the constructor gives name, value and weight
         * their empty defaults.
         */
        public String name;
        public int id;
        public int level;
        public String value;
        public float weight;
        public Entry(){
            this.weight = 0f;
            this.name = "";
            this.value = "";
        }

        /**
         * 将条目字段转换为字符串
         * @return
         */
        public String describe() {
            // Joins the fields in the fixed order id, level, name, value, weight, with a decrypted
            // separator string before each field and one after weight; weight prints through
            // Java's float-to-string conversion, so the default 0f appears as 0.0.
            return HexDecryptUtils.decrypt(new byte[]{},91) + id + Base64DecryptUtils.decrypt(new byte[]{},109) + level + HexDecryptUtils.decrypt(new byte[]{},251) + name + HexDecryptUtils.decrypt(new byte[]{},35) + value + Base64DecryptUtils.decrypt(new byte[]{},195) + weight + HexDecryptUtils.decrypt(new byte[]{},17);
        }

        /**
         * 获取当前名称
         * @return
         */
        public String getName() {
            return this.name;
        }

        /**
         * 指定名称
         * @param name
         */
        public void setName(String name) {
            this.name = name;
        }

        /**
         * 获取级别
         * @return
         */
        public int getLevel() {
            return this.level;
        }

        /**
         * 获取当前ID
         * @return
         */
        public int getId() {
            return this.id;
        }

        /**
         * 指定级别
         * @param level
         */
        public void setLevel(int level) {
            this.level = level;
        }

        /**
         * 获取当前值
         * @return
         */
        public String getValue() {
            return this.value;
        }

        /**
         * 对当前值赋值
         * @param value
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * 对当前权重赋值
         * @param w
         */
        public void setWeight(float w) {
            this.weight = w;
        }

        /**
         * 定制当前ID
         * @param id
         */
        public void setId(int id) {
            this.id = id;
        }
    }

    /**
     * Starts with empty, mutable collections so parse can add to them directly; rawXml stays null
     * until a read succeeds.
     */
    public FeeTable() {
        this.properties = new HashMap<>();
        this.entries = new ArrayList<>();
    }

    /**
     * 先从应用私有文件读取, 失败时从asset目录读取
     * @param context
     * @param name
     * @return
     */
    public final String readFile(Context context, String name) {
        // Tries the app-private file first; any IOException there, including a missing file, falls
        // through to the asset of the same name, and if that also fails the stack trace is printed
        // and null is returned.
        try {
            FileInputStream mAssetFile = context.openFileInput(name);
            // The buffer is sized by available() and filled by a single read call, and the bytes
            // become a String with the platform default charset.
            byte[] buffer = new byte[mAssetFile.available()];
            mAssetFile.read(buffer);
            mAssetFile.close();
            return new String(buffer);
        } catch(IOException e) {
            try {
                InputStream mAssetFile = context.getAssets().open(name);
                byte[] buffer = new byte[mAssetFile.available()];
                mAssetFile.read(buffer);
                mAssetFile.close();
                return new String(buffer);
            } catch(IOException ex) {
                ex.printStackTrace();
            }

        }
        // Reached only when both sources threw; parse treats this null as nothing to load.
        return null;
    }

    /**
     * 解析XML文件
     * @param context
     * @param name
     */
    public void parse(Context context, String name) {
        // Any exception in this method, including NumberFormatException from a malformed number,
        // stops parsing and is logged; properties and entries added before it stay in place.
        try {
            XmlPullParser parser = Xml.newPullParser();
            String content = this.readFile(context, name);
            // A null read leaves rawXml and both collections as they were.
            if(content == null) {
                return;
            }
            this.rawXml = content;
            parser.setInput(new StringReader(content));
            int tag = parser.getEventType();
            Entry entry = null;
            while(tag != XmlPullParser.END_DOCUMENT){
                switch (tag) {
                    case XmlPullParser.START_TAG:
                        // The tag name is read before advancing, so name1 still names this start
                        // tag while tag already holds the event that follows it.
                        String name1 = parser.getName();
                        tag = parser.next();
                        // For the first decrypted tag name the following event goes back to the
                        // outer switch unchanged, so its children are handled as ordinary tags.
                        if(Base64DecryptUtils.decrypt(new byte[]{},95).equals(name1)) {
                            continue;
                        } else if(HexDecryptUtils.decrypt(new byte[]{},206).equals(name1)) {
                            // Each entry block starts without an Entry; one is created lazily by
                            // the first child tag carrying text, so a block with no text children
                            // adds nothing.
                            entry = null;
                            // read the child tags of one entry until its closing tag
                            while(tag != XmlPullParser.END_DOCUMENT) {
                                if(tag == XmlPullParser.START_TAG) {
                                    String field = parser.getName();
                                    // This consumes the field tag's own next event; only a text
                                    // event is read, and a field followed directly by a child tag
                                    // or end tag is skipped.
                                    if(parser.next() == XmlPullParser.TEXT) {
                                        String value = parser.getText();
                                        if(value != null) {
                                            value = value.trim();
                                            if(entry == null) {
                                                entry = new Entry();
                                            }
                                            // Unknown field names are ignored but still cause the
                                            // Entry to exist, and a repeated field overwrites the
                                            // earlier value. Example: text " 12 " under the id
                                            // field is trimmed to "12" and stored as 12.
                                            if(HexDecryptUtils.decrypt(new byte[]{},197).equals(field)) {
                                                entry.setId(Integer.parseInt(value));
                                            } else if(Base64DecryptUtils.decrypt(new byte[]{},66).equals(field)) {
                                                entry.setLevel(Integer.parseInt(value));
                                            } else if(Base64DecryptUtils.decrypt(new byte[]{},83).equals(field)) {
                                                entry.setName(value);
                                            } else if(Base64DecryptUtils.decrypt(new byte[]{},8).equals(field)) {
                                                entry.setValue(value);
                                            } else if(Base64DecryptUtils.decrypt(new byte[]{},21).equals(field)) {
                                                entry.setWeight(Float.parseFloat(value));
                                            }
                                        }
                                    }
                                } else if(tag == XmlPullParser.END_TAG
                                        && HexDecryptUtils.decrypt(new byte[]{},233).equals(parser.getName())) {
                                    // The block ends at the end tag bearing the decrypted entry
                                    // name; the Entry is appended in document order, so entries
                                    // with duplicate ids are all kept.
                                    if(entry != null) {
                                        this.entries.add(entry);
                                    }
                                    // break leaves tag on this end tag; the continue below sends
                                    // it to the outer default branch, which advances past it.
                                    break;
                                }
                                tag = parser.next();
                            }
                            continue;
                        } else if(tag == XmlPullParser.TEXT) {
                            // Any other tag whose next event is text stores the trimmed text under
                            // the tag name, replacing an earlier value for that name; whitespace
                            // before a child tag trims to an empty string and is stored as well.
                            String value = parser.getText();
                            if(value != null) {
                                value = value.trim();
                                this.properties.put(name1,  value);
                            }
                        }
                        // No advance here: tag already holds the event after the start tag, and
                        // the next pass of the loop handles it.
                        continue;
                    default:
                        // End tags, text and other events outside the branches above are stepped
                        // over one at a time.
                        tag = parser.next();
                }
            }
        } catch(Exception e) {
            String exc = e.toString();
            // The log tag is a decrypted string; only the exception's toString text is logged.
            Log.e(HexDecryptUtils.decrypt(new byte[]{},139), exc);
        }
    }

    /**
     * 按ID查找条目
     * @param id
     */
    public Entry findEntry(int id) {
        // Scans in list order and returns the first entry whose id matches; null list elements are
        // skipped, and without a match p, still null, is returned.
        Entry p = null;
        for(Entry pos : this.entries) {
            if(pos == null) {
                continue;
            }
            if(pos.getId() == id) {
                return pos;
            }
        }
        return p;
    }

    /**
     * 获取原始XML内容
     * @return
     */
    public String getRawXml() {
        // Null before a successful read; otherwise it holds the text exactly as read, before any
        // parsing.
        return this.rawXml;
    }

    public int getEntryCount() {
        // Counts every entry added across all parse calls, since entries is never cleared here.
        return this.entries.size();
    }
}
