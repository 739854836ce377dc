/*
 * Extends QuatenusResultResponse with a message id and a QuatenusErrorCode, both kept only in this
 * class.
 */
package com.dornevan.dal;

import com.dornevan.errors.QuatenusErrorCode;

public class MarkReadQuatenusMajorMessageResultResponse extends QuatenusResultResponse {

    private int messageId;
    private QuatenusErrorCode errorCode;

    /**
     * Defaults to message id -1 with empty details and result strings; errorCode stays null until
     * setErrorCode is called.
     */
    public MarkReadQuatenusMajorMessageResultResponse() {
        this(-1, "", "");
    }

    private MarkReadQuatenusMajorMessageResultResponse(String details, String result) {
        super(details, result);
    }

    /**
     * Passes details and result to the parent through the private constructor, then stores the id;
     * errorCode is not set here.
     */
    public MarkReadQuatenusMajorMessageResultResponse(int messageId, String details, String result) {
        this(details, result);
        this.messageId = messageId;
    }

    public int getMessageId() {
        return messageId;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }


    public QuatenusErrorCode getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(QuatenusErrorCode errorCode) {
        this.errorCode = errorCode;
    }
}
