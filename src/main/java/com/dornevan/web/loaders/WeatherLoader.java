/*
 * Builds a weather-forecast request URL for either a coordinate pair or a free-text area. It also
 * supplies the XML handler that fills the inherited collection with WeatherData.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.net.Uri;

import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.weather.WeatherData;
import com.dornevan.weather.WeatherLocation;
import com.dornevan.xml.GetWeatherDataXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;
import java.util.Locale;

public class WeatherLoader extends QuatenusWSGetLoader<WeatherData> {

    /**
     * The constructors set either wLocation or area, never both. In getUrl, wLocation takes
     * precedence when it is non-null.
     */
    private WeatherLocation wLocation;
    private String descriptionLang;
    private String area;

    /**
     * Uses an empty language, which still sends a "lang" parameter, just with no value.
     */
    public WeatherLoader(WeatherLocation wLocation) {
        this(wLocation, "");
    }

    public WeatherLoader(WeatherLocation wLocation, String descriptionLang) {
        this.wLocation = wLocation;
        this.descriptionLang = descriptionLang;
    }

    /**
     * Leaves wLocation null, so getUrl queries by the area text.
     */
    public WeatherLoader(String area, String descriptionLang) {
        this.area = area;
        this.descriptionLang = descriptionLang;
    }

    @Override
    protected String getUrl(Context c, ApplicationPreferences pref) {

        String location;
        if (wLocation != null) {
            // Locale.US keeps the decimal point a dot on any device locale. %f gives six decimals,
            // so 38.7 and -9.14 become "38.700000,-9.140000".
            location = String.format(Locale.US, "%f,%f", wLocation.getLatitude(), wLocation.getLongitude());
        } else {
            // With neither a location nor an area, the query parameter is sent empty.
            location = area != null ? area : "";
        }

        Uri.Builder builder = Uri.parse("http://api.worldweatheronline.com/free/v2/weather.ashx").buildUpon();
        builder.appendQueryParameter("key", "YOUR_WEATHER_API_KEY");
        builder.appendQueryParameter("q", location);
        builder.appendQueryParameter("format", "XML");
        builder.appendQueryParameter("num_of_days", String.valueOf(2));
        builder.appendQueryParameter("lang", descriptionLang);
        builder.appendQueryParameter("includelocation", "yes");

        // appendQueryParameter percent-encodes each value, so the comma between latitude and
        // longitude goes out as %2C.
        return builder.build().toString();
    }

    @Override
    protected QuatenusDefaultHandler getXMLParser() {
        // The handler writes into the collection inherited from QuatenusWSGetLoader, passed
        // through a raw ArrayList cast.
        return new GetWeatherDataXmlHandler((ArrayList) collection, new QuatenusEncryptedResult());
    }


}
