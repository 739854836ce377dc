/*
 * Builds the SOAP envelope for the EnableDevice call, with all values stored as strings under
 * soapenv:Body/EnableDevice. The constructor converts the caller's three ids to text. It fills
 * culture, application name, version and token from application-wide state at construction.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.QuatenusBaseApplication;
import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.DeviceUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

//soapenv: http://schemas.xmlsoap.org/soap/envelope/
@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv")
})
public class EnableDevice {

    @Element(name = "deviceId")
    @Path("soapenv:Body/EnableDevice")
    private String e010deviceId;

    @Element(name = "taskId")
    @Path("soapenv:Body/EnableDevice")
    private String e020taskId;

    @Element(name = "companyId")
    @Path("soapenv:Body/EnableDevice")
    private String e030companyId;

    @Element(name = "addDeviceComment")
    @Path("soapenv:Body/EnableDevice")
    private String e040addDeviceComment;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/EnableDevice")
    private String e050cultureInfo;

    @Element(name = "applicationName")
    @Path("soapenv:Body/EnableDevice")
    private String e060applicationName;

    @Element(name = "applicationVersion")
    @Path("soapenv:Body/EnableDevice")
    private String e070applicationVersion;

    @Element(name = "token")
    @Path("soapenv:Body/EnableDevice")
    private String e080token;

    // Ids are written as decimal text, so company 7, task 120 and device 3 become "7", "120" and
    // "3". The argument order (company, task, device) differs from the field order.
    public EnableDevice(int companyId, int taskId, int deviceId) {
        this.e010deviceId = String.valueOf(deviceId);
        this.e020taskId = String.valueOf(taskId);
        this.e030companyId = String.valueOf(companyId);
        // Always the text "false" for this constructor.
        this.e040addDeviceComment = String.valueOf(false);
        this.e050cultureInfo = QuatenusSystem.getCultureInfo();
        this.e060applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get().getApplicationContext());
        // The integer app version becomes its decimal string; for example, 57 becomes "57".
        this.e070applicationVersion = String.valueOf(DeviceUtils.getAppVersionInt(QuatenusBaseApplication.get().getApplicationContext()));
        // Takes the token directly from AppPrefs' best token at construction.
        this.e080token = AppPrefs.get().getBestToken().getToken();
    }
}
