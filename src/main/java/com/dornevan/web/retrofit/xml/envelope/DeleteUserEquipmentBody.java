/*
 * Builds the SOAP envelope for the DeleteUserEquipment call in the "tem" namespace. It carries the
 * equipment id, assignor user id, assigned date and token under
 * soapenv:Body/tem:DeleteUserEquipment. The constructors chain down to the four-argument one,
 * which is the only one that stores the values.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

//soapenv: http://schemas.xmlsoap.org/soap/envelope/
//tem: http://tempuri.org/
@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        @Namespace(reference = "http://tempuri.org/", prefix = "tem")
})
public class DeleteUserEquipmentBody {

    @Element(name = "tem:userEquipmentId")
    @Path("soapenv:Body/tem:DeleteUserEquipment")
    private long e010userEquipmentId;

    @Element(name = "tem:assignorUserId")
    @Path("soapenv:Body/tem:DeleteUserEquipment")
    private int e020assignorUserId;

    // Held as a long and written as its decimal digits, not as a formatted date.
    @Element(name = "tem:assignedDate")
    @Path("soapenv:Body/tem:DeleteUserEquipment")
    private long e030assignedDate;

    @Element(name = "tem:token")
    @Path("soapenv:Body/tem:DeleteUserEquipment")
    private String e040token;

    // Uses zero for all three numbers but still fetches a token through the three-argument
    // constructor.
    public DeleteUserEquipmentBody(){
        this(0, 0, 0);
    }

    // Supplies the token from AppPrefs' best token, read at construction, for callers that do not
    // pass one.
    public DeleteUserEquipmentBody(long userEquipmentId, int assignorUserId, long assignedDate){
        this(userEquipmentId, assignorUserId, assignedDate, AppPrefs.get().getBestToken().getToken());
    }

    public DeleteUserEquipmentBody(long userEquipmentId, int assignorUserId, long assignedDate, String token){
        this.e010userEquipmentId = userEquipmentId;
        this.e020assignorUserId = assignorUserId;
        this.e030assignedDate = assignedDate;
        this.e040token = token;
    }
}
