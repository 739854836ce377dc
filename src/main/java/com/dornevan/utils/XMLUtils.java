/*
 * Writes simple tagged values with an XmlSerializer and rewrites the text of one element in an XML
 * string. The numeric addXMLTag overloads funnel into the String overload. Null values are
 * skipped, except for Boolean, which writes "false". replaceValue parses the string into a DOM,
 * walks it depth-first to an element whose local name matches, sets its text and serializes the
 * document back without an XML declaration.
 */
package com.dornevan.utils;

import android.util.Log;

import androidx.core.util.Pair;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class XMLUtils {
    private static final String LOG_TAG = "XMLUtils";

    /**
     * Writes <tag>text</tag> with no namespace. A null tag or null text writes nothing. Serializer
     * errors are logged rather than thrown, which can leave a start tag without its end.
     */
    public static void addXMLTag(XmlSerializer xmlWriter, String tag, String text) {
        if (tag != null && text != null) {
            try {
                xmlWriter.startTag("", tag);
                xmlWriter.text(text);
                xmlWriter.endTag("", tag);
            } catch (Exception exception) {
                Log.i("Quatenus", exception.toString());
            }
        }
    }

    public static void addXMLTag(XmlSerializer xmlWriter, String tag, Boolean value) {
        if (tag != null) {
            try {
                xmlWriter.startTag("", tag);

                // A null value is written as "false" rather than skipped, unlike in the numeric
                // overloads.
                if (value == null) {
                    xmlWriter.text("false");
                } else {
                    xmlWriter.text(value? "true": "false");
                }

                xmlWriter.endTag("", tag);
            } catch (Exception exception) {
                Log.i("Quatenus", exception.toString());
            }
        }
    }

    /**
     * Uses the Float.toString form, e.g. 1.5f becomes "1.5".
     */
    public static void addXMLTag(XmlSerializer xmlWriter, String tag, Float value) {
        if (value != null) {
            addXMLTag(xmlWriter, tag, value.toString());
        }
    }

    public static void addXMLTag(XmlSerializer xmlWriter, String tag, Double value) {
        if (value != null) {
            addXMLTag(xmlWriter, tag, value.toString());
        }
    }

    public static void addXMLTag(XmlSerializer xmlWriter, String tag, Integer value) {
        if (value != null) {
            addXMLTag(xmlWriter, tag, Integer.toString(value));
        }
    }

    public static void addXMLTag(XmlSerializer xmlWriter, String tag, Long value) {
        if (value != null) {
            addXMLTag(xmlWriter, tag, Long.toString(value));
        }
    }

    /**
     * Returns (true, rewritten XML) when an element named name is found. Otherwise, including
     * after a parse or serialize error, it returns (false, xmlString) unchanged. Matching uses
     * local names, so a prefixed element such as p:name matches "name".
     */
    public static Pair<Boolean, String> replaceValue(String xmlString, String name, String prevValue, String newValue) {
        boolean replaced = false;
        String newXml = xmlString;

        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            try {
                // With this feature on, a document that contains a DOCTYPE fails to parse with
                // SAXException. Parsers that lack the feature parse as usual.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser
            }
            Document doc = factory
                    .newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xmlString)));

            // traverse the nodes depth-first until the element with the given name is found
            Stack<Integer> stack = new Stack<>();
            Node cur = doc.getDocumentElement();
            int index = 0;

            // The stack holds the child index taken at each level. Stepping down pushes that index
            // and restarts at 0. When a node's children are used up, the walk climbs to the parent
            // and resumes at the popped index plus one.
            do {
                if (cur.hasChildNodes() && cur.getChildNodes().getLength() > index) {
                    cur = cur.getChildNodes().item(index);
                    stack.push(index);
                    index = 0;
                } else {
                    index++;
                }

                if (index != 0) {
                    cur = cur.getParentNode();

                    // At the document element the parent is the Document itself, which has no
                    // parent. There the stack is not popped, and the loop condition ends the walk.
                    if (cur.getParentNode() != null) {
                        int parentIndex = stack.pop();
                        index = parentIndex + 1;
                    }
                }
            }
            while (!QObjects.equals(cur.getLocalName(), name) && cur.getParentNode() != null);

            if (cur != null && QObjects.equals(cur.getLocalName(), name)) {
                // The new value goes into the first child node, or into a new text node when the
                // element is empty, e.g. <a/> becomes <a>newValue</a>.
                if (cur.hasChildNodes()) {
                    cur.getFirstChild().setNodeValue(newValue);
                } else {
                    cur.appendChild(doc.createTextNode(newValue));
                }

                // serialize the document back into a string
                DOMSource domSource = new DOMSource(doc);
                StringWriter writer = new StringWriter();
                StreamResult result = new StreamResult(writer);
                TransformerFactory tf = TransformerFactory.newInstance();
                Transformer transformer = tf.newTransformer();
                transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
                transformer.transform(domSource, result);
                newXml = writer.toString();
                replaced = true;
            }
        } catch (ParserConfigurationException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (IOException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (SAXException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (TransformerConfigurationException e) {
            LogUtils.d(LOG_TAG, e.toString());
        } catch (TransformerException e) {
            LogUtils.d(LOG_TAG, e.toString());
        }

        return Pair.create(replaced, newXml);
    }
}
