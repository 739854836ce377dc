/*
 * Requests the country list page by page, 100 rows per page, in the given culture, and parses each
 * page into the inherited collection.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.dal.QuatenusCountry;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetCountriesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusCountryLoader extends QuatenusWSGetLoader<QuatenusCountry>
{
    /**
     * Fixed when the loader is built; the no-argument constructor takes the system culture at that
     * moment, not at request time.
     */
    private String mCultureInfo;

    public QuatenusCountryLoader()
    {
        this(QuatenusSystem.getCultureInfo());
    }

    public QuatenusCountryLoader(String cultureInfo)
    {
        // Creates the collection as an ArrayList, which the cast in getXMLParser needs.
        collection = new ArrayList<>();
        isPagingEnabled = true;
        pageSize = 100;
        mCultureInfo = cultureInfo;
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences pref)
    {
        // Locale.ROOT keeps the page numbers in ASCII digits; page 2 gives
        // currentpage=2&pagesize=100. The culture string is inserted without encoding.
        return String.format(Locale.ROOT, "%s%s?filter=&currentpage=%d&pagesize=%d&cultureInfo=%s",
                pref.getUrl(),
                "/quatenus10/qdats/SrvLocationGet.svc/GetCountries",
                pageNumber,
                pageSize,
                mCultureInfo
        );
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser()
    {
        return new GetCountriesXMLHandler((ArrayList<QuatenusCountry>) collection, new QuatenusEncryptedResult());
    }
}
