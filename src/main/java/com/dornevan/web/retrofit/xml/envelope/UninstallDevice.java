/*
 * Builds the SOAP envelope for an uninstall-device request, written by the Simple XML framework
 * with every field placed under Body/UninstallDevice through its @Path. The caller supplies the
 * device, stock, work-order, task and user identifiers. The constructor adds the application name,
 * the culture, a fixed "UTC" offset and the current session token, so the application instance and
 * preferences must be ready before an instance is built. The getters only read back values set
 * once in the constructor, and the class has no setters.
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

/**
 * strict=false lets reading skip any elements in a response that have no matching field here.
 */
@Root(name="soapenv:Envelope", strict=false)
@NamespaceList({
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv")
})
public class UninstallDevice {

    @Element(name="deviceCompanyId")
    @Path("soapenv:Body/UninstallDevice")
    private long e010_deviceCompanyId;

    // Optional, so a null version is left out of the body instead of stopping serialization; every
    // other element here is required.
    @Element(name="webServiceVersion", required = false)
    @Path("soapenv:Body/UninstallDevice")
    private String e015_webServiceVersion;

    @Element(name="deviceId")
    @Path("soapenv:Body/UninstallDevice")
    private long e020_deviceId;

    // Required: a null IMEI makes the XML writer fail when the request is serialized.
    @Element(name="deviceImei")
    @Path("soapenv:Body/UninstallDevice")
    private String e030_deviceImei;

    @Element(name="stockCompanyId")
    @Path("soapenv:Body/UninstallDevice")
    private long e040_stockCompanyId;

    @Element(name="stockContainerId")
    @Path("soapenv:Body/UninstallDevice")
    private long e050_stockContainerId;

    @Element(name="workOrderSolutionId")
    @Path("soapenv:Body/UninstallDevice")
    private long e051_solutionId;

    @Element(name="workOrderResponsibilityId")
    @Path("soapenv:Body/UninstallDevice")
    private long e052_responsibilityId;

    @Element(name="workOrderTechnicalAnalysisId")
    @Path("soapenv:Body/UninstallDevice")
    private long e053_technicalAnalysisId;

    @Element(name="taskId")
    @Path("soapenv:Body/UninstallDevice")
    private long e060_taskId;

    @Element(name="userId")
    @Path("soapenv:Body/UninstallDevice")
    private long e070_userId;

    @Element(name="applicationName")
    @Path("soapenv:Body/UninstallDevice")
    private String e080_applicationName;

    @Element(name="cultureInfo")
    @Path("soapenv:Body/UninstallDevice")
    private String e090_cultureInfo;

    @Element(name="timeZoneOffset")
    @Path("soapenv:Body/UninstallDevice")
    private String e100_timeZoneOffset;

    @Element(name="token")
    @Path("soapenv:Body/UninstallDevice")
    private String e110_token;

    // The webServiceModifyDate argument feeds the webServiceVersion element: for example 7 becomes
    // "7", and null leaves the element out.
    public UninstallDevice(long deviceCompanyId, Integer webServiceModifyDate, long deviceId, String deviceImei, long stockCompanyId, long stockContainerId, long solutionId, long responsibilityId, long technicalAnalysisId, long taskId, long userId) {
        this.e010_deviceCompanyId = deviceCompanyId;
        this.e015_webServiceVersion = webServiceModifyDate == null ? null : String.valueOf(webServiceModifyDate);
        this.e020_deviceId = deviceId;
        this.e030_deviceImei = deviceImei;
        this.e040_stockCompanyId = stockCompanyId;
        this.e050_stockContainerId = stockContainerId;
        this.e051_solutionId = solutionId;
        this.e052_responsibilityId = responsibilityId;
        this.e053_technicalAnalysisId = technicalAnalysisId;
        this.e060_taskId = taskId;
        this.e070_userId = userId;

        this.e080_applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get().getApplicationContext());
        this.e090_cultureInfo = QuatenusSystem.getCultureInfo();
        // The offset sent is always the literal "UTC", whatever the device's own zone.
        this.e100_timeZoneOffset = "UTC";
        // A token is sent only when preferences hold one that reports itself valid; otherwise the
        // element carries an empty string, so the request still serializes.
        this.e110_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
        // The class does not override toString, so the logged text carries the default object
        // description rather than the field values.
        String message = "Closing WO with: " + toString();
        Log.i("UninstallDevice",message);
    }

    public long getDeviceCompanyId() {
        return e010_deviceCompanyId;
    }

    public long getDeviceId() {
        return e020_deviceId;
    }

    public String getDeviceImei() {
        return e030_deviceImei;
    }

    public long getStockCompanyId() {
        return e040_stockCompanyId;
    }

    public long getTaskId() {
        return e060_taskId;
    }

    public long getUserId() {
        return e070_userId;
    }

    public String getApplicationName() {
        return e080_applicationName;
    }

    public String getCultureInfo() {
        return e090_cultureInfo;
    }

    public String getTimeZoneOffset() {
        return e100_timeZoneOffset;
    }

    public String getToken() {
        return e110_token;
    }
}
