package com.valdanix.zhsw.device.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML to JSON: an element becomes its attributes plus "content", the map of its child elements by
 * tag (without namespace prefix); a tag that repeats becomes an array. The result is the root's
 * content.
 */
public class XmlUtil {

    public static JSONObject xmlToJson(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // A document type declaration is refused (the result is then null), so no external
            // entity or DTD is ever read.
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            Element root = factory.newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            return children(root);
        } catch (Exception e) {
            return null;
        }
    }

    private static JSONObject element(Element element) {
        JSONObject object = new JSONObject(true);
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            object.put(localName(attribute.getNodeName()), attribute.getNodeValue());
        }
        JSONObject content = children(element);
        if (!content.isEmpty()) {
            object.put("content", content);
        } else if (!element.getTextContent().trim().isEmpty()) {
            object.put("text", element.getTextContent().trim());
        }
        return object;
    }

    private static JSONObject children(Element element) {
        JSONObject content = new JSONObject(true);
        NodeList nodes = element.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            if (!(nodes.item(i) instanceof Element)) {
                continue;
            }
            Element child = (Element) nodes.item(i);
            String tag = localName(child.getTagName());
            JSONObject value = element(child);
            Object old = content.get(tag);
            if (old == null) {
                content.put(tag, value);
            } else if (old instanceof JSONArray) {
                ((JSONArray) old).add(value);
            } else {
                JSONArray array = new JSONArray();
                array.add(old);
                array.add(value);
                content.put(tag, array);
            }
        }
        return content;
    }

    private static String localName(String name) {
        return name.substring(name.indexOf(':') + 1);
    }
}
