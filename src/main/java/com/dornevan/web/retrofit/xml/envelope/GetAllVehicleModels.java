/*
 * Builds the SOAP request body for a vehicle model lookup, which Simple XML writes as an Envelope
 * whose three fields all sit under one srv:GetAllVehicleModels element in the body. The
 * constructors and setters that take id arrays (int, or Integer for companies) join the ids with
 * "," through ArrayUtils.join. The constructors then delegate to the String constructor, so the
 * fields always end up holding plain strings. The token is taken once from the application
 * preferences when the object is built, and setToken can replace it afterwards.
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
        @Namespace(reference = "http://services.fleet-provider.example/qdats/srvwizard", prefix = "srv")

})
public class GetAllVehicleModels {

    @Path(value = "soapenv:Body/srv:GetAllVehicleModels")
    @Element(name = "srv:companies")
    private String companies;

    @Path(value = "soapenv:Body/srv:GetAllVehicleModels")
    @Element(name = "srv:brands")
    private String brands;

    @Path(value = "soapenv:Body/srv:GetAllVehicleModels")
    @Element(name = "srv:token")
    private String token;

    public GetAllVehicleModels(String companies, String brands) {
        this.companies = companies;
        this.brands = brands;
        // When there is no best token, or it is not valid, the token falls back to an empty
        // string, so this constructor never leaves the token null.
        this.token = ApplicationPreferences.getInstance().getBestToken() != null &&
                ApplicationPreferences.getInstance().getBestToken().isValid() ?
                ApplicationPreferences.getInstance().getBestToken().getToken() : "";
    }
    public GetAllVehicleModels(int[] companiesIds, int[] brandsIds) {
        this(ArrayUtils.join(",", companiesIds), ArrayUtils.join(",", brandsIds));
    }

    public GetAllVehicleModels(Integer[] companiesIds, int[] brandsIds) {
        this(ArrayUtils.join(",", companiesIds), ArrayUtils.join(",", brandsIds));
    }

    public String getCompanies() {
        return companies;
    }

    public String getToken() {
        return token;
    }

    public void setCompanies(String companies) {
        this.companies = companies;
    }

    public void setCompanies(int... companies) {
        this.companies = ArrayUtils.join(",", companies);
    }

    public void setBrandsIds(String brandsIds) {
        this.brands = brandsIds;
    }

    public void setBrandsIds(int... brandsIds) {
        this.brands = ArrayUtils.join(",", brandsIds);
    }

    public void setToken(String token) {
        this.token = token;
    }
}
