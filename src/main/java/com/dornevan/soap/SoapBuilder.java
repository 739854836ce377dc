/*
 * Serializes a tree of SoapElement objects into a SOAP 1.1 envelope string, and parses response
 * text into a DOM Document. buildSoap writes the Envelope start tag with the fixed s prefix and
 * any namespaces registered through addNamespace. It then walks the element tree depth-first:
 * insertSoapObject sends simple elements to a leaf writer, and complex elements to a writer that
 * recurses into their children. Each call appends to its own StringBuilder, so a builder can be
 * reused; only the namespace list carries over between calls.
 */
package com.dornevan.soap;

import com.dornevan.utils.LogUtils;

import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class SoapBuilder {

    /**
     * Envelope-level namespaces, written in insertion order after the fixed s declaration. The
     * constructor creates the list empty and nothing clears it, so additions appear in every later
     * buildSoap call; duplicates are not checked.
     */
    private ArrayList<SoapNamespace> nameSpaces;

    /**
     * Insert the prefixes values and their namespaces on the
     * top of SOAP Envelope
     *
     * @param builder  to insert the namespaces
     */
    private void insertNamespaces(StringBuilder builder) {
        builder.append(" xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"");
        for (SoapNamespace name : nameSpaces) {
            builder.append(String.format(" xmlns:%s=\"%s\"", name.getIdentificador(), name.getNamespace()));
        }
    }
    private void insertSoapHeader(StringBuilder builder) {
        // no SOAP header is written
    }

    /**
     * A null or empty namespace gives the bare name; otherwise the namespace is used as a prefix,
     * e.g. namespace "i" with name "token" gives "i:token".
     */
    private String getElementTag(SoapElement element) {
        if (element.getNamespace() == null || element.getNamespace().length() == 0) {
            return element.getName();
        }
        return String.format("%s:%s", element.getNamespace(), element.getName());
    }

    private void insertSimpleObject(StringBuilder builder, SoapSimpleElement element) {
        // A null value becomes a self-closing nil element. When a null prefix such as "i" is set,
        // that prefix must already be declared on an ancestor; without one, the element declares
        // the schema-instance namespace itself.
        if (element.getValue() == null) {
            if (element.getNullnamespace() != null && !element.getNullnamespace().equals("")) {
                builder.append(String.format("<%s %s:nil=\"true\"/>", getElementTag(element), element.getNullnamespace()));
            } else {
                builder.append(String.format("<%s i:nil=\"true\" xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\"/>", getElementTag(element)));
            }
        } else {
            // getValue has already XML-escaped the text, so it is written between the tags as it
            // is.
            String tag = getElementTag(element);
            builder.append(String.format("<%s>%s</%s>", tag, element.getValue(), tag));
        }
    }

    private void insertComplexObject(StringBuilder builder, SoapComplexElement element) {
        String tag = getElementTag(element);
        // The start tag has a space before the namespace string and another before '>', e.g.
        // "<GetUserPreferences  xmlns:i=\"...\" >"; with no local namespaces it becomes "<Tag  >".
        builder.append(String.format("<%s ", tag));
        //insert namespaces of complex object
        builder.append(element.getNamespaces());
        //insert complex object tag
        builder.append(" >");
        //Insert SoapElements into the body
        for (SoapElement innerElement : element.getElements()) {
            insertSoapObject(builder, innerElement);
        }
        //close complex object
        builder.append(String.format("</%s>", tag));
    }

    /**
     * An element that is neither simple nor complex falls through both checks and writes nothing.
     */
    private void insertSoapObject(StringBuilder builder, SoapElement element) {
        if (element instanceof SoapSimpleElement) {
            insertSimpleObject(builder, (SoapSimpleElement) element);
            return;
        }
        if (element instanceof SoapComplexElement) {
            insertComplexObject(builder, (SoapComplexElement) element);
            return;
        }
    }


    /**
     * Order matters: the namespaces must be written inside the Envelope start tag before '>'
     * closes it, and the payload is the only content of s:Body.
     */
    private void buildSoap(StringBuilder builder, SoapElement soap) {
        builder.append("<s:Envelope");
        insertNamespaces(builder);
        builder.append('>');
        insertSoapHeader(builder);
        builder.append("<s:Body>");
        insertSoapObject(builder, soap);
        builder.append("</s:Body></s:Envelope>");
    }


    public void addNamespace(String nameSpace, String nameSpaceIdentifier) {
        SoapNamespace mamespace = new SoapNamespace();
        mamespace.setNamespace(nameSpace);
        mamespace.setIdentificador(nameSpaceIdentifier);
        nameSpaces.add(mamespace);
    }

    public String buildSoap(SoapElement element) {
        StringBuilder builder = new StringBuilder();
        buildSoap(builder, element);
        return builder.toString();
    }


    /**
     * On any failure, such as malformed XML or a null message, the exception is logged at debug
     * level and null is returned, so callers must check for null.
     */
    public Document parseSoapResponse(String soapMessage) {
        try {
            InputSource inputSource = new InputSource();
            inputSource.setCharacterStream(new StringReader(soapMessage));
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // reject DTDs where the parser supports it, so no external entities are resolved
            try {
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
            }
            // If the parser lacks the DTD feature, the catch above lets parsing go on with its
            // default DTD handling; entity references are kept as nodes rather than being replaced
            // by their text.
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            return builder.parse(inputSource);
        } catch (Exception e) {
            LogUtils.d(getClass().toString(), e.toString());
        }
        return null;
    }

    /**
     * The list must exist before addNamespace or buildSoap runs, because both use it.
     */
    public SoapBuilder() {
        nameSpaces = new ArrayList<SoapNamespace>();
    }
}
