/*
 * Builds the SOAP envelope that sets a task's validation state, with all seven elements under
 * Body/UpdateTaskValidationState. Only the task id and the new state id come from the caller. The
 * company id, application name, culture and token are read from preferences and the application at
 * construction, and the zone is always "UTC".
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

@Root(name= "soapenv:Envelope", strict = false)
@NamespaceList(value = {
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv")})
public class UpdateTaskValidationState {

    // Every element is a String: the constructor turns the int arguments into text, so 42 is
    // written as "42".
    @Element(name = "taskId")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e010taskId;

    @Element(name = "newTaskValidationStateId")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e020newTaskValidationStateId;

    @Element(name = "companyId")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e030companyId;

    @Element(name = "applicationName")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e040applicationName;

    @Element(name = "cultureInfo")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e050cultureInfo;

    @Element(name = "timeZoneInfo")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e060timeZoneInfo;

    @Element(name = "token")
    @Path("soapenv:Body/UpdateTaskValidationState")
    private String e070token;

    public UpdateTaskValidationState(int taskId, int newTaskValidationStateId) {
        e010taskId = String.valueOf(taskId);
        e020newTaskValidationStateId = String.valueOf(newTaskValidationStateId);

        // Unlike the other requests, the company id is read from stored preferences rather than
        // passed in by the caller.
        e030companyId = String.valueOf(AppPrefs.get().getCompanyId());
        e040applicationName = DeviceUtils.getAppName(QuatenusBaseApplication.get());
        e050cultureInfo = QuatenusSystem.getCultureInfo();
        e060timeZoneInfo = "UTC";
        // Reads the token straight from the best stored token object, with no validity test of the
        // kind the other requests apply.
        e070token = AppPrefs.get().getBestToken().getToken();
    }
}
