/*
 * Builds the SOAP request that creates or updates a user's equipment record under
 * Body/tem:SetUserEquipment. The outer envelope carries the equipment, the assigning user's id, an
 * optional assignment date and a token. SetUserEquipment converts caller-friendly lists into the
 * wire shapes: equipment type ids become an int array, and digital object ids become
 * UserEquipmentDigitalObject entries. Constructors chain from the no-argument form down to the
 * four-argument form that stores the values.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementArray;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "tem", reference = "http://tempuri.org/")
})
@Root(name = "soapenv:Envelope", strict = false)
public class SetUserEquipmentBody {

    @Element(name = "tem:userEquipment")
    @Path(value = "soapenv:Body/tem:SetUserEquipment")
    private SetUserEquipmentBody.SetUserEquipment e010userEquipment;

    @Element(name = "tem:assignorUserId")
    @Path(value = "soapenv:Body/tem:SetUserEquipment")
    private int e020assignorUserId;

    // A boxed Long, so a null date is left out of the XML.
    @Element(name = "tem:assignedDate", required = false)
    @Path(value = "soapenv:Body/tem:SetUserEquipment")
    private Long e030assignedDate;

    @Element(name = "tem:token")
    @Path(value = "soapenv:Body/tem:SetUserEquipment")
    private String e040token;


    // Produces an envelope with no equipment and assignor -1. It still goes through the
    // three-argument constructor, so it reads the stored token and needs one to exist.
    public SetUserEquipmentBody() {
       this(null ,-1 ,null);
    }

    public SetUserEquipmentBody(SetUserEquipmentBody.SetUserEquipment userEquipment,  int assignorUserId, Long assignedDate ) {
        // Reads the stored best token without a null check before delegating.
        this(userEquipment, assignorUserId, assignedDate,  AppPrefs.get().getBestToken().getToken());
    }

    public SetUserEquipmentBody(SetUserEquipmentBody.SetUserEquipment userEquipment,  int assignorUserId, Long assignedDate, String token ) {
        this.e010userEquipment = userEquipment;
        this.e020assignorUserId = assignorUserId;
        this.e030assignedDate = assignedDate;
        this.e040token = token;
    }



    @NamespaceList({
            @Namespace(prefix = "sin", reference = "http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.DataContracts.UserEquipment"),
            @Namespace(prefix = "arr", reference = "http://schemas.microsoft.com/2003/10/Serialization/Arrays")
    })
    @Root(name = "tem:userEquipment", strict = false)
    public static final class SetUserEquipment {

        @Element(name = "sin:CompanyId")
        private int e010CompanyId;

        @Element(name = "sin:Description")
        private String e020Description;

        @Element(name = "sin:DeviceId", required = false)
        private Integer e030DeviceId;

        @ElementList(name = "sin:DigitalObjects", required = false)
        private List<SetUserEquipmentBody.UserEquipmentDigitalObject> e040DigitalObjects;

        // Each type id is written as an arr:int entry inside the EquimentTypes element.
        @ElementArray(entry = "arr:int", name = "sin:EquimentTypes", required = false)
        private int[] e050EquimentTypes;

        @Element(name = "sin:IsEnabled")
        private boolean e060IsEnabled;

        @Element(name = "sin:Notes", required = false)
        private String e070Notes;

        @Element(name = "sin:SerialNumber", required = false)
        private String e080SerialNumber;

        @Element(name = "sin:UserEquipmentId", required = false)
        private Long e090UserEquipmentId;

        @Element(name = "sin:UserId", required = false)
        private Integer e100UserId;

        public SetUserEquipment(
                int e010CompanyId,
                String e020Description,
                Integer e030DeviceId,
                List<Long> e040EquipmentTypes,
                boolean e060IsEnabled,
                String e070Notes,
                String e080SerialNumber,
                Long e090UserEquipmentId,
                Integer e100UserId,
                List<Long> e110DigitalObjectsIds
        ) {
            this.e010CompanyId = e010CompanyId;
            this.e020Description = e020Description;
            this.e030DeviceId = e030DeviceId;
            this.e040DigitalObjects = new ArrayList<>();
            // Starts as an empty array, not null, so the types element is written with no entries
            // when no types are given.
            this.e050EquimentTypes = new int[0];
            this.e060IsEnabled = e060IsEnabled;
            this.e070Notes = e070Notes;
            this.e080SerialNumber = e080SerialNumber;
            this.e090UserEquipmentId = e090UserEquipmentId;
            this.e100UserId = e100UserId;

            // Each Long is narrowed with intValue, which keeps only the low 32 bits. For example,
            // 4294967297L becomes 1.
            if (e040EquipmentTypes != null && e040EquipmentTypes.size() > 0) {
                e050EquimentTypes = new int[e040EquipmentTypes.size()];
                for (int i = 0; i < e040EquipmentTypes.size(); i++) {
                    e050EquimentTypes[i] = e040EquipmentTypes.get(i).intValue();
                }
            }

            // The digital object id list is iterated with no null check, so callers must pass a
            // list, even an empty one. Ids of zero or less are skipped: for [5, 0, -3, 8], only
            // entries for 5 and 8 are added.
            for (Long digitalId : e110DigitalObjectsIds) {
                if (digitalId <= 0) continue;
                this.e040DigitalObjects.add(new SetUserEquipmentBody.UserEquipmentDigitalObject(digitalId));
            }
        }
    }


    @NamespaceList(
            @Namespace(prefix = "sin", reference = "http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.DataContracts.UserEquipment")
    )
    @Root(name = "sin:UserEquipmentDigitalObject", strict = false)
    public static final class UserEquipmentDigitalObject {

        @Element(name = "sin:DigitalObjectId")
        private Long e010DigitalObjectId;

        public UserEquipmentDigitalObject(long digitalObjectId) {
            this.e010DigitalObjectId = digitalObjectId;
        }
    }
}
