/*
 * Builds a location-search URL from a coordinate pair and supplies an XML handler that fills the
 * inherited collection with WeatherLocation entries.
 */
package com.dornevan.web.loaders;

import android.content.Context;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.weather.SimpleLocation;
import com.dornevan.weather.WeatherLocation;
import com.dornevan.xml.GetWeatherLocationsXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class WeatherLocationsLoader extends QuatenusWSGetLoader<WeatherLocation> {

    private SimpleLocation sLocation;

    public WeatherLocationsLoader(SimpleLocation sLocation) {
        this.sLocation = sLocation;
    }

    /**
     * The query is assembled with String.format and no URL encoding. Locale.US keeps the decimal
     * point a dot. sLocation must be non-null, or this throws a NullPointerException.
     */
    @Override
    protected String getUrl(Context c, ApplicationPreferences pref) {
        return String.format(Locale.US, "%s%s?key=%s&q=%f,%f&format=%s",
                "http://api.worldweatheronline.com/free/v1/",
                "search.ashx",
                "YOUR_LOCATIONS_API_KEY",
                sLocation.getLatitude(),
                sLocation.getLongitude(),
                "XML");
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // Parsed locations are added to the collection inherited from QuatenusWSGetLoader.
        return new GetWeatherLocationsXmlHandler((ArrayList) collection, new QuatenusEncryptedResult());
    }

}
