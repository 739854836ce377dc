/*
 * Data contract for a user equipment type, nested inside the SetUserEquipmentType request and read
 * or written by the Simple XML framework. Each field maps to an element with the "sin:" prefix.
 * The optional fields use boxed types so that null leaves them out of the XML, while CompanyId,
 * Description and IsEnabled are always required. A no-argument constructor gives a blank, enabled
 * instance, and the getters and setters let callers fill or read it one field at a time.
 */
package com.dornevan.web.retrofit.xml.envelope;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Root;

@Root(name="tem:userEquipmentType", strict=false)
@NamespaceList(@Namespace(reference = "http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.DataContracts.UserEquipment", prefix = "sin"))
public class UserEquipmentType
{
    @Element(name="sin:Action", required = false)
    private String e010Action;

    /**
     * Primitive int: always written, and 0 when never set.
     */
    @Element(name="sin:CompanyId")
    private int e020CompanyId;

    /**
     * Required with no default: Description must be set before writing, because a null required
     * element stops serialization.
     */
    @Element(name="sin:Description")
    private String e030Description;

    /**
     * Boxed Long, so a missing date stays null and is omitted instead of being sent as 0.
     */
    @Element(name="sin:InsertedDate", required = false)
    private Long e040InsertedDate;

    @Element(name="sin:InsertedUserId", required = false)
    private Integer e050InsertedUserId;

    @Element(name="sin:InsertedUserName", required = false)
    private String e060InsertedUserName;

    /**
     * Primitive boolean, always written; the no-argument constructor starts it at true.
     */
    @Element(name="sin:IsEnabled")
    private boolean e070IsEnabled;

    @Element(name="sin:LastUpdatedDate", required = false)
    private Long e080LastUpdatedDate;

    @Element(name="sin:LastUpdatedUserId", required = false)
    private Integer e090LastUpdatedUserId;

    @Element(name="sin:LastUpdatedUserName", required = false)
    private String e100LastUpdatedUserName;

    @Element(name="sin:Notes", required = false)
    private String e110Notes;

    /**
     * Optional and boxed, so passing null leaves the id element out of the request.
     */
    @Element(name="sin:UserEquipmentTypeId", required = false)
    private Long e120UserEquipmentTypeId;

    /**
     * Blank instance with company 0, enabled true and all other fields null; it also lets the XML
     * framework create the class when reading.
     */
    public UserEquipmentType () {
        this(null, 0, null, null, null, null, true, null, null, null, null, null);
    }

    /**
     * Stores each argument unchanged; the parameters follow the same sequence as the field
     * declarations.
     */
    public UserEquipmentType(String e010Action, int e020CompanyId, String e030Description, Long e040InsertedDate, Integer e050InsertedUserId, String e060InsertedUserName, boolean e070IsEnabled, Long e080LastUpdatedDate, Integer e090LastUpdatedUserId, String e100LastUpdatedUserName, String e110Notes, Long e120UserEquipmentTypeId) {
        this.e010Action = e010Action;
        this.e020CompanyId = e020CompanyId;
        this.e030Description = e030Description;
        this.e040InsertedDate = e040InsertedDate;
        this.e050InsertedUserId = e050InsertedUserId;
        this.e060InsertedUserName = e060InsertedUserName;
        this.e070IsEnabled = e070IsEnabled;
        this.e080LastUpdatedDate = e080LastUpdatedDate;
        this.e090LastUpdatedUserId = e090LastUpdatedUserId;
        this.e100LastUpdatedUserName = e100LastUpdatedUserName;
        this.e110Notes = e110Notes;
        this.e120UserEquipmentTypeId = e120UserEquipmentTypeId;
    }

    public String getE010Action() {
        return e010Action;
    }

    /**
     * The instance is mutable: each setter overwrites its field in place, and the next
     * serialization picks up the change.
     */
    public void setE010Action(String e010Action) {
        this.e010Action = e010Action;
    }

    public int getE020CompanyId() {
        return e020CompanyId;
    }

    public void setE020CompanyId(int e020CompanyId) {
        this.e020CompanyId = e020CompanyId;
    }

    public String getE030Description() {
        return e030Description;
    }

    public void setE030Description(String e030Description) {
        this.e030Description = e030Description;
    }

    public Long getE040InsertedDate() {
        return e040InsertedDate;
    }

    public void setE040InsertedDate(Long e040InsertedDate) {
        this.e040InsertedDate = e040InsertedDate;
    }

    public Integer getE050InsertedUserId() {
        return e050InsertedUserId;
    }

    public void setE050InsertedUserId(Integer e050InsertedUserId) {
        this.e050InsertedUserId = e050InsertedUserId;
    }

    public String getE060InsertedUserName() {
        return e060InsertedUserName;
    }

    public void setE060InsertedUserName(String e060InsertedUserName) {
        this.e060InsertedUserName = e060InsertedUserName;
    }

    /**
     * Returns true on a blank instance unless a caller has changed it.
     */
    public boolean isE070IsEnabled() {
        return e070IsEnabled;
    }

    public void setE070IsEnabled(boolean e070IsEnabled) {
        this.e070IsEnabled = e070IsEnabled;
    }

    public Long getE080LastUpdatedDate() {
        return e080LastUpdatedDate;
    }

    public void setE080LastUpdatedDate(Long e080LastUpdatedDate) {
        this.e080LastUpdatedDate = e080LastUpdatedDate;
    }

    public Integer getE090LastUpdatedUserId() {
        return e090LastUpdatedUserId;
    }

    public void setE090LastUpdatedUserId(Integer e090LastUpdatedUserId) {
        this.e090LastUpdatedUserId = e090LastUpdatedUserId;
    }

    public String getE100LastUpdatedUserName() {
        return e100LastUpdatedUserName;
    }

    public void setE100LastUpdatedUserName(String e100LastUpdatedUserName) {
        this.e100LastUpdatedUserName = e100LastUpdatedUserName;
    }

    public String getE110Notes() {
        return e110Notes;
    }

    public void setE110Notes(String e110Notes) {
        this.e110Notes = e110Notes;
    }

    public Long getE120UserEquipmentTypeId() {
        return e120UserEquipmentTypeId;
    }

    /**
     * Setting null removes UserEquipmentTypeId from the next serialization.
     */
    public void setE120UserEquipmentTypeId(Long e120UserEquipmentTypeId) {
        this.e120UserEquipmentTypeId = e120UserEquipmentTypeId;
    }
}
