/*
 * Describes the SOAP request body for the user equipment type list, writing company id, last
 * synchronization date and token under soapenv:Body/GetUserEquipmentTypes. The no-argument and
 * date-only constructors delegate to the three-argument one. The date-only form reads the company
 * id and best token from the app preferences.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name="soapenv:Envelope", strict = false)
@NamespaceList({
        // SOAP Envelope Namespace
        @Namespace(prefix = "soapenv", reference="http://schemas.xmlsoap.org/soap/envelope/")
})

public class GetUserEquipmentTypesBody {


    /**
     * Fields
     */

    @Element(name="companyId")
    @Path("soapenv:Body/GetUserEquipmentTypes")
    private int e010companyId;

    @Element(name="lastSyncronizationDate", required = false)
    @Path("soapenv:Body/GetUserEquipmentTypes")
    private Long e020lastSyncronizationDate;

    @Element(name="token")
    @Path("soapenv:Body/GetUserEquipmentTypes")
    private String e030token;


    /**
     * Constructor
     */

    public GetUserEquipmentTypesBody() {
        // This yields company 0, no date and a null token.
        this(0, null, null);
    }

    public GetUserEquipmentTypesBody(Long lastSyncronizationDate) {
        this(AppPrefs.get().getCompanyId(), lastSyncronizationDate, AppPrefs.get().getBestToken().getToken());
    }

    public GetUserEquipmentTypesBody(int companyId, Long lastSyncronizationDate, String token){
        this.e010companyId = companyId;
        // The date is stored as given, unlike in GetUserEquipmentBody, which maps null to 0. A
        // null date here means the optional element is not written at all, while 0L is written as
        // 0.
        this.e020lastSyncronizationDate = lastSyncronizationDate;
        this.e030token = token;
    }

    /**
     * Getters / Setters
     */

    public int getE010companyId() {
        return e010companyId;
    }

    public void setE010companyId(int e010companyId) {
        this.e010companyId = e010companyId;
    }

    public Long getE020lastSyncronizationDate() {
        return e020lastSyncronizationDate;
    }

    public void setE020lastSyncronizationDate(Long e020lastSyncronizationDate) {
        this.e020lastSyncronizationDate = e020lastSyncronizationDate;
    }

    public String getE030token() {
        return e030token;
    }

    public void setE030token(String e030token) {
        this.e030token = e030token;
    }
}
