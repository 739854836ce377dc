/*
 * Holds the shared fields of a container tree node: its id, parent id, display name and a stored
 * child count, all of which may be null. Subclasses add either device data or a real child list on
 * top of these fields.
 */
package com.dornevan.dal;

public class QuatenusContainerTypeSimple {
    private Integer mContainerId;
    private Integer mParentId;
    private String mName;
    private Integer mChildsSize;

    public QuatenusContainerTypeSimple(Integer containerId, String containerText, Integer parentContainerId, Integer totalChildren) {
        super();

        mContainerId = containerId;
        mParentId = parentContainerId;
        mName = containerText;
        mChildsSize = totalChildren;
    }

    public QuatenusContainerTypeSimple(Integer containerId, String containerText, Integer parentContainerId) {
        this(containerId, containerText, parentContainerId, null);
    }

    public QuatenusContainerTypeSimple(Integer containerId, String containerText) {
        // Unlike the three-argument form, this one stores a child count of 0 instead of null.
        this(containerId, containerText, null, 0);
    }

    public QuatenusContainerTypeSimple() {
        // Delegates to the three-argument form, so the default node has null ids, an empty name
        // and a null child count.
        this(null, "", null);
    }

    public Integer getContainerId() {
        return mContainerId;
    }

    public void setContainerId(Integer value) {
        mContainerId = value;
    }

    public Integer getParentId() {
        return mParentId;
    }

    public void setParentId(Integer value) {
        mParentId = value;
    }

    public String getName() {
        return mName;
    }

    public void setName(String value) {
        mName = value;
    }

    public Integer getChildsSize() {
        return mChildsSize;
    }

    public void setChildsSize(Integer value) {
        mChildsSize = value;
    }
}
