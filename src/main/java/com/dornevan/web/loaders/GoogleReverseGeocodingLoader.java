/*
 * Asks the public Google geocoding service, in its XML form, for street addresses at one location
 * and parses the reply into GoogleGeocodeResponseResult objects. The stored Location is read only
 * when getUrl runs, and the server address from the preferences is not used.
 */
package com.dornevan.web.loaders;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.dornevan.dal.GoogleGeocodeResponseResult;
import com.dornevan.preferences.ApplicationPreferences;
import com.dornevan.system.QuatenusSystem;
import com.dornevan.xml.GetGoogleGeocodeResponseResultXmlHandler;
import com.dornevan.xml.QuatenusDefaultHandler;
import com.dornevan.xml.QuatenusEncryptedResult;

import java.util.ArrayList;

public class GoogleReverseGeocodingLoader extends QuatenusWSGetLoader<GoogleGeocodeResponseResult> {

  private Location location;

  public GoogleReverseGeocodingLoader(Location location) {
    this.location = location;
  }

  @Override
  protected String getUrl(Context c, ApplicationPreferences prefs) {
    Uri.Builder builder = Uri.parse("https://maps.googleapis.com/maps/api/geocode/xml").buildUpon();
    // %s formats each double with Double.toString, which ignores the locale, so 38.7 and -9.14
    // give latlng=38.7%2C-9.14 with dots, never decimal commas.
    builder.appendQueryParameter("latlng",
        String.format("%s,%s", location.getLatitude(), location.getLongitude()));
    builder.appendQueryParameter("language", QuatenusSystem.getCultureInfo());
    builder.appendQueryParameter("result_type", "street_address");
    return builder.build().toString();
  }

  @Override
  protected QuatenusDefaultHandler getXMLParser() {
    return new GetGoogleGeocodeResponseResultXmlHandler((ArrayList) collection,
        new QuatenusEncryptedResult());
  }

}
