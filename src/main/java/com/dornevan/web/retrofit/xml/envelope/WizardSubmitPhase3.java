/*
 * Builds the SOAP envelope for the third submission step, whose phase3 child carries start and
 * finish times as decimal millisecond strings. The constructor shifts both times by the local zone
 * offset and takes the timezoneOffset element from the same TimeZone instance, so the dates and
 * the zone name agree. Language and token come from application state, as in the other steps.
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

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        @Namespace(reference = "http://schemas.datacontract.org/2004/07/Sinfic.Quatenus.QDats.ServiceImplementation", prefix = "sin"),
        @Namespace(reference = "http://services.quatenus.com/qdats/srvwizard", prefix = "srv")
})
public class WizardSubmitPhase3 {

    public WizardSubmitPhase3(int wizardId, int status, long finishDate, String notes, long startDate, boolean preformValidation) {
        // The default zone is read once, so both date shifts and the zone element use the same
        // zone even if the default changes while this runs.
        TimeZone tz = TimeZone.getDefault();
        this.e001_wizardId = wizardId;
        this.e002_status = status;
        // getOffset gives the zone's UTC offset in milliseconds at that instant, daylight saving
        // included. Adding it turns a UTC epoch value into local wall-clock time counted as if it
        // were UTC. For example, at UTC+1 with no daylight saving, a startDate of 0 becomes
        // 3600000.
        startDate += tz.getOffset(startDate);
        // The finish offset is taken at the finish instant, so across a daylight saving change the
        // two dates get different shifts. For example, in a zone at +1 h in winter and +2 h in
        // summer, the start may be shifted by 3600000 and the finish by 7200000.
        this.e101_finishDateAsString = String.valueOf(finishDate + tz.getOffset(finishDate));
        this.e102_notes = notes;
        this.e103_startDateAsString = String.valueOf(startDate);
        this.e904_preformValidation = preformValidation;
        this.e902_selectedLanguage = QuatenusSystem.getCultureInfo();
        // The other steps ask for the default zone here; this one passes tz so that the zone name
        // matches the offsets applied above.
        this.e903_timezoneOffset = Constants.QTimeZone.getWindowsTimeZone(tz);
        this.e910_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }

    @Path("soapenv:Body/srv:SubmitPhase3")
    @Element(name = "srv:deviceActivationWizardId")
    private int e001_wizardId;

    @Path("soapenv:Body/srv:SubmitPhase3")
    @Element(name = "srv:status")
    private int e002_status;

    @Path("soapenv:Body/srv:SubmitPhase3/srv:phase3")
    @Element(name = "sin:FinishDateAsString", required = false)
    private String e101_finishDateAsString;

    @Path("soapenv:Body/srv:SubmitPhase3/srv:phase3")
    @Element(name = "sin:Notes", required = false)
    private String e102_notes;

    @Path("soapenv:Body/srv:SubmitPhase3/srv:phase3")
    @Element(name = "sin:StartDateAsString", required = false)
    private String e103_startDateAsString;

    @Path("soapenv:Body/srv:SubmitPhase3")
    @Element(name = "srv:preformValidation")
    private boolean e904_preformValidation;

    @Path("soapenv:Body/srv:SubmitPhase3")
    @Element(name = "srv:selectedLanguage")
    private String e902_selectedLanguage;

    @Path("soapenv:Body/srv:SubmitPhase3")
    @Element(name = "srv:timezoneOffset")
    private String e903_timezoneOffset;

    @Path("soapenv:Body/srv:SubmitPhase3")
    @Element(name = "srv:token")
    private String e910_token;

}
