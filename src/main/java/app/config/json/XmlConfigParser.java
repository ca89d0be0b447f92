/*
 * Reads an XML string in one forward pass of an Android pull parser and fills public fields. The
 * attributes map is rebuilt on each parse from the child elements of one marker block.
 * stringArrays collects split element text, and attributeValues collects one named attribute. Both
 * lists grow across calls because parse never clears them. A call with the same text as the
 * previous one returns at once, and lastXml is recorded even when parsing stops on an error.
 */
package app.config.json;

import android.util.Xml;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigParser {
    /**
     * Null until a marker start tag is seen; each such tag replaces it with a fresh map, so only
     * entries from the last marker block remain.
     */
    public HashMap<String, String> attributes;
    /**
     * Holds the last input given to parse, whether it parsed or failed, so identical input is
     * skipped on the next call.
     */
    public String lastXml;
    /**
     * Never cleared, so values from every distinct document pile up, duplicates included.
     */
    public final ArrayList<String> stringArrays = new ArrayList<>();
    public final ArrayList<String> attributeValues = new ArrayList<>();

    public void parse(String xml) {
        // A null xml passes this check, and getBytes below then throws NullPointerException
        // outside the try.
        if (lastXml != null && lastXml.equals(xml)) {
            return;
        }
        attributes = null;

        XmlPullParser pullParser = Xml.newPullParser();
        // getBytes uses the platform default charset; the encoding passed to setInput decides how
        // these bytes are decoded.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(xml.getBytes());
        try {
            // 设置解析XML的输入 XML 输入编码可以指定或从 XML 声明确定
            pullParser.setInput(inputStream, HexDecryptUtils.decrypt(new byte[]{}, 156));
            int eventType = pullParser.getEventType();
            String currentTag = null;
            // Any of five start tags resets arrayMapList. map holds the attributes of the latest
            // matching element and is appended to the list at a particular end tag. If that end
            // tag comes first, null is appended.
            ArrayList<ParamMap> arrayMapList = null;
            ParamMap map = null;
            // True from the marker start tag until its end tag; while set, each other start tag's
            // text is stored under its tag name.
            boolean isKeyValue = false;
            // 文档没结束
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        currentTag = pullParser.getName();
                        if (Base64DecryptUtils.decrypt(new byte[]{}, 9).equals(currentTag)) {
                            arrayMapList = new ArrayList<>();
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 250).equals(currentTag)) {
                            arrayMapList = new ArrayList<>();
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 5).equals(currentTag)) {
                            arrayMapList = new ArrayList<>();
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 75).equals(currentTag)) {
                            arrayMapList = new ArrayList<>();
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 165).equals(currentTag)) {
                            arrayMapList = new ArrayList<>();
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 38).equals(currentTag)) {
                            HashMap<String, String> attributeMap = new HashMap<>();
                            int attributeCount = pullParser.getAttributeCount();
                            for (int i = 0; i < attributeCount; i++) {
                                String key = pullParser.getAttributeName(i);
                                String value = pullParser.getAttributeValue(i);
                                attributeMap.put(key, value);
                            }
                            map = new ParamMap(attributeMap);
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 207).equals(currentTag)) {
                            attributes = new HashMap<>();
                            isKeyValue = true;
                        } else if (isKeyValue) {
                            String nodeValue = pullParser.nextText();
                            attributes.put(currentTag, nodeValue);
                        } else if (Base64DecryptUtils.decrypt(new byte[]{}, 70).equals(currentTag)) {
                            String value = pullParser.nextText();
                            // Empty text adds nothing. String.split drops trailing empty pieces,
                            // so text ending in the separator adds no empty entry.
                            if (value.length() > 0) {
                                String[] valueArray =
                                        value.split(Base64DecryptUtils.decrypt(new byte[]{}, 207));
                                if (valueArray.length > 0) {
                                    Collections.addAll(stringArrays, valueArray);
                                }
                            }
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 69).equals(currentTag)) {
                            // Looks the attribute up by name with no namespace. It returns null
                            // when the attribute is absent, so such elements add nothing.
                            String cat = pullParser.getAttributeValue(null,
                                    Base64DecryptUtils.decrypt(new byte[]{}, 80));
                            if (cat != null) {
                                attributeValues.add(cat);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        currentTag = pullParser.getName();
                        // The same map object is appended again at each such end tag until a new
                        // attribute element replaces it.
                        if (HexDecryptUtils.decrypt(new byte[]{}, 140).equals(currentTag)) {
                            if (arrayMapList != null) {
                                arrayMapList.add(map);
                            }
                        } else if (HexDecryptUtils.decrypt(new byte[]{}, 11).equals(currentTag)) {
                            isKeyValue = false;
                        }
                        break;
                    default:
                }
                // 下一个标签
                eventType = pullParser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            // Values stored before the error stay in the fields, and the loop stops at the failing
            // event.
            e.printStackTrace();
        }
        lastXml = xml;
    }

}
