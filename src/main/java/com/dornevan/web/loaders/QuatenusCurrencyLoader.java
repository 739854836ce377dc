/*
 * Requests the currencies for the company stored in preferences and parses them into a collection
 * that the constructor creates.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.web.dal.QuatenusCurrency;
import com.dornevan.xml.GetCurrenciesXMLHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class QuatenusCurrencyLoader extends QuatenusWSGetLoader<QuatenusCurrency>
{
    public QuatenusCurrencyLoader()
    {
        // Creates the collection as an ArrayList so the cast in getXMLParser holds.
        collection = new ArrayList<>();
    }

    @Override
    protected String getUrl(Context context, ApplicationPreferences pref)
    {
        // Culture info goes in without URL encoding. The company id is formatted with ASCII digits
        // regardless of the device's default locale.
        return String.format(Locale.US,
                "%s%s?cultureInfo=%s&companyIds=%d",
                pref.getUrl(),
                "/quatenus10/qdats/SrvConfigurationsGet.svc/GetCurrencies",
                QuatenusSystem.getCultureInfo(),
                pref.getCompanyId()
        );
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser()
    {
        // The handler fills the same list created in the constructor.
        return new GetCurrenciesXMLHandler((ArrayList<QuatenusCurrency>) collection, new QuatenusEncryptedResult());
    }
}
