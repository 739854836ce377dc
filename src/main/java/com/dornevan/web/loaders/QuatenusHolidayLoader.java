/*
 * Fetches one company's holidays for a calendar year and parses them into the inherited
 * collection. The year becomes a date range from its first second to its last second. That range
 * is formatted into the URL together with culture and a fixed UTC time zone.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusHoliday;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetQuatenusHolidayXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.Locale;

public class QuatenusHolidayLoader extends QuatenusWSGetLoader<QuatenusHoliday> {

    private int companyId;
    private int year;

    public QuatenusHolidayLoader(int companyId, int year) {
        super();
        this.companyId = companyId;
        this.year = year;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences prefs) {
        // For year N the range runs from N-01-01T00:00:00 to N-12-31T23:59:59. The filter is sent
        // empty, and Locale.US keeps the %d numbers in ASCII digits.
        return String.format(Locale.US,
                "%s%s?filter=&companyIds=%d&startDate=%s&finishDate=%s&cultureInfo=%s&timeZoneInfo=%s",
                prefs.getUrl(),
                "/Quatenus10/QDats/SrvConfigurationsGet.svc/GetCompanyHolidays",
                companyId,
                String.format(Locale.US, "%d-01-01T00:00:00", year),
                String.format(Locale.US, "%d-12-31T23:59:59", year),
                QuatenusSystem.getCultureInfo(),
                "UTC");
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The handler fills the inherited collection; this constructor creates none.
        return new GetQuatenusHolidayXmlHandler(collection, new QuatenusEncryptedResult());
    }
}
