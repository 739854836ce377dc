/*
 * Builds the SOAP envelope for the second submission step. The device identifier and notes go in a
 * phase2 child, and the shared step parameters sit directly under SubmitPhase2. The constructor
 * fills every field, taking language, time zone and token from application state, so the object is
 * complete once built.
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
public class WizardSubmitPhase2 {


    // deviceImei, notes and sendResetCommand feed elements that are required by default, so each
    // must be non-null: Simple XML will not write a required element whose value is null. This
    // holds for the boxed Boolean as well.
    public WizardSubmitPhase2(int wizardId, int status, String deviceImei, String notes, boolean preformValidation, Boolean sendResetCommand) {
        this.e001_wizardId = wizardId;
        this.e002_status = status;
        this.e101_deviceImei = deviceImei;
        this.e102_notes = notes;
        this.e904_preformValidation = preformValidation;
        this.e907_sendResetCommand = sendResetCommand;
        this.e902_selectedLanguage = QuatenusSystem.getCultureInfo();
        this.e903_timezoneOffset = Constants.QTimeZone.getDefaultWindowsTimeZone();
        // The token falls back to an empty string when no stored token exists or the stored one
        // reports itself invalid.
        this.e910_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }

    @Path("soapenv:Body/srv:SubmitPhase2")
    @Element(name = "srv:deviceActivationWizardId")
    private int e001_wizardId;

    @Path("soapenv:Body/srv:SubmitPhase2")
    @Element(name = "srv:status")
    private int e002_status;

    @Path("soapenv:Body/srv:SubmitPhase2/srv:phase2")
    @Element(name = "sin:DeviceImei")
    private String e101_deviceImei;

    // Unlike the notes elements of the other steps, this one has no required = false, so null
    // notes are rejected instead of being omitted.
    @Path("soapenv:Body/srv:SubmitPhase2/srv:phase2")
    @Element(name = "sin:Notes")
    private String e102_notes;

    @Path("soapenv:Body/srv:SubmitPhase2")
    @Element(name = "srv:preformValidation")
    private boolean e904_preformValidation;

    // This element is written beside status under SubmitPhase2, not inside phase2.
    @Path("soapenv:Body/srv:SubmitPhase2")
    @Element(name = "srv:sendResetCommand")
    private Boolean e907_sendResetCommand;

    @Path("soapenv:Body/srv:SubmitPhase2")
    @Element(name = "srv:selectedLanguage")
    private String e902_selectedLanguage;

    @Path("soapenv:Body/srv:SubmitPhase2")
    @Element(name = "srv:timezoneOffset")
    private String e903_timezoneOffset;

    @Path("soapenv:Body/srv:SubmitPhase2")
    @Element(name = "srv:token")
    private String e910_token;

}
