package com.pelronix.database.contract;

import android.content.Intent;

import java.net.URISyntaxException;

/**
 * Database entity holding a pending call for a given user: a serialized Intent
 * together with the data items to pass along with it.
 */

public class PendingState {

    /**
     * Data separator.
     */
    private static final String                          SEP = ",,";

    /**
     * The row id of the record.
     */
    private long                                         rowId;
    /**
     *  The user this record belongs to.
     */
    private long                                         userId;
    /**
     * Data items passed as the Intent's text extra.
     */
    private String[]                                     data;
    /**
     * Serialized Intent, deserialized with Intent.parseUri.
     */
    private String                                       intentDescription;

    /**
     * Constructs an instance without a row id.
     * @param aWebApiData                   the data items.
     * @param aWebApiOperationDescription   the serialized Intent.
     * @param aUserId                       the id of the user.
     */
    public PendingState(String[] aWebApiData, String aWebApiOperationDescription, long aUserId) {
        this(-1, aWebApiData, aWebApiOperationDescription, aUserId);
    }

    /**
     * Constructs a fully initialized instance.
     * @param anId                              the row id of the record.
     * @param aWebApiData                       the data items.
     * @param aWebApiOperationDescription       the serialized Intent.
     * @param aUserId                           the id of the user.
     */
    public PendingState(long anId, String[] aWebApiData, String aWebApiOperationDescription, long aUserId) {
        // Keeps the given array itself, so later changes made by setUserId are visible to whoever
        // passed it in.
        data = aWebApiData;
        intentDescription = aWebApiOperationDescription;
        userId = aUserId;
        rowId = anId;
    }


    /**
     * Constructs an instance without a row id.
     * @param aWebApiData                       the data items joined by the separator.
     * @param aWebApiOperationDescription       the serialized Intent.
     * @param aUserId                           the id of the user.
     */
    public PendingState(String aWebApiData, String aWebApiOperationDescription, long aUserId) {
        this(-1, aWebApiData, aWebApiOperationDescription, aUserId);
    }

    /**
     * Constructs a fully initialized instance.
     * @param anId                              the row id of the record.
     * @param aWebApiData                       the data items joined by the separator.
     * @param aWebApiOperationDescription       the serialized Intent.
     * @param aUserId                           the id of the user.
     */
    public PendingState(long anId, String aWebApiData, String aWebApiOperationDescription, long aUserId) {
        // A null string throws NullPointerException from split.
        data = parseData(aWebApiData);
        intentDescription = aWebApiOperationDescription;
        userId = aUserId;
        rowId = anId;
    }

    /**
     * Splits the joined data at the separator.
     * @param aWebApiData   the data to parse.
     * @return the parsed data.
     */
    private String[] parseData(final String aWebApiData) {
        // split treats ",," as a regular expression and drops trailing empty items, so "a,,b,,"
        // gives ["a","b"] and "" gives one empty item. Items must not contain ",," themselves, or
        // they come back split apart.
        return aWebApiData.split(SEP);
    }

    /**
     * @return This user's id.
     */
    public long getUserId() {
        return userId;
    }

    /**
     * Assigns a new user id, replacing the old one in all data items.
     * @param anId  the new id to assign to the user.
     */
    public void setUserId(long anId) {
        // The loop looks for the old userId, so the field must only be updated after it. Every
        // "u=<old id>" text in each item is rewritten in place.
        for (int i = 0; i < data.length; i++) {
            data[i] = data[i].replace("u=" + userId, "u=" + anId);
        }
        userId = anId;
    }

    /**
     * @return the data items.
     */
    public String[] getData() {
        return data;
    }

    /**
     * @return the data items joined by the separator.
     */
    public String getDataToString() {
        StringBuilder builder = new StringBuilder();
        // Inverse of parseData: ["a","b"] gives "a,,b", and an empty array gives "".
        if (getData().length > 0) {
            builder.append(getData()[0]);
            for (int i = 1; i < getData().length; i++) {
                builder.append(SEP);
                builder.append(getData()[i]);
            }
        }
        return builder.toString();
    }

    /**
     * @return the serialized Intent.
     */
    public String getIntentDescription() {
        return intentDescription;
    }

    public Intent getIntent() throws URISyntaxException {
        // Flags 0 parse the stored string as a plain intent URI. A malformed description throws
        // URISyntaxException to the caller.
        Intent intent = Intent.parseUri(intentDescription, 0);
        // The whole array goes in as a String[] extra under EXTRA_TEXT, so receivers must read it
        // with getStringArrayExtra, not getStringExtra.
        intent.putExtra(Intent.EXTRA_TEXT, data);

        return intent;
    }

    /**
     * @return the row id of the record.
     */
    public long getRowId() {
        return rowId;
    }

    @Override
    public String toString() {
        // Debug form, with fields separated by a comma and two tabs.
        return getRowId() + ",\t\t" + getUserId() + ",\t\t" + getIntentDescription() + ",\t\t" + getDataToString();
    }
}
