/*
 * Builds the SOAP envelope for the AmIAnInstaller request. Its body holds a single srv:token
 * element, which Simple XML nests under soapenv:Body/srv:AmIAnInstaller through the path mapping.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.ApplicationPreferences;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

//soapenv: http://schemas.xmlsoap.org/soap/envelope/
@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        @Namespace(reference = "http://services.quatenus.com/qdats/srvwizard", prefix = "srv")
})
public class AmIAnInstaller {

    @Element(name = "srv:token")
    @Path("soapenv:Body/srv:AmIAnInstaller")
    private String e38_token;

    // Captures the token once, at construction. It uses the best token's string when one exists
    // and reports itself valid, and an empty string otherwise, so the element is never null.
    public AmIAnInstaller(){
        e38_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }

    public String getToken() {
        return e38_token;
    }

    public void setToken(String token) {
        this.e38_token = token;
    }
}
