package com.dornevan.soap;

/**
 * An element of a SOAP envelope: its name and the prefix of its namespace.
 */
public abstract class SoapElement {

    private String name;
    private String namespace;

    public SoapElement(String name) {
        this(name, null);
    }

    public SoapElement(String name, String namespace) {
        this.name = name;
        this.namespace = namespace;
    }

    public String getName() {
        return name;
    }

    /**
     * The namespace prefix written before the name, e.g. "t" for "t:token".
     */
    public String getNamespace() {
        return namespace;
    }
}
