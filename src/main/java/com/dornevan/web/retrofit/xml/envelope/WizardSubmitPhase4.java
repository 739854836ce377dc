/*
 * Builds the SOAP envelope for the fourth submission step. Only optional notes go in the phase4
 * child, and the shared step parameters sit directly under SubmitPhase4. The constructor fills
 * every field from its arguments and from application state, so the object can be written as soon
 * as it is built.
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
public class WizardSubmitPhase4 {

    public WizardSubmitPhase4(int wizardId, int status, String notes, boolean preformValidation) {
        this.e001_wizardId = wizardId;
        this.e002_status = status;
        // notes may be null, because its element is optional; a null value leaves the Notes
        // element out.
        this.e102_notes = notes;
        this.e904_preformValidation = preformValidation;
        this.e902_selectedLanguage = QuatenusSystem.getCultureInfo();
        this.e903_timezoneOffset = Constants.QTimeZone.getDefaultWindowsTimeZone();
        // When there is no stored token, or it reports itself invalid, an empty string is stored
        // instead, so the required token element always has a value.
        this.e910_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }

    @Path("soapenv:Body/srv:SubmitPhase4")
    @Element(name = "srv:deviceActivationWizardId")
    private int e001_wizardId;

    @Path("soapenv:Body/srv:SubmitPhase4")
    @Element(name = "srv:status")
    private int e002_status;

    // Notes is the only field placed inside phase4; every other field sits directly under
    // SubmitPhase4.
    @Path("soapenv:Body/srv:SubmitPhase4/srv:phase4")
    @Element(name = "sin:Notes", required = false)
    private String e102_notes;

    @Path("soapenv:Body/srv:SubmitPhase4")
    @Element(name = "srv:preformValidation")
    private boolean e904_preformValidation;

    @Path("soapenv:Body/srv:SubmitPhase4")
    @Element(name = "srv:selectedLanguage")
    private String e902_selectedLanguage;

    @Path("soapenv:Body/srv:SubmitPhase4")
    @Element(name = "srv:timezoneOffset")
    private String e903_timezoneOffset;

    @Path("soapenv:Body/srv:SubmitPhase4")
    @Element(name = "srv:token")
    private String e910_token;
}
