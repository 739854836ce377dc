package com.ralrivik.dal;

/**
 * Represents the result of sending a message: the text of the reply element (the new message id).
 * A null value means no usable reply.
 */
public class QuatenusMessageSendResult {

    private String value = null;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Copies a given instance
     *
     * @param source object to copy
     */
    public void copy(QuatenusMessageSendResult source) {
        this.value = source.value;
    }

    /**
     * Clears the object data
     */
    public void clear() {
        value = null;
    }
}
