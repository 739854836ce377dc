package com.dornevan.soap;

import java.util.ArrayList;

/**
 * Description: This class contains a complex SOAP element, its local namespaces
 * and child elements. Child elements can be SoapComplexElement or SoapSimpleElement objects.
 */
public class SoapComplexElement extends SoapElement {

    /**
     * These namespaces are declared on this element's own start tag, not on the Envelope.
     */
    private ArrayList<SoapNamespace> nameSpaces;
    private ArrayList<SoapElement> elements;

    public SoapComplexElement(String name) {
        super(name);
        nameSpaces = new ArrayList<>();
        elements = new ArrayList<>();
    }

    public SoapComplexElement(String name, String ns) {
        super(name, ns);
        nameSpaces = new ArrayList<>();
        elements = new ArrayList<>();
    }

    public void addNamespace(String nameSpace, String nameSpaceIdentifier) {
        SoapNamespace mamespace = new SoapNamespace();
        mamespace.setNamespace(nameSpace);
        mamespace.setIdentificador(nameSpaceIdentifier);
        nameSpaces.add(mamespace);
    }

    public void addSoapElement(SoapElement element) {
        elements.add(element);
    }

    /**
     * Returns the internal list, so changes to it show up in the built envelope.
     */
    public ArrayList<SoapElement> getElements() {
        return elements;
    }

    /**
     * Gets the local namespaces of the current element, not the all
     * the namespaces declared in the envelope or parent but only
     * the namespaces that belong to the current ComplexSoapElement
     *
     * @return a string that represents the namespaces
     */
    public Object getNamespaces() {
        StringBuilder ns = new StringBuilder();
        for (SoapNamespace nameSpace : nameSpaces) {
            // A null or empty identifier declares the default namespace, e.g. xmlns="urn:x", which
            // unprefixed children inherit. An empty list returns "".
            if (nameSpace.getIdentificador() == null || nameSpace.getIdentificador().equals("")) {
                ns.append(String.format(" xmlns=\"%s\"", nameSpace.getNamespace()));
            } else {
                ns.append(String.format(" xmlns:%s=\"%s\"", nameSpace.getIdentificador(), nameSpace.getNamespace()));
            }
        }
        return ns.toString();
    }
}
