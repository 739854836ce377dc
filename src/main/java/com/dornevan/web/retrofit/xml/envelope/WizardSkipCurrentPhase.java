/*
 * Builds the SOAP envelope for the SkipCurrentPhase call of the wizard service, carrying the
 * wizard id, a status, the current phase and optional notes. The constructor adds the culture, a
 * zone string that the time-zone helper derives from the device's default TimeZone, and the
 * session token. All of these elements sit under Body/srv:SkipCurrentPhase.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.utils.Constants;

import java.util.TimeZone;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix="soapenv", reference="http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix="srv", reference="http://services.quatenus.com/qdats/srvwizard")
})
@Root(name="soapenv:Envelope", strict=false)
public class WizardSkipCurrentPhase {

    @Element(name="srv:deviceActivationWizardId")
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private int e001_wizardId;

    @Element(name="srv:status")
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private int e011_status;

    @Element(name="srv:currentFase")
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private int e021_currentFase;

    // Optional, so null notes are omitted; every other element here is required.
    @Element(name="srv:skipNotes", required = false)
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private String e031_skipNotes;

    @Element(name="srv:selectedLanguage")
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private String e041_selectedLanguage;

    @Element(name="srv:timezoneOffset")
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private String e051_timezoneOffset;

    @Element(name="srv:token")
    @Path("soapenv:Body/srv:SkipCurrentPhase")
    private String e061_token;

    public WizardSkipCurrentPhase(int deviceActivationWizardId, int status, int currentFase, String skipNotes) {
        // The default zone is read on each construction, so a zone change on the device shows up
        // in the next request that is built.
        TimeZone tz = TimeZone.getDefault();

        this.e001_wizardId = deviceActivationWizardId;
        this.e011_status = status;
        this.e021_currentFase = currentFase;
        this.e031_skipNotes = skipNotes;
        this.e041_selectedLanguage = QuatenusSystem.getCultureInfo();
        // Converts the device's zone through the helper, whereas the rollback request uses the
        // helper's default zone.
        this.e051_timezoneOffset = Constants.QTimeZone.getWindowsTimeZone(tz);
        // Sends an empty token unless the stored one exists and reports itself valid.
        this.e061_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }
}
