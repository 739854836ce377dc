package com.dornevan.soap;

import org.apache.commons.lang3.StringEscapeUtils;

/**
 * Description: Class that contains the attributes of SoapSimpleElement, such as
 * value, namespace and null namespace. This class serves to store strings of type
 * parameter and value.
 */
public class SoapSimpleElement extends SoapElement {

    /**
     * Stored raw; escaped only when read.
     */
    private String value;
    private String nullnamespace;

    /**
     * nullnamespace stays null, so a null value is written with an inline xmlns:i declaration.
     */
    public SoapSimpleElement(String name, String value) {
        super(name);
        this.value = value;
    }

    public SoapSimpleElement(String name, String ns, String value, String nullNS) {
        super(name, ns);
        this.value = value;
        setNullnamespace(nullNS);
    }

    public String getNullnamespace() {
        return nullnamespace;
    }

    public void setNullnamespace(String nullnamespace) {
        this.nullnamespace = nullnamespace;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Escapes XML characters on every read, e.g. "a<b" becomes "a&lt;b". Null stays null, so the
     * builder still writes nil.
     */
    public String getValue() {
        return StringEscapeUtils.escapeXml(value);
    }
}
