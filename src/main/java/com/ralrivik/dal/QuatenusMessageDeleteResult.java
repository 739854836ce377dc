/*
 * Holds the outcome of a message delete request: a status string, detail text and the count of
 * deleted messages. copy takes every field from another instance, and clear resets the strings to
 * null and the count to zero.
 */
package com.ralrivik.dal;

/**
 * Represents a &lt;QuatenusMessageDeleteResult&gt; XML object
 */
public class QuatenusMessageDeleteResult {
    private String deleteStatus = null;
    private String details = null;
    private int numberOfMessagesDeleted = 0;

    public String getDeleteStatus() {
        return deleteStatus;
    }

    public void setDeleteStatus(String deleteStatus) {
        this.deleteStatus = deleteStatus;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public int getNumberOfMessagesDeleted() {
        return numberOfMessagesDeleted;
    }

    public void setNumberOfMessagesDeleted(int numberOfMessagesDeleted) {
        this.numberOfMessagesDeleted = numberOfMessagesDeleted;
    }

    /**
     * Copies a given instance
     *
     * @param source object to copy
     */
    public void copy(QuatenusMessageDeleteResult source) {
        // Takes all three fields from source. The strings are shared references, which cannot
        // cause side effects because Java strings are immutable.
        this.deleteStatus = source.deleteStatus;
        this.details = source.details;
        this.numberOfMessagesDeleted = source.numberOfMessagesDeleted;
    }

    /**
     * Clears the object data
     */
    public void clear() {
        deleteStatus = null;
        details = null;
        numberOfMessagesDeleted = 0;
    }
}
