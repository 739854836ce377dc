/*
 * Wraps a UserEquipmentType in the SOAP envelope of a SetUserEquipmentType request, together with
 * the assigning user, an optional assignment date and the session token, all placed under
 * Body/tem:SetUserEquipmentType.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name="soapenv:Envelope", strict=false)
@NamespaceList({
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv"),
        @Namespace(reference="http://tempuri.org/", prefix="tem")
})
public class UserEquipmentTypeBody
{
    // Required: serializing fails while this is null, as it is after the no-argument constructor.
    @Element(name = "tem:userEquipmentType")
    @Path("soapenv:Body/tem:SetUserEquipmentType")
    private UserEquipmentType e010userEquipmentType;

    @Element(name = "tem:assignorUserId")
    @Path("soapenv:Body/tem:SetUserEquipmentType")
    private int e020assignorUserId;

    @Element(name = "tem:assignedDate", required = false)
    @Path("soapenv:Body/tem:SetUserEquipmentType")
    private Long e030assignedDate;

    @Element(name = "tem:token")
    @Path("soapenv:Body/tem:SetUserEquipmentType")
    private String e040token;

    // Placeholder with no equipment type and assignor -1; it still fetches the token through the
    // three-argument constructor.
    public UserEquipmentTypeBody() {
        this (null, -1, null);
    }

    public UserEquipmentTypeBody(UserEquipmentType e010userEquipmentType, int e020assignorUserId, Long e030assignedDate) {
        // Uses an empty string when no token object is stored, and otherwise uses its token;
        // unlike the other requests, validity is not checked here.
        this (e010userEquipmentType, e020assignorUserId, e030assignedDate, AppPrefs.get().getBestToken() == null ? "" : AppPrefs.get().getBestToken().getToken());
    }

    public UserEquipmentTypeBody(UserEquipmentType e010userEquipmentType, int e020assignorUserId, Long e030assignedDate, String e040token) {
        this.e010userEquipmentType = e010userEquipmentType;
        this.e020assignorUserId = e020assignorUserId;
        this.e030assignedDate = e030assignedDate;
        this.e040token = e040token;
    }
}
