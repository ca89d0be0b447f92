/*
 * Builds a configuration object from JSON text, taken first from an app asset and otherwise from
 * the text of an element inside an XML file in the app's files directory. load reads the asset,
 * and parseConfig turns text into a ConfigLoader through parseRoot, which fills three lists:
 * groups of named settings, items with flattened string maps, and rules of URL patterns and
 * integer codes. Each parse method clears its list before refilling it, so parsing again replaces
 * earlier results. findOption and getChannel search only what the last parse stored.
 */
package app.config.json;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.ads.util.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class ConfigLoader {
    /**
     * One configured entry read from a JSON object; its fields are also copied as strings into
     * values so they can be looked up by key.
     */
    public static class ConfigItem {
        /**
         * Fills the fields from the object, using the library's default when a key is absent:
         * empty strings, and a capacity of 100. Always returns true, even when the nested extras
         * object fails to parse.
         */
        public boolean parseItem(JSONObject object) {
            this.title = JsonUtils.getStringOrDefault(object, HexDecryptUtils.decrypt(new byte[]{}, 13), "");
            this.url = JsonUtils.getStringOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 171), "");
            this.type = JsonUtils.getStringOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 37), "");
            this.capacity = JsonUtils.getIntOrDefault(object, HexDecryptUtils.decrypt(new byte[]{}, 133), 100);
            String tagsString = JsonUtils.getStringOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 131), "");
            // Tags stay null when the tags string is missing or empty, and the join step below is
            // skipped in that case.
            if (!TextUtils.isEmpty(tagsString)) {
                this.tags = tagsString.split(Base64DecryptUtils.decrypt(new byte[]{}, 198));
            }
            this.values.put(HexDecryptUtils.decrypt(new byte[]{}, 9), this.title);
            this.values.put(Base64DecryptUtils.decrypt(new byte[]{}, 185), this.url);
            this.values.put(HexDecryptUtils.decrypt(new byte[]{}, 73), this.type);
            // Capacity is stored as its decimal text, so the default 100 becomes "100".
            this.values.put(HexDecryptUtils.decrypt(new byte[]{}, 145), "" + this.capacity);
            if (this.tags != null) {
                // Join the tags again, dropping the trailing separator character
                String tagsOfArray = "";
                for (String s : this.tags) {
                    tagsOfArray += s + Base64DecryptUtils.decrypt(new byte[]{}, 195);
                }
                String tagsString2 = tagsOfArray.substring(0, tagsOfArray.length() - 1);
                this.values.put(HexDecryptUtils.decrypt(new byte[]{}, 72), tagsString2);
            }
            if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 210))) {
                try {
                    // extras is created as soon as the key is present, so it is non-null, possibly
                    // empty, even if reading the nested object then fails.
                    extras = new HashMap<>();
                    JSONObject obj = object.getJSONObject(HexDecryptUtils.decrypt(new byte[]{}, 179));
                    JSONArray keys = obj.names();
                    if (keys != null) {
                        for (int i = 0; i < keys.length(); i++) {
                            // Each nested entry goes into both extras and values; because these
                            // puts run last, a nested key equal to one of the field keys
                            // overwrites that field's string in values.
                            extras.put(keys.getString(i), obj.getString(keys.getString(i)));
                            values.put(keys.getString(i), obj.getString(keys.getString(i)));
                        }
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            return true;
        }

        public int capacity;

        /**
         * Flattened string view of the item: the field keys, the joined tags and every extras
         * entry.
         */
        public final HashMap<String, String> values = new HashMap<>();

        public String title;

        public String type;

        public String url;

        /**
         * Null until parseItem finds a non-empty tags string.
         */
        public String[] tags = null;

        /**
         * Null unless the item's JSON has the extras key.
         */
        public HashMap<String, String> extras = null;
    }

    /**
     * Named group of settings; parseGroup reads the name and, when present, the option array.
     */
    public static class ConfigGroup {
        public static String name(ConfigGroup configGroup) {
            return configGroup.groupName;
        }

        /**
         * Linear, case-insensitive search by Setting name; returns the first match, or null when
         * no option matches or the list is empty.
         */
        public Setting findOption(String name) {
            if (options.size() > 0) {
                for (int i = 0; i < options.size(); i++) {
                    Setting option = options.get(i);
                    if (Setting.name(option).equalsIgnoreCase(name)) {
                        return option;
                    }
                }
            }
            return null;
        }

        /**
         * Each array element becomes a Setting whose key is this group's name; a bad element is
         * logged and skipped so the rest still load. groupName must already be set, which
         * parseGroup does before calling this.
         */
        public void parseOptions(JSONArray optionArray) {
            for (int i = 0; i < optionArray.length(); i++) {
                try {
                    Setting setting = new Setting();
                    Setting.setKey(setting, groupName);
                    if (setting.parseSetting(optionArray.getJSONObject(i))) {
                        options.add(setting);
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }

        /**
         * Returns true only when the object has the options key, so parseGroups drops groups
         * without one; the two other reads leave no state behind.
         */
        public boolean parseGroup(JSONObject object) {
            this.groupName = JsonUtils.getStringOrDefault(object, HexDecryptUtils.decrypt(new byte[]{}, 249), "");
            JsonUtils.getStringOrDefault(object, HexDecryptUtils.decrypt(new byte[]{}, 73), "");
            JsonUtils.getStringOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 112), "");
            if (object.has(HexDecryptUtils.decrypt(new byte[]{}, 81))) {
                try {
                    parseOptions(object.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 160)));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                // Still returns true if the option array failed to parse, leaving the group with
                // no options.
                return true;
            }
            return false;
        }

        public String groupName;

        public final ArrayList<Setting> options = new ArrayList<>();
    }

    /**
     * A single option with name, value, description and priority; key holds the owning group's
     * name, set by ConfigGroup.parseOptions rather than read from JSON.
     */
    public static class Setting {
        public static String name(Setting setting) {
            return setting.name;
        }

        /**
         * Returns the key it stored, so the call can be used as a value.
         */
        public static String setKey(Setting setting, String key) {
            setting.key = key;
            return key;
        }

        public String getDescription() {
            return this.description;
        }

        public String getKey() {
            return this.key;
        }

        public String getName() {
            return this.name;
        }

        public int getPriority() {
            return this.priority;
        }

        public String getValue() {
            return this.value;
        }

        /**
         * Missing strings default to empty and a missing priority to -1; two other fields are read
         * and discarded. Always returns true, so every element that is a JSON object is kept.
         */
        public boolean parseSetting(JSONObject object) {
            this.name = JsonUtils.getStringOrDefault(object, HexDecryptUtils.decrypt(new byte[]{}, 87), "");
            this.value = JsonUtils.getStringOrDefault(object, HexDecryptUtils.decrypt(new byte[]{}, 218), "");
            JsonUtils.getStringOrDefault(object, HexDecryptUtils.decrypt(new byte[]{}, 183), "");
            this.description = JsonUtils.getStringOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 70), "");
            JsonUtils.getIntOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 232), -1);
            this.priority = JsonUtils.getIntOrDefault(object, HexDecryptUtils.decrypt(new byte[]{}, 200), -1);
            return true;
        }

        public String key;
        public int priority;
        public String value;
        public String name;
        public String description;
    }

    public static class Rule {
        /**
         * A JSONException stops reading at that point but the method still returns true, so the
         * rule is kept with whatever was added before the failure; a missing pattern array, for
         * example, leaves both lists empty.
         */
        public boolean parseRule(JSONObject object) {
            JsonUtils.getStringOrDefault(object, Base64DecryptUtils.decrypt(new byte[]{}, 121), "");
            try {
                JSONArray urls = object.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{79, 108, 77, 51, 82, 65, 61, 61, 10}, 73));
                for (int i = 0; i < urls.length(); i++) {
                    patterns.add(urls.getString(i));
                }
                if (object.has(Base64DecryptUtils.decrypt(new byte[]{}, 75))) {
                    JSONArray codesArray = object.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 153));
                    for (int i = 0; i < codesArray.length(); i++) {
                        this.codes.add(codesArray.getInt(i));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

        public final ArrayList<Integer> codes = new ArrayList<>();

        public final ArrayList<String> patterns = new ArrayList<>();
    }

    /**
     * Named list types for the three parsed collections; they add nothing to ArrayList.
     */
    public class ConfigItemList extends ArrayList<ConfigItem> {

    }

    public static class ConfigGroupList extends ArrayList<ConfigGroup> {

    }

    public static class RuleList extends ArrayList<Rule> {

    }

    /**
     * Decodes a value and discards it; a new instance starts with empty lists, enabled false and
     * no config text.
     */
    public ConfigLoader() {
        HexDecryptUtils.decrypt(new byte[]{}, 168);
    }

    /**
     * Returns the named asset's content as UTF-8 text, or null when the asset is absent or reading
     * fails. The asset root is listed first so a missing file yields null without attempting to
     * open it.
     */
    public static String readAssetText(@NonNull Context context) {
        String configName = HexDecryptUtils.decrypt(new byte[]{}, 161);
        try {
            String[] list = context.getAssets().list("");
            boolean configFileExist = false;
            if (list != null) {
                for (String s : list) {
                    if (s.equals(configName)) {
                        configFileExist = true;
                        break;
                    }
                }
            }
            if (configFileExist) {
                InputStream inputStream = context.getAssets().open(configName);
                byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                inputStream.close();
                return new String(buffer, StandardCharsets.UTF_8);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the text of the first element with the decoded tag name in an XML file under the
     * app's files directory, or null when the file is missing, unparsable or has no such element;
     * every exception is swallowed.
     */
    public static String readXmlConfig(@NonNull Context context) {
        String filePath = context.getFilesDir().getAbsolutePath() + File.separator + Base64DecryptUtils.decrypt(new byte[]{}, 45);
        File file = new File(filePath);
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // Disallowing DOCTYPE declarations stops the file from defining entities; parsers
            // without this feature carry on without it.
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // The platform parser does not support this feature
        }
        try {
            FileInputStream fileInputStream = new FileInputStream(file);
            NodeList nodeList = documentBuilderFactory.newDocumentBuilder().parse(fileInputStream).getDocumentElement().getElementsByTagName(HexDecryptUtils.decrypt(new byte[]{}, 215));
            // item(0) is null on an empty list, which the null check turns into a null result.
            Element firstElement = (Element) nodeList.item(0);
            if (firstElement != null) {
                return firstElement.getTextContent();
            }
        } catch (Exception e3) {
        }
        return null;
    }

    /**
     * Fills the groups, items and rules lists from their arrays, plus the enabled flag. Returns
     * true only when all three arrays are present and non-empty; a missing key leaves its flag
     * false, and a JSONException part way keeps what was parsed before it but the result is still
     * false.
     */
    public final boolean parseRoot(String text) {
        boolean groupParsed = false;
        boolean itemsParsed = false;
        boolean rulesParsed = false;
        try {
            JSONObject root = new JSONObject(text);
            if (root.has(HexDecryptUtils.decrypt(new byte[]{}, 126))) {
                groupParsed = parseGroups(root.getJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 213)));
            }
            if (root.has(Base64DecryptUtils.decrypt(new byte[]{}, 231))) {
                itemsParsed = parseItems(root.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 14)));
            }
            if (root.has(Base64DecryptUtils.decrypt(new byte[]{}, 7))) {
                rulesParsed = parseRules(root.getJSONArray(HexDecryptUtils.decrypt(new byte[]{}, 194)));
            }
            if (root.has(Base64DecryptUtils.decrypt(new byte[]{}, 60))) {
                // enabled becomes true only for the integer 1; any other number sets it false, and
                // a missing key keeps the default false.
                this.enabled = root.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 190)) == 1;
            }
            // The following values are read but not kept
            if (root.has(HexDecryptUtils.decrypt(new byte[]{}, 229))) {
                root.getString(HexDecryptUtils.decrypt(new byte[]{}, 229));
            }
            if (root.has(Base64DecryptUtils.decrypt(new byte[]{}, 195))) {
                root.getString(Base64DecryptUtils.decrypt(new byte[]{}, 11));
            }
            if (root.has(Base64DecryptUtils.decrypt(new byte[]{}, 176))) {
                root.getString(HexDecryptUtils.decrypt(new byte[]{}, 168));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return groupParsed && itemsParsed && rulesParsed;
    }

    /**
     * Matches group names case-insensitively and searches only the first matching group; returns
     * null for empty arguments, no groups or no match, even if a later group with the same name
     * holds the key.
     */
    public Setting findOption(String group, String key) {
        if (groups.size() > 0 && !TextUtils.isEmpty(group) && !TextUtils.isEmpty(key)) {
            for (int i = 0; i < groups.size(); i++) {
                if (groups.get(i) != null && ConfigGroup.name(groups.get(i)).toLowerCase().equals(group.toLowerCase())) {
                    return groups.get(i).findOption(key);
                }
            }
        }
        return null;
    }

    /**
     * The channel that the runtime config sets: the value of the first option named channel, or "".
     */
    public String getChannel() {
        // Matching goes through ConfigGroup.findOption, which ignores case, so an option named
        // Channel also counts.
        for (ConfigGroup group : groups) {
            Setting channel = group.findOption("channel");
            if (channel != null) {
                return channel.getValue();
            }
        }
        return "";
    }

    /**
     * Replaces the rule list; returns true when the array has any element, even if every element
     * failed to parse.
     */
    public final boolean parseRules(JSONArray array) {
        this.rules.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                Rule rule = new Rule();
                if (rule.parseRule(array.getJSONObject(i))) {
                    this.rules.add(rule);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * Returns true for any non-empty array, even when no group was kept because none had an
     * options array.
     */
    public final boolean parseGroups(JSONArray array) {
        this.groups.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                ConfigGroup configGroup = new ConfigGroup();
                if (configGroup.parseGroup(array.getJSONObject(i))) {
                    this.groups.add(configGroup);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * Replaces the item list; like the other parse methods, the result reflects only whether the
     * array was non-empty.
     */
    public final boolean parseItems(JSONArray array) {
        this.items.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                ConfigItem configItem = new ConfigItem();
                if (configItem.parseItem(array.getJSONObject(i))) {
                    this.items.add(configItem);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return array.length() > 0;
    }

    /**
     * Returns null for null or empty text and when parseRoot fails; the text is kept only on
     * success, so getConfigText returns the source of a config that parsed.
     */
    public static ConfigLoader parseConfig(String configText) {
        if (TextUtils.isEmpty(configText)) {
            return null;
        }
        ConfigLoader configLoader = new ConfigLoader();
        if (configLoader.parseRoot(configText)) {
            configLoader.configText = configText;
            return configLoader;
        } else {
            return null;
        }
    }

    // Prefers the asset config when it is enabled, otherwise falls back to the XML-stored config
    public static ConfigLoader load(@NonNull Context context) {
        ConfigLoader config = parseConfig(readAssetText(context));
        // The XML config is used only when it parses; otherwise the asset config is returned even
        // if disabled, or null when neither parsed. Example: an asset config with enabled false
        // and no XML file gives back the disabled asset config.
        if (config == null || !config.enabled) {
            String xmlConfigText = readXmlConfig(context);
            ConfigLoader xmlConfig = parseConfig(xmlConfigText);
            return xmlConfig != null ? xmlConfig : config;
        }
        return config;
    }

    public String getConfigText() {
        return this.configText;
    }

    /**
     * Filled by parseGroups; findOption and getChannel search it in order.
     */
    public final ConfigGroupList groups = new ConfigGroupList();

    public final ConfigItemList items = new ConfigItemList();

    public final RuleList rules = new RuleList();

    /**
     * Set from the root flag; load treats false as a reason to try the XML config.
     */
    public boolean enabled = false;

    /**
     * Set only by parseConfig after a successful parse; null otherwise.
     */
    public String configText;

}
