/*
 * Extends QuatenusResourceGroup with local state kept beside the group data: a local-changes flag,
 * the last error text and its epoch, and the id of the user behind the last local change.
 */
package com.pelronix.dal;

import com.dornevan.dal.QuatenusResourceGroup;

public class QCPResourceGroup extends QuatenusResourceGroup {

    private boolean mHasLocalChanges;
    private String mLastErrorDescription;
    /**
     * Boxed Long and Integer let these fields stay null until a value is set; the constructors
     * below never set them.
     */
    private Long mLastErrorEpoch;
    private Integer mLastLocalChangeUserId;

    /**
     * Builds a copy from a plain group: the source's getId goes into setTeamId and its getUsers
     * result goes into setTeamUsers. The four local-state fields keep their defaults, false and
     * null.
     */
    public QCPResourceGroup(QuatenusResourceGroup pQResourceGroup) {
        setTeamId(pQResourceGroup.getId());
        setCompanyId(pQResourceGroup.getCompanyId());
        setCode(pQResourceGroup.getCode());
        setEnabled(pQResourceGroup.getEnabled());
        setName(pQResourceGroup.getName());
        setResponsibleUserId(pQResourceGroup.getResponsibleUserId());
        setChoosed(pQResourceGroup.isChoosed());
        setTeamUsers(pQResourceGroup.getUsers());
    }

    public QCPResourceGroup() {
    }

    public boolean hasLocalChanges() {
        return mHasLocalChanges;
    }

    public void setHasLocalChanges(boolean pHasLocalChanges) {
        mHasLocalChanges = pHasLocalChanges;
    }

    public String getLastErrorDescription() {
        return mLastErrorDescription;
    }

    public void setLastErrorDescription(String pLastErrorDescription) {
        mLastErrorDescription = pLastErrorDescription;
    }

    public Long getLastErrorEpoch() {
        return mLastErrorEpoch;
    }

    public void setLastErrorEpoch(Long pLastErrorEpoch) {
        mLastErrorEpoch = pLastErrorEpoch;
    }

    public Integer getLastLocalChangeUserId() {
        return mLastLocalChangeUserId;
    }

    public void setLastLocalChangeUserId(Integer pLastLocalChangeUserId) {
        mLastLocalChangeUserId = pLastLocalChangeUserId;
    }
}
