/*
 * Turns a flat XML document into a map from each direct child element of the root to that
 * element's full text content.
 */
package com.dorvanor.app_translator.dao;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.HashMap;

/**
 * Reads a flat XML document: each element under the root, its tag name to its text.
 */
public class ParseXmlService {

	public HashMap<String, String> parseXml(Document doc) {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		NodeList children = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			// Whitespace and comment nodes between elements are skipped. If a tag repeats, its
			// last value wins.
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				hashMap.put(child.getNodeName(), child.getTextContent());
			}
		}
		return hashMap;
	}
}
