package com.renveren.utils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

/** Reads KML text into a DOM and the text of its elements. */
public class KmlParser {

    /** Parses the text as XML; text that is not XML throws. */
    public Document parse(String kml) {
        // Every failure, from building the parser or from the text itself, comes out as one
        // IllegalArgumentException, so callers need to catch only that.
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(kml)));
        } catch (Exception e) {
            throw new IllegalArgumentException("Not an XML document", e);
        }
    }

    /**
     * The Document elements, whose coordinates, name and description are read, or the kml root
     * when a placemark stands without a Document.
     */
    public NodeList getDocuments(Document doc) {
        NodeList documents = doc.getElementsByTagName("Document");
        // Falls back to kml root elements. If neither tag is present, this second list is empty,
        // so callers see length 0 rather than null.
        return documents.getLength() > 0 ? documents : doc.getElementsByTagName("kml");
    }

    /** The text of the first element with the tag inside the element, or "" when it has none. */
    public String getValue(Element element, String tag) {
        NodeList nodes = element.getElementsByTagName(tag);
        // This searches all descendants, not only direct children, so a deeper element with the
        // same tag can match first in document order.
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent().trim();
    }
}
