/*
 * Builds the request that sends a named command to a device activation wizard. Both the body path
 * and the element names carry the srv prefix, which is declared on the root alongside soapenv. The
 * constructor takes the wizard id and the command name, and fills the language, time zone and
 * token from application state. Command holds the two command-name strings defined here.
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

@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/"),
        @Namespace(prefix = "srv", reference = "http://services.vendor.example/qdats/srvwizard")
})
@Root(name = "soapenv:Envelope", strict = false)
public class SendCommand {

    @Element(name = "srv:deviceActivationWizardId")
    @Path(value = "soapenv:Body/srv:SendCommand")
    private int e001_wizardId;

    @Element(name = "srv:commandTypeName")
    @Path(value = "soapenv:Body/srv:SendCommand")
    private String e002_command;

    @Element(name = "srv:selectedLanguage")
    @Path(value = "soapenv:Body/srv:SendCommand")
    private String e902_selectedLanguage;

    @Element(name = "srv:timezoneOffset")
    @Path(value = "soapenv:Body/srv:SendCommand")
    private String e903_timezoneOffset;

    @Element(name = "srv:token")
    @Path(value = "soapenv:Body/srv:SendCommand")
    private String e910_token;


    public SendCommand(int wizardId, String command) {
        this.e001_wizardId = wizardId;
        this.e002_command = command;
        this.e902_selectedLanguage = QuatenusSystem.getCultureInfo();
        // The time zone comes from a fixed default in Constants, not from the user's stored time
        // zone.
        this.e903_timezoneOffset = Constants.QTimeZone.getDefaultWindowsTimeZone();
        // Falls back to an empty string when no valid token is stored, so the token element is
        // always present.
        this.e910_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ?  ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }

    // String constants for the commandTypeName value. The constructor accepts any string, so using
    // these constants is up to the caller.
    public static class Command {
        public static final String UNLOCk = "Unlock";
        public static final String LOCK = "Lock";
    }
}
