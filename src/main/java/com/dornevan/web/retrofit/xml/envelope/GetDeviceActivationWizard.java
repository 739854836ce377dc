/*
 * Builds the SOAP body that asks for a device activation wizard, by the wizard's own id or by a
 * task id, with all fields under srv:GetDeviceActivationWizard. The int constructor delegates with
 * a null wizard id. The full constructor stores the ids and flags, then fills in language, time
 * zone and token itself, so callers never pass those. Both ids are boxed and optional, so
 * whichever one is null is left out of the envelope. The getters expose the captured values, and
 * setToken can replace the token after construction.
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

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        @Namespace(reference = "http://services.fleet-provider.example/qdats/srvwizard", prefix = "srv")

})
public class GetDeviceActivationWizard {

    @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard")
    @Element(name = "srv:deviceActivationWizardId", required = false)
    private Integer deviceActivationWizardId;

    @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard")
    @Element(name = "srv:taskId", required = false)
    private Integer taskId;

    @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard")
    @Element(name = "srv:newWhenNotFound")
    private boolean newWhenNotFound;

    @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard")
    @Element(name = "srv:includeLog")
    private boolean includeLog;

    @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard")
    @Element(name = "srv:selectedLanguage")
    private String selectedLanguage;

    @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard")
    @Element(name = "srv:timezoneOffset")
    private String timezoneOffset;

    @Path(value = "soapenv:Body/srv:GetDeviceActivationWizard")
    @Element(name = "srv:token")
    private String token;

    public GetDeviceActivationWizard(int taskId, boolean newWhenNotFound, boolean includeLog) {
        this(null, taskId, newWhenNotFound, includeLog);
    }

    // Either id may be null. The int overload always supplies a task id, so through it only the
    // wizard id is omitted.
    public GetDeviceActivationWizard(Integer deviceActivationWizardId, Integer taskId, boolean newWhenNotFound, boolean includeLog) {
        this.deviceActivationWizardId = deviceActivationWizardId;
        this.taskId = taskId;
        this.newWhenNotFound = newWhenNotFound;
        this.includeLog = includeLog;
        this.selectedLanguage = QuatenusSystem.getCultureInfo();
        // The time zone is fixed to the literal "UTC" rather than read from preferences.
        this.timezoneOffset = "UTC";
        ApplicationPreferences prefs = AppPrefs.get();
        // getBestToken() may be called up to three times. A missing or invalid token becomes an
        // empty string, so the token element still gets a value.
        this.token = prefs.getBestToken() != null && prefs.getBestToken().isValid() ? prefs.getBestToken().getToken() : "";
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Integer getDeviceActivationWizardId() {
        return deviceActivationWizardId;
    }

    public Integer getTaskId() {
        return taskId;
    }

    public boolean isNewWhenNotFound() {
        return newWhenNotFound;
    }

    public boolean isIncludeLog() {
        return includeLog;
    }

    public String getSelectedLanguage() {
        return selectedLanguage;
    }

    public String getTimezoneOffset() {
        return timezoneOffset;
    }
}
