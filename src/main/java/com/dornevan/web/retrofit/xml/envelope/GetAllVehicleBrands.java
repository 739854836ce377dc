/*
 * Builds the SOAP envelope for the GetAllVehicleBrands call in the "srv" namespace. It carries a
 * companies list and a token under soapenv:Body/srv:GetAllVehicleBrands. The array constructors
 * and the int setter join ids with ArrayUtils before storing them as one string.
 */
package com.dornevan.web.retrofit.xml.envelope;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.utils.ArrayUtils;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Namespace;
import org.simpleframework.xml.NamespaceList;
import org.simpleframework.xml.Path;
import org.simpleframework.xml.Root;

@Root(name = "soapenv:Envelope", strict = false)
@NamespaceList({
        @Namespace(reference = "http://schemas.xmlsoap.org/soap/envelope/", prefix = "soapenv"),
        @Namespace(reference = "http://services.quatenus.com/qdats/srvwizard", prefix = "srv")
})
public class GetAllVehicleBrands {

    @Element(name = "srv:companies")
    @Path("soapenv:Body/srv:GetAllVehicleBrands")
    private String e01_companies;

    @Element(name = "srv:token")
    @Path("soapenv:Body/srv:GetAllVehicleBrands")
    private String e38_token;

    // The token is resolved once here, as the valid best token's string or "" if there is none;
    // only setToken changes it later.
    public GetAllVehicleBrands(String companies){
        this.e01_companies = companies;
        this.e38_token = ApplicationPreferences.getInstance().getBestToken() != null && ApplicationPreferences.getInstance().getBestToken().isValid() ? ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }

    public GetAllVehicleBrands(int... companies){
        this(ArrayUtils.join(",", companies));
    }

    // Boxed-array variant that ends in the same string constructor as the int version.
    public GetAllVehicleBrands(Integer[] companies){
        this(ArrayUtils.join(",", companies));
    }

    public String getCompanies() {
        return e01_companies;
    }

    public String getToken() {
        return e38_token;
    }

    public void setCompanies(String companies) {
        this.e01_companies = companies;
    }

    // Replaces the companies string but leaves the token captured at construction.
    public void setCompanies(int... companies) {
        this.e01_companies = ArrayUtils.join(",", companies);
    }

    public void setToken(String token) {
        this.e38_token = token;
    }
}
