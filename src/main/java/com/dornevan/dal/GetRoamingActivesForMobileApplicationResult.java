/*
 * Holds a tag id and a single-character tag type; the no-argument constructor sets a null id and
 * type 'U', which the setters can replace later.
 */
package com.dornevan.dal;

public class GetRoamingActivesForMobileApplicationResult {
    private String mTagId;
    private char mTagType;

    public GetRoamingActivesForMobileApplicationResult() {
        this(null, 'U');
    }

    public GetRoamingActivesForMobileApplicationResult(String tagId, char tagType) {
        mTagId = tagId;
        mTagType = tagType;
    }

    public String getTagId() {
        return mTagId;
    }

    public void setTagId(String tagId) {
        this.mTagId = tagId;
    }

    public char getTagType() {
        return mTagType;
    }

    public void setTagType(char tagType) {
        this.mTagType = tagType;
    }
}
