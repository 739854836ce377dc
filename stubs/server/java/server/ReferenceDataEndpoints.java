package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Stand-in for the back-end's reference data services: countries (SrvLocationGet.svc),
 * currencies, holidays, companies and the container tree (SrvConfigurationsGet.svc), mobile networks
 * (SrvCommunicationsGet.svc) and teams (SrvGtiTeamGet.svc).
 */
public final class ReferenceDataEndpoints implements EndpointArea {

    @Override
    public void register(Routes routes, Store store) {
        routes.path("/Quatenus10/QDats/SrvLocationGet.svc/GetCountries", req -> {
            req.session();
            Xml xml = new Xml().open("ArrayOfCountry");
            for (JsonObject c : page(req, store.rows("countries"))) {
                xml.open("Country").el("CountryId", c.get("countryId").getAsInt()).el("Name", str(c, "name"))
                        .el("CurrencyName", str(c, "currencyName")).el("DefaultLatitude", str(c, "defaultLatitude"))
                        .el("DefaultLongitude", str(c, "defaultLongitude")).el("Iso3166Alpha2Code", str(c, "iso3166Alpha2Code"))
                        .el("Iso3166Alpha3Code", str(c, "iso3166Alpha3Code")).el("Iso3166NumericCode", str(c, "iso3166NumericCode"))
                        .el("Iso4217AlphabeticCode", str(c, "iso4217AlphabeticCode")).el("Iso4217NumericCode", str(c, "iso4217NumericCode"))
                        .el("ItuCallingCode", str(c, "ituCallingCode")).close("Country");
            }
            return Answer.xml(xml.close("ArrayOfCountry").toString());
        });
        routes.path("/Quatenus10/QDats/SrvConfigurationsGet.svc/GetCurrencies", req -> {
            req.session();
            Xml xml = new Xml().open("ArrayOfCurrency");
            for (JsonObject c : store.rows("currencies")) {
                xml.open("Currency").el("CurrencyId", c.get("currencyId").getAsInt()).el("Iso4217AlphabeticCode", str(c, "alphaCode"))
                        .el("Iso4217NumericCode", str(c, "numericCode")).el("Name", str(c, "name")).close("Currency");
            }
            return Answer.xml(xml.close("ArrayOfCurrency").toString());
        });
        // Holidays of the company between startDate and finishDate (yyyy-MM-ddTHH:mm:ss).
        routes.path("/Quatenus10/QDats/SrvConfigurationsGet.svc/GetCompanyHolidays", req -> {
            Store.Session s = req.session();
            String from = req.q("startDate");
            String to = req.q("finishDate");
            Xml xml = new Xml().open("ArrayOfHoliday");
            for (JsonObject h : store.rows("holidays")) {
                String date = str(h, "date");
                if (h.get("companyId").getAsInt() != s.companyId()) continue;
                if (from != null && !from.isEmpty() && date.compareTo(from) < 0) continue;
                if (to != null && !to.isEmpty() && date.compareTo(to) > 0) continue;
                xml.open("Holiday").el("HolidayId", h.get("holidayId").getAsInt()).el("HolidayName", str(h, "name"))
                        .el("HolidayType", (int) str(h, "type").charAt(0)).el("HolidayDate", date).close("Holiday");
            }
            return Answer.xml(xml.close("ArrayOfHoliday").toString());
        });
        routes.path("/Quatenus10/QDats/SrvCommunicationsGet.svc/GetMobileNetworks", req -> {
            req.session();
            Xml xml = new Xml().open("ArrayOfMobileNetwork");
            for (JsonObject n : store.rows("mobileNetworks")) {
                xml.open("MobileNetwork").el("MobileNetworkId", n.get("mobileNetworkId").getAsInt()).el("BrandName", str(n, "brandName"))
                        .el("CountryId", n.get("countryId").getAsInt()).el("MobileCountryCode", str(n, "mobileCountryCode"))
                        .el("MobileNetworkCode", str(n, "mobileNetworkCode")).el("NetworkName", str(n, "networkName")).close("MobileNetwork");
            }
            return Answer.xml(xml.close("ArrayOfMobileNetwork").toString());
        });
        routes.path("/Quatenus10/QDats/SrvGtiTeamGet.svc/GetTeamsList", req -> {
            Store.Session s = req.session();
            Xml xml = new Xml().open("ArrayOfTeamsList");
            for (JsonObject t : store.rows("teams")) {
                if (t.get("companyId").getAsInt() != s.companyId()) continue;
                StringBuilder users = new StringBuilder();
                for (JsonElement u : t.getAsJsonArray("users")) users.append(users.length() > 0 ? "," : "").append(u.getAsInt());
                xml.open("TeamsList").el("TeamId", t.get("teamId").getAsInt()).el("Code", str(t, "code")).el("Name", str(t, "name"))
                        .el("CompanyId", t.get("companyId").getAsInt())
                        .el("ResponsibleUserId", t.has("responsibleUserId") ? t.get("responsibleUserId").getAsInt() : null)
                        .el("TeamUsers", users.toString()).close("TeamsList");
            }
            return Answer.xml(xml.close("ArrayOfTeamsList").toString());
        });
        // The store's company, unless companyIds leaves it out; user type 'S' when it is the session user's own.
        routes.path("/Quatenus10/QDats/SrvConfigurationsGet.svc/GetCompaniesShort", req -> {
            Store.Session s = req.session();
            JsonObject c = store.company();
            List<String> ids = Req.ids(req.q("companyIds"));
            Xml xml = new Xml().open("ArrayOfCompanyShort");
            if (ids.isEmpty() || ids.contains(c.get("companyId").getAsString())) {
                xml.open("CompanyShort").el("CompanyId", c.get("companyId").getAsInt()).el("Name", str(c, "name"))
                        .el("IsEnabled", true).el("CountryIso3166Alpha2Code", str(c, "countryIso3166Alpha2Code"))
                        .el("UserType", c.get("companyId").getAsInt() == s.companyId() ? (int) 'S' : null).close("CompanyShort");
            }
            return Answer.xml(xml.close("ArrayOfCompanyShort").toString());
        });
        routes.path("/Quatenus10/QDats/SrvConfigurationsGet.svc/GetContainersTree", req -> {
            req.session();
            Xml xml = new Xml().open("ArrayOfQTreeViewNode");
            for (JsonElement node : store.table("containerTree")) tree(xml, node.getAsJsonObject());
            return Answer.xml(xml.close("ArrayOfQTreeViewNode").toString());
        });
    }

    private static void tree(Xml xml, JsonObject node) {
        xml.open("QTreeViewNode").el("NodeId", node.get("nodeId").getAsInt()).el("NodeText", str(node, "name"));
        JsonArray children = node.getAsJsonArray("children");
        if (children != null && children.size() > 0) {
            xml.open("ChildNodes");
            for (JsonElement child : children) tree(xml, child.getAsJsonObject());
            xml.close("ChildNodes");
        }
        xml.close("QTreeViewNode");
    }

    /** The page of the rows asked by currentPage (from 0) and pageSize; all rows without a size. */
    static <T> List<T> page(Req req, List<T> rows) {
        int size = req.qInt("pageSize", 0);
        if (size <= 0) return rows;
        int from = Math.min(rows.size(), req.qInt("currentPage", 0) * size);
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }
}
