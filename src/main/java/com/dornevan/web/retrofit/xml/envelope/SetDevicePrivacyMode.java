/*
 * Builds the SOAP request that turns privacy (encryption) mode on or off for one device, under
 * Body/SetDevicePrivacyMode. Every element is held as a String: the numeric and boolean arguments
 * are converted in the constructor. The company id, culture info and token come from application
 * state rather than from the caller.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.AppPrefs;
import com.dornevan.system.QuatenusSystem;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@NamespaceList({
        @Namespace(prefix = "soapenv", reference = "http://schemas.xmlsoap.org/soap/envelope/")
})
@Root(name = "soapenv:Envelope", strict = false)
public class SetDevicePrivacyMode {

    @Element(name = "deviceId")
    @Path(value = "soapenv:Body/SetDevicePrivacyMode")
    private String e010deviceId;

    @Element(name = "companyId")
    @Path(value = "soapenv:Body/SetDevicePrivacyMode")
    private String e020companyId;

    @Element(name = "isEncrypted")
    @Path(value = "soapenv:Body/SetDevicePrivacyMode")
    private String e030isEncrypted;

    @Element(name = "pin")
    @Path(value = "soapenv:Body/SetDevicePrivacyMode")
    private String e040pin;

    @Element(name = "motive")
    @Path(value = "soapenv:Body/SetDevicePrivacyMode")
    private String e050motive;

    @Element(name = "applicationName")
    @Path(value = "soapenv:Body/SetDevicePrivacyMode")
    private String e060applicationName;

    @Element(name = "cultureInfo")
    @Path(value = "soapenv:Body/SetDevicePrivacyMode")
    private String e070cultureInfo;

    @Element(name = "token")
    @Path(value = "soapenv:Body/SetDevicePrivacyMode")
    private String e080token;

    // The parameter order is motive then pin, while the fields are declared pin then motive. Both
    // are Strings, so arguments passed in the wrong order still compile and go into the wrong
    // elements.
    public SetDevicePrivacyMode(int deviceId,
                                boolean isEncrypted,
                                String motive,
                                String pin,
                                String appName) {
        // Converted with String.valueOf, so deviceId 42 is sent as "42" and isEncrypted as "true"
        // or "false".
        this.e010deviceId = String.valueOf(deviceId);
        // The company always comes from the stored preferences; callers cannot choose another
        // company here.
        this.e020companyId = String.valueOf(AppPrefs.get().getCompanyId());
        this.e030isEncrypted = String.valueOf(isEncrypted);
        this.e040pin = pin;
        this.e050motive = motive;
        this.e060applicationName = appName;
        this.e070cultureInfo = QuatenusSystem.getCultureInfo();
        // Reads the token with no null or validity check, so a token must already be stored.
        this.e080token = AppPrefs.get().getBestToken().getToken();
    }

}
