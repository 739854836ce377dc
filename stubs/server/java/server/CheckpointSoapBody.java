package server;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for the back-end web services: the SOAP body of a request of the time-attendance app,
 * read as a namespace-aware document. Elements are found by local name; an element sent as nil
 * (i:nil="true", no text) reads as null, so the lists of items the app posts (absences, payrolls,
 * allowances, teams) are read item by item without mixing their fields.
 */
final class CheckpointSoapBody {

    private final Document document;

    CheckpointSoapBody(Req req) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(req.body()));
    }

    /** Text of the first element with this local name, or null (absent, nil or empty). */
    String value(String localName) {
        NodeList list = document.getElementsByTagNameNS("*", localName);
        return list.getLength() == 0 ? null : text((Element) list.item(0));
    }

    /** The elements with this local name, in document order. */
    List<Element> all(String localName) {
        List<Element> result = new ArrayList<>();
        NodeList list = document.getElementsByTagNameNS("*", localName);
        for (int i = 0; i < list.getLength(); i++) result.add((Element) list.item(i));
        return result;
    }

    /** Text of the first child element of the item with this local name, or null. */
    static String child(Element item, String localName) {
        for (Node n = item.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && localName.equals(n.getLocalName())) return text((Element) n);
        }
        return null;
    }

    static String text(Element e) {
        String text = e.getTextContent();
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }

    static Long asLong(String value) {
        return value == null ? null : Long.valueOf(value.trim());
    }

    static Integer asInt(String value) {
        return value == null ? null : Integer.valueOf(value.trim());
    }

    /** The ids of a comma-separated list (blank parts skipped). */
    static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        if (list == null) return ids;
        for (String id : list.split(",")) {
            if (!id.trim().isEmpty()) ids.add(id.trim());
        }
        return ids;
    }
}
