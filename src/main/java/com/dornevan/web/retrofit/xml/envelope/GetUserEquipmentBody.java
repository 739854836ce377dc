/*
 * Describes the SOAP request body for the user equipment list, writing company id, last
 * synchronization date and token under soapenv:Body/GetUserEquipment. The no-argument and
 * date-only constructors both pass through to the three-argument one, which turns a null date into
 * 0. The date-only form reads the company id and best token from the app preferences.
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

public class GetUserEquipmentBody {


    /**
     * Fields
     */

    @Element(name="companyId")
    @Path("soapenv:Body/GetUserEquipment")
    private int e010companyId;

    @Element(name="lastSyncronizationDate", required = false)
    @Path("soapenv:Body/GetUserEquipment")
    private Long e020lastSyncronizationDate;

    @Element(name="token")
    @Path("soapenv:Body/GetUserEquipment")
    private String e030token;


    /**
     * Constructor
     */

    public GetUserEquipmentBody() {
        // This yields company 0, a date of 0 after the null-to-zero mapping below, and a null
        // token.
        this(0, null, null);
    }

    public GetUserEquipmentBody(Long lastSyncronizationDate) {
        this(AppPrefs.get().getCompanyId(), lastSyncronizationDate, AppPrefs.get().getBestToken().getToken());
    }

    public GetUserEquipmentBody(int companyId, Long lastSyncronizationDate, String token){
        this.e010companyId = companyId;
        // Null becomes 0L here, so a newly built instance always writes the date element. The
        // setter does no such mapping, so null passed through it leaves the optional element out.
        this.e020lastSyncronizationDate = lastSyncronizationDate==null?0L:lastSyncronizationDate;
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
