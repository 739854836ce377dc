/*
 * Builds the SOAP envelope for the CloseWorkOrder call, with every value an unprefixed child of
 * soapenv:Body/CloseWorkOrder. The caller supplies the identifiers. The main constructor fills
 * application name, culture and token from application-wide state at construction, fixes the
 * time-zone offset to "UTC", and logs the instance. The two shorter constructors only choose the
 * web-service version and which optional work-order ids to pass before delegating.
 */
package com.dornevan.web.retrofit.xml.envelope;

import android.util.Log;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv")
})
public class CloseWorkOrder {
    @Element(name = "companyId")
    @Path("soapenv:Body/CloseWorkOrder")
    private long e010_companyId;

    // The only element marked optional here, so a null version leaves it out of the request.
    @Element(name = "webServiceVersion", required = false)
    @Path("soapenv:Body/CloseWorkOrder")
    private String e015_webServiceVersion;

    @Element(name = "taskId")
    @Path("soapenv:Body/CloseWorkOrder")
    private long e020_taskId;

    @Element(name = "userId")
    @Path("soapenv:Body/CloseWorkOrder")
    private long e030_userId;

    @Element(name = "deviceId")
    @Path("soapenv:Body/CloseWorkOrder")
    private long e040_deviceId;

    @Element(name = "deviceImei")
    @Path("soapenv:Body/CloseWorkOrder")
    private String e050_deviceImei;

    @Element(name = "applicationName")
    @Path("soapenv:Body/CloseWorkOrder")
    private String e070_applicationName;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/CloseWorkOrder")
    private String e080_cultureInfo;

    @Element(name = "timeZoneOffset")
    @Path("soapenv:Body/CloseWorkOrder")
    private String e090_timeZoneOffset;

    @Element(name = "token")
    @Path("soapenv:Body/CloseWorkOrder")
    private String e100_token;

    // Stored exactly as the caller's string; no joining or formatting happens in this class.
    @Element(name = "companyIdsForDeviceValidation")
    @Path("soapenv:Body/CloseWorkOrder")
    private String e060_companyIdsForDevices;

    @Element(name = "workOrderSolutionId")
    @Path("soapenv:Body/CloseWorkOrder")
    private String e064_workOrderSolutionId;

    @Element(name = "workOrderResponsibilityId")
    @Path("soapenv:Body/CloseWorkOrder")
    private String e065_workOrderResponsibilityId;

    @Element(name = "workOrderTechnicalAnalysisId")
    @Path("soapenv:Body/CloseWorkOrder")
    private String e066_workOrderTechnicalAnalysisId;

    // Passes a null version, so no webServiceVersion element is written, and passes null for all
    // three work-order ids.
    public CloseWorkOrder(long companyId, long taskId, long userId, int deviceId, String deviceImei, String companyIdsForDevices){
        this(companyId, null, taskId, userId, deviceId, deviceImei, companyIdsForDevices, null, null, null);
    }

    // Fixes the version at 2, written as "2", and passes the three work-order ids through
    // unchanged.
    public CloseWorkOrder(long companyId, long taskId, long userId, int deviceId, String deviceImei, String companyIdsForDevices, Long workOrderSolutionId, Long workOrderResponsibilityId, Long workOrderTechnicalAnalysisId){
        this(companyId, 2, taskId, userId, deviceId, deviceImei, companyIdsForDevices, workOrderSolutionId, workOrderResponsibilityId, workOrderTechnicalAnalysisId);
    }

    // deviceId arrives as an int and is widened into the long field. The nullable Integer and Long
    // arguments become their decimal strings or stay null; for example, a solution id of 15L
    // becomes "15".
    public CloseWorkOrder(long companyId, Integer webServiceVersion, long taskId, long userId, int deviceId, String deviceImei, String companyIdsForDevices, Long workOrderSolutionId, Long workOrderResponsibilityId, Long workOrderTechnicalAnalysisId){
        this.e010_companyId = companyId;
        this.e015_webServiceVersion = webServiceVersion == null ? null : String.valueOf(webServiceVersion);
        this.e020_taskId = taskId;
        this.e030_userId = userId;
        this.e040_deviceId = deviceId;
        this.e050_deviceImei = deviceImei;
        // Application name and culture are read from the running application context and system
        // settings at construction time, not at serialization.
        this.e070_applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get().getApplicationContext());
        this.e080_cultureInfo = QuatenusSystem.getCultureInfo();
        this.e090_timeZoneOffset = "UTC";
        // Uses the best token only when one exists and is valid; otherwise it sends an empty
        // string rather than null.
        this.e100_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
        this.e060_companyIdsForDevices = companyIdsForDevices;
        this.e064_workOrderSolutionId = workOrderSolutionId == null ? null : String.valueOf(workOrderSolutionId);
        this.e065_workOrderResponsibilityId = workOrderResponsibilityId == null ? null : String.valueOf(workOrderResponsibilityId);
        this.e066_workOrderTechnicalAnalysisId = workOrderTechnicalAnalysisId == null ? null :  String.valueOf(workOrderTechnicalAnalysisId);

        // Logs the instance's toString under the "CloseWorkOrder" tag on every construction.
        Log.i("CloseWorkOrder", "Closing WO with: " + this.toString());
    }

    public long getCompanyId() {
        return e010_companyId;
    }

    public long getTaskId() {
        return e020_taskId;
    }

    public long getUserId() {
        return e030_userId;
    }

    public long getDeviceId() {
        return e040_deviceId;
    }

    public String getDeviceImei() {
        return e050_deviceImei;
    }

    public String getApplicationName() {
        return e070_applicationName;
    }

    public String getCultureInfo() {
        return e080_cultureInfo;
    }

    // Always "UTC" for instances built through these constructors, since no setter changes it.
    public String getTimeZoneOffset() {
        return e090_timeZoneOffset;
    }

    public String getCompanyIdsForDevices() {
        return e060_companyIdsForDevices;
    }
}
