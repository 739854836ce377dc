/*
 * Maps one management-area record for a given month and year from XML using the Simple XML
 * framework, and every element is optional. The no-argument constructor sets the defaults that
 * remain whenever an element is absent: 0 for rowId, -1 for managementAreaId, month and year, and
 * null for every boxed and String field. The full constructor and the accessors only store and
 * return values, with no checks or conversions.
 */
package com.dornevan.dal;

import org.simpleframework.xml.Element;

public class ManagementMonthArea {

    /**
     * No name is given, so the element is matched by the field name rowId, unlike the capitalized
     * names used by every other field here.
     */
    @Element(required = false)
    private int rowId;

    /**
     * A boxed Integer rather than an int, so a missing CompanyId stays null instead of becoming 0.
     * The same holds for the other Integer, Boolean and Double fields below.
     */
    @Element(name = "CompanyId", required = false)
    private Integer companyId;

    @Element(name = "CompanyManagementAreaId", required = false)
    private Integer companyManagementAreaId;

    @Element(name = "DeviceId", required = false)
    private Integer deviceId;

    @Element(name = "DeviceImei", required = false)
    private String deviceImei;

    @Element(name = "InsertedApplicationName", required = false)
    private String insertedApplicationName;

    @Element(name = "InsertedCompanyManagementAreaSource", required = false)
    private Integer insertedCompanyManagementAreaSource;

    /**
     * Dates are kept as the raw element text. Nothing in this class parses or checks their format,
     * so a caller that compares or displays them must convert them itself.
     */
    @Element(name = "InsertedDate", required = false)
    private String insertedDate;

    @Element(name = "InsertedDateString", required = false)
    private String insertedDateString;

    @Element(name = "InsertedUserId", required = false)
    private Integer insertedUserId;

    @Element(name = "InsertedUserName", required = false)
    private String insertedUserName;

    @Element(name = "InternalNotes", required = false)
    private String internalNotes;

    /**
     * Null means the IsClosed element was absent, which is not the same as false. getClosed and
     * setClosed are the accessors for this field.
     */
    @Element(name = "IsClosed", required = false)
    private Boolean isClosed;

    @Element(name = "LastOperation", required = false)
    private String lastOperation;

    @Element(name = "LastUpdateUserName", required = false)
    private String lastUpdateUserName;

    @Element(name = "LastUpdatedApplicationName", required = false)
    private String lastUpdatedApplicationName;

    @Element(name = "LastUpdatedCompanyManagementAreaSource", required = false)
    private Integer lastUpdatedCompanyManagementAreaSource;

    @Element(name = "LastUpdatedDate", required = false)
    private String lastUpdatedDate;

    @Element(name = "LastUpdatedUserId", required = false)
    private Integer lastUpdatedUserId;

    /**
     * Latitude and Longitude stay null when absent instead of defaulting to 0.0, which would be a
     * real coordinate.
     */
    @Element(name = "Latitude", required = false)
    private Double latitude;

    @Element(name = "Longitude", required = false)
    private Double longitude;

    /**
     * A primitive int, so an absent ManagementAreaId cannot be null; it keeps the -1 set by the
     * no-argument constructor.
     */
    @Element(name = "ManagementAreaId", required = false)
    private int managementAreaId;

    @Element(name = "ManagementAreaName", required = false)
    private String managementAreaName;

    /**
     * Also primitive, so it keeps the -1 from the no-argument constructor when no Month element is
     * read.
     */
    @Element(name = "Month", required = false)
    private int month;

    @Element(name = "Notes", required = false)
    private String notes;

    /**
     * Like month, it keeps -1 when the Year element is missing.
     */
    @Element(name = "Year", required = false)
    private int year;

    /**
     * Simple XML builds the object through this constructor before filling fields from the XML,
     * and callers can use it for an empty record. It passes 0 for rowId, -1 for managementAreaId,
     * month and year, and null for everything else, in the full constructor's parameter order.
     */
    public ManagementMonthArea() {
        this(0, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, -1, null, -1, null, -1);
    }

    /**
     * Takes all 26 values in field declaration order. Only positions 1, 22, 24 and 26 (rowId,
     * managementAreaId, month, year) are primitive and cannot be null. Many neighbouring
     * parameters share a type, such as insertedDate and insertedDateString, so swapped arguments
     * still compile.
     */
    public ManagementMonthArea(int rowId, Integer companyId, Integer companyManagementAreaId, Integer deviceId, String deviceImei, String insertedApplicationName, Integer insertedCompanyManagementAreaSource, String insertedDate, String insertedDateString, Integer insertedUserId, String insertedUserName, String internalNotes, Boolean isClosed, String lastOperation, String lastUpdateUserName, String lastUpdatedApplicationName, Integer lastUpdatedCompanyManagementAreaSource, String lastUpdatedDate, Integer lastUpdatedUserId, Double latitude, Double longitude, int managementAreaId, String managementAreaName, int month, String notes, int year) {
        this.rowId = rowId;
        this.companyId = companyId;
        this.companyManagementAreaId = companyManagementAreaId;
        this.deviceId = deviceId;
        this.deviceImei = deviceImei;
        this.insertedApplicationName = insertedApplicationName;
        this.insertedCompanyManagementAreaSource = insertedCompanyManagementAreaSource;
        this.insertedDate = insertedDate;
        this.insertedDateString = insertedDateString;
        this.insertedUserId = insertedUserId;
        this.insertedUserName = insertedUserName;
        this.internalNotes = internalNotes;
        this.isClosed = isClosed;
        this.lastOperation = lastOperation;
        this.lastUpdateUserName = lastUpdateUserName;
        this.lastUpdatedApplicationName = lastUpdatedApplicationName;
        this.lastUpdatedCompanyManagementAreaSource = lastUpdatedCompanyManagementAreaSource;
        this.lastUpdatedDate = lastUpdatedDate;
        this.lastUpdatedUserId = lastUpdatedUserId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.managementAreaId = managementAreaId;
        this.managementAreaName = managementAreaName;
        this.month = month;
        this.notes = notes;
        this.year = year;
    }

    public int getRowId() {
        return rowId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    /**
     * Returns null when CompanyId was absent; assigning that result to an int unboxes it and
     * throws NullPointerException.
     */
    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }

    public Integer getCompanyManagementAreaId() {
        return companyManagementAreaId;
    }

    public void setCompanyManagementAreaId(Integer companyManagementAreaId) {
        this.companyManagementAreaId = companyManagementAreaId;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceImei() {
        return deviceImei;
    }

    public void setDeviceImei(String deviceImei) {
        this.deviceImei = deviceImei;
    }

    public String getInsertedApplicationName() {
        return insertedApplicationName;
    }

    public void setInsertedApplicationName(String insertedApplicationName) {
        this.insertedApplicationName = insertedApplicationName;
    }

    public Integer getInsertedCompanyManagementAreaSource() {
        return insertedCompanyManagementAreaSource;
    }

    public void setInsertedCompanyManagementAreaSource(Integer insertedCompanyManagementAreaSource) {
        this.insertedCompanyManagementAreaSource = insertedCompanyManagementAreaSource;
    }

    public String getInsertedDate() {
        return insertedDate;
    }

    public void setInsertedDate(String insertedDate) {
        this.insertedDate = insertedDate;
    }

    public String getInsertedDateString() {
        return insertedDateString;
    }

    public void setInsertedDateString(String insertedDateString) {
        this.insertedDateString = insertedDateString;
    }

    public Integer getInsertedUserId() {
        return insertedUserId;
    }

    public void setInsertedUserId(Integer insertedUserId) {
        this.insertedUserId = insertedUserId;
    }

    public String getInsertedUserName() {
        return insertedUserName;
    }

    public void setInsertedUserName(String insertedUserName) {
        this.insertedUserName = insertedUserName;
    }

    public String getInternalNotes() {
        return internalNotes;
    }

    public void setInternalNotes(String internalNotes) {
        this.internalNotes = internalNotes;
    }

    /**
     * Returns null when IsClosed was absent, so a direct test such as if (area.getClosed()) throws
     * NullPointerException in that case.
     */
    public Boolean getClosed() {
        return isClosed;
    }

    public void setClosed(Boolean closed) {
        this.isClosed = closed;
    }

    public String getLastOperation() {
        return lastOperation;
    }

    public void setLastOperation(String lastOperation) {
        this.lastOperation = lastOperation;
    }

    public String getLastUpdateUserName() {
        return lastUpdateUserName;
    }

    public void setLastUpdateUserName(String lastUpdateUserName) {
        this.lastUpdateUserName = lastUpdateUserName;
    }

    public String getLastUpdatedApplicationName() {
        return lastUpdatedApplicationName;
    }

    public void setLastUpdatedApplicationName(String lastUpdatedApplicationName) {
        this.lastUpdatedApplicationName = lastUpdatedApplicationName;
    }

    public Integer getLastUpdatedCompanyManagementAreaSource() {
        return lastUpdatedCompanyManagementAreaSource;
    }

    public void setLastUpdatedCompanyManagementAreaSource(Integer lastUpdatedCompanyManagementAreaSource) {
        this.lastUpdatedCompanyManagementAreaSource = lastUpdatedCompanyManagementAreaSource;
    }

    public String getLastUpdatedDate() {
        return lastUpdatedDate;
    }

    public void setLastUpdatedDate(String lastUpdatedDate) {
        this.lastUpdatedDate = lastUpdatedDate;
    }

    public Integer getLastUpdatedUserId() {
        return lastUpdatedUserId;
    }

    public void setLastUpdatedUserId(Integer lastUpdatedUserId) {
        this.lastUpdatedUserId = lastUpdatedUserId;
    }

    /**
     * May return null, and unboxing a missing coordinate for arithmetic throws
     * NullPointerException.
     */
    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * Returns -1 when the object came from the no-argument constructor and no ManagementAreaId
     * element was read.
     */
    public int getManagementAreaId() {
        return managementAreaId;
    }

    public void setManagementAreaId(int managementAreaId) {
        this.managementAreaId = managementAreaId;
    }

    public String getManagementAreaName() {
        return managementAreaName;
    }

    public void setManagementAreaName(String managementAreaName) {
        this.managementAreaName = managementAreaName;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * Returns -1 when no Year element was read after the no-argument constructor.
     */
    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
