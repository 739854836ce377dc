/*
 * Builds the SOAP envelope for the fifth submission step, which has no step-specific child: every
 * element sits directly under SubmitPhase5. The constructor takes only the step id, status and
 * validation flag, and reads language, time zone and token from application state when it runs.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.Constants;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        @Namespace(reference = "http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.ServiceImplementation", prefix = "sin"),
        @Namespace(reference = "http://services.quatenus.com/qdats/srvwizard", prefix = "srv")
})
public class WizardSubmitPhase5 {

    // All three arguments are primitives, so their elements are always written. Only the language
    // and zone lookups could leave a required element null, and Simple XML then refuses to write
    // the envelope.
    public WizardSubmitPhase5(int wizardId, int status, boolean preformValidation) {
        this.e001_wizardId = wizardId;
        this.e002_status = status;
        this.e904_preformValidation = preformValidation;
        this.e902_selectedLanguage = QuatenusSystem.getCultureInfo();
        this.e903_timezoneOffset = Constants.QTimeZone.getDefaultWindowsTimeZone();
        // With no valid stored token, the token is written as an empty string rather than left
        // out.
        this.e910_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }

    @Path("soapenv:Body/srv:SubmitPhase5")
    @Element(name = "srv:deviceActivationWizardId")
    private int e001_wizardId;

    @Path("soapenv:Body/srv:SubmitPhase5")
    @Element(name = "srv:status")
    private int e002_status;

    @Path("soapenv:Body/srv:SubmitPhase5")
    @Element(name = "srv:preformValidation")
    private boolean e904_preformValidation;

    @Path("soapenv:Body/srv:SubmitPhase5")
    @Element(name = "srv:selectedLanguage")
    private String e902_selectedLanguage;

    @Path("soapenv:Body/srv:SubmitPhase5")
    @Element(name = "srv:timezoneOffset")
    private String e903_timezoneOffset;

    @Path("soapenv:Body/srv:SubmitPhase5")
    @Element(name = "srv:token")
    private String e910_token;
}
