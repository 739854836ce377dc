/*
 * Builds the SOAP envelope for the RollbackPhase3 call of the wizard service, with its elements
 * under Body/srv:RollbackPhase3 and "srv" bound by the namespace list. The caller gives only the
 * wizard id. The constructor adds the culture, a zone string from the time-zone helper's default
 * and the session token.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.Constants;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(reference="http://schemas.xmlsoap.org/soap/envelope/", prefix="soapenv"),
        @Namespace(reference="http://services.quatenus.com/qdats/srvwizard", prefix="srv")})
@Root(name="soapenv:Envelope", strict=false)
public class WizardRollbackPhase3 {

    // Boxed but required: a null wizard id makes serialization fail.
    @Element(name="srv:deviceActivationWizardId" )
    @Path("soapenv:Body/srv:RollbackPhase3")
    private Integer e05_deviceActivationWizardId;

    @Element(name="srv:selectedLanguage")
    @Path("soapenv:Body/srv:RollbackPhase3")
    private String e25_selectedLanguage;

    @Element(name="srv:timezoneOffset")
    @Path("soapenv:Body/srv:RollbackPhase3")
    private String e30_timezoneOffset;

    @Element(name="srv:token")
    @Path("soapenv:Body/srv:RollbackPhase3")
    private String e38_token;

    public WizardRollbackPhase3(Integer deviceActivationWizardId) {
        this.e05_deviceActivationWizardId = deviceActivationWizardId;
        this.e25_selectedLanguage = QuatenusSystem.getCultureInfo();
        // Takes the helper's default zone instead of converting the device's TimeZone, as the
        // skip-phase request does.
        this.e30_timezoneOffset = Constants.QTimeZone.getDefaultWindowsTimeZone();

        ApplicationPreferences ap = AppPrefs.get();
        // Sends the token only when a stored one reports itself valid, and otherwise an empty
        // string.
        this.e38_token = ap.getBestToken() != null && ap.getBestToken().isValid() ? ap.getBestToken().getToken() : "";
    }

    public String getToken() {
        return e38_token;
    }

    // The token is the only field that can be changed after construction.
    public void setToken(String e38_token) {
        this.e38_token = e38_token;
    }

    public Integer getDeviceActivationWizardId() {
        return e05_deviceActivationWizardId;
    }

    public String getSelectedLanguage() {
        return e25_selectedLanguage;
    }

    public String getTimezoneOffset() {
        return e30_timezoneOffset;
    }
}
