/*
 * Maps the single record returned in a SOAP response for setting a user equipment type onto a
 * mutable Java bean with the Simple XML framework. Every field is read from a child of
 * Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult, and each element name is given
 * explicitly to match its field name. Company id, description, enabled flag and record id are
 * required and fail the parse when missing; the action, notes and inserted and last-updated fields
 * are optional and keep their initial values. The getters and setters play no part in parsing,
 * which writes the annotated fields directly.
 */
package com.dornevan.web.retrofit.xml.dal;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

/**
 * Non-strict, so unmapped elements such as a SOAP Header are ignored. No constructor is declared,
 * so the parser uses the implicit no-argument one, and the field initializers below supply the
 * starting values.
 */
@Root(name = "Envelope", strict = false)
public class SetUserEquipmentTypeResult {
    @Element(name = "Action", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private String Action = null;

    /**
     * Required, so the initial 0 is only seen on objects built in code or changed through
     * setCompanyId.
     */
    @Element(name = "CompanyId")
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private int CompanyId = 0;

    /**
     * Required even though it starts as null: a response without Description fails to parse, so
     * null here means the object was not parsed or was set to null through setDescription.
     */
    @Element(name = "Description")
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private String Description = null;

    /**
     * Boxed, so an absent element leaves null instead of reading as 0.
     */
    @Element(name = "InsertedDate", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private Long InsertedDate = null;

    @Element(name = "InsertedUserId", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private Integer InsertedUserId = null;

    @Element(name = "InsertedUserName", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private String InsertedUserName = null;

    @Element(name = "IsEnabled")
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private boolean IsEnabled = false;

    @Element(name = "LastUpdatedDate", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private Long LastUpdatedDate = null;

    @Element(name = "LastUpdatedUserId", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private Integer LastUpdatedUserId = null;

    @Element(name = "LastUpdatedUserName", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private String LastUpdatedUserName = null;

    @Element(name = "Notes", required = false)
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private String Notes = null;

    /**
     * Required like CompanyId, so the initial 0 is replaced on every successful parse.
     */
    @Element(name = "UserEquipmentTypeId")
    @Path("Body/SetUserEquipmentTypeResponse/SetUserEquipmentTypeResult")
    private long UserEquipmentTypeId = 0;

    public String getAction() {
        return Action;
    }

    public void setAction(final String action) {
        this.Action = action;
    }

    public int getCompanyId() {
        return CompanyId;
    }

    public void setCompanyId(final int companyId) {
        this.CompanyId = companyId;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(final String description) {
        this.Description = description;
    }

    public Long getInsertedDate() {
        return InsertedDate;
    }

    public void setInsertedDate(final Long insertedDate) {
        this.InsertedDate = insertedDate;
    }

    public Integer getInsertedUserId() {
        return InsertedUserId;
    }

    public void setInsertedUserId(final Integer insertedUserId) {
        this.InsertedUserId = insertedUserId;
    }

    public String getInsertedUserName() {
        return InsertedUserName;
    }

    public void setInsertedUserName(final String insertedUserName) {
        this.InsertedUserName = insertedUserName;
    }

    public boolean isEnabled() {
        return IsEnabled;
    }

    public void setEnabled(final boolean enabled) {
        this.IsEnabled = enabled;
    }

    public Long getLastUpdatedDate() {
        return LastUpdatedDate;
    }

    public void setLastUpdatedDate(final Long lastUpdatedDate) {
        this.LastUpdatedDate = lastUpdatedDate;
    }

    public Integer getLastUpdatedUserId() {
        return LastUpdatedUserId;
    }

    public void setLastUpdatedUserId(final Integer lastUpdatedUserId) {
        this.LastUpdatedUserId = lastUpdatedUserId;
    }

    public String getLastUpdatedUserName() {
        return LastUpdatedUserName;
    }

    public void setLastUpdatedUserName(final String lastUpdatedUserName) {
        this.LastUpdatedUserName = lastUpdatedUserName;
    }

    public String getNotes() {
        return Notes;
    }

    public void setNotes(final String notes) {
        this.Notes = notes;
    }

    public long getUserEquipmentTypeId() {
        return UserEquipmentTypeId;
    }

    public void setUserEquipmentTypeId(final long userEquipmentTypeId) {
        this.UserEquipmentTypeId = userEquipmentTypeId;
    }
}
