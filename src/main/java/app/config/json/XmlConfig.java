/*
 * Parses an XML string into a flat map from each top-level child element's tag name to the value
 * of its first child node. fromXml rejects empty input, runs loadXml and returns the instance only
 * when parsing succeeds; getValue then reads entries with a fallback.
 */
package app.config.json;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class XmlConfig {


    public static XmlConfig fromXml(String xmlStr) {
        if (TextUtils.isEmpty(xmlStr)) {
            return null;
        }
        XmlConfig config = new XmlConfig();
        if(config.loadXml(xmlStr)){
            return config;
        };
        return null;
    }

    /**
     * Returns true once the document parses, even if it has no usable children; parse errors are
     * logged, give false and leave entries unchanged.
     */
    public final boolean loadXml(String xmlStr) {
        DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException ignored) {
            // The platform parser does not support this feature
        }
        try {
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            // getBytes encodes with the platform default charset.
            Document document = documentBuilder.parse(new ByteArrayInputStream(xmlStr.getBytes()));
            Element documentElement = document.getDocumentElement();
            if (documentElement != null) {
                NodeList nodes = documentElement.getChildNodes();
                for (int i = 0; i < nodes.getLength(); i++) {
                    Node node = nodes.item(i);
                    if (node != null && node.getNodeType() == Node.ELEMENT_NODE) {

                        Element childElm = (Element) node;
                        String key = childElm.getNodeName();
                        // Only the first child's value is taken: for <a>text</a> key a maps to
                        // text, an element whose first child is an element maps to null, and an
                        // empty element is skipped. A repeated tag name keeps the last value.
                        if (childElm.getFirstChild() != null) {
                            String value = childElm.getFirstChild().getNodeValue();
                            entries.put(key, value);
                        }
                    }
                }
            }

            return true;
        } catch (ParserConfigurationException | SAXException | IOException e) {

            e.printStackTrace();
        }
        return false;
    }

    /**
     * Only presence is checked, so a key stored with a null value returns null rather than the
     * default.
     */
    public String getValue(String key,String defaultValue){
        return entries.containsKey(key) ? entries.get(key) : defaultValue;
    }

    public final HashMap<String, String> entries = new HashMap<>();
}
