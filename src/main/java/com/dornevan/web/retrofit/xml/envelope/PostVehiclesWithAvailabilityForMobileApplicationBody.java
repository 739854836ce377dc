/*
 * Builds the SOAP envelope for a request that lists vehicles together with their availability, for
 * the Simple XML framework to serialize. Each field becomes a child element under the
 * Body/PostVehiclesWithAvailabilityForMobileApplication path inside a soapenv:Envelope root. The
 * short constructor supplies the company id from stored preferences and sets both flags to true,
 * then hands off to the full constructor. The full constructor also reads culture info and the
 * session token at that moment, so an instance built before a login or a language change keeps the
 * old values.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/")
})
@Root(name = "soapenv:Envelope", strict = false)
public class PostVehiclesWithAvailabilityForMobileApplicationBody {

    @Element(name = "companyId")
    @Path(value = "soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private int e01_companyId;

    @Element(name = "isEnabled")
    @Path(value = "soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private boolean e02_isEnabled;

    @Element(name = "isRentable")
    @Path(value = "soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private boolean e03_isRentable;

    @Element(name = "vehicleTypeId")
    @Path(value = "soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private int e04_vehicleTypeId;

    @Element(name = "associatedGeoObjectId")
    @Path(value = "soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private int e05_associatedGeoObjectId;

    @Element(name = "startDateAsEpochUTC")
    @Path(value = "soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private long e06_startDateAsEpochUTC;

    // The boxed Long lets callers pass null; because the element is optional, a null finish date
    // is left out of the XML rather than written empty.
    @Element(name = "finishDateAsEpochUTC", required = false)
    @Path(value = "soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private Long e07_finishDateAsEpochUTC;

    // Optional and nullable, so a null specification list is left out of the request body.
    @Element(name = "vehicleSpecificationTypeIds", required = false)
    @Path(value = "soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private String e08_vehicleSpecificationTypeIds;

    @Element(name = "cultureInfo", required = false)
    @Path(value = "soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private String e09_cultureInfo;

    // Although marked optional, this is a primitive int and can never be null, so the element is
    // always written; a caller passing 0 sends 0.
    @Element(name = "vehicleAssignmentId", required = false)
    @Path(value = "soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private int e10_vehicleAssignmentId;

    @Element(name = "token")
    @Path(value = "soapenv:Body/PostVehiclesWithAvailabilityForMobileApplication")
    private String e11_token;

    // For callers that pass only the query values: the company id comes from AppPrefs, and
    // isEnabled and isRentable are both forced to true before delegating.
    public PostVehiclesWithAvailabilityForMobileApplicationBody(int i13_vehicleTypeId, int e05_associatedGeoObjectId, long e06_startDateAsEpochUTC, Long e07_finishDateAsEpochUTC, String e08_vehicleSpecificationTypeIds, int i15_vehicleAssignmentId) {
        this(AppPrefs.get().getCompanyId(),true,true, i13_vehicleTypeId, e05_associatedGeoObjectId, e06_startDateAsEpochUTC, e07_finishDateAsEpochUTC, e08_vehicleSpecificationTypeIds, i15_vehicleAssignmentId);
    }

    // The second parameter is named isAvailable, but it fills the isEnabled element.
    public PostVehiclesWithAvailabilityForMobileApplicationBody(int e01_companyId, boolean e02_isAvailable , boolean e03_isRentable,int e04_vehicleTypeId, int e05_associatedGeoObjectId, long e06_startDateAsEpochUTC, Long e07_finishDateAsEpochUTC, String e08_vehicleSpecificationTypeIds, int e10_vehicleAssignmentId) {
        this.e01_companyId = e01_companyId;
        this.e02_isEnabled = e02_isAvailable;
        this.e03_isRentable = e03_isRentable;
        this.e04_vehicleTypeId = e04_vehicleTypeId;
        this.e05_associatedGeoObjectId = e05_associatedGeoObjectId;
        this.e06_startDateAsEpochUTC = e06_startDateAsEpochUTC;
        this.e07_finishDateAsEpochUTC = e07_finishDateAsEpochUTC;
        this.e08_vehicleSpecificationTypeIds = e08_vehicleSpecificationTypeIds;
        this.e09_cultureInfo = QuatenusSystem.getCultureInfo();
        this.e10_vehicleAssignmentId = e10_vehicleAssignmentId;
        // Uses the stored best token only when one exists and reports itself valid; otherwise it
        // sends an empty string instead of null, so the required token element is still written.
        // Each check calls getBestToken again.
        this.e11_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }
}
