/*
 * Describes the SOAP request body for equipment usage history, written under
 * soapenv:Body/GetUsersEquipmentsUsageHistory. Every element is required, and all but the token
 * are primitives, so all four are always written. With no argument the date is 0, and the
 * date-only form adds the company id and best token from the app preferences and a row cap of
 * 1000.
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

public class GetUsersEquipmentsUsageHistoryBody {


    /**
     * Fields
     */

    @Element(name="companyId")
    @Path("soapenv:Body/GetUsersEquipmentsUsageHistory")
    private int e010companyId;

    @Element(name="lastSyncronizationDate")
    @Path("soapenv:Body/GetUsersEquipmentsUsageHistory")
    private long e020lastSyncronizationDate;

    @Element(name="maxRows")
    @Path("soapenv:Body/GetUsersEquipmentsUsageHistory")
    private int e030maxRows;

    @Element(name="token")
    @Path("soapenv:Body/GetUsersEquipmentsUsageHistory")
    private String e040token;


    /**
     * Constructor
     */

    public GetUsersEquipmentsUsageHistoryBody(){
        this(0L);
    }

    public GetUsersEquipmentsUsageHistoryBody(long lastSynchronizationDate) {
        // maxRows is fixed at 1000 on this path; getmaxRows returns whatever cap the instance
        // holds.
        this(AppPrefs.get().getCompanyId(), lastSynchronizationDate, 1000, AppPrefs.get().getBestToken().getToken());
    }

    public GetUsersEquipmentsUsageHistoryBody(int companyId, long lastSynchronizationDate, int maxRows, String token){
        this.e010companyId = companyId;
        this.e020lastSyncronizationDate = lastSynchronizationDate;
        this.e030maxRows = maxRows;
        this.e040token = token;
    }

    /**
     * Getters
     */

    public int getmaxRows(){
        return this.e030maxRows;
    }
}
